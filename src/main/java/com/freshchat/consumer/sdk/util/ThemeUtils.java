/*
 * Resolves colors and theme attributes to values or resource ids, falling back to defaults instead
 * of throwing. resolveAttribute and resolveAttributeOrWarn funnel into resolveAttributeResourceId,
 * which reads one attribute from the theme or a given style. When the attribute is absent and warn
 * is set, it hands the attribute id to reportMissingAttribute, which looks up its name through
 * getResourceName or the R.attr fields.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.util2.ErrorMessages;

import java.lang.reflect.Field;

@SuppressWarnings("ConstantConditions")
public class ThemeUtils {

  @SuppressWarnings("deprecation")
  public static int resolveColor(Context context, int colorId, int defaultColorId) {
    // If the color is not found, the third argument is returned unchanged as the color value.
    int color = defaultColorId;
    try {
      if (AndroidVersion.isMarshmallowOrLater()) {
        color = context.getResources().getColor(colorId, context.getTheme());
      } else {
        color = context.getResources().getColor(colorId);
      }
    } catch (Resources.NotFoundException notFound) {
      // ignore
    }
    return color;
  }

  public static int resolveAttributeResourceId(
      Context context, int contextStyleRes,
      int resourceAttrId, boolean warn) {
    TypedArray styledAttributes = null;
    try {
      int resourceId = -1;
      // A style of 0 reads the current theme; any other value reads that style's attributes.
      if (contextStyleRes == 0) {
        styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{resourceAttrId});
      } else {
        styledAttributes = context.obtainStyledAttributes(contextStyleRes, new int[]{resourceAttrId});
      }
      if (styledAttributes != null && styledAttributes.getIndexCount() != 0) {
        // -1 means unresolved; it is also returned on any exception.
        resourceId = styledAttributes.getResourceId(0, -1);
      } else if (warn) {
        reportMissingAttribute(context, resourceAttrId);
      }
      return resourceId;
    } catch (Exception e) {
      // return default
    } finally {
      // The TypedArray is recycled on every path, including the early return above.
      if (styledAttributes != null) styledAttributes.recycle();
    }
    return -1;
  }

  public static int resolveAttributeOrWarn(Context context, int resourceAttrId, boolean warn) {
    return resolveAttributeResourceId(context, 0, resourceAttrId, warn);
  }

  public static int resolveAttribute(Context context, int resourceAttrId) {
    return ThemeUtils.resolveAttributeOrWarn(context, resourceAttrId, true);
  }

  public static final void reportMissingAttribute(final Context context, final int resID) {
    String resourceName = ThemeUtils.getResourceName(context, resID);
    if (!StringUtils.isBlank(resourceName)) {
      ErrorMessages.THEME_ATTRIBUTE_MISSING.toString().replace("{{resource_name}}", resourceName);
    } else {
      // With no resource name, the R.attr fields are scanned on a new thread for one whose value
      // equals the id.
      new Thread(new Runnable() {
        @Override
        public void run() {
          Field[] fields = R.attr.class.getFields();
          for (Field f : fields) {
            try {
              if (f.getInt(null) == resID) {
                ErrorMessages.THEME_ATTRIBUTE_MISSING.toString().replace("{{resource_name}}", f.getName());
              }
            } catch (IllegalAccessException ignored) {
            }
          }
        }
      }).start();

    }
  }

  public static String getResourceName(Context context, int resID) {
    String name = "";
    // A null context, an id of 0 or less, or an unknown id gives an empty string.
    if (context != null && resID > 0 && context.getResources() != null) {
      try {
        name = context.getResources().getResourceEntryName(resID);
      } catch (Resources.NotFoundException e) {
        // ignore
      }
    }
    return name;
  }
}
