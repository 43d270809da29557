/*
 * Shows a selectable list of language codes, each row with a flag image, a display name and a
 * radio button. The code list, the listener and the checked row index are public fields read at
 * bind time. onBindViewHolder maps each code to its resources and checks the radio button only on
 * the row whose position equals selectedPosition. Each holder gets click listeners on its row
 * layout and on its radio button once at creation, both given the holder and this adapter.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;

import app.adapters.LanguageClickListener;
import app.adapters.LanguageClickListener2;
import app.util.AppUtils;

import java.util.ArrayList;

public class SelectLanguageAdapter extends RecyclerView.Adapter {

    // the log tag is created but not kept
    static {
        AppUtils.createLogTag(SelectLanguageAdapter.class);
    }

    /**
     * Codes such as "en"; getItemCount returns the size and onBindViewHolder indexes the list by
     * position.
     */
    public ArrayList<String> languages = new ArrayList<>();
    public LanguageSelectListener listener;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Index of the checked row; it starts at 0, so the first row is checked before any selection,
     * and an out-of-range value checks no row.
     */
    public int selectedPosition = 0;

    public SelectLanguageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = inflater.inflate(R.layout.row_language_selection, parent, false);
        return new MyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SelectLanguageAdapter.MyViewHolder myHolder = (MyViewHolder) holder;

        String language = languages.get(position);

        // Known codes are "en", "hi", "ja" and "ar", matched exactly; any other code, such as "fr"
        // or "EN", falls back to the English flag and name, and a null code throws
        // NullPointerException.
        switch (language) {
            case "en":
                myHolder._flagImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.english));
                myHolder._langName.setText(context.getResources().getString(R.string.english_language_display_name));
                break;
            case "hi":
                myHolder._flagImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hindi));
                myHolder._langName.setText(context.getResources().getString(R.string.hindi_language_display_name));
                break;
            case "ja":
                myHolder._flagImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.japanese));
                myHolder._langName.setText(context.getResources().getString(R.string.japanese_language_display_name));
                break;
            case "ar":
                myHolder._flagImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arabic));
                myHolder._langName.setText(context.getResources().getString(R.string.arabic_language_display_name));
                break;
            default:
                myHolder._flagImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.english));
                myHolder._langName.setText(context.getResources().getString(R.string.english_language_display_name));
                break;
        }

        // Both branches set the state because a reused holder keeps the checked state of the row
        // it showed before; a new selectedPosition appears only after the affected rows are
        // rebound.
        if (selectedPosition == position) {
            myHolder._radioButton.setChecked(true);
        } else {
            myHolder._radioButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that holds only the holder reach the adapter.
         */
        public final SelectLanguageAdapter adapter = SelectLanguageAdapter.this;

        @BindView(R.id.select_lang_flag_image)
        public ImageView _flagImage;
        @BindView(R.id.select_lang_name)
        public TextView _langName;
        @BindView(R.id.select_lang_radio_button)
        public AppCompatRadioButton _radioButton;
        @BindView(R.id.select_lang_linear_layout)
        public LinearLayout _linearLayout;

        public MyViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The row layout and the radio button get separate listener classes, both created once
            // per holder with the holder and this adapter.
            _linearLayout.setOnClickListener(new LanguageClickListener2(this, SelectLanguageAdapter.this));
            _radioButton.setOnClickListener(new LanguageClickListener(this, SelectLanguageAdapter.this));
        }


    }


    public interface LanguageSelectListener {
        /**
         * Receives the language string the user picked.
         */
        void onLanguageSelected(String language);
    }
}
