/*
 * A segment row that uses the secondary segment layout and also shows the selected index as text
 * beside the control.
 */
package com.syrovia.view.menu;

import com.syrovia.view.ResourceIds;

public class SecondarySegmentMenuItem extends SegmentItemBase
{
    public SecondarySegmentMenuItem(Object nameObj, int selectedIndex, Object segments)
    {
        super(nameObj, selectedIndex, segments);
    }

    @Override
    protected int getLayoutRes()
    {
        return ResourceIds.LayoutRes.layout_item_segmentvalue_2;
    }

    @Override
    protected Object getValueText()
    {
        // String concatenation turns the index into text; for example, selectedIndex 2 is shown as
        // "2".
        return "" + selectedIndex;
    }
}
