/*
 * Receives the result of refreshing prepaid data for the pay tab. A non-null result whose success
 * flag is true, with an attached activity, reloads the stored card number from private
 * preferences, redraws the barcode with the current OTP code and updates the balance. Any other
 * case shows an error toast when the activity is still present and not finishing, and logs the
 * failure to Crashlytics.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.tasks.LoadQuavaRexConfigTask.ResultCallback;
import com.crashlytics.android.Crashlytics;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.NativePayTabView;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler.LoginResult2;

public class PrepaidInfoCallback implements ResultCallback {

    private final NativePayTabView payTabView;

    public PrepaidInfoCallback(NativePayTabView payTabView) {
        this.payTabView = payTabView;
    }

    public void onResult(LoginResult2 prepaidInfoCallback) {
        Boolean success;
        // Assigning success inside the condition lets the null check run before unboxing; the
        // checks run left to right, so a null result never reaches the field.
        if (prepaidInfoCallback != null
                && (success = prepaidInfoCallback.success) != null
                && success.booleanValue()
                && payTabView.activity != null) {
            SharedPreferences prefs = payTabView.activity
                    .getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
            // The stored points are read but not used here
            prefs.getString("points", "0");
            // NOT FOUND becomes the card number when the key is absent, and that text is then
            // passed to showBarcode.
            payTabView.cardNumber = prefs.getString("cardNumber",
                    "NOT FOUND");
            payTabView.showBarcode(payTabView.cardNumber,
                    payTabView.otpCode);
            payTabView.updateBalanceDisplay();
            Crashlytics.log("Prepaid info was refreshed successfully.");
            return;
        }
        if (payTabView.getActivity() != null && !payTabView.getActivity().isFinishing()) {
            String errorMsg;
            if (prepaidInfoCallback != null && prepaidInfoCallback.responseCode != null) {
                errorMsg = prepaidInfoCallback.responseCode.getMsg();
            } else {
                errorMsg =
                        payTabView.getString(R.string.payment_screen_failed_to_refresh_prepaid_data);
            }
            Toast.makeText(payTabView.getActivity().getApplicationContext(), errorMsg,
                    Toast.LENGTH_LONG).show();
        }
        Crashlytics.log("Failed to refresh prepaid information.");
    }
}
