/*
 * Turns drawable and bitmap resources into square bitmaps and converts between display units.
 * loadScaledBitmap uses vectorToBitmap for vector drawables and plain scaling for bitmap
 * drawables, both sized from a dimension resource. cropCircle cuts a centered circle and consumes
 * its input, and readExifRotation maps an image file's EXIF orientation to degrees. Every method
 * is static; the only shared state is the timestamp format.
 */
package com.freshchat.consumer.sdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.media.ExifInterface;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BitmapUtils {

  @SuppressWarnings({"ConstantConditions"})
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static Bitmap vectorToBitmap(Context context, VectorDrawable drawable, int sizeDimensionIdRes) {
    // A null drawable, or any failure while measuring or drawing (logged), yields null rather than
    // an exception.
    if (drawable == null) {
      return null;
    }
    try {
      int size = context.getResources().getDimensionPixelSize(sizeDimensionIdRes);
      // The bitmap is square: the one dimension resource sets both width and height, and the
      // drawable is stretched to fill it.
      Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    } catch (Exception e) {
      Logger.logException(e);
    }
    return null;
  }

  public static Bitmap cropCircle(Bitmap sourceBitmap) {
    if (sourceBitmap == null) {
      return null;
    }
    Bitmap output = null;
    try {
      // Calculate the desired width and starting point for cropping
      int desiredWidth = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
      // For a 300x200 source, desiredWidth is 200, startX is 50 and startY is 0, so the centered
      // 200x200 square is kept.
      int startX = (sourceBitmap.getWidth() - desiredWidth) / 2;
      int startY = (sourceBitmap.getHeight() - desiredWidth) / 2;

      // Create the output (cropped) bitmap with the same format as the source bitmap
      output = Bitmap.createBitmap(desiredWidth, desiredWidth, sourceBitmap.getConfig());
      Canvas canvas = new Canvas(output);
      final Paint paint = new Paint();

      // Create a shader that represents the source bitmap
      BitmapShader centerBitmapShader
          = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

      // If the start points are not zero, translate the shader to the starting points
      if (startX != 0 || startY != 0) {
        Matrix matrix = new Matrix();
        // Shifting the shader by the negative offsets makes output pixel (0,0) sample source pixel
        // (startX, startY).
        matrix.setTranslate(-startX, -startY);
        centerBitmapShader.setLocalMatrix(matrix);
      }

      paint.setShader(centerBitmapShader);
      paint.setAntiAlias(true);

      // Draw the source bitmap to the canvas shaped in circle
      final float radius = desiredWidth / 2F;
      canvas.drawCircle(radius, radius, radius, paint);

    } catch (Exception e) {
      Logger.logException(e);
    } finally {
      // The source is recycled even when cropping fails, so callers must not use it afterwards;
      // the result may be null if creating the output failed.
      sourceBitmap.recycle();
    }
    return output;
  }

  public static int readExifRotation(String filePath) {
    ExifInterface exif = null;
    try {
      exif = new ExifInterface(filePath);
    } catch (Exception e) {
      e.toString();
    }
    // Unreadable files and orientations other than 6, 3 and 8, including the mirrored ones, give
    // 0.
    int rotation = 0;
    if (exif != null) {
      // EXIF orientation values: 1 normal, 6 rotated 90, 3 rotated 180, 8 rotated 270
      int orientation = exif.getAttributeInt("Orientation", 1);
      switch (orientation) {
        case 6:
          rotation = 90;
          break;
        case 3:
          rotation = 180;
          break;
        case 8:
          rotation = 270;
          break;
      }
    }
    return rotation;
  }

  /**
   * One shared pattern of date, time and milliseconds separated by underscores, and Locale.US
   * keeps the digits ASCII. SimpleDateFormat is not thread-safe, so concurrent formatting through
   * this single instance needs outside synchronization.
   */
  public static final SimpleDateFormat fileTimestampFormat =
      new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);

  public static Bitmap loadScaledBitmap(Context appContext, int resID, int dimenSizeRes) {
    try {
      final Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(appContext, resID);
      Bitmap bitmap = null;
      // Vector drawables exist only from Lollipop, hence the version check; drawable types other
      // than these two fall through and give null.
      if (AndroidVersion.isLollipopOrLater()
          && drawable instanceof VectorDrawable) {
        bitmap = BitmapUtils.vectorToBitmap(appContext, (VectorDrawable) drawable, dimenSizeRes);
      } else if (drawable instanceof BitmapDrawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        int outSize = appContext.getResources().getDimensionPixelSize(dimenSizeRes);
        // Scaled to a square without filtering, so the source aspect ratio is not kept.
        bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), outSize, outSize, false);
      }
      return bitmap;
    } catch (Exception e) {
      Logger.logException(e);
    }
    return null;
  }

  public static int dpToPx(Context context, int dp) {
    if (context == null || dp <= 0) {
      return 0;
    }
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncation rounds to the nearest pixel: density 1.5 and 3 dp give 4.5 +
    // 0.5, which is 5 px.
    return (int) ((double) (dp * scale) + 0.5d);
  }

  public static int pxToDp(Context context, int px) {
    if (context == null || px <= 0) {
      return 0;
    }
    final float dpRatio = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
    // densityDpi over 160 is the dp scale; at 480 dpi the ratio is 3.0, so 100 px rounds to 33 dp.
    return Math.round(px / dpRatio);
  }

}
