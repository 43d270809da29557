/*
 * Builds the Android view for one chat message fragment. createView records the parent container,
 * then dispatches on the fragment's runtime type to a builder that inflates the matching layout,
 * fills it and wires tap handling. Text is rendered from HTML and linkified, audio shows its
 * formatted duration, images are sized, loaded and open PictureAttachmentActivity when tapped, and
 * buttons open a deeplink. The builders read the container field, so it must be set before they
 * run.
 */
package com.freshchat.consumer.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.activity.PictureAttachmentActivity;
import com.freshchat.consumer.sdk.beans.fragment.AudioFragment;
import com.freshchat.consumer.sdk.beans.fragment.ButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.ImageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.TextFragment;

public class MessageViewBuilder {
  public final Context context;
  public final ImageSizer imageSizer;
  public final LayoutInflater inflater;
  /**
   * Parent passed to every inflate call with attachToRoot false: it supplies layout parameters,
   * but the new view is not added to it.
   */
  public       ViewGroup      container;

  public MessageViewBuilder(Context context) {
    this.context = context;
    imageSizer = new ImageSizer(context);
    inflater = LayoutInflater.from(context);
  }

  private View createTextView(TextFragment fragment) {
    View view = inflater.inflate(R.layout.freshchat_partial_message_fragment_text, container, false);
    TextView textView = view.findViewById(R.id.freshchat_text);
    // Content is parsed as HTML first, and LinkUtils.linkifyText then runs on the view that holds
    // the result.
    Spanned spanned = Html.fromHtml(fragment.getContent());
    textView.setText(spanned);
    LinkUtils.linkifyText(context, textView);
    return view;
  }

  private View createAudioView(AudioFragment fragment) {
    @SuppressLint("InflateParams") View      view     = inflater.inflate(R.layout.freshchat_partial_message_fragment_audio, container, false);
    View                                     duration = view.findViewById(R.id.freshchat_message_duration);
    view.findViewById(R.id.freshchat_message_play);
    // The duration is written only when the layout's view is a TextView.
    if (duration instanceof TextView) {
      String text = TimeFormat.formatDuration(fragment.getDuration());
      ((TextView) duration).setText(text);
    }
    return view;
  }

  private View createImageView(ImageFragment fragment) {
    String content = fragment.getContent();
    // local paths get a file: scheme
    if (!URLUtil.isNetworkUrl(content)) {
      // For example, /sdcard/a.jpg becomes file:/sdcard/a.jpg, while http and https URLs are kept
      // as they are.
      content = "file:" + content;
    }
    View                                  view     = inflater.inflate(R.layout.freshchat_partial_message_fragment_image, container, false);
    ImageView                             imageView = view.findViewById(R.id.freshchat_image);
    String                path          = content;
    // The size from imageSizer is applied to the view and is also the loader's resize target, so
    // the decoded image matches the view.
    Point                                 size      = imageSizer.computeSize(fragment.getWidth(), fragment.getHeight());
    int width = size.x;
    int height = size.y;
    imageSizer.applySize(imageView, size);
    ImageLoader.getInstance(context).loadPath(path).resize(width, height).into(imageView);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The viewer gets the same adjusted path, file: prefix included.
        Intent intent = PictureAttachmentActivity.createIntent(context, path);
        context.startActivity(intent);
      }
    });
    return view;
  }

  public View createButtonView(ButtonFragment fragment) {
    View view = inflater.inflate(R.layout.freshchat_partial_message_fragment_button, container, false);
    View buttonView = view.findViewById(R.id.freshchat_button);
    String          uri = null;
    // The Android-specific URI wins over the content; if both are blank the deeplink stays null
    // and taps do nothing.
    if (StringUtils.isNotBlank(fragment.getAndroidUri())) {
      uri = fragment.getAndroidUri();
    } else if (StringUtils.isNotBlank(fragment.getContent())) {
      uri = fragment.getContent();
    }
    final Uri deeplink = StringUtils.isNotBlank(uri) ? Uri.parse(uri) : null;
    if (buttonView  instanceof TextView) {
      TextView button = (TextView) buttonView;
      String   text   = null;
      // An FAQ deeplink always shows the fixed FAQ string, ignoring the fragment's label; other
      // buttons use the label or a default string.
      if (LinkUtils.isFaqDeeplink(deeplink)) {
        text = context.getString(R.string.freshchat_chat_deeplink_faq);
      } else {
        text = StringUtils.isNotBlank(fragment.getLabel()) ? fragment.getLabel() :
            context.getString(R.string.freshchat_chat_deeplink);
      }
      button.setText(text);
    }
    buttonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (deeplink != null) {
          LinkUtils.openDeeplink(context, deeplink);
        }
      }
    });
    return view;
  }

  public void setContainer(ViewGroup container) {
    this.container = container;
  }


  /**
   * Fragments of any other type, and a null fragment, return null, so callers must handle a
   * missing view.
   */
  public View createView(ViewGroup container, MessageFragment fragment) {
    this.setContainer(container);
    if (fragment instanceof TextFragment) {
      return createTextView((TextFragment) fragment);
    } else if (fragment instanceof AudioFragment) {
      return createAudioView((AudioFragment) fragment);
    } else if (fragment instanceof ImageFragment) {
      return createImageView((ImageFragment) fragment);
    } else if (fragment instanceof ButtonFragment) {
      return createButtonView((ButtonFragment) fragment);
    } else {
      // other fragment types have no view
      return null;
    }
  }
}
