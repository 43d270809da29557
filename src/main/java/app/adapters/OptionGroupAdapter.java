/*
 * Backs an ExpandableListView of order-item option groups, each group a header and each option a
 * child row with a checkbox, title and price. Taps on the checkbox or the row go through
 * selectOption, which applies the group's selection limits, sets the options' selected flags in
 * place and may insert or remove nested option groups in the shared optionGroups list right after
 * the parent group. Because that list is changed directly, group positions shift when nested
 * groups come and go. After each accepted change in a non-default group the OptionChangeListener
 * is told the group position.
 */
package app.adapters;

import app.util.AppLogger;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderItemOption;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;

import app.util.AppUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class OptionGroupAdapter extends BaseExpandableListAdapter {

    public static final String TAG = AppUtils.createLogTag(OptionGroupAdapter.class);
    /**
     * The caller's list is kept by reference and changed in place when nested groups are added or
     * removed.
     */
    public ArrayList<OrderItemOptionGroup> optionGroups;
    public Activity activity;
    public LayoutInflater inflater;
    public OptionChangeListener optionChangeListener;
    public String currencySymbol;
    /**
     * Only hides option prices; selection still goes through selectOption.
     */
    public boolean readOnly;

    public OptionGroupAdapter(Activity activity, ArrayList<OrderItemOptionGroup> optionGroups, OptionChangeListener optionChangeListener, String currencySymbol, boolean readOnly) {
        super();
        // Needed up front because the inflater and every string in getGroupView and selectOption
        // come from this activity.
        if( activity == null) {
            throw new IllegalArgumentException("Activity instance is expected.");
        }
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.optionGroups = optionGroups;
        this.currencySymbol = currencySymbol;
        // A null listener is replaced by one that only logs, so selectOption can call
        // onOptionChanged without a null check.
        this.optionChangeListener = optionChangeListener == null ? new OptionSelectionLogger(this) : optionChangeListener;
        this.readOnly = readOnly;
    }

    /**
     * Static entry used by the nested click listener classes to reach selectOption.
     */
    public static void selectOptionOf(OptionGroupAdapter adapter, OrderItemOptionGroup group, OrderItemOption option, int groupPosition, boolean checked, ViewGroup parent) {
        adapter.selectOption(group, option, groupPosition, checked, parent);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return optionGroups.get(groupPosition).options.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the option's id field, matching the stable ids promised below.
        return optionGroups.get(groupPosition).options.get(childPosition).id;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused; every view below is rebound each time, including new click
        // listeners, so nothing from the row's earlier option is kept.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_ex_list_item_opt, parent, false /* attachToRoot */);
        }

        LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.item_opt_layout);
        TextView optionTitle = (TextView) convertView.findViewById(R.id.item_opt_name);
        TextView optionPrice = (TextView) convertView.findViewById(R.id.item_opt_price);
        final CheckBox optionCheck = (CheckBox) convertView.findViewById(R.id.item_opt_check);


        final OrderItemOptionGroup group = this.optionGroups.get(groupPosition);
        final OrderItemOption option = this.optionGroups.get(groupPosition).options.get(childPosition);
        optionCheck.setChecked(option.selected);
        optionTitle.setText(option.title);
        // Symbol and raw value are joined as they are, e.g. "$" and 12.5 give "$12.5".
        optionPrice.setText(this.currencySymbol + option.price);
        DecimalFormat format = new DecimalFormat("#.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        
        // Prices are hidden for default groups and in read-only mode.
        if (group.isDefault || readOnly) {
            optionPrice.setVisibility(View.GONE);
        }
        else {
            optionPrice.setVisibility(View.VISIBLE);
        }
       
        // The checkbox has already toggled itself when its click arrives, so its listener passes
        // the new state; a tap elsewhere on the row leaves the box untouched, so the row listener
        // passes the inverse of the current state.
        optionCheck.setOnClickListener(new OptionCheckClickListener(this, group, option, groupPosition, optionCheck, parent));
        rowLayout.setOnClickListener(new InvertedOptionClickListener(this, group, option, groupPosition, optionCheck, parent));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return optionGroups.get(groupPosition).options.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return optionGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return optionGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return optionGroups.get(groupPosition).id;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_ex_list_item_opt_grp, parent, false /* attachToRoot */);
        }
        OrderItemOptionGroup group = this.optionGroups.get(groupPosition);
        TextView groupText = (TextView) convertView.findViewById(R.id.group_text);
        TextView groupSubText = (TextView) convertView.findViewById(R.id.group_sub_text);

        String st = null;
        // Subtitle choice in order: max 1 means at most one, max -1 means no upper limit, min 1
        // shows only the max, otherwise both bounds, e.g. min 2 and max 4 fill the range string
        // with 2 and 4; max 1 wins even when min is also 1.
        if(group.maxSelectable == 1 ) {
            st = this.activity.getString(R.string.option_group_screen_select_at_most_one_option);
        }
        else if(group.maxSelectable == -1 ) {
            st = this.activity.getString(R.string.option_group_screen_select_many_options);
        }
        else if( group.minSelectable == 1 ) {
            st = String.format( this.activity.getString(R.string.option_group_screen_select_one_option_or_number_of_options), group.maxSelectable);
        }
        else {
            st = String.format(this.activity.getString(R.string.option_group_screen_selected_range_x_to_range_y_options), group.minSelectable, group.maxSelectable);
        }

        groupText.setText(group.title);
        groupSubText.setText(st);

        AppLogger.builder("Group view name=").append(this.optionGroups.get(groupPosition).title).append(" | position=").append(groupPosition).toString();
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list view itself treats children as not selectable; taps are handled by the
        // listeners set on each row and checkbox.
        return false;
    }

    public final void selectOption(OrderItemOptionGroup group, OrderItemOption option, int groupPosition, boolean checked, ViewGroup parent) {

        // Default groups skip limits, nested groups and the change listener: only the flag is set
        // and the list redrawn.
        if (group.isDefault) {
            // no opts for default item opt groups
            AppLogger.builder("Handling default item opt group:: ").append(group.title).toString();
            option.selected = checked;
            notifyDataSetChanged();
            return;
        }

        final int maxSelectable = group.maxSelectable;
        // check if require to manipulate the list for single select menu item
        if (checked) {
            // Single-select: the first selected option found is cleared before the new one is set,
            // so at most one stays selected.
            if ( maxSelectable == 1 ) {
                for (OrderItemOption opt : this.optionGroups.get(groupPosition).options) {
                    if (opt.selected) {
                        // uncheck the previously checked option
                        opt.selected = false;
                        break;
                    }
                }
                AppLogger.builder("Select item option:: ").append(option).append(". Reload list...").toString();
            } else {
                // checking the currently selected items count
                final Context ctx = this.activity.getApplicationContext();
                // count the currently checked count
                int currantCheckedCount = 0;

                // With maxSelectable 3, two selected options let the new check through, while
                // three refuse it with a snackbar and change nothing; a max of -1 never equals a
                // count, so such groups have no limit.
                for (OrderItemOption opt : this.optionGroups.get(groupPosition).options) {
                    if (opt.selected) {
                        currantCheckedCount++;
                    }
                }

                if ( maxSelectable == currantCheckedCount) {
                    // can't proceed further from here
                    AppUtils.showSnackbar(parent, String.format(ctx.getString(R.string.option_group_screen_select_x_options_for_this_group), maxSelectable), android.support.v4.content.ContextCompat.getColor(ctx, R.color.info_bg), Snackbar.LENGTH_LONG);
                    return;
                }
            }
        }

        // marking the selection state
        option.selected = checked;

        this.notifyDataSetChanged();

        // The parent given to getChildView is cast here, so this adapter must be attached to an
        // ExpandableListView.
        final ExpandableListView exListView = (ExpandableListView) parent;
        // A single-select option with nested groups collapses its own group before the nested
        // groups are added below it.
        if (maxSelectable == 1 && !AppUtils.isNullOrEmpty(option.nestedOptionGroups)) {

            exListView.collapseGroup(groupPosition);

        }

        // add nested option groups, if they exist
        if (maxSelectable == 1 || (option.nestedOptionGroups != null && !option.nestedOptionGroups.isEmpty())) {
            AppLogger.concat("Handling nested opts for:: ", option);

            // remove existing nested option groups
            // Touching an option with nested groups, or any option of a single-select group, clears
            // the other options of the group, so every nested group added by this group is removed
            // first and only the current choice's nested groups are added back. The iterator is
            // used so removal is allowed during the loop.
            Iterator<OrderItemOptionGroup> optGrpIter = this.optionGroups.iterator();

            while (optGrpIter.hasNext()) {
                OrderItemOptionGroup optGrp = optGrpIter.next();
                // Only nested groups tagged with this group's id are removed; nested groups of
                // other groups stay.
                if (optGrp.isNested && optGrp.parentOptionGroupId == group.id) {
                    String.format("Removing other nested opt group:: %s (%d)", optGrp.title, optGrp.id);
                    optGrpIter.remove();
                    AppLogger.builder("optGrpIter size after removing the  selected items ").append(this.optionGroups.size()).toString();
                }
            }

            // ALL OTHER OPTIONS IN THE LIST TO "UNSELECTED"
            for( OrderItemOption opt : this.optionGroups.get(groupPosition).options ) {
                // This also runs for multi-select groups when the chosen option has nested groups,
                // leaving that option the only one selected.
                if( opt.selected && opt.id != option.id ) {
                    opt.selected = false;
                }
            }

            this.notifyDataSetChanged();

            // add new nested option groups to the collection
            if( option.selected && option.nestedOptionGroups != null ) {
                // j walks insert positions from just after the parent while l walks the nested
                // list, e.g. parent at 2 with two nested groups puts them at 3 and 4; each is
                // tagged nested with the parent's id so the removal loop can find it later, and an
                // unchecked option skips this, leaving its nested groups removed.
                for (int j = groupPosition + 1, size = option.nestedOptionGroups.size(), l = 0; l < size; ++j, ++l) {
                    OrderItemOptionGroup optGrp = option.nestedOptionGroups.get(l);
                    optGrp.isNested = true;
                    optGrp.parentOptionGroupId = group.id;
                    this.optionGroups.add(j, optGrp);
                    this.notifyDataSetChanged();
                    AppLogger.builder("Adding nested opt group:: ").append(optGrp).append(" | at pos:: ").append(j).append(" | is default:: ").append(optGrp.isDefault).toString();

                    AppLogger.builder("total items in _optGroups ").append(this.optionGroups.size()).toString();
                    // Each inserted group is expanded at once, with animation.
                    exListView.expandGroup(j, true);
                }
                this.notifyDataSetChanged();
            }

        }

        // Reached after any accepted change, unchecks included; refused checks and default groups
        // return earlier.
        this.optionChangeListener.onOptionChanged(groupPosition);
    }

    private static class OptionCheckClickListener implements View.OnClickListener {

        OptionGroupAdapter adapter;
        OrderItemOptionGroup group;
        CheckBox optionCheck;
        ViewGroup parent;
        OrderItemOption option;
        int groupPosition = -1;

        OptionCheckClickListener(OptionGroupAdapter adapter, OrderItemOptionGroup group, OrderItemOption option, int groupPosition, CheckBox optionCheck, ViewGroup parent) {
            this.adapter = adapter;
            this.group = group;
            this.option = option;
            this.groupPosition = groupPosition;
            this.optionCheck = optionCheck;
            this.parent = parent;
        }

        @Override
        public void onClick(View view) {
            // Read after the checkbox has already toggled itself.
            boolean checked = this.optionCheck.isChecked();
            OptionGroupAdapter.selectOptionOf(this.adapter, this.group, this.option, this.groupPosition, checked, this.parent);
        }
    }

    private static class InvertedOptionClickListener implements View.OnClickListener {

        OptionGroupAdapter adapter;
        OrderItemOptionGroup group;
        CheckBox optionCheck;
        ViewGroup parent;
        OrderItemOption option;
        int groupPosition;


        InvertedOptionClickListener(OptionGroupAdapter adapter, OrderItemOptionGroup group, OrderItemOption option, int groupPosition, CheckBox optionCheck, ViewGroup parent) {
            this.adapter = adapter;
            this.group = group;
            this.option = option;
            this.groupPosition = groupPosition;
            this.optionCheck = optionCheck;
            this.parent = parent;
        }

        @Override
        public void onClick(View view) {
            // invert the existing state
            boolean checked = this.optionCheck.isChecked();
            // The row tap leaves the checkbox as it was, so the wanted state is its opposite.
            checked = !checked;
            OptionGroupAdapter.selectOptionOf(this.adapter, this.group, this.option, this.groupPosition, checked, this.parent);
        }
    }

    /**
     * Installed when no listener is given; it only logs the group index.
     */
    private static class OptionSelectionLogger implements OptionChangeListener {

        OptionGroupAdapter adapter;

        OptionSelectionLogger(OptionGroupAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onOptionChanged(int groupIndex) {
            AppLogger.builder("onOptionChanged: group index:: ").append(groupIndex).toString();
        }
    }

    /**
     * Receives the position of the group whose selection changed.
     */
    public interface OptionChangeListener {
        void onOptionChanged(int groupIndex);
    }
}
