/*
 * Immutable holder that pairs a preview bitmap with its source and title.
 */
package com.syrovia.editor.label.sheet;

import android.graphics.Bitmap;

/**
 * Excel 标签预览
 * 
 */
public class PreviewImage {
	public final String   source;
	public final String   title;
	public final Bitmap   image;

	public PreviewImage(String source, String title, Bitmap image) {
		this.source = source;
		this.title = title;
		this.image = image;
	}
}
