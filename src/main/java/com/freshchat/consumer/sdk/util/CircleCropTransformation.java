package com.freshchat.consumer.sdk.util;

import android.graphics.Bitmap;

import app.image.dispatch.L;

public class CircleCropTransformation implements L {

  @Override
  public Bitmap transform(Bitmap source) {
    return BitmapUtils.cropCircle(source);
  }

  /**
   * Every instance returns the same key, since all of them crop identically.
   */
  @Override
  public String key() {
    return "circularly_cropped_bitmap";
  }

}
