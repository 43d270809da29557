/*
 * Checks the item detail screen reached from a category-list row. It covers the name, price,
 * description, image and recommendations, then adding to the cart, liking, reopening by item id,
 * and reloading when another store is picked while the screen is paused. openBanana and the
 * options test each click a card in a list opened by CartItemsFragmentTest, then hand that list
 * screen to start() to get the screen the click asked for. Likes are checked against the test
 * backend's likes list. A signed-out like must only prompt for login.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.CartItemsFragmentTest;
import com.quavarex.whitelabel.base.views.fragments.CatalogueTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.util.Cart;

/** Item details opened from a row of the category list: detail, image, recommendations, cart, like. */
public class ItemDetailsActivityTest extends CatalogueTest {

    /**
     * Opens category 0's list, clicks the Banana Robusta card, and returns the screen that click
     * launched via start(pager).
     */
    static Activity openBanana() throws Exception {
        Activity pager = CartItemsFragmentTest.openCategory(0);
        ListView list = CartItemsFragmentTest.shownList(pager);
        CartItemsFragmentTest.row(list, "Banana Robusta").findViewById(R.id.item_card).performClick();
        return start(pager);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailAddedToCartAndLiked() throws Exception {
        signIn();
        Activity details = openBanana();
        assertEquals("Banana Robusta 1 kg", text(details, R.id.item_detail_name));
        // Passes the price text as the message so a failure shows it; only the ending is checked,
        // leaving the prefix free.
        assertTrue(text(details, R.id.item_detail_price), text(details, R.id.item_detail_price).endsWith(" 48"));
        assertEquals("Ripe yellow bananas", text(details, R.id.item_details_description));
        assertNotNull(((ImageView) details.findViewById(R.id.item_details_img)).getDrawable());
        String recommended = texts(rows(details, R.id.recommended_recycler_view));
        // Recommendations must include another product and never the item being shown.
        assertTrue(recommended, recommended.contains("Tomato Local 1 kg") && !recommended.contains("Banana"));

        // The first tap adds one and the plus button makes two; a cart count of 2 means
        // getItemCount is expected to count units rather than lines.
        details.findViewById(R.id.item_detail_cart_item_with_no_qty).performClick();
        details.findViewById(R.id.bttn_add).performClick();
        settle();
        assertEquals("2", text(details, R.id.quantity_txt));
        assertEquals(2, Cart.getInstance().getItemCount());

        details.findViewById(R.id.likes_layout).performClick();
        waitUntil(() -> {
            // The backend call throws checked exceptions, which the condition cannot pass on, so
            // they are rethrown as AssertionError and fail the test.
            try {
                return com.quavarex.whitelabel.base.views.fragments.TabScreens.call("GET", "/api/v1/user/item/likes/").contains("Banana Robusta");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A second screen built straight from the item id; it is in no list, so it is closed by
        // hand at the end.
        ActivityController<ItemDetailsActivity> reopened = Robolectric.buildActivity(ItemDetailsActivity.class,
                new Intent(app(), ItemDetailsActivity.class).putExtra("pending_intent_item_id", 1)).setup();
        ItemDetailsActivity again = reopened.get();
        waitUntil(() -> text(again, R.id.item_detail_name).length() > 0);
        // The like count is expected as the plural text for one.
        assertEquals(app().getResources().getQuantityString(R.plurals.likes, 1, 1), text(again, R.id.item_detail_likes_number));

        // another store is picked on another screen while this one is paused: the item comes again for it
        reopened.pause();
        kukatpallyPickedOnMap();
        // The progress bar going away marks the reload for the newly picked store as done, even
        // though the screen is paused.
        waitUntil(() -> again._progressBar.getVisibility() == View.GONE);
        reopened.resume();
        assertEquals(View.VISIBLE, again._itemDetailsLayout.getVisibility());
        assertEquals("Banana Robusta 1 kg", text(again, R.id.item_detail_name));
        reopened.pause().stop().destroy();
    }

    /**
     * Two rounds each clear the cart, open options, pick a size and hand the result back. A final
     * count of 1 means the second result added only its own pick and did not add the earlier one
     * again.
     */
    @Test
    public void optionsReturnAddsOnlyTheItemJustChosen() throws Exception {
        Activity pager = CartItemsFragmentTest.openCategory(3, 4);
        CartItemsFragmentTest.row(CartItemsFragmentTest.listWith(pager, "Veg Biryani"), "Veg Biryani").findViewById(R.id.item_card).performClick();
        Activity details = start(pager);
        for (String size : new String[]{"Large", "Regular"}) {
            Cart.getInstance().clearCart(app()); // the cart is emptied on its own screen between the two picks
            details.findViewById(R.id.item_detail_cart_item_with_no_qty).performClick();
            // peek leaves the request queued for start() and keeps the intent to pair with the
            // result later.
            Intent request = shadowOf(details).peekNextStartedActivityForResult().intent;
            ItemOptionsActivity options = (ItemOptionsActivity) start(details);
            ItemOptionsActivityTest.option(ItemOptionsActivity.getOptionsList(options), size).findViewById(R.id.item_opt_layout).performClick();
            settle();
            options.dialog.findViewById(R.id.bttn_done).performClick();
            settle();
            // Robolectric does not pass results between screens built on their own, so
            // receiveResult delivers the options screen's result to the details screen.
            shadowOf(details).receiveResult(request, Activity.RESULT_OK, shadowOf(options).getResultIntent());
            settle();
        }
        assertEquals(1, Cart.getInstance().getItemCount());
    }

    @Test
    public void likeWhenSignedOutAsksToLogIn() throws Exception {
        Activity details = openBanana();
        details.findViewById(R.id.likes_layout).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app().getString(R.string.user_login_prompt_alert_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Signed out, the like tap only shows the login prompt, and the count stays at the plural
        // text for zero.
        assertEquals(app().getResources().getQuantityString(R.plurals.likes, 0, 0), text(details, R.id.item_detail_likes_number));
    }
}
