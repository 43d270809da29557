/*
 * Handles the add button on a recommended item, and first requires a saved store_id; without one
 * it shows a location alert. For a regular item it checks the stock limit, then either sends items
 * with option groups to ItemOptionsActivity or raises the quantity, updates the row and adds the
 * item to the Cart session. Combo items skip every cart change and only reach the ADD_TO_CART
 * event. RecommendedRemoveListener shares the item, the row views and the adapter's order category
 * with this listener.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;
import com.quavarex.whitelabel.base.views.adapters.NewtonRecommendedItemAdapter;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.utils.CartItem;
import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import app.util.Cart;

public class RecommendedAddListener implements View.OnClickListener {
    public final NewtonRecommendedItemAdapter adapter;
    public final CartItem item;
    public final NewtonRecommendedItemAdapter.MyViewHolder holder;

    public RecommendedAddListener(NewtonRecommendedItemAdapter adapter, CartItem cartItem, NewtonRecommendedItemAdapter.MyViewHolder holder) {
        this.adapter=adapter;
        this.item=cartItem;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        int currentQuantity;

        // Readiness is recomputed from preferences on each tap, so choosing a store elsewhere
        // takes effect without rebinding the row.
        NewtonRecommendedItemAdapter.setReady(adapter, NewtonRecommendedItemAdapter.getPreferences(adapter).contains("store_id"));
        if (!NewtonRecommendedItemAdapter.isReady(adapter)) {

            String noStoreMessage = NewtonRecommendedItemAdapter.getContext(adapter).getString(R.string.item_detail_screen_no_store_selected);
            // The later button has a null listener, so it only closes the dialog. Only accept
            // leads to the map through LocationAlertListener.
            AlertDialog.Builder errorDialog = new AlertDialog.Builder(NewtonRecommendedItemAdapter.getContext(adapter)).setMessage(noStoreMessage).setTitle("Location Alert")
                    .setPositiveButton(NewtonRecommendedItemAdapter.getContext(adapter).getString(R.string.accept_alert_action_title), new LocationAlertListener(this))
                    .setNegativeButton(NewtonRecommendedItemAdapter.getContext(adapter).getString(R.string.later_alert_action_title), null);
            errorDialog.create().show();

        } else {

            // update the orderCategory variable
            NewtonRecommendedItemAdapter.setOrderCategory(adapter,item.getCategory());

            // increment item quantity
            currentQuantity=item.getQuantity();
            // A negative stored quantity is reset rather than incremented: -2 gives 0, while 0
            // gives 1 and 3 gives 4.
            currentQuantity=currentQuantity<0? 0:currentQuantity+1;

            // combo items are only tracked here
            if (!item.isCombo()) {
                // Stock is only enforced when the remote flag is on and currentStock is not -1.
                // With stock 3 and quantity already 3, the proposed 4 shows the toast and returns
                // before any change or analytics.
                if(NewtonRecommendedItemAdapter.getAppConfig(adapter).isEnabled("item_qty_restrict_to_curent_stock") &&
                        item.getCurrentStock() != -1 &&
                        currentQuantity > item.getCurrentStock()){
                    Toast.makeText(BaseApplication.appContext, NewtonRecommendedItemAdapter.getContext(adapter).getString(R.string.current_stock_limited_to) + item.getCurrentStock(),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // check if item has option groups
                if(((OrderItem) item).optionGroups!=null && ((OrderItem) item).optionGroups.size()>0){
                    // This path changes neither quantity nor cart, and no analytics fire. The
                    // clone goes out under request code 9876 from the fragment, so the result
                    // returns to that fragment.
                    Intent intent = new Intent(NewtonRecommendedItemAdapter.getContext(adapter), ItemOptionsActivity.class);
                    intent.putExtra("option_group", ((OrderItem) item).optionGroups);
                    intent.putExtra("item", OrderItem.selectiveClone((OrderItem) item));
                    NewtonRecommendedItemAdapter.getFragment(adapter).startActivityForResult(intent, 9876);
                    return;
                }

                // change text displayed in quantity text view
                holder._quantityTextView.setText(currentQuantity+"");
                // Only the step from 0 to 1 swaps the empty layout for the quantity controls and
                // bounces the check icon; later increments just update the count.
                if(currentQuantity==1){
                    holder._noQuantityLinearLayout.setVisibility(View.GONE);
                    holder._withQuantityLinearLayout.setVisibility(View.VISIBLE);
                    holder._iconCheckImageView.setVisibility(View.VISIBLE);

                    Animation bounceAnimation = AnimationUtils.loadAnimation(NewtonRecommendedItemAdapter.getContext(adapter), R.anim.bounce);
                    holder._iconCheckImageView.startAnimation(bounceAnimation);
                }

                // update cart
                item.setQuantity(currentQuantity);
                // If addItem throws, the exception is only printed. The quantity and the row have
                // already changed by then, and the analytics event still fires.
                try {
                    ((Cart) NewtonRecommendedItemAdapter.getSession(adapter)).addItem(NewtonRecommendedItemAdapter.getOrderCategory(adapter), item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // tag Added TO Cart - ADD_TO_CART
            AnalyticsHub.track("ADD_TO_CART",
                    AppUtils.mapOf("order_item", item, "category_name", NewtonRecommendedItemAdapter.getOrderCategory(adapter).name,
                            "is_recommended", true, "quantity", 1));
        }
    }
}
