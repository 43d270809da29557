/*
 * A Glide request manager that makes every request builder it creates a CartResetter and stores
 * its default options as ImageRequestOptions. This makes the added setters and the subclass option
 * type available on each load.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(
        Class<ResourceType> resourceClass) {
        // The casts in asBitmap and asDrawable rely on the superclass building its builders
        // through this method.
        return new CartResetter<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return (CartResetter) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return (CartResetter<Drawable>) super.asDrawable();
    }

    @Override
    public void setRequestOptions(RequestOptions toSet) {
        if(toSet instanceof ImageRequestOptions)
            super.setRequestOptions(((ImageRequestOptions)toSet).clone().autoClone());
        else
            super.setRequestOptions(new ImageRequestOptions().apply(toSet).clone().autoClone());
    }

    @SuppressWarnings("unchecked")
    public CartResetter<Drawable> load(String string) {
        // Returned as CartResetter so callers can chain placeholder, centerCrop and the other
        // added setters without casting.
        return (CartResetter) asDrawable().load(string);
    }

    @Override
    public RequestBuilder<Drawable> load(Integer integer) {
        return asDrawable().load(integer);
    }
}
