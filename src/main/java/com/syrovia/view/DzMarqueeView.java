/*
 * A DzTextView that scrolls its text as a marquee and keeps text and compound drawables centred
 * together. It starts selected, and when adjustDrawablePadding is on and the view needs a padding
 * offset, each layout measures the wrap-content size. It then adds the leftover space as extra
 * padding on the side or sides away from the gravity. Text changes request a new layout so the
 * adjustment runs again.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * TextView的跑马灯文字控件
 */
public class DzMarqueeView extends DzTextView {

    public DzMarqueeView(Context context) {
        this(context, null);
    }

    public DzMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzMarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DzMarqueeView);

        // The first styleable attribute sets the selected state, default true, since a TextView
        // runs its marquee only while selected or focused; the second fills adjustDrawablePadding.
        setSelected(typedArray.getBoolean(0, true));
        adjustDrawablePadding = typedArray.getBoolean(1, true);

        typedArray.recycle();
    }

    protected boolean adjustDrawablePadding = true;

    public boolean getAdjustDrawablePadding() {
        return adjustDrawablePadding;
    }

    public void setAdjustDrawablePadding(boolean adjust) {
        if (adjustDrawablePadding != adjust) {
            adjustDrawablePadding = adjust;
            // Only a real change requests layout, because onLayout is where the flag takes effect.
            requestLayout();
        }
    }

    /**
     * 获取控件的包含内容大小。包含Padding和Drawables
     *
     * @return 控件的包含内容大小
     */
    @SuppressLint("NewApi")
    public Point getWrapContentSize() {
        int width, height;
        // The AndState getters, available from HONEYCOMB, keep the measured-state bits so
        // setMeasuredDimension restores them too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            width = getMeasuredWidthAndState();
            height = getMeasuredHeightAndState();
        } else {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }

        // This remeasure overwrites the measured size, which is why it is saved above and put back
        // right after the wrap-content result is read.
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Point size = new Point(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(width, height);

        return size;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);

        if (adjustDrawablePadding && isPaddingOffsetRequired()) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!adjustDrawablePadding || !isPaddingOffsetRequired()) return;

        try {
            // Each value is the extra room a compound drawable and its gap add on that side; all
            // four at zero means there is nothing to adjust.
            int offx = getCompoundPaddingLeft() - getPaddingLeft();
            int offr = getCompoundPaddingRight() - getPaddingRight();
            int offy = getCompoundPaddingTop() - getPaddingTop();
            int offb = getCompoundPaddingBottom() - getPaddingBottom();

            if (offx != 0 || offr != 0 || offy != 0 || offb != 0) {
                Point size = getWrapContentSize();
                int W = getWidth();
                int left_pad = 0;
                int right_pad = 0;
                // space is the width left beyond the wrap-content size. LEFT gravity puts all of
                // it on the right when there is a right drawable, RIGHT puts it on the left, and
                // any other gravity splits it: W = 200 and size.x = 121 give space 79, right_pad
                // 39, left_pad 40.
                int space = W - size.x;
                switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        if (offr != 0) right_pad = space;
                        break;

                    case Gravity.RIGHT:
                        if (offx != 0) left_pad = space;
                        break;

                    default:
                        if (offx != 0 || offr != 0) {
                            right_pad = space / 2;
                            left_pad = space - right_pad;
                        }
                        break;
                }

                int H = getHeight();
                int top_pad = 0;
                int bottom_pad = 0;
                // The same split applied vertically: TOP pushes the space below, BOTTOM above, and
                // otherwise it is halved with the odd pixel on top.
                space = H - size.y;
                switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        if (offb != 0) bottom_pad = space;
                        break;

                    case Gravity.BOTTOM:
                        if (offy != 0) top_pad = space;
                        break;

                    default:
                        if (offy != 0 || offb != 0) {
                            bottom_pad = space / 2;
                            top_pad = space - bottom_pad;
                        }
                        break;
                }

                if (left_pad != 0 || right_pad != 0 || top_pad != 0 || bottom_pad != 0) {
                    // The extra amounts are added to the current padding and clamped at 0, since
                    // space is negative when the view is smaller than its content.
                    setPadding(Math.max(0, left_pad + getPaddingLeft()), Math.max(0, top_pad + getPaddingTop()),
                            Math.max(0, right_pad + getPaddingRight()), Math.max(0, bottom_pad + getPaddingBottom()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
