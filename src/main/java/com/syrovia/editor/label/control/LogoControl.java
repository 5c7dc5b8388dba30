/*
 * Logo control: an image control that sizes itself from the image's pixel dimensions when it is
 * given an image while it has no parent. It redefines the color-mode property for its own class
 * and overrides the default of the tile property. Its panel offers orientation, position, logo
 * content with tiling, and printing groups.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.EditorRegistry.ControlDescriptor;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.sheet.PreviewImage;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.property.HeightProperty;
import com.syrovia.editor.label.property.PrintDirectionPanel;
import com.syrovia.editor.label.property.PrintingPropertyPanel;
import com.syrovia.editor.label.property.WidthProperty;
import com.syrovia.editor.label.property.XProperty;
import com.syrovia.editor.label.property.YProperty;
import com.syrovia.editor.label.property.image.TileProperty;
import com.syrovia.editor.label.property.image2.LogoContentProperty;

/**
 * Logo 控件
 */
public class LogoControl extends ImageControl {

    /**
     * Redefines the inherited colorMode property, under the same name, for LogoControl, offering
     * every ColorMode value with Original as the default.
     */
    public static final PropertyDef colorMode2 = new PropertyDef(LogoControl.class, ImageControl.colorMode.name, ImageControl.ColorMode.values(), ImageControl.ColorMode.Original, 2);
    /**
     * Overrides the default of the inherited tile property to false for logo controls.
     */
    public static final PropertyDef grayscale = new PropertyDef(LogoControl.class, ImageControl.tile, false);

    public LogoControl(UnitConverter unitConverter) {
        super(unitConverter);
    }

    /**
     * 设置图片内容
     */
    @Override
    public boolean setContent(PreviewImage value) {
        // Stops and returns false when the inherited setter rejects the value, so no resize
        // happens in that case.
        if (!super.setContent(value)) return false;
        // Auto-sizing runs only for a non-null image on a control without a parent. Each size is
        // the pixel size divided by 16; for example a 320 x 160 image gives a 20 x 10 control.
        if (value != null && value.image != null && getParent() == null) {
            setOrientedWidth(value.image.getWidth() / 16.0F);
            setOrientedHeight(value.image.getHeight() / 16.0F);
        }
        return true;
    }

    @Override
    public ControlDescriptor getCreatorInfo() {
        // Returns the descriptor that pairs LogoControl with LogoControlFactory.
        return logoPropertyDefinition;
    }

    /**
     * @param menu 图片控件属性面板
     */
    @Override
    protected void applyContent(ControlPropertyMenu menu) {
        ControlItemGroup group = null;

        // 打印方向
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_orientation);
        new PrintDirectionPanel(group);
        menu.addGroup(group);

        // 位置
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_position);
        createHandlers(menu, group);
        new XProperty(group);
        new YProperty(group);
        new WidthProperty(group);
        new HeightProperty(group);
        menu.addGroup(group);

        // logo 组
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_logo);
        new LogoContentProperty(group);
        new TileProperty(group);
        menu.addGroup(group);

        // 其他属性
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_others);
        new PrintingPropertyPanel(group);
        menu.addGroup(group);
    }

    /**
     * logo 控件定义
     */
    protected static final ControlDescriptor logoPropertyDefinition = new ControlDescriptor(LogoControl.class, new LogoControlFactory());
}
