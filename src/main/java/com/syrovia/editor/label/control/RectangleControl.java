/*
 * A shape control that draws a rectangle, rounded rectangle, ellipse or circle inside its bounds.
 * Stroke width and corner radius are stored in millimetres and converted to pixels through the
 * manager at draw time. Every shape is inset by half the stroke so the stroke stays within the
 * control. The corner width is written to XML and offered in the menu only when the type is
 * RoundRectangle.
 */
package com.syrovia.editor.label.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.EditorRegistry.ControlDescriptor;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.property.HeightProperty;
import com.syrovia.editor.label.property.PrintingPropertyPanel;
import com.syrovia.editor.label.property.WidthProperty;
import com.syrovia.editor.label.property.XProperty;
import com.syrovia.editor.label.property.YProperty;
import com.syrovia.editor.label.property.rectangle.CornerWidthProperty;
import com.syrovia.editor.label.property.rectangle.FilledProperty;
import com.syrovia.editor.label.property.rectangle.LineWidthProperty;
import com.syrovia.editor.label.property.rectangle.RectangleTypeProperty;

/**
 * 矩形图形
 */
public class RectangleControl extends BaseControl {
    /**
     * Selects which canvas call drawContent uses; Rectangle and any unmatched value take the plain
     * rectangle path.
     */
    public enum RectangleType {
        Rectangle,
        RoundRectangle,
        Ellipse,
        Circle
    }

    public RectangleControl(UnitConverter manager) {
        super(manager);
    }

    /**
     * Defaults of 15 by 5, centred on both axes.
     */
    public static final PropertyDef PROP_WIDTH = new PropertyDef(RectangleControl.class, BaseControl.widthProperty, 15d);
    public static final PropertyDef PROP_HEIGHT = new PropertyDef(RectangleControl.class, BaseControl.heightProperty, 5d);
    public static final PropertyDef PROP_HORIZONTAL_ALIGN = new PropertyDef(RectangleControl.class, BaseControl.horAlignmentProperty, HorizontalAlignment.Center);
    public static final PropertyDef PROP_VERTICAL_ALIGN = new PropertyDef(RectangleControl.class, BaseControl.verAlignmentProperty, VerticalAlignment.Center);
    public static final PropertyDef PROP_RECTANGLE_TYPE = new PropertyDef(RectangleControl.class, "type;rectangleType", RectangleType.values(), RectangleType.Rectangle, 4114);
    /**
     * Line width defaults to 0.5 and corner width to 1, both in millimetres, and filling is off.
     */
    public static final PropertyDef PROP_LINE_WIDTH = new PropertyDef(RectangleControl.class, "lineWidth", 0.5, 4098);
    public static final PropertyDef PROP_CORNER_WIDTH = new PropertyDef(RectangleControl.class, "cornerWidth", 1d, 2);
    public static final PropertyDef PROP_FILLED = new PropertyDef(RectangleControl.class, "filled", false, 2);

    public RectangleType getRectangleType() {
        return getEnum(RectangleType.values(), PROP_RECTANGLE_TYPE);
    }

    public boolean setRectangleType(RectangleType value) {
        return setValue(PROP_RECTANGLE_TYPE, value);
    }

    public float getLineWidth() {
        return getFloat(PROP_LINE_WIDTH);
    }

    public boolean setLineWidth(float value) {
        return setValue(PROP_LINE_WIDTH, value);
    }

    public float getCornerWidth() {
        return getFloat(PROP_CORNER_WIDTH);
    }

    public boolean setCornerWidth(float value) {
        return setValue(PROP_CORNER_WIDTH, value);
    }

    public boolean isFilled() {
        return getBoolean(PROP_FILLED);
    }

    public boolean setFilled(boolean value) {
        return setValue(PROP_FILLED, value);
    }

    @Override
    protected void drawContent(Canvas canvas, DrawContext context) {
        super.drawContent(canvas, context);
        UnitConverter manager = getManager();
        float lineWidth = manager.mmToPixels(getLineWidth());
        context.paint.setStrokeWidth(lineWidth);
        // Filled shapes use FILL_AND_STROKE, so the stroke width still adds to the filled edge.
        context.paint.setStyle(isFilled() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        // Android strokes straddle the path, so insetting by half the width keeps the stroke
        // inside the bounds. Example: a 4 px stroke gives a 2 px inset on every side.
        lineWidth /= 2;
        float radius;
        switch (getRectangleType()) {
            case Ellipse:
                canvas.drawOval(new RectF(lineWidth, lineWidth, context.width - lineWidth, context.height - lineWidth), context.paint);
                break;
            case Circle:
                // Radius is half the shorter side minus the half stroke, centred on the control.
                // Example: 200 by 100 with a 4 px stroke gives radius 48 at (100, 50).
                radius = Math.min(context.width / 2f, context.height / 2f) - lineWidth;
                canvas.drawCircle(context.width / 2f, context.height / 2f, radius, context.paint);
                break;
            case RoundRectangle:
                // The corner width is converted from millimetres and used as both the x and y
                // radius.
                radius = manager.mmToPixels(getCornerWidth());
                canvas.drawRoundRect(new RectF(lineWidth, lineWidth, context.width - lineWidth, context.height - lineWidth),
                        radius, radius, context.paint);
                break;
            default:
                canvas.drawRect(lineWidth, lineWidth, context.width - lineWidth, context.height - lineWidth, context.paint);
                break;
        }
    }

    protected static final ControlDescriptor propertySet = new ControlDescriptor(RectangleControl.class, new RectangleControlFactory());

    @Override
    protected boolean shouldSerialize(PropertyDef prop) {
        // cornerWidth is written only for rounded rectangles; every other property follows the
        // base rule.
        if (prop == PROP_CORNER_WIDTH) {
            return getRectangleType() == RectangleType.RoundRectangle;
        }
        return super.shouldSerialize(prop);
    }

    @Override
    public ControlDescriptor getCreatorInfo() {
        return propertySet;
    }

    @Override
    protected void applyContent(ControlPropertyMenu menu) {
        {
            // 形状组
            ControlItemGroup group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_rectangle);

            // The corner editor appears only for RoundRectangle, in step with shouldSerialize.
            new RectangleTypeProperty(group);
            new FilledProperty(group);
            new LineWidthProperty(group);
            switch (getRectangleType()) {
                case RoundRectangle:
                    new CornerWidthProperty(group);
                    break;
            }

            menu.addGroup(group);
        }

        {
            // 位置组
            ControlItemGroup group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_position);

            // The position group comes after the shape group and before the others group.
            createHandlers(menu, group);
            new XProperty(group);
            new YProperty(group);
            new WidthProperty(group);
            new HeightProperty(group);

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
