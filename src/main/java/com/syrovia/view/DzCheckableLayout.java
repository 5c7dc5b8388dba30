package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * Row layout that a list view can check; the state is kept by its iv_checkable child.
 */
public class DzCheckableLayout extends LinearLayout implements Checkable {

    public DzCheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected Checkable getCheckable() {
        return (Checkable) findViewById(ResourceIds.IdRes.iv_checkable);
    }

    @Override
    public boolean isChecked() {
        return getCheckable().isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        getCheckable().setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
