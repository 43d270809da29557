package com.quavarex.whitelabel.commons;

import android.content.Context;

import com.quavarex.whitelabel.base.models.UserFeedback;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Stores pending tasks in local files for later processing.
 */
public class DeferredProcessor {

    public static final String TAG = AppUtils.createLogTag(DeferredProcessor.class);
    public static DeferredProcessor instance = new DeferredProcessor();
    public Context context;

    /**
     * Safe to call more than once; the single instance is kept and only its context is replaced.
     */
    public static synchronized void initialize(Context context) {
        instance = instance == null ? new DeferredProcessor() : instance;
        instance.context = context;
    }


    /**
     * <p>
     * Appends the feedback to the locally stored feedback list.
     * </p>
     *
     * @param feedback the {@link UserFeedback} to store
     * @param type     the kind of deferred data
     */
    public void storeFeedback(Object feedback, Type type) {
        switch (type) {
            case FEEDBACK_ORDERING:
                ArrayList<UserFeedback> feedbackList = AppUtils.readObjectFromFile(
                        context, "feedback_list.ser", ArrayList.class);
                feedbackList = feedbackList == null ? new ArrayList<UserFeedback>() : feedbackList;
                // The cast throws ClassCastException when the object passed is not a UserFeedback.
                feedbackList.add((UserFeedback) feedback);
                AppUtils.serialiseToFile(context, feedbackList, "feedback_list.ser");
                break;
            case ALL:
                break;
        }
    }

    public enum Type {
        FEEDBACK_ORDERING, ALL
    }

}
