/*
 * Builds one cart-items fragment page per order category for a state-saving fragment pager. Each
 * page gets its category, the cart service and the store id, and each tab is titled with its
 * category name in upper case.
 */
package app.adapters;

import app.util.AppLogger;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.auth.marker.CartService;
import app.util.AppUtils;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.views.fragments.CartItemsFragment;

import java.util.Iterator;
import java.util.List;

public class CategoryPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    static {
        AppUtils.createLogTag(CategoryPagerAdapter.class);
    }

    public List<OrderCategory> categories;
    public CartService cartService;
    public Store store;

    public CategoryPagerAdapter(android.support.v4.app.FragmentManager fm, List<OrderCategory> categories,
                                Store store, CartService cartService) {
        super(fm);
        // Null entries are removed from the caller's own list, in place, through the iterator,
        // which is the only way to remove during iteration without an exception; positions, the
        // count and the titles then all refer to the non-null categories.
        Iterator<OrderCategory> iterator = categories.iterator();
        while (iterator.hasNext()) {
            OrderCategory oc = iterator.next();
            if (null == oc) {
                iterator.remove();
            }
        }
        this.categories = categories;
        this.cartService = cartService;
        this.store = store;
    }

    @Override
    public Fragment getItem(int position) {
        OrderCategory orderCategory = categories.get(position);
        final CartItemsFragment f = new CartItemsFragment();
        AppLogger.builder("Creating instance for category=").append(orderCategory.name).append(" and store=").append(store)
                .toString();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("category", orderCategory);
        f.category = orderCategory;
        f.cartTracker = cartService;
        // With no store the page gets store id 0.
        f.storeId = store != null ? store.id : 0;
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A category named Fruits gets the tab title FRUITS.
        return categories.get(position).name.toUpperCase();
    }
}
