/*
 * Image view that tints a non-stateful drawable with a color filter chosen from the view's current
 * drawable state. Each state (disabled, pressed, focused, selected, normal) has a lighting color
 * taken from XML attributes, with resource defaults. drawableStateChanged picks one, blends it
 * with the foreground color and installs the filter from createColorFilter. appliedColor remembers
 * the last picked color so an unchanged state skips the rebuild, and a static cache shares filters
 * by color across instances.
 */
package com.syrovia.view.ios;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;

import com.syrovia.common.ColorUtils;
import com.syrovia.view.DzImageView;
import com.syrovia.view.ResourceIds;

import java.util.HashMap;

/**
 * iOS样式的图片视图。
 *
 */
public class IOSImageView extends DzImageView implements IOSStyleView {
    public IOSImageView(Context context) {
        this(context, null);
    }

    public IOSImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Indices 0 to 5 are read in the order the fields are assigned below; each missing
        // attribute falls back to the matching color resource.
        TypedArray style = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.IOSImageView);
        Resources res = context.getResources();
        foregroundColor = style.getColor(0, res.getColor(ResourceIds.ColorRes.iOS_foregroundColor));
        lightingColorNormal = style.getColor(1, res.getColor(ResourceIds.ColorRes.iOS_lightingColorNormal));
        lightingColorPressed = style.getColor(2, res.getColor(ResourceIds.ColorRes.iOS_lightingColorPressed));
        lightingColorFocused = style.getColor(3, res.getColor(ResourceIds.ColorRes.iOS_lightingColorFocused));
        lightingColorSelected = style.getColor(4, res.getColor(ResourceIds.ColorRes.iOS_lightingColorSelected));
        lightingColorDisabled = style.getColor(5, res.getColor(ResourceIds.ColorRes.iOS_lightingColorDisabled));
        style.recycle();
    }

    /**
     * 获取当前控件的前景颜色。
     */
    public int getForegroundColor() {
        return foregroundColor;
    }

    /**
     * 设置当前控件的前景颜色。
     */
    public void setForegroundColor(int value) {
        if (foregroundColor != value) {
            foregroundColor = value;
            // Reset so the filter is rebuilt even when the lighting color stays the same, because
            // the blend depends on the foreground color.
            appliedColor = 0;
            drawableStateChanged();
        }
    }

    /**
     * 获取控件默认状态时的光照颜色。
     */
    public int getLightingColorNormal() {
        return lightingColorNormal;
    }

    /**
     * 设置控件默认状态时的光照颜色。
     */
    public void setLightingColorNormal(int value) {
        if (lightingColorNormal != value) {
            lightingColorNormal = value;
            drawableStateChanged();
        }
    }

    /**
     * 获取控件被按下状态时的光照颜色。
     */
    public int getLightingColorPressed() {
        return lightingColorPressed;
    }

    /**
     * 设置控件被按下状态时的光照颜色。
     */
    public void setLightingColorPressed(int value) {
        if (lightingColorPressed != value) {
            lightingColorPressed = value;
            drawableStateChanged();
        }
    }

    /**
     * 获取控件获得焦点状态时的光照颜色。
     */
    public int getLightingColorFocused() {
        return lightingColorFocused;
    }

    /**
     * 设置控件获得焦点状态时的光照颜色。
     */
    public void setLightingColorFocused(int value) {
        if (lightingColorFocused != value) {
            lightingColorFocused = value;
            drawableStateChanged();
        }
    }

    /**
     * 获取控件被选择状态时的光照颜色。
     */
    public int getLightingColorSelected() {
        return lightingColorSelected;
    }

    /**
     * 设置控件被选择状态时的光照颜色。
     */
    public void setLightingColorSelected(int value) {
        if (lightingColorSelected != value) {
            lightingColorSelected = value;
            drawableStateChanged();
        }
    }

    /**
     * 获取控件被禁用状态时的光照颜色。
     */
    public int getLightingColorDisabled() {
        return lightingColorDisabled;
    }

    /**
     * 设置控件被禁用状态时的光照颜色。
     */
    public void setLightingColorDisabled(int value) {
        if (lightingColorDisabled != value) {
            lightingColorDisabled = value;
            drawableStateChanged();
        }
    }

    @Override
    public void refreshDrawableState() {
        // Cleared before the super call, which leads into drawableStateChanged, so the filter is
        // rebuilt even for the same lighting color.
        appliedColor = 0;
        super.refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable d = getDrawable();
        // Stateful drawables and a null drawable are left alone; no filter is set or changed for
        // them.
        if (d != null && !d.isStateful()) {
            int lightingColor;
            int[] drawableState = getDrawableState();
            // The check order sets priority: disabled (enabled missing from the state), then
            // pressed, focused and selected. A color of 0 switches that state off and falls
            // through. Example: pressed and focused with a pressed color of 0 picks the focused
            // color; normal is used even if it is 0.
            if (lightingColorDisabled != 0 && !StateSet.stateSetMatches(ENABLED_STATE_SET, drawableState)) {
                lightingColor = lightingColorDisabled;
            } else if (lightingColorPressed != 0 && StateSet.stateSetMatches(PRESSED_STATE_SET, drawableState)) {
                lightingColor = lightingColorPressed;
            } else if (lightingColorFocused != 0 && StateSet.stateSetMatches(FOCUSED_STATE_SET, drawableState)) {
                lightingColor = lightingColorFocused;
            } else if (lightingColorSelected != 0 && StateSet.stateSetMatches(SELECTED_STATE_SET, drawableState)) {
                lightingColor = lightingColorSelected;
            } else {
                lightingColor = lightingColorNormal;
            }

            // Compares the unblended color. A picked color of 0 equals the initial and reset value
            // of appliedColor, so it installs no filter.
            if (lightingColor != appliedColor) {
                appliedColor = lightingColor;
                lightingColor = blendColors(lightingColor, foregroundColor);
                setColorFilter(createColorFilter(lightingColor));
            }
        }
    }

    /**
     * Blends lighting color A with foreground color B. An RGB of exactly 0x010101 marks gray
     * scale: a marked A gives a gray of B's luminance, a marked B gives a gray of A's, and in both
     * cases alpha is alphaA*alphaB/255. A white A returns B unchanged, a white B returns A, and
     * any other pair multiplies channel by channel. Example: A=0xFF808080, B=0xFF0000FF gives
     * alpha 255, red 128*0/255=0, green 0, blue 128*255/255=128, so 0xFF000080.
     */
    public static int blendColors(int colorA, int colorB) {
        if ((colorA & 0x00FFFFFF) == 0x00010101) {
            // colorA is gray scale
            int alpha = Color.alpha(colorB);
            int luminance = ColorUtils.luminance(colorB);
            colorB = Color.argb(Color.alpha(colorA) * alpha / 255, luminance, luminance, luminance);
        } else if ((colorB & 0x00FFFFFF) == 0x00010101) {
            // colorB is gray scale
            int alpha = Color.alpha(colorB);
            int luminance = ColorUtils.luminance(colorA);
            colorB = Color.argb(Color.alpha(colorA) * alpha / 255, luminance, luminance, luminance);
        } else if (colorA != 0xFFFFFFFF) {
            if (colorB == 0xFFFFFFFF) {
                colorB = colorA;
            } else {
                // blend each color
                colorB = Color.argb(
                        Color.alpha(colorA) * Color.alpha(colorB) / 255,
                        Color.red(colorA) * Color.red(colorB) / 255,
                        Color.green(colorA) * Color.green(colorB) / 255,
                        Color.blue(colorA) * Color.blue(colorB) / 255
                );
            }
        }
        return colorB;
    }

    @SuppressLint("UseSparseArrays")
    protected static final HashMap<Integer, ColorFilter> colorFilterCache = new HashMap<Integer, ColorFilter>(7);

    public static ColorFilter createColorFilter(int color) {
        ColorFilter colorFilter;
        // Opaque white means no tint, and the null returned here clears the filter when passed to
        // setColorFilter.
        if (color == 0xFFFFFFFF) {
            colorFilter = null;
        } else {
            synchronized (colorFilterCache) {
                if (colorFilterCache.containsKey(color)) {
                    return colorFilterCache.get(color);
                }
            }
            // The lock is not held while the filter is built, so two threads may both build one
            // for the same color; the later put replaces the earlier.
            if ((color & 0x00FFFFFF) == 0x00010101) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                // For the gray-scale marker, saturation drops to zero and index 18, the alpha
                // row's alpha scale, takes the color's alpha over 255. Example: 0x80010101 gives
                // 128/255, about 0.502.
                cm.getArray()[18] = ((color >>> 24) & 0xFF) / 255f;
                colorFilter = new ColorMatrixColorFilter(cm);
            } else {
                // Otherwise a diagonal matrix scales each channel by the color's component over
                // 255, with no offsets. Example: 0xFF000080 zeroes red and green, scales blue by
                // about 0.502 and leaves alpha as it is.
                colorFilter = new ColorMatrixColorFilter(new float[]{
                        ((color >>> 16) & 0xFF) / 255f, 0, 0, 0, 0,
                        0, ((color >>> 8) & 0xFF) / 255f, 0, 0, 0,
                        0, 0, ((color >>> 0) & 0xFF) / 255f, 0, 0,
                        0, 0, 0, ((color >>> 24) & 0xFF) / 255f, 0
                });
            }
            synchronized (colorFilterCache) {
                colorFilterCache.put(color, colorFilter);
            }
        }
        return colorFilter;
    }

    protected int foregroundColor;
    protected int lightingColorNormal;
    protected int lightingColorPressed;
    protected int lightingColorFocused;
    protected int lightingColorSelected;
    protected int lightingColorDisabled;
    /**
     * Last unblended lighting color turned into a filter; 0 means none yet or reset, which forces
     * the next state change to rebuild it.
     */
    protected int appliedColor = 0;
}
