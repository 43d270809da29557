package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemOption;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.adapters.OptionGroupAdapter;
import app.ui.listeners.BackKeyDialogListener;
import app.ui.listeners.DelayedGroupSelectRunnable;
import app.ui.listeners.DelayedSelectGroupDialogListener;
import app.ui.listeners.DelayedSelectGroupListener;
import app.ui.listeners.FinishOnDismissListener;
import app.ui.listeners.ItemOptionsCancelListener;
import app.ui.listeners.ItemOptionsClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Option choice for an item with option groups: extras "option_group" and "item" (an OrderItem), or
 * "combo" (an OrderComboItem). The groups show in a dialog; Done checks every group's minimum and
 * maximum and returns the item, holding only the chosen options, under "item". Closing the dialog
 * closes the screen.
 */
public class ItemOptionsActivity extends AppCompatActivity implements OptionGroupAdapter.OptionChangeListener {
    /**
     * Holds clones of the passed groups; the adapter changes the options' selected flags on these
     * copies, and validateOptions reads them.
     */
    public ArrayList<OrderItemOptionGroup> optionGroups = new ArrayList<>();
    public Serializable item;
    public OptionGroupAdapter adapter;
    public ExpandableListView optionsList;
    public AlertDialog dialog;

    public static ExpandableListView getOptionsList(ItemOptionsActivity activity) {
        return activity.optionsList;
    }

    public static void validateOptions(ItemOptionsActivity activity) {
        activity.validateOptions();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(BaseApplication.localeManager.wrap(newBase)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works on copies, so the caller's groups keep their selection state.
        for (OrderItemOptionGroup group : (ArrayList<OrderItemOptionGroup>) getIntent().getSerializableExtra("option_group")) {
            optionGroups.add(OrderItemOptionGroup.clone(group));
        }
        // Stable sorts: by sort order, then non-default groups before default ones.
        Collections.sort(optionGroups, OrderItemOptionGroup.SORT_ORDER);
        Collections.sort(optionGroups, OrderItemOptionGroup.SORT_DEFAULTS);
        // "combo" wins when both extras are present. validateOptions treats anything that is not
        // an OrderItem as an OrderComboItem, so no other type may be passed.
        item = getIntent().hasExtra("combo") ? getIntent().getSerializableExtra("combo") : getIntent().getSerializableExtra("item");

        View view = getLayoutInflater().inflate(R.layout.activity_item_options, null);
        ((TextView) view.findViewById(R.id.title)).setText(String.valueOf(item));
        optionsList = view.findViewById(R.id.options_lay);
        adapter = new OptionGroupAdapter(this, optionGroups, this, FirebaseRemoteConfig.getInstance().getString("lbl_currency_symbol"), false);
        optionsList.setAdapter(adapter);
        for (int i = 0; i < optionGroups.size(); i++) {
            optionsList.expandGroup(i);
        }
        view.findViewById(R.id.bttn_done).setOnClickListener(new ItemOptionsClickListener(this));

        // The activity sets no content view, so this dialog is the whole screen. Dismissing it
        // finishes the activity.
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.setOnCancelListener(new ItemOptionsCancelListener(this));
        dialog.setOnDismissListener(new FinishOnDismissListener(this));
        dialog.setOnKeyListener(new BackKeyDialogListener(this));
        dialog.show();
    }

    /**
     * After a pick in a single-choice group, moves on to the next group.
     */
    @Override
    public void onOptionChanged(int groupIndex) {
        // Only single-choice groups move on, and the last group never does because it has no next
        // group.
        if (optionGroups.get(groupIndex).maxSelectable == 1 && groupIndex + 1 < optionGroups.size()) {
            // This Handler is bound to the thread that delivers the callback. The jump happens 500
            // ms after the pick.
            new Handler().postDelayed(new DelayedGroupSelectRunnable(this, groupIndex + 1), 500L);
        }
    }

    /**
     * Shows the first group whose selection count is under its minimum or over its maximum (-1 is
     * no maximum); its button takes the list to that group. When all groups pass, returns the item
     * with one unit and only the selected options of each group that has any.
     */
    public final void validateOptions() {
        for (int i = 0; i < optionGroups.size(); i++) {
            OrderItemOptionGroup group = optionGroups.get(i);
            int count = selectedOf(group).size();
            // Groups are checked in display order, and the minimum before the maximum. Only the
            // first failing group raises an alert.
            if (count < group.minSelectable) {
                new AlertDialog.Builder(this).setTitle(group.title)
                        .setMessage(getString(R.string.combo_screen_please_select_any) + group.minSelectable + getString(R.string.combo_screen_items_to_continue))
                        .setPositiveButton(R.string.dismiss_alert_action_title, new DelayedSelectGroupDialogListener(this, i)).show();
                return;
            }
            if (group.maxSelectable != -1 && count > group.maxSelectable) {
                new AlertDialog.Builder(this).setTitle(group.title)
                        .setMessage(getString(R.string.combo_screen_you_can_select_at_max) + group.maxSelectable + getString(R.string.items_list_screen_no_content_state_key_string))
                        .setPositiveButton(R.string.dismiss_alert_action_title, new DelayedSelectGroupListener(this, i)).show();
                return;
            }
        }
        // Groups with no selection are left out of the result entirely.
        ArrayList<OrderItemOptionGroup> chosen = new ArrayList<>();
        for (OrderItemOptionGroup group : optionGroups) {
            ArrayList<OrderItemOption> selected = selectedOf(group);
            if (!selected.isEmpty()) {
                // This replaces the clone's options list; the caller's groups are untouched
                // because onCreate copied them.
                group.options = selected;
                chosen.add(group);
            }
        }
        if (item instanceof OrderItem) {
            OrderItem orderItem = (OrderItem) item;
            orderItem.optionGroups = chosen;
            orderItem.hadOptions = true;
            // Quantity is reset to 1 whatever it was before.
            orderItem.quantity = 1;
        } else {
            OrderComboItem comboItem = (OrderComboItem) item;
            comboItem.optionGroups = chosen;
            comboItem.hadOptions = true;
            comboItem.quantity = 1;
        }
        // The result has to be set before dismiss(), because the dismiss listener finishes the
        // activity.
        setResult(RESULT_OK, new Intent().putExtra("item", item));
        dialog.dismiss();
    }

    /**
     * Returns a new list in the group's option order, empty when nothing is picked; group.options
     * must be non-null.
     */
    public static ArrayList<OrderItemOption> selectedOf(OrderItemOptionGroup group) {
        ArrayList<OrderItemOption> selected = new ArrayList<>();
        for (OrderItemOption option : group.options) {
            if (option.selected) {
                selected.add(option);
            }
        }
        return selected;
    }
}
