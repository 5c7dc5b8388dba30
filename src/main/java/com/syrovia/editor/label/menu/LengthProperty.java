/*
 * Shows a length as a name/value menu row. apply pushes currentValue into the inner LengthItem,
 * the row displays it through readValue, and a click is handed to onValueClicked. Subclasses
 * supply both the value and the click behaviour.
 */
package com.syrovia.editor.label.menu;

import android.view.View;

import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.menu.NameValueMenuItem;

public abstract class LengthProperty extends EditorProperty {
    public LengthProperty(ControlItemGroup group, Object title) {
        super(group);

        menuItem = new LengthItem(title);
    }

    /**
     * Formats with the millimetre unit by default; a subclass may override this to change what the
     * row displays.
     */
    public Object readValue(EditorLength length) {
        return length.formatWithMm();
    }

    @Override
    public void apply(int flags) {
        ((LengthItem) menuItem).setValue(currentValue());
    }

    public abstract float currentValue();

    public abstract void onValueClicked(View itemView);

    /**
     * An inner rather than static class, so it can call the enclosing property's readValue and
     * onValueClicked.
     */
    public class LengthItem extends NameValueMenuItem {
        public LengthItem(Object name) {
            super(name, EditorLength.INSTANCE);
        }

        public EditorLength getLength() {
            return (EditorLength) value;
        }

        public void setValue(float newValue) {
            // When EditorLength.isEqualLength judges the lengths equal, the value is left
            // untouched, so repeated apply calls do not replace it.
            if(!EditorLength.isEqualLength(getLength().value, newValue)) {
                //当新值与当前值不同时才会更新显示
                super.setValue(new EditorLength(newValue));
            }
        }

        @Override
        protected Object getValue() {
            return readValue(getLength());
        }

        @Override
        public void onClick(View itemView) {
            onValueClicked(itemView);
        }
    }
}
