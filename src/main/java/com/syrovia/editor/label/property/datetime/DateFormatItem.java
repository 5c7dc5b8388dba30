/*
 * Menu row for a date-time control's date format. An empty stored format is displayed as the
 * "none" string. Tapping the row lists DateTimeControl.dateFormats, with entry 0 relabelled as
 * "none" and the current format preselected. DateFormatCallback then applies the chosen index.
 */
package com.syrovia.editor.label.property.datetime;

import android.text.TextUtils;
import android.view.View;

import com.syrovia.common.DzArrayList;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.NameValueMenuItem;

import java.util.List;

class DateFormatItem extends NameValueMenuItem {
    final DateFormatProp owner;

    DateFormatItem(DateFormatProp owner, int name) {
        super(name);

        this.owner = owner;
    }

    @Override
    protected Object getValue() {
        String value = (String)this.value;
        // Both null and empty values fall back to the "none" resource.
        return TextUtils.isEmpty(value) ? LabelResourceIds.String.str_none : super.getValue();
    }

    @Override
    public void onClick(View view) {
        List<String> options = DzArrayList.fromArray(DateTimeControl.dateFormats);
        // Computed before entry 0 is relabelled, so a format equal to the original entry 0 still
        // matches. A format not in the list gives -1.
        int selectedValue = options.indexOf(((DateTimeControl)owner.getControl()).getDateFormat());
        // Entry 0 is shown as "none". DateFormatCallback turns index 0 back into an empty format.
        options.set(0, ResourceUtils.getString2(LabelResourceIds.String.str_none));

        owner.getControl().getControlCollection().pickFromList(
                owner.getControl(),
                LabelResourceIds.String.DzLabelEditor_dateFormat_prop_name,
                options,
                selectedValue,
                new DateFormatCallback(this)
        );
    }
}
