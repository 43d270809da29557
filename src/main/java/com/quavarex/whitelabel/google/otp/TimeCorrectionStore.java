package com.quavarex.whitelabel.google.otp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util.time.TimeUtils;

/**
 * Clock of the one-time codes: device time plus a correction in whole minutes, kept in the
 * preferences so every store of the app sees the last one set.
 */
public class TimeCorrectionStore {
  static final String PREFERENCE_KEY = "timeCorrectionMinutes";
  private final SharedPreferences preferences;

  public TimeCorrectionStore(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public long now() {
    // The minutes are turned into seconds in long before conversion. Example: 2 minutes gives 120
    // s, which is 120000 ms added.
    return System.currentTimeMillis() + TimeUtils.toMillis(getTimeCorrectionMinutes() * 60L);
  }

  public int getTimeCorrectionMinutes() {
    // With no stored correction the offset is 0, so now() is plain device time.
    return preferences.getInt(PREFERENCE_KEY, 0);
  }

  public void setTimeCorrectionMinutes(int minutes) {
    // commit() writes synchronously, so the next now() in any store sees the new correction.
    preferences.edit().putInt(PREFERENCE_KEY, minutes).commit();
  }
}
