/*
 * A content control that draws its display text as a QR code bitmap. When pending state is cleared
 * for anything other than stateXorY, it re-encodes the text with the chosen error correction level
 * and margin, caches a bitmap in the manager's colours, and derives a square minimum size from the
 * encoded width. Drawing reuses that cache and fits it into a square aligned within the control.
 * Outline drawing always encodes afresh in black on white and recycles that temporary bitmap
 * afterwards. The property menu is built as five groups.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.syrovia.barcode.writer.EncodeResult;
import com.syrovia.barcode.writer.QrCodeWriter;
import com.syrovia.common.DzConfig;
import com.syrovia.common.EnumUtils;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.EditorRegistry.ControlDescriptor;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.property.HeightProperty;
import com.syrovia.editor.label.property.PrintDirectionPanel;
import com.syrovia.editor.label.property.PrintingPropertyPanel;
import com.syrovia.editor.label.property.WidthProperty;
import com.syrovia.editor.label.property.XProperty;
import com.syrovia.editor.label.property.YProperty;
import com.syrovia.editor.label.property.content.ContentTypeProp;
import com.syrovia.editor.label.property.content.DataColumnProp;
import com.syrovia.editor.label.property.content.DegreeOffsetProp;
import com.syrovia.editor.label.property.qrcode.EccLevelProperty;
import com.syrovia.editor.label.property.qrcode.ZoneSizeProperty;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 图形二维码对象
 */
public class QRCodeControl extends ContentControl {
    /**
     * Its int value becomes the writer's MARGIN hint in createQrCode.
     */
    public enum ZoneSize implements EnumUtils.IntValued {
        None(0),
        Zone2(2),
        Zone4(4);
        final int value;

        ZoneSize(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * Maps each level onto the ZXing ErrorCorrectionLevel passed as the ERROR_CORRECTION hint.
     */
    public enum EccLevel {
        Low(ErrorCorrectionLevel.L),
        Middle(ErrorCorrectionLevel.M),
        Quality(ErrorCorrectionLevel.Q),
        High(ErrorCorrectionLevel.H);
        final ErrorCorrectionLevel level;

        EccLevel(ErrorCorrectionLevel level) {
            this.level = level;
        }

        public ErrorCorrectionLevel getErrorCorrectionLevel() {
            return level;
        }
    }

    public QRCodeControl(UnitConverter manager) {
        super(manager);
    }

    public static final String emptyQrcodeHint = DzConfig.getString(LabelResourceIds.String.DzLabelEditor_empty_qrcode_hint);

    /**
     * Class-level defaults: a 10 by 10 size, centred on both axes.
     */
    public static final PropertyDef PROP_MARGIN_X = new PropertyDef(QRCodeControl.class, ContentControl.widthProperty, 10d);
    public static final PropertyDef PROP_MARGIN_Y = new PropertyDef(QRCodeControl.class, ContentControl.heightProperty, 10d);
    public static final PropertyDef PROP_HORIZONTAL_ALIGN = new PropertyDef(QRCodeControl.class, ContentControl.horAlignmentProperty, HorizontalAlignment.Center);
    public static final PropertyDef PROP_VERTICAL_ALIGN = new PropertyDef(QRCodeControl.class, ContentControl.verAlignmentProperty, VerticalAlignment.Center);
    public static final PropertyDef PROP_ZONE_SIZE = new PropertyDef(QRCodeControl.class, "zoneSize", ZoneSize.values(), ZoneSize.None, 2);
    public static final PropertyDef PROP_ECC_LEVEL = new PropertyDef(QRCodeControl.class, "eccLevel", EccLevel.values(), EccLevel.Low, 2);

    protected static final ControlDescriptor propertyDescriptor = new ControlDescriptor(QRCodeControl.class, new QRCodeControlFactory());

    public ZoneSize getZoneSize() {
        return getEnum(ZoneSize.values(), PROP_ZONE_SIZE);
    }

    public boolean setZoneSize(ZoneSize value) {
        return setValue(PROP_ZONE_SIZE, value);
    }

    public EccLevel getEccLevel() {
        return getEnum(EccLevel.values(), PROP_ECC_LEVEL);
    }

    public boolean setEccLevel(EccLevel value) {
        return setValue(PROP_ECC_LEVEL, value);
    }

    @Override
    public String getFallbackText() {
        return emptyQrcodeHint;
    }

    /**
     * Owned by this control: replaced and recycled only in clearPending; drawContent never
     * recycles it.
     */
    protected Bitmap cachedBitmap;

    @Override
    protected void drawContent(Canvas canvas, DrawContext context) {
        super.drawContent(canvas, context);
        Bitmap bitmap = cachedBitmap;
        // Without a cache, or in outline mode, the code is encoded now into a temporary bitmap,
        // which is recycled at the end of this method.
        if (bitmap == null || context.outline) {
            EncodeResult er = createQrCode();
            bitmap = er != null && er.matrix != null ? renderBitmap(er, context.outline) : null;
        }
        if (bitmap != null) {
            // The side is the shorter of width and height, and 1e-4 guards against float
            // truncation. Below a scale of 2.5, the side snaps down to a whole multiple of the
            // bitmap width. Example: side 100, bitmap 41 gives scale 2.44, then 2 × 41 = 82. At
            // side 120 the scale is 2.93, so 120 is kept.
            int s = (int) (Math.min(context.width, context.height) + 1e-4);
            float scale = (float)s / bitmap.getWidth();
            if (scale < 2.5f) {
                s = (int) (scale + 1e-4) * bitmap.getWidth();
            }
            int x = 0;
            // Left keeps 0, Right places the square at the far edge, and any other value centres
            // it; the vertical switch below follows the same rule.
            switch (getHorizontalAlignment()) {
                case Left:
                    break;
                case Right:
                    x = (int) (context.width - s);
                    break;
                default:
                    x = (int) ((context.width - s) / 2f);
                    break;
            }
            int y = 0;
            switch (getVerticalAlignment()) {
                case Top:
                    break;
                case Bottom:
                    y = (int) (context.height - s);
                    break;
                default:
                    y = (int) ((context.height - s) / 2f);
                    break;
            }

            // A null source rectangle stretches the whole bitmap over the s by s square.
            canvas.drawBitmap(bitmap, null, new Rect(x, y, x + s, y + s), context.paint);
        }
        // Only a bitmap created in this call is recycled; the cache survives for later draws.
        if (bitmap != null && bitmap != cachedBitmap) {
            bitmap.recycle();
        }
    }

    /**
     * Read from configuration with default 1; clearPending multiplies the encoded width by it to
     * get the minimum size.
     */
    public static final int minBarDots = DzConfig.getInt(LabelResourceIds.String.DzLabelEditor_min_bar_dots, 1);

    @Override
    protected void clearPending(PropertyDef state) {
        super.clearPending(state);
        // A pure position change keeps the current cache and minimum size, with no re-encode.
        if (state == stateXorY) return;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        EncodeResult result = createQrCode();
        // With no encodable result, the minimum size drops to 0 by 0.
        if (result == null || result.matrix == null) {
            setMinSize(0, 0);
        } else {
            // Example: encoded width 25 and minBarDots 2 give unitsToMm(50) for both sides.
            float s = getManager().unitsToMm(result.width * minBarDots);
            setMinSize(s, s);
            cachedBitmap = renderBitmap(result, false);
        }
    }

    protected EncodeResult createQrCode() {
        // A new writer is built on each call, with hints taken from the current ECC level and zone
        // size, and it encodes getDisplayText().
        Map<String, Object> map = new HashMap<>();
        map.put("ERROR_CORRECTION", getEccLevel().getErrorCorrectionLevel());
        map.put("MARGIN", getZoneSize().getValue());

        QrCodeWriter writer = new QrCodeWriter(map);
        return writer.encode(getDisplayText());
    }


    protected Bitmap renderBitmap(EncodeResult er, boolean outline) {
        Bitmap bitmap = null;
        // Returns null without a matrix. Outline rendering uses black on white; otherwise the
        // manager's foreground and background colours are used.
        if (er != null && er.matrix != null) {
            UnitConverter manager = getManager();
            bitmap = QrCodeWriter.matrixToBitmap(er.matrix,
                    outline ? Color.BLACK : manager.foregroundColor,
                    outline ? Color.WHITE : manager.backgroundColor);
        }
        return bitmap;
    }

    @Override
    public ControlDescriptor getCreatorInfo() {
        return propertyDescriptor;
    }

    @Override
    protected void applyContent(ControlPropertyMenu menu) {
        {
            // 内容组
            ControlItemGroup group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_content);

            new ContentTypeProp(group);
            createRenderer(group);
            // Only Degree adds an offset editor and only Excel adds a data column editor; other
            // content types add neither.
            switch (getContentType()) {
                case Degree:
                    new DegreeOffsetProp(group);
                    break;
                case Excel:
                    new DataColumnProp(group);
                    break;
            }

            menu.addGroup(group);
        }

        {
            // 方向组
            ControlItemGroup group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_orientation);

            new PrintDirectionPanel(group);

            menu.addGroup(group);
        }

        {
            // 位置组
            ControlItemGroup group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_position);

            createHandlers(menu, group);
            new XProperty(group);
            new YProperty(group);
            new WidthProperty(group);
            new HeightProperty(group);

            menu.addGroup(group);
        }

        {
            // 二维码参数
            ControlItemGroup group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_qrcode);

            // Editors for the zoneSize and eccLevel properties declared above.
            new ZoneSizeProperty(group);
            new EccLevelProperty(group);

            menu.addGroup(group);
        }

        {
            // 其他组
            ControlItemGroup group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_others);

            new PrintingPropertyPanel(group);

            menu.addGroup(group);
        }
    }
}
