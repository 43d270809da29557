/*
 * Static helpers over the cart's map of category to item lines. They load the map from cart.ser,
 * sum quantities, prices and tax, copy and flatten it, prune zero-quantity lines and lower one
 * line by a unit. countItems, totalPrice and totalTax return 0 for a null map, and
 * removeEmptyEntries does nothing with one; flattenItems returns null. Cart calls these on its
 * shared map after each change.
 */
package app.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.commons.utils.CartItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CartUtils {
    public static final String TAG;

    static {
        TAG = AppUtils.createLogTag(CartUtils.class);
    }

    /**
     * Only writes the number of lines to the Crashlytics log. items must not be null.
     */
    public static void beginCheckout(List<CartItem> items) {
        Crashlytics.log("Checkout started. # Items:: " + items.size());
    }

    /**
     * Reads back what Cart.save serialised to cart.ser. Cart.getInstance treats a null result as
     * an empty cart.
     */
    public static TreeMap<OrderCategory, ArrayList<CartItem>> loadCart(Context context) {
        return AppUtils.readObjectFromFile(context, "cart.ser", TreeMap.class);
    }

    /**
     * Sums getQuantity over every line rather than counting lines: lines at 2 and 3 give 5. When
     * the sum is 0, the map is cleared as a side effect, so categories holding only zero-quantity
     * lines disappear. A category mapped to null throws NullPointerException.
     */
    public static int countItems(Map<OrderCategory, ArrayList<CartItem>> cartCategoryItems) {
        if (cartCategoryItems == null) {
            return 0;
        }
        Set<OrderCategory> orderCategories = cartCategoryItems.keySet();
        String.format("Counting items for cart having category size [%d]", new Object[]{Integer.valueOf(cartCategoryItems.size())});
        int count = 0;
        for (OrderCategory orderCategory : orderCategories) {
            String message = "Processing item count for category:: " + orderCategory;
            for (CartItem item : cartCategoryItems.get(orderCategory)) {
                new StringBuilder(" Item name : ").append(item.getTitle()).append(" ").append(item.getQuantity()).toString();
                count += item.getQuantity();
            }
        }
        new StringBuilder("Cart count was:: ").append(count).toString();
        if (count == 0) {
            cartCategoryItems.clear();
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    public static TreeMap<OrderCategory, ArrayList<CartItem>> copyCart(Map<OrderCategory, ArrayList<CartItem>> cartCategoryItems) {
        TreeMap<OrderCategory, ArrayList<CartItem>> copy = null;
        try {
            Set<OrderCategory> orderCategories = cartCategoryItems.keySet();
            copy = new TreeMap();
            for (OrderCategory category : orderCategories) {
                copy.put(category, cartCategoryItems.get(category));
            }
        } catch (Exception e) {
            String message = "Failed to cast the cart instance:: " + cartCategoryItems;
            Crashlytics.logException(e);
        }
        return copy;
    }

    public static void removeEmptyEntries(Map<OrderCategory, ArrayList<CartItem>> cartCategoryItems) {
        if (cartCategoryItems == null) {
            return;
        }
        Set<OrderCategory> orderCategories = cartCategoryItems.keySet();
        // Removes through both iterators, because removing from the map or list directly while
        // iterating them would throw ConcurrentModificationException. For example, lines at [0, 2]
        // keep one line, while [0, 0] drop the whole category.
        for (Iterator<OrderCategory> it = orderCategories.iterator(); it.hasNext(); ) {
            OrderCategory category = it.next();
            ArrayList<CartItem> items = cartCategoryItems.get(category);
            Iterator<CartItem> it2 = items.iterator();
            while (it2.hasNext()) {
                if (it2.next().getQuantity() == 0) {
                    it2.remove();
                }
            }
            if (items.size() == 0) {
                it.remove();
            }
        }
    }

    /**
     * Sums price times quantity. The price comes from getNonTaxPrice, or from
     * getDiscountedNonTaxPrice when discounted is true; combos and plain items take the same path.
     * For example, a line priced 12.5 at quantity 2 adds 25. Holding the CartUtils class lock
     * keeps two totalPrice calls from running at once.
     */
    public static float totalPrice(Map<OrderCategory, ArrayList<CartItem>> cartItems, boolean discounted) {
        float total;
        synchronized (CartUtils.class) {
            total = 0;
            if (cartItems != null) {
                Set<OrderCategory> orderCategories = cartItems.keySet();
                for (OrderCategory category : orderCategories) {
                    List<CartItem> items = cartItems.get(category);
                    for (CartItem cartItem : items) {
                        float price;
                        if (cartItem.isCombo()) {
                            if (!discounted) {
                                price = cartItem.getNonTaxPrice();
                            } else {
                                price = cartItem.getDiscountedNonTaxPrice();
                            }
                            String message = "Item:: " + cartItem + " | Price:: " + cartItem.getNonTaxPrice() + " | discounted price:: " + cartItem.getDiscountedNonTaxPrice();
                        } else {
                            if (!discounted) {
                                price = cartItem.getNonTaxPrice();
                            } else {
                                price = cartItem.getDiscountedNonTaxPrice();
                            }
                            String message = "Item:: " + cartItem + " | Price:: " + cartItem.getNonTaxPrice() + " | discounted price:: " + cartItem.getDiscountedNonTaxPrice();
                        }
                        total += price * cartItem.getQuantity();
                        String message = "Current total:: " + total;
                    }
                }
            }
        }
        return total;
    }

    /**
     * Walks the map the same way as totalPrice, but over tax: getTaxAmount or
     * getDiscountedTaxAmount times quantity. For example, tax 1.5 at quantity 4 adds 6.
     */
    public static float totalTax(Map<OrderCategory, ArrayList<CartItem>> cartItems, boolean discounted) {
        float totalTax = 0f;
        if (cartItems == null) return 0;
        Set<OrderCategory> orderCategories = cartItems.keySet();
        for (OrderCategory category : orderCategories) {
            List<CartItem> items = cartItems.get(category);
            for (CartItem cartItem : items) {
                if (!discounted) {
                    totalTax += cartItem.getTaxAmount() * cartItem.getQuantity();
                } else {
                    totalTax += cartItem.getDiscountedTaxAmount() * cartItem.getQuantity();
                }
            }
        }
        return totalTax;
    }

    /**
     * Joins all lines into one new list in map key order. Callers must check the result, because a
     * null map gives null rather than an empty list.
     */
    public static List<CartItem> flattenItems(Map<OrderCategory, ArrayList<CartItem>> cartCategoryItems) {
        if (cartCategoryItems == null) return null;
        List<CartItem> flatList = new ArrayList();
        for (ArrayList<CartItem> list : cartCategoryItems.values()) {
            flatList.addAll(list);
        }
        return flatList;
    }

    /**
     * Finds the first line in the category with the same getId and lowers its quantity by one,
     * dropping the line at zero or less: quantity 1 becomes 0 and the line is removed. Returns
     * that line, or null when no id matches. The category must have a list in the map, or
     * iterator() throws. An emptied list stays in the map for the caller to remove.
     */
    public static CartItem decrementItem(Map<OrderCategory, ArrayList<CartItem>> cartCategoryItems, OrderCategory category, CartItem toDecrement) {
        CartItem hit = null;
        ArrayList<CartItem> itemsForCategory = cartCategoryItems.get(category);
        Iterator<CartItem> iter = itemsForCategory.iterator();
        while (iter.hasNext()) {
            CartItem fromCart = iter.next();
            new StringBuilder("Item to remove: [").append(toDecrement.getId()).append("] || item in list: [").append(fromCart).append("]").toString();
            if (toDecrement.getId() == fromCart.getId()) {
                fromCart.setQuantity(fromCart.getQuantity() - 1);
                hit = fromCart;
                if (fromCart.getQuantity() <= 0) {
                    iter.remove();
                }
                break;
            }
        }
        return hit;
    }
}
