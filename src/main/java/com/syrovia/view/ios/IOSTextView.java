/*
 * Text view that tints its text and compound drawables with a lighting colour chosen from its
 * current drawable state. Five colours, for normal, pressed, focused, selected and disabled, come
 * from styled attributes or colour resources and can be changed by setters. drawableStateChanged
 * picks the colour for the state. Only when that colour differs from the one last applied does it
 * blend it into the stored base text colour and set it as a colour filter on the compound
 * drawables. refreshDrawableState forgets the last colour so the tint is reapplied after the text
 * colour or drawables change.
 */
package com.syrovia.view.ios;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;

import com.syrovia.view.DzMarqueeView;
import com.syrovia.view.ResourceIds;

/**
 * iOS风格的文本框
 */
public class IOSTextView extends DzMarqueeView implements IOSStyleView {

    /**
     * textColor is the untinted base colour that the lighting colour is blended into;
     * currentLightingColor is the colour last applied, with 0 meaning none applied yet.
     */
    protected int textColor, currentLightingColor = 0, lightingColorNormal, lightingColorPressed, lightingColorFocused, lightingColorSelected, lightingColorDisabled;

    public IOSTextView(Context context) {
        this(context, null);
    }

    public IOSTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads indexes 1 to 5 of the IOSImageView styleable for the five lighting colours, with
        // colour resources as defaults.
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.IOSImageView);
        final Resources res = context.getResources();
        lightingColorNormal = a.getColor(1, res.getColor(ResourceIds.ColorRes.iOS_lightingColorNormal));
        lightingColorPressed = a.getColor(2, res.getColor(ResourceIds.ColorRes.iOS_lightingColorPressed));
        lightingColorFocused = a.getColor(3, res.getColor(ResourceIds.ColorRes.iOS_lightingColorFocused));
        lightingColorSelected = a.getColor(4, res.getColor(ResourceIds.ColorRes.iOS_lightingColorSelected));
        lightingColorDisabled = a.getColor(5, res.getColor(ResourceIds.ColorRes.iOS_lightingColorDisabled));
        a.recycle();
        // Passes the current colours through the override so that a non-stateful colour from the
        // attributes is stored as the base textColor.
        setTextColor(getTextColors());
    }

    /**
     * 获取未选中时的颜色补偿
     */
    public int getLightingColorNormal() {
        return lightingColorNormal;
    }

    /**
     * 设置未选中时的颜色补偿
     */
    public void setLightingColorNormal(int color) {
        if (lightingColorNormal != color) {
            lightingColorNormal = color;
            // Recomputes right away: if the changed colour belongs to the current state, it now
            // differs from currentLightingColor and is applied.
            this.drawableStateChanged();
        }
    }

    /**
     * 获取点击时的颜色补偿
     */
    public int getLightingColorPressed() {
        return lightingColorPressed;
    }

    /**
     * 设置点击时的颜色补偿
     */
    public void setLightingColorPressed(int color) {
        if (lightingColorPressed != color) {
            lightingColorPressed = color;
            this.drawableStateChanged();
        }
    }

    /**
     * 获取焦点时的颜色补偿
     */
    public int getLightingColorFocused() {
        return lightingColorFocused;
    }

    /**
     * 设置焦点时的颜色补偿
     */
    public void setLightingColorFocused(int color) {
        if(lightingColorFocused != color) {
            lightingColorFocused = color;
            this.drawableStateChanged();
        }
    }

    /**
     * 获取选中时的颜色补偿
     */
    public int getLightingColorSelected() {
        return lightingColorSelected;
    }

    /**
     * 设置选中时的颜色补偿
     */
    public void setLightingColorSelected(int color) {
        if (lightingColorSelected != color) {
            lightingColorSelected = color;
            this.drawableStateChanged();
        }
    }

    /**
     * 获取禁用时的颜色补偿
     */
    public int getLightingColorDisabled() {
        return lightingColorDisabled;
    }

    /**
     * 设置禁用时的颜色补偿
     */
    public void setLightingColorDisabled(int color) {
        if (lightingColorDisabled != color) {
            lightingColorDisabled = color;
            this.drawableStateChanged();
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.textColor = color;
        this.refreshDrawableState();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        // A stateful list keeps the previous base colour and is not blended; only a single colour
        // becomes the new base.
        if (colors != null && !colors.isStateful()) {
            this.textColor = colors.getDefaultColor();
        }
        this.refreshDrawableState();
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // mutate() gives each drawable its own state, so the colour filter set later doesn't
        // spread to other drawables loaded from the same resource; nulls pass through unchanged.
        super.setCompoundDrawables(left != null ? left.mutate() : left, top != null ? top.mutate() : top, //
                right != null ? right.mutate() : right, bottom != null ? bottom.mutate() : bottom);
        this.refreshDrawableState();
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start != null ? start.mutate() : start, top != null ? top.mutate() : top, //
                end != null ? end.mutate() : end, bottom != null ? bottom.mutate() : bottom);
        this.refreshDrawableState();
    }

    @Override
    public void refreshDrawableState() {
        // Resetting the cached colour makes drawableStateChanged reapply the tint after the text
        // colour or drawables change, unless the chosen colour is 0.
        this.currentLightingColor = 0;
        super.refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final int[] states = getDrawableState();
        // Any state without enabled uses the disabled colour. When enabled, the order is pressed,
        // focused, selected, then normal, and a pressed, focused or selected colour of 0 skips
        // that state; e.g. with pressed 0, a view that is both pressed and selected gets the
        // selected colour.
        int newLightingColor = lightingColorDisabled;
        if (StateSet.stateSetMatches(ENABLED_STATE_SET, states)) {
            // When enabled
            if (lightingColorPressed != 0 && StateSet.stateSetMatches(PRESSED_STATE_SET, states)) {
                newLightingColor = lightingColorPressed;
            } else if (lightingColorFocused != 0 && StateSet.stateSetMatches(FOCUSED_STATE_SET, states)) {
                newLightingColor = lightingColorFocused;
            } else if (lightingColorSelected != 0 && StateSet.stateSetMatches(SELECTED_STATE_SET, states)) {
                newLightingColor = lightingColorSelected;
            } else {
                newLightingColor = lightingColorNormal;
            }
        }
        if (newLightingColor != currentLightingColor) {
            currentLightingColor = newLightingColor;
            final ColorFilter colorFilter = IOSImageView.createColorFilter(newLightingColor);
            final ColorStateList textColors = getTextColors();
            // super.setTextColor bypasses the override, so the blended result is shown without
            // replacing the stored base colour; each state change therefore blends from the base,
            // not from an already tinted colour.
            if (textColors == null || !textColors.isStateful()) {
                // Blend the plain text color with the lighting color
                super.setTextColor(IOSImageView.blendColors(textColor, newLightingColor));
            }
            final Drawable[] drawables = getCompoundDrawables();
            if (drawables != null && drawables.length > 0) {
                for (final Drawable drawable : drawables) {
                    // Stateful drawables are skipped
                    if (drawable != null && !drawable.isStateful()) {
                        drawable.setColorFilter(colorFilter);
                    }
                }
            }
        }
    }

}
