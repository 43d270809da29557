/*
 * Answers Android version checks by comparing the running device's Build.VERSION.SDK_INT with
 * fixed platform version codes. Each method makes its own single comparison, keeps no state and
 * needs no call order, so callers can gate version-specific code anywhere.
 */
package com.freshchat.consumer.sdk.util;

import android.os.Build;

public class AndroidVersion {

    public static boolean isHoneycombOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * The comparison includes the boundary, so on HONEYCOMB both this and isHoneycombOrLater
     * return true.
     */
    public static boolean isHoneycombOrOlder() {
        return android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isIceCreamSandwichOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isJellyBeanOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJellyBeanMr2OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Both this and isJellyBeanMr2OrLater are true on JELLY_BEAN_MR2 itself.
     */
    public static boolean isJellyBeanMr2OrOlder() {
        return android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isKitKatOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    // always true on every supported API level
    public static boolean isBaseApiLevel() {
        return true;
    }

    // always true on every supported API level
    public static boolean isMinimumApiLevel() {
        return true;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Inclusive like the other OrOlder checks, so a KITKAT device also passes isKitKatOrLater.
     */
    public static boolean isKitKatOrOlder() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isMarshmallowOrOlder() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
    }

    /**
     * The strict comparison makes this false on M, where isMarshmallowOrLater is true.
     */
    public static boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

}
