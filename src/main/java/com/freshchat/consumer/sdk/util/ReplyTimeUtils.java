package com.freshchat.consumer.sdk.util;

import android.content.Context;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.ChannelResponseTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyTimeUtils {

  // Time at which the cached channel response times were last updated.
  public static long lastUpdateTime;

  // Stores the channelID and the time in seconds for typically replying back.
  public static Map<Long, Long> responseTimes = new HashMap<>();

  /**
   * Returns null for a null context or zero seconds. Negative seconds fall in the under-a-minute
   * bucket. Buckets are: under 1 minute, under 55 as a number, under 60, under 120, then a few
   * hours.
   */
  public static String formatReplyTime(Context context, long seconds) {
    if (context == null || seconds == 0) {
      return null;
    }
    float minutes = seconds / 60f;
    int sentenceId;
    if (minutes < 1) {
      // < 1 minute
      sentenceId = R.string.freshchat_typically_replies_within_a_minute;
    } else if (minutes < 55) {
      // N minutes
      sentenceId = R.string.freshchat_typically_replies_within_x_minutes;
      // E.g. 7.5 minutes shows 8, while 23 minutes shows 25 (23/5 = 4.6, ceil 5, times 5).
      try {
        String templateToReplace = context.getString(R.string.freshchat_placeholder_minutes);
        // Below 10 round up to the nearest whole number, otherwise round up to the nearest multiple of 5
        return context.getString(sentenceId)
            .replace(
                templateToReplace, String.valueOf(
                    minutes < 10 ? (int) Math.ceil(minutes) : ((int) Math.ceil(minutes / 5) * 5)
                )
            );
      } catch (Exception ex) {
        // A lookup or replace failure gives null here instead of falling back to another sentence.
        return null;
      }
    } else if (minutes < 60) {
      // < 1 hour
      sentenceId = R.string.freshchat_typically_replies_within_an_hour;
    } else if (minutes < 120) {
      // <2 hours
      sentenceId = R.string.freshchat_typically_replies_within_2_hours;
    } else {
      // <multiple hours
      sentenceId = R.string.freshchat_typically_replies_within_few_hours;
    }
    return context.getString(sentenceId);
  }

  /**
   * Return reply time text
   */
  public static String getReplyTimeText(Context context, long channelId) {
    // Channel id 0 is treated as no channel.
    if (context == null || channelId == 0) {
      return null;
    }
    return formatReplyTime(context, getChannelResponseTime(channelId));
  }

  // Sets the current time to indicate that the cached reply times have been updated.
  public static void updateTimestamp() {
    lastUpdateTime = System.currentTimeMillis();
  }

  // Returns the time at which the cache was last updated for channel response time.
  public static long getLastUpdateTime() {
    return lastUpdateTime;
  }

  // Returns the typical response time in seconds for the given channel, or 0 if unknown.
  public static long getChannelResponseTime(long channelId) {
    // An empty cache and an unknown channel both give 0, which formatReplyTime turns into null.
    if (CollectionUtils.isNotEmptyMap(responseTimes) && responseTimes.containsKey(channelId)) {
      // Return the time in seconds for the specific channel
      return responseTimes.get(channelId);
    }
    return 0;
  }

  // Replaces the cached response times with the given ones, keyed by channel id.
  public static void setResponseTimes(List<ChannelResponseTime> responses) {
    // Channels absent from the new list lose their old times. A null or empty list leaves the
    // cache empty but still updates the timestamp. A repeated channel id keeps the last value.
    responseTimes.clear();
    if (CollectionUtils.isNotEmpty(responses)) {
      for (ChannelResponseTime time : responses) {
        responseTimes.put(time.getChannelId(), time.getResponseTime());
      }
    }
    // Update the last update time of the cache.
    updateTimestamp();
  }

}
