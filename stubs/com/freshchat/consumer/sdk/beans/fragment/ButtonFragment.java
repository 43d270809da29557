// Stand-in for the Freshchat SDK's ButtonFragment (Freshchat Android SDK, not served): a labelled deeplink button.
package com.freshchat.consumer.sdk.beans.fragment;

public class ButtonFragment extends MessageFragment {
    private String label;
    private String androidUri;

    public String getLabel() {
        return label;
    }

    public String getAndroidUri() {
        return androidUri;
    }
}
