/*
 * Click listener that flips the on state of a SwitchMenuItem and reports the new value as a change
 * caused by a UI click.
 */
package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.ios.IOSStyleView;

/*
 * 属性变化事件监听器
 */
class CheckChangeListener implements View.OnClickListener
{
    final SwitchMenuItem item;

    CheckChangeListener(SwitchMenuItem item)
    {
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        // The click is ignored while the item has no attached view or is disabled.
        if (item.getItemView() != null && item.isEnabled()) {
            boolean newValue = !item.isOn();
            item.setOn(newValue);
            item.onValueChanged(view, newValue, IOSStyleView.OnChangeType.UIClick);
        }
    }

}
