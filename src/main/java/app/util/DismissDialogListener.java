/*
 * Used as a dialog click listener: every button, whatever its which value, dismisses the dialog
 * first and then calls AppUtils.clearLoginData with the manager given at construction.
 */
package app.util;

import android.content.DialogInterface;

import com.quavarex.whitelabel.commons.SocialAuthManager;

// Dismisses the dialog and clears the stored login data
public class DismissDialogListener implements DialogInterface.OnClickListener {
   public final SocialAuthManager manager;

   public DismissDialogListener(SocialAuthManager manager) {
         this.manager = manager;
   }

    @Override
   public void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
         AppUtils.clearLoginData(manager);
   }
}
