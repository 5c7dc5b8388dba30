/*
 * Builds a row or column of IOSTextView segments from a list of labels and tracks at most one
 * selected segment in selectedIndex. Each label setter changes the segments list and then calls
 * updateSegments. That method adds or removes child views at the end until the counts match,
 * rewrites every label and rebuilds every background, because a segment's rounded corners depend
 * on whether it is first, middle or last. A click on a segment runs onClick, which moves the
 * selected state between children and tells the OnChangeListener. Colour setters either push
 * lighting colours into the existing children or rebuild backgrounds through updateSegments.
 */
package com.syrovia.view.ios;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syrovia.common.IntValue;
import com.syrovia.common.StringUtils;
import com.syrovia.view.ResourceIds;
import com.syrovia.view.ResourceUtils;

import java.util.ArrayList;

/**
 * iOS风格的段落选择器
 */
public class IOSSegmentView extends LinearLayout implements View.OnClickListener, IOSStyleView {

    /**
     * Gap in pixels between neighbouring segments, applied as the leading margin (left when
     * horizontal, top when vertical) of each segment after the first. textSize is in pixels, and a
     * value of zero or less leaves each segment's default text size.
     */
    protected int seperatorWidth, textSize;
    /**
     * True while the container background is the rounded shape from createDefaultBackground;
     * setOrientation checks it to decide whether to recreate that background.
     */
    protected boolean usingDefaultBackground;
    /**
     * Foreground colours go to each segment as IOSTextView lighting colours; background colours
     * are painted by the per-segment state lists from createSegmentBackground.
     */
    protected int foregroundNormal, backgroundNormal, foregroundSelected, backgroundSelected, backgroundPressed, foregroundDisabled;

    /**
     * Labels in display order; after updateSegments, child view i shows segments.get(i), so list
     * positions and child indexes match.
     */
    protected final ArrayList<CharSequence> segments = new ArrayList<CharSequence>();
    /**
     * Index of the selected segment, or -1 when none is selected.
     */
    protected int selectedIndex = -1;

    /**
     * Called from onClick when the user picks a different segment; setSelectedIndex does not call
     * it.
     */
    protected OnChangeListener onChangedListener;

    public IOSSegmentView(Context context) {
        this(context, null);
    }

    public IOSSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public IOSSegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Reads the IOSSegmentView styleable attributes by index: 0 is the label text, 1 the text
     * size, 2 the separator width, and 3 to 8 the six colours, each falling back to a dimension or
     * colour resource.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.IOSSegmentView);
        final Resources res = getResources();
        seperatorWidth = a.getDimensionPixelSize(2, res.getDimensionPixelSize(ResourceIds.DimenRes.iOS_segment_seperator_width));
        textSize = a.getDimensionPixelSize(1, res.getDimensionPixelSize(ResourceIds.DimenRes.iOS_segment_text_size));

        foregroundNormal = a.getColor(3, res.getColor(ResourceIds.ColorRes.iOS_segmentForegroundNormal));
        backgroundNormal = a.getColor(4, res.getColor(ResourceIds.ColorRes.iOS_segmentBackgroundNormal));
        foregroundSelected = a.getColor(5, res.getColor(ResourceIds.ColorRes.iOS_segmentForegroundSelected));
        backgroundSelected = a.getColor(6, res.getColor(ResourceIds.ColorRes.iOS_segmentBackgroundSelected));
        backgroundPressed = a.getColor(7, res.getColor(ResourceIds.ColorRes.iOS_segmentBackgroundPressed));
        foregroundDisabled = a.getColor(8, res.getColor(ResourceIds.ColorRes.iOS_segmentForegroundDisabled));

        // With no left padding set, the border width resource becomes padding on all four sides;
        // the container background shows through that padding around the segments.
        if (getPaddingLeft() <= 0) {
            int padding = res.getDimensionPixelSize(ResourceIds.DimenRes.iOS_segment_border_width);
            setPadding(padding, padding, padding, padding);
        }
        if (getBackground() == null) {
            // 没有背景时使用默认的圆角背景
            this.setBackground(null);
        }

        // The labels are read before recycle because the TypedArray must not be used once
        // recycled; an absent attribute gives null and so no segments.
        setSegments(a.getString(0));

        a.recycle();
    }

    /**
     * 重置段落标签
     *
     * @param text 段落标签列表
     */
    public void setSegments(String text) {
        // Null or empty text clears all segments; otherwise StringUtils.splitDelimiters splits the
        // string into one label per part.
        if (TextUtils.isEmpty(text)) {
            setSegments(new String[0]);
        } else {
            setSegments(StringUtils.splitDelimiters(text));
        }
    }

    /**
     * 重置段落标签
     *
     * @param segments 段落标签数组
     */
    public void setSegments(CharSequence[] segments) {
        // Null entries are dropped, so the segment count is the number of non-null items; a null
        // array clears all segments.
        this.segments.clear();
        if (segments != null) {
            for (CharSequence str : segments) {
                if (str != null) {
                    this.segments.add(str);
                }
            }
        }
        updateSegments();
    }

    /**
     * 重置段落标签
     *
     * @param segments 段落标签列表或数组
     */
    public void setSegments(Iterable<?> segments) {
        // Each non-null item becomes its toString() label; null items are skipped and a null
        // iterable clears everything.
        this.segments.clear();
        if (segments != null) {
            for (Object item : segments) {
                if (item != null) {
                    this.segments.add(item.toString());
                }
            }
        }
        updateSegments();
    }

    /**
     * 重置段落标签，对象可以是String|Integer|IntValue|CharSequence[]|Iterable<?>|...
     */
    public void setSegments(Object segments) {
        // Dispatches on the runtime type: a String is split, the result of
        // ResourceUtils.getString2 for an Integer or IntValue is passed on to setSegments, and
        // arrays and iterables are copied. Null or any other type clears all segments through the
        // empty-string path.
        if (segments instanceof String) {
            setSegments((String) segments);
        } else if (segments instanceof Integer) {
            setSegments(ResourceUtils.getString2((Integer) segments));
        } else if (segments instanceof IntValue) {
            setSegments(ResourceUtils.getString2(((IntValue) segments).value));
        } else if (segments instanceof CharSequence[]) {
            setSegments((CharSequence[]) segments);
        } else if (segments instanceof Iterable) {
            setSegments((Iterable<?>) segments);
        } else {
            setSegments("");
        }
    }

    /**
     * 清除所有段落标签
     */
    public void clearSegments() {
        // Empties the list; updateSegments then removes every child view and resets a selection to
        // -1.
        this.segments.clear();
        updateSegments();
    }

    /**
     * 添加一个段落标签
     *
     * @param name 段落标签
     */
    public IOSTextView addSegment(CharSequence name) {
        return addSegment(name, null);
    }

    /**
     * Appends after the last segment and stores data as the new view's tag.
     */
    public IOSTextView addSegment(CharSequence name, Object data) {
        return addSegment(getSegmentCount(), name, data);
    }

    public IOSTextView addSegment(int index, CharSequence name, Object data) {
        // A null name is ignored and null returned; an index outside 0..count makes ArrayList.add
        // throw before anything changes.
        if (name == null) {
            return null;
        }
        segments.add(index, name);
        // Shifts the selection when the insert lands at or before it, so the same label stays
        // selected; e.g. with selectedIndex 1, inserting at 0 moves it to 2.
        if (selectedIndex >= index) {
            ++selectedIndex;
        }
        IOSTextView segment = createSegmentView(index);
        segment.setTag(data);
        // The view goes in at the same index so child positions keep matching the list.
        // updateSegments then finds equal counts, creates nothing, and only refreshes texts and
        // corner backgrounds.
        addView(segment, index);
        updateSegments();
        return segment;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public void setSegmentCount(int count) {
        // Zero or negative clears everything. Otherwise labels are removed from the end, or blank
        // labels appended, until the count matches; e.g. 3 segments with index 2 selected and a
        // count of 2 lose the last view, and the selection becomes -1.
        if (count <= 0) {
            clearSegments();
        } else if (getSegmentCount() != count) {
            while (getSegmentCount() > count) {
                segments.remove(getSegmentCount() - 1);
            }
            while (getSegmentCount() < count) {
                segments.add("");
            }
            updateSegments();
        }
    }

    /**
     * 设置当前选中的段落索引
     */
    public void setSelectedIndex(int index) {
        // Indexes at or past the end are ignored, any negative index clears the selection (a no-op
        // when none is selected), and reselecting the current index does nothing.
        if (index >= getSegmentCount()) {
            return;
        } else if (index < 0) {
            if (selectedIndex < 0) {
                return;
            }
            index = -1;
        } else if (selectedIndex == index) {
            return;
        }
        // The old view is deselected before the new index is recorded and selected, so at most one
        // child carries the selected state.
        int lastIndex = selectedIndex;
        if (lastIndex >= 0) {
            setSegmentSelected(lastIndex, false);
        }
        selectedIndex = index;
        if (index >= 0) {
            setSegmentSelected(index, true);
        }
    }

    /**
     * 获取当前选中的段落索引
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 获取当前选中的段落内容
     */
    public CharSequence getSelectedContent() {
        // Returns the label of the selected segment, or null when nothing is selected.
        return selectedIndex < 0 ? null : segments.get(selectedIndex);
    }

    /**
     * 获取段落显示控件
     */
    public IOSTextView getSegmentView(int index) {
        // Returns null for an index outside the child range instead of throwing.
        return index < 0 || index >= getChildCount() ? null : (IOSTextView) getChildAt(index);
    }

    /**
     * 设置段落选择改变监听器
     *
     * @param onChangedListener 监听器，当selectedIndex改变时触发
     */
    public void setOnChangedListener(OnChangeListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    /**
     * 获取段落分隔缝隙宽度
     */
    public int getSeperatorWidth() {
        return seperatorWidth;
    }

    /**
     * 设置段落分隔缝隙宽度
     */
    public void setSeperatorWidth(int width) {
        // Only children after the first get the gap, on the side facing the previous segment for
        // the current orientation; the margin on the other side is left as it was.
        if (seperatorWidth != width) {
            seperatorWidth = width;
            int count = getChildCount();
            for (int i = 1; i < count; ++i) {
                View child = getChildAt(i);
                LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (getOrientation() == LinearLayout.VERTICAL) {
                    lp.topMargin = seperatorWidth;
                } else {
                    lp.leftMargin = seperatorWidth;
                }
                child.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置边框宽度
     */
    public void setBorderWidth(int width) {
        // Sets equal padding on every side; the container background drawn in that padding forms
        // the border.
        setPadding(width, width, width, width);
    }

    /**
     * 获取未选中时的前景颜色
     */
    public int getForegroundNormal() {
        return foregroundNormal;
    }

    /**
     * 设置未选中时的前景颜色
     */
    public void setForegroundNormal(int color) {
        // Pushes the colour to every existing child as its normal lighting colour, assuming each
        // child is an IOSTextView as made by createSegmentView; children created later pick it up
        // there.
        if (foregroundNormal != color) {
            foregroundNormal = color;
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                IOSTextView cb = (IOSTextView) getChildAt(i);
                cb.setLightingColorNormal(foregroundNormal);
            }
        }
    }

    /**
     * 获取未选中时的背景颜色
     */
    public int getBackgroundNormal() {
        return backgroundNormal;
    }

    /**
     * 设置未选中时的背景颜色
     */
    public void setBackgroundNormal(int color) {
        // Background colours live inside the segment state lists, so a change rebuilds them all
        // through updateSegments.
        if (backgroundNormal != color) {
            backgroundNormal = color;
            updateSegments();
        }
    }

    /**
     * 获取选中时的前景颜色
     */
    public int getForegroundSelected() {
        return foregroundSelected;
    }

    /**
     * 设置选中时的前景颜色
     */
    public void setForegroundSelected(int color) {
        // Like setForegroundNormal, but updates each child's selected lighting colour.
        if (foregroundSelected != color) {
            foregroundSelected = color;
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                IOSTextView cb = (IOSTextView) getChildAt(i);
                cb.setLightingColorSelected(foregroundSelected);
            }
        }
    }

    /**
     * 获取选中时的背景颜色
     */
    public int getBackgroundSelected() {
        return backgroundSelected;
    }

    /**
     * 设置选中时的背景颜色
     */
    public void setBackgroundSelected(int color) {
        if (backgroundSelected != color) {
            backgroundSelected = color;
            updateSegments();
        }
    }

    /**
     * 获取点击时的背景颜色
     */
    public int getBackgroundPressed() {
        return backgroundPressed;
    }

    /**
     * 设置点击时的背景颜色
     */
    public void setBackgroundPressed(int color) {
        if (backgroundPressed != color) {
            backgroundPressed = color;
            updateSegments();
        }
    }


    /**
     * 获取禁用时的前景颜色
     */
    public int getForegroundDisabled() {
        return foregroundDisabled;
    }

    /**
     * 设置禁用时的前景颜色
     */
    public void setForegroundDisabled(int color) {
        // Updates each child's disabled lighting colour, which IOSTextView uses whenever the child
        // is not enabled.
        if (foregroundDisabled != color) {
            foregroundDisabled = color;
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                IOSTextView cb = (IOSTextView) getChildAt(i);
                cb.setLightingColorDisabled(foregroundDisabled);
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        if (segments == null) {
            // Called from the LinearLayout constructor before the fields are initialised.
            return;
        }
        // Each child gets size 0 along the layout axis, sharing space by its weight, and fills the
        // cross axis. Only children after the first get the separator margin on the leading side,
        // and the other side's margin is reset to 0.
        boolean vertical = orientation == LinearLayout.VERTICAL;
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = vertical ? LayoutParams.MATCH_PARENT : 0;
            lp.height = vertical ? 0 : LayoutParams.MATCH_PARENT;
            lp.topMargin = vertical && i > 0 ? seperatorWidth : 0;
            lp.leftMargin = !vertical && i > 0 ? seperatorWidth : 0;
            child.setLayoutParams(lp);
        }
        // Backgrounds are rebuilt because the rounded corners of the first and last segments
        // depend on orientation; a default container background is also replaced by a fresh one.
        updateSegments();
        if (usingDefaultBackground) {
            setBackground(null);
        }
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Clearing the flag keeps a later setOrientation from replacing this colour with the
        // default background.
        usingDefaultBackground = false;
        super.setBackgroundColor(color);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // A null drawable is replaced by createDefaultBackground, and the flag records which kind
        // of background is in place.
        if (background == null) {
            usingDefaultBackground = true;
            background = createDefaultBackground();
        } else {
            usingDefaultBackground = false;
        }
        super.setBackgroundDrawable(background);
    }

    @Override
    public void onClick(View v) {
        // indexOfChild returns -1 for views that are not children; those clicks, and clicks on the
        // already selected segment, are ignored.
        int idx = indexOfChild(v);
        if (idx >= 0 && idx != selectedIndex) {
            int lastIndex = selectedIndex;
            if (lastIndex >= 0) {
                setSegmentSelected(lastIndex, false);
            }
            selectedIndex = idx;
            setSegmentSelected(selectedIndex, true);

            if (onChangedListener != null) {
                // lastIndex is -1 when nothing was selected before.
                onChangedListener.onChange(this, lastIndex, idx, OnChangeType.UIClick);
            }
        }
    }

    protected void setSegmentSelected(int index, boolean selected) {
        // Indexes outside the segment range are ignored, so a stale index, such as one beyond a
        // just-shortened list, does nothing.
        if (index >= 0 && index < getSegmentCount()) {
            View cb = getChildAt(index);
            cb.setSelected(selected);
        }
    }

    /**
     * Creates the segment view but does not attach it; index only decides whether it gets the
     * leading separator margin. Size 0 with weight 1 along the axis gives all segments equal
     * length.
     */
    protected IOSTextView createSegmentView(int index) {
        final IOSTextView cb = new IOSTextView(getContext());

        if (getOrientation() == LinearLayout.VERTICAL) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            lp.gravity = Gravity.CENTER;
            if (index > 0) {
                lp.topMargin = seperatorWidth;
            }
            cb.setLayoutParams(lp);
        } else {
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.gravity = Gravity.CENTER;
            if (index > 0) {
                lp.leftMargin = seperatorWidth;
            }
            cb.setLayoutParams(lp);
        }

        if (textSize > 0) {
            cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // White is the base text colour, and the per-state foreground comes from the lighting
        // colours set next, which IOSTextView combines with it through IOSImageView.blendColors. A
        // pressed lighting colour of 0 makes IOSTextView skip the pressed state, so a pressed
        // segment keeps its focused, selected or normal colour.
        cb.setTextColor(Color.WHITE);
        cb.setLightingColorNormal(foregroundNormal);
        cb.setLightingColorPressed(0);
        cb.setLightingColorSelected(foregroundSelected);
        cb.setLightingColorDisabled(foregroundDisabled);
        cb.setGravity(Gravity.CENTER);
        cb.setSelected(false);
        // Every segment reports clicks to this view's onClick.
        cb.setOnClickListener(this);
        cb.setVisibility(View.VISIBLE);
        return cb;
    }

    protected void updateSegments() {
        // Grows by appending new views and shrinks by removing from the end, so the remaining
        // children keep their positions.
        int newCount = getSegmentCount();
        int oldCount = getChildCount();
        if (newCount != oldCount) {
            for (int idx = oldCount; idx < newCount; ++idx) {
                View cb = createSegmentView(idx);
                addView(cb);
            }
            for (int idx = oldCount; idx > newCount; --idx) {
                View cb = getChildAt(idx - 1);
                removeView(cb);
            }
        }
        // Every segment's text and background is reset, not only the new ones, because adding or
        // removing a segment changes which one is last and so which corners are rounded.
        for (int idx = 0; idx < newCount; ++idx) {
            IOSTextView cb = (IOSTextView) getChildAt(idx);
            cb.setText(segments.get(idx));
            Drawable bg = createSegmentBackground(idx);
            cb.setBackgroundDrawable(bg);
        }
        // Clears a selection that now points past the end, e.g. index 4 after shrinking to 3
        // segments.
        if (selectedIndex >= getSegmentCount()) {
            setSelectedIndex(-1);
        }
    }

    /**
     * Uses the same radius on all four corners and fills with backgroundSelected; the padding and
     * separator gaps leave this colour visible as border and dividers.
     */
    protected Drawable createDefaultBackground() {
        final Resources res = getResources();
        int radius = res.getDimensionPixelSize(ResourceIds.DimenRes.iOS_segment_corner_radius);
        float[] corners = {radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(corners, null, null));
        bg.getPaint().setColor(backgroundSelected);
        return bg;
    }

    protected Drawable createSegmentBackground(int index) {
        // Type 0 is the first segment, 2 the last and 1 any middle one. With 3 segments, indexes
        // 0, 1 and 2 give types 0, 1 and 2; with 2 segments, index 1 is type 2; a single segment
        // is type 0.
        final int type = index <= 0 ? 0 : (index + 1 >= getSegmentCount() ? 2 : 1);
        final Drawable selectedBg, pressedBg, normalBg;
        // Middle segments are plain rectangles; only the end segments get rounded corners.
        if (type == 1) {
            selectedBg = new ColorDrawable(backgroundSelected);
            pressedBg = new ColorDrawable(backgroundPressed);
            normalBg = new ColorDrawable(backgroundNormal);
        } else {
            final Resources res = getResources();
            final int radius = res.getDimensionPixelSize(ResourceIds.DimenRes.iOS_segment_corner_radius);
            // RoundRectShape takes x,y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. A lone segment rounds all four, the first rounds its left
            // corners when horizontal or its top ones when vertical, and the last rounds its right
            // or bottom ones.
            final float[] corners = type == 0 && getSegmentCount() <= 1 ? new float[]{radius, radius, radius, radius, radius, radius, radius, radius} //
                    : (type == 0 ? (getOrientation() == LinearLayout.VERTICAL //
                    ? new float[]{radius, radius, radius, radius, 0, 0, 0, 0} //
                    : new float[]{radius, radius, 0, 0, 0, 0, radius, radius}) //
                    : (getOrientation() == LinearLayout.VERTICAL //
                    ? new float[]{0, 0, 0, 0, radius, radius, radius, radius} //
                    : new float[]{0, 0, radius, radius, radius, radius, 0, 0}));
            // One shape is shared by all three drawables, which differ only in paint colour.
            RoundRectShape bg = new RoundRectShape(corners, null, null);
            ShapeDrawable selectedShape = new ShapeDrawable(bg);
            selectedShape.getPaint().setColor(backgroundSelected);
            selectedBg = selectedShape;
            ShapeDrawable pressedShape = new ShapeDrawable(bg);
            pressedShape.getPaint().setColor(backgroundPressed);
            pressedBg = pressedShape;
            ShapeDrawable normalShape = new ShapeDrawable(bg);
            normalShape.getPaint().setColor(backgroundNormal);
            normalBg = normalShape;
        }
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so selected wins over pressed, and the
        // empty state set, which matches anything, has to come last.
        drawable.addState(View.SELECTED_STATE_SET, selectedBg);
        drawable.addState(View.PRESSED_STATE_SET, pressedBg);
        drawable.addState(new int[]{}, normalBg);
        return drawable;
    }

}
