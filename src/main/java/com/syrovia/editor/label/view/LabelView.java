/*
 * Shows one label document in a View. It builds a LabelControl with its own UnitConverter, draws
 * it at the zoom rate kept by that converter and at the pixel offsets kept here, and routes
 * touches according to the edit mode. The converter, selection manager and zoom all come from the
 * current label, so they change whenever loadLabelObject swaps labels in. layoutLabel computes the
 * zoom and offsets, drawLabel applies them, and the screen and label converters undo them. Change
 * events from the label lead to redraws and date and time refreshes, each coalesced through
 * drawFlags and tasks posted 10 ms later.
 */
package com.syrovia.editor.label.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.editor.ChildListBase;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Listener;
import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.gesture.DzGestureDetector;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.GroupControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ControlCollection;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.utils.DateTimeRefresher;

/**
 * 用于显示二维草稿的View
 */
public class LabelView extends View implements Listener.CombinedListener
{
    /**
     * Chosen by the ordinal of the styleable attribute. None ignores touches, Trigger reports the
     * item under a finger-down to the listener, and Full hands touches to the gesture detector and
     * enables selection invalidation.
     */
    public enum LabelEditMode
    {
        None, Trigger, Full
    }

    /**
     * onControlChanged receives (old, new) label pairs from setEventListener; onItemTouched
     * receives the hit test of a tap in Trigger mode.
     */
    public interface LabelViewListener
    {
        public void onControlChanged(LabelView view, LabelControl oldControl, LabelControl newControl);

        public void onItemTouched(LabelView view, BaseControl.HitTestResult result);

    }

    /**
     * 构造函数
     *
     * @param context 应用程序上下文
     */
    public LabelView(Context context)
    {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 应用程序上下文
     * @param attrs   布局文件参数
     */
    public LabelView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context      应用程序上下文
     * @param attrs        布局文件参数
     * @param defStyleAttr 默认样式属性
     */
    public LabelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // 读取控件的布局参数
        TypedArray a = context.obtainStyledAttributes(attrs, LabelResourceIds.Styleable.LabelView);
        // Attribute index 0 picks the mode by enum ordinal and defaults to 0 (None); an integer
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        editMode = LabelEditMode.values()[a.getInteger(0, 0)];
        a.recycle();

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 创建手势识别组件
        if (editMode == LabelEditMode.Full)
        {
            // Only Full mode gets a gesture detector and a selection invalidator, and other modes
            // leave both null; onTouchEvent calls the detector only in Full mode.
            gestureDetector = new LabelViewGestureListener(this, context, false);
            editorEventListener = new LabelViewInvalidator(this);
        }
        // 加载草稿内容
        loadLabelText(null);
    }

    /**
     * The outgoing listener is told that the current label went away before the incoming one is
     * told it arrived. loadLabelObject calls this again with the same listener after the swap, so
     * that listener gets (new label, null) and then (null, new label).
     */
    public void setEventListener(LabelViewListener listener)
    {
        if (this.listener != null)
            this.listener.onControlChanged(this, getLabelControl(), null);
        this.listener = listener;
        if (this.listener != null)
            listener.onControlChanged(this, null, getLabelControl());
    }

    /**
     * 读入标签对象
     *
     * @param label 标签对象
     * @return true表示加载成功，false表示加载失败
     */
    public boolean loadLabel(PropertyContainer label)
    {
        return loadLabelObject(label);
    }

    /**
     * 读入标签文件
     *
     * @param text 标签文件路径
     * @return true表示加载成功，false表示加载失败
     */
    public boolean loadLabelText(String text)
    {
        return loadLabelObject(text);
    }

    /**
     * Builds the label with a fresh UnitConverter (flag true only in Full mode) wired to the
     * current picker and collection, then swaps it in. A null or PropertyContainer argument goes
     * through fromContainer; anything else is cast to String and opened, so another type throws
     * ClassCastException. On a null result it returns false and leaves the shown label, its
     * listeners and the refresh as they were.
     */
    protected boolean loadLabelObject(Object label)
    {
        // 构建草稿控件
        UnitConverter manager;
        if (editMode == LabelEditMode.Full)
            manager = new UnitConverter(true);
        else
            manager = new UnitConverter(false);
        manager.setPicker(globalManager);
        manager.setControlCollection(editorManager);
        LabelControl newLabel;
        if (label == null || label instanceof PropertyContainer)
            newLabel = LabelControl.fromContainer((PropertyContainer) label, manager);
        else
            newLabel = LabelControl.open((String) label, manager);
        if (newLabel == null)
            return false;
        // 停止原来草稿事件监听
        LabelControl oldLabelControl = this.labelControl;
        labelControl = newLabel;
        // The old label and its converter stop notifying this view, and the converter is detached,
        // so a replaced label no longer drives redraws or refreshes.
        if (oldLabelControl != null)
        {
            oldLabelControl.removeListener(this);
            oldLabelControl.getManager().removeListener(this);
            oldLabelControl.getManager().detach();
            oldLabelControl.getSelectionManager().removeItemListener(editorEventListener);
        }
        // 开始草稿事件监听
        newLabel.addListener(this);
        newLabel.getManager().addListener(this);
        if (editorEventListener != null)
            newLabel.getSelectionManager().addItemListener(editorEventListener);
        // Attaching only when the view already has a window mirrors onAttachedToWindow, which
        // attaches the converter of whichever label is current at that time.
        if (getWindowToken() != null)
            newLabel.getManager().attach();
        // 显示草稿控件
        invalidateLabel();
        // 启动日期和时间的刷新
        scheduleRefresh(false);
        // 通知草稿改变
        setEventListener(listener);
        // 返回加载成功
        return true;
    }

    /**
     * 保存草稿内容
     *
     * @return 返回是否保存成功，true表示保存成功，false表示保存失败。
     */
    public boolean saveLabel()
    {
        return getLabelControl().save(false);
    }

    /**
     * 保存为新编辑的草稿内容
     *
     * @param newPath 保存草稿内容的新路径
     * @return 返回是否保存成功，true表示保存成功，false表示保存失败。
     */
    public boolean saveLabelAs(String newPath)
    {
        return getLabelControl().loadFile(newPath, false);
    }

    public final String getFileName()
    {
        return getLabelControl().getLabelName();
    }

    public final String getLabelName()
    {
        return getLabelControl().getLabelName();
    }

    public final ChildListBase getSelectedItems()
    {
        return getSelectionManager().getControls();
    }

    public final LabelControl getLabelControl()
    {
        return labelControl;
    }

    public final UnitConverter getEnvironmentManager()
    {
        // The converter belongs to the current label, so this method, and the selection and zoom
        // reached through it, change with each successful load.
        return getLabelControl().getManager();
    }

    public final SelectionManager getSelectionManager()
    {
        return getEnvironmentManager().getSelection();
    }

    public final ControlPicker getGlobalManager()
    {
        return globalManager;
    }

    public final void setGlobalManager(ControlPicker m)
    {
        // Stored for later loads and pushed into the current converter; the constructor loads its
        // first label before any manager has been set.
        globalManager = m;
        if (labelControl != null)
            getEnvironmentManager().setPicker(m);
    }

    public final ControlCollection getEditorManager()
    {
        return editorManager;
    }

    public final void setEditorManager(ControlCollection m)
    {
        editorManager = m;
        if (labelControl != null)
            getEnvironmentManager().setControlCollection(m);
    }

    public float getZoomRate()
    {
        return getEnvironmentManager().getZoomRate();
    }

    /**
     * 标签发生重大变化时调用
     */
    public void invalidateLabel()
    {
        // 重新计算标签显示效果
        autoFit = true;
        // Setting autoFit first makes layoutLabel refit the zoom to the view and center both axes,
        // instead of keeping the current zoom.
        relayout();
    }

    /**
     * 渲染标签对象
     *
     * @param c     渲染标签对象的画布
     * @param index 渲染图片的索引，默认为0
     */
    public void drawLabel(Canvas c, int index)
    {
        // The converter index selects what is drawn in this pass and is reset to 0 in finally. The
        // canvas is restored by save count even when drawing throws, and exceptions are printed
        // rather than passed out of onDraw.
        UnitConverter m = getEnvironmentManager();
        m.index = index;
        int saveCount = c.save();
        try
        {
            // 移动标签到固定位置，调整标签缩放比例，摆放
            c.translate(offsetX, offsetY);
            // Translating before scaling keeps offsetX and offsetY in unscaled view pixels while
            // the label itself is drawn in zoomed units.
            c.scale(m.getZoomRate(), m.getZoomRate());
            // 重绘标签控件
            labelControl.draw(c, false);
            // 绘制选中前景效果
            labelControl.drawSelection(c);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            c.restoreToCount(saveCount);
            m.index = 0;
        }
    }


    /**
     * 获取标签渲染图片
     */
    public Bitmap renderBitmap(boolean printing, int index)
    {
        // An existing date refresher gets a forced update scheduled; it runs 10 ms later, not
        // before this render.
        if (dateRefresher != null)
            scheduleRefresh(true);
        LabelControl label = getLabelControl();
        if (index == 0)
        {
            label.getManager().index = 0;
            return label.renderToBitmap(printing);
        }
        else
        {
            // For a nonzero index, clearBackground runs before and after rendering, and the index
            // goes back to 0 in finally, so on-screen drawing keeps using index 0 even if
            // rendering throws.
            try
            {
                label.clearBackground();
                label.getManager().index = index;
                return label.renderToBitmap(printing);
            }
            finally
            {
                label.clearBackground();
                label.getManager().index = 0;
            }
        }
    }

    /**
     * 绘制标签内容
     *
     * @param c 渲染标签对象的画布
     */
    @Override
    protected void onDraw(Canvas c)
    {
        super.onDraw(c);
        drawLabel(c, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutLabel(w, h);
    }

    /**
     * 触屏选中影响选中效果
     *
     * @param event 触屏事件
     * @return true表示处理事件，false表示未处理事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // In Full mode it returns true when the gesture detector consumes the event; every other
        // path falls through to View.onTouchEvent.
        switch (editMode)
        {
            case Full:
                // 先给定手势事件处理函数
                if (gestureDetector.handleTouch(event))
                    return true;
                break;
            case None:
                break;
            default:
                if (listener != null)
                {
                    // Only ACTION_DOWN reports a hit, so one tap yields one onItemTouched. Sound
                    // effect 0 is the standard click. The touch point minus the offsets goes
                    // through pointToMm before hitTest.
                    int actionMask = event.getActionMasked();
                    if (actionMask == MotionEvent.ACTION_DOWN)
                    {
                        // 播放点击效果
                        playSoundEffect(0);
                        // 点击时，查找点击的控件，发布点击命令
                        PointF pt = screenToLabelAt(event.getX(), event.getY());
                        pt = getEnvironmentManager().pointToMm(pt);
                        listener.onItemTouched(this, getLabelControl().hitTest(pt));
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow()
    {
        // Attaching forces a refresh and attaches the converter, which loadLabelObject attached
        // only if a window already existed. It then relays out now that the size and layout params
        // are known.
        super.onAttachedToWindow();
        // 启动日期和时间的刷新
        scheduleRefresh(true);
        // 启动基准坐标的刷新
        getEnvironmentManager().attach();
        // 根据视图尺寸调整标签显示
        relayout();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // 停止基准坐标的刷新
        getEnvironmentManager().detach();
        // 停止日期和时间的刷新
        scheduleRefresh(true);
    }

    /**
     * 将视图坐标转换为标签坐标
     *
     * @param pt 视图坐标
     * @return 标签坐标
     */
    protected PointF screenToLabel(PointF pt)
    {
        // offsetX and offsetY are the view position of the label origin in pixels; these
        // converters shift by them without applying zoom.
        return new PointF(pt.x - offsetX, pt.y - offsetY);
    }

    /**
     * 将视图坐标转换为标签坐标
     *
     * @param x 视图坐标的X值
     * @param y 视图坐标的Y值
     * @return 标签坐标
     */
    protected PointF screenToLabelAt(float x, float y)
    {
        return screenToLabel(new PointF(x, y));
    }

    /**
     * 将标签坐标转换为视图坐标
     *
     * @param pt 标签坐标
     * @return 视图坐标
     */
    protected PointF labelToScreen(PointF pt)
    {
        return new PointF(pt.x + offsetX, pt.y + offsetY);
    }

    /**
     * 重新摆放标签
     */
    protected void relayout()
    {
        layoutLabel(getWidth(), getHeight());
    }

    /**
     * Sets offsetX and offsetY, and in autoFit mode also the zoom rate, for a content area of w by
     * h. Margins shrink the area and become the base offset. An anchor is chosen first: the
     * selection center if anything is selected, otherwise the view center. center holds the
     * anchor's screen position and pointOnScreen holds the same point in label terms, so an axis
     * that is not centered can be shifted to keep the anchor where it was on screen.
     */
    protected void layoutLabel(int w, int h)
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 获得编辑内容大小
        int offx = 0, offy = 0;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams)
        {
            offx = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
            offy = ((ViewGroup.MarginLayoutParams) lp).topMargin;
            int rightMargin = ((ViewGroup.MarginLayoutParams) lp).rightMargin;
            int bottomMargin = ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
            w -= offx + rightMargin;
            h -= offy + bottomMargin;
        }
        // A side below 20 dp (60 px at density 3) is raised to this size, and that axis is then
        // not centered.
        int minSize = (int) (dm.density * 20);
        float contentW = getLabelControl().getScaledOrientedWidth();
        float contentH = getLabelControl().getScaledOrientedHeight();
        PointF center;
        PointF pointOnScreen;
        if (getSelectionManager().getSelectionCount() > 0)
        {
            PointF oldCenter = getSelectionManager().getSelectionCenter();
            PointF pointNow = getEnvironmentManager().pointToZoomedPixels(oldCenter);
            PointF pointNew = labelToScreen(pointNow);
            center = pointNew;
            pointOnScreen = oldCenter;
        }
        else
        {
            // Without a selection, the view center is taken to label coordinates and back, so
            // center ends up as the view center itself; getWidth and getHeight ignore margins
            // here.
            center = screenToLabelAt(getWidth() / 2.0f, getHeight() / 2.0f);
            pointOnScreen = getEnvironmentManager().pointToMm(center);
            center = labelToScreen(center);
        }
        // 重新计算缩放系数
        float all_w, all_h;
        if (autoFit)
        {
            all_w = w;
            all_h = h;
            // 初始状态均居中
            alignFlags = AlignL | AlignT;
            // 比较控件的大小和标签的尺寸
            if (all_w < minSize)
            {
                // 标签内容太窄，尺寸使用最小宽度，靠左放置
                all_w = minSize;
                alignFlags &= ~AlignL;
            }
            if (all_h < minSize)
            {
                // 标签内容太矮，尺寸使用最小高度，靠上放置
                all_h = minSize;
                alignFlags &= ~AlignT;
            }
            // Fits the content's aspect ratio inside the area. For a 400 by 300 area and 100 by 50
            // content, 400/300 is at most 100/50, so width is the limit: all_h becomes 200 and the
            // zoom 4, and centering then gives offsetY = (300 - 200) / 2 = 50.
            if ((all_w / all_h) <= (contentW / contentH))
            {
                all_h = contentH * all_w / contentW;
            }
            else
            {
                all_w = contentW * all_h / contentH;
            }
            getEnvironmentManager().setZoomRate(all_w / contentW);
        }
        else
        {
            // Without autoFit the zoom is kept, and each axis is centered only when the scaled
            // content fits inside the area. Other axes keep the anchor fixed: the anchor's new
            // screen position is subtracted from its old one, so with offsetX 10, old anchor x 200
            // and new anchor x 260, offsetX becomes 10 + (200 - 260) = -50.
            all_w = contentW * getZoomRate();
            all_h = contentH * getZoomRate();
            // 初始状态均不居中
            alignFlags = 0;
            // 比较控件的大小和标签的尺寸
            if (all_w <= w)
            {
                alignFlags |= AlignL;
            }
            if (all_h <= h)
            {
                alignFlags |= AlignT;
            }
        }
        // 调整偏移系数
        if ((alignFlags & AlignL) != 0)
        {
            offsetX = offx + (int) ((w - all_w) / 2.0f);
        }
        else
        {
            // 偏移量=原偏移量+(原来的屏幕坐标-缩放后的屏幕坐标)
            offsetX = (int) (offsetX + (center.x - labelToScreen(getEnvironmentManager().pointToZoomedPixels(pointOnScreen)).x));
        }
        if ((alignFlags & AlignT) != 0)
        {
            offsetY = offy + (int) ((h - all_h) / 2.0f);
        }
        else
        {
            // 偏移量=原偏移量+(原来的屏幕坐标-缩放后的屏幕坐标)
            offsetY = (int) (offsetY + (center.y - labelToScreen(getEnvironmentManager().pointToZoomedPixels(pointOnScreen)).y));
        }
        // 重绘标签控件
        invalidate();
    }

    /**
     * 通知底层数据变化
     *
     * @param event 控件变化事件
     */
    @Override
    public void onChanged(DzProvider.ControlEvent event)
    {
        // Size-property changes from the label itself are coalesced: the first one sets DrawNow
        // and posts a redraw task 10 ms later, and while DrawNow stays set, later ones post
        // nothing.
        if ((drawFlags & DrawNow) == 0 && event.source == getLabelControl() && BaseControl.isSizeProperty(event.property))
        {
            drawFlags |= DrawNow;
            float time = 10;
            postDelayed(new LabelViewRedrawTask(this), (long) time);
        }
        // Events that carry flag 128 and come from a date change listener force a refresh through
        // the same UpdateNow-guarded task that scheduleRefresh(true) posts.
        if (event.hasFlag(128))
        {
            if (event.source instanceof DateTimeRefresher.DateChangeListener)
            {
                // 启动日期和时间的刷新
                scheduleRefresh(true);
            }
        }

        if (event.needsRedraw())
        {
            // 重绘标签控件
            invalidate();
        }
    }

    @Override
    public void onProviderChanged(DzProvider.ItemEvent event)
    {
        // While an update is pending nothing more is scheduled. Otherwise, a change to a group's
        // child list on an attached view forces a refresh if the label has an editable child.
        if ((drawFlags & UpdateNow) == 0)
        {
            if (event.source instanceof GroupControl.ChildList && getWindowToken() != null)
            {
                if (getLabelControl().hasEditableChild())
                {
                    scheduleRefresh(true);
                }
            }
        }

        if (event.needsRedraw())
        {
            // 重绘标签控件
            invalidate();
        }
    }


    /**
     * With force, it posts one LabelViewUpdateTask 10 ms later, guarded by UpdateNow so that a
     * burst of requests yields one task. Without force, an attached label with an editable child
     * gets a LabelViewDateListener on first use and a forced refresh on later calls; in any other
     * case the refresher reference is dropped, and renderBitmap checks for that.
     */
    protected void scheduleRefresh(boolean force)
    {
        if (force)
        {
            if ((drawFlags & UpdateNow) == 0)
            {
                // 降低刷新频率，防止变化事件过于频繁
                drawFlags |= UpdateNow;
                postDelayed(new LabelViewUpdateTask(this), 10L);
            }
        }
        else
        {
            if (getWindowToken() != null && getLabelControl().hasEditableChild())
            {
                if (dateRefresher == null)
                    dateRefresher = new LabelViewDateListener(this);
                else
                    dateRefresher.refresh(true);
            }
            else
            {
                dateRefresher = null;
            }
        }
    }

    // 控件的事件监听函数
    protected LabelViewListener listener;
    // 全局控件管理器
    protected ControlPicker globalManager;
    // 编辑控件管理器
    protected ControlCollection editorManager;
    // 标签编辑控件
    protected LabelControl labelControl;
    // 绘图编辑标志
    protected static final int UpdateNow = 0x0001;
    protected static final int DrawNow = 0x0002;
    /**
     * Holds UpdateNow and DrawNow; each bit is set when its delayed task is posted and blocks
     * posting another task while it stays set.
     */
    protected int drawFlags = 0;
    // 偏移量的计算方案
    protected boolean autoFit = true;
    /**
     * Holds the AlignL and AlignT bits. layoutLabel rebuilds them on every call, and a set bit
     * centers that axis instead of keeping the anchor fixed.
     */
    protected int alignFlags = AlignL | AlignT;
    protected static final int AlignL = 0x0001; // 0x0001表示标签在水平方向居中
    protected static final int AlignT = 0x0002; // 0x0002表示标签在垂直方向居中
    /**
     * Pixel position of the label origin in the view, written by layoutLabel and read by drawLabel
     * and the coordinate converters.
     */
    protected int offsetX = 0;
    protected int offsetY = 0;
    // 是否能够编辑
    public final LabelEditMode editMode;
    // 手势识别组件
    protected DzGestureDetector gestureDetector;
    /**
     * Set by scheduleRefresh(false): created when the view is attached and the label has an
     * editable child, and cleared otherwise; renderBitmap forces an update only while it is set.
     */
    protected DateTimeRefresher dateRefresher;
    protected Listener.ProviderListener editorEventListener;

}
