// Stand-in for the Freshchat SDK's ImageSizer (Freshchat Android SDK, not served): fits a message image into at most
// two thirds of the screen width, keeping its aspect ratio; an image of unknown size gets a square of that width.
package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageSizer {
    private final int maxSide;

    public ImageSizer(Context context) {
        maxSide = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
    }

    public Point computeSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new Point(maxSide, maxSide);
        }
        float scale = Math.min(1f, Math.min((float) maxSide / width, (float) maxSide / height));
        return new Point(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }

    public void applySize(ImageView imageView, Point size) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size.x, size.y);
        }
        params.width = size.x;
        params.height = size.y;
        imageView.setLayoutParams(params);
    }
}
