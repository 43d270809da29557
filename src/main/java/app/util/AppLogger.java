/*
 * Static helpers of two kinds. The first kind only builds strings: every method named builder,
 * format, log, concat, join or logError returns a new StringBuilder or String and writes nothing
 * to any log, and many of these do exactly the same thing under different names. The second kind
 * applies resources to views: toasts, a snackbar, text colours, drawables and layout inflation.
 * Several methods just forward to another one, so changing the target changes every alias.
 */
package app.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/** Small shared helpers: log-message builders, string joins, and the toast/snackbar/colour/drawable/inflate one-liners. */
public final class AppLogger {

    /**
     * The private constructor means the class cannot be instantiated; all use is static.
     */
    private AppLogger() {
    }

    /**
     * This and the next seven single-argument methods are identical: each returns a new builder
     * that starts with s.
     */
    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newLogMessage(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder log(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder begin(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder format(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder buildMessage(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }

    /**
     * Appends the five strings in order; a null string adds the text "null".
     */
    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Forwards to builderOf, so both always give the same result.
     */
    public static StringBuilder joinToBuilder(String a, String b, String c, String d, String e) {
        return builderOf(a, b, c, d, e);
    }

    public static StringBuilder builderWith(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder beginWith(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder concatBuilder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    /**
     * The middle value is appended through String.valueOf. For example, ("a", 5, "b") gives "a5b".
     */
    public static StringBuilder concatBuilder(String a, Object b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /**
     * This and the other two-argument String methods below are plain concatenation. For example,
     * ("x: ", null) gives "x: null".
     */
    public static String concat(String s, Object o) {
        return s + o;
    }

    public static String concatPair(String s, String o) {
        return s + o;
    }

    public static String concatValue(String s, Object o) {
        return s + o;
    }

    public static String concatWithValue(String s, Object o) {
        return s + o;
    }

    public static String join(String s, String o) {
        return s + o;
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static String joinError(String s, Object o) {
        return s + o;
    }

    public static String buildMessage(String s, Object o) {
        return s + o;
    }

    public static String format(String s, Object o) {
        return s + o;
    }

    public static String logDebug(String s, Object o) {
        return s + o;
    }

    public static String logWarning(String s, Object o) {
        return s + o;
    }

    public static String logErrorMessage(String s, Object o) {
        return s + o;
    }

    public static String logError(String s, Object o) {
        return s + o;
    }

    /**
     * Changes the builder it is given and returns its text; a throwable without a message adds
     * "null".
     */
    public static String appendMessage(Throwable error, StringBuilder sb) {
        return sb.append(error.getMessage()).toString();
    }

    public static String logError(Throwable error, StringBuilder sb) {
        return appendMessage(error, sb);
    }

    /**
     * Appends the list's size. For example, a builder with "n=" and a list of three gives "n=3"; a
     * null list throws.
     */
    public static String appendSize(List<?> list, StringBuilder sb) {
        return sb.append(list.size()).toString();
    }

    public static String appendItems(List<?> list, StringBuilder sb) {
        // This method and appendTo both forward to appendSize.
        return appendSize(list, sb);
    }

    public static String appendTo(List<?> list, StringBuilder sb) {
        return appendSize(list, sb);
    }

    public static String appendSegment(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static void showSnackbar(Context context, int colorRes, View anchor, String message, int duration) {
        // The colour resource is resolved against context before it is handed to
        // AppUtils.showSnackbar.
        AppUtils.showSnackbar(anchor, message, ContextCompat.getColor(context, colorRes), duration);
    }

    public static void showToast(Context context, int stringRes, Context target, int duration) {
        // The text comes from the first context, but the toast is shown on target.
        Toast.makeText(target, context.getString(stringRes), duration).show();
    }

    public static void showToast(Fragment fragment, int stringRes, Context target, int duration) {
        // Fragment.getString needs an attached fragment.
        Toast.makeText(target, fragment.getString(stringRes), duration).show();
    }

    public static void showMessage(Context context, int stringRes, Context target, int duration) {
        showToast(context, stringRes, target, duration);
    }

    public static void showMessage(Fragment fragment, int stringRes, Context target, int duration) {
        showToast(fragment, stringRes, target, duration);
    }

    public static void setTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public static void setTextColor(Fragment fragment, int colorRes, TextView view) {
        // Unlike the Context overload, this uses Resources.getColor without a theme.
        view.setTextColor(fragment.getResources().getColor(colorRes));
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        setTextColor(context, colorRes, view);
    }

    public static void applyTextColor(Fragment fragment, int colorRes, TextView view) {
        setTextColor(fragment, colorRes, view);
    }

    public static void setDrawable(Context context, int drawableRes, ImageView view) {
        // The drawable is resolved through ContextCompat, using context.
        view.setImageDrawable(ContextCompat.getDrawable(context, drawableRes));
    }

    public static String getText(TextView view) {
        // Returns the current text as a String; a TextView with no text gives an empty string.
        return view.getText().toString();
    }

    public static int textLength(TextView view) {
        return view.getText().length();
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attach) {
        // The parent only supplies the context; root and attach are passed on unchanged, so with
        // attach false the view comes back unattached.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attach);
    }
}
