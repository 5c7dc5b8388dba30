/*
 * Converts lengths between millimetres, printer dots and zoomed on-screen pixels from three
 * settings: printer DPI, density and zoom rate. Each setter stores its value, recomputes the
 * cached pixelScale and records the change through setValue. Instances can follow the static
 * shared instance: attach copies its DPI and density and then mirrors later changes through
 * onChanged, while the zoom rate stays per instance. The converter also carries the editor
 * context, picker and control collection that the caller sets.
 */
package com.syrovia.editor.label.manager;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Listener;
import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.XmlHelper;
import com.syrovia.editor.label.utils.EditorLength;

/**
 * 像素的相关计算
 */
public class UnitConverter extends PropertyContainer implements Listener.ChangeListener, XmlHelper.CreatorContext {
    // 打印机分辨率，单位是 DPI ( dots per inch )。
    public static final PropertyDef    printerDpiProp      = new PropertyDef(UnitConverter.class, "PrinterDPI", 203f, 1);

    // 标签当前的密度
    public static final PropertyDef    densityProp         = new PropertyDef(UnitConverter.class, "Density", 3.0, 1);

    // 标签当前的缩放率，1 代表正常缩放
    public static final PropertyDef    zoomRateProp        = new PropertyDef(UnitConverter.class, "ZoomRate", 1.0, 1);

    /**
     * Declared before shared because static fields initialise in order and shared's constructor
     * reads this field. Its None mode makes select refuse every control, and all instances built
     * with single set to false share this one object.
     */
    protected static final SelectionManager defaultSelection = new SelectionManager(SelectionManager.SelectionMode.None);

    public final static UnitConverter  shared              = new UnitConverter(false);

    protected EditorContext            context;

    protected final SelectionManager   selection;

    protected ControlPicker            picker;

    protected ControlCollection        controlCollection;

    public int index = 0;
    public boolean  flag = false;

    public int           foregroundColor     = Color.BLACK;
    public int           backgroundColor     = Color.WHITE;

    /**
     * 打印机分辨率
     */

    protected float printerDpi = printerDpiProp.asFloat(null);
    protected float density    = densityProp.asFloat(null);
    protected float zoomRate   = zoomRateProp.asFloat(null);

    protected float pixelScale;

    public UnitConverter(boolean single) {
        if (single) {
            selection = new SelectionManager(SelectionManager.SelectionMode.Single);
        } else {
            selection = defaultSelection;
        }

        // Field initialisers run before this body, so the first scale uses the defaults of 203
        // DPI, density 3 and zoom 1.
        recalcPixelScale();
    }

    public EditorContext getContext() {
        return context;
    }

    public void setContext(EditorContext context) {
        this.context = context;
    }

    public SelectionManager getSelection() {
        return selection;
    }

    public ControlPicker getPicker() {
        return picker;
    }

    public void setPicker(ControlPicker picker) {
        this.picker = picker;
    }

    public ControlCollection getControlCollection() {
        return controlCollection;
    }

    public void setControlCollection(ControlCollection controlCollection) {
        this.controlCollection = controlCollection;
    }

    /**
     * 获取打印机分辨率。
     */
    public float getPrinterDpi() {
        return printerDpi;
    }

    /**
     * 设置打印机分辨率。
     */
    public boolean setPrinterDpi(float value) {
        // A value that EditorLength.isEqualLength treats as equal returns false early, without
        // recomputing or notifying; otherwise the result is whatever setValue returns. The density
        // and zoom setters follow the same steps.
        if (EditorLength.isEqualLength(printerDpi, value)) return false;
        printerDpi = value;

        recalcPixelScale();

        return setValue(printerDpiProp, printerDpi);
    }

    /**
     * 获取当前的密度。
     */
    public float getDensity() {
        return density;
    }

    /**
     * 设置当前密度。
     */
    public boolean setDensity(float value) {
        if (EditorLength.isEqualLength(density, value)) return false;
        density = value;

        recalcPixelScale();

        return setValue(densityProp, density);
    }

    /**
     * 获取当前的缩放率。
     */
    public float getZoomRate() {
        return zoomRate;
    }

    /**
     * 设置当前缩放率。
     */
    public boolean setZoomRate(float value) {
        if (EditorLength.isEqualLength(zoomRate, value)) return false;
        zoomRate = value;

        recalcPixelScale();

        return setValue(zoomRateProp, zoomRate);
    }

    /**
     * 将以真实像素为单位的长度转换为毫米。
     */
    public float pixelsToMm(float pixel) {
        // There are 25.4 mm per inch: at 203 DPI, 203 dots give 25.4 mm and one dot about 0.125
        // mm. A DPI of zero gives infinity or NaN.
        return (float) (25.4 * pixel / printerDpi);
    }

    /**
     * 将以打印机点为单位的长度转换为毫米。
     */
    public float unitsToMm(int units) {
        return (float) (25.4 * units / printerDpi);
    }

    /**
     * 将以毫米为单位的长度转换为真实像素。
     */
    public float mmToPixels(float mm) {
        // Inverse of pixelsToMm: 10 mm at 203 DPI gives 203 * 10 / 25.4, about 79.9 dots.
        return (float) (printerDpi * mm / 25.4);
    }

    /**
     * 将以毫米为单位的矩形区域转换为真实像素。
     */
    public RectF rectToPixels(RectF rect) {
        return new RectF(mmToPixels(rect.left), mmToPixels(rect.top),
                mmToPixels(rect.right), mmToPixels(rect.bottom));
    }

    /**
     * 按像素比率进行缩放。
     */
    public float scaleByPixelRatio(float value) {
        return pixelScale * value;
    }

    /**
     * 将 zoomRate 缩放单位换算成密度单位。
     */
    public float toDensityUnits(float value) {
        // With density 3 and zoom 2, a value of 2 becomes 3 * 2 / 2 = 3.
        return density * value / zoomRate;
    }

    /**
     * 将 zoomRate 缩放单位换算成以毫米为单位的长度。
     */
    public float toMmFromZoom(float value) {
        return pixelsToMm(value / zoomRate);
    }

    /**
     * 将 zoomRate 单位的点坐标转换为以毫米为单位。
     */
    public PointF pointToMm(PointF pt) {
        return new PointF(toMmFromZoom(pt.x), toMmFromZoom(pt.y));
    }

    /**
     * 将以毫米为单位的长度转换为 zoomRate 缩放单位。
     */
    public float mmToZoomedPixels(float mm) {
        // Zoom is applied after the DPI conversion, so at 203 DPI and zoom 2, 10 mm gives about
        // 159.8.
        return mmToPixels(mm) * zoomRate;
    }

    /**
     * 将以毫米为单位的点坐标转换为 zoomRate 单位。
     */
    public PointF pointToZoomedPixels(PointF pt) {
        return new PointF(mmToZoomedPixels(pt.x), mmToZoomedPixels(pt.y));
    }

    /**
     * 缩放计算。
     */
    protected void recalcPixelScale() {
        // Millimetres per dot times density, divided by zoom: at the defaults 25.4 * 3 / 203 / 1
        // is about 0.375.
        pixelScale = (float) (25.4 * density / printerDpi / zoomRate);
    }

    /**
     * Attach to shared.
     */
    public void attach() {
        // Only DPI and density are copied; the zoom rate stays this instance's own.
        setPrinterDpi(shared.getPrinterDpi());
        setDensity(shared.getDensity());

        // Registering after copying means this instance starts in step, and onChanged keeps it
        // there until detach.
        shared.addListener(this);
    }

    /**
     * Detach from shared.
     */
    public void detach() {
        shared.removeListener(this);
    }

    @Override
    public void onChanged(DzProvider.ControlEvent e) {
        // Other properties of shared, such as its zoom rate, are ignored here.
        if (e.property == printerDpiProp) {
            setPrinterDpi(shared.getPrinterDpi());
        } else if (e.property == densityProp) {
            setDensity(shared.getDensity());
        }
    }
}
