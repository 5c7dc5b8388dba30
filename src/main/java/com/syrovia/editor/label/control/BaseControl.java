/*
 * Abstract base for label editor controls that keeps position, size, orientation, alignment,
 * printing and selection state as typed properties, read back through getters such as getFloat and
 * getEnum. Sizes are stored in millimetres and converted to pixels through the shared
 * UnitConverter. getAbsoluteRect climbs the parent GroupControl chain to place a control on the
 * document canvas. Each property change is folded into a pendingState marker in notifyChanged, and
 * hitTest, draw and drawSelection call commitPending before they read geometry. Image properties
 * may hold a file name, a marker and Base64 data; this content is written to disk and replaced by
 * a file name, and loadImageRecord copies or shrinks outside images into temporary files.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzBitmap.Direction;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.ChildListBase;
import com.syrovia.editor.DzProvider.ChangedType;
import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.EditorRegistry.ControlClassBinder;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.sheet.ControlCount;
import com.syrovia.editor.label.sheet.PreviewImage;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.property.AdjustHorizontalPanel;
import com.syrovia.editor.label.property.AdjustPositionPanel;
import com.syrovia.editor.label.property.AdjustSpacePanel;
import com.syrovia.editor.label.property.AdjustVerticalPanel;
import com.syrovia.editor.label.manager.ControlCollection;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.manager.EditorContext;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.manager.SelectionManager.SelectedType;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.utils.EditorLength;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Subclasses supply applyContent, plus the creator info that duplicate uses; drawContent draws
 * nothing at this level, so a subclass that does not override it renders only its selection frame.
 */
public abstract class BaseControl extends PropertyContainer {

    /**
     * Shared converter that supplies mm-to-pixel scaling, the document, the selection, the picker
     * and the control collection; every scaled getter and every drawing step goes through it.
     */
    protected final UnitConverter manager;

    /**
     * Lower bounds in millimetres applied by getWidth and getHeight without changing the stored
     * properties, so a width property of 5 with minWidth 8 reads back as 8.
     */
    protected float minWidth = 0, minHeight = 0;

    /**
     * Enclosing group, or null for a top-level control; getAbsoluteRect climbs through it and
     * applyData routes the menu through it.
     */
    protected GroupControl parent;

    public BaseControl(UnitConverter manager) {
        this.manager = manager;
    }

    /**
     * Creates a new instance through the creator info and copies this control's properties into
     * it. If creation fails, null is returned; if copyFrom throws, the partly copied instance is
     * still returned, so callers must handle both.
     */
    public BaseControl duplicate() {
        BaseControl control = null;
        try {
            control = (BaseControl) getCreatorInfo().create(manager);
            control.copyFrom(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return control;
    }

    public GroupControl getParent() {
        return parent;
    }

    //接口部分
    public float getX() {
        return getFloat(xProperty);
    }

    public float getScaledX() {
        return manager.mmToPixels(getX());
    }

    public boolean setX(float x) {
        return setValue(xProperty, x);
    }

    public float getY() {
        return getFloat(yProperty);
    }

    public float getScaledY() {
        return manager.mmToPixels(getY());
    }

    public boolean setY(float y) {
        return setValue(yProperty, y);
    }

    //与方向无关，当前控件宽度/高度
    public float getWidth() {
        return Math.max(minWidth, getFloat(widthProperty));
    }

    //与方向无关，当前控件宽度/高度
    public float getHeight() {
        return Math.max(minHeight, getFloat(heightProperty));
    }

    //按当前朝向设置最小宽高
    protected void setMinSize(float width, float height) {
        // When isRotated is true (Normal or Rotate180) the arguments go straight into minWidth and
        // minHeight; for Right90 or Left90 they are swapped, so setMinSize(4, 2) gives minWidth 2
        // and minHeight 4.
        if (isRotated()) {
            this.minWidth = width;
            this.minHeight = height;
        } else {
            this.minWidth = height;
            this.minHeight = width;
        }
    }

    /**
     * For Normal and Rotate180 this is the stored width; for the quarter turns it is the stored
     * height, so width 20 and height 10 at Right90 give 10.
     */
    public float getOrientedWidth() {
        return isRotated() ? getWidth() : getHeight();
    }

    public float getScaledOrientedWidth() {
        return manager.mmToPixels(getOrientedWidth());
    }

    /**
     * Writes whichever stored dimension getOrientedWidth reads, so a value set here reads back
     * there, subject to the minimum.
     */
    public boolean setOrientedWidth(float w) {
        return isRotated() ? setValue(widthProperty, w) : setValue(heightProperty, w);
    }

    //获取当前控件方向后的高度（毫米值）
    public float getOrientedHeight() {
        // Mirror of getOrientedWidth: the stored height for Normal and Rotate180, the stored width
        // for the quarter turns.
        return isRotated() ? getHeight() : getWidth();
    }

    //获取当前控件方向后的高度（像素值）
    public float getScaledOrientedHeight() {
        return manager.mmToPixels(getOrientedHeight());
    }

    //设置当前控件方向后的高度
    public boolean setOrientedHeight(float h) {
        return isRotated() ? setValue(heightProperty, h) : setValue(widthProperty, h);
    }

    //以控件自身为原点的方向后区域（毫米值）
    public RectF getOrientedBounds() {
        // Origin at 0,0 because applyOrientation has already moved the canvas to the control, so
        // drawContent works in local coordinates.
        return new RectF(0, 0, getOrientedWidth(), getOrientedHeight());
    }

    //与方向无关，当前控件位置/大小在画布上的包围区域（以文档画布的左上角为原点，单位：毫米值）
    public RectF getAbsoluteRect() {
        // Starts from the control's own x, y and stored size in its parent's space. For each
        // ancestor it maps the box through that ancestor's direction and then adds the ancestor's
        // offset, until the top-level control has been passed.
        float x, y;
        x = getX();
        y = getY();
        float dw, dh;
        dw = getWidth();
        dh = getHeight();

        BaseControl item = parent;
        while (item != null) {
            switch (item.getDirection()) {
                case Normal:
                    break;
                case Right90: {
                    float tmp;
                    // A quarter turn maps the child box into the parent's unturned frame, with the
                    // box's sides trading places; parent width 30 and child at (2,3) sized 8x4
                    // give x = 30-4-3 = 23, y = 2, size 4x8.
                    tmp = x;
                    x = item.getWidth() - dh - y;
                    y = tmp;
                    tmp = dw;
                    dw = dh;
                    dh = tmp;
                    break;
                }
                case Rotate180:
                    // A half turn mirrors the box in both axes without swapping its size; parent
                    // 30x20 and child at (2,3) sized 8x4 give (20,13).
                    x = item.getWidth() - dw - x;
                    y = item.getHeight() - dh - y;
                    break;
                case Left90: {
                    float tmp;
                    // Parent height 20 and child at (2,3) sized 8x4 give y = 20-8-2 = 10, x = 3,
                    // size 4x8.
                    tmp = y;
                    y = item.getHeight() - dw - x;
                    x = tmp;
                    tmp = dw;
                    dw = dh;
                    dh = tmp;
                    break;
                }
            }
            // The ancestor's offset is added only after the mapping, because the mapped position
            // is still relative to the ancestor's own box.
            x += item.getX();
            y += item.getY();
            item = item.getParent();
        }
        return new RectF(x, y, x + dw, y + dh);
    }

    //返回当前控件毫米级面积
    public float getArea() {
        return getWidth() * getHeight();
    }

    //获取当前控件的朝向
    public Direction getDirection() {
        return getEnum(Direction.values(), orientationProperty);
    }

    //设置控件朝向
    public boolean setDirection(Direction direction) {
        // The old direction is read before setValue because whether width and height swap depends
        // on the difference between the old and new values.
        Direction oldDirection = getEnum(Direction.values(), orientationProperty);
        boolean ret = setValue(orientationProperty, direction);
        if (ret) {
            Direction newDirection = getEnum(Direction.values(), orientationProperty);
            // Only a change by an odd number of quarter turns, such as Normal to Right90, swaps
            // the stored size. Normal to Rotate180 keeps it. This relies on Direction.fromDegrees
            // accepting the signed difference.
            if (!isHorizontalDirectionIndex(newDirection.getValue() - oldDirection.getValue())) {
                // swapWidthHeight also moves x and y, so the box turns about its centre instead of
                // its corner.
                swapWidthHeight();
            }
        }
        return ret;
    }

    //控件方向的改变会引起长宽的改变
    //与方向无关，当前控件长宽互换
    protected void swapWidthHeight() {
        // Works on the raw properties rather than the min-clamped getters, so minWidth and
        // minHeight are not written into the stored size. With x 0, y 0, width 20 and height 10 it
        // gives x 5, y -5, width 10, height 20, and the centre stays at (10,5).
        float x, y, w, h;
        x = getFloat(xProperty);
        y = getFloat(yProperty);
        w = getFloat(widthProperty);
        h = getFloat(heightProperty);

        setValue(xProperty, x + w / 2 - h / 2);
        setValue(yProperty, y + h / 2 - w / 2);
        setValue(widthProperty, h);
        setValue(heightProperty, w);
    }

    //设置控件朝向索引号
    public boolean setDirectionIndex(int value) {
        // Converts the number through Direction.fromDegrees and then follows setDirection,
        // including its size swap.
        return setDirection(Direction.fromDegrees(value));
    }

    //判断控件朝向是否和当前排列方向一致
    public boolean isRotated() {
        // True for Normal and Rotate180, false for the two quarter turns; this picks which stored
        // dimension the oriented getters return.
        return isHorizontalDirection(getDirection());
    }

    /**
     * setDirection passes the difference of two direction values here; true means the change keeps
     * the stored width and height.
     */
    public static boolean isHorizontalDirectionIndex(int value) {
        return isHorizontalDirection(Direction.fromDegrees(value));
    }

    public static boolean isHorizontalDirection(Direction direction) {
        switch (direction) {
            case Normal:
            case Rotate180:
                return true;
            default:
                return false;
        }
    }

    //获取水平对齐枚举值
    public HorizontalAlignment getHorizontalAlignment() {
        return getEnum(HorizontalAlignment.values(), horAlignmentProperty);
    }

    //设置水平对齐方式
    public boolean setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        return setValue(horAlignmentProperty, horizontalAlignment);
    }

    //获取垂直对齐枚举值
    public VerticalAlignment getVerticalAlignment() {
        return getEnum(VerticalAlignment.values(), verAlignmentProperty);
    }

    //设置垂直对齐方式
    public boolean setVerticalAlignment(VerticalAlignment verticalAlignment) {
        return setValue(verAlignmentProperty, verticalAlignment);
    }

    //获取布尔值，指示控件移动与其他控件是否锁定
    public boolean isModified() {
        // Returns the lockMovement property, the same value that setLockMovement writes.
        return getBoolean(lockMovementProperty);
    }

    //设置布尔值，指示控件是否锁定移动
    public boolean setLockMovement(boolean lockMovement) {
        return setValue(lockMovementProperty, lockMovement);
    }

    //获取布尔值，指示控件是否包参与打印
    public boolean isPrinting() {
        return getBoolean(printingProperty);
    }

    //设置一个布尔值，指示此控件是否参与打印
    public boolean setPrinting(boolean printing) {
        return setValue(printingProperty, printing);
    }

    //获取控件值计量器
    public ControlCount getValueHolder() {
        // Always null at this level, so callers must handle a missing counter.
        return null;
    }

    //返回一个标志，指示控件是否可以处理指定消息
    public boolean canHandle(int messageId) {
        // No message id is handled at this level.
        return false;
    }

    //获取管理器
    public UnitConverter getManager() {
        return manager;
    }

    //获取选择管理器
    public SelectionManager getSelectionManager() {
        return manager.getSelection();
    }

    //获取选择模型
    public SelectionManager.SelectionMode getSelectionMode() {
        return getSelectionManager().getSelectionMode();
    }

    //获取控件所在文档
    public EditorContext getDocument() {
        return manager.getContext();
    }

    //获取渲染管理器
    public ControlPicker getRenderManager() {
        return manager.getPicker();
    }

    //获取控件的集合
    public ControlCollection getControlCollection() {
        return manager.getControlCollection();
    }

    //获取当前控件的选取类型
    public SelectionManager.SelectedType getSelectedType() {
        return getEnum(SelectionManager.SelectedType.values(), selectionTypeProperty);
    }

    //设置控件选取类型
    public boolean setSelectedType(SelectedType selectedType) {
        // Both null and None clear the stored value instead of storing None; any other type is
        // stored as given.
        return selectedType == null || selectedType == SelectedType.None ?
                removeValue(selectionTypeProperty) : setValue(selectionTypeProperty, selectedType);
    }

    //获取控件选取状态，选取会影响外观
    public boolean isSelected() {
        return getSelectedType() != SelectedType.None;
    }

    //获取选取助手
    public ChildListBase getSelectionHelper() {
        return getSelectionManager().getControls();
    }

    //-------------------------------------属性设置监听方法

    @Override
    protected void notifyChanged(PropertyDef p, Object oldValue, Object newValue, ChangedType c) {
        // After the container has handled the change, this folds it into pendingState. x and y
        // together count as the single stateXorY marker, a first writable property is remembered
        // as itself, and any mix becomes stateMultiple. For example, x then y leaves stateXorY, x
        // then width gives stateMultiple, and two changes to the same writable property also give
        // stateMultiple.
        super.notifyChanged(p, oldValue, newValue, c);

        if (p == xProperty || p == yProperty) {
            if (pendingState == null) {
                pendingState = stateXorY;
            } else if (pendingState != stateXorY) {
                pendingState = stateMultiple;
            }
        } else if (p.isWritable()) {
            if (pendingState == null) {
                pendingState = p;
            } else {
                pendingState = stateMultiple;
            }
        }

        // A private property that is not writable sets stateEnvironment when nothing was pending.
        // One that is writable was already recorded above as p and stays p.
        if (p.isPrivate()) {
            updatePendingState(p);
        }
    }

    /**
     * Records an environment-only change when nothing is pending, keeps the state when it already
     * equals p, and otherwise collapses it to stateMultiple.
     */
    protected void updatePendingState(PropertyDef p) {
        if (pendingState == null) {
            pendingState = stateEnvironment;
        } else if (pendingState != p) {
            pendingState = stateMultiple;
        }
    }

    @Override
    public void onPostLoad(boolean firstInit) {
        super.onPostLoad(firstInit);
        // A first load is marked stateLoaded and any other post-load call stateCreate, so the next
        // commitPending finds something to commit.
        pendingState = firstInit ? stateLoaded : stateCreate;
    }

    protected boolean commitChanges() {
        return commitPending();
    }

    /**
     * The argument is ignored here and only the field is reset; an override receives the marker
     * that is being committed.
     */
    protected void clearPending(PropertyDef pendingState) {
        this.pendingState = null;
    }

    /**
     * Returns false when nothing is pending. Otherwise it clears the marker through clearPending
     * and returns true, but only when a manager is present; with a null manager the marker is
     * kept, so every later call also returns true.
     */
    public boolean commitPending() {
        if (pendingState == null) {
            return false;
        }
        if (getManager() != null) {
            clearPending(pendingState);
            pendingState = null;
        }
        return true;
    }

    //-------------------------------------渲染数据产生

    public static class HitTestResult {
        public final HitTestPosition position;

        public final BaseControl control;

        public HitTestResult(HitTestPosition position, BaseControl control) {
            this.position = position;
            this.control = control;
        }
    }

    /**
     * Tests zones in priority order: the horizontal handle centred on the right edge, then the
     * vertical handle centred on the bottom edge, then the body. Each handle zone is
     * scaleByPixelRatio(28) on a side, and null is returned when nothing matches.
     */
    public HitTestResult hitTest(PointF point) {
        commitPending();
        RectF rect = getAbsoluteRect();
        int flags = getSelectionFlags();
        HitTestResult result = null;
        // Handles are tested only when the selection flags include them, and computeSelectionFlags
        // adds them only for a selected control while the document is not modified.
        if ((flags & FLAG_BORDER_MODIFIER_H) != 0
                && new RectF(rect.right - manager.scaleByPixelRatio(28) / 2f, rect.top + rect.height() / 2f - manager.scaleByPixelRatio(28) / 2f, rect.right + manager.scaleByPixelRatio(28) / 2f, rect.top + rect.height() / 2f + manager.scaleByPixelRatio(28) / 2f)
                .contains(point.x, point.y)) {
            result = new HitTestResult(HitTestPosition.ResizeHorizontal, this);
        } else if ((flags & FLAG_BORDER_MODIFIER_V) != 0
                && new RectF(rect.left + rect.width() / 2f - manager.scaleByPixelRatio(28) / 2f, rect.bottom - manager.scaleByPixelRatio(28) / 2f, rect.left + rect.width() / 2f + manager.scaleByPixelRatio(28) / 2f, rect.bottom + manager.scaleByPixelRatio(28) / 2f)
                .contains(point.x, point.y)) {
            result = new HitTestResult(HitTestPosition.ResizeVertical, this);
        } else {
            // Thin controls are widened evenly to a minimum hit size; if scaleByPixelRatio(16) is
            // 16 and the width is 4, each side grows by 6.
            if (rect.width() < manager.scaleByPixelRatio(16)) {
                float expand = (manager.scaleByPixelRatio(16) - rect.width()) / 2f;
                rect.left -= expand;
                rect.right += expand;
            }
            if (rect.height() < manager.scaleByPixelRatio(16)) {
                float expand = (manager.scaleByPixelRatio(16) - rect.height()) / 2f;
                rect.top -= expand;
                rect.bottom += expand;
            }
            if (rect.contains(point.x, point.y)) {
                result = new HitTestResult(HitTestPosition.Inside, this);
            }
        }
        return result;
    }

    //命中测试位置
    public enum HitTestPosition {
        /**
         * hitTest never produces Outside; it returns null instead.
         */
        Outside, Inside, ResizeHorizontal, ResizeVertical
    }

    public enum HorizontalAlignment {
        Left, Center, Right, Stretch
    }

    public enum VerticalAlignment {
        Top, Center, Bottom, Stretch
    }

    //按控件朝向变换画布
    protected Canvas applyOrientation(Canvas canvas) {
        // Moves the canvas to the control's scaled position. For the quarter turns it rotates
        // about the centre of the stored box, whose width and height are sh and sw there, then
        // shifts so that a local box of oriented width sw and height sh sits centred on that box.
        Direction direction = getDirection();
        float sx, sy;
        float sw, sh;
        sx = getScaledX();
        sy = getScaledY();
        sw = getScaledOrientedWidth();
        sh = getScaledOrientedHeight();
        switch (direction) {
            default:
                canvas.translate(sx, sy);
                break;
            case Right90:
                // With stored width 20 and height 10 at Right90, sw is 10 and sh is 20, so the
                // pivot is (sx+10, sy+5) and the shift is (sx+5, sy-5).
                canvas.rotate(90, sx + sh / 2, sy + sw / 2);
                canvas.translate(sx + (sh - sw) / 2, sy + (sw - sh) / 2);
                break;
            case Rotate180:
                canvas.rotate(180, sx + sw / 2, sy + sh / 2);
                canvas.translate(sx, sy);
                break;
            case Left90:
                canvas.rotate(270, sx + sh / 2, sy + sw / 2);
                canvas.translate(sx + (sh - sw) / 2, sy + (sw - sh) / 2);
                break;
        }
        return canvas;
    }

    /**
     * Captures the canvas, paint, outline flag, direction and oriented pixel size for one draw
     * pass; the short constructor reads them from the control's current state.
     */
    protected class DrawContext {
        public final Canvas canvas;

        public final Paint paint;

        public final boolean outline;

        public final Direction direction;

        public final float width, height;

        public DrawContext(Canvas canvas, boolean outline) {
            this(canvas, createOutlinePaint(outline), outline, getDirection(), getScaledOrientedWidth(), getScaledOrientedHeight());
        }

        public DrawContext(Canvas canvas, Paint paint, boolean outline, Direction direction, float width, float height) {
            this.canvas = canvas;
            this.paint = paint;
            this.outline = outline;
            this.direction = direction;
            this.width = width;
            this.height = height;
        }
    }

    //轮廓笔刷创建
    protected Paint createOutlinePaint(boolean outline) {
        // Outline mode draws solid black with no anti-aliasing or dithering; normal mode uses the
        // manager's foreground colour with both turned on.
        Paint paint = new Paint();
        paint.setAntiAlias(!outline);
        paint.setDither(!outline);
        paint.setColor(outline ? 0xFF000000 : manager.foregroundColor);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    //通过渲染器得到绘制图像
    public void draw(Canvas canvas, boolean outline) {
        // commitPending runs first so pending changes are settled before geometry is read.
        // restoreToCount in finally undoes the orientation transform even when drawContent throws;
        // exceptions are printed, so draw does not pass an Exception on to its caller.
        commitPending();
        int restoreCount = canvas.save();
        try {
            //修改以适应控件朝向
            canvas = applyOrientation(canvas);
            //渲染方法
            drawContent(canvas, new DrawContext(canvas, outline));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            canvas.restoreToCount(restoreCount);
        }
    }

    protected void drawContent(Canvas canvas, DrawContext context) {

    }

    //是否显示选择外框
    protected boolean hasSelectionFrame() {
        return getSelectionFlags() != 0;
    }

    //得到控件选取类型的标志位
    protected int getSelectionFlags() {
        return computeSelectionFlags(getSelectedType());
    }

    //计算当前选取类型的标志
    protected int computeSelectionFlags(SelectedType type) {
        // Any type other than None gets the frame; the two resize handles are added only while
        // getDocument().isModified() is false.
        switch (type) {
            case None:
                return 0;
            default:
                return getDocument().isModified() ? FLAG_BORDER_NORMAL : (FLAG_BORDER_NORMAL | FLAG_BORDER_MODIFIER_H | FLAG_BORDER_MODIFIER_V);
        }

    }

    /**
     * Bits combined by computeSelectionFlags: frame, horizontal handle and vertical handle, so
     * 0x07 means all three.
     */
    protected static final int FLAG_BORDER_NORMAL = 0x01;

    protected static final int FLAG_BORDER_MODIFIER_H = 0x02;

    protected static final int FLAG_BORDER_MODIFIER_V = 0x04;

    //创建选择框画笔
    protected Paint createSelectionPaint(int flags) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // First uses borderFirstColor only in Multiple mode and the single-selection colour
        // otherwise; Others always uses borderOthersColor.
        switch (getSelectedType()) {
            case None:
                paint.setColor(borderSingleColor);
                break;
            case First:
                if (getSelectionManager().getSelectionMode() == SelectionManager.SelectionMode.Multiple) {
                    paint.setColor(borderFirstColor);
                } else {
                    paint.setColor(borderSingleColor);
                }
                break;
            case Others:
                paint.setColor(borderOthersColor);
                break;
        }
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    //绘制选择轮廓空间
    public void drawSelection(Canvas canvas) {
        commitPending();
        if (hasSelectionFrame()) {
            // The paint of this non-outline DrawContext is the one that drawModifier later passes
            // to drawBitmap.
            drawSelectionOverlay(canvas, new DrawContext(canvas, false));
        }
    }

    //绘制控件选择轮廓
    protected void drawSelectionOverlay(Canvas canvas, DrawContext context) {
        // The frame is drawn from getAbsoluteRect converted to pixels, in canvas coordinates, and
        // applyOrientation is never applied; the stroke is 1 density unit wide.
        int flags = getSelectionFlags();
        if (flags != 0) {
            Paint paint = createSelectionPaint(flags);
            if ((flags & FLAG_BORDER_NORMAL) != 0) {
                paint.setStrokeWidth(manager.toDensityUnits(1.0f));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(getManager().rectToPixels(getAbsoluteRect()), paint);
            }
            if ((flags & FLAG_BORDER_MODIFIER_H) != 0) {
                drawModifier(canvas, context, ModifierType.Horizontal);
            }
            if ((flags & FLAG_BORDER_MODIFIER_V) != 0) {
                drawModifier(canvas, context, ModifierType.Vertical);
            }
        }
    }

    protected static enum ModifierType {
        Horizontal, Vertical
    }

    /**
     * Places a handle image scaleByPixelRatio(28) square on the same spots that hitTest checks,
     * converts the box to pixels and truncates it to int.
     */
    protected void drawModifier(Canvas canvas, DrawContext context, ModifierType type) {
        Bitmap sourceBitmap = getModifierBitmap(type);
        if (sourceBitmap != null) {
            final UnitConverter manager = getManager();
            RectF rect = getAbsoluteRect();
            switch (type) {
                case Horizontal:
                    // Each axis is finished before the other axis is read, so centerY here and
                    // centerX below still come from the original edges.
                    rect.left = rect.right - manager.scaleByPixelRatio(28) / 2f;
                    rect.right = rect.left + manager.scaleByPixelRatio(28);
                    rect.top = rect.centerY() - manager.scaleByPixelRatio(28) / 2f;
                    rect.bottom = rect.top + manager.scaleByPixelRatio(28);
                    break;
                case Vertical:
                    rect.top = rect.bottom - manager.scaleByPixelRatio(28) / 2f;
                    rect.bottom = rect.top + manager.scaleByPixelRatio(28);
                    rect.left = rect.centerX() - manager.scaleByPixelRatio(28) / 2f;
                    rect.right = rect.left + manager.scaleByPixelRatio(28);
                    break;
                default:
                    return;
            }
            rect = getManager().rectToPixels(rect);
            canvas.drawBitmap(sourceBitmap,
                    new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                    new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom), context.paint);

        }
    }

    /**
     * Handle images shared by all controls, one slot per ModifierType ordinal.
     */
    protected static final Bitmap[] modifierBitmaps = new Bitmap[ModifierType.values().length];

    protected static Bitmap getModifierBitmap(ModifierType type) {
        int index = type.ordinal();
        // Loaded lazily under the array's lock so concurrent first calls load each image once. If
        // the load yields null, the slot stays empty, the next call tries again, and drawModifier
        // draws nothing.
        synchronized (modifierBitmaps) {
            if (modifierBitmaps[index] == null) {
                switch (type) {
                    case Horizontal:
                        modifierBitmaps[index] = DzBitmap.fromResource(LabelResourceIds.Drawable2.modifier_horizontal);
                        break;
                    case Vertical:
                        modifierBitmaps[index] = DzBitmap.fromResource(LabelResourceIds.Drawable2.modifier_vertical);
                        break;
                }
            }
            return modifierBitmaps[index];
        }
    }

    //应用属性菜单到控件属性设置
    //应用菜单到控件
    public void applyData(ControlPropertyMenu menu) {
        // Does nothing for a null menu or a menu with no controls. A child control defers to its
        // group's buildChildProperties, and a top-level control fills the menu itself through
        // applyContent.
        if (menu == null || menu.controls == null || menu.controls.isEmpty()) {
            return;
        }
        if (parent != null) {
            parent.buildChildProperties(menu, this);
        } else {
            applyContent(menu);
        }
    }

    protected abstract void applyContent(ControlPropertyMenu menu);

    //绑定控件属性设置菜单
    protected static void createHandlers(ControlPropertyMenu menu, ControlItemGroup itemGroup) {
        // The position panel is always added, the alignment panels need at least two controls and
        // the spacing panel at least three, so one control gets one panel and three get all four.
        new AdjustPositionPanel(itemGroup);
        if (menu.controls.size() >= 3) {
            new AdjustSpacePanel(itemGroup);
        }
        if (menu.controls.size() >= 2) {
            new AdjustHorizontalPanel(itemGroup);
            new AdjustVerticalPanel(itemGroup);
        }
    }

    public static boolean isSizeProperty(PropertyDef property) {
        return widthProperty.sameAs(property) || heightProperty.sameAs(property);
    }

    @Override
    public String toString() {
        // Shows the raw width and height properties rather than the min-clamped values, each
        // formatted to two decimals.
        return String.format("%s (%s, %s)-(%s, %s), %s", getClass().getSimpleName(), EditorLength.formatTwoDecimals(getX()), EditorLength.formatTwoDecimals(getY()), EditorLength.formatTwoDecimals(getFloat(widthProperty)), EditorLength.formatTwoDecimals(getFloat(heightProperty)), getDirection());
    }

    protected void collectProperties(HashMap<String, String> properties) {
    }

    protected String getResourcePrefix() {
        // The label's base name plus a dot; loadImageRecord cuts keys using this prefix's length.
        String labelName = getDocument().getLabelName();
        return FileUtils.getBaseName(labelName) + ".";
    }

    protected String prefixResourceName(String srcName) {
        // A null or empty name is returned unchanged, so an absent title stays absent.
        if (!TextUtils.isEmpty(srcName)) {
            String prefix = getResourcePrefix();
            srcName = prefix + srcName;
        }
        return srcName;
    }

    public String getResourceName(PreviewImage previewImage) {
        String srcName = (previewImage == null ? null : previewImage.title);
        return prefixResourceName(srcName);
    }

    public String getResourceFileName(PreviewImage previewImage) {
        if (previewImage == null) { return null; }

        // An explicit source wins; otherwise the prefixed title is used with any trailing _dtmp
        // removed, ignoring case.
        return !TextUtils.isEmpty(previewImage.source)
                ? previewImage.source
                : StringUtils.removeSuffixIgnoreCase(getResourceName(previewImage), "_dtmp");
    }

    protected boolean reloadImageProperty(PropertyDef property) {
        // Any embedded content is first turned into a temporary file name. That name is then
        // loaded relative to the label path, and the resulting PreviewImage replaces the string in
        // the same property. A non-string value, including one cleared by a failed extraction,
        // returns false.
        restoreEmbeddedImage(property, true);

        Object value = getValue(property);
        if (!(value instanceof String)) {
            return false;
        }

        PreviewImage image = loadImage(getDocument().getLabelPath() + (String) value);
        setValue(property, image);
        return true;
    }

    //嵌入格式：文件名 + 标记 + Base64 数据，标记只在前 300 个字符中查找
    protected boolean restoreEmbeddedImage(PropertyDef property, boolean temp) {
        Object value = getValue(property);
        if (!(value instanceof String)) {
            return false;
        }

        String prefix = StringUtils.substringRange((String) value, 0, 300);

        int pos = prefix.indexOf(EMBEDED_FILE_MARKER);
        if (pos < 0) {
            return false;
        }

        // The name before the marker is trimmed, and everything after the marker is the Base64
        // payload.
        String fileName = prefix.substring(0, pos).trim();
        String data = ((String) value).substring(pos + EMBEDED_FILE_MARKER.length());

        String labelDir = StringUtils.nullToEmpty(FileUtils.getDirectory(getDocument().getLabelName()));
        // The target must resolve inside the label's directory after canonicalisation; otherwise
        // the property is cleared and nothing is written.
        if (!isInsideDirectory(labelDir, labelDir + fileName)) {
            setValue(property, (Object) null);
            return false;
        }

        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // temp adds _dtmp to the written file, but that suffix is stripped from the stored
            // value, so the property holds the plain name while the data sits in the temporary
            // file.
            String filePath = getDocument().resolveName(fileName + (temp ? "_dtmp" : ""));
            if (FileUtils.writeBytes(filePath, bytes, true)) {
                filePath = StringUtils.removeSuffixIgnoreCase(FileUtils.getFileName(filePath), "_dtmp");
                setValue(property, (Object) filePath);
                return true;
            }
            // Once the marker is found, every failure path, including a decode error caught below,
            // ends with the property set to null.
            setValue(property, (Object) null);
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setValue(property, (Object) null);
        return false;
    }

    /**
     * Parses and checks the value like restoreEmbeddedImage, but writes the decoded bytes straight
     * into labelPath under the embedded name, with no _dtmp, and stores that name on success.
     */
    protected boolean saveEmbeddedImage(PropertyDef property, String labelPath) {
        Object value = getValue(property);
        if (!(value instanceof String)) {
            return false;
        }

        String prefix = StringUtils.substringRange((String) value, 0, 300);

        int pos = prefix.indexOf(EMBEDED_FILE_MARKER);
        if (pos < 0) {
            return false;
        }

        String fileName = prefix.substring(0, pos).trim();
        String data = ((String) value).substring(pos + EMBEDED_FILE_MARKER.length());
        // The trailing separator lets dirPath + fileName form a child path.
        String dirPath = StringUtils.nullToEmpty(FileUtils.addTrailingSeparator(labelPath));
        if (!isInsideDirectory(dirPath, dirPath + fileName)) {
            setValue(property, (Object) null);
            return false;
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            if (FileUtils.writeBytes(dirPath + fileName, bytes, true)) {
                setValue(property, (Object) fileName);
                return true;
            }
            setValue(property, (Object) null);
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setValue(property, (Object) null);
        return false;
    }

    /**
     * Canonical paths resolve dot segments before the comparison. The separator appended to the
     * base keeps a sibling such as /a/bc from matching base /a/b, and a canonicalisation error
     * counts as outside.
     */
    private static boolean isInsideDirectory(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the form that restoreEmbeddedImage and saveEmbeddedImage parse: name, marker, then
     * the Base64 of the file bytes. A null name becomes empty, and an unreadable file or an
     * encoding failure gives null.
     */
    public static String embedImage(String imagePath, String fileName) {
        byte[] value = FileUtils.readBytes(imagePath);
        if (value != null) {
            try {
                String base64 = Base64.encodeToString(value, Base64.DEFAULT);
                if (base64 != null) {
                    return StringUtils.nullToEmpty(fileName) + BaseControl.EMBEDED_FILE_MARKER + base64;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //将图片按最大像素保存并返回图片记录
    public PreviewImage loadImage(String imagePath) {
        return loadImageRecord(imagePath, null);
    }

    /**
     * Resolves an image in three ways: a bare name is read from the label directory, a path inside
     * that directory is reduced to its file name, and any other path is copied or re-saved into a
     * temporary file that the document names. The do/while(false) lets each failed check break to
     * the end with ret still null.
     */
    public PreviewImage loadImageRecord(String imagePath, String imageName) {
        PreviewImage ret = null;

        do {
            if (TextUtils.isEmpty(imagePath)) {
                break;
            }

            EditorContext document = getDocument();
            if (document == null) { break; }

            Bitmap bitmap = null;
            String labelPath = FileUtils.getDirectory(document.getLabelName());
            if (TextUtils.isEmpty(FileUtils.getDirectory(imagePath))) {
                // The temporary copy is tried first; when it loads, the name keeps _dtmp so the
                // record points at the file that was actually read.
                bitmap = DzBitmap.fromFile(labelPath + imagePath + "_dtmp");
                if (bitmap == null) {
                    bitmap = DzBitmap.fromFile(labelPath + imagePath);
                } else {
                    imagePath += "_dtmp";
                }
            } else if (labelPath.equalsIgnoreCase(FileUtils.getDirectory(imagePath))) {
                String origPath = imagePath;
                imagePath = FileUtils.getFileName(imagePath);
                bitmap = DzBitmap.fromFile(origPath + "_dtmp");
                if (bitmap == null) {
                    bitmap = DzBitmap.fromFile(origPath);
                } else {
                    imagePath += "_dtmp";
                }
            } else {
                final String origPath = imagePath;
                long fileSize = FileUtils.getFileSize(origPath);
                // Empty or missing files are rejected before any decoding.
                if (fileSize <= 0L) {
                    imagePath = null;
                } else {
                    bitmap = DzBitmap.fromFile(imagePath);
                    if (bitmap == null) {
                        imagePath = null;
                    } else if (fileSize <= MAX_EMBEDDED_FILE_SIZE) {
                        String baseName = StringUtils.removeSuffixIgnoreCase(FileUtils.getExtension(imagePath), "_dtmp");
                        String dstPath = document.resolveName(baseName + "_dtmp");
                        imagePath = TextUtils.isEmpty(dstPath) ? null
                                : FileUtils.copyFile(origPath, dstPath) ? FileUtils.getFileName(dstPath)
                                : null;
                    } else {
                        // Larger files are saved through DzBitmap.saveToFile under a name resolved
                        // from .png_dtmp.
                        final String storePath;
                        storePath = document.resolveName(".png_dtmp");
                        if (TextUtils.isEmpty(storePath)) {
                            imagePath = null;
                        } else {
                            int dstWidth, dstHeight;
                            dstWidth = bitmap.getWidth();
                            dstHeight = bitmap.getHeight();

                            Bitmap storeBitmap = bitmap;
                            Bitmap tempBitmap = null;
                            // Images above MAX_EMBEDDED_IMAGE_SIZE pixels are scaled to about that
                            // area, keeping the aspect ratio; 1600x1200 has 1,920,000 pixels, the
                            // ratio is sqrt(3) ≈ 1.732, and the result is 923x692.
                            if (dstWidth * dstHeight > MAX_EMBEDDED_IMAGE_SIZE) {
                                double ratio = Math.sqrt((dstWidth * dstHeight) / (float) MAX_EMBEDDED_IMAGE_SIZE);
                                tempBitmap = DzBitmap.scale(bitmap, (int) (dstWidth / ratio), (int) (dstHeight / ratio), Bitmap.Config.ARGB_8888);
                                if (tempBitmap != null) {
                                    // When scale returns the same object no copy was made, so
                                    // tempBitmap is dropped and the bitmap still in use is never
                                    // recycled through it.
                                    if (bitmap == tempBitmap) {
                                        tempBitmap = null;
                                    } else {
                                        storeBitmap = tempBitmap;
                                    }
                                }
                            }

                            // If saving fails or the result is not smaller than the original, the
                            // original bytes are copied under the same resolved name; the scaled
                            // copy is recycled and the full-size bitmap is kept as the preview.
                            if (!DzBitmap.saveToFile(storeBitmap, storePath) || FileUtils.getFileSize(storePath) >= fileSize) {
                                if (tempBitmap != null) {
                                    tempBitmap.recycle();
                                }
                                imagePath = FileUtils.copyFile(origPath, storePath) ? FileUtils.getFileName(storePath) : null;
                            } else {
                                // The smaller saved file is kept, the original bitmap is recycled,
                                // and the scaled one becomes the preview so that it matches the
                                // stored file.
                                if (tempBitmap != null) {
                                    bitmap.recycle();
                                    bitmap = storeBitmap;
                                }

                                imagePath = FileUtils.getFileName(storePath);
                            }
                        }
                    }
                }
            }
            // The key drops the first getResourcePrefix().length() characters, so with prefix tag.
            // (4 characters) the name tag.photo_dtmp gives photo_dtmp. On failure the decoded
            // bitmap is recycled.
            if (!TextUtils.isEmpty(imagePath)) {
                String key = StringUtils.substringFrom(imagePath, getResourcePrefix().length());
                ret = new PreviewImage(imageName, key, bitmap);
            } else if (bitmap != null) {
                bitmap.recycle();
            }
        } while(false);


        return ret;
    }

    public PreviewImage loadImageFromUri(Uri uri) {
        // A path that FileUtils cannot resolve ends up as an empty or null path, which loadImage
        // turns into a null result.
        String path = FileUtils.getPathFromUri(uri);
        return loadImage(path);
    }

    /**
     * Owner type for the pendingState markers, which keeps them apart from BaseControl's own
     * properties.
     */
    public static class ControlMarker extends PropertyContainer {};

    /**
     * Position and size are in millimetres; the defaults give a 20 x 10 box at the origin.
     */
    public static final PropertyDef xProperty
            = new PropertyDef(BaseControl.class, "x", 0.0, 4098);

    public static final PropertyDef yProperty
            = new PropertyDef(BaseControl.class, "y", 0.0, 4098) ;

    public static final PropertyDef widthProperty
            = new PropertyDef(BaseControl.class, "width", 20.0, 4098);

    public static final PropertyDef heightProperty
            = new PropertyDef(BaseControl.class, "height", 10.0, 4098);

    public static final PropertyDef orientationProperty
            = new PropertyDef(BaseControl.class, "orientation;direction", DzBitmap.Direction.values(), Direction.Normal, 2);

    public static final PropertyDef horAlignmentProperty
            = new PropertyDef(BaseControl.class, "horAlignment", HorizontalAlignment.values(), HorizontalAlignment.Left, 2);

    public static final PropertyDef verAlignmentProperty
            = new PropertyDef(BaseControl.class, "verAlignment", VerticalAlignment.values(), VerticalAlignment.Top, 2);

    public static final PropertyDef lockMovementProperty
            = new PropertyDef(BaseControl.class, "lockMovement", false, 1);

    public static final PropertyDef printingProperty
            = new PropertyDef(BaseControl.class, "printing", true, 2);

    //所有控件的基类都包含此属性
    public static final PropertyDef selectionTypeProperty
            = new PropertyDef(BaseControl.class, "selectedType", SelectionManager.SelectedType.values(), SelectedType.None, 0);

    /**
     * Within this class these markers are used only by identity, in pendingState.
     */
    public static final PropertyDef stateXorY
            = new PropertyDef(ControlMarker.class, "__XorY", "", 0);

    public static final PropertyDef stateMultiple
            = new PropertyDef(ControlMarker.class, "__Multiple", "", 0);

    public static final PropertyDef stateCreate
            = new PropertyDef(ControlMarker.class, "__Create", "", 0);

    public static final PropertyDef stateLoaded
            = new PropertyDef(ControlMarker.class, "__Loaded", "", 0);

    public static final PropertyDef stateEnvironment
            = new PropertyDef(ControlMarker.class, "__Environment", "", 0);

    /**
     * Starts at stateCreate, so a new control reports a change on its first commitPending; null
     * means there is nothing to commit.
     */
    protected PropertyDef pendingState = stateCreate;

    public static final int borderLabelColor = DzConfig.getColor(LabelResourceIds.Color2.editor_border_label);

    /**
     * These colours are read from configuration once, when the class loads.
     */
    public static final int borderSingleColor = DzConfig.getColor(LabelResourceIds.Color2.editor_border_single);

    public static final int borderFirstColor = DzConfig.getColor(LabelResourceIds.Color2.editor_border_first);

    public static final int borderOthersColor = DzConfig.getColor(LabelResourceIds.Color2.editor_border_others);

    public static final ControlClassBinder ownerHandler = new ControlClassListener(BaseControl.class);

    /**
     * Separates the file name from the Base64 payload in embedded image strings.
     */
    public static final String EMBEDED_FILE_MARKER = "*****";

    /**
     * Byte limit, 30,720, at or below which an outside image is copied as is.
     */
    protected static final int MAX_EMBEDDED_FILE_SIZE = 30 * 1024;

    /**
     * Pixel-count limit, 640,000, above which a large image is scaled before it is saved.
     */
    protected static final int MAX_EMBEDDED_IMAGE_SIZE = 800 * 800;
}
