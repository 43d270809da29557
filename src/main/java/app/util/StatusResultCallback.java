/*
 * Receives the result of a Google Play services call and reads its status message; the task passed
 * to the constructor is not kept.
 */
package app.util;

import com.google.android.gms.common.api.Status;
import com.quavarex.whitelabel.commons.SocialAuthManager;

import app.util.AppLogger;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public class StatusResultCallback implements ResultCallback {
    public StatusResultCallback(SocialAuthManager.SocialLogoutTask task) {}

    @Override
    public void onResult(Result result) {
        // The result must be a Status, or this cast throws ClassCastException.
        Status statusResult = (Status) result;
        String message = AppLogger.builder("").append(statusResult.getStatusMessage()).toString();
    }
}
