package app.util;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import d.d.a.c.Key;
import d.d.a.c.Option;
import d.d.a.c.Transformation;
import d.d.a.c.b.DiskCacheStrategy;
import d.d.a.c.d.a.CenterCrop;
import app.util.RequestOptions;

/**
 * Each mutator returns the base type but casts the result back to ImageRequestOptions, so a base
 * call returning any other subclass fails here with a ClassCastException.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        // With auto-clone on, the change goes to a copy and the shared instance is left as it was.
        if(isAutoCloneEnabled)
            return clone().useAnimationPool(flag);
        useAnimationPool = flag;
        // Bit 0x100000 in fields records that useAnimationPool was set explicitly.
        fields |= 0x100000;
        return (ImageRequestOptions)selfOrThrowIfLocked();
    }

    @Override
    public RequestOptions clone() {
        return (ImageRequestOptions)super.clone();
    }

    @Override
    public RequestOptions lock() {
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

    public final ImageRequestOptions centerCropOptions()
    {
        // CENTER_OUTSIDE decodes the image large enough to cover the target, so CenterCrop then
        // trims instead of upscaling.
        return (ImageRequestOptions)transform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
    }

    @Override
    public final ImageRequestOptions placeholder(int resourceId) {
        if(isAutoCloneEnabled)
            return (ImageRequestOptions)clone().placeholder(resourceId);
        placeholderId = resourceId;
        // Bit 0x80 marks the resource-id placeholder as set. The next two steps drop any drawable
        // placeholder so only one kind is ever active.
        fields |= 0x80;
        placeholderDrawable = null;
        // 0xffffffbf is every bit except 0x40, so only the drawable-placeholder flag is cleared.
        fields &= 0xffffffbf;
        return (ImageRequestOptions)selfOrThrowIfLocked();
    }

    @Override
    public RequestOptions autoClone() {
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
        return (ImageRequestOptions)super.apply(requestOptions);
    }

}
