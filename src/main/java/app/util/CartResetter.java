/*
 * A Glide request builder that always stores its changed options as an ImageRequestOptions;
 * ImageRequestManager.as creates one for every resource type. Its placeholder, centerCrop,
 * dontAnimate and error setters share one pattern: reuse the current options if they already are
 * the subclass, otherwise copy them into a fresh ImageRequestOptions, apply the change, and return
 * this builder for chaining.
 */
package app.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class CartResetter<TranscodeType>
        extends RequestBuilder<TranscodeType>
        implements Cloneable
    {

        public CartResetter(Glide glide, RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
            super(glide, requestManager, transcodeClass, context);
        }

        /**
         * Only calls through; the declared result is the plain RequestBuilder, so code chaining
         * after it loses the added setters unless it casts.
         */
        @Override
        public RequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
            return super.apply(requestOptions);
        }

        @SuppressWarnings("unchecked")
        @Override
        public CartResetter<TranscodeType> transition(
            TransitionOptions<?, ? super TranscodeType> options) {
            // The cast relies on the superclass returning this same builder; any other type would
            // throw ClassCastException.
            return (CartResetter<TranscodeType>) super.transition(options);
        }

        public CartResetter<TranscodeType>  placeholder(int resourceId) {
            // Copying through apply keeps options already set, such as size or cache strategy,
            // before the placeholder is added; replacing requestOptions without that copy would
            // drop them.
            if(getMutableOptions() instanceof ImageRequestOptions)
                this.requestOptions = ((ImageRequestOptions)getMutableOptions()).placeholder(resourceId);
            else
                this.requestOptions = new ImageRequestOptions().apply(this.requestOptions).placeholder(resourceId);
            return this;
        }

        /**
         * Applies a center-crop transformation to the options of this request.
         */
        public CartResetter<TranscodeType> centerCrop() {
            // Same reuse-or-copy step as placeholder, with centerCropOptions giving back the
            // subclass type.
            if(getMutableOptions() instanceof ImageRequestOptions)
                this.requestOptions = ((ImageRequestOptions)getMutableOptions()).centerCropOptions();
            else
                this.requestOptions = new ImageRequestOptions().apply(this.requestOptions).centerCropOptions();
            return this;
        }

        public CartResetter<TranscodeType> dontAnimate() {
            if(getMutableOptions() instanceof ImageRequestOptions)
                this.requestOptions = ((ImageRequestOptions)getMutableOptions()).dontAnimate();
            else
                this.requestOptions = new ImageRequestOptions().apply(this.requestOptions).dontAnimate();
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public CartResetter<TranscodeType> clone() {
            // The cast holds only if the superclass copy keeps the runtime class, as a copy made
            // by Object.clone does.
            return (CartResetter<TranscodeType>) super.clone();
        }

        /**
         * Sets the drawable to display if the load fails.
         *
         * @param resourceId Resource id of the drawable to display
         * @return This request builder.
         */
        public CartResetter<TranscodeType> error(int resourceId) {
            // Uses the same reuse-or-copy step as placeholder, so the error drawable is added
            // without losing earlier options.
            if(getMutableOptions() instanceof ImageRequestOptions)
                this.requestOptions = ((ImageRequestOptions)getMutableOptions()).error(resourceId);
            else
                this.requestOptions = new ImageRequestOptions().apply(this.requestOptions).error(resourceId);
            return this;
        }

        @Override
        public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
            return super.addListener(requestListener);
        }

        /**
         * The load overrides only delegate and declare the plain RequestBuilder, so callers
         * needing the setters above must cast.
         */
        @Override
        public RequestBuilder<TranscodeType> load(Integer resourceId) {
            return super.load(resourceId);
        }

        @Override
        public RequestBuilder<TranscodeType> load(Object resourceId) {
            return super.load(resourceId);
        }

        @Override
        public RequestBuilder<TranscodeType> load(String string) {
            return super.load(string);
        }
    }
