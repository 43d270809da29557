// Stand-in for Answers' SearchEvent (com.crashlytics.sdk.android:answers, not served).
package com.crashlytics.android.answers;


public class SearchEvent extends AnswersEvent<SearchEvent> {
    public SearchEvent putQuery(String value) {
        return put("query", value);
    }
}
