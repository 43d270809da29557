/*
 * Shows one menu item's details and lets the user add it to or remove it from the shared cart. The
 * item comes either serialized in the launch intent, or as an id from a pending intent or an app
 * link, which is fetched through OrderingApiService. The reply comes back on the Otto bus to
 * handleItemDetailsResponse, which rebinds the views through bindItemDetails. The activity stays
 * registered on the bus from onCreate to onDestroy, and isResumed and awaitedItemId decide which
 * incoming events it acts on. Items with option groups go through ItemOptionsActivity and return
 * via onActivityResult before they reach the cart, while plain items are counted up or down here
 * directly.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.base.models.events.FetchItemDetailsEvent;
import com.quavarex.whitelabel.base.models.events.RecommendedItemEvent;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.adapters.DetailRecommendedItemAdapter;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.utils.CartItem;

import com.squareup.otto.Subscribe;
import app.util.GlideApp;
import com.google.gson.Gson;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.analytics.AnalyticsHub;
import app.ui.listeners.ItemDetailsOffsetListener;
import app.ui.listeners.LikeAnimationListener;
import app.ui.listeners.LikeClickListener;
import app.ui.listeners.CheckoutClickListener;
import app.ui.listeners.ItemDetailsClickListener;
import app.ui.listeners.ItemDetailsRetryListener;
import app.ui.listeners.ItemDetailsSecondClickListener;
import app.ui.listeners.ItemDetailsLoginListener;
import app.ui.listeners.ItemDetailsDismissListener;
import app.ui.listeners.ItemDetailsImageLoadListener;
import app.ui.listeners.ItemDetailsMapListener;
import app.auth.marker.CartService;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;
import app.util.CartResetter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ItemDetailsActivity extends AppCompatActivity implements DetailRecommendedItemAdapter.OnItemClickListener {

    /**
     * Log tag, used when onOptionsItemSelected meets an unknown menu id.
     */
    public String TAG = AppUtils.createLogTag(ItemDetailsActivity.class);

    @BindView(R.id.item_details_toolbar) public Toolbar _toolbar;
    @BindView(R.id.item_details_img) public ImageView _itemImg;
    @BindView(R.id.item_details_toolbar_txt) public TextView _toolbarTxt;
    @BindView(R.id.item_details_layout) public LinearLayout _itemDetailsLayout;
    @BindView(R.id.item_detail_app_bar) public AppBarLayout _appbarLayout;
    @BindView(R.id.cart_lay) public LinearLayout _checkoutBottomBar;
    @BindView(R.id.item_details_collapse_toolbar) public CollapsingToolbarLayout _collapseToolbar;
    @BindView(R.id.item_detail_name) public TextView _name;
    @BindView(R.id.item_detail_price) public TextView _price;
    @BindView(R.id.item_details_description) public TextView _description;
    @BindView(R.id.item_details_price_desc) public TextView _priceDescription;
    @BindView(R.id.item_details_veg) public ImageView _foodType;
    @BindView(R.id.item_details_description_head) public TextView _descriptionHead;
    @BindView(R.id.item_details_no_stock_text) public TextView _noStockTxtView;
    @BindView(R.id.item_details_no_stock_overlay) public LinearLayout _noStockContainer;
    @BindView(R.id.item_detail_cart_item_with_qty) public LinearLayout _quantityLinearLayout;
    @BindView(R.id.item_detail_cart_item_with_no_qty) public LinearLayout _noQuantityLinearLayout;
    @BindView(R.id.quantity_txt) public TextView _quantityText;
    @BindView(R.id.bttn_remove) public ImageView _removeFromCartButton;
    @BindView(R.id.bttn_add) public ImageView _addToCartButton;
    @BindView(R.id.recommended_item_card) public CardView _recommendedCardView;
    @BindView(R.id.recommended_recycler_view) public RecyclerView _recommendedRecyclerView;
    @BindView(R.id.cart_item_count) public TextView _addToCartQuantity;
    @BindView(R.id.error_loading) public TextView _errorLoading;
    @BindView(R.id.item_detail_category) public TextView _category;
    @BindView(R.id.progress) public ProgressBar _progressBar;
    @BindView(R.id.likes_layout) public LinearLayout _likesLayout;
    @BindView(R.id.item_detail_like) public ImageView _likes;
    @BindView(R.id.special_instructions) public EditText _specialInstructions;
    @BindView(R.id.item_detail_likes_number) public TextView _likesCount;

    /**
     * Preferences file "shared_pref.no_session"; only its "store_id" key is read here, in
     * onCreate.
     */
    public SharedPreferences sharedPreferences;
    public CartService cart;
    public Cart cartService;

    /**
     * The item on screen, null until the intent or a fetch supplies it and replaced whole by each
     * successful fetch. Its quantity is what the quantity views show and what addToCart and
     * removeFromCart step up or down.
     */
    public OrderItem orderItem;
    public String currencySymbol;
    public DetailRecommendedItemAdapter recommendedAdapter;

    public boolean isAltTheme;
    /**
     * Formats the pre-order start time in bindItemDetails, for example as 9:05 PM, using the
     * device locale's AM/PM text.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm aa", Locale.getDefault());
    public FirebaseRemoteConfig appConfig = FirebaseRemoteConfig.getInstance();

    /**
     * The pattern "#" prints no fraction digits, so prices are shown rounded to whole units; for
     * example 119.6 is shown as "120".
     */
    public DecimalFormat priceFormat = new DecimalFormat("#");
    /**
     * Set in onResume and cleared in onPause; recommended-item and unauthorized events are ignored
     * while it is false.
     */
    public boolean isResumed;
    /**
     * Id of the item whose details are being fetched, or -1 when no fetch is pending.
     * handleItemDetailsResponse accepts only a reply for this id and then resets it to -1.
     */
    public int awaitedItemId = -1;
    /**
     * Items returned from the options screen that wait to be added to the cart.
     */
    public ArrayList<OrderItem> selectedOptionItems = new ArrayList<>();
    /**
     * Store used for item and recommendation requests; stays null until a saved store id or a
     * store change event provides one.
     */
    public Integer storeId = null;
    /**
     * Category passed in the launch intent; when it is null, the item's own category is used for
     * analytics and cart calls.
     */
    public OrderCategory category = null;
    /**
     * True once a bind has found a landscape image URL on the current item.
     */
    public boolean hasLandscapeImage = false;
    /**
     * Gates addToCart: without a store, the user is asked to pick a location instead of adding.
     */
    public boolean isStoreSelected = false;

    @Override public void attachBaseContext(Context newBase) {
        // The locale wrapping comes first and the Calligraphy wrapper goes around it, so the
        // activity gets both the chosen locale and the font injection.
        Context context = BaseApplication.localeManager.wrapContext(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    public final void bindItemDetails() {

        // Binding can be reached from a late fetch reply, so a finishing activity or a missing
        // item leaves the views untouched.
        if (isFinishing() || orderItem == null) {
            return;
        }

        if (!hasLandscapeImage) {
            loadItemImage();
        }

        // A quantity of zero shows the add prompt; any other quantity shows the stepper with the
        // count, for example 2 shows "2".
        if (orderItem.getQuantity() == 0) {
            _noQuantityLinearLayout.setVisibility(View.VISIBLE);
            _quantityLinearLayout.setVisibility(View.GONE);
        } else {
            String quantityTxt;
            quantityTxt = "" + orderItem.getQuantity();
            _noQuantityLinearLayout.setVisibility(View.GONE);
            _quantityLinearLayout.setVisibility(View.VISIBLE);
            _quantityText.setText(quantityTxt);
        }

        if (orderItem.getImgLandscapeUrl() != null) {
            hasLandscapeImage = true;
            loadItemImage();
        } else {
            hasLandscapeImage = false;
        }

        _name.setText(orderItem.getTitle());
        _collapseToolbar.setTitle(orderItem.getTitle());
        _appbarLayout.addOnOffsetChangedListener(new ItemDetailsOffsetListener(this));

        // The item's food type selects the veg or non-veg marker; any other type hides the marker.
        CartItem.FoodType foodType = CartItem.FoodType.getTypeFor(orderItem.getFoodType());
        switch (foodType) {
            case VEG:_foodType.setVisibility(View.VISIBLE); _foodType.setImageResource(R.drawable.veg);
                break;
            case NON_VEG:_foodType.setVisibility(View.VISIBLE); _foodType.setImageResource(R.drawable.non_veg);
                break;
            default:_foodType.setVisibility(View.GONE);
        }

        // getQuantityString picks the plural form by the like count and puts the same count into
        // the text.
        _likesCount.setText(getResources().getQuantityString(R.plurals.likes, orderItem.getLikesCount(), orderItem.getLikesCount()));
        // Only the liked state sets a drawable here; an item that is not liked keeps the drawable
        // from the layout.
        if (orderItem.isUserLiked()) {
            _likes.setImageDrawable(getResources().getDrawable(R.drawable.liked));
        }

        // Builds the label from the category and sub-category joined by a bullet, for example
        // "Drinks • Juices". With only a sub-category the label starts with the bullet, and a
        // blank result leaves the view's text unchanged.
        String theCat = "";
        if (orderItem.getCategory() != null && !AppUtils.isEmptyOrBlank(orderItem.getCategory().name, true)) {
            theCat = orderItem.getCategory().name;
        }

        if (orderItem.getSubCategory() != null && !AppUtils.isEmptyOrBlank(orderItem.getSubCategory().name, true)) {
            theCat = theCat + " \u2022 " + orderItem.getSubCategory().name;
        }

        if (!AppUtils.isEmptyOrBlank(theCat, true)) {
            _category.setText(theCat);
        }

        // Combos and items without option groups show just the symbol and the rounded base price,
        // for example "<symbol> 120". Items with option groups and a price above 0 get the
        // item_detail_price_text string in front. Otherwise the price is hidden.
        String price = getString(R.string.item_detail_price_text);
        if (orderItem.isCombo()) {
            price = currencySymbol + " " + priceFormat.format(orderItem.getNonTaxPrice());
            _price.setText(price);
            _price.setVisibility(View.VISIBLE);
        } else if (orderItem.optionGroups == null || orderItem.optionGroups.size() == 0) {
            price = currencySymbol + " " + priceFormat.format(orderItem.getNonTaxPrice());
            _price.setText(price);
            _price.setVisibility(View.VISIBLE);
        } else if (orderItem.getPrice() > 0){
            price = String.format("%s %s %s", price, currencySymbol, priceFormat.format(orderItem.getNonTaxPrice()));
            _price.setText(price);
        } else {
            _price.setVisibility(View.GONE);
        }

        // The description is rendered as HTML, in compact mode on Android N and later.
        if (!AppUtils.isEmptyOrBlank(orderItem.getDescription(), true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                _description.setText(
                        Html.fromHtml(
                                orderItem.getDescription(), Html.FROM_HTML_MODE_COMPACT
                        )
                );
                _description.setVisibility(View.VISIBLE);
                _descriptionHead.setVisibility(View.VISIBLE);
            } else {
                _description.setText(Html.fromHtml(orderItem.getDescription()));
            }
        } else {
            _description.setVisibility(View.GONE);
            _descriptionHead.setVisibility(View.GONE);
        }

        if (orderItem.getPriceDesc() != null) {
            _priceDescription.setText(Html.fromHtml(orderItem.getPriceDesc()));
        }

        // The out-of-stock label from remote config is always set first. A stock of exactly 0
        // shows the overlay on a red gradient; any other value, including -1, hides it.
        boolean noStock = false;
        String outOfStockMessage = appConfig.getString("lbl_out_of_stock");
        _noStockTxtView.setText(outOfStockMessage);
        if (orderItem.getCurrentStock() == 0) {
            noStock = true;
            _noStockContainer.setVisibility(View.VISIBLE);
            _noStockContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_red));
        } else {
            _noStockContainer.setVisibility(View.GONE);
        }

        // A pre-order notice is shown only when the stock is not 0. It reuses the same overlay
        // with the pre-order colour and the start time in h:mm aa form.
        if (!noStock && orderItem.getPreOrderStartTime() != null) {
            outOfStockMessage = String.format(getString(R.string.item_pre_order_at_string), timeFormat.format(orderItem.getPreOrderStartTime()));
            _noStockTxtView.setText(outOfStockMessage);
            _noStockContainer.setBackgroundColor(getResources().getColor(R.color.pre_order_hdr_bg));
            _noStockContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads orderItem's landscape image into the header with Glide, with a placeholder while
     * loading, broken_link on failure, a center crop and no animation.
     * ItemDetailsImageLoadListener receives the load result.
     */
    public final void loadItemImage() {

        // onCreate held back the enter transition; without a network it is started here right away
        // instead of waiting for the image request.
        if (!AppUtils.isNetworkAvailable(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startPostponedEnterTransition();
            }
        }

        CartResetter request = GlideApp.with(this).load(orderItem.getImgLandscapeUrl());
        request.error(R.drawable.broken_link);
        request.placeholder(R.drawable.placeholder);
        // reuse the request's options when they already have the app's options type
        request.centerCrop();
        request.dontAnimate();
        ItemDetailsImageLoadListener loadListener = new ItemDetailsImageLoadListener(this);
        request.listener(loadListener);
        request.error(R.drawable.broken_link);
        request.into(_itemImg);
    }

    /**
     * Swaps the details layout and the progress bar, so exactly one of them is visible.
     */
    public final void showLoading(boolean showLoading) {
        if (showLoading) {
            _itemDetailsLayout.setVisibility(View.GONE);
            _progressBar.setVisibility(View.VISIBLE);
        } else {
            _itemDetailsLayout.setVisibility(View.VISIBLE);
            _progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The requested id is recorded before the request goes out, so the matching reply can be
     * recognised. storeId may still be null here when no store was saved.
     */
    public final void fetchItemDetails(int pendingIntentItemId) {
        awaitedItemId = pendingIntentItemId;
        showLoading(true);
        OrderingApiService.fetchItemDetails2(pendingIntentItemId, storeId, AppUtils.getAuthHeader(this, false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);

        // The enter transition is held back until the header image is handled; loadItemImage
        // starts it when offline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }

        // Registering before any fetch is sent means no reply can be missed. Because it stays
        // registered until onDestroy, events also arrive while the activity is paused.
        EventBusHolder.bus.register(this);
        // Views must be bound before bindItemDetails or the listener setup below uses them.
        ButterKnife.bind(this);
        setSupportActionBar(_toolbar);

        cart = Cart.getInstance();
        cartService = Cart.getInstance();

        isAltTheme = appConfig.getLong("app_theme") == 3L;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        currencySymbol = appConfig.getString("lbl_currency_symbol");

        sharedPreferences = getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        // A store counts as selected only if "store_id" exists, and its stored value becomes
        // storeId.
        isStoreSelected = sharedPreferences.contains("store_id");
        if (isStoreSelected) {
            storeId = sharedPreferences.getInt("store_id", 0);
        }

        // There are three launch paths, in this order: a serialized item under "order_item" that
        // is bound at once, a "pending_intent_item_id" that is fetched from the server, or an app
        // link whose item id is fetched. If none of these is present, nothing is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("order_item")) {
            category = (OrderCategory) bundle.getSerializable("item_category");
            orderItem = (OrderItem) bundle.getSerializable("order_item");
            if (orderItem != null) {
                bindItemDetails();

                // The category from the intent wins over the item's own; it goes into the
                // screen-view event only when it has a name.
                OrderCategory cat = (category != null)? category : orderItem.category;
                if (cat != null && cat.name != null) {
                    AnalyticsHub.track(
                        "SCREEN_VIEW",
                        AppUtils.mapOf(
                            "screen_name",
                            "Item details",
                            "order_item",
                            orderItem,
                            "category_name",
                            cat.name)
                    );
                } else {
                    AnalyticsHub.track(
                        "SCREEN_VIEW",
                        AppUtils.mapOf(
                            "screen_name",
                            "Item details",
                            "order_item",
                            orderItem)
                    );
                }

                // Recommended items scroll horizontally, and clicks on them come back to
                // onItemClick through the adapter's listener.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL,
                        false);
                _recommendedRecyclerView.setLayoutManager(layoutManager);

                recommendedAdapter = new DetailRecommendedItemAdapter(this);
                recommendedAdapter.listener = this;
                _recommendedRecyclerView.setAdapter(recommendedAdapter);

                // Recommendations are requested only when a store is known; the reply arrives as a
                // RecommendedItemEvent.
                int[] itemIds = {orderItem.getId()};
                if (storeId != null) {
                    OrderingApiService.fetchRecommendedItems(itemIds, storeId);
                }
            }

        } else if (bundle != null && bundle.containsKey("pending_intent_item_id")) {
            int pendingIntentItemId = bundle.getInt("pending_intent_item_id");
            fetchItemDetails(pendingIntentItemId);
        } else {
            Intent appLinkIntent = getIntent();
            Uri appLinkData = appLinkIntent.getData();
            if (appLinkData != null) {
                // The item id is the second path segment; for example the path /item/42 yields 42.
                // The link needs at least two segments with an integer in the second, or get or
                // parseInt throws.
                List<String> list = appLinkData.getPathSegments();

                int itemId = Integer.parseInt(list.get(1));
                fetchItemDetails(itemId);
            }
        }

        // handle add user like on clicks
        _likesLayout.setOnClickListener(new LikeClickListener(this));

        // handle checkout button click
        _checkoutBottomBar.setOnClickListener(new CheckoutClickListener(this));

        // The add prompt, the plus button and the minus button each get their own listener object
        // that holds this activity.
        _noQuantityLinearLayout.setOnClickListener(new ItemDetailsClickListener(this));
        _addToCartButton.setOnClickListener(new ItemDetailsRetryListener(this));
        _removeFromCartButton.setOnClickListener(new ItemDetailsSecondClickListener(this));

        // Sets the starting state of the checkout bar from the cart's item count: when the cart is
        // not empty the bar bounces in with the plural text for the count, for example 3, and
        // otherwise it is hidden. Later changes arrive through onCartChange.
        if (cartService != null && cartService.getItemCount() > 0) {
            int itemCount = cartService.getItemCount();
            String cartText = getResources().getQuantityString(R.plurals.item_details, itemCount, itemCount);
            _addToCartQuantity.setText(cartText);
            if (_checkoutBottomBar.getVisibility() == View.GONE) {
                _checkoutBottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce_up));
                _checkoutBottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            _checkoutBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * For a like, spins the button through 360 degrees in 350 ms and then scales it from 0 to 1 on
     * both axes with an overshoot, with LikeAnimationListener attached to the Y scale. When the
     * user has not liked the item, it just restores the plain like drawable.
     */
    public final void animateLikeButton(ImageView likeButton, boolean isUserLiked) {

        if (isUserLiked) {
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(likeButton, "rotation", 0f, 360f);
            rotationAnim.setDuration(350);
            rotationAnim.setInterpolator(new AccelerateInterpolator());

            ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(likeButton, "scaleX", 0, 1);
            bounceAnimX.setDuration(350);
            bounceAnimX.setInterpolator(new OvershootInterpolator());

            ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(likeButton, "scaleY", 0, 1);
            bounceAnimY.setDuration(350);
            bounceAnimY.setInterpolator(new OvershootInterpolator());
            bounceAnimY.addListener(new LikeAnimationListener(this, likeButton));

            animatorSet.play(rotationAnim);
            // The scale pair is chained after the rotation, so the whole effect takes about 700
            // ms.
            animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);

            animatorSet.start();
        } else {
            likeButton.setImageResource(R.drawable.like);
        }
    }

    @Subscribe
    public void onRecommendedItemFetch(RecommendedItemEvent event) {
        // Events that arrive while the activity is paused are dropped. An empty list or a network
        // error hides the card, and the error also shows a toast; results that are not empty
        // replace the adapter's items and reload it.
        if (isResumed) {
            if (!event.networkError) {
                List<CartItem> orderRecommendedItemList = new ArrayList<>();
                // The items are copied into a new list before being handed to the adapter.
                orderRecommendedItemList.addAll(event.recommendItems);
                if (orderRecommendedItemList.size() != 0) {
                    recommendedAdapter.items = orderRecommendedItemList;
                    recommendedAdapter.notifyDataSetChanged();
                    _recommendedCardView.setVisibility(View.VISIBLE);
                } else {
                    _recommendedCardView.setVisibility(View.GONE);
                }
            } else {
                _recommendedCardView.setVisibility(View.GONE);
                Toast.makeText(ItemDetailsActivity.this, ItemDetailsActivity.this.getString(R.string.connection_error_please_check_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent userUnauthorizedEvent) {
        // The session-expired dialog is shown only while the activity is resumed; a false flag
        // does nothing.
        if (userUnauthorizedEvent.userUnauthorized) {
            if (isResumed) {
                AppUtils.showSessionExpiredDialog(ItemDetailsActivity.this);
            }
        }
    }

    /**
     * Updates the checkout views from the cart-wide count carried by the event, and the quantity
     * views from this item's own quantity.
     */
    @Subscribe
    public void onCartChange(CartChangeEvent cartChangeEvent) {
        String cartText;
        String cartCount;

        int itemCount = 0;
        // Negative counts are clamped to 0, so they are treated as an empty cart.
        if (cartChangeEvent.cartCount > 0) {
            itemCount = cartChangeEvent.cartCount;
        }

        int itemQty = (orderItem != null) ? orderItem.getQuantity() : 0;
        cartText = getResources().getQuantityString(R.plurals.item_details, itemCount, itemCount);
        cartCount = String.valueOf(itemQty);
        // If the cart is not empty, the bar bounces in only when it was hidden, and the stepper or
        // the add prompt follows this item's quantity; for example a cart of 3 with this item at 0
        // still shows the add prompt. If the cart is empty, the add prompt is shown and the bar is
        // hidden after any running bounce is cleared.
        if (itemCount > 0) {
            if (_checkoutBottomBar.getVisibility() == View.GONE) {
                _checkoutBottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce_up));
            }
            _noQuantityLinearLayout.setVisibility(itemQty > 0 ? View.GONE : View.VISIBLE);
            _quantityLinearLayout.setVisibility(itemQty > 0 ? View.VISIBLE : View.GONE);
            _checkoutBottomBar.setVisibility(View.VISIBLE);
            _addToCartQuantity.setText(cartText);
            _quantityText.setText(cartCount);
        } else {
            _noQuantityLinearLayout.setVisibility(View.VISIBLE);
            _quantityLinearLayout.setVisibility(View.GONE);
            _addToCartQuantity.setText(cartText);
            _checkoutBottomBar.clearAnimation();
            _checkoutBottomBar.setVisibility(View.GONE);
            _quantityText.setText(cartCount);
        }
    }

    @Subscribe
    public void handleItemDetailsResponse(FetchItemDetailsEvent event) {
        // Only the newest item is kept. A successful response replaces orderItem entirely, and the
        // screen is then rebound from it. A screen takes only the item it asked for, also while
        // paused, so a refetch after a store change is not lost.
        if (!isFinishing() && awaitedItemId != -1
                && (event.itemDetails == null || event.itemDetails.getId() == awaitedItemId)) {
            // The wait is cleared before the outcome is checked, so an error reply also ends it
            // and later replies are ignored.
            awaitedItemId = -1;
            if (event != null && !event.isError && event.itemDetails != null) {
                showLoading(false);
                // The fresh item takes over the quantity already on screen, so a refetch after a
                // store change keeps the user's count.
                if (orderItem != null) {
                    int oldQty = orderItem.getQuantity();
                    event.itemDetails.setQuantity(oldQty);
                }
                orderItem = event.itemDetails;
                bindItemDetails();
            } else {
                // On failure the details layout stays hidden, and the spinner is replaced by an
                // error message.
                _progressBar.setVisibility(View.GONE);
                _errorLoading.setVisibility(View.VISIBLE);
                _errorLoading.setText(getString(R.string.item_detail_screen_unable_to_fetch_item_details));
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Read by the bus handlers to skip UI work while the activity is not in the foreground.
        isResumed = true;
    }

    @Override public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; after this, no bus events reach the activity.
        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onStoreLocationChange(StoreLocationSetEvent storeLocationSetEvent) {
        // A change counts only when there is no previous store or the store id differs. The store
        // then becomes selected and the current item is fetched again for it.
        if (storeLocationSetEvent.prevStore != null && storeLocationSetEvent.currStore.id == storeLocationSetEvent.prevStore.id) {
            // same store as before, nothing to reload
        } else {
            storeId = storeLocationSetEvent.currStore.id;
            isStoreSelected = true;
            if (orderItem != null) {
                fetchItemDetails(orderItem.getId());
            }
        }
    }

    /**
     * Up navigation acts like back, and unknown ids are logged; either way the superclass result
     * is returned.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: onBackPressed(); break;
            default: Log.w(TAG, "No option found for menu:: " + item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a new details screen for a recommended item, passing the item and its category as
     * extras so the new screen takes the bind-at-once launch path.
     */
    @Override public void onItemClick(CartItem item, OrderCategory category) {
        Intent intent = new Intent(this, ItemDetailsActivity.class);
        String jsonString = new Gson().toJson(item);

        intent.putExtra("order_item", jsonString);
        intent.putExtra("order_item", item);
        intent.putExtra("item_category", category);

        startActivity(intent);
    }

    /**
     * Handles the result from ItemOptionsActivity, which addToCart starts with code 9876; other
     * codes and results other than RESULT_OK do nothing.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9876) {
            if (resultCode == RESULT_OK) {
                OrderItem item = (OrderItem) data.getSerializableExtra("item");
                if (selectedOptionItems == null) {
                    selectedOptionItems = new ArrayList<>();
                }
                // The list is emptied once its items are in the cart, so each return adds only the
                // item just returned.
                selectedOptionItems.add(item);
                // Falls back to the item's own category when none came in the intent.
                OrderCategory category = this.category != null? this.category : orderItem.category;
                if (!AppUtils.isNullOrEmpty(selectedOptionItems)) {
                    for (OrderItem orderItem : selectedOptionItems) {
                        // If adding one item fails, the remaining items are still added.
                        try {
                            ((Cart) cart).addItem(category, orderItem);
                        } catch (Exception e) {
                            // skip this item and go on with the rest
                        }
                    }
                    selectedOptionItems.clear();
                }
            }
        }

    }

    /**
     * Without a stored store, asks the user to choose a location, and the positive button goes to
     * ItemDetailsMapListener. With a store, it attaches the special instructions, then either
     * sends an item with option groups to ItemOptionsActivity or raises a plain item's quantity by
     * one and adds it to the cart.
     */
    public void addToCart() {
        if (!isStoreSelected) {
            String message = getString(R.string.item_detail_screen_no_store_selected);
            new AlertDialog.Builder(this).setMessage(message).setTitle(R.string.item_detail_screen_location_alert)
                    .setPositiveButton(getString(R.string.accept_alert_action_title), new ItemDetailsMapListener(this))
                    .setNegativeButton(getString(R.string.later_alert_action_title), null).create().show();
        } else {
            final OrderItem theOrderItem = orderItem;

            OrderCategory selectedCategory = (category == null) ? theOrderItem.category : category;

            // Input that is not blank becomes "<item name> Special Instructions - <text>", for
            // example "Tea Special Instructions - less sugar"; blank input sets an empty string,
            // which replaces any earlier instructions.
            String autoInstructions = "";
            if (!_specialInstructions.getText()
                    .toString()
                    .trim()
                    .equals("")) {
                autoInstructions = theOrderItem.name + " Special Instructions - " + _specialInstructions.getText()
                        .toString()
                        .trim();
            }

            theOrderItem.setInstructions(autoInstructions);

            if (theOrderItem.optionGroups != null && theOrderItem.optionGroups.size() > 0) {

                // The options screen receives the option groups and a selective clone of the item;
                // its result comes back through onActivityResult under code 9876.
                Intent intent = new Intent(this, ItemOptionsActivity.class);
                intent.putExtra("option_group", theOrderItem.optionGroups);
                intent.putExtra("item", OrderItem.selectiveClone(theOrderItem));
                startActivityForResult(intent, 9876);

            } else {
                // When the remote-config flag is on and the stock is not -1, the new quantity may
                // not exceed the stock. For example, with a stock of 3 and 3 already chosen, 4 is
                // refused with a toast ending in 3 and the quantity stays unchanged.
                final int qty = theOrderItem.getQuantity() + 1;

                if (appConfig.getBoolean("item_qty_restrict_to_curent_stock") &&
                        theOrderItem.getCurrentStock() != -1 &&
                        qty > theOrderItem.getCurrentStock()) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.item_details_screen_stock_limited_to) + theOrderItem.getCurrentStock(),
                            Toast.LENGTH_LONG
                    ).show();

                } else {

                    // The quantity is set before the add, so the cart receives the new count.
                    theOrderItem.setQuantity(qty);
                    try {
                        ((Cart) cart).addItem(selectedCategory, theOrderItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The add is tracked with the new quantity and a flag marking the details
                    // screen as the source.
                    AnalyticsHub.track(
                            "ADD_TO_CART",
                            AppUtils.mapOf(
                                    "order_item",
                                    orderItem,
                                    "category_name",
                                    selectedCategory != null ? selectedCategory.name : null,
                                    "from_detail_scr",
                                    true,
                                    "quantity",
                                    qty
                            )
                    );
                    // The stepper shows the new count right away, for example 1 after the first
                    // add.
                    String quantityString = "" + qty;
                    _quantityText.setText(quantityString);
                    _noQuantityLinearLayout.setVisibility(View.GONE);
                    _quantityLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Lowers the current item's quantity by one and tells the cart. At quantity 0 nothing is
     * removed; a toast is shown and the add prompt comes back.
     */
    public void removeFromCart() {
        final OrderItem theOrderItem = orderItem;

        OrderCategory selectedCategory = (category == null) ? theOrderItem.category : category;

        int existingQuantity = theOrderItem.getQuantity();
        if (existingQuantity == 0) {
            Toast.makeText(this, R.string.cart_screen_no_more_left_to_remove, Toast.LENGTH_SHORT).show();
            _noQuantityLinearLayout.setVisibility(View.VISIBLE);
            _quantityLinearLayout.setVisibility(View.GONE);
        } else {
            // For example, 2 becomes 1 and the stepper stays, while 1 becomes 0 and the add prompt
            // returns. The quantity is set on the item before removeItem runs.
            int reducedQty = --existingQuantity;
            if (reducedQty == 0) {
                _noQuantityLinearLayout.setVisibility(View.VISIBLE);
                _quantityLinearLayout.setVisibility(View.GONE);
            }
            String quantityString = "" + reducedQty;
            _quantityText.setText(quantityString);
            theOrderItem.setQuantity(reducedQty);
            ((Cart) cart).removeItem(selectedCategory, theOrderItem);
            AnalyticsHub.track(
                "REMOVED_FROM_CART",
                AppUtils.mapOf(
                    "order_item",
                    theOrderItem,
                    "category_name",
                    selectedCategory != null ? selectedCategory.name : null
                )
            );
        }
    }

    /**
     * Shows a login prompt whose accept and cancel buttons are handled by ItemDetailsLoginListener
     * and ItemDetailsDismissListener.
     */
    public void showLoginPrompt() {
        AppUtils.showAlertDialog(
                this,
                getResources().getString(R.string.user_login_prompt_alert_title),
                getResources().getString(R.string.user_login_prompt_alert_message),
                getString(R.string.accept_alert_action_title),
                new ItemDetailsLoginListener(this),
                getString(R.string.cancel_alert_action_title),
                new ItemDetailsDismissListener(this)
        );
    }
}
