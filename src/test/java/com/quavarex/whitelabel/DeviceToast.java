package com.quavarex.whitelabel;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast as the app's target device (SDK 28) makes it: Toast.makeText gives it the framework's
 * text view, with its android.R.id.message, which the app may style (Robolectric's toast has no view).
 */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Robolectric's own makeText builds the toast and keeps its text and duration. Only the
        // view is added here.
        Toast toast = ShadowToast.makeText(context, text, duration);
        // This is the framework's text-toast layout, whose TextView has the id
        // android.R.id.message.
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
