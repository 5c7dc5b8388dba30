/*
 * Menu row of up to four side-by-side text buttons. Labels come from a list, an array, or a
 * delimited string split by StringUtils, and each slot also has an enabled flag. setValue and
 * setEnabled change one slot by its 1-based index. When that slot is shown, they call
 * scheduleUpdate so the row is redrawn later through createView. Each click goes through a
 * per-slot listener to one of four overridable hooks.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.common.StringUtils;
import com.syrovia.view.ResourceIds.IdRes;
import com.syrovia.view.ResourceIds.LayoutRes;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ViewUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class ButtonsItem extends Item
{
    /**
     * Enabled state per slot, with index 0 for button 1. It is kept apart from values, so a flag
     * can be set before its label exists.
     */
    public final boolean[] enabledFlags = {true, true, true, true};
    /**
     * Button labels in slot order. Only the first four are ever rendered.
     */
    public final List<Object> values;

    public ButtonsItem(Object icon, List<Object> values) {
        super(icon, "");
        // A list passed in is used directly rather than copied. A null list becomes an empty one,
        // so createView always has a list and simply shows no buttons.
        this.values = values == null ? new ArrayList<Object>() : values;
    }

    public ButtonsItem(Object icon, Object[] values) {
        super(icon, "");
        this.values = new ArrayList<Object>();
        if (values != null && values.length > 0) {
            for (Object value : values) {
                this.values.add(value);
            }
        }
    }

    /**
     * Resolves the int through ResourceUtils.getString2 and passes the resulting string on to the
     * String constructor.
     */
    public ButtonsItem(int szValues) {
        this(ResourceUtils.getString2(szValues));
    }

    public ButtonsItem(String szValues) {
        this(null, StringUtils.splitDelimiters(szValues));
    }

    public ButtonsItem(List<Object> values) {
        this(null, values);
    }

    public void setValue(int index, Object value) {
        // Indexes are 1-based, so only 1 to 4 are accepted and 0 or 5 throw. An index past the
        // current list size passes this check but is then ignored, since there is no label to
        // replace.
        if (index <= 0 || index > 4) {
            throw new InvalidParameterException();
        }
        // The update is scheduled only when StringUtils.objectEquals says the value differs. For
        // example, with three labels, setValue(3, x) replaces values[2], while setValue(4, x) does
        // nothing.
        if (index <= values.size() && !StringUtils.objectEquals(value, values.get(index - 1))) {
            values.set(index - 1, value);
            scheduleUpdate();
        }
    }

    public void setEnabled(int index, boolean enabled) {
        if (index <= 0 || index > 4) {
            throw new InvalidParameterException();
        }
        if (enabledFlags[index - 1] != enabled) {
            enabledFlags[index - 1] = enabled;
            // The flag is stored even for a slot with no label yet. A redraw is requested only
            // when that button is actually shown.
            if (index <= values.size()) {
                scheduleUpdate();
            }
        }
    }

    /**
     * Hooks for subclasses, called from the per-slot click listeners. By default they do nothing.
     */
    protected void onButton1Click(View button) { }
    protected void onButton2Click(View button) { }
    protected void onButton3Click(View button) { }
    protected void onButton4Click(View button) { }

    @Override
    protected View createView(View view, ViewGroup parent)
    {
        // A recycled view inflated for two buttons has no third button. With more than two labels
        // it is dropped and the four-button layout is inflated instead. A four-button view is kept
        // even for fewer labels, and its unused slots are hidden below.
        if (view != null && values.size() > 2 && null == view.findViewById(IdRes.listitem_button_3)) {
            view = null;
        }
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(values.size() > 2 ? LayoutRes.layout_item_buttons_4_ios : LayoutRes.layout_item_buttons_2_ios, null);
        }

        TextView button1 = (TextView) view.findViewById(IdRes.listitem_button_1);
        // Every slot follows the same pattern. When a label exists it is shown, labelled, enabled
        // and wired; otherwise it is hidden if the layout has that button. Listeners are set again
        // on every call, so a recycled view's buttons point at this item.
        if (values.size() >= 1) {
            ViewUtils.setText(button1, values.get(0));
            button1.setVisibility(View.VISIBLE);
            button1.setEnabled(enabledFlags[0]);
            button1.setOnClickListener(new FirstButtonClickListener(this));
        } else if (button1 != null) {
            button1.setVisibility(View.GONE);
        }

        TextView button2 = (TextView) view.findViewById(IdRes.listitem_button_2);
        if (values.size() >= 2) {
            // Slots 2 to 4 each have a separator before them, which is shown or hidden together
            // with the button.
            view.findViewById(IdRes.listitem_sep_2).setVisibility(View.VISIBLE);
            ViewUtils.setText(button2, values.get(1));
            button2.setVisibility(View.VISIBLE);
            button2.setEnabled(enabledFlags[1]);
            button2.setOnClickListener(new SecondButtonClickListener(this));
        } else if (button2 != null) {
            view.findViewById(IdRes.listitem_sep_2).setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
        }

        TextView button3 = (TextView) view.findViewById(IdRes.listitem_button_3);
        if (values.size() >= 3) {
            view.findViewById(IdRes.listitem_sep_3).setVisibility(View.VISIBLE);
            ViewUtils.setText(button3, values.get(2));
            button3.setVisibility(View.VISIBLE);
            button3.setEnabled(enabledFlags[2]);
            button3.setOnClickListener(new ThirdButtonClickListener(this));
        } else if (button3 != null) {
            view.findViewById(IdRes.listitem_sep_3).setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
        }

        TextView button4 = (TextView) view.findViewById(IdRes.listitem_button_4);
        if (values.size() >= 4) {
            view.findViewById(IdRes.listitem_sep_4).setVisibility(View.VISIBLE);
            ViewUtils.setText(button4, values.get(3));
            button4.setVisibility(View.VISIBLE);
            button4.setEnabled(enabledFlags[3]);
            button4.setOnClickListener(new FourthButtonClickListener(this));
        } else if (button4 != null) {
            view.findViewById(IdRes.listitem_sep_4).setVisibility(View.GONE);
            button4.setVisibility(View.GONE);
        }
        return view;
    }
}
