/*
 * Spinner adapter for calling-code entries, each a string of the form code,country; one builder
 * inflates every row fresh and lays it out differently by a flag.
 */
package app.adapters;

import app.util.AppLogger;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;

public class IsdCodeAdapter extends ArrayAdapter<String> {

    public Context context;
    public LayoutInflater inflater;
    public String[] codes;

    public IsdCodeAdapter(Context context, int resource, String[] codes, LayoutInflater layoutInflater) {
        super(context, resource, codes);
        this.context = context;
        this.inflater = layoutInflater;
        this.codes = codes;
    }

    /**
     * Each call inflates a new row; with dropDown false the code is shown at 12sp with the country
     * beside it and 7dp padding, with true only the code at 16sp with 2dp padding.
     */
    public final View buildView(int position, View convertView, ViewGroup parent, boolean dropDown) {
        View itemView = inflater.inflate(R.layout.spinner_isd_codes, parent, false);
        TextView codeText = (TextView) itemView.findViewById(R.id.code);
        TextView countryText = (TextView) itemView.findViewById(R.id.country);
        // An entry needs at least one comma, otherwise reading index 1 throws; the entry +1,Canada
        // gives code +1 and country Canada.
        String code = codes[position].split(",")[0];
        String country = codes[position].split(",")[1];
        codeText.setText(code);
        float d = context.getResources().getDisplayMetrics().density;
        // Dips are turned into pixels by density and rounded: at density 2.0, 2dp becomes (int)4.5
        // = 4 and 7dp becomes (int)14.5 = 14.
        int margin = (int)(2 * d + 0.5f);
        if (!dropDown) {
            codeText.setTextSize(12f);
            countryText.setText(country);
            countryText.setVisibility(View.VISIBLE);
            margin = (int)(7 * d + 0.5f);
        } else {
            codeText.setTextSize(16f);
            countryText.setVisibility(View.GONE);
        }
        itemView.setPadding(margin, margin, margin, margin);

        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        AppLogger.concat("getDropDownView: position ", position);
        return buildView(position, convertView, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLogger.concat("getView: position ", position);
        return buildView(position, convertView, parent, true);
    }
}
