/*
 * A character-spacing property backed by a stepper row. The stepper stores the spacing as whole
 * thousandths of a millimetre, from 0 to MAX_VALUE. Stepper moves snap to a 0.2 mm grid and are
 * written to every font control of the property. Tapping the row opens a decimal input dialog,
 * whose CharSpaceInputListener stores the typed value through setSpace and applies it. apply
 * refreshes the stepper from the current control.
 */
package com.syrovia.editor.label.font;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperMenuItem;

public class CharSpaceItem extends EditorProperty {
    public CharSpaceItem(ControlItemGroup group) {
        super(group);

        menuItem = new CharSpaceMenu(0);
    }

    @Override
    public void apply(int flags) {
        ((CharSpaceMenu)menuItem).setSpace(((FontControl) getControl()).getCharSpace());
    }

    /**
     * 10000 thousandths of a mm, so the stepper and setSpace both stop at 10 mm.
     */
    public static final int MAX_VALUE = Math.round(10000.0F);

    class CharSpaceMenu extends StepperMenuItem {
        // Enclosing property, used by the input listener
        final CharSpaceItem owner = CharSpaceItem.this;

        public CharSpaceMenu(int value) {
            // The stepper range is 0..MAX_VALUE in thousandths of a mm. The starting position
            // comes from the constructor argument.
            super(Integer.valueOf(LabelResourceIds.String.DzLabelEditor_charSpace_prop_name), value, 0, MAX_VALUE);
        }

        @Override
        protected void onValueChanged(View itemView, int lastValue, int value, IOSStyleView.OnChangeType mode) {
            // Snaps stepper moves to 200-unit (0.2 mm) steps from the last value. Going up adds
            // 200, e.g. 1150 -> 1350 -> 1200.
            if (lastValue < value) {
                lastValue += 200;
            } else if (lastValue >= 200) {
                // Going down takes one off so flooring lands on the grid point below, e.g. 1000 ->
                // 999 -> 800.
                -- lastValue;
            }
            // Integer division floors the value onto the grid. Values under 200 that go down are
            // not decremented and floor to 0, e.g. 150 -> 0.
            lastValue = lastValue / 200 * 200;

            // The snapped value is written back only when it differs from the raw stepper value.
            if (lastValue != value) {
                setValue(lastValue);
            }

            // Converts thousandths back to mm, e.g. 1200 -> 1.2.
            final float space = lastValue / 1000f;
            for (BaseControl ctl : CharSpaceItem.this.getControls()) {
                if (ctl instanceof FontControl) {
                    ((FontControl)ctl).setCharSpace(space);
                }
            }
        }

        @Override
        public void onClick(View itemView) {
            final Context context = itemView.getContext();

            // The dialog is prefilled with the current spacing in mm. The listener checks the
            // typed text and applies it.
            final String text = getLength().formatSimple();
            InputDialog.show(context, LabelResourceIds.String.DzLabelEditor_charSpace_prop_name, LabelResourceIds.String.DzLabelEditor_general_hint_mm,
                    new InputDialog.InputDialogConfig(Integer.valueOf(LabelResourceIds.String.DzLabelEditor_charSpace_prop_name),
                            text, ResourceUtils.formatPleaseInput(Integer.valueOf(LabelResourceIds.String.DzLabelEditor_charSpace_prop_name)), InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER),
                    new CharSpaceInputListener(this));
        }

        public EditorLength getLength() {
            // Converts the stored thousandths to mm, e.g. 1350 -> 1.35.
            return new EditorLength(value / 1000.0);
        }

        public void setSpace(float space) {
            // Rounds mm to thousandths and clamps, e.g. 2.5 -> 2500, -0.3 -> 0 and 12 -> 10000.
            // Unlike stepper moves, this path does not snap to the 200 grid, so a typed 1.35 stays
            // 1350.
            int value = Math.round(space * 1000);
            if (value > MAX_VALUE) {
                value = MAX_VALUE;
            } else if (value < 0) {
                value = 0;
            }

            super.setValue(value);
        }

        @Override
        protected Object getValueText() {
            // The row text shows the spacing in mm.
            return getLength().formatWithMm();
        }
    }
}
