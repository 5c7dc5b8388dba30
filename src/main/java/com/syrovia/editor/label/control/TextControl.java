/*
 * Text control on the label canvas. It draws its display text inside its bounds using the wrap,
 * auto-height and alignment settings, and keeps its size and minimum size in step with the
 * laid-out text. After loading, it measures the unwrapped text to set an initial size. After each
 * pending property change, it lays the text out again and either fits the height to the text
 * (auto-height) or sets a minimum size. Depending on rotation, auto-height also changes which size
 * handles are offered, which size is saved and which size fields the panel shows.
 */
package com.syrovia.editor.label.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrovia.common.DzConfig;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.EditorRegistry.ControlDescriptor;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.property.content.ContentTypeProp;
import com.syrovia.editor.label.property.content.DataColumnProp;
import com.syrovia.editor.label.property.content.DegreeOffsetProp;
import com.syrovia.editor.label.font.AutoHeightItem;
import com.syrovia.editor.label.font.AutoReturnItem;
import com.syrovia.editor.label.font.CharSpaceItem;
import com.syrovia.editor.label.font.FontBoldItem;
import com.syrovia.editor.label.font.FontItalicItem;
import com.syrovia.editor.label.font.FontNameItem;
import com.syrovia.editor.label.font.FontSizeItem;
import com.syrovia.editor.label.font.FontStrikeoutItem;
import com.syrovia.editor.label.font.FontUnderlineItem;
import com.syrovia.editor.label.font.LineSpaceItem;
import com.syrovia.editor.label.property.HeightProperty;
import com.syrovia.editor.label.property.HorizontalAlignmentPanel;
import com.syrovia.editor.label.property.PrintDirectionPanel;
import com.syrovia.editor.label.property.PrintingPropertyPanel;
import com.syrovia.editor.label.property.VerticalAlignmentPanel;
import com.syrovia.editor.label.property.WidthProperty;
import com.syrovia.editor.label.property.XProperty;
import com.syrovia.editor.label.property.YProperty;
import com.syrovia.editor.label.utils.EditorLength;

/**
 * 文本控件
 */
public class TextControl extends FontControl {

    // 覆盖继承自 FontControl 的属性标志
    public static final PropertyDef textSize = new PropertyDef(TextControl.class, 18, fontHeightProperty);

    /**
     * Read once from configuration when the class initializes; getFallbackText returns it as the
     * placeholder for a control without text.
     */
    public static final String emptyTextHint = DzConfig.getString(LabelResourceIds.String.DzLabelEditor_empty_text_hint);

    @Override
    public String getFallbackText() {
        return emptyTextHint;
    }

    public TextControl(UnitConverter unitConverter) {
        super(unitConverter);
    }

    @Override
    protected void drawContent(Canvas dstCanvas, DrawContext drawContext) {
        super.drawContent(dstCanvas, drawContext);
        // Draws the text after the inherited content, in a box that starts at the origin and spans
        // the draw context's full width and height.
        drawText(dstCanvas, drawContext, getDisplayText(), new RectF(0, 0, drawContext.width, drawContext.height), isAutoReturn(), isAutoHeight(), getHorizontalAlignment(), getVerticalAlignment());
    }

    @Override
    public void onPostLoad(boolean clearPendingJobs) {
        super.onPostLoad(clearPendingJobs);

        // Sizing needs the manager to convert pixels to millimetres, so it is skipped when there
        // is no manager or when pending jobs are being cleared.
        if (!clearPendingJobs && getManager() != null) {
            // An ideographic space is appended to the display text before measuring, so the
            // measurement covers one extra full-width character.
            String text = getDisplayText() + '\u3000';
            Paint paint = createOutlinePaint(false);
            // Wrap width and height limit are both 0 here, so the text is measured line by line
            // without wrapping.
            TextLayout layout = layoutText(splitLines(text), paint, getFontPixelSize(), 0, 0);
            if (layout != null && layout.lines.size() > 0) {
                // Width never goes below 10 mm: text measuring 6 mm wide gives a 10 mm control,
                // while 25 mm stays 25 mm.
                setOrientedWidth(Math.max(getManager().pixelsToMm(layout.maxWidth), 10));
                setOrientedHeight(getManager().pixelsToMm(layout.totalHeight));
            }
        }
    }

    @Override
    protected void clearPending(PropertyDef property) {
        super.clearPending(property);

        // A stateXorY change returns right after the inherited step, without laying out the text
        // again.
        if (property == stateXorY) {
            return;
        }

        // 按当前文本重新计算最小尺寸与高度
        String text = getDisplayText();

        Paint paint = createOutlinePaint(false);

        // Minimum size is reset to zero before the new values are computed and applied below.
        setMinSize(0, 0);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height of one line, from the font's ascent to its descent on the outline paint,
        // converted to millimetres. It is used as the lower bound and as the height of empty text.
        float minHeight = getManager().pixelsToMm(fm.descent - fm.ascent);
        // Wraps at the current scaled width only when auto-return is on, and limits the height
        // only when auto-height is off; 0 means no limit.
        TextLayout layout = layoutText(splitLines(text), paint, getFontPixelSize(),
                isAutoReturn() ? getScaledOrientedWidth() : 0, isAutoHeight() ? 0 : getScaledOrientedHeight());
        float height;
        if (layout != null && layout.lines.size() > 0) {
            height = getManager().pixelsToMm(layout.totalHeight);
        } else {
            height = minHeight;
        }
        // With auto-height the height follows the text, so only the one-line height is kept as a
        // minimum, paired with 0. Otherwise the minimum pair is the one-line height and the
        // laid-out height.
        if (isAutoHeight()) {
            // The height is written only when it differs from the laid-out height beyond
            // EditorLength's tolerance, so repeated passes with the same text do not set it again.
            if (!EditorLength.isEqualLength(getOrientedHeight(), height)) {
                setOrientedHeight(height);
            }
            setMinSize(minHeight, 0);
        } else {
            setMinSize(minHeight, height);
        }

    }

    @Override
    protected int computeSelectionFlags(SelectionManager.SelectedType selectType) {

        // With auto-height the inherited flags lose one bit: the bit with value 4 when rotated,
        // the bit with value 2 otherwise. Without auto-height the inherited flags are returned
        // unchanged.
        if (isAutoHeight()) {
            return isRotated() ?
                    (super.computeSelectionFlags(selectType) & ~4)
                    :
                    (super.computeSelectionFlags(selectType) & ~2);
        } else {
            return super.computeSelectionFlags(selectType);
        }
    }

    @Override
    protected boolean shouldSerialize(PropertyDef property) {
        // When rotated, height is saved only without auto-height; when not rotated, width is saved
        // only without auto-height. The superclass decides every other case, including height when
        // not rotated and width when rotated.
        if (property == heightProperty) {
            if (isRotated()) {
                if (isAutoHeight()) {
                    return false;
                }
                return true;
            }
        } else if (property == widthProperty) {
            if (!isRotated()) {
                if (isAutoHeight()) {
                    return false;
                }
                return true;
            }
        }
        return super.shouldSerialize(property);
    }

    @Override
    public ControlDescriptor getCreatorInfo() {
        // Returns the descriptor that pairs TextControl with TextControlFactory; subclasses return
        // their own descriptor.
        return textPropertyDefinition;
    }

    @Override
    protected void applyContent(ControlPropertyMenu menu) {
        ControlItemGroup group = null;

        // 内容控件
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_content);
        new ContentTypeProp(group);// 内容类型(文本/XLS)
        // Subclasses such as DateTimeControl replace the content item through this hook.
        createRenderer(group);
        // Adds one extra item for degree content (the offset) or for Excel content (the data
        // column); other content types get no extra item.
        switch (getContentType()) {
            case Degree:
                new DegreeOffsetProp(group);
                break;
            case Excel:
                new DataColumnProp(group);  // Excel 数据库字段
                break;
            default:
                break;
        }
        menu.addGroup(group);

        // 打印方向
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_orientation);
        new PrintDirectionPanel(group);
        menu.addGroup(group);

        // 位置
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_position);
        createHandlers(menu, group);
        new XProperty(group);
        new YProperty(group);
        // With auto-height only one size field is offered, width when rotated and height when not;
        // without auto-height both fields are shown.
        if (isAutoHeight()) {
            if (isRotated()) {
                new WidthProperty(group);
            } else {
                new HeightProperty(group);
            }
        } else {
            new WidthProperty(group);
            new HeightProperty(group);
        }
        menu.addGroup(group);

        // 文字组
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_text);
        new CharSpaceItem(group);                   // 字间距
        new LineSpaceItem(group);                   // 行间距
        new AutoReturnItem(group);                  // 自动换行
        new AutoHeightItem(group);                  // 自适应高度
        menu.addGroup(group);

        // 字体组
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_font);
        new FontNameItem(group);                    // 字体名
        new FontSizeItem(group);                    // 字体大小
        new HorizontalAlignmentPanel(group);        // 水平对齐方式
        if (!isAutoHeight()) {                      // 非自适应高度时才可设置纵向对齐
            new VerticalAlignmentPanel(group);      // 纵向对齐
        }
        new FontBoldItem(group);                    // 字体粗体
        new FontItalicItem(group);                  // 字体斜体
        new FontUnderlineItem(group);               // 字体下划线
        new FontStrikeoutItem(group);               // 字体删除线
        menu.addGroup(group);

        // 其他属性
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_others);
        new PrintingPropertyPanel(group);
        menu.addGroup(group);
    }

    /**
     * 文本控件定义
     */
    protected static final ControlDescriptor textPropertyDefinition = new ControlDescriptor(TextControl.class, new TextControlFactory());
}
