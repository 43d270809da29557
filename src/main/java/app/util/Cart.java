/*
 * Keeps the shopping cart as one shared instance: a TreeMap from category to item lines, a cached
 * total quantity, the current order and the earliest pre-order start time. getInstance builds that
 * instance from the saved cart file and clears it once it has gone untouched for over two hours.
 * addItem and removeItem change the map, recount quantities, stamp lastUpdated and post a
 * CartChangeEvent on the shared bus. save and release write the map back to the file, or delete
 * the file when the count is zero. Most methods read and write the static instance rather than
 * this, while order is kept on the object itself.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.auth.marker.CartService;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.utils.CartItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Cart implements CartService {

    public static final String TAG;
    public static Cart instance;
    /**
     * Maps each category to its cart lines. The TreeMap is built without a comparator, so
     * OrderCategory keys must be Comparable.
     */
    public TreeMap<OrderCategory, ArrayList<CartItem>> items;
    public Order order;
    /**
     * Sum of getQuantity over all lines, recomputed by CartUtils.countItems after each change.
     * When it is zero, save deletes the file.
     */
    public int itemCount = 0;
    /**
     * Time in ms of the last add or remove, or of creation. It drives the two-hour expiry in
     * getInstance.
     */
    public long lastUpdated = 0;
    /**
     * Earliest pre-order start time in ms among the added items. Zero means there is no pre-order.
     */
    public long preOrderStartTime = 0;

    static {
        TAG = AppUtils.createLogTag(Cart.class);
    }

    /**
     * Synchronized so that only one instance is created. A fresh instance gets lastUpdated = now,
     * so the expiry check cannot fire on the call that loads it. A null result from loadCart is
     * replaced by an empty map; otherwise the count is recomputed from the loaded lines.
     */
    public static synchronized Cart getInstance() {
        Context appContext = BaseApplication.appContext;
        if (instance == null) {
            instance = new Cart();
            instance.items = CartUtils.loadCart(appContext);
            instance.lastUpdated = System.currentTimeMillis();
            if (instance.items == null) {
                instance.items = new TreeMap();
            } else {
                instance.itemCount = CartUtils.countItems(instance.items);
            }
        }
        // more than 2 hrs should clear cart
        if (System.currentTimeMillis() - instance.lastUpdated > 1000 * 60 * 60 * 2) {
            instance.clearCart(appContext);
        }
        // Cart.class is registered with the shared bus each time the instance is handed out.
        // release unregisters it and ignores any exception from unregister.
        EventBusHolder.bus.register(Cart.class);
        return instance;
    }

    public void release(Context context) {
        try {
            EventBusHolder.bus.unregister(Cart.class);
        } catch (Exception e) {
        }
        // Drops the order and persists the items so a later getInstance can reload them. The
        // shared instance itself stays in memory.
        order = null;
        save(context);
    }

    public void save(Context context) {
        // With a zero count, the saved file is removed and the map is replaced by an empty one, so
        // no empty cart is written. Otherwise the whole map is serialised to cart.ser.
        if (instance.itemCount == 0) {
            AppUtils.deleteFileIfExists(context, "cart.ser");
            instance.items = new TreeMap();
            return;
        }
        AppUtils.serialiseToFile(context, instance.items, "cart.ser");
    }

    /**
     * Empties the map in place, so anyone holding the map from getItems also sees it empty. The
     * posted event has reset set, which lets listeners tell a full clear from an ordinary change.
     */
    public void clearCart(Context context) {
        instance.items.clear();
        instance.itemCount = 0;
        order = null;
        AppUtils.deleteFileIfExists(context, "cart.ser");
        CartChangeEvent e = new CartChangeEvent(instance.items, instance.itemCount, Cart.class);
        e.reset = true;
        EventBusHolder.bus.post(e);
    }

    public TreeMap<OrderCategory, ArrayList<CartItem>> getItems() {
        return instance.items;
    }

    public int getItemCount() {
        return this.instance.itemCount;
    }

    /**
     * Creates an empty Order on first use, so this never returns null. A setOrder(null) is undone
     * on the next call.
     */
    public Order getOrder() {
        if (this.order == null) {
            this.order = new Order();
        }
        return this.order;
    }

    public void recountItems() {
        instance.itemCount = CartUtils.countItems(instance.items);
    }

    /**
     * Returns the undiscounted total: price times quantity plus tax times quantity over all lines.
     * For example, one line priced 100 with tax 5 at quantity 2 gives 200 + 10 = 210.
     */
    public float getTotal() {
        return CartUtils.totalPrice(instance.items, false) + CartUtils.totalTax(instance.items, false);
    }

    /**
     * Only deletes the saved file. The items in memory stay until the next save rewrites it.
     */
    public void markInfoSeen(Context context) {
        AppUtils.deleteFileIfExists(context, "cart.ser");
    }

    /**
     * allowExisting becomes true when it is omitted, null or true; only an explicit false is kept.
     * With false, the call throws whenever the items map is non-null.
     */
    public void addItem(OrderCategory category, CartItem item, boolean... allowExisting) throws Exception {
        new StringBuilder("category name : ").append(category.name).append(" id: ").append(category.id).append(" isCombo : ").append(item.isCombo()).toString();
        if (allowExisting == null || allowExisting.length == 0 || allowExisting[0]) {
            allowExisting = new boolean[]{true};
        } else {
            allowExisting = new boolean[]{false};
        }

        String.format("Add item [%s] to category [%s]", new Object[]{item, category});
        if (this.instance.items != null && !allowExisting[0]) {
            throw new Exception("Cart already exists");
        }

        // Keeps the earliest pre-order time. With 5000 stored and an item at 3000, 5000 is after
        // 3000, so 3000 is stored. An item at 8000 changes nothing.
        if (item.getPreOrderStartTime() != null && item.getPreOrderStartTime() != 0) {
            new StringBuilder("Got item to pre-order. Pre-order start time:: ").append(item.getPreOrderStartTime()).toString();
            if (instance.preOrderStartTime == 0) {
                instance.preOrderStartTime = item.getPreOrderStartTime();
            } else if (new Date(instance.preOrderStartTime).after(new Date(item.getPreOrderStartTime()))) {
                instance.preOrderStartTime = item.getPreOrderStartTime();
            }
        }

        // A plain item without options is replaced by the result of OrderItem.selectiveClone, with
        // the caller's quantity set on it.
        if (!item.isCombo()) {
            OrderItem i = (OrderItem) item;
            if (!i.hasOptions()) {
                int quantity = i.quantity;
                item = OrderItem.selectiveClone(i);
                item.setQuantity(quantity);
                new StringBuilder(" not combo and not has options so inc count ").append(i.quantity).toString();
            }
        }

        ArrayList<CartItem> list = instance.items.get(category);
        // this is a new category. no cart items present
        if (list == null) {
            list = new ArrayList();
            instance.items.put(category, list);
        }
        // this item exists as per a hashcode/equals check
        else {
            // A line equal by hash is removed before the new one is appended, so a plain item
            // keeps one line per hash. If the item had options and now has none, its quantity
            // becomes the removed line's quantity plus one: 2 in the cart gives 3. Combos are not
            // removed here, so an equal combo is added as another line.
            if (AppUtils.containsByHash(list, item)) {
                if (!item.isCombo()) {
                    OrderItem i = (OrderItem) item;
                    OrderItem removedFromCart;
                    removedFromCart = (OrderItem) AppUtils.removeByHash(list, item, i.hasOptions());
                    if (i.hadOptions && !i.hasOptions()) {
                        i.quantity = removedFromCart.quantity + 1;
                    }
                }
            }
        }

        list.add(item);

        // The count is recomputed from the map instead of incremented, because a replaced line can
        // change the total by any amount.
        instance.itemCount = CartUtils.countItems(instance.items);
        this.instance.lastUpdated = System.currentTimeMillis();
        new StringBuilder("Item added. Cart count=").append(instance.itemCount).toString();

        EventBusHolder.bus.post(new CartChangeEvent(instance.items, instance.itemCount, Cart.class));
    }

    public boolean hasPreOrder() {
        return instance.preOrderStartTime != 0;
    }

    /**
     * Concatenates the lines in category order into a new list. The CartItem objects themselves
     * are shared with the cart.
     */
    public ArrayList<CartItem> getAllItems() {
        ArrayList<CartItem> itemArrayList = new ArrayList();
        for (Map.Entry<OrderCategory, ArrayList<CartItem>> itemss : getItems().entrySet()) {
            itemArrayList.addAll((ArrayList) itemss.getValue());
        }
        return itemArrayList;
    }

    @SuppressWarnings("unchecked")
    public void removeItem(OrderCategory category, CartItem item) {
        String.format("Remove item [%s] from category [%s]", new Object[]{item, category});

        // Presence is checked by hash, but CartUtils.decrementItem then matches by id and lowers
        // that line by one, dropping it at zero. A category left empty is removed from the map.
        List<CartItem> items = instance.items.get(category);
        if (items == null) {
            Log.w(TAG, "Cannot remove item. No items for category:: " + category + " found.");
        } else if (AppUtils.containsByHash(items, item)) {
            String message = "Proceeding to remove item [" + item + "] from category [" + category + "]";
            CartUtils.decrementItem(instance.items, category, item);
            if (items.size() == 0) {
                instance.items.remove(category);
            }
            instance.itemCount = CartUtils.countItems(instance.items);
            this.instance.lastUpdated = System.currentTimeMillis();
            new StringBuilder("Item removed. Current cart count=").append(instance.itemCount).toString();
            EventBusHolder.bus.post(new CartChangeEvent(instance.items, instance.itemCount, Cart.class));
        } else {
            Log.w(TAG, "Cannot remove item. Item not present for category.");
        }
        // countItems also clears the map when the total is zero. The order is then reset to a
        // fresh Order, even when this call removed nothing.
        if (CartUtils.countItems(instance.items) == 0) {
            order = new Order();
        }
    }

    /**
     * Adds the cart's quantities onto matching entries of latestItems, found by hash, for one
     * category or for all when category is null. For example, a cart line at 2 and the same item
     * in latestItems at 1 gives 3. Cart lines with quantity zero or less are only logged. When the
     * given category has no lines, every entry in latestItems is set to 0 instead.
     */
    public void mergeQuantities(OrderCategory category, List<CartItem> latestItems) {
        if (instance.items == null) return;
        List<CartItem> currentItems;
        if (category != null) {
            currentItems = instance.items.get(category);
        } else {
            currentItems = CartUtils.flattenItems(instance.items);
        }
        if (currentItems != null) {
            for (CartItem item : currentItems) {
                if (item.getQuantity() > 0) {
                    CartItem findByHashCode = AppUtils.findByHashCode(latestItems, item);
                    if (findByHashCode != null) {
                        findByHashCode.setQuantity(findByHashCode.getQuantity() + item.getQuantity());
                    }
                } else {
                    Log.w(TAG, "Item found in cart which is no longer present in full item list:: " + item);
                }
            }
            return;
        }
        for (CartItem item2 : latestItems) {
            item2.setQuantity(0);
        }
    }

    public boolean hasItems() {
        return instance.itemCount > 0;
    }

    public synchronized void setOrder(Order carOrder) {
        order = carOrder;
    }
}
