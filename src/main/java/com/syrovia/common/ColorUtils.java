package com.syrovia.common;

import android.graphics.Color;

/**
 * @Description 本类的作用是：与颜色相关的辅助实现。
 */

public class ColorUtils {
	/**
	 * 计算颜色的亮度。
	 * @param color 一个颜色值，使用 {@link Color#argb(int, int, int, int)} 而来。
	 * @return 返回颜色亮度（0~255）。
	 */
	public static int luminance(int color) {
		// The weights sum to 1.0, so white gives 255 and pure red gives 54; min keeps float
		// rounding from exceeding 255.
		return Math.min((int)(0.213F * Color.red(color) + 0.715F * Color.green(color) + 0.072F * Color.blue(color)), 255);
	}
}
