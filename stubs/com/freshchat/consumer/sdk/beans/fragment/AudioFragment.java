// Stand-in for the Freshchat SDK's AudioFragment (Freshchat Android SDK, not served): an audio clip, duration in seconds.
package com.freshchat.consumer.sdk.beans.fragment;

public class AudioFragment extends MessageFragment {
    private long duration;

    public long getDuration() {
        return duration;
    }
}
