/*
 * Lets Picasso crop each loaded bitmap into a circle; the constant key lets Picasso cache cropped
 * results apart from uncropped ones.
 */
package com.freshchat.consumer.sdk.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class CircleCropTransformation implements Transformation {

  @Override
  public Bitmap transform(Bitmap source) {
    return BitmapUtils.cropCircle(source);
  }

  @Override
  public String key() {
    return "circularly_cropped_bitmap";
  }

}
