/*
 * Walks the user through a combo's groups one step at a time, lets them pick items in each group,
 * and then adds the whole combo to the cart. onCreate takes the combo from the intent extras,
 * creates a ComboEditor for it and stores that editor in the static ComboEditor.instance. It then
 * shows the first group and builds one stepper marker per group. onClick moves currentStep forward
 * or back and calls showComboGroup, which points the one shared adapter at the new group.
 * Advancing or finishing is allowed only once the shown group's selectedItemCount reaches its
 * minSelectable.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderCombo;
import com.quavarex.whitelabel.base.models.OrderComboGroup;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.util.GlideApp;
import app.adapters.ComboGroupAdapter;
import app.util.AppUtils;
import app.util.Cart;
import app.util.ComboEditor;
import app.util.CartResetter;
import app.util.AppLogger;
import app.util.EventBusHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OrderComboActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = AppUtils.createLogTag(OrderComboActivity.class);

    public OrderCombo combo;
    /**
     * Index into combo.comboGroups of the group on screen; it starts at 0, and the Previous
     * handler never takes it below 0.
     */
    public int currentStep = 0;
    public ImageView comboImage;
    public TextView comboDescription;
    public TextView nextButton;
    public TextView previousButton;
    public ComboGroupAdapter groupAdapter;
    public ComboEditor cartHelper;
    public RecyclerView groupItemsList;
    public LinearLayout stepper;
    /**
     * Holds one stepper view per combo group, in group order, so stepViews.get(currentStep) is the
     * marker for the shown group.
     */
    public ArrayList<View> stepViews = new ArrayList<>();
    public TextView comboTitle;
    /**
     * True only between onResume and onPause; it gates the session-expired dialog.
     */
    public boolean resumed;

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = BaseApplication.localeManager.wrapContext(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_up_slow, R.anim.activity_stay);
        setContentView(R.layout.activity_order_combo);
        // Without a "combo_item" extra there is nothing to show, so the screen shows a toast and
        // finishes. The return keeps the rest of onCreate from touching the null combo.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("combo_item")) {
            combo = (OrderCombo) getIntent().getExtras().get("combo_item");
            // The editor is stored in the static ComboEditor.instance as well as in cartHelper, so
            // code that reaches it through instance gets the editor bound to this combo.
            ComboEditor.instance = new ComboEditor(this, combo);
            cartHelper = ComboEditor.instance;
        } else {
            Toast.makeText(OrderComboActivity.this, R.string.combo_screen_combo_not_available_right_now, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        comboImage = (ImageView) findViewById(R.id.combo_image);
        comboTitle = (TextView) findViewById(R.id.combo_title);
        comboDescription = (TextView) findViewById(R.id.combo_description);
        groupItemsList = (RecyclerView) findViewById(R.id.combo_group_items_list);
        nextButton = (TextView) findViewById(R.id.combo_next);
        previousButton = (TextView) findViewById(R.id.combo_previous);
        stepper = (LinearLayout) findViewById(R.id.combo_stepper);
        groupItemsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        groupItemsList.setNestedScrollingEnabled(false);

        // With no groups, no group is shown, no adapter is created and no stepper is built, so the
        // Next handler can only show an error toast.
        if (!AppUtils.isNullOrEmpty(combo.comboGroups)) {
            showComboGroup(combo.comboGroups.get(currentStep));
            StringBuilder builder = AppLogger.builder("total group size : ");
            AppLogger.appendSize(combo.comboGroups, builder);
            for (int i = 0; i < combo.comboGroups.size(); ++i) {
                // Builds one marker per group. The first starts as done because it is the group on
                // screen, the rest start as pending, and the last has its divider hidden. Three
                // groups give done, pending, pending, with dividers after the first two.
                View v = getLayoutInflater().inflate(R.layout.item_stepper, stepper, false);

                RelativeLayout done = (RelativeLayout) v.findViewById(R.id.combo_step_done);
                TextView pending = (TextView) v.findViewById(R.id.combo_step_pending);
                v.setTag(i);
                if (i == 0) {
                    done.setVisibility(View.VISIBLE);
                    pending.setVisibility(View.GONE);
                } else {
                    done.setVisibility(View.GONE);
                    pending.setVisibility(View.VISIBLE);
                }
                if (i == combo.comboGroups.size() - 1) {
                    v.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                stepViews.add(v);
                stepper.addView(v);
            }
        } else {
            Toast.makeText(OrderComboActivity.this, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show();
        }

        // A single group has no further step, so the button starts as Done and the first tap adds
        // the combo to the cart.
        if (combo.comboGroups != null && combo.comboGroups.size() == 1) {
            nextButton.setText(getResources().getString(R.string.combo_screen_done));
        }

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
    }

    /**
     * Sets the group's title and description and loads its image, with a preloader placeholder and
     * a broken-link image on error. The adapter is created on the first call and later reused by
     * swapping in the new comboGroup and items. Because of this, groupAdapter.comboGroup names the
     * group on screen after every call, and onClick reads it for validation.
     */
    public final void showComboGroup(OrderComboGroup comboGroup) {
        comboTitle.setText(comboGroup.title);
        comboDescription.setText(comboGroup.description);
        CartResetter<Drawable> request = GlideApp.with(this).load(comboGroup.imgUrl);
        request.placeholder(R.drawable.preloader);
        request.dontAnimate();
        request.transition(DrawableTransitionOptions.withCrossFade());
        request.error(R.drawable.broken_link);
        request.into(comboImage);

        if (groupAdapter == null) {
            groupAdapter = new ComboGroupAdapter(this, comboGroup, cartHelper);
            groupItemsList.setAdapter(groupAdapter);
            AppLogger.builder(" combo group name ").append(comboGroup.title).append(" : minSelect : ").append(comboGroup.minSelectable).append(" maxSelect: ").append(comboGroup.maxSelectable).append(" selected items : ").append(comboGroup.selectedItemCount).toString();
        } else {
            AppLogger.builder(" combo group name ").append(comboGroup.title).append(" : minSelect : ").append(comboGroup.minSelectable).append(" maxSelect: ").append(comboGroup.maxSelectable).append(" selected items : ").append(comboGroup.selectedItemCount).toString();
            groupAdapter.comboGroup = comboGroup;
            groupAdapter.items = comboGroup.orderComboItemsList;
            groupAdapter.notifyDataSetChanged();
        }
        groupAdapter.notifyDataSetChanged();
        StringBuilder builder = AppLogger.builder("total items : ");
        AppLogger.appendSize(comboGroup.orderComboItemsList, builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Previous steps back one group unless the first group is already shown. It hides
            // itself on reaching group 0 and resets the label to Next; the step markers are left
            // as they are.
            case R.id.combo_previous:
                if (currentStep > 0) {
                    currentStep--;
                    showComboGroup(combo.comboGroups.get(currentStep));
                }

                if (currentStep == 0) {
                    previousButton.setVisibility(View.GONE);
                }
                nextButton.setText(getResources().getString(R.string.combo_screen_next));
                break;
            case R.id.combo_next:
                // groupAdapter is null only when onCreate found no groups, so there is nothing to
                // validate or advance.
                if (groupAdapter == null) {
                    Toast.makeText(this, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The button's current label selects the mode: Next advances to the following
                // group, and Done adds the combo to the cart. Both sides of the comparison come
                // from the same string resources, so the check works in any locale.
                if (nextButton.getText().equals(getResources().getString(R.string.combo_screen_next))) {
                    // The shown group must have at least minSelectable items picked. For example,
                    // with minSelectable 2 and one item picked, the toast asks for 2 items and
                    // currentStep does not change.
                    if (groupAdapter.comboGroup.selectedItemCount >= groupAdapter.comboGroup.minSelectable) {
                        currentStep++;
                        showComboGroup(combo.comboGroups.get(currentStep));
                        // Marks the newly shown group's marker as done.
                        stepViews.get(currentStep).findViewById(R.id.combo_step_done).setVisibility(View.VISIBLE);
                        stepViews.get(currentStep).findViewById(R.id.combo_step_pending).setVisibility(View.GONE);
                        if (combo.comboGroups.size() > 1) {
                            previousButton.setVisibility(View.VISIBLE);
                        }
                        // On reaching the last group the label switches to Done; with three groups
                        // this happens when currentStep goes from 1 to 2.
                        if (currentStep == combo.comboGroups.size() - 1) {
                            nextButton.setText(getResources().getString(R.string.combo_screen_done));
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.combo_screen_please_select_any) + groupAdapter.comboGroup.minSelectable + getString(R.string.combo_screen_items_to_continue), Toast.LENGTH_SHORT).show();
                    }
                } else if (nextButton.getText().equals(getResources().getString(R.string.combo_screen_done))) {
                    if (groupAdapter.comboGroup.selectedItemCount >= groupAdapter.comboGroup.minSelectable) {
                        // Builds a log line from the static ComboEditor.combo; the cart add below
                        // also uses that object, not the combo field of this activity.
                        AppLogger.builder("copying data to the _selected combo stock: ").append(ComboEditor.combo.current_stock).append(" id : ").append(ComboEditor.combo.id).append(" title : ").append(ComboEditor.combo.title).toString();
                        boolean added = true;
                        // An exception while setting the quantity or adding to the cart is caught
                        // and turned into a toast, leaving the screen open.
                        try {
                            // The combo goes into the cart as a single unit.
                            ComboEditor.combo.quantity = 1;
                            // Reads the category and groups, so a combo without them is not added
                            String message = " Adding items to cart category : " + ComboEditor.combo.category.name + " total groups : " + ComboEditor.combo.comboGroups.size();
                            ((Cart) cartHelper.cart).addItem(ComboEditor.combo.category, ComboEditor.combo, new boolean[0]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            added = false;
                        }
                        // Only a successful add closes the screen, with the same slide-down
                        // animation used for back.
                        if (added) {
                            finish();
                            overridePendingTransition(R.anim.activity_stay, R.anim.activity_down_slow);
                        } else {
                            Toast.makeText(this, R.string.combo_screen_unable_to_add_combo_to_cart, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.combo_screen_please_select_any) + groupAdapter.comboGroup.minSelectable + getString(R.string.combo_screen_items_to_continue), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9877 && resultCode == RESULT_OK) {
            OrderComboItem modItem = (OrderComboItem) data.getSerializableExtra("item");
            OrderComboGroup comboGroupOfModItem = new OrderComboGroup();
            for (OrderComboGroup og : combo.comboGroups) {
                for (OrderComboItem oi : og.orderComboItemsList) {
                    if (oi.id == modItem.id) {
                        oi.quantity++;
                        og.selectedItemCount += 1;//increase the selected item count in adapter
                        comboGroupOfModItem = og;
                        AppLogger.builder(" found selected group of item ").append(og.title).append(" Increasing item count in adapter for group : present count is ").append(og.selectedItemCount).toString();
                    }
                }
            }

            cartHelper.addItem(modItem, comboGroupOfModItem, combo.category);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent e) {
        AppLogger.builder("onUserUnauthorized: isUserUnauthorized ").append(e.userUnauthorized).toString();
        if (e.userUnauthorized && resumed) {
            AppUtils.showSessionExpiredDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Plays the slide-down exit, mirroring the slide-up entry set in onCreate.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_down_slow);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        EventBusHolder.bus.register(this);
    }
}
