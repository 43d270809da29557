// Stand-in for the Freshchat SDK's TextFragment (Freshchat Android SDK, not served): HTML text content.
package com.freshchat.consumer.sdk.beans.fragment;

public class TextFragment extends MessageFragment {
}
