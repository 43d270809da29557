// Stand-in for the Freshchat SDK's PictureAttachmentActivity (Freshchat Android SDK, not served): the picture viewer,
// started with the picture's path as the intent data.
package com.freshchat.consumer.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PictureAttachmentActivity extends Activity {
    public static Intent createIntent(Context context, String path) {
        return new Intent(context, PictureAttachmentActivity.class).setData(Uri.parse(path));
    }
}
