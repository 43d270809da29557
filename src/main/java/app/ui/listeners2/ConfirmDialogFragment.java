/*
 * Shows an alert dialog built from string arguments and forwards its outcomes to a listener the
 * caller assigns. onCreateDialog reads the header, body and button titles from the arguments
 * bundle, and uses a single button when no negative title is given; the fragment itself handles
 * clicks on both buttons. Button presses map to onConfirmed or onCancelled, cancelling the dialog
 * reaches onCancel, and the dismissal that ends either path reaches onDismissed, so a listener
 * gets two calls for each close.
 */
package app.ui.listeners2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.quavarex.ratnadeep.R;

import app.util.AppUtils;

public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public interface ConfirmDialogListener {
        void onConfirmed();
        void onCancelled();
        void onDismissed();
    }

    public static final String TAG = AppUtils.createLogTag(ConfirmDialogFragment.class);

    public static String HEADER_KEY = "header";
    public static String BODY_KEY = "body";
    public static String POSITIVE_BUTTON_KEY = "p_bttn";
    public static String NEGATIVE_BUTTON_KEY = "n_bttn";

    /**
     * Not saved into the arguments, so a fragment recreated by the system starts with this null
     * and every callback is then skipped.
     */
    public ConfirmDialogListener listener;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(listener != null) listener.onCancelled();
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(listener == null) return;

        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.onConfirmed();
                return;

            case DialogInterface.BUTTON_NEGATIVE:
                listener.onCancelled();
                return;
        }
        // Any other button, such as a neutral one, is reported as a cancel.
        listener.onCancelled();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // getArguments() must be non-null here; a missing positive title falls back to the dismiss
        // string resource.
        String positive_button_title = getArguments().getString(POSITIVE_BUTTON_KEY, getString(R.string.dismiss_alert_action_title));
        String negative_button_title = getArguments().getString(NEGATIVE_BUTTON_KEY, null);
        if(negative_button_title == null) {
            return builder.setTitle(getArguments().getString(HEADER_KEY))
                    .setMessage(getArguments().getString(BODY_KEY))
                    .setPositiveButton(positive_button_title, this)
                    .create();
        } else {
            return builder.setTitle(getArguments().getString(HEADER_KEY))
                    .setMessage(getArguments().getString(BODY_KEY))
                    .setPositiveButton(positive_button_title, this)
                    .setNegativeButton(negative_button_title, this)
                    .create();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(listener != null) listener.onDismissed();
    }
}
