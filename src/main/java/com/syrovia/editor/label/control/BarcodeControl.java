/*
 * Turns the control's text into a barcode and draws it, together with its human-readable digits,
 * on a label canvas. A property change reaches clearPending, which calls encodeBarcode to encode
 * the text. It then caches a bar bitmap and, for UPC, EAN and ISBN types, a guard bitmap, and sets
 * the control's minimum size from the encoded width and the text size. drawContent reuses the
 * cached bitmaps, or builds temporary ones in outline mode, and lays out digits around the bars.
 * getDisplayText2 reads the encodeResult field that the last encodeBarcode call stored, so
 * encoding must run before the text is read.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syrovia.barcode.writer.BarcodeFormat;
import com.syrovia.barcode.writer.BarcodeWriter;
import com.syrovia.barcode.writer.BaseWriter;
import com.syrovia.barcode.writer.EncodeResult;
import com.syrovia.common.DzConfig;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.EditorRegistry.ControlDescriptor;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.menu.barcode.BarcodeAlignmentProperty;
import com.syrovia.editor.label.menu.barcode.BarcodeShowTextProperty;
import com.syrovia.editor.label.menu.barcode.BarcodeStartStopProperty;
import com.syrovia.editor.label.menu.barcode.BarcodeTextPositionProperty;
import com.syrovia.editor.label.menu.barcode.BarcodeTypeProperty;
import com.syrovia.editor.label.font.FontBoldItem;
import com.syrovia.editor.label.font.FontItalicItem;
import com.syrovia.editor.label.font.FontNameItem;
import com.syrovia.editor.label.font.FontSizeItem;
import com.syrovia.editor.label.font.FontStrikeoutItem;
import com.syrovia.editor.label.font.FontUnderlineItem;
import com.syrovia.editor.label.property.HeightProperty;
import com.syrovia.editor.label.property.PrintDirectionPanel;
import com.syrovia.editor.label.property.PrintingPropertyPanel;
import com.syrovia.editor.label.property.WidthProperty;
import com.syrovia.editor.label.property.XProperty;
import com.syrovia.editor.label.property.YProperty;
import com.syrovia.editor.label.property.content.ContentTypeProp;
import com.syrovia.editor.label.property.content.DataColumnProp;
import com.syrovia.editor.label.property.content.DegreeOffsetProp;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FontControl to inherit its font properties, its text layout (layoutText, splitLines,
 * drawText, drawLayout) and its property storage through getValue and setValue.
 */
public class BarcodeControl extends FontControl {

    /**
     * Shown by getFallbackText for every type that has no fixed sample digits.
     */
    public static final String emptyBarcodeHint = DzConfig.getString(LabelResourceIds.String.DzLabelEditor_empty_barcode_hint);

    /**
     * Minimum device units per bar module, default 1; clearPending multiplies the encoded width by
     * it to get the smallest allowed control width.
     */
    public static final int minBarDots = DzConfig.getInt(LabelResourceIds.String.DzLabelEditor_min_bar_dots, 1);

    /**
     * Re-declares inherited properties for this class with barcode-specific defaults: 30 wide by
     * 10 high, a 6.5 pt font converted to millimetres, and text alignment centred.
     */
    public static final PropertyDef widthProperty2 = new PropertyDef(BarcodeControl.class, widthProperty, 30.0);
    public static final PropertyDef heightProperty2 = new PropertyDef(BarcodeControl.class, heightProperty, 10.0);
    public static final PropertyDef sampleTextProperty = new PropertyDef(BarcodeControl.class, fontNameProperty, "条形码");
    public static final PropertyDef fontSizeProperty = new PropertyDef(BarcodeControl.class, fontHeightProperty, ptToMm(6.5));
    /**
     * Backed by the inherited autoReturnProperty with default false; isAutoReturn decides whether
     * text layout wraps to the bar width.
     */
    public static final PropertyDef showTextProperty = new PropertyDef(BarcodeControl.class, autoReturnProperty, false);
    public static final PropertyDef horizontalAlignmentProperty = new PropertyDef(BarcodeControl.class, horAlignmentProperty, HorizontalAlignment.Center);
    public static final PropertyDef textAlignmentProperty = new PropertyDef(BarcodeControl.class, "textAlignment", HorizontalAlignment.values(),
            HorizontalAlignment.Center, 2);
    /**
     * Stored through BarcodeType.getValue codes; getBarcodeType maps a missing value or AUTO to
     * CODE128, so readers never see AUTO.
     */
    public static final PropertyDef barcodeTypeProperty = new PropertyDef(BarcodeControl.class, "type;barcodeType", BarcodeType.values(), BarcodeType.CODE128,
            4114);
    /**
     * Bit field read by getTextPosition (low two bits) and isStartStopShown (bit value 4, where a
     * set bit hides the start/stop characters).
     */
    public static final PropertyDef barcodeFlagsProperty = new PropertyDef(BarcodeControl.class, "flags;barcodeFlags", 2, 0x12);

    /**
     * Each constant pairs the integer code that is persisted through getValue with the name shown
     * in menus (toString) and the writer format used by encodeBarcode.
     */
    public enum BarcodeType implements EnumUtils.IntValued {
        UPCA(20, "UPC-A", BarcodeFormat.UPC_A),
        UPCE(21, "UPC-E", BarcodeFormat.UPC_E),
        EAN13(22, "EAN-13", BarcodeFormat.EAN_13),
        EAN8(23, "EAN-8", BarcodeFormat.EAN_8),
        CODE39(24, "CODE-39", BarcodeFormat.CODE_39),
        ITF25(25, "ITF-25", BarcodeFormat.ITF),
        CODABAR(26, "CODABAR", BarcodeFormat.CODABAR),
        CODE93(27, "CODE-93", BarcodeFormat.CODE_93),
        CODE128(28, "CODE-128", BarcodeFormat.CODE_128),
        ISBN(29, "ISBN", BarcodeFormat.ISBN),
        ECODE39(30, "ECODE-39", BarcodeFormat.ECODE_39),
        ITF14(31, "ITF-14", BarcodeFormat.ITF_14),
        ChinaPost(32, "CHINA POST", BarcodeFormat.CHINA_POST),
        Matrix25(33, "MATRIX-25", BarcodeFormat.MATRIX_25),
        Industrial25(34, "INDUSTRIAL-25", BarcodeFormat.INDUSTRIAL_25),
        /**
         * Encodes as CODE_128, like CODE128, because getBarcodeType substitutes CODE128 for it.
         */
        AUTO(60, "AUTO", BarcodeFormat.CODE_128),
        ;

        final int code;
        final String displayName;
        final BarcodeFormat barcodeFormat;

        BarcodeType(int code, String displayName, BarcodeFormat barcodeFormat) {
            this.code = code;
            this.displayName = displayName;
            this.barcodeFormat = barcodeFormat;
        }

        @Override
        public int getValue() {
            return code;
        }

        @Override
        public String toString() {
            return displayName;
        }
    }

    /**
     * Column ranges handed to BarcodeWriter.renderBitmapWithRanges when createGuardBitmap builds
     * the guard strip; ISBN reuses the EAN-13 list.
     */
    public static final List<BarcodeWriter.Range> ean13Guards = new ArrayList<>();

    public static final List<BarcodeWriter.Range> ean8Guards = new ArrayList<>();

    public static final List<BarcodeWriter.Range> upcaGuards = new ArrayList<>();

    public static final List<BarcodeWriter.Range> upceGuards = new ArrayList<>();

    static {
        ean13Guards.add(new BarcodeWriter.Range(0, 3));
        ean13Guards.add(new BarcodeWriter.Range(46, 3));
        ean13Guards.add(new BarcodeWriter.Range(92, 3));

        ean8Guards.add(new BarcodeWriter.Range(0, 3));
        ean8Guards.add(new BarcodeWriter.Range(32, 3));
        ean8Guards.add(new BarcodeWriter.Range(64, 3));

        upcaGuards.add(new BarcodeWriter.Range(0, 10));
        upcaGuards.add(new BarcodeWriter.Range(46, 3));
        upcaGuards.add(new BarcodeWriter.Range(36 + 49, 10));

        upceGuards.add(new BarcodeWriter.Range(0, 3));
        upceGuards.add(new BarcodeWriter.Range(46, 5));
    }

    public BarcodeControl(UnitConverter manager) {
        super(manager);
    }

    /**
     * Alignment of the free text block, used only when drawContent falls back to a plain text
     * layout.
     */
    public HorizontalAlignment getTextAlignment() {
        return getEnum(HorizontalAlignment.values(), textAlignmentProperty);
    }

    public boolean setTextAlignment(HorizontalAlignment value) {
        return setValue(textAlignmentProperty, value);
    }

    /**
     * Collapses null and AUTO to CODE128, so every switch on this result treats AUTO exactly like
     * CODE128.
     */
    public BarcodeType getBarcodeType() {
        BarcodeType value = getEnum(BarcodeType.values(), barcodeTypeProperty);
        return value == null || value.equals(BarcodeType.AUTO) ? BarcodeType.CODE128 : value;
    }

    public boolean setBarcodeType(BarcodeType value) {
        return setValue(barcodeTypeProperty, value);
    }

    public int getBarcodeFlags() {
        return getInt(barcodeFlagsProperty);
    }

    public boolean setBarcodeFlags(int value) {
        return setValue(barcodeFlagsProperty, value);
    }

    /**
     * Low two bits of the flags: 0 hides the text, 1 puts it above the bars, 2 below; drawContent
     * draws no text block for 3.
     */
    public int getTextPosition() {
        return getBarcodeFlags() & 3;
    }

    /**
     * Keeps every other flag bit and replaces only the low two, e.g. flags 6 with position 1 gives
     * (6 & ~3) | 1 = 5; values above 3 would also set higher flag bits.
     */
    public boolean setTextPosition(int textPosition) {
        return setBarcodeFlags(getBarcodeFlags() & ~3 | textPosition);
    }

    /**
     * The bit is inverted: a cleared 4-bit means shown, so a flags value of 0 shows start/stop
     * characters.
     */
    public boolean isStartStopShown() {
        return (getBarcodeFlags() & 4) == 0;
    }

    /**
     * Clears bit 4 to show and sets it to hide, leaving the text position bits intact.
     */
    public boolean setStartStopShown(boolean shown) {
        int value = getBarcodeFlags();
        return setBarcodeFlags(shown ? value & ~4 : value | 4);
    }

    @Override
    public String getFallbackText() {
        String text;
        switch (getBarcodeType()) {
            case UPCA:
                text = "69012345678";
                break;

            case UPCE:
                text = "0123456";
                break;

            case EAN13:
                text = "690123456789";
                break;

            case EAN8:
                text = "6901234";
                break;

            case ISBN:
                text = "978012345678";
                break;

            default:
                text = emptyBarcodeHint;
                break;
        }
        return text;
    }

    public String getDisplayText2() {
        // Starts from the content the writer reported in the last encodeBarcode call, or an empty
        // string if nothing has been encoded yet.
        String text = StringUtils.nullToEmpty(encodeResult != null ? encodeResult.content : null);
        switch (getBarcodeType()) {
            case CODE39:
                // CODE39 shows the asterisk start/stop characters around the text only when the
                // start/stop flag allows it.
                if (isStartStopShown()) {
                    text = '*' + text + '*';
                }
                break;

            case CODABAR:
                // CODABAR content carries its start and stop characters, so hiding them strips the
                // first and last character, e.g. "A123B" becomes "123"; texts shorter than two
                // characters are left as they are.
                if (!isStartStopShown() && text.length() >= 2) {
                    text = text.substring(1, text.length() - 1);
                }
                break;
        }
        return text;
    }

    // Iterates until the module width and the text scale settle on a stable pair
    protected static float[] solveBarWidths(float totalWidth, int totalDots, float leadTextWidth, float mainTextWidth, int mainTextDots, float halfGap,
                                            int guardDots) {
        // Starts by spreading the width over all bar modules plus the guard margin, then repeats
        // until the bar width stops shrinking. Each pass scales the main digit group to fit
        // mainTextDots modules (never enlarging it) and reserves the wider of the scaled lead text
        // plus gap or the guard modules. Example: width 300, 95 dots, guard 14, lead 40, main 60,
        // gap 16 gives 2.752, then (300 - 56) / 95 = 2.568, which repeats, so [2.568, 1] is
        // returned.
        float barWidth = totalWidth / (totalDots + guardDots);
        while (true) {
            float textScale = Math.min(mainTextDots * barWidth / mainTextWidth, 1.0f);
            float newBarWidth = (totalWidth - Math.max(leadTextWidth * textScale + halfGap, guardDots * barWidth)) / totalDots;
            // The 1e-07 tolerance stops the loop once a pass no longer lowers the width by more
            // than rounding noise.
            if (newBarWidth + 1e-07 >= barWidth) {
                return new float[]{newBarWidth, textScale};
            } else {
                barWidth = newBarWidth;
            }
        }
    }

    @Override
    protected void drawContent(Canvas canvas, DrawContext context) {
        super.drawContent(canvas, context);
        // Cached bitmaps from clearPending are used unless they are missing or the outline variant
        // is needed, in which case temporary ones are encoded here.
        Bitmap barcode = barcodeBitmap;
        Bitmap guard = guardBitmap;
        if (barcode == null || context.outline) {
            EncodeResult encodeResult = encodeBarcode();
            if (encodeResult != null && encodeResult.matrix != null) {
                barcode = createBarBitmap(encodeResult, context.outline);
                guard = createGuardBitmap(encodeResult, context.outline);
            } else {
                barcode = null;
                guard = null;
            }
        }
        // The tiny offset keeps a float such as 99.99999 from truncating to 99.
        int width = (int) (context.width + 0.0001);
        int top = 0;
        // With no bars the height is 0, so the bar drawing at the end is skipped while the text
        // branch below can still run.
        int height = barcode == null ? 0 : (int) (context.height + 0.0001);
        int right;
        int left;
        // Below twice the bitmap width the bars are drawn at their natural pixel width and the
        // leftover is split by horizontal alignment, e.g. width 150 with a 95-pixel bitmap gives
        // padding 55 and, when centred, 27 on each side; wider boxes stretch the bars to the full
        // width.
        if (barcode != null && width < 2 * barcode.getWidth()) {
            int padding = width - barcode.getWidth();
            width = barcode.getWidth();
            switch (getHorizontalAlignment()) {
                case Left:
                    right = padding;
                    left = 0;
                    break;

                case Right:
                    right = 0;
                    left = padding;
                    break;

                default:
                    left = right = padding / 2;
                    break;
            }
        } else {
            right = 0;
            left = 0;
        }
        UnitConverter unitManager = getManager();
        int textPosition = getTextPosition();
        if (textPosition != 0) {
            String text = getDisplayText2();
            // Wraps at the current width only when auto return is on; otherwise 0 is passed as the
            // wrap width.
            TextLayout textLayout = layoutText(splitLines(text), context.paint, getFontPixelSize(), isAutoReturn() ? width : 0, 0);
            if (textLayout != null && textLayout.lines.size() > 0) {
                float space = unitManager.mmToPixels(0);
                float edge = unitManager.mmToPixels(1);
                float ratio;
                if (height > 0) {
                    // The bars give up the height of the whole text block plus the spacing, so the
                    // text fits underneath or above them.
                    height = (int) (height - (textLayout.totalHeight + space));
                    if (guard != null) {
                        // Reserve room on both sides of the bars for the leading and trailing texts
                        guardLayout:
                        {
                            // For each guarded type this computes left and right margins in pixels
                            // and the pixels-per-module ratio later used to place the digit groups
                            // under the bars.
                            switch (getBarcodeType()) {
                                case UPCA: {
                                    float leadTextWidth = measureTextWidth(context.paint, text.substring(0, 1));
                                    float mainTextWidth = measureTextWidth(context.paint, text.substring(1, 6));
                                    float trailTextWidth = measureTextWidth(context.paint, text.substring(11, 12));
                                    // UPC-A uses one lead digit and one trail digit outside the
                                    // bars, with a gap on each side, and a 34-module span for each
                                    // digit group.
                                    float[] args = solveBarWidths(width, 95, leadTextWidth + trailTextWidth, mainTextWidth, 34, 2 * edge, 14);
                                    ratio = args[0];
                                    // Each margin is the larger of the scaled outside digit plus
                                    // the edge gap and seven modules of bar width.
                                    left = (int) (Math.max(args[1] * leadTextWidth + edge, 7 * ratio) + 0.0001);
                                    right = (int) (Math.max(args[1] * trailTextWidth + edge, 7 * ratio) + 0.0001);
                                    break guardLayout;
                                }

                                case UPCE: {
                                    float leadTextWidth = measureTextWidth(context.paint, text.substring(0, 1));
                                    float mainTextWidth = measureTextWidth(context.paint, text.substring(1, 7));
                                    float trailTextWidth = measureTextWidth(context.paint, text.substring(7, 8));
                                    float[] args = solveBarWidths(width, 51, leadTextWidth + trailTextWidth, mainTextWidth, 41, 2 * edge, 14);
                                    ratio = args[0];
                                    left = (int) (Math.max(args[1] * leadTextWidth + edge, 7 * ratio) + 0.0001);
                                    right = (int) (Math.max(args[1] * trailTextWidth + edge, 7 * ratio) + 0.0001);
                                    break guardLayout;
                                }

                                // EAN-13 keeps the bars at the top and falls out of the switch
                                // into the shared EAN-13/ISBN code below.
                                case EAN13:
                                    top = 0;
                                    break;

                                case EAN8:
                                    // EAN-8 has no outside digits, so the width is divided evenly,
                                    // e.g. width 162 gives ratio 2 and 14-pixel margins on each
                                    // side.
                                    ratio = width / (float) (7 * 11 + 4);
                                    left = (int) (ratio * 7 + 0.0001);
                                    right = (int) (ratio * 7 + 0.0001);
                                    break guardLayout;

                                case ISBN:
                                    // ISBN moves the bars down one text line to make room for the
                                    // "ISBN ..." header drawn later, then shares the EAN-13 margin
                                    // code.
                                    top = (int) (textLayout.lineHeight + space);
                                    height -= top;
                                    break;

                                default:
                                    // Types without guard ranges leave the margins from the first
                                    // alignment step and a zero ratio.
                                    ratio = 0;
                                    break guardLayout;
                            }
                            // EAN13 and ISBN
                            float leadTextWidth = measureTextWidth(context.paint, text.substring(0, 1));
                            float mainTextWidth = measureTextWidth(context.paint, text.substring(1, 7));
                            // Only the lead digit sits outside the bars here, so the right margin
                            // is just seven modules.
                            float[] args = solveBarWidths(width, 102, leadTextWidth, mainTextWidth, 41, edge, 7);
                            ratio = args[0];
                            left = (int) (Math.max(args[1] * leadTextWidth + edge, 7 * ratio) + 0.0001);
                            right = (int) (7 * ratio + 0.0001);
                        }
                        // The bar width becomes what is left between the margins just computed.
                        width = (int) (context.width + 0.0001) - (left + right);
                        // If the bars would be stretched less than twofold, they stay at natural
                        // width and ratio becomes 1, so the module offsets in the digit rectangles
                        // below are used as pixels.
                        if (barcode != null && width < 2 * barcode.getWidth()) {
                            float padding = width - barcode.getWidth();
                            width = barcode.getWidth();
                            switch (getHorizontalAlignment()) {
                                case Left:
                                    right = (int) (padding + right);
                                    ratio = 1.0f;
                                    break;

                                case Right:
                                    ratio = 1.0f;
                                    left = (int) (padding + left);
                                    break;

                                default:
                                    right = (int) (padding / 2.0f + right);
                                    ratio = 1.0f;
                                    left = (int) (left + padding / 2.0f);
                                    break;
                            }
                        }
                    } else {
                        ratio = 0;
                        top = 0;
                    }
                } else {
                    ratio = 0;
                    top = 0;
                }
                // The digit layout needs visible bars and a guard strip; otherwise the text is
                // drawn as one block.
                if (height > 0 && width > 0 && guard != null) {
                    // Digits start just under the bars, spaced by the millimetre gap converted to
                    // pixels.
                    float y = top + height + space;
                    float textScale;
                    String leadText;
                    switch (getBarcodeType()) {
                        case UPCA:
                            // Text of left part
                            leadText = text.substring(1, 6);
                            // Each digit group is stretched into the span of its modules, e.g. the
                            // UPC-A left group covers modules 11 to 45 times the ratio.
                            drawText(canvas, context, leadText,
                                    new RectF(left + ratio * 11, y, left + ratio * (11 + 34), y + textLayout.lineHeight), false, false,
                                    HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            // Text of right part
                            leadText = text.substring(6, 11);
                            drawText(canvas, context, leadText,
                                    new RectF(left + ratio * (11 + 34 + 5), y, left + ratio * (11 + 34 + 5 + 34), y + textLayout.lineHeight), false, false,
                                    HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            textScale = this.textScale;
                            // Draw the text leading
                            leadText = text.substring(0, 1);
                            // The lead digit is right-aligned against the bars, one edge gap away,
                            // and its width is scaled by the inherited textScale.
                            drawText(canvas, context, leadText, new RectF(left - edge - measureTextWidth(context.paint, leadText) * textScale, y, left - edge,
                                            y + textLayout.lineHeight),
                                    false, false, HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            // Draw the text trailing
                            leadText = text.substring(11, 12);
                            drawText(canvas, context, leadText, new RectF(left + width + edge, y, left + width + edge + textScale * measureTextWidth(
                                            context.paint, leadText), y + textLayout.lineHeight), false, false, HorizontalAlignment.Stretch,
                                    VerticalAlignment.Top);
                            break;

                        case UPCE:
                            // Text of the left part
                            leadText = text.substring(1, 7);
                            drawText(canvas, context, leadText,
                                    new RectF(left + ratio * 4, y, left + ratio * (4 + 41), y + textLayout.lineHeight), false, false,
                                    HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            textScale = this.textScale;
                            // Draw the text leading
                            leadText = text.substring(0, 1);
                            drawText(canvas, context, leadText, new RectF(left - edge - measureTextWidth(context.paint, leadText) * textScale, y, left - edge,
                                            y + textLayout.lineHeight),
                                    false, false, HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            // Draw the text trailing
                            leadText = text.substring(7, 8);
                            drawText(canvas, context, leadText, new RectF(left + width + edge, y, left + width + edge + textScale * measureTextWidth(
                                            context.paint, leadText), y + textLayout.lineHeight), false, false, HorizontalAlignment.Stretch,
                                    VerticalAlignment.Top);
                            break;

                        case ISBN:
                            // Formats the 13 content digits as groups of 3-1-3-5-1, e.g.
                            // "9780123456786" becomes "ISBN 978-0-123-45678-6", centred across the
                            // full width in the row reserved above the bars.
                            String isbnNumber = "ISBN " +
                                    text.substring(0, 3) + '-' +
                                    text.substring(3, 4) + '-' +
                                    text.substring(4, 7) + '-' +
                                    text.substring(7, 12) + '-' +
                                    text.substring(12, 13);
                            drawText(canvas, context, isbnNumber, new RectF(0, 0, left + width + right, textLayout.lineHeight), false, false,
                                    HorizontalAlignment.Center, VerticalAlignment.Top);
                            // The digits below the bars are drawn as for EAN13

                        case EAN13:
                            // Text of left part
                            leadText = text.substring(1, 7);
                            drawText(canvas, context, leadText,
                                    new RectF(left + ratio * 4, y, left + ratio * (4 + 41), y + textLayout.lineHeight), false, false,
                                    HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            // Text of right part
                            leadText = text.substring(7, 13);
                            drawText(canvas, context, leadText,
                                    new RectF(left + ratio * (4 + 42 + 4), y, left + ratio * (4 + 42 + 4 + 41), y + textLayout.lineHeight), false, false,
                                    HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            textScale = this.textScale;
                            // Draw the text leading
                            leadText = text.substring(0, 1);
                            drawText(canvas, context, leadText, new RectF(left - edge - textScale * measureTextWidth(context.paint, leadText), y, left - edge,
                                            y + textLayout.lineHeight),
                                    false, false, HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            break;

                        case EAN8:
                            // Text of left part
                            leadText = text.substring(0, 4);
                            drawText(canvas, context, leadText,
                                    new RectF(left + ratio * 4, y, left + ratio * 31, y + textLayout.lineHeight), false, false,
                                    HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            // Text of right part
                            leadText = text.substring(4, 8);
                            drawText(canvas, context, leadText,
                                    new RectF(left + ratio * (4 + 28 + 4), y, left + ratio * 63, y + textLayout.lineHeight), false, false,
                                    HorizontalAlignment.Stretch, VerticalAlignment.Top);
                            break;

                        default:
                            break;
                    }
                    // The guard strip starts at the bottom of the bars and reaches half a text
                    // line plus spacing plus one pixel lower, so its bars run down between the
                    // digit groups.
                    canvas.drawBitmap(guard, null, new Rect(left, top + height, left + width, top + height + (int) (textLayout.lineHeight / 2 + space + 1)),
                            context.paint);
                } else {
                    switch (textPosition) {
                        case 1:
                            // Text above: the bars are pushed down by the text block's height and
                            // spacing.
                            top = (int) (textLayout.totalHeight + space);
                            drawLayout(canvas, context, textLayout, new RectF(left, 0, left + width, 0 + textLayout.totalHeight), isAutoReturn(), true,
                                    getTextAlignment(), VerticalAlignment.Center);
                            break;

                        case 2:
                            // Text below: the block starts just under the shortened bars.
                            drawLayout(canvas, context, textLayout, new RectF(left, height + space, left + width, height + space + textLayout.totalHeight),
                                    isAutoReturn(), true, getTextAlignment(), VerticalAlignment.Center);
                            break;

                        default:
                            break;
                    }
                }
            }
        }
        // A positive height implies a bar bitmap was present, because height starts at 0 without
        // one.
        if (height > 0) {
            canvas.drawBitmap(barcode, null, new Rect(left, top, left + width, top + height), context.paint);
        }
        // Only bitmaps created for this draw are recycled; the cached ones stay alive for the next
        // draw.
        if (barcode != null && barcode != barcodeBitmap) {
            barcode.recycle();
        }
        if (guard != null && guard != guardBitmap) {
            guard.recycle();
        }
    }

    /**
     * Bar bitmap cached by clearPending for normal drawing; null when encoding failed.
     */
    protected Bitmap barcodeBitmap;

    /**
     * Guard strip cached by clearPending; null when the text is hidden or the type has no guard
     * ranges.
     */
    protected Bitmap guardBitmap;

    /**
     * Content and format from the most recent encodeBarcode call, read by getDisplayText2 to build
     * the visible text.
     */
    protected BaseWriter.EncodeRequest encodeResult;

    @Override
    protected void clearPending(PropertyDef propDef) {
        super.clearPending(propDef);
        // Changes to stateXorY leave the cached bitmaps and the minimum size untouched; any other
        // property change rebuilds them.
        if (propDef != stateXorY) {
            // Old bitmaps are recycled before being replaced so their pixel memory is not held
            // until garbage collection.
            if (barcodeBitmap != null) {
                barcodeBitmap.recycle();
                barcodeBitmap = null;
            }
            if (guardBitmap != null) {
                guardBitmap.recycle();
                guardBitmap = null;
            }
            UnitConverter unitManager = getManager();
            EncodeResult encodeResult = encodeBarcode();
            if (encodeResult != null && encodeResult.matrix != null) {
                // Create the bitmap of barcode
                barcodeBitmap = createBarBitmap(encodeResult, false);
                // Create the bitmap of guard and bar texts
                guardBitmap = createGuardBitmap(encodeResult, false);
                // Gives every module of the encoded width minBarDots units, converted to
                // millimetres.
                float minWidth = unitManager.unitsToMm(encodeResult.width * minBarDots);
                // At least 2 mm of bar height is kept even when the text is hidden.
                float minHeight = 2;
                // Reserve space for the bar text
                if (getTextPosition() != 0) {
                    Paint paint = createOutlinePaint(false);
                    // Lays out the visible text at the control's scaled, oriented width, as
                    // drawing would, to learn how much height the text needs.
                    TextLayout textLayout = layoutText(splitLines(getDisplayText2()), paint, getFontPixelSize(), isAutoReturn() ? getScaledOrientedWidth() : 0, 0);
                    if (textLayout != null && textLayout.lines.size() > 0) {
                        minHeight += unitManager.pixelsToMm(textLayout.totalHeight);
                        if (guardBitmap != null) {
                            String text = getDisplayText2();
                            if (!TextUtils.isEmpty(text)) {
                                float leadTextWidth = 0;
                                float mainTextWidth = 0;
                                float ratio = 0;
                                switch (getBarcodeType()) {
                                    case EAN13:
                                        leadTextWidth = measureTextWidth(paint, text.substring(0, 1));
                                        mainTextWidth = measureTextWidth(paint, text.substring(1, 7));
                                        // Estimates how far the digit group would shrink at
                                        // minimum bar width, capped at 1, then reserves the larger
                                        // of the scaled lead digit plus 1 mm or seven modules on
                                        // the left.
                                        ratio = Math.min(minBarDots * 41 / mainTextWidth, 1);
                                        leadTextWidth = Math.max(
                                                unitManager.pixelsToMm(ratio * leadTextWidth) + 1,
                                                unitManager.unitsToMm(7 * minBarDots)
                                        );
                                        minWidth += leadTextWidth;
                                        // EAN-13 and ISBN also reserve seven modules on the right,
                                        // where no digit sits.
                                        minWidth += unitManager.unitsToMm(7 * minBarDots);
                                        break;

                                    case EAN8:
                                        // EAN-8 reserves seven modules on each side.
                                        minWidth += unitManager.unitsToMm(7 * minBarDots);
                                        minWidth += unitManager.unitsToMm(7 * minBarDots);
                                        break;

                                    case UPCA:
                                        leadTextWidth = measureTextWidth(paint, text.substring(0, 1));
                                        mainTextWidth = measureTextWidth(paint, text.substring(1, 6));
                                        ratio = Math.min(minBarDots * 34 / mainTextWidth, 1);
                                        leadTextWidth = Math.max(
                                                unitManager.pixelsToMm(ratio * leadTextWidth) + 1,
                                                unitManager.unitsToMm(7 * minBarDots)
                                        );
                                        minWidth += leadTextWidth;
                                        // UPC-A and UPC-E reserve a right margin for the last
                                        // visible character in the same way as the lead digit.
                                        float trailTextWidth = measureTextWidth(paint, text.substring(text.length() - 1));
                                        trailTextWidth = Math.max(
                                                unitManager.pixelsToMm(ratio * trailTextWidth) + 1,
                                                unitManager.unitsToMm(7 * minBarDots)
                                        );
                                        minWidth += trailTextWidth;
                                        break;

                                    case UPCE:
                                        leadTextWidth = measureTextWidth(paint, text.substring(0, 1));
                                        mainTextWidth = measureTextWidth(paint, text.substring(1, 7));
                                        ratio = Math.min(minBarDots * 41 / mainTextWidth, 1);
                                        leadTextWidth = Math.max(
                                                unitManager.pixelsToMm(ratio * leadTextWidth) + 1,
                                                unitManager.unitsToMm(7 * minBarDots)
                                        );
                                        minWidth += leadTextWidth;
                                        trailTextWidth = measureTextWidth(paint, text.substring(text.length() - 1));
                                        trailTextWidth = Math.max(
                                                unitManager.pixelsToMm(ratio * trailTextWidth) + 1,
                                                unitManager.unitsToMm(7 * minBarDots)
                                        );
                                        minWidth += trailTextWidth;
                                        break;

                                    case ISBN:
                                        leadTextWidth = measureTextWidth(paint, text.substring(0, 1));
                                        mainTextWidth = measureTextWidth(paint, text.substring(1, 7));
                                        ratio = Math.min(minBarDots * 41 / mainTextWidth, 1);
                                        leadTextWidth = Math.max(
                                                unitManager.pixelsToMm(ratio * leadTextWidth) + 1,
                                                unitManager.unitsToMm(7 * minBarDots)
                                        );
                                        minWidth += leadTextWidth;

                                        minWidth += unitManager.unitsToMm(7 * minBarDots);
                                        // ISBN adds the text height once more for the header line
                                        // drawn above the bars.
                                        minHeight += unitManager.pixelsToMm(textLayout.totalHeight) + 0;
                                        break;
                                }
                            }
                        }
                    }
                }
                setMinSize(minWidth, minHeight);
            } else {
                // When nothing could be encoded the control has no minimum size.
                setMinSize(0, 0);
            }
        }
    }

    protected EncodeResult encodeBarcode() {
        // Maps the selected type to a writer format, falling back to CODE_128 if the type has
        // none.
        BarcodeFormat barcodeFormat = getBarcodeType().barcodeFormat;
        if (barcodeFormat == null) {
            barcodeFormat = BarcodeFormat.CODE_128;
        }
        // Encodes the regular display text; getDisplayText2 later derives the shown text from this
        // call's result.
        EncodeResult encodeResult = new BarcodeWriter(barcodeFormat).encode(getDisplayText());
        if (encodeResult == null) {
            // After a failed encode the raw display text is still stored, so getDisplayText2 can
            // show it with no format attached.
            this.encodeResult = new BaseWriter.EncodeRequest(null, getDisplayText(), false, false, true);
        } else {
            this.encodeResult = encodeResult.content;
        }
        return encodeResult;
    }

    protected Bitmap createBarBitmap(EncodeResult encodeResult, boolean outline) {
        Bitmap bitmap = null;
        if (encodeResult != null && encodeResult.matrix != null) {
            UnitConverter unitManager = getManager();
            // Outline mode renders black on white; otherwise the manager's foreground and
            // background colours are used.
            bitmap = BarcodeWriter.renderBitmap(encodeResult.matrix, 1, outline ? Color.BLACK : unitManager.foregroundColor,
                    outline ? Color.WHITE : unitManager.backgroundColor);
        }
        return bitmap;
    }

    /**
     * Returns null when the text is hidden or the bars have no guard ranges of the type. A null
     * return makes drawing fall back to a plain text block.
     */
    protected Bitmap createGuardBitmap(EncodeResult encodeResult, boolean outline) {
        Bitmap bitmap = null;
        // The strip is built only if the encoded content has exactly the selected type's format,
        // so content with any other format gets no guard strip.
        if (encodeResult != null && encodeResult.matrix != null && encodeResult.content.format == getBarcodeType().barcodeFormat) {
            if (getTextPosition() == 0) {
                // Don't show the text
            } else {
                UnitConverter unitManager = getManager();
                switch (getBarcodeType()) {
                    case EAN13:
                    case ISBN:
                        bitmap = BarcodeWriter.renderBitmapWithRanges(encodeResult.matrix, 1, outline ? Color.BLACK : unitManager.foregroundColor, outline ? Color
                                .WHITE : unitManager.backgroundColor, ean13Guards);
                        break;

                    case EAN8:
                        bitmap = BarcodeWriter.renderBitmapWithRanges(encodeResult.matrix, 1, outline ? Color.BLACK : unitManager.foregroundColor, outline ? Color
                                .WHITE : unitManager.backgroundColor, ean8Guards);
                        break;

                    case UPCA:
                        bitmap = BarcodeWriter.renderBitmapWithRanges(encodeResult.matrix, 1, outline ? Color.BLACK : unitManager.foregroundColor, outline ? Color
                                .WHITE : unitManager.backgroundColor, upcaGuards);
                        break;

                    case UPCE:
                        bitmap = BarcodeWriter.renderBitmapWithRanges(encodeResult.matrix, 1, outline ? Color.BLACK : unitManager.foregroundColor, outline ? Color
                                .WHITE : unitManager.backgroundColor, upceGuards);
                        break;
                }
            }
        }
        return bitmap;
    }

    /**
     * Registers this class with its factory; getCreatorInfo returns this one shared descriptor.
     */
    protected static final ControlDescriptor controlInfo = new ControlDescriptor(BarcodeControl.class, new BarcodeControlFactory());

    @Override
    public ControlDescriptor getCreatorInfo() {
        return controlInfo;
    }

    @Override
    protected void applyContent(ControlPropertyMenu itemGroup) {
        // Builds the content group; the extra field depends on the content type, adding an offset
        // for Degree and a data column for Excel.
        ControlItemGroup item = itemGroup.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_content);
        new ContentTypeProp(item);
        createRenderer(item);
        switch (getContentType()) {
            case Degree:
                new DegreeOffsetProp(item);
                break;

            case Excel:
                new DataColumnProp(item);
                break;
        }
        itemGroup.addGroup(item);

        item = itemGroup.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_orientation);
        new PrintDirectionPanel(item);
        itemGroup.addGroup(item);

        item = itemGroup.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_position);
        // The position group also receives the handlers that createHandlers attaches before the
        // coordinate and size fields.
        createHandlers(itemGroup, item);
        new XProperty(item);
        new YProperty(item);
        new WidthProperty(item);
        new HeightProperty(item);
        itemGroup.addGroup(item);

        item = itemGroup.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_barcode);
        new BarcodeTypeProperty(item);
        // Fixed-layout types (UPC, EAN, ISBN) only toggle their text on or off. CODE39 and CODABAR
        // also offer start/stop display, but only while text is shown. Every other type offers the
        // text position.
        switch (getBarcodeType()) {
            default:
                new BarcodeTextPositionProperty(item);
                break;

            case UPCA:
            case UPCE:
            case EAN13:
            case EAN8:
            case ISBN:
                new BarcodeShowTextProperty(item);
                break;

            case CODE39:
            case CODABAR:
                new BarcodeTextPositionProperty(item);
                if (getTextPosition() != 0) {
                    new BarcodeStartStopProperty(item);
                }
                break;
        }
        itemGroup.addGroup(item);

        item = itemGroup.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_font);
        new FontNameItem(item);
        new FontSizeItem(item);
        // The fixed-layout types omit text alignment because drawContent places their digits by
        // module positions.
        switch (getBarcodeType()) {
            case UPCA:
            case UPCE:
            case EAN13:
            case EAN8:
            case ISBN:
                break;

            default:
                new BarcodeAlignmentProperty(item);
                break;
        }
        new FontBoldItem(item);
        new FontItalicItem(item);
        new FontUnderlineItem(item);
        new FontStrikeoutItem(item);
        itemGroup.addGroup(item);

        item = itemGroup.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_others);
        // Printing options come last, after the font group.
        new PrintingPropertyPanel(item);
        itemGroup.addGroup(item);
    }
}
