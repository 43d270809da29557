package app.ui.listeners2;

import android.text.InputType;
import android.view.View;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

/**
 * Cancels a profile edit on the settings screen. It hides the keyboard and puts back the
 * fragment's stored name, phone, email, birthday, anniversary and gender. Then it hides the save
 * bar and sets the text fields' input type to TYPE_NULL so they stop accepting typed input.
 */
public class SettingsCancelEditClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsCancelEditClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String tag = SettingsFragment.logTag;
        AppUtils.hideKeyboard(SettingsFragment.getHostActivity(this.fragment));
        // Fields are reset from the fragment's stored values, so any text typed since the last
        // load or save is lost.
        this.fragment._name.setText(SettingsFragment.getName(this.fragment));
        this.fragment._phone.setText(SettingsFragment.getPhone(this.fragment));
        this.fragment._email.setText(SettingsFragment.getEmail(this.fragment));
        // A stored value of 0 means no birthday is set, so the placeholder text is shown instead
        // of a date.
        if (SettingsFragment.getDobMillis(this.fragment) == 0) {
            this.fragment._dob.setText(R.string.birthday);
        } else {
            this.fragment._dob.setText(SettingsFragment.getDobText(this.fragment));
            // The birthday field is disabled only once a birthday exists; with no birthday it
            // keeps its current enabled state.
            this.fragment._dob.setEnabled(false);
        }
        // Same rule as the birthday: 0 shows the anniversary placeholder.
        if (SettingsFragment.getAnniversaryMillis(this.fragment) == 0) {
            this.fragment._anniversary.setText(R.string.anniversary);
        } else {
            this.fragment._anniversary.setText(SettingsFragment.getAnniversaryText(this.fragment));
        }
        // The match ignores case, so "Male" selects male; any other value, including null, selects
        // female.
        if ("male".equalsIgnoreCase(SettingsFragment.getGender(this.fragment))) {
            SettingsFragment.selectGenderFor(this.fragment, "male");
        } else {
            SettingsFragment.selectGenderFor(this.fragment, "female");
        }
        this.fragment._profileSaveLay.setVisibility(View.GONE);
        // TYPE_NULL stops the soft keyboard from opening for these fields until an edit step
        // changes the input type again.
        this.fragment._name.setInputType(InputType.TYPE_NULL);
        this.fragment._phone.setInputType(InputType.TYPE_NULL);
        this.fragment._email.setInputType(InputType.TYPE_NULL);
    }
}
