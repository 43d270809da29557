/*
 * Forwards a click to OptionGroupAdapter.selectOptionOf with the checkbox's checked state. It also
 * passes the group, option, position and container fixed when it was built.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quavarex.whitelabel.base.models.OrderItemOption;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;

public class OptionCheckClickListener implements View.OnClickListener {
    public final OptionGroupAdapter adapter;
    public final OrderItemOption option;
    public final int position;
    public final OrderItemOptionGroup group;
    public final CheckBox checkBox;
    public final ViewGroup container;

    public OptionCheckClickListener(OptionGroupAdapter adapter, OrderItemOptionGroup group, OrderItemOption option, int position, CheckBox checkBox, ViewGroup container) {
        this.adapter = adapter;
        this.group = group;
        this.option = option;
        this.position = position;
        this.checkBox = checkBox;
        this.container = container;
    }

    /**
     * The checked state is read when the click arrives and is passed unchanged, unlike in
     * InvertedOptionClickListener.
     */
    public void onClick(View v) {
        OptionGroupAdapter.selectOptionOf(this.adapter, this.group, this.option, this.position, this.checkBox.isChecked(), this.container);
    }
}
