/*
 * A line-spacing property shown as a segment row. A segment index equal to a LineSpace ordinal
 * selects that preset, and index LineSpace.values().length is the custom choice. The value field
 * holds either the chosen LineSpace or a FloatValue of custom spacing in mm, and the selected
 * segment follows it. Choosing a preset sets it on every font control. Choosing custom copies the
 * current control's line spacing as the custom value, then opens an input dialog whose
 * LineSpaceInputListener applies the typed number.
 */
package com.syrovia.editor.label.font;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.syrovia.common.FloatValue;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.control.FontControl.LineSpace;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SecondarySegmentMenuItem;

public class LineSpaceItem extends EditorProperty {
    public LineSpaceItem(ControlItemGroup group) {
        super(group);

        menuItem = new LineSpaceMenu(0);
    }

    /**
     * setValue picks preset or custom by the runtime type of what getLineSpace() returns.
     */
    @Override
    public void apply(int flags) {
        ((LineSpaceMenu)menuItem).setValue(((FontControl) getControl()).getLineSpace());
    }

    class LineSpaceMenu extends SecondarySegmentMenuItem {
        // Enclosing property, used by the input listener
        final LineSpaceItem owner = LineSpaceItem.this;
        /**
         * Either a LineSpace preset or a FloatValue of custom spacing; null until setValue first
         * stores one.
         */
        protected Object value;

        public LineSpaceMenu(int value) {
            super(LabelResourceIds.String.DzLabelEditor_lineSpace_prop_name, value, LabelResourceIds.String.DzLabelEditor_lineSpace_values);
        }

        @Override
        protected Object getValueText() {
            // Custom spacing shows its own mm value; a preset shows the control's line spacing in
            // mm.
            if (value instanceof FloatValue) {
                return new EditorLength((FloatValue)value).formatWithMm();
            } else if (value instanceof LineSpace) {
                return new EditorLength(((FontControl) LineSpaceItem.this.getControl()).getLineSpacing()).formatWithMm();
            }
            // Reached when value is still null.
            return null;
        }

        public void setValue(Object value) {
            // A value equal to the stored one is ignored, so no redraw is scheduled.
            if (!StringUtils.objectEquals(this.value, value)) {
                if (value instanceof LineSpace) {
                    this.value = value;
                    setSelectedIndex(((LineSpace)value).ordinal());
                } else {
                    // Anything that is not a LineSpace is read as a number, defaulting to 0, and
                    // clamped to 0..10, e.g. 12.5 -> 10 and -1 -> 0. The custom segment is then
                    // selected.
                    float f = FloatValue.toFloatOrDefault(value, 0);
                    if (f < 0)
                        f = 0;
                    else if (f > 10)
                        f = 10;
                    this.value = new FloatValue(f);
                    setSelectedIndex(LineSpace.values().length);
                }

                scheduleUpdate();
            }
        }

        @Override
        protected void onValueChanged(View itemView, int lastValue, int value, IOSStyleView.OnChangeType mode) {
            // value here is the newly selected segment index.
            if (value < LineSpace.values().length) {
                final LineSpace space =  LineSpace.values()[value];
                for (BaseControl ctl : LineSpaceItem.this.getControls()) {
                    if (ctl instanceof FontControl) {
                        ((FontControl)ctl).setLineSpace(space);
                    }
                }

                // The controls are updated before setValue schedules the redraw. The row text for
                // a preset is read from the control's line spacing, so it shows the new preset's
                // spacing.
                setValue(space);
            } else {
                // Switching to custom seeds spacing with the current line spacing, then opens the
                // input dialog to refine it.
                final float space =  ((FontControl) LineSpaceItem.this.getControl()).getLineSpacing();
                for (BaseControl ctl : LineSpaceItem.this.getControls()) {
                    if (ctl instanceof FontControl) {
                        ((FontControl)ctl).setLineSpaceValue(space);
                    }
                }

                setValue(Float.valueOf(space));

                // onClick opens the dialog only when value holds a FloatValue, which setValue
                // stores for a number.
                onClick(getItemView());
            }
        }

        @Override
        public void onClick(View itemView) {
            // Presets have nothing to type, so only custom spacing opens the dialog. The dialog is
            // prefilled with the current value in mm.
            if (value instanceof FloatValue) {
                final Context context = itemView.getContext();
                final String text = new EditorLength((FloatValue)value).formatSimple();
                InputDialog.show(context, LabelResourceIds.String.DzLabelEditor_lineSpace_prop_name, LabelResourceIds.String.DzLabelEditor_general_hint_mm,
                        new InputDialog.InputDialogConfig(Integer.valueOf(LabelResourceIds.String.DzLabelEditor_lineSpace_prop_name),
                                text, ResourceUtils.formatPleaseInput(Integer.valueOf(LabelResourceIds.String.DzLabelEditor_lineSpace_prop_name)), InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER),
                        new LineSpaceInputListener(this));
            }
        }

        @Override
        protected void onAttached(View itemView) {
            super.onAttached(itemView);

            // The custom segment gets its own click listener, so tapping it while it is already
            // selected reopens the dialog. The null check skips wiring when no view exists at that
            // index.
            final View spaceView = getSegmentView().getSegmentView(LineSpace.values().length);
            if (null != spaceView)
                spaceView.setOnClickListener(new LineSpaceClickListener(this));
        }
    }
}
