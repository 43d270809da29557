/*
 * Runs the code-entry step after sign-up: onCreate reads name, email and phone from the intent,
 * shows them, wires the continue and resend controls to their listeners and starts a 60-second
 * resend countdown. The countdown state lives in public fields: secondsLeft, the shared handler
 * and the resend views. startResendCountdown and OtpCountdownRunnable work on these fields
 * together. VerifyOtpTask and ResendOtpTask both run off the main thread and call the same
 * validateNewUserPin endpoint, one with the typed code and one with null. On return, both close
 * progressDialog through dismissProgress.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

import app.analytics.AnalyticsHub;
import app.ui.listeners.OtpContinueClickListener;
import app.ui.listeners.OtpCountdownRunnable;
import app.ui.listeners.OtpSuccessDismissListener;
import app.ui.listeners.ResendOtpClickListener;
import app.util.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Verifies the sign-up code sent by SMS for the account SignUpFragment created (extras name, email,
 * phone); a new code can be asked for once the countdown ends. Returns RESULT_OK when verified.
 */
public class OtpVerificationActivity extends AppCompatActivity {
    public static final String TAG = AppUtils.createLogTag(OtpVerificationActivity.class);

    /**
     * These views are bound in onCreate and are null until then, so startResendCountdown must not
     * run before onCreate has found them.
     */
    public EditText _otp;
    public LinearLayout _resendOtpLay;
    public TextView _resendOtpTxt;

    /**
     * Read once from the launching intent; both tasks send name and email, while phone is only
     * displayed. A missing extra leaves its field null, and that null is what gets sent.
     */
    public String name, email, phone;
    /**
     * Assigned from outside through setProgressDialog; dismissProgress copes with it never having
     * been set.
     */
    public ProgressDialog progressDialog;
    /**
     * Seconds left before resend is allowed again; startResendCountdown sets it, and
     * getSecondsLeft exposes it to code outside the class.
     */
    public int secondsLeft;
    /**
     * In the code shown, only countdown ticks are posted to this handler, which is why
     * startResendCountdown can clear all of its messages without losing anything else.
     */
    public final Handler handler = new Handler();

    public static int getSecondsLeft(OtpVerificationActivity activity) {
        return activity.secondsLeft;
    }

    public static void setProgressDialog(OtpVerificationActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    /** Disables resend and shows the seconds left; OtpCountdownRunnable ticks every second. */
    public static void startResendCountdown(OtpVerificationActivity activity, int seconds) {
        activity.secondsLeft = seconds;
        // Resend stays disabled until the countdown re-enables it. With seconds 60, the label
        // reads the resend title followed by "(60 s)".
        activity._resendOtpLay.setEnabled(false);
        activity._resendOtpTxt.setText(activity.getString(R.string.resend_otp_button_title) + "(" + seconds + " s)");
        // a pending tick is dropped so two countdowns never run at once
        activity.handler.removeCallbacksAndMessages(null);
        // The label already shows the full count, so the first tick is due one second later.
        activity.handler.postDelayed(new OtpCountdownRunnable(activity), 1000);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Two layers of wrapping: the locale manager's context first, then Calligraphy's wrapper
        // around it. Resources therefore resolve in the chosen locale and inflated text gets the
        // Calligraphy fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(BaseApplication.localeManager.wrapContext(newBase)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");

        _otp = (EditText) findViewById(R.id.otp);
        _resendOtpLay = (LinearLayout) findViewById(R.id.otp_resend_lay);
        _resendOtpTxt = (TextView) findViewById(R.id.resend_otp_txt);
        ((TextView) findViewById(R.id.otp_name)).setText(name);
        ((TextView) findViewById(R.id.otp_email)).setText(email);
        ((TextView) findViewById(R.id.otp_phone)).setText(phone);

        findViewById(R.id.continue_btn).setOnClickListener(new OtpContinueClickListener(this));
        _resendOtpLay.setOnClickListener(new ResendOtpClickListener(this));
        // the sign-up request has just sent a code
        startResendCountdown(this, 60);
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "OTP verification"));
    }

    public final void dismissProgress() {
        // Skips the dismiss when no dialog was ever set or the activity is closing, because a task
        // can return after the user has left.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /** Sends the entered code; on success the account is activated and signed in by the handler. */
    public class VerifyOtpTask extends AsyncTask<String, Void, QuavaRexAPIHandler.LoginResult2> {
        /**
         * Keeps the outer instance so the dialog and the toast are given the activity rather than
         * the task.
         */
        public final OtpVerificationActivity activity = OtpVerificationActivity.this;

        @Override
        public QuavaRexAPIHandler.LoginResult2 doInBackground(String... params) {
            QuavaRexAPIHandler handler = QuavaRexAPIHandler.INSTANCE;
            // The shared API singleton is initialised with the application context before every
            // request, in both tasks.
            handler.init(getApplicationContext());
            // params[0] is the typed code, so execute must be called with at least one argument.
            return handler.validateNewUserPin(1, params[0], name, email);
        }

        @Override
        public void onPostExecute(QuavaRexAPIHandler.LoginResult2 result) {
            dismissProgress();
            // result is read without a null check, so validateNewUserPin has to return an object
            // in every case.
            if (result.success) {
                AnalyticsHub.track("signup-complete", AppUtils.mapOf("username", email));
                // The dialog cannot be cancelled, so its positive button, handled by
                // OtpSuccessDismissListener with this task, is the only way out. Its message is
                // the server's "message" field, or empty when no data came back.
                new AlertDialog.Builder(activity)
                        .setMessage(result.data != null ? result.data.optString("message") : "")
                        .setCancelable(false)
                        .setPositiveButton(R.string.accept_alert_action_title, new OtpSuccessDismissListener(this))
                        .show();
            } else {
                // On failure the screen stays open, so the user can retype the code or ask for a
                // new one.
                Toast.makeText(activity, R.string.new_account_could_not_validate_confirmation_code, Toast.LENGTH_LONG).show();
            }
        }
    }

    /** Asks for a new code; the countdown restarts whatever the outcome. */
    public class ResendOtpTask extends AsyncTask<String, Void, QuavaRexAPIHandler.LoginResult2> {

        @Override
        public QuavaRexAPIHandler.LoginResult2 doInBackground(String... params) {
            QuavaRexAPIHandler handler = QuavaRexAPIHandler.INSTANCE;
            handler.init(getApplicationContext());
            // Same call as verification but with a null code, which the class comment describes as
            // a request for a new code.
            return handler.validateNewUserPin(1, null, name, email);
        }

        @Override
        public void onPostExecute(QuavaRexAPIHandler.LoginResult2 result) {
            // result is never inspected, so the sent-again toast below also shows even when the
            // request failed.
            startResendCountdown(OtpVerificationActivity.this, 60);
            dismissProgress();
            AnalyticsHub.track("resend-otp", AppUtils.mapOf("username", email));
            Toast.makeText(OtpVerificationActivity.this, R.string.new_account_otp_sent_again, Toast.LENGTH_LONG).show();
        }
    }
}
