/*
 * A font-size property whose stepper moves by index through the presets in FontSizes.FONT_SIZES. A
 * size that is not a preset is kept in length, and index holds the negative result of
 * FontSizes.indexOfSize; the next step then lands on a neighbouring preset. Each step or picker
 * choice converts the point size to mm with FontControl.ptToMm and sets that as the height of
 * every font control. Tapping the row opens the size picker.
 */
package com.syrovia.editor.label.font;

import android.view.View;

import com.syrovia.common.FloatValue;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.manager.picker.FontOperations;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.label.utils.FontSizes;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperMenuItem;

public class FontSizeItem extends EditorProperty {
    public FontSizeItem(ControlItemGroup group) {
        super(group);

        menuItem = new FontSizeMenu();
    }

    @Override
    public void apply(int flags) {
        ((FontSizeMenu)menuItem).setFontSize(((FontControl) getControl()).getFontHeightPt());
    }

    class FontSizeMenu extends StepperMenuItem {
        // Enclosing property, used by the size picker callback
        final FontSizeItem owner = FontSizeItem.this;
        /**
         * The current size in points, as last stored by setFontSize.
         */
        protected final EditorLength length = new EditorLength();
        /**
         * A preset position in FONT_SIZES, or the negative result of indexOfSize when the size is
         * not a preset.
         */
        protected int index = 0;

        public FontSizeMenu() {
            super(Integer.valueOf(LabelResourceIds.String.DzLabelEditor_fontSize_prop_name), 0, 0, FontSizes.FONT_SIZES.length - 1);
        }

        public void setFontSize(float size) {
            // A size that FloatValue.isEqual treats as unchanged does nothing, so no redraw is
            // scheduled.
            if (!FloatValue.isEqual(length.value, size, 2)) {
                length.value = size;
                index = FontSizes.indexOfSize(size);
                if (index >= 0) {
                    super.setValue(index);
                } else if (index == -1) {
                    super.setValue(1);
                } else {
                    super.setValue(-index - 1);
                }

                scheduleUpdate();
            }
        }

        @Override
        protected Object getValueText() {
            // A preset shows its own text; any other size shows its raw value with one decimal.
            return index >= 0 ? FontSizes.FONT_SIZES[index].toString() : FloatValue.format(length.value, 1);
        }

        @Override
        protected void onValueChanged(View itemView, int lastValue, int value, IOSStyleView.OnChangeType mode) {
            // From a size that is not a preset, a step picks a neighbouring preset. With index -4,
            // stepping up gives 3 and stepping down gives 2; a result below 0 is raised to 0, e.g.
            // -1 going down.
            if (index < 0) {
                if (lastValue < value)
                    index = -index - 1;
                else
                    index = -index - 2;
                if (index < 0)
                    index = 0;
            } else {
                // From a preset, the index is taken from value.
                index = value;
            }

            final float size = FontSizes.FONT_SIZES[index].sizeValue;
            // Records the preset size in length, so the row text and the next step start from it.
            setFontSize(size);
            final float height = FontControl.ptToMm(size);
            for (BaseControl ctl : FontSizeItem.this.getControls()) {
                if (ctl instanceof FontControl) {
                    ((FontControl) ctl).setFontHeight(height);
                }
            }
        }

        @Override
        public void onClick(View itemView) {
            // Opens the picker with the control collection, the current control and the current
            // point size. FontSizeSelectListener applies the pick.
            FontOperations.FontSizeHelper.pickFontSize(FontSizeItem.this.getControl().getControlCollection(), FontSizeItem.this.getControl(), length.value, new FontSizeSelectListener(this));
        }
    }
}
