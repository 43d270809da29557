/*
 * A subclass of Glide's RequestOptions that keeps option chains on its own type. Each override
 * calls the superclass and casts the result back. Each cast relies on the superclass returning
 * this object or a clone that keeps the runtime class, and throws ClassCastException otherwise.
 * Methods declaring ImageRequestOptions as the return type, such as apply, placeholder, error and
 * dontTransform, can be chained without casting; the rest still declare RequestOptions.
 */
package app.util;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions)super.useAnimationPool(flag);
    }

    @Override
    public RequestOptions clone() {
        // The cast holds only if the superclass copy keeps the runtime class; ImageRequestManager
        // clones every options object it stores.
        return (ImageRequestOptions)super.clone();
    }

    @Override
    public RequestOptions lock() {
        // After lock, further changes to this object throw, so lock only after all options are
        // set.
        return (ImageRequestOptions)super.lock();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return (ImageRequestOptions)super.optionalCenterCrop();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return (ImageRequestOptions)super.optionalCenterInside();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return (ImageRequestOptions)super.optionalFitCenter();
    }

    /**
     * CartResetter.centerCrop calls this to get center-crop options typed as the subclass.
     */
    public final ImageRequestOptions centerCropOptions()
    {
        return (ImageRequestOptions)centerCrop();
    }

    @Override
    public final ImageRequestOptions placeholder(int resourceId) {
        // Setting the resource-id placeholder drops any drawable placeholder so only one kind is
        // ever active.
        return (ImageRequestOptions)super.placeholder(resourceId);
    }

    @Override
    public RequestOptions autoClone() {
        // After autoClone, later changes make a changed copy instead of altering this object,
        // which stops one request from changing stored defaults.
        return (ImageRequestOptions)super.autoClone();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return (ImageRequestOptions)super.override(width, height);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    public final ImageRequestOptions dontTransform() {
        return (ImageRequestOptions)super.dontTransform();
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return (ImageRequestOptions)super.priority(priority);
    }

    @Override
    public final ImageRequestOptions error(int resourceId) {
        return (ImageRequestOptions)super.error(resourceId);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions)super.skipMemoryCache(skip);
    }

    @Override
    public RequestOptions signature(Key key) {
        return (ImageRequestOptions)super.signature(key);
    }

    @Override
    public RequestOptions set(Option option, Object obj) {
        return (ImageRequestOptions)super.set(option, obj);
    }

    @Override
    public RequestOptions decode(Class class_) {
        return (ImageRequestOptions)super.decode(class_);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions)super.downsample(downsampleStrategy);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return (ImageRequestOptions)super.transform(transformation);
    }

    @Override
    public final ImageRequestOptions apply(RequestOptions requestOptions) {
        // Merges the given options into this object. CartResetter and ImageRequestManager use it
        // to copy plain RequestOptions into a fresh ImageRequestOptions before changing them.
        return (ImageRequestOptions)super.apply(requestOptions);
    }

}
