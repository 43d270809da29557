/*
 * Shows cart items grouped by order category in an expandable list, with one group row per map key
 * and one child row per CartItem in that key's list. Group and child positions are found by
 * walking the map's key set in its iteration order, so counts and lookups agree only while the map
 * and that order stay unchanged between calls. Each child row shows quantity, unit price, total,
 * tax and option text. Each row's plus and minus buttons get QtyIncrementListener and
 * QtyDecrementListener, which read the adapter's fields back through its static accessors.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderCombo;
import com.quavarex.whitelabel.base.models.OrderComboGroup;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemOption;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;
import com.quavarex.whitelabel.commons.utils.CartItem;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.AppLogger;

import static app.util.AppUtils.createLogTag;
import static app.util.AppUtils.isNullOrEmpty;

public class CartExpandableAdapter extends BaseExpandableListAdapter {
    public static final String TAG = createLogTag(CartExpandableAdapter.class);
    public Context context;
    public String currencySymbol;
    public LayoutInflater inflater;
    public Map<OrderCategory, ArrayList<CartItem>> itemsByCategory;
    public OnQuantityChangedListener listener;
    /**
     * Remote config read by QtyIncrementListener to decide whether an increment may exceed the
     * item's current stock.
     */
    public FirebaseRemoteConfig settings = FirebaseRemoteConfig.getInstance();

    /**
     * Called after a cart item's quantity has been set to its new value; the int argument carries
     * the quantity the item had before the change.
     */
    public interface OnQuantityChangedListener {
        void onQuantityChanged(CartItem cartItem, int i);
    }

    public CartExpandableAdapter(LayoutInflater inflater, Map<OrderCategory, ArrayList<CartItem>> itemsByCategory, OnQuantityChangedListener listener, String currencySymbol, Context context) {
        this.inflater = inflater;
        this.itemsByCategory = itemsByCategory;
        this.currencySymbol = currencySymbol;
        // A null listener is replaced by an ItemChangeLogger, so the quantity listeners can call
        // onQuantityChanged without checking for null.
        this.listener = listener == null ? new ItemChangeLogger(this) : listener;
        this.context = context;
    }

    /**
     * Static accessors let the separate click listener classes read this adapter's fields:
     * QtyIncrementListener uses all four, and QtyDecrementListener uses the currency symbol and
     * the listener.
     */
    public static FirebaseRemoteConfig getSettings(CartExpandableAdapter adapter) {
        return adapter.settings;
    }

    public static Context getContext(CartExpandableAdapter adapter) {
        return adapter.context;
    }

    public static String getCurrencySymbol(CartExpandableAdapter adapter) {
        return adapter.currencySymbol;
    }

    public static OnQuantityChangedListener getListener(CartExpandableAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Walks the key set to the groupPos-th category and indexes that category's list with
     * childPos. For example, groupPos 1 skips the first key and takes the second key's list. A key
     * mapped to null, or a groupPos past the last key, is logged to Crashlytics before the list
     * lookup.
     */
    public Object getChild(int groupPos, int childPos) {
        ArrayList<CartItem> children = null;
        Set<OrderCategory> categories = this.itemsByCategory.keySet();
        int idx = 0;
        Iterator it = categories.iterator();
        while (true) {
            if (it.hasNext()) {
                OrderCategory category = (OrderCategory) it.next();
                if (idx == groupPos) {
                    children = this.itemsByCategory.get(category);
                    if (children == null) {
                        Crashlytics.log(Log.ERROR, TAG, "Got null items for category:: " + category);
                    }
                    break;
                } else {
                    idx++;
                }
            } else {
                // Reached only when the key set runs out before index groupPos, that is, when
                // groupPos is at least the number of categories.
                Crashlytics.log(Log.ERROR, TAG, String.format("getChildren:: groupPos=%d, catgy set len=%d", new Object[]{Integer.valueOf(groupPos), Integer.valueOf(categories.size())}));
                break;
            }
        }
        return children.get(childPos);
    }

    /**
     * Child ids are the CartItem's hashCode, which hasStableIds declares stable; two items with
     * equal hash codes share an id.
     */
    public long getChildId(int groupPos, int childPos) {
        return (long) getChild(groupPos, childPos).hashCode();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row;
        // A new formatter for each bound row, keeping at most two decimals and rounding half up,
        // so 3.456 prints as 3.46 and 3.0 as 3. It is handed to both quantity listeners so their
        // totals print the same way as this row's.
        DecimalFormat priceFormat = new DecimalFormat("#.##");
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        // A recycled row is reused when the list supplies one. The tax and option views get their
        // visibility set on every path below, so an earlier item's state does not carry over.
        if (null == convertView) {
            row = this.inflater.inflate(R.layout.row_ex_list_item, parent, false);
        } else {
            row = convertView;
        }
        TextView itemName = (TextView) row.findViewById(R.id.item_name);
        TextView itemPrice = (TextView) row.findViewById(R.id.item_price);
        TextView itemPriceDesc = (TextView) row.findViewById(R.id.price_desc);
        TextView itemPriceTax = (TextView) row.findViewById(R.id.item_price_tax);
        TextView optionsView = (TextView) row.findViewById(R.id.item_opts);
        TextView optionsToRemoveView = (TextView) row.findViewById(R.id.item_opts_to_remove);
        TextView totalPrice = (TextView) row.findViewById(R.id.total_price);
        EditText qtyInput = (EditText) row.findViewById(R.id.quantity);
        Button decrementBtn = (Button) row.findViewById(R.id.bttn_dec);
        Button incrementBtn = (Button) row.findViewById(R.id.bttn_inc);
        CartItem item = (CartItem) getChild(groupPosition, childPosition);
        // The quantity field shows the item's stored quantity, and the plus and minus listeners
        // later parse this field as their starting value.
        qtyInput.setText(AppLogger.builder("").append(item.getQuantity()).toString());
        AppLogger.builder("checking is item is combo or not. isCombo : ").append(item.isCombo()).toString();
        itemName.setText(item.getTitle());
        int q = item.getQuantity();
        // Total is quantity times unit price in float arithmetic, then formatted. For example,
        // quantity 3 at 2.5 shows the currency symbol followed by 7.5.
        totalPrice.setText(this.currencySymbol + priceFormat.format((double) (((float) q) * item.getPrice())));
        float taxAmount = item.getTaxAmount();
        // Unit price is shown without tax and is concatenated directly rather than passed through
        // the row's formatter.
        itemPrice.setText(this.currencySymbol + item.getNonTaxPrice());
        itemPriceDesc.setText(item.getPriceDesc());
        // The tax line appears only for a positive tax amount; the string resource's two format
        // arguments get the currency symbol and the tax rounded by the row's formatter.
        if (taxAmount > 0.0f) {
            itemPriceTax.setVisibility(View.VISIBLE);
            itemPriceTax.setText(String.format(this.context.getString(R.string.order_details_taxes_text), new Object[]{this.currencySymbol, priceFormat.format((double) taxAmount)}));
        } else {
            itemPriceTax.setVisibility(View.GONE);
        }
        // Plain items are cast to OrderItem, and their option groups are split by isDefault:
        // non-default groups list their option titles in optionsView, and default groups list
        // their option titles under "To remove:" in optionsToRemoveView.
        if (!item.isCombo()) {
            OrderItem orderItem = (OrderItem) item;
            if (isNullOrEmpty(orderItem.optionGroups)) {
                optionsView.setVisibility(View.GONE);
                optionsToRemoveView.setVisibility(View.GONE);
            } else {
                StringBuilder optsText = new StringBuilder();
                StringBuilder toRemoveText = new StringBuilder();
                // iGrp and iOpt count the groups written to each builder and put a newline before
                // every group after the first. iAdded and iRemoved count options across all groups
                // and decide when a comma goes before the next title.
                int iGrp = 0;
                int iOpt = 0;
                int iRemoved = 0;
                int iAdded = 0;
                for (OrderItemOptionGroup optGroup : orderItem.optionGroups) {
                    if (!optGroup.isDefault) {
                        if (iGrp > 0) {
                            optsText.append("\n");
                        }
                        optsText.append("• ");
                        optsText.append(optGroup.title + ": ");
                        for (OrderItemOption option : optGroup.options) {
                            if (iAdded > 0) {
                                optsText.append(", ");
                            }
                            optsText.append(option.title);
                            iAdded++;
                        }
                        iGrp++;
                    } else {
                        if (iOpt > 0) {
                            toRemoveText.append("\n");
                        }
                        toRemoveText.append("• ");
                        toRemoveText.append("To remove: ");
                        for (OrderItemOption option : optGroup.options) {
                            if (iRemoved > 0) {
                                toRemoveText.append(", ");
                            }
                            toRemoveText.append(option.title);
                            iRemoved++;
                        }
                        iOpt++;
                    }
                }
                // optsText is non-empty whenever a non-default group was seen, even one without
                // options, because the bullet and the group title are appended before its options.
                if (optsText.length() > 0) {
                    optionsView.setText(optsText.toString());
                    optionsView.setVisibility(View.VISIBLE);
                } else {
                    optionsView.setVisibility(View.GONE);
                }
                // The removal view depends on the count of removed options, not on the text
                // length, so default groups that have no options leave it hidden.
                if (iRemoved > 0) {
                    optionsToRemoveView.setText(toRemoveText.toString());
                    optionsToRemoveView.setVisibility(View.VISIBLE);
                } else {
                    optionsToRemoveView.setVisibility(View.GONE);
                }
            }
        } else {
            // Combo rows put all group and item text into optionsView. Both option views start
            // hidden, so a recycled row shows nothing stale.
            OrderCombo combo = (OrderCombo) item;
            optionsView.setVisibility(View.GONE);
            optionsToRemoveView.setVisibility(View.GONE);
            if (!isNullOrEmpty(combo.comboGroups)) {
                StringBuilder comboText = new StringBuilder();
                // Each combo group adds its title between newlines. Each of its items then adds a
                // bullet line: an item without option groups shows its quantity followed by
                // "(Qty)", and an item with option groups shows its added option titles followed
                // by a line of removed ones.
                for (OrderComboGroup comboGroup : combo.comboGroups) {
                    comboText.append("\n");
                    comboText.append(comboGroup.title + ": ");
                    comboText.append("\n");
                    // A group without items adds no item text and leaves text from earlier
                    // groups visible.
                    if (isNullOrEmpty(comboGroup.orderComboItemsList)) {
                        optionsToRemoveView.setVisibility(View.GONE);
                    } else {
                        for (OrderComboItem comboItem : comboGroup.orderComboItemsList) {
                            if (isNullOrEmpty(comboItem.optionGroups)) {
                                comboText.append("• ");
                                comboText.append(comboItem.name);
                                comboText.append(": ");
                                comboText.append(comboItem.quantity);
                                comboText.append(" (Qty)");
                                comboText.append("\n");
                            } else {
                                comboText.append("• ");
                                comboText.append(comboItem.name);
                                comboText.append(": ");
                                comboText.append("\n");
                                StringBuilder comboRemoveText = new StringBuilder();
                                // These counters reset for each combo item. removedGroupCount
                                // makes "(-) " appear once, before the first default group;
                                // addedCount and removedCount place commas between option titles.
                                int removedGroupCount = 0;
                                int addedCount = 0;
                                int removedCount = 0;
                                for (OrderItemOptionGroup comboOptGroup : comboItem.optionGroups) {
                                    if (!comboOptGroup.isDefault) {
                                        for (OrderItemOption option : comboOptGroup.options) {
                                            if (addedCount > 0) {
                                                comboText.append(", ");
                                            }
                                            comboText.append(option.title);
                                            AppLogger.builder("Adding item :  ").append(option.title).toString();
                                            addedCount++;
                                        }
                                    } else {
                                        if (removedGroupCount == 0) {
                                            comboRemoveText.append("(-) ");
                                        }
                                        for (OrderItemOption opt : comboOptGroup.options) {
                                            if (removedCount > 0) {
                                                comboRemoveText.append(", ");
                                            }
                                            comboRemoveText.append(opt.title);
                                            AppLogger.builder("Remove item :  ").append(opt.title).toString();
                                            removedCount++;
                                        }
                                        removedGroupCount++;
                                    }
                                }
                                // The removal line is appended even when it is empty, which leaves
                                // blank lines between the combo's items.
                                comboText.append("\n");
                                comboText.append(comboRemoveText);
                                comboText.append("\n");
                                comboText.append("\n");
                            }
                            // optionsView is refreshed after each combo item, so after the loops
                            // it holds the full text built across all groups and items.
                            if (comboText.length() > 0) {
                                optionsView.setText(comboText.toString());
                                optionsView.setVisibility(View.VISIBLE);
                            } else {
                                optionsView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        // New listeners are attached on every bind, replacing those of a recycled row, so each
        // button acts on this row's item, quantity field and total view.
        incrementBtn.setOnClickListener(new QtyIncrementListener(this, qtyInput, item, totalPrice, priceFormat));
        decrementBtn.setOnClickListener(new QtyDecrementListener(this, qtyInput, item, totalPrice, priceFormat));
        return row;
    }

    /**
     * Uses the same key-set walk as getChild; a groupPos past the last key yields 0 children.
     */
    public int getChildrenCount(int groupPos) {
        int grpIndex = 0;
        int count = 0;
        for (OrderCategory category : this.itemsByCategory.keySet()) {
            if (grpIndex == groupPos) {
                count = this.itemsByCategory.get(category).size();
                break;
            }
            grpIndex++;
        }
        return count;
    }

    /**
     * Returns the groupPos-th key in iteration order, or null when groupPos is at or past the
     * number of keys.
     */
    public Object getGroup(int groupPos) {
        OrderCategory category = null;
        int idx = 0;
        for (OrderCategory grp : this.itemsByCategory.keySet()) {
            if (idx == groupPos) {
                category = grp;
                break;
            }
            idx++;
        }
        return category;
    }

    public int getGroupCount() {
        return this.itemsByCategory.size();
    }

    /**
     * An out-of-range position yields a null group and id 0; otherwise the id is the category's
     * hashCode.
     */
    public long getGroupId(int groupPos) {
        Object group = getGroup(groupPos);
        return group == null ? 0 : (long) group.hashCode();
    }

    public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
        View row;
        if (null == convertView) {
            row = this.inflater.inflate(R.layout.row_ex_list_group, parent, false);
        } else {
            row = convertView;
        }
        ((TextView) row.findViewById(R.id.color_marker)).setBackgroundColor(Color.rgb((groupPos * 30) + 181, 209, 93));
        // getGroup returns null for a position past the last key, and the title then falls back to
        // an empty string.
        OrderCategory category = (OrderCategory) getGroup(groupPos);
        ((TextView) row.findViewById(R.id.group_text)).setText(category == null ? "" : category.name);
        return row;
    }

    /**
     * Group and child ids both come from hashCode, as getGroupId and getChildId compute them.
     */
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Child rows report themselves as not selectable; their plus and minus buttons handle their
     * own clicks.
     */
    public boolean isChildSelectable(int groupPos, int childPos) {
        return false;
    }
}
