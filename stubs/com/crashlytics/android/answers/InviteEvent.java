// Stand-in for Answers' InviteEvent (com.crashlytics.sdk.android:answers, not served).
package com.crashlytics.android.answers;


public class InviteEvent extends AnswersEvent<InviteEvent> {
    public InviteEvent putMethod(String value) {
        return put("method", value);
    }
}
