/*
 * Drives the V3 landing tab from openTabs through four paths: choosing a place, quick-rating a
 * past order, choosing a pickup store on the places screen, and binding the previous-orders list.
 * Assertions look at the landing's views, the store id in the no-session shared preferences, the
 * Cart singleton and the feedback that was sent. Helpers from the feedback and order-history tests
 * set up past orders and capture the feedback.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static com.quavarex.whitelabel.base.views.activities.FeedbackActivityTest.assertMissingItemsSent;
import static com.quavarex.whitelabel.base.views.activities.FeedbackActivityTest.feedbackSent;
import static com.quavarex.whitelabel.base.views.activities.FeedbackActivityTest.orderedAgo;
import static com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragmentTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.views.activities.AddressJobs;
import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;
import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;
import com.quavarex.whitelabel.google.places.views.GooglePlacesSearchActivity;
import org.junit.Test;
import app.util.AppUtils;
import app.util.Cart;

/** Landing V3 (app_theme 3): a chosen place gives the nearest store, its categories and featured items. */
public class NewtonLandingFragmentV3Test extends CatalogueTest {

    @Test
    public void placeShowsNearestStoreCategoriesAndFeaturedItems() throws Exception {
        signIn();
        Activity tabs = openTabs();
        pickPlace(tabs, "Banjara");
        String categories = texts(rows(tabs, R.id.landing_categories));
        assertTrue(categories, categories.contains("Fruits & Vegetables") && categories.contains("Dairy & Bakery"));
        assertTrue(texts(rows(tabs, R.id.landing_featured_items)).contains("Banana Robusta 1 kg"));
        // The default of -1 stands for an unset key, so reading 1 shows the pick saved the nearest
        // store's id.
        assertEquals(1, app().getSharedPreferences("shared_pref.no_session", 0).getInt("store_id", -1));
    }

    @Test
    public void placeWithNoStoreNearbySaysSo() throws Exception {
        Activity tabs = openTabs();
        pickPlace(tabs, "Gachibowli");
        assertEquals(app().getString(R.string.newton_screen_msg_no_stores_nearby),
                ((TextView) tabs.findViewById(R.id.landing_location_error)).getText().toString());
        // Here -1 means no store id was written, since no store is near this place.
        assertEquals(-1, app().getSharedPreferences("shared_pref.no_session", 0).getInt("store_id", -1));
    }

    @Test
    public void lowQuickRatingOfThePastOrderOpensFeedbackV3ThatSendsReasonAndComment() throws Exception {
        signIn();
        // Rating needs an earlier order, and the later checks compare the sent feedback with this
        // order.
        Order order = orderedAgo(120);
        Activity tabs = openTabs();
        ((RatingBar) tabs.findViewById(R.id.landing_feedback_rating_bar)).setRating(2);
        // A rating of 2 must start FeedbackActivityV3 for a result rather than send the rating at
        // once. The float extra defaults to 0, so a missing rating fails the check.
        Intent rate = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(FeedbackActivityV3.class.getName(), rate.getComponent().getClassName());
        assertEquals(2f, rate.getFloatExtra("rating_selected", 0), 0);

        FeedbackActivityV3 feedback = open(FeedbackActivityV3.class, rate);
        assertEquals(2f, feedback.ratingBar.getRating(), 0);
        RecyclerView reasons = feedback.choicesRecycler;
        // The reason rows load after the screen opens, so the test waits for all three before it
        // clicks the second one (index 1).
        waitUntil(() -> reasons.getChildCount() == 3);
        reasons.getChildAt(1).findViewById(R.id.single_list_item_check_button).performClick();
        feedback.commentsField.setText("No milk in the bag");
        feedback.submitButton.performClick();
        assertMissingItemsSent(order);

        // Returning the feedback result to the landing must remove the saved last_order.ser file,
        // which the next line checks.
        shadowOf(tabs).receiveResult(rate, Activity.RESULT_OK, shadowOf(feedback).getResultIntent());
        assertFalse(AppUtils.fileExists(app(), "last_order.ser"));
    }

    @Test
    public void highQuickRatingIsSentAtOnce() throws Exception {
        signIn();
        Order order = orderedAgo(120);
        Activity tabs = openTabs();
        ((RatingBar) tabs.findViewById(R.id.landing_feedback_rating_bar)).setRating(4);
        // A rating of 4 goes out with no feedback screen. The sent JSON carries the rating and the
        // order id as type_id, and the small feedback panel is then hidden.
        JsonObject sent = feedbackSent();
        assertEquals(4, sent.get("rating").getAsInt());
        assertEquals(order.id, sent.get("type_id").getAsString());
        assertEquals(View.GONE, tabs.findViewById(R.id.landing_feedback_small).getVisibility());
    }

    @Test
    public void landingAfterAPickupStoreShowsThatStore() throws Exception {
        signIn();
        pickPlace(openTabs(), "Banjara");
        // Page 1 of the place pager lists two stores. After typing kukat, row 0 is clicked, and
        // the later loc_msg check expects Ratnadeep Kukatpally.
        Activity places = open(GooglePlacesSearchActivity.class, new Intent(app(), GooglePlacesSearchActivity.class).putExtra("show_curr_loc", true));
        ((ViewPager) places.findViewById(R.id.place_pager)).setCurrentItem(1);
        RecyclerView stores = places.findViewById(R.id.store_recycler_view);
        waitUntil(() -> stores.getAdapter().getItemCount() == 2);
        ((TextView) places.findViewById(R.id.srch_bar)).setText("kukat");
        AddressJobs.row(stores, 0).performClick();
        // A one-item cart (category 1, item 1, quantity 1) is put in directly before the landing
        // reopens, so the test can check the cart survives the store choice.
        OrderCategory category = new OrderCategory();
        category.id = 1;
        OrderItem item = new OrderItem();
        item.id = 1;
        item.quantity = 1;
        Cart.getInstance().addItem(category, item);
        Activity tabs = openTabs();
        assertEquals("Ratnadeep Kukatpally", ((TextView) tabs.findViewById(R.id.loc_msg)).getText().toString());
        assertEquals("the cart for the same store is kept", 1, Cart.getInstance().getItemCount());
    }

    @Test
    public void recycledOrderRowEmptiesTheSlotsTheNewOrderLacks() throws Exception {
        signIn();
        // Two past orders: the loop below tells them apart by item count, taking at least three
        // for one and fewer for the other.
        placeOrder(1, 9, 1, 6, 2, 12, 3);
        placeOrder(1, 1, 2);
        Activity tabs = openTabs();
        pickPlace(tabs, "Banjara");
        NewtonLandingFragmentV3 landing = (NewtonLandingFragmentV3) ((FragmentActivity) tabs).getSupportFragmentManager().findFragmentByTag("Order_tab");
        // Orders load asynchronously, so the test waits until both are in the adapter.
        waitUntil(() -> landing.previousOrderAdapter.getItemCount() >= 2);
        NewtonPreviousOrderAdapter orders = landing.previousOrderAdapter;
        int three = -1, one = -1;
        for (int i = 0; i < orders.getItemCount(); i++) if (orders.reorderObjects.get(i).orderDetails.items.size() >= 3) three = i; else one = i;
        // One holder is built and bound twice to copy RecyclerView recycling. After the long order
        // fills the second and third title slots, binding the short order must clear them rather
        // than leave stale text.
        NewtonPreviousOrderAdapter.MyViewHolder row = (NewtonPreviousOrderAdapter.MyViewHolder) orders.onCreateViewHolder(landing._previousRecyclerView, 0);
        orders.onBindViewHolder(row, three);
        assertEquals("Britannia Whole Wheat Bread", row._previousItemTitle2.getText().toString());
        orders.onBindViewHolder(row, one);
        // Concatenating both titles checks both are empty in a single assertion.
        assertEquals("", row._previousItemTitle2.getText().toString() + row._previousItemTitle3.getText());
    }
}
