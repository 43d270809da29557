/*
 * Binds each CartItem into a reusable row_cart_item view and turns taps on that row into cart,
 * like and navigation actions. getView fills the row fresh on every call and attaches one
 * RowClickListener, which routes the tap by view id to openItem, toggleLike, removeItem or
 * addItem. Cart changes go to the shared Cart singleton, then notifyDataSetChanged redraws the
 * rows and an analytics event is sent. Likes are changed locally at once, without waiting for the
 * server. addItem is allowed only when storeSelected is true; that flag is set in the constructor
 * and can be set again through notifyItemsLoaded.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.events.ItemLikeLocallyEvent;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;
import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;
import com.quavarex.whitelabel.base.views.activities.OrderComboActivity;
import com.quavarex.whitelabel.commons.utils.CartItem;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;
import app.util.GlideApp;

import java.util.List;

/**
 * Item rows of a category list or of search results. A row opens the item (or the combo screen),
 * steps its quantity in the cart, likes it, and sends items with option groups to the options
 * screen through the host fragment (request 9876), which adds the returned item.
 */
public class CartItemsAdapter extends ArrayAdapter<CartItem> {
    /**
     * Used to inflate rows, start screens, show toasts and read shared preferences, so it must
     * outlive the adapter's use.
     */
    public final Activity activity;
    /**
     * Only needed when addItem reaches an item with option groups: the options screen is started
     * through it so that its result comes back to this fragment.
     */
    public final Fragment fragment;
    /**
     * The adapter's own list, under both names its hosts use.
     */
    public final List<CartItem> items;
    public final List<CartItem> cartItems;
    /**
     * May be null; then categoryOf falls back to each item's own category, for the cart, the
     * details screen and analytics alike.
     */
    public final OrderCategory category;
    public final String screenName;
    public final LayoutInflater inflater;
    /**
     * The app-wide cart; addItem and removeItem change it directly.
     */
    public final Cart cart = Cart.getInstance();
    public final FirebaseRemoteConfig appConfig = FirebaseRemoteConfig.getInstance();
    /**
     * Read once from remote config here, so a config value fetched later does not reach an adapter
     * that already exists.
     */
    public final String currencySymbol;
    /**
     * Checked only by addItem; removeItem and toggleLike do not look at it.
     */
    public boolean storeSelected;

    public CartItemsAdapter(Activity activity, Fragment fragment, List<CartItem> items, OrderCategory category, String screenName) {
        // The same list object is handed to ArrayAdapter, so getItem and getCount read the list
        // this adapter keeps as items and cartItems.
        super(activity, R.layout.row_cart_item, items);
        this.activity = activity;
        this.fragment = fragment;
        this.items = items;
        this.cartItems = items;
        this.category = category;
        this.screenName = screenName;
        this.inflater = activity.getLayoutInflater();
        this.currencySymbol = appConfig.getString("lbl_currency_symbol");
        // Sets storeSelected for the first time; without this call it would stay false and every
        // add would be refused.
        notifyItemsLoaded();
    }

    /**
     * Items are loaded again when the store changes, so whether a store is chosen is read anew.
     */
    public void notifyItemsLoaded() {
        // Only whether the key exists matters, not its value.
        storeSelected = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE).contains("store_id");
    }

    /**
     * Search results have no list category: each item's own category is used.
     */
    public OrderCategory categoryOf(CartItem item) {
        // A non-null list category always wins over the item's own category.
        return category != null ? category : item.getCategory();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep the last item's visibilities and listeners, so every view below is
        // set on each call, not only on fresh inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.row_cart_item, parent, false);
        }
        CartItem item = getItem(position);
        // While Glide loads the image, the recycled image view may still show the previous
        // picture; the broken_link drawable replaces it when loading fails.
        GlideApp.with(activity).load(item.getImgUrl()).error(R.drawable.broken_link).into((ImageView) view.findViewById(R.id.order_item_image));
        ((TextView) view.findViewById(R.id.item_name)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.price_desc)).setText(item.getPriceDesc() == null ? "" : Html.fromHtml(item.getPriceDesc()));
        // Free items with option groups are priced on customization.
        boolean customize = item.getPrice() == 0f && !item.isCombo() && ((OrderItem) item).hasOptions();
        ((TextView) view.findViewById(R.id.item_price)).setText(customize ? activity.getString(R.string.option_group_customize_string) : currencySymbol + " " + item.getPrice());

        ImageView foodType = view.findViewById(R.id.food_type);
        // Food types 1, 2 and 3 map to the three drawables; any other value gives 0. For example,
        // type 4 clears the image through setImageResource(0) and hides the view.
        int foodTypeIcon = item.getFoodType() == 1 ? R.drawable.veg : item.getFoodType() == 2 ? R.drawable.non_veg : item.getFoodType() == 3 ? R.drawable.eggetarian : 0;
        foodType.setImageResource(foodTypeIcon);
        foodType.setVisibility(foodTypeIcon == 0 ? View.GONE : View.VISIBLE);

        // The two like views are always set opposite, so exactly one is shown.
        view.findViewById(R.id.item_liked).setVisibility(item.isUserLiked() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.item_no_like).setVisibility(item.isUserLiked() ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.item_likes)).setText(activity.getResources().getQuantityString(R.plurals.likes, item.getLikesCount(), item.getLikesCount()));

        // Only a stock of exactly 0 is out of stock; -1 is unlimited.
        boolean noStock = item.getCurrentStock() == 0;
        ((TextView) view.findViewById(R.id.no_stock_text)).setText(appConfig.getString("lbl_out_of_stock"));
        // Out-of-stock rows show the overlay and hide the quantity controls, so add and remove
        // cannot be tapped there.
        view.findViewById(R.id.no_stock_overlay).setVisibility(noStock ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.qty_controls).setVisibility(noStock ? View.GONE : View.VISIBLE);

        int quantity = item.getQuantity();
        ((TextView) view.findViewById(R.id.quantity_txt)).setText(String.valueOf(quantity));
        // A quantity of 0 or less shows the add view; 1 or more shows the stepper with the count.
        view.findViewById(R.id.cart_item_with_no_qty).setVisibility(quantity > 0 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.cart_item_with_qty).setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);

        // A new listener is made on every bind, so a recycled view acts on the item it now shows,
        // not on the one it showed before.
        RowClickListener listener = new RowClickListener(item);
        view.findViewById(R.id.item_card).setOnClickListener(listener);
        view.findViewById(R.id.likes_layout).setOnClickListener(listener);
        // Both the add view and bttn_add fall into the listener's default branch, which calls
        // addItem.
        view.findViewById(R.id.cart_item_with_no_qty).setOnClickListener(listener);
        view.findViewById(R.id.bttn_add).setOnClickListener(listener);
        view.findViewById(R.id.bttn_remove).setOnClickListener(listener);
        return view;
    }

    /**
     * Combos pass only the item to the combo screen. Other items also pass their category, which
     * the list or the item itself supplies.
     */
    public void openItem(CartItem item) {
        if (item.isCombo()) {
            activity.startActivity(new Intent(activity, OrderComboActivity.class).putExtra("combo_item", item));
            return;
        }
        Intent intent = new Intent(activity, ItemDetailsActivity.class);
        intent.putExtra("order_item", item);
        intent.putExtra("item_category", categoryOf(item));
        activity.startActivity(intent);
    }

    /**
     * Adds one unit, unless no store is chosen or the stock (when restricted) is used up. Combos are
     * built on the combo screen, items with option groups on the options screen.
     */
    public void addItem(CartItem item) {
        // The checks run in this order: store, combo, stock, option groups; only an item that
        // passes all four is added directly.
        if (!storeSelected) {
            Toast.makeText(activity, R.string.item_detail_screen_no_store_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // A combo is never added from the row; tapping add opens the combo screen, just like
        // tapping the card.
        if (item.isCombo()) {
            openItem(item);
            return;
        }
        // The new quantity is one more than the current one, except that a negative quantity gives
        // 0. For example, 2 gives 3 and -1 gives 0.
        int quantity = item.getQuantity() < 0 ? 0 : item.getQuantity() + 1;
        // The stock limit applies only when the remote flag is on and the stock is not -1. For
        // example, with a stock of 3 and a quantity of 3, the new value 4 shows a toast ending in
        // 3 and nothing changes.
        if (appConfig.getBoolean("item_qty_restrict_to_curent_stock") && item.getCurrentStock() != -1 && quantity > item.getCurrentStock()) {
            Toast.makeText(activity, activity.getString(R.string.current_stock_limited_to) + item.getCurrentStock(), Toast.LENGTH_LONG).show();
            return;
        }
        // Every item that is not a combo is expected to be an OrderItem here; any other subtype
        // would throw ClassCastException.
        OrderItem orderItem = (OrderItem) item;
        // For an item with option groups, neither the item's quantity nor the cart is changed
        // here; that is left to the fragment's result handling.
        if (orderItem.hasOptions()) {
            Intent intent = new Intent(activity, ItemOptionsActivity.class);
            intent.putExtra("option_group", orderItem.optionGroups);
            intent.putExtra("item", OrderItem.selectiveClone(orderItem));
            fragment.startActivityForResult(intent, 9876);
            return;
        }
        // The quantity is set before the cart call so the cart receives the item with its new
        // count.
        item.setQuantity(quantity);
        try {
            cart.addItem(categoryOf(item), item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Redrawing switches the row from the add view to the stepper once the quantity reaches 1.
        notifyDataSetChanged();
        AnalyticsHub.track("ADD_TO_CART", AppUtils.mapOf("order_item", item, "category_name", categoryOf(item).name, "quantity", quantity, "screen_name", screenName));
    }

    public void removeItem(CartItem item) {
        // There is no floor on the quantity here. For example, 1 becomes 0, and the next bind
        // shows the add view again.
        item.setQuantity(item.getQuantity() - 1);
        cart.removeItem(categoryOf(item), item);
        notifyDataSetChanged();
        AnalyticsHub.track("REMOVED_FROM_CART", AppUtils.mapOf("order_item", item, "category_name", categoryOf(item).name, "screen_name", screenName));
    }

    public void toggleLike(CartItem item) {
        // Without a logged-in user, only a toast is shown; neither the server nor local state is
        // changed.
        if (!AppUtils.isUserLoggedIn(activity)) {
            Toast.makeText(activity, R.string.user_login_prompt_alert_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The new state is the opposite of the shown one, so each tap flips it.
        boolean like = !item.isUserLiked();
        UserInfoApiService.requestLikeItem(AppUtils.getAuthHeader(activity, true), item.getId(), like);
        item.setUserLiked(like);
        // Counts change by one and never go below 0. For example, liking at 5 gives 6, and
        // unliking at 0 stays at 0.
        item.setLikesCount(like ? item.getLikesCount() + 1 : Math.max(0, item.getLikesCount() - 1));
        notifyDataSetChanged();
        // Tells other subscribers about the changed item so they can show the same like state
        // without asking the server.
        EventBusHolder.bus.post(new ItemLikeLocallyEvent(item));
        AnalyticsHub.track(like ? "item-liked" : "item-unliked", AppUtils.mapOf("item_title", item.getTitle()));
    }

    public class RowClickListener implements View.OnClickListener {
        /**
         * The item is fixed when the listener is made, at bind time.
         */
        public final CartItem item;

        public RowClickListener(CartItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Only item_card, likes_layout and bttn_remove have their own branch; a tap on any
            // other view this listener is attached to adds the item.
            int id = v.getId();
            if (id == R.id.item_card) {
                openItem(item);
            } else if (id == R.id.likes_layout) {
                toggleLike(item);
            } else if (id == R.id.bttn_remove) {
                removeItem(item);
            } else {
                addItem(item);
            }
        }
    }
}
