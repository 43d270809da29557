/*
 * Static view helpers: hiding the soft keyboard, building themed alert dialogs, showing toasts,
 * applying text appearance, padding, visibility, touch hit-testing and a cross-fade. Font helpers
 * work only when the Calligraphy library is on the classpath, which isCalligraphyPresent checks on
 * every call. getFontPathIfAvailable resolves a theme attribute to a style, then readFontPath
 * reads Calligraphy's font attribute from that style; the result is an empty string whenever a
 * step fails. Several helpers quietly return on a null context or view, but the keyboard-token,
 * touch and cross-fade methods need non-null arguments.
 */
package com.freshchat.consumer.sdk.util2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.util.ThemeUtils;
import com.freshchat.consumer.sdk.util.StringUtils;
import com.freshchat.consumer.sdk.util.AndroidVersion;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class ViewUtils {

    public static void hideKeyboard(Context context, View view) {
        // A null view is ignored; the context is still required. The view's window token
        // identifies which window's input to hide.
        if (view != null) {
            IBinder token = view.getWindowToken();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public static void hideKeyboardFromToken(Context context, IBinder windowToken) {
        // Useful when only a saved window token remains; the context must not be null.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public static AlertDialog.Builder createDefaultAlertDialogBuilder(Context context) {
        return createAlertDialogBuilder(context, 0);
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Context context, int dialogStyleResId) {
        // 0 selects the library's default dialog attribute. The chosen attribute is then resolved
        // against the context's theme by ThemeUtils, and that result is the theme the builder
        // uses.
        dialogStyleResId = dialogStyleResId == 0 ? R.attr.freshchatAlertDialog : dialogStyleResId;
        int theme = ThemeUtils.resolveAttribute(context, dialogStyleResId);
        return new AlertDialog.Builder(context, theme);
    }

    public static void applyCustomFont(Context context, TextView textView, String fontName) {
        try {
            // Returning here means CalligraphyUtils is never called when the library is absent.
            // Any exception while applying the font is swallowed.
            if (!isCalligraphyPresent()) {
                return;
            }
            CalligraphyUtils.applyFontToTextView(context, textView, CalligraphyConfig.get(), fontName);
        } catch (Exception e) {
            String logMessage = "Exception while attempting to apply custom font for the view " + textView;
            String idAsString = "" + textView.getId();
        }
    }

    public static boolean isCalligraphyPresent() {
        boolean isCalligraphyPresent = false;
        try {
            // Presence is decided by loading the context wrapper class by name;
            // ClassNotFoundException means absent. The result is not cached.
            if (Class.forName("uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper") != null) {
                isCalligraphyPresent = true;
            }
        } catch (ClassNotFoundException ignored) {
        }
        return isCalligraphyPresent;
    }

    public static String getFontPathIfAvailable(Context context, int styleId) {
        // styleId here is a theme attribute, not a style; getFontPathFromAttr resolves it before
        // reading.
        if (!isCalligraphyPresent()) {
            return "";
        }
        return getFontPathFromAttr(context, styleId);
    }

    public static void showMessageToast(Context context, ErrorMessages message) {
        if (context != null && message != null) {
            Toast.makeText(context, message.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public static void showStringResourceToast(Context context, int message) {
        // 0 is treated as no message. The resource text is passed on to showToast, which also
        // drops blank text.
        if (context != null && message != 0) {
            showToast(context, context.getString(message));
        }
    }

    public static void showToast(Context context, String message) {
        if (context != null && !StringUtils.isBlank(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(23)
    public static void setTextAppearanceCompat(Context context, TextView textView, int styleResource) {
        if (context == null || textView == null || styleResource == 0) {
            return;
        }
        // styleResource is a theme attribute. A resolved id of 0 or less leaves the text
        // untouched.
        int resolvedId = ThemeUtils.resolveAttribute(context, styleResource);
        if (resolvedId > 0) {
            // API 23 added the single-argument setTextAppearance and deprecated the form that
            // takes a context, so the version check picks which one to call.
            if (AndroidVersion.isMarshmallowOrLater()) {
                textView.setTextAppearance(resolvedId);
            } else {
                textView.setTextAppearance(context, resolvedId);
            }
        }
    }

    public static String getFontPathFromAttr(Context context, int styleId) {
        return readFontPath(context, ThemeUtils.resolveAttribute(context, styleId));
    }

    public static String readFontPath(Context context, int styleId) {
        if (!isCalligraphyPresent()) {
            return "";
        }
        String fontPath = "";
        // Calligraphy's configured attribute id names the attribute that holds the font path; when
        // it is -1, the method stops and returns an empty path.
        int textViewAttrId = CalligraphyConfig.get().getAttrId();
        if (textViewAttrId == -1) {
            return fontPath;
        }
        TypedArray typedArray = null;
        try {
            typedArray = context.getTheme().obtainStyledAttributes(styleId, new int[]{textViewAttrId});
            // Three lookups are tried in turn: the string at position 0, the string at the
            // attribute index reported for position 0, and finally the raw TypedValue if it is a
            // string with the matching cookie. The first non-blank result wins.
            if (typedArray != null && typedArray.getIndexCount() != 0) {
                fontPath = typedArray.getString(0);
                if (StringUtils.isNotBlank(fontPath)) {
                    return fontPath;
                }
                int index = typedArray.getIndex(0);
                fontPath = typedArray.getString(index);
                if (StringUtils.isNotBlank(fontPath)) {
                    return fontPath;
                }

                TypedValue ta = new TypedValue();
                typedArray.getValue(index, ta);
                if (ta.type == TypedValue.TYPE_STRING) {
                    if (ta.assetCookie == 2) {
                        fontPath = String.valueOf(ta.string);
                    }
                }
            }
        } catch (Exception ignored) {
            // Any exception while reading gives an empty path instead of propagating.
            String logMessage = "Exception while attempting to read font path from style(" + ThemeUtils.getResourceName(context, styleId) + ")";
            fontPath = "";
        } finally {
            // The TypedArray is recycled on every path, because the framework pools these arrays
            // and expects each one returned.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return fontPath;
    }

    public static void setHorizontalPadding(View view, int left, int right) {
        if (view == null) {
            return;
        }
        view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
    }

    public static boolean isVisible(View view) {
        return (view != null && view.getVisibility() == View.VISIBLE);
    }

    public static void requestFocusIfVisible(View view) {
        if (isVisible(view)) {
            view.requestFocus();
        }
    }

    /**
     * Compares the event's raw screen coordinates with the view's on-screen bounds, so the result
     * does not depend on which parent delivered the event. For example, a view at (100, 200) sized
     * 50x40 contains a touch at (120, 230). Rect.contains excludes the right and bottom edges, so
     * a touch at x 150 or y 240 is outside.
     */
    public static boolean isTouchInside(View view, MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int childX = location[0];
        int childY = location[1];
        Rect childRect = new Rect(childX, childY, childX + view.getWidth(), childY + view.getHeight());
        return childRect.contains((int) x, (int) y);
    }

    @TargetApi(12)
    public static void crossFadeViews(Context context, final View hideView, final View displayView) {
        // View.animate needs API 12, so on older devices both views keep their current state.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            return;
        }
        if (context == null) {
            return;
        }
        int animationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The incoming view starts fully transparent but visible, so it fades in. The outgoing
        // view is set GONE only when its fade-out ends, so it stops taking layout space after the
        // animation.
        displayView.setAlpha(0f);
        displayView.setVisibility(View.VISIBLE);
        displayView.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        displayView.setVisibility(View.VISIBLE);
                    }
                });
        hideView.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideView.setVisibility(View.GONE);
                    }
                });
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
