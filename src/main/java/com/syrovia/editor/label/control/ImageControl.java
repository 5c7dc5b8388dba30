/*
 * Draws a picture inside a label control, either stretched over the whole control area when tiling
 * is on, or fitted with its aspect ratio kept and placed by the alignment properties. For the
 * Gray256, Half and BlackWhite colour modes, clearPending builds a converted copy in cachedBitmap
 * from the content image, and drawContent only reads that copy, so the cache must be rebuilt
 * before a converted image can appear. The Original mode draws the content image directly. When
 * saved, the content is written as its resource name, or passed through embedImage when the
 * manager's flag is set, and applyContent builds the four property-menu groups.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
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
import com.syrovia.editor.label.property.image.ColorModeProperty;
import com.syrovia.editor.label.property.image.ImageContentProperty;
import com.syrovia.editor.label.property.image.TileProperty;
import com.syrovia.editor.label.sheet.PreviewImage;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

public class ImageControl extends BaseControl {

    /**
     * Width and height default to 10.0 and both alignments default to Center, so a new image
     * starts square and centred in its box.
     */
    public static final PropertyDef imageWidth = new PropertyDef(ImageControl.class, widthProperty, 10.0);
    public static final PropertyDef imageHeight = new PropertyDef(ImageControl.class, heightProperty, 10.0);
    public static final PropertyDef horizontalAlign = new PropertyDef(ImageControl.class, horAlignmentProperty, HorizontalAlignment.Center);
    public static final PropertyDef verticalAlign = new PropertyDef(ImageControl.class, verAlignmentProperty, VerticalAlignment.Center);

    public static final PropertyDef content = new PropertyDef(ImageControl.class, "content", (Object) null, 2);

    public static enum ColorMode {  Original, Gray256, BlackWhite, Half }
    /**
     * The default mode is BlackWhite, which means a freshly added image is drawn from the
     * thresholded copy rather than the original.
     */
    public static final PropertyDef colorMode = new PropertyDef(ImageControl.class, "colorMode", ColorMode.values(), ColorMode.BlackWhite, 4098);
    public static final PropertyDef tile = new PropertyDef(ImageControl.class, "tile;imageTile", false, 2);

    /**
     * Holds the converted image for non-Original modes; it is owned by this control, recycled in
     * clearPending and left null in Original mode or when a conversion fails.
     */
    protected Bitmap cachedBitmap;

    public ImageControl(UnitConverter manager) {
        super(manager);
    }

    public PreviewImage getContent() {
        return (PreviewImage) getValue(content);
    }

    public boolean setContent(PreviewImage value) {
        return setValue(content, value);
    }

    public ColorMode getColorMode() {
        return getEnum(ColorMode.values(), colorMode);
    }

    public boolean setColorMode(ColorMode value) {
        return setValue(colorMode, value);
    }

    public boolean isTile() {
        return getBoolean(tile);
    }

    public boolean setTile(boolean value) {
        return setValue(tile, value);
    }

    @Override
    protected void drawContent(Canvas canvas, DrawContext dc) {
        super.drawContent(canvas, dc);

        PreviewImage v = getContent();
        if ((v == null) || (v.image == null)) {
            return;
        }

        Bitmap image;
        // Gray256, BlackWhite and Half all fall to the default branch and use the cached
        // conversion, which may be null.
        switch (getColorMode()) {
            default:
                image = cachedBitmap;
                break;
            case Original:
                image = v.image;
                break;
        }

        if (image == null) {
            return;
        }

        if (isTile()) {
            // 平铺绘制
            canvas.drawBitmap(image, null, new RectF(0, 0, dc.width, dc.height), dc.paint);
            return;
        }

        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();

        // 保持图片宽高比
        int destX, destY, destWidth, destHeight;
        // Cross-multiplied ratio test: the branch is taken when the box is relatively narrower
        // than the image. For a 100×100 box and a 200×100 image, 10000 < 20000, so the image fits
        // the width: 100 wide, 100*100/200 = 50 tall, and a centred destY of 25.
        if (dc.width * imgHeight < dc.height * imgWidth) {
            // 按实际宽度保持宽高比
            destWidth = (int) dc.width;
            destHeight = (int) (dc.width * imgHeight / imgWidth);

            switch (getVerticalAlignment()) {
                case Top:
                    destY = 0;
                    break;
                case Bottom:
                    destY = (int) (dc.height - destHeight);
                    break;
                default:
                    destY = (int) ((dc.height - destHeight) / 2.0f);
                    break;
            }
            destX = 0;
        } else {
            // 按实际高度保持宽高比
            destWidth = (int) (dc.height * imgWidth / imgHeight);
            destHeight = (int) dc.height;

            destY = 0;
            switch (getHorizontalAlignment()) {
                case Left:
                    destX = 0;
                    break;
                case Right:
                    destX = (int) (dc.width - destWidth);
                    break;
                default:
                    destX = (int) ((dc.width - destWidth) / 2.0f);
                    break;
            }
        }

        canvas.drawBitmap(image, null, new Rect(destX, destY, destX + destWidth, destY + destHeight), dc.paint);
    }

    @Override
    protected void clearPending(PropertyDef p) {
        super.clearPending(p);

        // Changes to stateXorY leave the cached conversion untouched; every other cleared property
        // rebuilds it from the current content and colour mode.
        if (p == stateXorY) return;

        if (cachedBitmap != null) {
            // The old bitmap is recycled and the field nulled before rebuilding, so drawContent
            // never sees a recycled bitmap even if the rebuild below returns early.
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        PreviewImage v = getContent();
        if ((v == null) || (v.image == null)) {
            return;
        }

        switch (getColorMode()) {
            default:
                break;
            case Gray256:
            // Half shares the grayscale conversion with Gray256; Original falls to the default
            // branch and keeps the cache null.
            case Half:
                cachedBitmap = toGrayscale(v.image);
                break;
            case BlackWhite:
                cachedBitmap = toBlackWhite(v.image);
                break;
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap in which every pixel's RGB is replaced by its luminance and
     * alpha is kept; the source bitmap is only read. Any Throwable, including running out of
     * memory on the width*height pixel array, is printed and yields null.
     */
    protected static Bitmap toGrayscale(Bitmap bmpOriginal) {
        try {
            int width = bmpOriginal.getWidth();
            int height = bmpOriginal.getHeight();
            int[] pixels = new int[width * height];

            bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);

            for (int i = pixels.length - 1; i >= 0; i--) {
                int s = DzBitmap.luminance(Color.red(pixels[i]), Color.green(pixels[i]), Color.blue(pixels[i]));
                pixels[i] = Color.argb(Color.alpha(pixels[i]), s, s, s);
            }

            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    protected static Bitmap toBlackWhite(Bitmap bmpOriginal) {
        try {
            int width = bmpOriginal.getWidth();
            int height = bmpOriginal.getHeight();
            int[] pixels = new int[width * height];

            bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);

            for (int i = pixels.length - 1; i >= 0; i--) {
                int s = DzBitmap.luminance(Color.red(pixels[i]), Color.green(pixels[i]), Color.blue(pixels[i]));
                // Hard threshold: a luminance of 192 becomes black (0) and 193 becomes white
                // (255), so only quite light pixels stay white.
                s = s <= 192 ? 0 : 255;
                pixels[i] = Color.argb(Color.alpha(pixels[i]), s, s, s);
            }

            Bitmap bmpOut = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            return bmpOut;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    @Override
    protected void collectProperties(HashMap<String, String> properties) {
        super.collectProperties(properties);

        // Only a PreviewImage with a non-empty resource name is recorded, keyed by the upper-cased
        // name with the name itself as the value.
        Object objContent = getValue(content);
        if (objContent instanceof PreviewImage) {
            PreviewImage v = (PreviewImage) objContent;
            String resName = getResourceName(v);
            if (!TextUtils.isEmpty(resName)) {
                String resId = StringUtils.toUpper(resName);
                properties.put(resId, resName);
            }
        }
    }

    @Override
    protected boolean commitChanges() {
        // The image reload runs first and unconditionally, so the short-circuiting || below cannot
        // skip it, and the result is true if either step reported a change.
        boolean updated = reloadImageProperty(content);

        return super.commitChanges() || updated;
    }

    @Override
    public void writeTextProperty(XmlSerializer serializer, PropertyDef prop, String namespace) throws IOException {
        // A null content writes no element at all; the "_dtmp" suffix is removed
        // case-insensitively before the name is written or used as the embedded file name.
        if (prop == content) {
            PreviewImage value = getContent();
            if (value != null) {
                String resName = getResourceName(value);
                if (getManager().flag) {
                    // This local variable shadows the static content field for the rest of the
                    // block.
                    String content = embedImage(getDocument().getLabelPath() + resName, FileUtils.getFileName(StringUtils.removeSuffixIgnoreCase(resName,  "_dtmp")));
                    XmlHelper.writeTextElement(serializer, prop.name, content, namespace);
                } else {
                    String content = StringUtils.removeSuffixIgnoreCase(resName, "_dtmp");
                    XmlHelper.writeTextElement(serializer, prop.name, content, namespace);
                }
            }
        } else {
            super.writeTextProperty(serializer, prop, namespace);
        }
    }

    @Override
    public ControlDescriptor getCreatorInfo() {
        return propertyTable;
    }
    /**
     * One descriptor is shared by all image controls and is returned from getCreatorInfo.
     */
    protected static final ControlDescriptor propertyTable = new ControlDescriptor(ImageControl.class, new ImageControlFactory());

    @Override
    protected void applyContent(ControlPropertyMenu profile) {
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
        ControlItemGroup picp = profile.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_image);
                new ImageContentProperty(picp);
                new ColorModeProperty(picp);
                new TileProperty(picp);
        profile.addGroup(picp);
        ControlItemGroup otherP = profile.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_others);
            new PrintingPropertyPanel(otherP);
        profile.addGroup(otherP);
    }
}
