/*
 * Reads device and display facts for the SDK: the physical screen size in pixels, a tablet test
 * and a map of device and app versions. isTablet first rejects any screen whose configured size
 * class is neither large nor extra large. It then combines the real pixel dimensions from
 * getScreenWidth and getScreenHeight with the display's dpi to estimate the diagonal in inches.
 */
package com.freshchat.consumer.sdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.freshchat.consumer.sdk.Freshchat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {

  /**
   * getRealMetrics counts the area under the system bars, so this is the full panel width rather
   * than the app window; the call needs API 17.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static int getScreenWidth(Context context) {
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics md = new DisplayMetrics();
    int versionCode = Build.VERSION.SDK_INT;
    display.getRealMetrics(md);
    return md.widthPixels;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static int getScreenHeight(Context context) {
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics md = new DisplayMetrics();
    int versionCode = Build.VERSION.SDK_INT;
    display.getRealMetrics(md);
    return md.heightPixels;
  }

  public static boolean isTablet(Context context, WindowManager windowManager) {
    if (!isLargeScreen(context) && !isXLargeScreen(context)) {
      return false;
    }
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay()
        .getMetrics(displayMetrics);
    int screenWidth = getScreenWidth(context);
    int screenHeight = getScreenHeight(context);
    // Pythagoras over sizes in inches: 1200 by 1920 pixels at 213 dpi on both axes gives about
    // 5.63 and 9.01 inches, so sqrt(31.7 + 81.2) is about 10.6.
    double x = Math.pow(screenWidth / displayMetrics.xdpi, 2);
    double y = Math.pow(screenHeight / displayMetrics.ydpi, 2);
    double screenInches = Math.sqrt(x + y);
    // Rounding to one decimal happens before the 6.1 comparison, so a 6.05 inch diagonal rounds up
    // to 6.1 and counts as a tablet, while 6.04 does not.
    BigDecimal actualScreenSize = BigDecimal.valueOf(screenInches).setScale(1, RoundingMode.HALF_UP);
    if (actualScreenSize.compareTo(BigDecimal.valueOf(6.1)) >= 0) {
      return true;
    }
    return false;
  }

  /**
   * Masks screenLayout down to its size bits so other layout flags do not affect the match; a null
   * context gives false.
   */
  public static boolean isLargeScreen(Context context) {
    return context != null && (context.getResources()
        .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        == Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static boolean isXLargeScreen(Context context) {
    return context != null && (context.getResources()
        .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        == Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  public static Map<String, String> getDeviceInfo(Context context) {
    Map<String, String> deviceMap = new HashMap<>();
    // An exception stops the filling at that point and is only logged, so the caller can get a
    // partial map instead of an error.
    try {
      String manufacturer = Build.MANUFACTURER;
      String model = Build.MODEL;
      String osVersion = Build.VERSION.RELEASE;
      int osVersionCode = Build.VERSION.SDK_INT;
      deviceMap.put("manufacturer", manufacturer);
      deviceMap.put("model", model);
      deviceMap.put("os", "Android");
      deviceMap.put("os_version", osVersion);
      deviceMap.put("os_version_code", String.valueOf(osVersionCode));
      deviceMap.put("app_version", AppUtils.getAppVersionName(context));
      deviceMap.put("app_version_code", String.valueOf(AppUtils.getAppVersionCode(context)));
      deviceMap.put("sdk_version_code", String.valueOf(Freshchat.getSDKVersionCode()));
    } catch (Exception e) {
      Logger.logException(e);
    }

    return deviceMap;
  }

  public static boolean isXiaomiDevice() {
    final String MANUFACTURER = Build.MANUFACTURER;
    return MANUFACTURER.toUpperCase().contains("XIAOMI");
  }

}
