/*
 * A RecyclerView adapter that shows one combo group's items, each row with a food-type icon and
 * add and remove controls. The constructor zeroes every item's quantity and the group's
 * selectedItemCount, so each adapter starts from an empty selection on the group object it was
 * given. Each bind installs fresh ComboAddClickListener and ComboRemoveClickListener instances;
 * these mutate the public comboGroup and items fields and report to the ComboEditor listener. The
 * remote-config theme flag picks the row layout and decides whether the extra empty-quantity
 * layout exists.
 */
package app.adapters;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderComboGroup;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.commons.utils.CartItem;
import app.util.ComboEditor;

import java.util.List;

/**
 * Adapter that binds the items of a combo group to view holders.
 */


public class ComboGroupAdapter extends RecyclerView.Adapter {
    public String tag = ComboGroupAdapter.class.getName();
    public AppCompatActivity activity;
    public OrderComboGroup comboGroup;
    public List<OrderComboItem> items;
    public ComboEditor listener;
    public FirebaseRemoteConfig preferences;
    public boolean useNewTheme;

    public ComboGroupAdapter(AppCompatActivity activity, OrderComboGroup comboGroup, ComboEditor listener) {
        this.activity = activity;
        this.comboGroup = comboGroup;
        // items is the group's own list, not a copy, so quantity changes made by the click
        // listeners are seen through comboGroup as well.
        this.items = comboGroup.orderComboItemsList;
        for (OrderComboItem item : items) {
            item.quantity = 0;
        }
        this.comboGroup.selectedItemCount = 0;
        this.listener = listener;
        preferences = FirebaseRemoteConfig.getInstance();
        // Theme value 3 selects the v3 layout, which has a separate empty-quantity layout; any
        // other value uses the older layout.
        useNewTheme = (preferences.getLong("app_theme") == 3L?true:false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ComboItemViewHolder viewHolder = (ComboItemViewHolder) holder;
        final OrderComboItem item = items.get(position);

        viewHolder.descText.setText(item.desc);
        viewHolder.nameText.setText(item.name);
        viewHolder.quantityText.setText("" + item.quantity);

        // getTypeFor maps the raw foodType. Anything other than VEG or NON_VEG hides the icon
        // entirely.
        switch (CartItem.FoodType.getTypeFor(item.foodType)) {
            case VEG:
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(R.drawable.veg);
                break;
            case NON_VEG:
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(R.drawable.non_veg);
                break;
            default:
                viewHolder.typeIcon.setVisibility(View.GONE);
        }

        if(useNewTheme){
            // noQuantityLayout is only looked up for the v3 layout and is null otherwise. That is
            // why every listener and visibility change on it is guarded by useNewTheme.
            viewHolder.noQuantityLayout.setOnClickListener(new ComboAddForwardListener(this,viewHolder));
        }

        // The listeners capture position at bind time. Because they are replaced on every bind, a
        // rebind after the list changes hands them the new position.
        viewHolder.addButton.setOnClickListener(new ComboAddClickListener(this,position,viewHolder));

        viewHolder.removeButton.setOnClickListener(new ComboRemoveClickListener(this, position,viewHolder));

        // Both branches set every visibility explicitly, because a recycled holder keeps whatever
        // state a previous item or a click listener left on it.
        if (items.get(position).quantity > 0) {
            if (useNewTheme) {
                viewHolder.noQuantityLayout.setVisibility(View.GONE);
                viewHolder.quantityControls.setVisibility(View.VISIBLE);
            }
            viewHolder.quantityText.setVisibility(View.VISIBLE);
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        } else {
            if (useNewTheme) {
                viewHolder.noQuantityLayout.setVisibility(View.VISIBLE);
                viewHolder.quantityControls.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the space of the hidden quantity and remove views, unlike the GONE
            // used to swap the v3 layouts.
            viewHolder.quantityText.setVisibility(View.INVISIBLE);
            viewHolder.removeButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (useNewTheme) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combo_group_item_v3, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combo_group_item, parent, false);
        }
        ComboItemViewHolder viewHolder = new ComboItemViewHolder(v);
        return viewHolder;
    }

    /**
     * This is a non-static inner class, so its constructor can read the adapter's useNewTheme when
     * deciding whether to look up noQuantityLayout.
     */
    public class ComboItemViewHolder extends RecyclerView.ViewHolder {
        public TextView descText;
        public TextView nameText;
        public TextView quantityText;
        public ImageView typeIcon;
        public Button addButton, removeButton;
        public LinearLayout quantityControls;
        public LinearLayout noQuantityLayout;

        public ComboItemViewHolder(View view) {
            super(view);
            typeIcon = (ImageView) view.findViewById(R.id.combo_type);
            descText = (TextView) view.findViewById(R.id.combo_item_desc);
            nameText = (TextView) view.findViewById(R.id.combo_item_name);
            quantityText = (TextView) view.findViewById(R.id.combo_quantity);
            addButton = (Button) view.findViewById(R.id.combo_add);
            removeButton = (Button) view.findViewById(R.id.combo_remove);
            quantityControls = (LinearLayout) view.findViewById(R.id.combo_qty_controls);
            if(useNewTheme){
                noQuantityLayout = (LinearLayout) view.findViewById(R.id.cart_item_with_no_qty);
            }
        }
    }
}
