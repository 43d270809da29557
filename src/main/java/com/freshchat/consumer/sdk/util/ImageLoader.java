package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * A facade for loading images into views.
 */
public class ImageLoader {

  /**
   * volatile so the double-checked locking in getInstance hands other threads a fully built
   * loader.
   */
  public static volatile ImageLoader instance;

  public final Context context;
  public final Picasso picasso;

  public ImageLoader(Context context) {
    this.context = context;
    picasso = Picasso.with(context);
  }

  /**
   * Returns the {@link Picasso} instance wrapped by this {@link ImageLoader}
   */
  public Picasso getPicasso() {
    return this.picasso;
  }

  /**
   * Returns a singleton instance of this class
   *
   * @param context maybe anything, is converted to application context to prevent leaks.
   */
  public static ImageLoader getInstance(Context context) {
    // The first caller's context is used. Later calls get the existing loader whatever context
    // they pass. A null context on the first call throws IllegalArgumentException.
    if (instance == null) {
      synchronized (ImageLoader.class) {
        if (instance == null) {
          instance = new Builder(context).build();
        }
      }
    }
    return instance;
  }

  /**
   * Begin an image request specified using the given path
   */
  public RequestCreator loadPath(String path) {
    // Null, empty and whitespace-only paths are rejected before parsing.
    if (path == null || path.trim().length() == 0) {
      throw new IllegalArgumentException("Path must not be empty.");
    }
    return loadUri(Uri.parse(path));
  }

  /**
   * Begin an image request specified using the {@link Uri}
   */
  public RequestCreator loadUri(Uri uri) {
    return new RequestCreator(this, uri);
  }

  public static class Builder {

    public final Context context;

    public Builder(Context context) {
      if (context == null) {
        throw new IllegalArgumentException("Context must not be null.");
      }
      // Only the application context is kept, so the singleton never holds an activity.
      this.context = context.getApplicationContext();
    }

    /**
     * Returns a {@link ImageLoader} instance wrapping Picasso instance
     */
    public ImageLoader build() {
      return new ImageLoader(context);
    }

  }

  public static class RequestCreator {

    public final Uri uri;
    public final ImageLoader loader;
    /**
     * Zero for both means no resize. into() applies the size only when either is nonzero.
     */
    public int targetWidth;
    public int targetHeight;
    public boolean centerInside;
    public boolean circleCrop;

    /**
     * Create a new image request to be performed by the given loader.
     *
     * @param loader is a processing system which processes the image request.
     * @param uri    is the request location for loading the image.
     */
    public RequestCreator(ImageLoader loader, Uri uri) {
      this.loader = loader;
      this.uri = uri;
    }

    /**
     * Resize the image to the specified size in pixels, keeping it inside the bounds.
     */
    public RequestCreator resize(int targetWidth, int targetHeight) {
      return resize(targetWidth, targetHeight, true);
    }

    /**
     * Resize the image to the specified size in pixels, optionally keeping it inside the bounds.
     */
    public RequestCreator resize(int targetWidth, int targetHeight, boolean centerInside) {
      this.targetWidth = targetWidth;
      this.targetHeight = targetHeight;
      this.centerInside = centerInside;
      return this;
    }

    /**
     * Crops the image into a circle
     *
     * @return {@link RequestCreator} instance
     */
    public RequestCreator enableCircleCrop() {
      this.circleCrop = true;
      return this;
    }

    /**
     * Synchronously fulfill this request.
     * Prefer {@link #into(ImageView)} for asynchronous request.
     *
     * @return a {@link Bitmap} object, or null on failure
     */
    public Bitmap get() {
      // Blocks the calling thread. Only IOException is caught and logged. Other exceptions reach
      // the caller.
      try {
        return loader.getPicasso()
            .load(uri)
            .get();
      } catch (IOException e) {
        Logger.logException(e);
      }
      return null;
    }

    /**
     * Asynchronously fulfills the request without a {@link ImageView}s. This is useful when you
     * want to warm up the cache with an image.
     */
    public void fetch() {
      // Resize and circle crop settings are not used here; only the uri is fetched.
      loader.getPicasso()
          .load(uri)
          .fetch();
    }

    /**
     * Asynchronously fulfills the request into the specified {@link ImageView}.
     */
    public void into(ImageView target) {
      // The target is checked before any request is built.
      if (target == null) {
        throw new IllegalArgumentException("Target must not be null.");
      }
      com.squareup.picasso.RequestCreator requestCreator = loader.getPicasso()
          .load(uri);
      // centerInside is applied only together with a resize. It throws IllegalStateException if
      // the request already has a conflicting crop.
      if (targetWidth != 0 || targetHeight != 0) {
        requestCreator.resize(targetWidth, targetHeight);
        if (centerInside) {
          requestCreator.centerInside();
        }
      }
      // Circle crop does not depend on resize and may be used alone.
      if (circleCrop) {
        requestCreator.transform(new CircleCropTransformation());
      }
      requestCreator.into(target, null);
    }

  }

}
