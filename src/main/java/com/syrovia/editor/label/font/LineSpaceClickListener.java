/*
 * A click handler for the custom segment, which sits at index LineSpace.values().length, after the
 * presets. If that segment is already selected, a tap reopens the input dialog. Otherwise the tap
 * selects the segment and runs the menu's change path as a UI click.
 */
package com.syrovia.editor.label.font;

import android.view.View;

import com.syrovia.editor.label.control.FontControl.LineSpace;
import com.syrovia.view.ios.IOSStyleView;

class LineSpaceClickListener implements View.OnClickListener {

    final LineSpaceItem.LineSpaceMenu owner;

    LineSpaceClickListener(LineSpaceItem.LineSpaceMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.getSelectedIndex() == LineSpace.values().length) {
            owner.onClick(view);
        } else {
            owner.setSelectedIndex(LineSpace.values().length);
            owner.onValueChanged(view, 0, LineSpace.values().length, IOSStyleView.OnChangeType.UIClick);
        }
    }
}
