/*
 * Runs the account settings screen. It shows the profile (name, phone, email, birthday,
 * anniversary and gender), the wallet balance, the address and language entries, and a
 * change-password form. onCreateView binds the views, fills them from SharedPreferences, registers
 * on the Otto bus and hands the fragment to one listener object per control. onResume and every
 * LoginEvent or LogoutEvent re-read the cache and, when logged in, enqueue a settings fetch whose
 * FetchUserSettingsEvent feeds populateFields. A successful password change stores the new
 * password and logs in again, and onLoginResult then posts a LoginEvent that triggers another
 * refresh. Static getters and setters let the listener classes read and write the fragment's
 * state, and one loadingDialog is shared by the fetch, update and password flows.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.events.ChangePasswordEvent;
import com.quavarex.whitelabel.base.models.events.FetchUserSettingsEvent;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.models.events.LogoutEvent;
import com.quavarex.whitelabel.base.models.events.UpdateSettingsEvent;
import com.quavarex.whitelabel.base.models.network.JWTAuthLoginBody;
import com.quavarex.whitelabel.base.models.network.SettingsResponse;
import com.quavarex.whitelabel.base.services.network.SettingsApiService;
import com.quavarex.whitelabel.base.views.activities.ManageAddressActivity;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.AuthInterface;

import app.util.AppLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.ui.listeners2.SettingsDatePickerClickListener;
import app.ui.listeners2.LanguageSelectClickListener;
import app.ui.listeners2.ChangePasswordToggleListener;
import app.ui.listeners2.DobPickerClickListener;
import app.ui.listeners2.SettingsEmailEditListener;
import app.ui.listeners2.SettingsFemaleClickListener;
import app.ui.listeners2.SettingsDismissListener;
import app.ui.listeners2.SettingsMaleClickListener;
import app.ui.listeners2.SettingsActionClickListener;
import app.ui.listeners2.SettingsNameEditListener;
import app.ui.listeners2.PasswordChangeCancelListener;
import app.ui.listeners2.PasswordChangeSubmitListener;
import app.ui.listeners2.SettingsCancelEditClickListener;
import app.ui.listeners2.SettingsSaveClickListener;
import app.ui.listeners2.LoginResponseCallback;
import app.ui.listeners2.SettingsWalletClickListener;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;
import app.util.PasswordChangeTask;

import java.util.Calendar;

import retrofit.RestAdapter;

public class SettingsFragment extends Fragment {
    public static final String logTag = AppUtils.createLogTag(SettingsFragment.class);

    @BindView(R.id.username)
    public EditText _name;

    @BindView(R.id.user_phone)
    public TextView _phone;

    @BindView(R.id.user_email)
    public EditText _email;

    @BindView(R.id.name_change_lbl)
    public Button _nameChangeLable;

    @BindView(R.id.mail_change_lbl)
    public Button _mailChangeLable;

    @BindView(R.id.dob)
    public TextView _dob;

    @BindView(R.id.dob_lay)
    public LinearLayout _dobLay;

    @BindView(R.id.anniversary)
    public TextView _anniversary;

    @BindView(R.id.anniversary_lay)
    public LinearLayout _anniversaryLay;

    @BindView(R.id.wallet_bal)
    public TextView _walletBal;

    @BindView(R.id.wallet_card)
    public CardView _walletCard;

    @BindView(R.id.manage_address)
    public RelativeLayout _manageAddressCard;

    @BindView(R.id.manage_address_card_view)
    public CardView _manageAddressCardView;

    @BindView(R.id.change_language_card_view)
    public CardView _selectLangCard;

    @BindView(R.id.change_language)
    public RelativeLayout _changeLang;

    /**
     * Created on first use by toggleProgress with the current activity, then reused by every flow.
     * onDetach dismisses it and sets it to null, so the next attach builds a new one.
     */
    public ProgressDialog loadingDialog;

    /**
     * The *Backup fields are snapshots that populateFields takes after loading, and the static
     * getters and setters below expose them. name, phone and email hold the values currently
     * shown.
     */
    public String name, phone, email, dobText, anniversaryText, gender, nameBackup, emailBackup, genderBackup;

    /**
     * Set in onAttach and used for every dialog, toast, preference read and Intent, so it is null
     * before the fragment is attached.
     */
    public AppCompatActivity activity;

    /**
     * Month values come from Calendar.MONTH and are therefore zero-based (January is 0). Day
     * values come from Calendar.DAY_OF_MONTH and start at 1.
     */
    public int dobYear, dobMonth, dobDay, anniversaryYear, anniversaryMonth, anniversaryDay;

    public Calendar dobCalendar, anniversaryCalendar;

    /**
     * A value of 0 means no date is known, and populateFields writes date text only when the value
     * is above 0. The previous* values are set to the fetched server dates at the end of
     * populateFields' server path.
     */
    public long dobMillis = 0, anniversaryMillis = 0, previousDobMillis = 0, previousAnniversaryMillis = 0;

    /**
     * Shown while the fragment logs in again after a password change. onLoginResult dismisses it.
     */
    public ProgressDialog signInDialog;

    /**
     * Firebase Remote Config instance, read for the "module_wallet" and "module_ordering" flags
     * and the "lbl_currency_symbol" string.
     */
    public FirebaseRemoteConfig featureFlags;

    /**
     * Read from the serialized "biz_info.ser" file. When the read returns null, the language card
     * keeps its layout visibility.
     */
    public BizInfo bizInfo;

    @BindView(R.id.profile_save_lay)
    public LinearLayout _profileSaveLay;

    @BindView(R.id.settings_user_details_card_view)
    public CardView _userDetailsCardView;

    @BindView(R.id.change_password_card)
    public CardView _changePwdCard;

    @BindView(R.id.chage_password_lay)
    public LinearLayout _changePasswordLay;

    @BindView(R.id.old_pwd)
    public TextInputEditText _oldPwd;

    @BindView(R.id.old_pwd_lay)
    public TextInputLayout _oldPwdLay;

    @BindView(R.id.new_pwd)
    public TextInputEditText _newPwd;

    @BindView(R.id.new_pwd_lay)
    public TextInputLayout _newPwdLay;

    @BindView(R.id.cnf_pwd)
    public TextInputEditText _cnfPwd;

    @BindView(R.id.cnf_pwd_lay)
    public TextInputLayout _cnfPwdLay;

    @BindView(R.id.profile_save)
    public TextView _profileSave;

    @BindView(R.id.profile_discard)
    public TextView _profileDiscard;

    @BindView(R.id.password_save)
    public TextView _passwordSave;

    @BindView(R.id.password_discard)
    public TextView _passwordDiscard;

    /**
     * Filled only once validatePasswordForm passes all of its emptiness and length checks.
     * newPassword is read again after a successful change, to store it and to log in with it.
     */
    public String oldPassword, newPassword;

    @BindView(R.id.change_password_head)
    public RelativeLayout _changePasswordHead;

    @BindView(R.id.male)
    public TextView _male;

    @BindView(R.id.female)
    public TextView _female;

    @BindView(R.id.male_icon)
    public ImageView _maleIcon;

    @BindView(R.id.female_icon)
    public ImageView _femaleIcon;

    @BindView(R.id.female_sel)
    public ImageView _femaleSel;

    @BindView(R.id.male_sel)
    public ImageView _maleSel;

    @BindView(R.id.male_lay)
    public RelativeLayout _maleLay;

    @BindView(R.id.female_lay)
    public RelativeLayout _femaleLay;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity, so this
        // fragment can only live in such an activity.
        activity = (AppCompatActivity) context;
    }

    @Subscribe
    public void onChangePasswordEvent(ChangePasswordEvent changePasswordEvent) {
        // The shared progress dialog is dismissed first, on both the success path and the failure
        // path.
        toggleProgress(false, null);
        String message;
        if (!changePasswordEvent.isError) {
            AppUtils.hideKeyboard(activity);
            message = getString(R.string.settings_screen_password_changed_successfully);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            // The three password inputs are cleared and the form is collapsed, so a later toggle
            // opens an empty form.
            _oldPwd.setText("");
            _newPwd.setText("");
            _cnfPwd.setText("");
            _changePasswordLay.setVisibility(View.GONE);

            //update password in shared prefs
            final SharedPreferences prefs = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
            // If no "username" entry exists, usr is null, and that null is passed both to the
            // login body and to the callback.
            String usr = prefs.getString("username", null);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString("password", newPassword);
            edit.apply();

            // login using new password
            signInDialog = ProgressDialog.show(activity, "", getString(R.string.signing_in_activity_loader_title), true, false);
            final String authBasicCred = AppUtils.getAuthHeader(activity, false);
            RestAdapter adapter = ApiClient.getRestAdapter();
            // Retrofit runs this call asynchronously. LoginResponseCallback receives the fragment
            // and the username that were used, for handling the response.
            adapter.create(AuthInterface.class).loginWithJWT(authBasicCred, new JWTAuthLoginBody(usr, newPassword),
                    new LoginResponseCallback(this, usr));
        } else {
            message = getString(R.string.settings_screen_password_change_failed);
            // A non-blank server message replaces the generic failure text.
            if (!AppUtils.isEmptyOrBlank(changePasswordEvent.message, true)) {
                message = changePasswordEvent.message;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        final View fragmentView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must come before any access to a view field in this method.
        ButterKnife.bind(this, fragmentView);
        setHasOptionsMenu(true);

        // Must be assigned before populateFields(null) below, because loadCachedProfile reads the
        // currency symbol from it.
        featureFlags = FirebaseRemoteConfig.getInstance();

        bizInfo = AppUtils.readObjectFromFile(BaseApplication.appContext, "biz_info.ser", BizInfo.class);
        if (bizInfo != null) {
            // The language card is shown only when more than one language is configured. A null
            // array or a one-element array (for example, a single entry "en") hides it.
            if (bizInfo.supportedLanguages == null || bizInfo.supportedLanguages.length <= 1) {
                _selectLangCard.setVisibility(View.GONE);
            } else {
                _selectLangCard.setVisibility(View.VISIBLE);
            }
        }
        // null selects the cache path: the views are filled from SharedPreferences, and only the
        // name and email snapshots are taken.
        populateFields(null);

        SharedPreferences prefs = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        // When a "socialauth.token" preference exists, the change-password header is hidden, so
        // the password form cannot be opened.
        boolean hasAuthToken = prefs.contains("socialauth.token");
        if (hasAuthToken) {
            _changePasswordHead.setVisibility(View.GONE);
        }

        if (featureFlags.isEnabled("module_wallet")) {
            _walletCard.setVisibility(View.VISIBLE);
        } else {
            _walletCard.setVisibility(View.GONE);
        }


        // This only hides the address row. Nothing in this class shows it again.
        if (!featureFlags.isEnabled("module_ordering")) {
            _manageAddressCard.setVisibility(View.GONE);
        }

        // The fragment instance survives configuration changes while its view is rebuilt.
        // Registering here and unregistering in onDestroyView ties bus delivery to the lifetime of
        // the view, so handlers never touch views that have not been bound.
        setRetainInstance(true);
        EventBusHolder.bus.register(this);

        // Each listener receives the fragment and works through the static accessors below. For
        // example, edits are reverted from the *Backup getters and progress is shown through
        // toggleProgressFor.
        _nameChangeLable.setOnClickListener(new SettingsNameEditListener(this));

        _mailChangeLable.setOnClickListener(new SettingsEmailEditListener(this));

        _dobLay.setOnClickListener(new DobPickerClickListener(this));

        _anniversaryLay.setOnClickListener(new SettingsDatePickerClickListener(this));
        _profileDiscard.setOnClickListener(new SettingsCancelEditClickListener(this));
        _profileSave.setOnClickListener(new SettingsSaveClickListener(this));
        _changePasswordHead.setOnClickListener(new ChangePasswordToggleListener(this));
        _passwordDiscard.setOnClickListener(new PasswordChangeCancelListener(this));
        _passwordSave.setOnClickListener(new PasswordChangeSubmitListener(this));
        _maleLay.setOnClickListener(new SettingsMaleClickListener(this));
        _femaleLay.setOnClickListener(new SettingsFemaleClickListener(this));
        _walletCard.setOnClickListener(new SettingsWalletClickListener(this));
        _manageAddressCard.setOnClickListener(new SettingsActionClickListener(this));
        _changeLang.setOnClickListener(new LanguageSelectClickListener(this));
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so after this no bus events reach the
        // fragment until a new view is created.
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismissing the dialog releases the window of the activity it was built with. Setting the
        // field to null makes toggleProgress build a new dialog against the next activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Subscribe
    public void onLoginEvent(final LoginEvent loginEvent) {
        // This handler also receives the LoginEvent that onLoginResult posts after the re-login
        // that follows a password change, so the screen fetches fresh settings afterwards.
        refreshSettingsState();
    }

    @Subscribe
    public void onLogout(final LogoutEvent logoutEvent) {
        refreshSettingsState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached values are shown at once, and then a server fetch is started if the user is
        // logged in.
        loadCachedProfile();
        refreshSettingsState();
    }

    @Subscribe
    public void onSettingsFetchedEvent(final FetchUserSettingsEvent fetchSettingsEvent) {
        // Dismisses the dialog that refreshSettingsState showed before enqueueing the fetch.
        toggleProgress(false, null);
        if (!fetchSettingsEvent.isError) {
            String debugMessage = "Settings data received with phone " + fetchSettingsEvent.settings.phone;
            // The server data overwrites the fields and retakes every snapshot, including the
            // previous* dates.
            populateFields(fetchSettingsEvent.settings);
        } else {
            final String defaultMessage = getString(R.string.settings_screen_unable_to_fetch_settings_try_again);
            Toast.makeText(activity, defaultMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onSettingsUpdatedEvent(final UpdateSettingsEvent settingsUpdatedEvent) {
        toggleProgress(false, null);

        if (!settingsUpdatedEvent.isError) {
            AppUtils.hideKeyboard(activity);

            // TYPE_NULL makes the name, phone and email fields non-editable again, and the save
            // and discard row is hidden.
            _name.setInputType(InputType.TYPE_NULL);
            _phone.setInputType(InputType.TYPE_NULL);
            _email.setInputType(InputType.TYPE_NULL);
            _profileSaveLay.setVisibility(View.GONE);

            // Only values from the echoed request that are non-blank, or above zero for dates,
            // overwrite the stored fields. Blank values keep what was there before.
            if (settingsUpdatedEvent.requestedChanges != null) {
                if (settingsUpdatedEvent.requestedChanges.userData != null) {

                    SettingsResponse userData = settingsUpdatedEvent.requestedChanges.userData;
                    String fName = userData.firstName;
                    String lName = userData.lastName;
                    String emailVar = userData.email;
                    String genderVar = userData.gender;
                    long dobMillisVar = userData.birthday;
                    long anniversaryMillisVar = userData.anniversary;

                    // Traced: a blank firstName " " becomes "", and with lastName "B" the result
                    // is "" + "B" = "B". If both are blank, name keeps its earlier value.
                    if (AppUtils.isEmptyOrBlank(fName, true)) {
                        fName = "";
                    }
                    if (!AppUtils.isEmptyOrBlank(lName, true)) {
                        fName = fName + lName;
                    }
                    if (!AppUtils.isEmptyOrBlank(fName, true)) {
                        name = fName;
                    }
                    if (emailVar != null && !AppUtils.isEmptyOrBlank(emailVar, true)) {
                        email = emailVar;
                    }
                    if (genderVar != null && !AppUtils.isEmptyOrBlank(genderVar, true)) {
                        gender = genderVar;
                        // Here any gender other than "male" (compared case-insensitively) selects
                        // the female state. populateFields instead compares case-sensitively and
                        // ignores other values.
                        if ("male".equalsIgnoreCase(gender)) {
                            selectGender("male");
                        } else {
                            selectGender("female");
                        }
                    }
                    // The year, month and day come from the calendar built from the new millis.
                    if (dobMillisVar > 0) {
                        dobMillis = dobMillisVar;
                        dobText = AppUtils.formatDateTimeFromMillis(activity, dobMillis);
                        dobCalendar = AppUtils.calendarFromMillis(dobMillis);
                        dobYear = dobCalendar.get(Calendar.YEAR);
                        dobMonth = dobCalendar.get(Calendar.MONTH);
                        dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
                    }

                    // The year, month and day come from the calendar built from the new millis.
                    if (anniversaryMillisVar > 0) {
                        anniversaryMillis = anniversaryMillisVar;
                        anniversaryText = AppUtils.formatDateTimeFromMillis(activity, anniversaryMillis);
                        dobCalendar = AppUtils.calendarFromMillis(anniversaryMillis);
                        anniversaryYear = dobCalendar.get(Calendar.YEAR);
                        anniversaryMonth = dobCalendar.get(Calendar.MONTH);
                        anniversaryDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
                    }

                }
            }
            Toast.makeText(activity, R.string.settings_screen_profile_updated_successfully, Toast.LENGTH_LONG).show();
        } else {
            final String defaultMessage = getString(R.string.settings_screen_unable_to_update_settings_try_again);
            // A non-null server message is shown in place of the generic text.
            String message = settingsUpdatedEvent.message != null ? settingsUpdatedEvent.message : defaultMessage;
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When logged in, reads the stored phone, shows progress and enqueues the settings fetch,
     * whose result arrives as FetchUserSettingsEvent. It also shows the account cards and
     * re-checks the wallet flag. When logged out, it hides all four account cards.
     */
    public final void refreshSettingsState() {
        final boolean isLoggedIn = AppUtils.isUserLoggedIn(activity);
        if (isLoggedIn) {
            final SharedPreferences prefs = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
            String phone = prefs.getString("userbiz.phone", "");
            // Only the part before the first "__" is kept. For example, "555__x" becomes "555".
            // The field is updated only when the separator is present, but the local value is sent
            // in either case.
            if (phone.contains("__")) {
                phone = phone.split("__")[0];
                this.phone = phone;
            }
            final String authHeader = AppUtils.getAuthHeader(activity, true);
            // The progress dialog is dismissed only by onSettingsFetchedEvent, so it stays up
            // until that event is posted.
            toggleProgress(true, getString(R.string.settings_screen_fetching_your_settings));
            SettingsApiService.enqueueGetSettings(authHeader, phone);

            _userDetailsCardView.setVisibility(View.VISIBLE);
            _changePwdCard.setVisibility(View.VISIBLE);
            _manageAddressCardView.setVisibility(View.VISIBLE);
            // The wallet flag is checked again because the logged-in branch is otherwise the place
            // where the account cards become visible.
            if (featureFlags.isEnabled("module_wallet")) {
                _walletCard.setVisibility(View.VISIBLE);
            } else {
                _walletCard.setVisibility(View.GONE);
            }

        } else {
            _userDetailsCardView.setVisibility(View.GONE);
            _changePwdCard.setVisibility(View.GONE);
            _manageAddressCardView.setVisibility(View.GONE);
            _walletCard.setVisibility(View.GONE);
        }
    }

    public final void startManageAddress() {
        final Intent intent = new Intent(activity, ManageAddressActivity.class);
        // The simple class name, "SettingsFragment", is passed under "frm_screen" so that the
        // started activity can identify which screen opened it.
        intent.putExtra("frm_screen", SettingsFragment.class.getSimpleName());
        startActivity(intent);
    }

    /**
     * Builds the dialog on first use and makes it non-cancelable. Each show replaces its message.
     * Calling dismiss on a dialog that is not showing does nothing.
     */
    public final void toggleProgress(final boolean showProgress, String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setCancelable(false);
        }
        if (showProgress) {
            loadingDialog.setMessage(message);
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reads the cached profile, using "" as the default for phone, email and name and "0" as the
     * default for balance. Only the phone and wallet views are written here.
     */
    public final void loadCachedProfile() {
        final SharedPreferences prefs = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        String phone = prefs.getString("userbiz.phone", "");
        // As in refreshSettingsState, the phone field changes only when "__" is present. _phone
        // then shows the field, not the local value.
        if (phone.contains("__")) {
            phone = phone.split("__")[0];
            this.phone = phone;
        }
        email = prefs.getString("email", "");
        name = prefs.getString("name", "");
        String balance = prefs.getString("balance", "0");
        _phone.setText(this.phone);
        // Formats the balance as symbol, space, balance. For example, a symbol "$" and a balance
        // "0" give "$ 0".
        _walletBal.setText(String.format("%s %s", featureFlags.getString("lbl_currency_symbol"), balance));
    }

    /**
     * null selects the cache path, and a response selects the server path, which also sets the
     * date fields and every snapshot. Both paths then write the phone, email, name, date texts and
     * gender selection to the views.
     */
    public final void populateFields(SettingsResponse settingsResponse) {
        if (settingsResponse == null) {
            loadCachedProfile();
            nameBackup = name;
            emailBackup = email;
        } else {
            // firstName "A" with lastName "B" gives "A B". With a null lastName it gives "A".
            name = settingsResponse.firstName + (settingsResponse.lastName != null ? " " + settingsResponse.lastName : "");

            String emailVar = settingsResponse.email;
            if (emailVar != null) {
                email = emailVar;
            }

            long anniversaryMillisVar = settingsResponse.anniversary;
            // 0 means no date. The calendar then falls back to today, so the year, month and day
            // fields default to the current date, while anniversaryMillis keeps its previous
            // value.
            if (anniversaryMillisVar != 0) {
                anniversaryMillis = anniversaryMillisVar;
                anniversaryText = AppUtils.formatDateTimeFromMillis(activity, anniversaryMillis);
                anniversaryCalendar = AppUtils.calendarFromMillis(anniversaryMillis);
            } else {
                anniversaryCalendar = Calendar.getInstance();
            }
            anniversaryYear = anniversaryCalendar.get(Calendar.YEAR);
            anniversaryMonth = anniversaryCalendar.get(Calendar.MONTH);
            anniversaryDay = anniversaryCalendar.get(Calendar.DAY_OF_MONTH);
            long dobVar = settingsResponse.birthday;
            if (dobVar != 0) {
                dobMillis = dobVar;
                dobText = AppUtils.formatDateTimeFromMillis(activity, dobMillis);
                dobCalendar = AppUtils.calendarFromMillis(dobMillis);
            } else {
                dobCalendar = Calendar.getInstance();
            }
            dobYear = dobCalendar.get(Calendar.YEAR);
            dobMonth = dobCalendar.get(Calendar.MONTH);
            dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH);

            // A blank phone or gender in the response keeps the value already held.
            if (!AppUtils.isEmptyOrBlank(settingsResponse.phone, true)) {
                phone = settingsResponse.phone;
            }

            if (!AppUtils.isEmptyOrBlank(settingsResponse.gender, true)) {
                gender = settingsResponse.gender;
            }

            nameBackup = name;
            emailBackup = email;
            genderBackup = gender;

            // These record the dates as loaded, and the getPrevious* accessors expose them.
            previousAnniversaryMillis = anniversaryMillis;
            previousDobMillis = dobMillis;
        }
        _phone.setText(phone);
        _email.setText(email);
        if (name != null) {
            _name.setText(name);
        }

        // Date text is written only for positive millis, so an unset date leaves whatever the view
        // already shows.
        if (anniversaryMillis > 0) {
            _anniversary.setText(anniversaryText);
        }
        if (dobMillis > 0) {
            _dob.setText(dobText);
            // Once a birthday exists, the _dob text view is disabled.
            _dob.setEnabled(false);
        }
        if (gender != null) {
            // A case-sensitive match. Values other than exactly "male" or "female" leave the
            // current selection unchanged.
            if (gender.equals("male")) {
                selectGender("male");
            } else if (gender.equals("female")) {
                selectGender("female");
            }
        }
    }

    /**
     * "male" activates the male tick, text colour and icon and dims the female ones. Every other
     * value, null included, does the reverse.
     */
    public final void selectGender(String selGender) {
        if ("male".equals(selGender)) {
            _femaleSel.setVisibility(View.GONE);
            AppLogger.applyTextColor(this, R.color.settings_txt_color_inactive, _female);
            _femaleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_inactive));
            AppLogger.applyTextColor(this, R.color.settings_txt_color, _male);
            _maleSel.setVisibility(View.VISIBLE);
            _maleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_active));
        } else {
            _femaleSel.setVisibility(View.VISIBLE);
            AppLogger.applyTextColor(this, R.color.settings_txt_color, _female);
            _femaleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_active));
            AppLogger.applyTextColor(this, R.color.settings_txt_color_inactive, _male);
            _maleSel.setVisibility(View.GONE);
            _maleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_inactive));
        }
    }

    /**
     * Dismisses the sign-in dialog unless the activity is finishing. On success it stores the
     * "launchedTab" value, clears "nextLoginForceOnline" and tracks analytics. On failure it
     * tracks analytics and, for a manual login, shows an alert. It logs out when that is
     * requested, and in every case it posts a LoginEvent.
     */
    public static void onLoginResult(final SettingsFragment settingsFragment, final boolean result,
                                     final boolean isAuthFailureRequested, final boolean autoLogin, final String username) {
        if (!settingsFragment.activity.isFinishing()) {
            if (settingsFragment.signInDialog != null) {
                settingsFragment.signInDialog.dismiss();
            }
        }

        if (result) {
            final SharedPreferences prefs = settingsFragment.activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString("launchedTab", "Pay_tab");
            edit.remove("nextLoginForceOnline");
            edit.apply();
            AnalyticsHub.track("login-success", AppUtils.mapOf("screen_name", "Login",
                    "username", username,
                    "login_type", (autoLogin ? "auto_login" : "Manual")));

        } else {
            AnalyticsHub.track("login-failed", AppUtils.mapOf("screen_name", "Login",
                    "username", username,
                    "login_type", (autoLogin ? "auto_login" : "Manual")));

            // The failure alert appears only for manual logins on a live activity. Automatic
            // logins fail without a dialog.
            if (!autoLogin && !settingsFragment.activity.isFinishing()) {
                //login and password is invalid.
                final AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.activity);
                builder.setMessage("Sorry - could not log you in. Please check your login information, " +
                        "ensure you have an account with this information and try again, or Reset Password.")
                        .setCancelable(false).setPositiveButton(settingsFragment.getResources().getString(R.string.dismiss_alert_action_title),
                        new SettingsDismissListener(settingsFragment));
                final AlertDialog alert = builder.create();
                alert.show();
            }
        }
        // Runs on both the success path and the failure path whenever a logout is requested.
        if (isAuthFailureRequested) {
            AppUtils.logout(BaseApplication.appContext);
        }

        final LoginEvent loginEvent = new LoginEvent(result);
        loginEvent.autoLogin = autoLogin;
        // Subscribers that read className can tell that this event came from the password-change
        // flow.
        loginEvent.className = PasswordChangeTask.class.getName();

        EventBusHolder.bus.post(loginEvent);
    }

    /**
     * These static accessors give the listener classes access to the fragment's fields and
     * helpers. Each setter returns the value it was given.
     */
    public static AppCompatActivity getHostActivity(final SettingsFragment settingsFragment) {
        return settingsFragment.activity;
    }

    public static int getAnniversaryYear(SettingsFragment settingsFragment) {
        return settingsFragment.anniversaryYear;
    }

    public static int getAnniversaryDay(SettingsFragment settingsFragment) {
        return settingsFragment.anniversaryDay;
    }

    public static String getName(SettingsFragment settingsFragment) {
        return settingsFragment.name;
    }

    public static String getPhone(SettingsFragment settingsFragment) {
        return settingsFragment.phone;
    }

    public static String getEmail(SettingsFragment settingsFragment) {
        return settingsFragment.email;
    }

    public static String getDobText(SettingsFragment settingsFragment) {
        return settingsFragment.dobText;
    }

    public static String getAnniversaryText(SettingsFragment settingsFragment) {
        return settingsFragment.anniversaryText;
    }

    public static String getGender(SettingsFragment settingsFragment) {
        return settingsFragment.gender;
    }

    public static boolean validateProfile(SettingsFragment settingsFragment) {
        boolean formValidated = false;
        String newEmail = settingsFragment._email.getText().toString();

        if (settingsFragment._name.getText().toString().length() <= 0) {
            String message = settingsFragment.getString(R.string.settings_screen_please_enter_name);
            settingsFragment._name.setError(message);
            settingsFragment._name.requestFocus();
        } else if (TextUtils.isEmpty(newEmail) || !Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            String message = settingsFragment.getString(R.string.settings_screen_enter_email_address);
            settingsFragment._email.setError(message);
            settingsFragment._email.requestFocus();
        } else {
            formValidated = true;
        }
        return formValidated;
    }

    public static long getDobMillis(SettingsFragment settingsFragment) {
        return settingsFragment.dobMillis;
    }

    public static String getNameBackup(SettingsFragment settingsFragment) {
        return settingsFragment.nameBackup;
    }

    public static String getEmailBackup(SettingsFragment settingsFragment) {
        return settingsFragment.emailBackup;
    }

    public static String getGenderBackup(SettingsFragment settingsFragment) {
        return settingsFragment.genderBackup;
    }

    public static void selectGenderFor(SettingsFragment settingsFragment, String selGender) {
        settingsFragment.selectGender(selGender);
    }

    /**
     * Checks in order: old password present, new password present, new password at least 6
     * characters, confirmation present, confirmation equal to the new password. Each failure shows
     * one error and clears the others.
     */
    public static boolean validatePasswordForm(SettingsFragment settingsFragment) {
        boolean formValidated = false;
        if (AppLogger.textLength(settingsFragment._oldPwd) <= 0) {
            String message = settingsFragment.getString(R.string.settings_screen_enter_old_password);
            settingsFragment._oldPwdLay.setError(message);
            settingsFragment._oldPwd.requestFocus();
            settingsFragment._cnfPwdLay.setError(null);
            settingsFragment._newPwdLay.setError(null);
        } else if (AppLogger.textLength(settingsFragment._newPwd) <= 0) {
            String message = settingsFragment.getString(R.string.settings_screen_enter_your_new_password);
            settingsFragment._newPwdLay.setError(message);
            settingsFragment._newPwd.requestFocus();
            settingsFragment._oldPwdLay.setError(null);
            settingsFragment._cnfPwdLay.setError(null);
        } else if (AppLogger.textLength(settingsFragment._newPwd) < 6) {
            String message = settingsFragment.getString(R.string.new_account_password_required);
            settingsFragment._newPwdLay.setError(message);
            settingsFragment._newPwd.requestFocus();
            settingsFragment._oldPwdLay.setError(null);
            settingsFragment._cnfPwdLay.setError(null);
        } else if (AppLogger.textLength(settingsFragment._cnfPwd) <= 0) {
            String message = settingsFragment.getString(R.string.settings_screen_please_confirm_your_password);
            settingsFragment._cnfPwdLay.setError(message);
            settingsFragment._cnfPwd.requestFocus();
            settingsFragment._oldPwdLay.setError(null);
            settingsFragment._newPwdLay.setError(null);
        } else {
            settingsFragment._oldPwdLay.setError(null);
            settingsFragment._cnfPwdLay.setError(null);
            settingsFragment._newPwdLay.setError(null);
            // Both passwords are stored before the equality check, so after a mismatch they still
            // hold the typed values even though the method returns false.
            settingsFragment.oldPassword = settingsFragment._oldPwd.getText().toString();
            settingsFragment.newPassword = settingsFragment._newPwd.getText().toString();
            String newCnfPwd = settingsFragment._cnfPwd.getText().toString();
            // On a mismatch only the confirmation layout gets an error, and focus does not move.
            if (!settingsFragment.newPassword.equals(newCnfPwd)) {
                String message = settingsFragment.getString(R.string.settings_screen_new_password_confirm_password_not_matching);
                settingsFragment._cnfPwdLay.setError(message);
            } else {

                formValidated = true;
            }
        }
        return formValidated;
    }

    public static FirebaseRemoteConfig getFeatureFlags(SettingsFragment settingsFragment) {
        return settingsFragment.featureFlags;
    }

    public static String getOldPassword(SettingsFragment settingsFragment) {
        return settingsFragment.oldPassword;
    }

    public static String getNewPassword(SettingsFragment settingsFragment) {
        return settingsFragment.newPassword;
    }

    public static void openManageAddress(SettingsFragment settingsFragment) {
        settingsFragment.startManageAddress();
    }

    public static long getPreviousDobMillis(SettingsFragment settingsFragment) {
        return settingsFragment.previousDobMillis;
    }

    public static int getDobMonth(SettingsFragment settingsFragment) {
        return settingsFragment.dobMonth;
    }

    public static int getDobYear(SettingsFragment settingsFragment) {
        return settingsFragment.dobYear;
    }

    public static int getDobDay(SettingsFragment settingsFragment) {
        return settingsFragment.dobDay;
    }

    public static long getAnniversaryMillis(SettingsFragment settingsFragment) {
        return settingsFragment.anniversaryMillis;
    }

    public static long getPreviousAnniversaryMillis(SettingsFragment settingsFragment) {
        return settingsFragment.previousAnniversaryMillis;
    }

    public static int getAnniversaryMonth(SettingsFragment settingsFragment) {
        return settingsFragment.anniversaryMonth;
    }

    public static int setAnniversaryYear(SettingsFragment settingsFragment, int anniversaryYear) {
        settingsFragment.anniversaryYear = anniversaryYear;
        return anniversaryYear;
    }

    public static int setAnniversaryDay(SettingsFragment settingsFragment, int anniversaryDay) {
        settingsFragment.anniversaryDay = anniversaryDay;
        return anniversaryDay;
    }

    public static String setEmailBackup(SettingsFragment settingsFragment, String emailBackup) {
        settingsFragment.emailBackup = emailBackup;
        return emailBackup;
    }

    public static String setGenderBackup(SettingsFragment settingsFragment, String genderBackup) {
        settingsFragment.genderBackup = genderBackup;
        return genderBackup;
    }

    public static int setDobDay(SettingsFragment settingsFragment, int dobDay) {
        settingsFragment.dobDay = dobDay;
        return dobDay;
    }

    public static int setAnniversaryMonth(SettingsFragment settingsFragment, int anniversaryMonth) {
        settingsFragment.anniversaryMonth = anniversaryMonth;
        return anniversaryMonth;
    }

    public static String setNameBackup(SettingsFragment settingsFragment, String nameBackup) {
        settingsFragment.nameBackup = nameBackup;
        return nameBackup;
    }

    public static int setDobMonth(SettingsFragment settingsFragment, int dobMonth) {
        settingsFragment.dobMonth = dobMonth;
        return dobMonth;
    }

    public static int setDobYear(SettingsFragment settingsFragment, int dobYear) {
        settingsFragment.dobYear = dobYear;
        return dobYear;
    }


    public static void toggleProgressFor(SettingsFragment settingsFragment, boolean showProgress, String message) {
        settingsFragment.toggleProgress(showProgress, message);
    }

    public static long setPreviousAnniversaryMillis(SettingsFragment settingsFragment, long previousAnniversaryMillis) {
        settingsFragment.previousAnniversaryMillis = previousAnniversaryMillis;
        return previousAnniversaryMillis;
    }

    public static long setPreviousDobMillis(SettingsFragment settingsFragment, long previousDobMillis) {
        settingsFragment.previousDobMillis = previousDobMillis;
        return previousDobMillis;
    }
}
