/*
 * Restyles tab labels in the cart pager, but only when the fragment's cartTheme flag is set. The
 * newly selected tab's label gets the selected colour and the bold secondary font, and the tab
 * being left gets the unselected colour and the medium font. Both handlers look for a TextView
 * with id text1 inside the tab's custom view and return quietly if either is missing. Reselecting
 * a tab changes nothing.
 */
package app.ui.listeners2;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.CartItemsViewPagerFragment;

import app.util.AppLogger;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class CartItemsTabSelectionListener implements TabLayout.OnTabSelectedListener {
  public final CartItemsViewPagerFragment fragment;

  public CartItemsTabSelectionListener(CartItemsViewPagerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    if (fragment.cartTheme) {
      View customTabView = tab.getCustomView();
      // Tabs without a custom view keep their default styling.
      if (customTabView == null) return;
      TextView textView = (TextView) customTabView.findViewById(R.id.text1);
      if (textView != null) {
        AppLogger.applyTextColor(fragment, R.color.category_tab_unselected_text_clr, textView);
        textView.setTypeface(TypefaceUtils.load(fragment.getActivity().getAssets(),
            "SecondaryFontMedium.ttf"), Typeface.NORMAL);
      }
    }
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    if (fragment.cartTheme) {
      View customTabView = tab.getCustomView();

      if (customTabView == null) return;

      TextView tabOne = (TextView) customTabView.findViewById(R.id.text1);
      if (tabOne != null) {
        AppLogger.applyTextColor(fragment, R.color.category_tab_selected_text_clr, tabOne);
        tabOne.setTypeface(TypefaceUtils.load(fragment.getActivity().getAssets(),
            "SecondaryFontBold.ttf"), Typeface.NORMAL);
      }
    }
  }
}
