/*
 * Switch row for the flag-label setting. Whenever the switch changes, it writes the new on/off
 * state to each label control in the owning property's list.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchMenuItem;

import java.util.List;

class FlagLabelItem extends SwitchMenuItem {

    final FlagLabelProp owner;

    FlagLabelItem(FlagLabelProp owner, int nameId, boolean switchOn) {
        super(nameId, switchOn);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View view, boolean newValue, final IOSStyleView.OnChangeType type) {
        // The change type is ignored, and controls that are not LabelControl are skipped.
        List<BaseControl> controls = owner.getControls();
        for (BaseControl control : controls) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setFlagLabel(newValue);
            }
        }
    }
}
