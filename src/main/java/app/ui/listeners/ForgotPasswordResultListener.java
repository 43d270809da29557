/*
 * Button handler for the result alert shown by ResetPasswordCallback.success. A successful reset
 * closes the forgot-password screen; anything else just dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.models.network.GenericResponse;

public class ForgotPasswordResultListener implements DialogInterface.OnClickListener {
    public final ResetPasswordCallback parent;
    public final GenericResponse response;

    public ForgotPasswordResultListener(ResetPasswordCallback resetPasswordCallback, GenericResponse genericResponse) {
        parent = resetPasswordCallback;
        response = genericResponse;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Exit the activity...
        if (response.status.equalsIgnoreCase("success")) {
            // Reached for any casing of "success", such as "SUCCESS"; the whole forgot-password
            // screen closes.
            parent.handler.forgotPassword.finish();
        } else {
            dialog.dismiss();
        }
    }
}
