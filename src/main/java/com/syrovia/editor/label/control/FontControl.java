/*
 * Adds font, spacing, wrapping and line-spacing properties to a content control, and turns them
 * into paint settings and a wrapped text layout. Each getter and setter reads or writes a
 * PropertyDef through the inherited value store. The font height is kept in millimetres and
 * converted to points or pixels when needed. Drawing takes two steps. layoutText splits the text
 * into wrapped lines at a pixel size, shrinking that size by 5% per pass while the block is taller
 * than the allowed height. drawLayout then places those lines in a rectangle by alignment, scales
 * unwrapped text that is too wide, and records that scale in textScale.
 */
package com.syrovia.editor.label.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.FloatValue;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.ValueConverter;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.manager.picker.FontOperations;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.label.utils.FontSizes;

import java.util.ArrayList;

/**
 * 支持文本的控件类
 */
public abstract class FontControl extends ContentControl {
    /**
     * 最大和最小字体高度，分别是4pt和300pt
     */
    public static final float minFontHeight = ptToMm(4.0);
    /**
     * Both limits come from ptToMm: 4pt is 4 * 25.4 / 72 ≈ 1.41mm and 300pt ≈ 105.83mm; layoutText
     * raises any smaller text size up to the converted minimum.
     */
    public static final float maxFontHeight = ptToMm(300.0);

    /**
     * 默认字体名，英文系统默认为Arial，其他系统默认为“黑体”
     */
    public static final String defaultFontName = DzApplication.getLanguage() == DzApplication.Language.ENGLISH? "Arial" : "黑体";

    /**
     * 默认字体大小，9pt
     */
    public static final float defaultFontHeight = ptToMm(9.0);

    /**
     * 字体名称
     */
    public static final PropertyDef fontNameProperty = new PropertyDef(//
            FontControl.class // 类型
            , "fontName" // 名称
            , defaultFontName // 默认控件字体名
            , 4098
    );

    /**
     * 字体大小
     */
    public static final PropertyDef fontHeightProperty = new PropertyDef(//
            FontControl.class // 类型
            , "fontHeight" // 名称
            , defaultFontHeight // 默认值
            , 4098
    );

    /**
     * 字体风格，包括粗体、斜体、下划线和删除线
     */
    public static final PropertyDef fontStyleProperty = new PropertyDef(//
            FontControl.class // 类型
            , "fontStyle" // 名称
            , 0 // 默认值
            , 258
    );

    /**
     * 文字间距
     */
    public static final PropertyDef charSpaceProperty = new PropertyDef(//
            FontControl.class // 类型
            , "charSpace" // 名称
            , 0.0 // 默认值
            , 2
    );

    /**
     * 文本自动换行，默认自动换行
     */
    public static final PropertyDef autoReturnProperty = new PropertyDef(//
            FontControl.class // 类型
            , "autoReturn" // 名称
            , true // 默认自动换行
            , 2
    );


    /**
     * 文本自动调整高度属性
     */
    public static final PropertyDef autoHeightProperty = new PropertyDef(//
            FontControl.class // 类型
            , "autoHeight" // 名称
            , true // 默认自动调整大小属性为true
            , 18
    );

    /**
     * 文字行距
     */
    public static final PropertyDef lineSpaceProperty = new PropertyDef(//
            FontControl.class // 类型
            , "lineSpace" // 名称
            , LineSpace.LineSpace_1_0 // 默认1 : 1行距
            , 2
            , new LineSpaceConverter()
    );

    /**
     * 行距类型
     */
    public enum LineSpace {
        /**
         * getLineSpaceExtra turns these constants into extra gap heights of 0, 0.2, 0.5 and 1.0
         * times the line height, and LineSpaceConverter writes them as "1_0", "1_2", "1_5" and
         * "2_0".
         */
        LineSpace_1_0, // 1 : 1行距
        LineSpace_1_2, // 1 : 1.2行距
        LineSpace_1_5, // 1 : 1.5行距
        LineSpace_2_0, // 1 : 2行距
    }

    /**
     * 最近一次使用的文本缩放比例
     */
    protected float textScale = 1.0f;

    public FontControl(UnitConverter converter) {
        super(converter);
    }

    /**
     * 获取字体名
     *
     * @see #getValue(PropertyDef)
     */
    public String getFontName() {
        return getString(fontNameProperty);
    }

    /**
     * 设置字体名
     *
     * @param fontName 字体名称
     * @return 是否成功
     * @see #setValue(PropertyDef, Object)
     */
    public boolean setFontName(String fontName) {
        return setValue(fontNameProperty, fontName);
    }

    /**
     * 获取字体高度 mm
     *
     * @return 返回字体高度（单位mm）
     * @see #getValue(PropertyDef)
     */
    public float getFontHeight() {
        return getFloat(fontHeightProperty);
    }

    /**
     * 获取字体大小（pixels）
     *
     * @return 返回字体像素高度
     * @see #getValue(PropertyDef)
     */
    public float getFontPixelSize() {
        // Converts the stored millimetre height through the manager's mmToPixels; getLineSpacing
        // passes this size into layoutText.
        return getManager().mmToPixels(getFontHeight());
    }

    /**
     * 设置字体大小
     *
     * @param v 字体大小（单位mm）
     * @return 是否成功
     * @see #setValue(PropertyDef, Object)
     */
    public boolean setFontHeight(float v) {
        return setValue(fontHeightProperty, v);
    }

    /**
     * 获取字体高度(pt)
     *
     * @return 返回字体高度（单位pt）
     * @see #getValue(PropertyDef)
     */
    public float getFontHeightPt() {
        // mmToPt never returns less than 3pt, so a stored height below about 1.06mm still reports
        // 3pt here.
        return mmToPt(getFloat(fontHeightProperty));
    }

    /**
     * 获取字体高度文本
     */
    public String getFontHeightText() {
        return FontSizes.toText(getFontHeightPt());
    }

    /**
     * 判断字体大小是否标准
     */
    public boolean isFontHeightStandard() {
        return FontSizes.fitsMax(getFontHeightPt());
    }

    /**
     * 增大字体高度
     */
    public boolean increaseFontHeight() {
        // Starts from getBaseFontHeight so a subclass can choose the reference height. The value
        // goes mm to pt, to the next larger FontSizes step, and back to mm. The base is handed to
        // applyFontHeight alongside the new height.
        float baseHeight = getBaseFontHeight();
        return applyFontHeight(baseHeight, ptToMm(FontSizes.nextLarger(mmToPt(baseHeight))));
    }

    /**
     * 判断字体大小是否为整型数
     */
    public boolean isFontHeightInteger() {
        return FontSizes.fitsMin(getFontHeightPt());
    }

    /**
     * 减小字体高度
     */
    public boolean decreaseFontHeight() {
        float baseHeight = getBaseFontHeight();
        return applyFontHeight(baseHeight, ptToMm(FontSizes.nextSmaller(mmToPt(baseHeight))));
    }

    /**
     * 获取基准字体高度用于调整
     *
     * @return 默认返回getFontHeight()的值
     * @see #getFontHeight()
     */
    public float getBaseFontHeight() {
        return getFontHeight();
    }

    /**
     * 应用字体大小的调整，仅供内部调节大小使用
     *
     * @param oldFontHeight 旧的字体高度
     * @param fontHeight    新的字体高度
     */
    protected boolean applyFontHeight(float oldFontHeight, float fontHeight) {
        // The default ignores the old height; it is passed so an override can relate the new
        // height to the base it was derived from.
        return setFontHeight(fontHeight);
    }

    /**
     * 将毫米尺寸（mm）转换为磅值（pt），最小为3pt
     */
    public static float mmToPt(float mm) {
        // 1mm=72/25.4pt
        return Math.max((float) (mm * 72 / 25.4), 3);
    }

    /**
     * 将磅值（pt）转换为毫米尺寸（mm）
     */
    public static float ptToMm(float pt) {
        // Inverse of mmToPt but without its 3pt floor, so 9pt gives 3.175mm, and a round trip only
        // returns the input for heights above about 1.06mm.
        return (float) (pt * 25.4 / 72);
    }

    /**
     * Lets the static constants above be written with double literals such as 4.0 and 9.0.
     */
    public static float ptToMm(double pt) {
        return ptToMm((float) pt);
    }

    /**
     * 获取字体风格
     *
     * @return 返回字体风格位组合：1粗体，2斜体，4下划线，8删除线
     * @see #getValue(PropertyDef)
     */
    public int getFontStyle() {
        return getInt(fontStyleProperty);
    }

    /**
     * 设置字体风格
     *
     * @param v 字体风格位组合
     * @return 是否成功
     * @see #setValue(PropertyDef, Object)
     */
    public boolean setFontStyle(int v) {
        return setValue(fontStyleProperty, v);
    }

    /**
     * 字体是否粗体
     */
    public boolean isFontBold() {
        // The style is a bit set: 1 bold, 2 italic, 4 underline, 8 strike-through; each test masks
        // a single bit, so the flags are independent.
        return (getFontStyle() & 1) != 0;
    }

    /**
     * 设置字体是否粗体
     */
    public boolean setFontBold(boolean v) {
        int fontStyle = getFontStyle();
        // Sets or clears only the bold bit and writes the other bits back unchanged; for example
        // style 6 (italic and underline) becomes 7 with v true, and 7 becomes 6 with v false.
        return setFontStyle(v ? (fontStyle | 1) : (fontStyle & (~1)));
    }

    /**
     * 字体是否斜体
     */
    public boolean isFontItalic() {
        return (getFontStyle() & 2) != 0;
    }

    /**
     * 设置字体是否斜体
     */
    public boolean setFontItalic(boolean v) {
        int fontStyle = getFontStyle();
        return setFontStyle(v ? (fontStyle | 2) : (fontStyle & (~2)));
    }

    /**
     * 字体是否下划线
     */
    public boolean isFontUnderline() {
        return (getFontStyle() & 4) != 0;
    }

    /**
     * 设置字体是否下划线
     */
    public boolean setFontUnderline(boolean v) {
        int fontStyle = getFontStyle();
        return setFontStyle(v ? (fontStyle | 4) : (fontStyle & (~4)));
    }

    /**
     * 字体是否中划线
     */
    public boolean isFontStrikeThrough() {
        return (getFontStyle() & 8) != 0;
    }

    /**
     * 设置字体是否中划线
     */
    public boolean setFontStrikeThrough(boolean v) {
        int fontStyle = getFontStyle();
        return setFontStyle(v ? (fontStyle | 8) : (fontStyle & (~8)));
    }

    /**
     * 获取文字间距
     *
     * @return 文字间距（单位mm）
     * @see #getValue(PropertyDef)
     */
    public float getCharSpace() {
        return getFloat(charSpaceProperty);
    }

    /**
     * 设置文字间距
     *
     * @param v 文字间距（单位mm）
     * @return 是否成功
     * @see #setValue(PropertyDef, Object)
     */

    public boolean setCharSpace(float v) {
        return setValue(charSpaceProperty, v);
    }

    /**
     * 获取实际使用的文字间距，对齐方式为Stretch时，文字间距始终为0
     *
     * @see #getHorizontalAlignment()
     * @see #getCharSpace()
     */
    public float getEffectiveCharSpace() {
        // With horizontal Stretch, drawLayout computes the character gaps per line itself, so the
        // stored spacing is dropped here; layoutText measures wrap widths with this value.
        return getHorizontalAlignment() == HorizontalAlignment.Stretch ? 0 : getCharSpace();
    }

    /**
     * 获取是否自动换行
     *
     * @return 默认自换行为true
     * @see #getValue(PropertyDef)
     */
    public boolean isAutoReturn() {
        return getBoolean(autoReturnProperty);
    }

    /**
     * 设置是否自动换行
     *
     * @param v true自动换行，false不自动换行
     * @return 是否成功
     * @see #setValue(PropertyDef, Object)
     */
    public boolean setAutoReturn(boolean v) {
        return setValue(autoReturnProperty, v);
    }

    /**
     * 获取是否自动调整大小
     *
     * @return 默认自动调整大小为true
     * @see #getValue(PropertyDef)
     */
    public boolean isAutoHeight() {
        return getBoolean(autoHeightProperty);
    }

    /**
     * 设置是否自动调整大小
     *
     * @param v true自动调整大小，false不自动调整大小
     * @return 是否成功
     * @see #setValue(PropertyDef, Object)
     */
    public boolean setAutoHeight(boolean v) {
        return setValue(autoHeightProperty, v);
    }

    /**
     * 获取行距
     *
     * @return 返回行距类型LineSpace.x，或者行距数值
     * @see #getValue(PropertyDef)
     */
    public Object getLineSpace() {
        // The stored value is either a LineSpace constant or a numeric FloatValue in millimetres,
        // whichever LineSpaceConverter produced; getLineSpaceExtra accepts both forms.
        return getValue(lineSpaceProperty);
    }

    /**
     * 设置行距
     *
     * @param v 行距类型LineSpace.x
     * @return 是否成功
     * @see #setValue(PropertyDef, Object)
     */
    public boolean setLineSpace(LineSpace v) {
        return setValue(lineSpaceProperty, v);
    }

    /**
     * 设置行距
     *
     * @param v 行距（单位mm）
     * @return 是否成功
     * @see #setValue(PropertyDef, Object)
     */
    public boolean setLineSpaceValue(float v) {
        // A float stores a custom gap in millimetres instead of a LineSpace constant;
        // getLineSpaceExtra converts it to pixels.
        return setValue(lineSpaceProperty, v);
    }

    /**
     * 获取文本布局的行间距（单位mm）
     */
    public float getLineSpacing() {
        // 垂直拉伸时返回0
        if (getVerticalAlignment() == VerticalAlignment.Stretch) return 0;
        String text = getDisplayText();
        // Empty text becomes one ideographic space, because splitLines would return no lines and
        // layoutText would then return null; this way a one-line layout is still measured.
        String[] lines = splitLines(TextUtils.isEmpty(text) ? "　" : text);
        // A limit of 0 means none in layoutText: with auto return off, lines are not wrapped, and
        // with auto height on, the text is not shrunk to fit the height.
        TextLayout layout = layoutText(lines, createOutlinePaint(false), getFontPixelSize(), isAutoReturn() ? getScaledOrientedWidth() : 0, isAutoHeight() ? 0 : getScaledOrientedHeight());
        if (layout == null) return 0;
        // The layout works in pixels, so its spacing is converted back to millimetres through the
        // manager.
        return manager.pixelsToMm(layout.lineSpacing);
    }

    @Override
    public String toString() {
        return super.toString() + ", " + getFontName() + ", " + getFontHeightText();
    }

    /**
     * Sums per-character widths from Paint.getTextWidths, the same way layoutText and drawLayout
     * measure, so the results agree; character spacing is not included, and null or empty text
     * gives 0.
     */
    public static float measureTextWidth(Paint paint, String text) {
        float totalWidth = 0;
        if (!TextUtils.isEmpty(text)) {
            float[] widths = new float[text.length()];
            paint.getTextWidths(text, widths);
            for (float w : widths)
                totalWidth += w;
        }
        return totalWidth;
    }

    /**
     * 绘制文本
     *
     * @param canvas         要绘制到的画布
     * @param context        绘制的上下文
     * @param text           文本
     * @param rect           绘制的区域范围
     * @param autoWrap       是否自动换行
     * @param autoHeight     是否自动调整高度
     * @param alignment      水平对齐方式
     * @param verticalAlign  竖直对齐方式
     */
    public void drawText(Canvas canvas, DrawContext context, String text, RectF rect, boolean autoWrap,
                         boolean autoHeight, HorizontalAlignment alignment, VerticalAlignment verticalAlign) {
        String[] lines = splitLines(text);
        // Uses the control's pixel font size with the context paint; a width or height of 0
        // switches off wrapping or shrinking, mirroring the flags passed on to drawLayout.
        TextLayout layout = layoutText(lines, context.paint, getFontPixelSize()
                , autoWrap ? rect.width() : 0
                , autoHeight ? 0 : rect.height());
        drawLayout(canvas, context, layout, rect, autoWrap, autoHeight, alignment, verticalAlign);
    }

    /**
     * 按布局绘制文本，不自动换行且文本超宽时水平缩放
     */
    public void drawLayout(Canvas canvas, DrawContext context, TextLayout layout, RectF rect, boolean autoWrap
            , boolean autoHeight, HorizontalAlignment alignment, VerticalAlignment verticalAlign) {
        // A null layout (from empty text) draws nothing; the canvas state is saved before any
        // scaling so the finally block can restore it.
        if (layout == null || layout.lines.size() <= 0) return;
        int s = canvas.save();
        try {
            float offsetY = 0;
            // Offsets place the block inside rect; for example, Center with rect height 100 and
            // totalHeight 60 gives offsetY 20, and Bottom gives 40.
            switch (verticalAlign) {
                case Top:
                    offsetY = 0;
                    break;
                case Bottom:
                    offsetY = rect.height() - layout.totalHeight;
                    break;
                case Center:
                    offsetY = (rect.height() - layout.totalHeight) / 2;
                    break;
                case Stretch:
                    // One line is centred. With several lines, the block starts at the top and the
                    // spare height is spread evenly over the gaps: height 100 and 3 lines of 20
                    // leave 40, so lineSpacing becomes 20. This writes into the passed layout.
                    if (layout.lines.size() <= 1) {
                        offsetY = (rect.height() - layout.totalHeight) / 2;
                    } else {
                        offsetY = 0;
                        layout.lineSpacing = (rect.height() - layout.lines.size() * layout.lineHeight);
                        if (layout.lineSpacing < 0)
                            layout.lineSpacing = 0;
                        else
                            layout.lineSpacing = layout.lineSpacing / (layout.lines.size() - 1);
                    }
                    break;
            }
            // When the text is taller than rect, the negative offset is clamped so the first line
            // starts at rect.top and the overflow falls below the bottom.
            if (offsetY < 0) offsetY = 0;
            // FontMetrics.top is negative, so subtracting ascent moves the baseline down by the
            // space above it.
            float y = offsetY - layout.ascent + rect.top;

            float totalWidth = rect.width();
            float startX = rect.left;
            // Only unwrapped text can be wider than rect. The canvas is scaled horizontally about
            // the origin, so startX is divided by the scale to land back on rect.left, and
            // alignment then works in the unscaled width. Example: rect 200 wide, text 250 gives
            // scale 0.8, and startX 10 becomes 12.5.
            if (!autoWrap && layout.maxWidth > totalWidth) {
                textScale = totalWidth / layout.maxWidth;
                startX /= textScale;
                canvas.scale(textScale, 1, 0 ,0);
                totalWidth = layout.maxWidth;
            } else {
                textScale = 1;
            }

            context.paint.setStyle(Paint.Style.FILL);
            for (String line : layout.lines) {
                if (!TextUtils.isEmpty(line)) {
                    float[] widths = new float[line.length()];
                    context.paint.getTextWidths(line, widths);
                    float lineWidth = 0;
                    for (float w : widths)
                        lineWidth += w;
                    float x = 0;
                    switch (alignment) {
                        case Left:
                            x = 0;
                            break;
                        case Right:
                            // Right and Center subtract length − 1 gaps because spacing is added
                            // only between characters; width 200, text 150, 3 characters and
                            // spacing 5 give Right x = 40 and Center x = 20.
                            x = totalWidth - lineWidth - (line.length() - 1) * layout.charSpacing;
                            break;
                        case Center:
                            x = (totalWidth - lineWidth - (line.length() - 1) * layout.charSpacing) / 2;
                            break;
                        case Stretch:
                            // A single character is centred. Otherwise the free width is divided
                            // among the gaps and written into layout.charSpacing: width 200, text
                            // 140 and 4 characters give 60 / 3 = 20.
                            if (line.length() <= 1) {
                                x = (totalWidth - lineWidth) / 2;
                            } else {
                                x = 0;
                                layout.charSpacing = totalWidth - lineWidth;
                                if (layout.charSpacing < 0)
                                    layout.charSpacing = 0;
                                else
                                    layout.charSpacing = (totalWidth - lineWidth) / (line.length() - 1);
                            }
                            break;
                    }

                    // Overwide lines start at the left edge rather than before it.
                    if (x < 0) x = 0;
                    x += startX;
                    // Characters are drawn one at a time so the spacing can be inserted between
                    // them; each advance is the measured glyph width plus charSpacing.
                    for (int j = 0; j < line.length(); ++j) {
                        canvas.drawText(line, j, j + 1, x, y, context.paint);
                        x += widths[j] + layout.charSpacing;
                    }
                }
                // Empty lines skip drawing but still advance y, so blank lines keep their height.
                y += layout.lineHeight + layout.lineSpacing;
            }
        } catch (Exception e) {
            // An exception stops drawing and is printed; the finally block still restores the
            // canvas so the horizontal scale does not carry into later drawing.
            e.printStackTrace();
        } finally {
            canvas.restoreToCount(s);
        }
    }

    public static String[] splitLines(String text) {
        if (TextUtils.isEmpty(text)) return new String[0];
        // CRLF is folded to LF first; the remaining CR and LF characters are then given to
        // StringUtils.splitByChars as separators.
        text = text.replace("\r\n", "\n");
        String[] lines = StringUtils.splitByChars(text, (CharSequence) "\r\n");
        // A null result from the splitter becomes an empty array, so callers never see null.
        return lines != null ? lines : new String[0];
    }

    /**
     * Result of layoutText, all in pixels: the wrapped lines, ascent from FontMetrics.top,
     * lineHeight as bottom − top, totalHeight as lines × lineHeight plus gaps × lineSpacing, and
     * maxWidth as the largest width reached by the wrap loop. drawLayout may overwrite lineSpacing
     * and charSpacing for Stretch alignment.
     */
    public class TextLayout {
        public final ArrayList<String> lines = new ArrayList<>();
        public float ascent;
        public float fontSize;
        public float charSpacing;
        public float lineSpacing;
        public float lineHeight;
        public float totalHeight;
        public float maxWidth;
    }

    /**
     *
     * @param lines 文本行数组
     * @param paint 画笔
     * @param textSize 文字大小，像素
     * @param maxWidth 最大宽度约束，换行用，像素
     * @param maxHeight 最大高度约束，像素
     * @return 布局规则
     */
    public TextLayout layoutText(String[] lines, Paint paint, float textSize, float maxWidth, float maxHeight) {
        // No lines gives null, which getLineSpacing and drawLayout treat as nothing to measure or
        // draw.
        if (lines == null || lines.length <= 0) return null;

        // The 4pt minimum in pixels is both the lowest starting size and the floor for the shrink
        // loop below.
        float minPixelSize = manager.mmToPixels(minFontHeight);
        if (textSize < minPixelSize) textSize = minPixelSize;

        float charSpaceExtra = manager.mmToPixels(getEffectiveCharSpace());
        paint.setStyle(Paint.Style.FILL);

        // 超出最大高度时逐步缩小字号，直到最小字号
        while (true) {
            // Each pass builds a fresh layout, since the line height, spacing and wrap points all
            // change with the text size.
            TextLayout layout = new TextLayout();
            paint.setTextSize(textSize);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            layout.fontSize = textSize;
            layout.charSpacing = charSpaceExtra;

            layout.ascent = metrics.top;
            layout.lineHeight = metrics.bottom - metrics.top;
            layout.lineSpacing = getLineSpaceExtra(layout.lineHeight);
            for (String line : lines) {
                int count = line.length();
                // Empty lines are kept as empty strings so they still count toward totalHeight.
                if (count <= 0) {
                    layout.lines.add(line);
                    continue;
                }
                float[] widths = new float[count];
                paint.getTextWidths(line, widths);

                // Greedy wrapping: each wrapped line takes at least one character even if it alone
                // is too wide, so start always advances. More characters are added while the
                // width, with one charSpaceExtra per gap, fits. Widths 10,10,10 with spacing 2 and
                // maxWidth 25 reach 22, then 34, giving lines of 2 and 1 characters.
                int start = 0;
                while (start < count) {
                    float lineWidth = widths[start];
                    int end = start + 1;

                    while (end < count) {
                        lineWidth += widths[end] + charSpaceExtra;
                        // A maxWidth under 0.01 means no wrapping, so the whole source line stays
                        // together.
                        if (maxWidth < 0.01f || lineWidth <= maxWidth)
                            end++;
                        else
                            break;
                    }

                    layout.lines.add(line.substring(start, end));
                    if (layout.maxWidth < lineWidth) layout.maxWidth = lineWidth;
                    start = end;
                }
            }

            // For example, 3 lines of height 20 with spacing 4 give 60 + 2 × 4 = 68.
            layout.totalHeight = layout.lines.size() * layout.lineHeight;
            layout.totalHeight += (layout.lines.size() - 1) * layout.lineSpacing;
            // Returns when there is no height limit or the block fits within a 0.001 tolerance. At
            // the minimum size it returns even if still too tall. Otherwise it shrinks by 5% (40 →
            // 38 → 36.1 …), clamped so the last pass runs at exactly the minimum.
            if (maxHeight < 0.01f || layout.totalHeight <= maxHeight + 0.001f) return layout;
            if (EditorLength.isEqualLength(textSize, minPixelSize)) return layout;
            textSize = (float) (textSize * 0.95);
            if (textSize < minPixelSize) textSize = minPixelSize;
        }
    }

    protected float getLineSpaceExtra(float lineHeight) {
        // Vertical Stretch returns 0 because drawLayout computes the gaps itself.
        if (getVerticalAlignment() == VerticalAlignment.Stretch) return 0;
        Object space = getLineSpace();
        // Constants give a fraction of lineHeight, e.g. 1_5 with lineHeight 20 adds 10px. Any
        // other value is read as millimetres through FloatValue, defaulting to 0, and converted to
        // pixels.
        if (space instanceof LineSpace) {
            switch ((LineSpace) space) {
                case LineSpace_1_2:
                    return (float) (lineHeight * 0.2);
                case LineSpace_1_5:
                    return (float) (lineHeight * 0.5);
                case LineSpace_2_0:
                    return (float) (lineHeight * 1.0);
                default:
                    return 0;
            }
        } else {
            return manager.mmToPixels(FloatValue.toFloatOrDefault(space, 0.0f));
        }
    }

    @Override
    protected Paint createOutlinePaint(boolean antiAlias) {
        Paint paint = super.createOutlinePaint(antiAlias);

        // The typeface comes from the manager's picker: first the control's font, then
        // defaultFontName if that gives null and the names differ. If there is no picker or both
        // give null, the inherited typeface stays.
        FontOperations fontPicker = getManager().getPicker();
        if (fontPicker != null) {
            Typeface typeface = fontPicker.getFontTypeface(this, getFontName());
            if (typeface == null && !defaultFontName.equalsIgnoreCase(getFontName())) {
                typeface = fontPicker.getFontTypeface(this, defaultFontName);
            }
            if (typeface != null) paint.setTypeface(typeface);
        }

        // This size has no 4pt floor; layoutText sets the size again on each pass, so this value
        // matters only where the paint is used without a layout.
        paint.setTextSize(getManager().mmToPixels(getFontHeight()));
        // Bold and italic are synthesized: fake bold text, and a −0.26 horizontal skew that slants
        // glyphs to the right.
        paint.setFakeBoldText(isFontBold());
        paint.setTextSkewX(isFontItalic() ? (float) -0.26 : 0);
        paint.setUnderlineText(isFontUnderline());
        paint.setStrikeThruText(isFontStrikeThrough());
        // Left alignment keeps drawText from shifting glyphs, because drawLayout computes each x
        // itself.
        paint.setTextAlign(Paint.Align.LEFT);

        return paint;
    }

    public static class LineSpaceConverter extends ValueConverter {
        @Override
        public Object parse(Object value) {
            // Normalizes every stored value to a LineSpace or a FloatValue. Existing forms pass
            // through unchanged, and boxed numbers are wrapped.
            if (value instanceof LineSpace || value instanceof FloatValue) return value;
            if (value instanceof Float)
                return new FloatValue((float) value);
            if (value instanceof Double)
                return new FloatValue((double) value);
            if (value instanceof Integer)
                return new FloatValue((int) value);

            if (value instanceof String) {
                String str = (String) value;
                // Strings are matched case-insensitively against the short forms written by
                // format, then as enum names through EnumUtils; unmatched strings and other types
                // go to FloatValue.fromObject.
                if (str.compareToIgnoreCase("1_0") == 0)
                    return LineSpace.LineSpace_1_0;
                if (str.compareToIgnoreCase("1_2") == 0)
                    return LineSpace.LineSpace_1_2;
                if (str.compareToIgnoreCase("1_5") == 0)
                    return LineSpace.LineSpace_1_5;
                if (str.compareToIgnoreCase("2_0") == 0)
                    return LineSpace.LineSpace_2_0;

                LineSpace lineSpace = EnumUtils.parseEnum(LineSpace.class, value);
                if (lineSpace != null) return lineSpace;
            }

            return FloatValue.fromObject(value);
        }

        @Override
        public String format(Object value) {
            // The short forms are what parse matches first, so a formatted constant reads back as
            // the same constant; numeric spacing uses the base formatting.
            if (value instanceof LineSpace) {
                switch ((LineSpace) value) {
                    case LineSpace_1_0:
                        return "1_0";
                    case LineSpace_1_2:
                        return "1_2";
                    case LineSpace_1_5:
                        return "1_5";
                    case LineSpace_2_0:
                        return "2_0";
                }
            }
            return super.format(value);
        }
    }
}
