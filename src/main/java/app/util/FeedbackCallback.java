/*
 * Handles the result of sending one piece of user feedback. On success, it removes the current
 * element from the caller's pending iterator, which must still be positioned on this feedback. An
 * IllegalStateException from remove, raised when next was not called or remove already ran, is
 * sent to Crashlytics. On failure, the feedback is stored again through DeferredProcessor with
 * type FEEDBACK_ORDERING.
 */
package app.util;

import com.crashlytics.android.Crashlytics;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.models.network.SimpleResponse;
import com.quavarex.whitelabel.commons.DeferredProcessor;

import java.util.Iterator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedbackCallback implements Callback<SimpleResponse> {

    public final UserFeedback feedback;
    public final Iterator pending;

    public FeedbackCallback(DeferredProcessor deferredProcessor, UserFeedback feedback, Iterator pending) {
        this.feedback = feedback;
        this.pending = pending;
    }

    @Override
    public void success(SimpleResponse simpleResponse, Response response) {
        new StringBuilder("Successfully saved feedback:: ").append(this.feedback).toString();
        try {
            this.pending.remove();
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        new StringBuilder("Failed to save feedback:: ").append(retrofitError).toString();
        DeferredProcessor.instance.storeFeedback(this.feedback, DeferredProcessor.Type.FEEDBACK_ORDERING);
    }
}
