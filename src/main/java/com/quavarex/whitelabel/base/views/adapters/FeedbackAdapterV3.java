/*
 * Lists FeedbackChoice entries as radio buttons, one row for each entry in choices, and marks at
 * most one as checked through selectedPosition. Each holder attaches a FeedbackClickListener to
 * its radio button, passing the holder and this adapter, so clicks are handled outside this class.
 * The checked state comes only from selectedPosition at bind time, so whatever changes it must
 * also refresh the affected rows for the screen to match.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.FeedbackChoice;

import app.adapters.FeedbackClickListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapterV3 extends RecyclerView.Adapter {

    public List<FeedbackChoice> choices = new ArrayList<>();
    public OnItemClickListener listener;
    public LayoutInflater inflater;
    // Selected row for this adapter
    public int selectedPosition = -1;
    public interface OnItemClickListener {
        void onItemClick(int pos, FeedbackChoice feedbackChoice);
    }

    public FeedbackAdapterV3(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final FeedbackAdapterV3 adapter = FeedbackAdapterV3.this;
        @BindView(R.id.single_list_item_check_button)
        public AppCompatRadioButton _appCompatRadioButton;
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            _appCompatRadioButton.setOnClickListener(new FeedbackClickListener(this, FeedbackAdapterV3.this));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_feedback_v3, parent, false);
        return new FeedbackAdapterV3.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedbackAdapterV3.MyViewHolder mHolder = (FeedbackAdapterV3.MyViewHolder) holder;
        FeedbackChoice choice = choices.get(position);
        mHolder._appCompatRadioButton.setText(choice.text);
        // Both branches set the checked state because holders are reused. With the starting value
        // of -1 no position matches, so every button shows unchecked.
        if (selectedPosition == position) {
            mHolder._appCompatRadioButton.setChecked(true);
        } else
            mHolder._appCompatRadioButton.setChecked(false);

    }

    @Override
    public int getItemCount() {
        return choices.size();
    }
}
