/*
 * Reports whether a UserFeedback submission succeeded, together with the feedback itself and an
 * optional error message.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.UserFeedback;

@SuppressWarnings("unused")
public class FeedbackSubmitEvent {
    public boolean success = true;
    public UserFeedback feedback;
    /**
     * The constructor does not set this, so it stays null unless assigned directly.
     */
    public String errorMsg;

    public FeedbackSubmitEvent(boolean success, UserFeedback feedback) {
        this.success = success;
        this.feedback = feedback;
    }
}
