/*
 * Null-tolerant string helpers for joining, blank and equality checks, URL scheme stripping and
 * HTML parsing, used by the other utility classes.
 */
package com.freshchat.consumer.sdk.util;

import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

public class StringUtils {

  /**
   * Repeat a string one or more times.
   *
   * @param what What to repeat
   * @param sep  a seperator value used between elements, e.g. ","
   * @param num  how many times to join the string
   * @return a string of {what} repeated {num} times, with {sep} between.
   */
  public static String repeatJoin(String what, String sep, int num) {
    // For example, repeatJoin("?", ",", 3) gives "?,?,?", and a num of zero or less gives an empty
    // string. The separator starts empty so none precedes the first element.
    StringBuilder builder = new StringBuilder();
    String separator = "";
    for (int i = 0; i < num; i++) {
      builder.append(separator);
      builder.append(what);
      separator = sep;
    }
    return builder.toString();
  }

  public static String join(String[] strings, String sep) {
    StringBuilder builder = new StringBuilder();
    String separator = "";
    // A null element is appended as the text null.
    for (String what : strings) {
      builder.append(separator);
      builder.append(what);
      separator = sep;
    }
    return builder.toString();
  }

  public static boolean isBlank(String string) {
    // Whitespace-only strings count as blank, unlike isEmpty below.
    return string == null || string.length() == 0 || string.trim().isEmpty();
  }

  public static boolean isNotBlank(String string) {
    return !isBlank(string);
  }

  public static boolean isEmpty(String string) {
    return string == null || string.length() == 0;
  }

  public static boolean isNotEmpty(String string) {
    return !isEmpty(string);
  }

  public static String stripHttpScheme(String link) {
    if (link == null) {
      return null;
    } else {
      String loweredUrl = link.toLowerCase(Locale.ENGLISH);
      int    prefixLen;
      if (loweredUrl.startsWith("https://")) {
        prefixLen = 8;
      } else {
        if (!loweredUrl.startsWith("http://")) {
          return loweredUrl;
        }
        prefixLen = 7;
      }
      return loweredUrl.substring(prefixLen);
    }
  }

  public static String truncate(String string, int maxLen) {
    if (string == null) {
      string = "";
    } else if (string.length() > maxLen) {
      string = string.substring(0, maxLen - 1);
    }
    return string;
  }

  @SuppressWarnings("deprecation")
  public static Spanned fromHtml(String html) {
    return Html.fromHtml(html);
  }

  public static boolean equalsIgnoreCaseNullable(String first, String second) {
    if (first == null) {
      // Two nulls are equal; a null and a non-null are not.
      return second == null;
    } else {
      return first.equalsIgnoreCase(second);
    }
  }

  public static boolean equalsNullSafe(String first, String second) {
    if (first == null) {
      return second == null;
    } else {
      return first.equals(second);
    }
  }
}
