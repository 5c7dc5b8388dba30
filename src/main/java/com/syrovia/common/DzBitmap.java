/*
 * Static Android bitmap helpers: load from a resource or file, save in a format picked from the
 * extension, rotate by quarter turns, change pixel config, scale, and compute grey levels.
 * OutOfMemoryError during rotate, convertConfig and scale is caught and turned into a null result.
 * fromFile instead retries with smaller sampling. rotateAndConvert chains rotate and
 * convertConfig, then frees the intermediate bitmap.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import com.syrovia.view.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;

public abstract class DzBitmap {

	public static enum Direction implements EnumUtils.IntValued {
		Normal(0), Right90(90), Rotate180(180), Left90(270);

		private final int degrees;

		private Direction(int _degrees) {
			degrees = _degrees;
		}

		@Override
		public int getValue() {
			return degrees;
		}

		public static Direction fromDegrees(int degrees) {
			// Negative degrees are first normalised into 1..360, so -90 maps to 270 (Left90).
			// Values 1, 2 and 3 are also read as quarter-turn counts. Anything else, including
			// -360 (which normalises to 360), falls back to Normal.
			switch (degrees < 0 ? (360 - (-degrees) % 360) : (degrees % 360)) {
			case 0:
				return Normal;
			case 1:
			case 90:
				return Right90;
			case 2:
			case 180:
				return Rotate180;
			case 3:
			case 270:
				return Left90;
			default:
				return Normal;
			}
		}
	}

	public static final Bitmap rotate(Bitmap src, Direction direction) {
		Bitmap ret = null;
		if (src != null) {
			Matrix matrix = new Matrix();
			// Rotation is about the centre. createBitmap then sizes the result to the rotated
			// bounds, so a 90 degree turn swaps width and height.
			matrix.setRotate(direction.getValue(), src.getWidth() / 2f, src.getHeight() / 2f);
			try {
				ret = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
			} catch (java.lang.OutOfMemoryError e) {
				// 这里可能内存不够，直接打印堆栈就可以了
				e.printStackTrace();
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * 从资源中载入Bitmap
	 */
	public static Bitmap fromResource(int resId) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(ResourceUtils.resources(), resId);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 从指定路径中载入Bitmap，这里会根据内存情况采用合适的缩小比例额度
	 */
	public static Bitmap fromFile(String path) {
		Bitmap bitmap = null;
		if (FileUtils.isFilePath(path)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[4 * 1024];
			// After each OutOfMemoryError, decoding is retried with sample size 1, 2, 3 and so on,
			// each step reading a smaller image. Any other exception, or any decode that returns
			// (even null), ends the loop.
			for (int simpleSize = 1;; simpleSize++) {
				try {
					options.inSampleSize = simpleSize;
					bitmap = BitmapFactory.decodeFile(path, options);
					break;
				} catch (java.lang.OutOfMemoryError e) {
					bitmap = null;
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
					break;
				}
			}
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	public static boolean saveToFile(Bitmap bitmap, String path) {
		boolean ret = false;
		if (bitmap != null && !TextUtils.isEmpty(path)) {
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			// A trailing "_dtmp" is stripped before matching, so an extension of .jpg_dtmp still
			// selects JPEG. With no extension, ".png" is appended to the path. Unrecognised
			// extensions keep PNG, and WEBP is chosen only on API 14 and later.
			String ext = StringUtils.removeSuffixIgnoreCase(FileUtils.getExtension(path), "_dtmp");
			if (TextUtils.isEmpty(ext)) {
				path += ".png";
			} else if (ext.equalsIgnoreCase(".jpg") //
					|| ext.equalsIgnoreCase(".jpeg")) {
				format = Bitmap.CompressFormat.JPEG;
			} else if (ext.equalsIgnoreCase(".png")) {
				format = Bitmap.CompressFormat.PNG;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH //
					&& ext.equalsIgnoreCase(".webp")) {
				format = Bitmap.CompressFormat.WEBP;
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(new File(path));
				// Quality 95 matters for JPEG and WEBP; PNG is lossless and ignores it. A failing
				// close turns a successful compress into false.
				ret = bitmap.compress(format, 95, out);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
						ret = false;
					}
				}
			}
		}
		return ret;
	}

	public static final Bitmap convertConfig(Bitmap src, Bitmap.Config config) {
		Bitmap ret = src;
		if (src != null) {
			// A bitmap already in the requested config is returned as is, so the result may be src
			// itself. Otherwise src is drawn onto a new bitmap.
			if (src.getConfig() != config) {
				try {
					ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);
					Paint paint = new Paint();
					paint.setColor(Color.WHITE);
					paint.setDither(false);
					paint.setFilterBitmap(true);
					Canvas canvas = new Canvas(ret);
					canvas.drawBitmap(src, 0, 0, paint);
				} catch (java.lang.OutOfMemoryError e) {
					// 这里可能内存不够，直接打印堆栈就可以了
					e.printStackTrace();
					ret = null;
				}
			}
		}
		return ret;
	}

	public static final Bitmap scale(Bitmap src, int width, int height, Bitmap.Config config) {
		Bitmap ret = src;
		if (src != null) {
			// A width or height of zero or less keeps the source dimension. A new bitmap is drawn
			// only when the size or config differs; otherwise src itself is returned.
			if (width <= 0) width = src.getWidth();
			if (height <= 0) height = src.getHeight();
			if (width != src.getWidth() || height != src.getHeight() //
					|| src.getConfig() != config) {
				try {
					ret = Bitmap.createBitmap(width, height, config);
					Rect rectSrc = new Rect(0, 0, src.getWidth(), src.getHeight());
					Rect rectDst = new Rect(0, 0, width, height);
					Paint paint = new Paint();
					paint.setColor(Color.WHITE);
					paint.setDither(false);
					paint.setFilterBitmap(true);
					Canvas canvas = new Canvas(ret);
					canvas.drawBitmap(src, rectSrc, rectDst, paint);
				} catch (java.lang.OutOfMemoryError e) {
					// 这里可能内存不够，直接打印堆栈就可以了
					e.printStackTrace();
					ret = null;
				}
			}
		}
		return ret;
	}

	public static final Bitmap rotateAndConvert(Bitmap src, Direction direction, Bitmap.Config config) {
		Bitmap tmp = rotate(src, direction);

		Bitmap ret = convertConfig(tmp, config);

		// The intermediate is recycled only when it is distinct from both input and output. This
		// is because createBitmap may return src, and convertConfig returns its argument unchanged
		// when the config already matches.
		if (tmp != null && tmp != src && tmp != ret) {
			tmp.recycle();
		}

		return ret;
	}

	/**
	 * 将像素颜色转换为灰度值（0 - 255）
	 */
	public static int toGray(int color) {
		// A fully transparent pixel counts as white (255), whatever its RGB.
		return Color.alpha(color) == 0 ? 255 : luminance(Color.red(color), Color.green(color), Color.blue(color));
	}

	public static int luminance(int r, int g, int b) {
		// The fixed-point weights are about 0.30, 0.59 and 0.11 scaled by 65536, and they sum to
		// exactly 65536. So white (255, 255, 255) gives 255 and black gives 0.
		return ((r * 19661 + g * 38666 + b * 7209) >> 16) & 0xFF;
	}

}
