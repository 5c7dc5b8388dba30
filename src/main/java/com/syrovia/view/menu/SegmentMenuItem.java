/*
 * A segment row that uses the primary segment layout and shows no value text beside the control.
 */
package com.syrovia.view.menu;

import com.syrovia.view.ResourceIds;

public class SegmentMenuItem extends SegmentItemBase
{
    public SegmentMenuItem(Object nameObj, int selectedIndex, Object segments)
    {
        super(nameObj, selectedIndex, segments);
    }

    @Override
    protected int getLayoutRes()
    {
        return ResourceIds.LayoutRes.layout_item_segmentvalue;
    }

    @Override
    protected Object getValueText()
    {
        // Null leaves the value field without any text.
        return null;
    }
}
