// Stand-in for the Freshchat SDK's LinkUtils (Freshchat Android SDK, not served): links in message text and deeplinks
// of message buttons; FAQ deeplinks are freshchat://faqs... links.
package com.freshchat.consumer.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.widget.TextView;

public class LinkUtils {
    public static void linkifyText(Context context, TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }

    public static boolean isFaqDeeplink(Uri uri) {
        return uri != null && "freshchat".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null
                && uri.getHost().toLowerCase().startsWith("faq");
    }

    public static void openDeeplink(Context context, Uri uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }
}
