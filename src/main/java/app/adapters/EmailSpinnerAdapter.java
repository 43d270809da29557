/*
 * Spinner adapter over an array of email strings. getCount reports the array length, and getView
 * inflates a spinner_emails row and puts the string at the given position into its email_address
 * text view. An out-of-range position is caught and logged to Crashlytics, and the row is returned
 * with the text it was inflated with.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.quavarex.ratnadeep.R;

public class EmailSpinnerAdapter extends ArrayAdapter<String> {

    public LayoutInflater inflater;

    /**
     * This is the same array handed to the superclass. getCount and getView read it directly, so a
     * replaced array changes both.
     */
    public String[] emails;

    public EmailSpinnerAdapter(Context context, int resource, String[] objects, LayoutInflater inflater) {
        super(context, resource, objects);
        this.inflater = inflater;
        this.emails = objects;
    }

    @Override
    public int getCount() {
        return this.emails.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused.
        View row = this.inflater.inflate(R.layout.spinner_emails, parent, false);

        TextView code = row.findViewById(R.id.email_address);

        try {
            code.setText(this.emails[position]);
        } catch (ArrayIndexOutOfBoundsException e) {
            Crashlytics.logException(e);
        }

        return row;
    }
}
