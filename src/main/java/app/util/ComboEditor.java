/*
 * Builds a combo selection by adding items to and removing them from the groups of a working copy
 * of a combo. The constructor stores OrderCombo.selectiveClone of the given combo in the static
 * combo field and fetches the shared Cart. Every ComboEditor, and any other reader of
 * ComboEditor.combo, therefore sees the last combo set up. All three methods change
 * combo.comboGroups in place; addItem and removeItem also adjust item quantities and group
 * selectedItemCount.
 */
package app.util;

import android.content.Context;

import app.auth.marker.CartService;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderCombo;
import com.quavarex.whitelabel.base.models.OrderComboGroup;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.views.activities.OrderComboActivity;

import java.util.List;

public class ComboEditor {
    public static ComboEditor instance;
    /**
     * Static, so it is shared by all editors and replaced each time one is constructed.
     */
    public static OrderCombo combo;
    public final String TAG = AppUtils.createLogTag(OrderComboActivity.class);
    public CartService cart;

    public ComboEditor(Context context, OrderCombo ogCombo) {
        combo = OrderCombo.selectiveClone(ogCombo);
        cart = Cart.getInstance();
    }

    /**
     * For an item with options, the first option group's options become the selected ones when
     * they are present. Each group with the same id gets the item at quantity 1, and its
     * selectedItemCount rises by one. With no matching group, a clone of originalgroup is emptied,
     * given only this item and appended, and the combo's category is set to parentCategory. The
     * clone keeps the selectedItemCount it was copied with.
     */
    public void addItem(OrderComboItem comboItem, OrderComboGroup originalgroup, OrderCategory parentCategory) {
        if (comboItem.hasOptions()) {
            if (comboItem.optionGroups.get(0).options != null)
                comboItem.optionsSelectedForOrdering = comboItem.optionGroups.get(0).options;
        }
        boolean groupFound = false;
        for (OrderComboGroup group : combo.comboGroups) {
            if (group.id == originalgroup.id) {
                comboItem.quantity = 1;
                group.orderComboItemsList.add(comboItem);
                group.selectedItemCount += 1;
                groupFound = true;
                new StringBuilder(" adding item to ").append(group.title).append(" item : ").append(comboItem.name).append(" quantity : ").append(comboItem.quantity).toString();
            }
        }
        if (groupFound == false) {
            OrderComboGroup newGroup = OrderComboGroup.getClone(originalgroup);
            combo.category = parentCategory;
            newGroup.orderComboItemsList.clear();
            newGroup.orderComboItemsList.add(comboItem);
            combo.comboGroups.add(newGroup);
            new StringBuilder("Group not found so adding new group : ").append(newGroup.title).append(" Total selected quantity : ").append(newGroup.selectedItemCount).toString();
        }
    }

    /**
     * Removes the groups whose id matches and appends the given group, so the replacement ends up
     * last in the list.
     */
    public void replaceGroup(OrderComboGroup comboGroup) {
        List<OrderComboGroup> copyGroups = combo.comboGroups;
        for (int i = 0; i < copyGroups.size(); i++) {
            if (copyGroups.get(i).id == comboGroup.id) {
                copyGroups.remove(i);
            }
        }
        copyGroups.add(comboGroup);
    }

    public void removeItem(OrderComboGroup originalGroup, OrderComboItem cartComboItem) { //This method will reduce items from combo
        List<OrderComboGroup> copyGroups = combo.comboGroups;
        for (int i = 0; i < copyGroups.size(); i++) {
            OrderComboGroup freshGroup = copyGroups.get(i);
            if (freshGroup.id == originalGroup.id) {
                new StringBuilder(" Selected Combo - Trying to remove item from Group: ").append(freshGroup.title).toString();
                for (int k = 0; k < freshGroup.orderComboItemsList.size(); k++) {
                    OrderComboItem orderComboItem = freshGroup.orderComboItemsList.get(k);
                    // Each match lowers the item by one and its group's count by one. An item at 1
                    // leaves the group, and the group leaves the combo once its count reaches
                    // zero.
                    if (orderComboItem.id == cartComboItem.id) {
                        new StringBuilder(" Selected Combo - Trying to reduce item count of  ").append(orderComboItem.name).append(" current quantity in selected combo: ").append(cartComboItem.quantity).toString();
                        orderComboItem.quantity -= 1;
                        freshGroup.selectedItemCount -= 1;
                        new StringBuilder("Item quantity reduced. ").append(freshGroup.selectedItemCount).toString();
                        if (orderComboItem.quantity <= 0) {
                            freshGroup.orderComboItemsList.remove(orderComboItem);
                        }
                        if (freshGroup.selectedItemCount <= 0) {
                            copyGroups.remove(i);
                        }
                    }
                }
            }
        }
    }
}
