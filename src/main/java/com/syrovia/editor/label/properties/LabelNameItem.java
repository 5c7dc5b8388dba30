/*
 * Name row for a label. Tapping it opens a text input dialog, and the entered text goes to
 * LabelNameInputListener for validation and saving.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.NameValueMenuItem;

class LabelNameItem extends NameValueMenuItem {

    final LabelNameProp owner;

    LabelNameItem(LabelNameProp owner, int nameId) {
        super(nameId);
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // When the property is not editable, the dialog opens empty and the listener gets null as
        // the old name. Every non-empty entry then goes to the checker.
        String value = owner.editable ? ((LabelControl)owner.getControl()).getLabelName2() : null;
        InputDialog.show(view.getContext(),
                LabelResourceIds.String.dzp_label_name, LabelResourceIds.String.DzLabelEditor_label_name_cant_empty,
                new InputDialog.InputDialogConfig(
                        LabelResourceIds.String.dzp_label_name,
                        value,
                        ResourceUtils.formatPleaseInput(
                                LabelResourceIds.String.dzp_label_name
                        )
                ),
                new LabelNameInputListener(this, value)
        );
    }
}
