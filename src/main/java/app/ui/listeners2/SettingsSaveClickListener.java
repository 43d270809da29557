package app.ui.listeners2;

import android.view.View;

import app.util.AppLogger;
import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.SettingsResponse;
import com.quavarex.whitelabel.base.models.network.UpdateSettingsRequest;
import com.quavarex.whitelabel.base.services.network.SettingsApiService;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

/**
 * Saves the edited profile on the settings screen. After validation it shows progress and records
 * trimmed name and email. It builds an update request holding only the name and email that
 * changed, plus gender, dates and phone, then queues it with the user's auth header.
 */
public class SettingsSaveClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsSaveClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent, and no progress is shown, when validation fails.
        if (SettingsFragment.validateProfile(this.fragment)) {
            SettingsFragment.toggleProgressFor(this.fragment, true, this.fragment.getString(R.string.settings_screen_save_your_settings));
            // Trimming before comparing means surrounding spaces alone do not count as a name or
            // email change.
            SettingsFragment.setNameBackup(this.fragment, this.fragment._name.getText().toString().trim());
            SettingsFragment.setEmailBackup(this.fragment, this.fragment._email.getText().toString().trim());
            String userToken = AppUtils.getAuthHeader(SettingsFragment.getHostActivity(this.fragment), true);
            SettingsResponse userData = new SettingsResponse();
            if (!SettingsFragment.getNameBackup(this.fragment).equals(SettingsFragment.getName(this.fragment))) {
                // Splits at the first run of whitespace into at most two parts: "Ana Maria Lopez"
                // gives first name "Ana" and last name "Maria Lopez"; a single word sets only the
                // first name.
                String[] nameSplit = SettingsFragment.getNameBackup(this.fragment).split("\\s+", 2);
                userData.firstName = nameSplit[0];
                if (nameSplit.length > 1) {
                    userData.lastName = nameSplit[1];
                }
            }
            // The email is included only when it differs from the stored one; an unchanged email
            // leaves the field unset.
            if (!SettingsFragment.getEmailBackup(this.fragment).equals(SettingsFragment.getEmail(this.fragment))) {
                userData.email = SettingsFragment.getEmailBackup(this.fragment);
            }
            // Gender is sent only when a changed gender has been recorded.
            if (SettingsFragment.getGenderBackup(this.fragment) != null) {
                userData.gender = SettingsFragment.getGenderBackup(this.fragment);
            }
            // Both dates and the phone are sent on every save, whether or not they changed.
            userData.anniversary = SettingsFragment.getPreviousAnniversaryMillis(this.fragment);
            userData.birthday = SettingsFragment.getPreviousDobMillis(this.fragment);
            userData.phone = SettingsFragment.getPhone(this.fragment);
            UpdateSettingsRequest request = new UpdateSettingsRequest();
            request.userData = userData;
            StringBuilder builder = AppLogger.newBuilder(" sending data to sever ");
            builder.append(userData.toString());
            builder.toString();
            // The phone is passed again alongside the request.
            SettingsApiService.enqueueUpdateSettings(userToken, request, SettingsFragment.getPhone(this.fragment));
        }
    }
}
