/*
 * Finds or creates the SDK's folders for temporary images and per-channel attachments.
 * createTempFile prefers external cache, falls back to internal cache, and nests files under
 * freshchat/tmp. getAttachmentFile maps a message to freshchat/channelId/alias under external
 * files or internal cache, creating the channel folder as a side effect.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.Message;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

public class FileUtils {

  /**
   * Returns null for any missing input, so in createTempFile's nested call a null outer folder
   * makes the inner call return null too. The mkdirs result is not checked; callers test canWrite.
   */
  public static File getOrCreateDirectory(Context context, File parent, String subDir) {
    if (context == null || parent == null || StringUtils.isBlank(subDir)) {
      return null;
    }
    File dir = new File(parent, subDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  public static File getCacheDirectory(Context context) {
    File dir = null;
    try {
      dir = context.getExternalCacheDir();
      // External cache is null when that storage is unavailable, and may be read-only; internal
      // cache is used then.
      if (dir == null || !dir.canWrite()) {
        dir = context.getCacheDir();
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
    return dir;
  }

  /**
   * Create image file
   *
   * @return a new file
   */
  public static File createImageFile(Context context) {
    File file = createTempFile(context, "JPEG_", ".jpg");
    return file;
  }

  // IOException is passed on to the caller without being declared.
  @SneakyThrows
  public static File createTempFile(Context context, String prefix, String extension) {
    File file = null;
    try {
      // The timestamp is only part of the name; File.createTempFile adds its own unique digits, so
      // two calls in one millisecond still get different files.
      String imageFileName = prefix + System.currentTimeMillis();
      File cacheDir = getCacheDirectory(context);
      if (cacheDir != null && cacheDir.canWrite()) {
        File targetDir =
            getOrCreateDirectory(context, getOrCreateDirectory(context, cacheDir, "freshchat"),
                "tmp");
        if (targetDir != null && targetDir.canWrite()) {
          file = File.createTempFile(imageFileName, extension, targetDir);
        }
      }
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      Logger.logException(e);
    }
    return file;
  }

  /**
   * Returns the directory for the given channel, creating it if needed
   */
  public static File getChannelDirectory(Context context, String channelId) {
    File file;
    if (StorageUtils.canUseExternalStorage(context)) {
      file = context.getExternalFilesDir(null);
    } else {
      file = context.getCacheDir();
    }
    String filePath =
        file.getAbsolutePath() + File.separator + "freshchat" + File.separator + channelId;
    File channelDir = new File(filePath);
    if (!channelDir.exists()) {
      channelDir.mkdirs();
    }
    return channelDir;
  }

  public static File getAttachmentFile(Context context, Message message) {
    // Channel ids of zero or below and blank aliases are rejected, since the alias becomes the
    // file name inside the channel folder.
    if (context == null || message == null || message.getChannelId() <= 0 || StringUtils.isBlank(
        message.getAlias())) {
      return null;
    }
    String channelId = Long.toString(message.getChannelId());

    File channelDir = getChannelDirectory(context, channelId);
    return new File(channelDir, message.getAlias());
  }

}
