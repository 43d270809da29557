/*
 * Declares two cart operations keyed by order category: adding an item, with optional
 * allowExisting flags, and merging quantities from a newer item list.
 */
package app.auth.marker;

import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.commons.utils.CartItem;
import java.util.List;

// Marker interface without members
public interface CartService {
    void addItem(OrderCategory category, CartItem item, boolean... allowExisting) throws Exception;
    void mergeQuantities(OrderCategory category, List<CartItem> latestItems);
}
