/*
 * Draws a straight line as a filled rectangle over the control's bounds, or, for the Dash type, as
 * alternating foreground and background segments along the width. Position and size are not saved
 * as ordinary properties. writeChildren stores them as endpoints x1, y1, x2 and y2,
 * shouldSerialize suppresses the four raw properties, and loadTags turns the endpoints back into
 * x, y, width and height. The property menu shows the dash-gap setting only while the line type is
 * Dash.
 */
package com.syrovia.editor.label.control;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syrovia.common.FloatValue;
import com.syrovia.data.DzTagObject;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.XmlHelper;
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
import com.syrovia.editor.label.property.line.DashGapProperty;
import com.syrovia.editor.label.property.line.LineTypeProperty;
import com.syrovia.editor.label.utils.EditorLength;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class LineControl extends BaseControl {

    public static final PropertyDef lineWidth = new PropertyDef(LineControl.class, widthProperty, 10.0);
    /**
     * The default height of 0.5 against a width of 10.0 makes a new line a thin horizontal bar.
     */
    public static final PropertyDef lineHeight = new PropertyDef(LineControl.class, heightProperty, 0.5);

    public static enum LineType { Solid, Dash }
    public static final PropertyDef lineType = new PropertyDef(LineControl.class, "type;lineType", LineType.values(), LineType.Solid, 4114);
    /**
     * The gap is converted with mmToPixels when drawing, so this 1.0 default is one millimetre per
     * segment.
     */
    public static final PropertyDef dashGap = new PropertyDef(LineControl.class, "dashGap", 1.0, 2);

    public LineControl(UnitConverter manager) {
        super(manager);
    }

    public LineType getLineType() {
        return getEnum(LineType.values(), lineType);
    }

    public boolean setLineType(LineType value) {
        return setValue(lineType, value);
    }

    public float getDashGap() {
        return getFloat(dashGap);
    }

    public boolean setDashGap(float value) {
        return setValue(dashGap, value);
    }

    @Override
    protected void drawContent(Canvas canvas, DrawContext dc) {
        super.drawContent(canvas, dc);

        dc.paint.setStyle(Paint.Style.FILL);
        // Solid lines, and dashes whose gap is under 0.01, are drawn as a single rectangle, which
        // also keeps the loop below from taking near-zero steps.
        if ((getLineType() != LineType.Dash) || (getDashGap() < 0.01f)) {
            canvas.drawRect(0, 0, dc.width, dc.height, dc.paint);
            return;
        }

        // 虚线：前景段与背景段交替绘制，从前景段开始
        boolean isBackground = false;
        UnitConverter manager = getManager();
        float gap = manager.mmToPixels(getDashGap());
        // Each segment is gap pixels wide and the last one is clipped to dc.width. For a width of
        // 10 and a gap of 3, the segments are foreground 0–3, background 3–6, foreground 6–9 and
        // background 9–10.
        for (float x = 0; x < dc.width; x += gap) {
            // In outline mode fixed white and black replace the manager's background and
            // foreground colours.
            dc.paint.setColor(isBackground ?
                (dc.outline ? 0xffffffff : manager.backgroundColor) :
                (dc.outline ? 0xff000000 : manager.foregroundColor));
            canvas.drawRect(x, 0, Math.min(x + gap, dc.width), dc.height, dc.paint);
            isBackground = !isBackground;
        }
    }

    @Override
    public void loadTags(Iterable<DzTagObject> tags) {
        super.loadTags(tags);

        // Endpoints that are missing fall back to 0.0 through parseOrDefault. Width and height are
        // the endpoint differences, so x1=5 and x2=25 give x=5 and width=20, and reversed
        // endpoints give a negative size.
        float x1 = FloatValue.parseOrDefault(getTagValue("x1"), 0.0f);
        float y1 = FloatValue.parseOrDefault(getTagValue("y1"), 0.0f);
        float x2 = FloatValue.parseOrDefault(getTagValue("x2"), 0.0f);
        float y2 = FloatValue.parseOrDefault(getTagValue("y2"), 0.0f);

        setValue(xProperty, x1);
        setValue(yProperty, y1);
        setValue(lineWidth, x2 - x1);
        setValue(lineHeight, y2 - y1);
    }

    @Override
    public void writeChildren(XmlSerializer serializer, String namespace, Iterable<PropertyDef> props) throws IOException {
        // The endpoints are written before the remaining children and mirror loadTags: x=5 with
        // width 20 is written as x1=5 and x2=25, each formatted to three decimals.
        XmlHelper.writeTextElement(serializer, "x1", EditorLength.formatThreeDecimals(getX()), namespace);
        XmlHelper.writeTextElement(serializer, "y1", EditorLength.formatThreeDecimals(getY()), namespace);
        XmlHelper.writeTextElement(serializer, "x2", EditorLength.formatThreeDecimals(getX() + getFloat(lineWidth)), namespace);
        XmlHelper.writeTextElement(serializer, "y2", EditorLength.formatThreeDecimals(getY() + getFloat(lineHeight)), namespace);

        super.writeChildren(serializer, namespace, props);
    }

    @Override
    protected boolean shouldSerialize(PropertyDef p) {
        // These four are already carried by the endpoint elements, so writing them again would
        // duplicate the geometry.
        if ((p == xProperty) || (p == yProperty) || (p == lineWidth) || (p == lineHeight)) return false;
        return super.shouldSerialize(p);
    }

    @Override
    public ControlDescriptor getCreatorInfo() {
        return propertyTable;
    }
    protected static final ControlDescriptor propertyTable = new ControlDescriptor(LineControl.class, new LineControlFactory());

    @Override
    protected void applyContent(ControlPropertyMenu profile) {

        ControlItemGroup line = profile.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_line);
        new LineTypeProperty(line);
        // The dash-gap editor is added only while the type is Dash, so changing the type needs a
        // menu rebuild before it shows or hides.
        switch (getLineType()) {
            default:
                break;
            case Dash:
                new DashGapProperty(line);
                break;
        }
        profile.addGroup(line);

        ControlItemGroup direation = profile.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_orientation);
        new PrintDirectionPanel(direation);
        profile.addGroup(direation);
        ControlItemGroup position = profile.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_position);
        createHandlers(profile, position);
                new XProperty(position);
                new YProperty(position);
                new WidthProperty(position);
                new HeightProperty(position);
        profile.addGroup(position);
        ControlItemGroup otherP = profile.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_others);
                    new PrintingPropertyPanel(otherP);
        profile.addGroup(otherP);
    }
}
