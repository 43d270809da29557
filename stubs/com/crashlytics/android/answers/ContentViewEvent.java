// Stand-in for Answers' ContentViewEvent (com.crashlytics.sdk.android:answers, not served).
package com.crashlytics.android.answers;


public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
    public ContentViewEvent putContentType(String value) {
        return put("content_type", value);
    }

    public ContentViewEvent putContentName(String value) {
        return put("content_name", value);
    }
}
