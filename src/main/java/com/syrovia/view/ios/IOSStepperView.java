/*
 * Turns the segment view into a two-button stepper over an integer value kept within the inclusive
 * bounds minValue and maxValue. The constructor replaces any labels with two blank segments, index
 * 0 decreasing and index 1 increasing. Each is wired through a RepeatClickHelper to
 * PreviousClickListener or NextClickListener, which call decrement and increment. updateButtons
 * enables each button only while a step in its direction stays within bounds, and increment and
 * decrement check that enabled state before changing the value and telling the listener.
 */
package com.syrovia.view.ios;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import com.syrovia.view.RepeatClickHelper;
import com.syrovia.view.ResourceIds;
import com.syrovia.view.ViewUtils;

/**
 * iOS风格的计步器
 */
public class IOSStepperView extends IOSSegmentView implements IOSStyleView {

    /**
     * setMinValue and setMaxValue pull the other bound and the value along, while setValue widens
     * the bounds to include the value.
     */
    protected int minValue = Integer.MIN_VALUE + 1, maxValue = Integer.MAX_VALUE, value = 0;

    public IOSStepperView(Context context) {
        this(context, null);
    }

    public IOSStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public IOSStepperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Labels from the parent's attributes are discarded. The two blank segments added next
        // must stay at child indexes 0 and 1, because the enabled getters and setters read those
        // positions.
        clearSegments();
        IOSTextView prev = addSegment("");
        ViewUtils.setLeadingDrawable(prev, Integer.valueOf(ResourceIds.DrawableRes.icon_prev));
        new RepeatClickHelper(new PreviousClickListener(this), prev);
        IOSTextView next = addSegment("");
        ViewUtils.setLeadingDrawable(next, Integer.valueOf(ResourceIds.DrawableRes.icon_next));
        new RepeatClickHelper(new NextClickListener(this), next);

        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.IOSStepperView);

        minValue = a.getInt(0, minValue);
        maxValue = a.getInt(1, maxValue);
        // The default value is the midpoint, summed as a long so extreme bounds don't overflow;
        // e.g. min and max both Integer.MAX_VALUE give 4294967294 / 2 = Integer.MAX_VALUE, and the
        // default bounds give 0.
        value = a.getInt(2, (int) (((long) minValue + maxValue) / 2));

        a.recycle();

        updateButtons();
    }

    /**
     * 获取最小值
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * 设置最小值
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum past the maximum drags the maximum up with it, and a value below the
        // new minimum is raised to it; e.g. bounds 0..10 with value 5 and setMinValue(20) give
        // 20..20 with value 20, and both buttons disabled.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        if (value < minValue) {
            value = minValue;
            updateButtons();
        } else {
            updateButtons();
        }
    }

    /**
     * 获取最大值
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * 设置最大值
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Lowering the maximum below the minimum drags the minimum down, and a value above the new
        // maximum is lowered to it.
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        if (value > maxValue) {
            value = maxValue;
            updateButtons();
        } else {
            updateButtons();
        }
    }

    /**
     * 获取当前值
     */
    public int getValue() {
        return value;
    }

    /**
     * 设置当前值
     */
    public void setValue(int value) {
        // Instead of clamping, an out-of-range value widens the bounds; e.g. bounds 0..10 and
        // setValue(15) give 0..15, and the increase button is disabled. The listener is not
        // called.
        if (minValue > value) {
            minValue = value;
        }
        if (maxValue < value) {
            maxValue = value;
        }
        if (this.value != value) {
            this.value = value;
            updateButtons();
        } else {
            updateButtons();
        }
    }

    /**
     * Selection changes made by the parent class do not reach the button views.
     */
    @Override
    protected void setSegmentSelected(int index, boolean selected) {
        // do nothing
    }

    public void updateButtons() {
        // A button is enabled only while a step in its direction stays within bounds; e.g. value
        // 10 with maximum 10 disables increase.
        setPrevEnabled(value > minValue);
        setNextEnabled(value < maxValue);
    }

    /**
     * 获取减小按钮是否可用
     */
    public boolean isPrevEnabled() {
        return getSegmentView(0).isEnabled();
    }

    /**
     * 设置减小按钮是否可用
     */
    public void setPrevEnabled(boolean enabled) {
        getSegmentView(0).setEnabled(enabled);
    }

    /**
     * 获取增大按钮是否可用
     */
    public boolean isNextEnabled() {
        return getSegmentView(1).isEnabled();
    }

    /**
     * 设置增大按钮是否可用
     */
    public void setNextEnabled(boolean enabled) {
        getSegmentView(1).setEnabled(enabled);
    }

    protected void increment(OnChangeType type) {
        // The enabled state serves as the bounds check: the increase button is enabled only when
        // value < maxValue, so ++value cannot pass maxValue or overflow. The listener gets the old
        // and new values in its index parameters.
        if (isNextEnabled()) {
            ++value;
            updateButtons();
            if (onChangedListener != null) {
                onChangedListener.onChange(this, value - 1, value, type);
            }
        }
    }

    protected void decrement(OnChangeType type) {
        // The decrease button is enabled only when value > minValue, so the new value is at least
        // minValue.
        if (isPrevEnabled()) {
            --value;
            updateButtons();
            if (onChangedListener != null) {
                onChangedListener.onChange(this, value + 1, value, type);
            }
        }
    }

}
