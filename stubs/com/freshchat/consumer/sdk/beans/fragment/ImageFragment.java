// Stand-in for the Freshchat SDK's ImageFragment (Freshchat Android SDK, not served): image URL or path and its size in px.
package com.freshchat.consumer.sdk.beans.fragment;

public class ImageFragment extends MessageFragment {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
