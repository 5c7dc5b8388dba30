/*
 * Holds a float that is compared and printed to a fixed number of decimal digits: the static
 * helpers take an explicit digit count, while instance methods use getPrecision(), 2 unless a
 * subclass overrides it. Conversions accept the project's numeric wrappers, boxed numbers and
 * strings, falling back to a default or null rather than throwing on bad input.
 */
package com.syrovia.common;

import android.text.TextUtils;

import java.util.Locale;

/*
 * Float value compared to a fixed number of decimal digits.
 */
public class FloatValue {
	/**
	 * Index i holds 10^-(i+1), so a digits argument outside 0..9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected static final float[] PRECISION_TABLE = {
			0.1F, //
			0.01F, //
			0.001F, //
			0.0001F, //
			0.00001F, //
			0.000001F, //
			0.0000001F, //
			0.00000001F, //
			0.000000001F, //
			0.0000000001F, //
	};

	public float value;

	/**
	 * 判断两个浮点数在指定的小数位数内是否相等 <br>
	 * FloatValue.isEqualTo默认精确到小数点后2位，子类可重载getPrecision()返回其他位数
	 * 
	 * @param digits 精确小数点后位数
	 */
	public static boolean isEqual(float lhs, float rhs, int digits) {
		// With digits 2 the tolerance is PRECISION_TABLE[2], 0.001: isEqual(1.0F, 1.0005F, 2) is
		// true, while isEqual(1.0F, 1.002F, 2) is false.
		return Math.abs(lhs - rhs) < PRECISION_TABLE[digits];
	}

	/**
	 * 在指定的小数位数内比较两个浮点数大小 <br>
	 * 相等返回0，lhs较大返回1，否则返回-1
	 * 
	 * @param digits 精确小数点后位数
	 */
	public static int compare(float lhs, float rhs, int digits) {
		// The difference is taken in double, so subtracting two large floats of opposite sign does
		// not overflow float; compare(1.234F, 1.2F, 1) gets about 0.034, above 0.01, and returns
		// 1.
		double diff = (double) lhs - rhs;

		if (Math.abs(diff) < PRECISION_TABLE[digits]) {
			return 0;
		} else if (diff > 0) {
			return 1;
		} else {
			return -1;
		}
	}

	public static String format(float value, int digits) {
		// For example format(1.005F, 2) yields the value rounded to two digits, always with a dot,
		// so label files read back with Float.parseFloat in any locale.
		return String.format(Locale.US, "%." + digits + "f", value);
	}

	public static float parseOrDefault(String value, float defaultValue) {
		if (!TextUtils.isEmpty(value)) {
			try {
				return Float.parseFloat(value);
			} catch (Exception e) {
			}
		}

		return defaultValue;
	}

	/**
	 * Each matching type overwrites defaultValue, so an unrecognised type or an unparseable string
	 * returns the caller's default unchanged.
	 */
	public static float toFloatOrDefault(Object value, float defaultValue) {
		if (value != null) {
			if (value instanceof FloatValue) {
				defaultValue = ((FloatValue) value).value;
			} else if (value instanceof Float) {
				defaultValue = (Float) value;
			} else if (value instanceof Double) {
				defaultValue = ((Double) value).floatValue();
			} else if (value instanceof IntValue) {
				defaultValue = ((IntValue) value).value;
			} else if (value instanceof Integer) {
				defaultValue = ((Integer) value).floatValue();
			} else if (value instanceof StringUtils) {
				// StringUtils is unwrapped to its value and run through this method again.
				defaultValue = toFloatOrDefault(((StringUtils) value).value, defaultValue);
			} else if (value instanceof String) {
				defaultValue = parseOrDefault((String) value, defaultValue);
			}
		}

		return defaultValue;
	}

	/**
	 * Always builds a new FloatValue, so the result never aliases the argument; a StringUtils or
	 * String that fails to parse gives null.
	 */
	public static FloatValue fromObject(Object value) {
		if (value == null) {
			return null;
		} else if (value instanceof FloatValue) {
			return new FloatValue(((FloatValue) value).value);
		} else if (value instanceof Float) {
			return new FloatValue(((Float) value).floatValue());
		} else if (value instanceof Double) {
			return new FloatValue(((Double) value).floatValue());
		} else if (value instanceof IntValue) {
			return new FloatValue((float) ((IntValue) value).value);
		} else if (value instanceof Integer) {
			return new FloatValue(((Integer) value).floatValue());
		} else if (value instanceof StringUtils) {
			try {
				return new FloatValue(Float.parseFloat(((StringUtils) value).value));
			} catch (Exception e) {
			}
		}

		if (value instanceof String) {
			try {
				return new FloatValue(Float.parseFloat((String) value));
			} catch (Exception e) {
			}
		}

		return null;
	}

	public FloatValue() {
	}

	public FloatValue(double value) {
		this.value = (float) value;
	}

	public FloatValue(float value) {
		this.value = value;
	}

	public FloatValue(int value) {
		this.value = (float) value;
	}

	public FloatValue(FloatValue src) {
		if (src != null)
			this.value = src.value;
	}

	public FloatValue(Float src) {
		if (src != null)
			this.value = src.floatValue();
	}

	public FloatValue(Double src) {
		if (src != null)
			this.value = src.floatValue();
	}

	/**
	 * Drives both isEqualTo and toString, so overriding it changes equality tolerance and printed
	 * digits together.
	 */
	public int getPrecision() {
		return 2;
	}

	public boolean isEqualTo(float rhs) {
		return isEqual(this.value, rhs, getPrecision());
	}

	public boolean isEqualTo(Double rhs) {
		return rhs == null ? false : isEqual(this.value, rhs.floatValue(), getPrecision());
	}

	public boolean isEqualTo(FloatValue rhs) {
		return rhs == null ? false : isEqual(this.value, rhs.value, getPrecision());
	}

	public boolean isEqualTo(Float rhs) {
		return rhs == null ? false : isEqual(this.value, rhs.floatValue(), getPrecision());
	}

	public boolean isEqualTo(Integer rhs) {
		return rhs == null ? false : isEqual(this.value, rhs.floatValue(), getPrecision());
	}

	public boolean isEqualTo(IntValue rhs) {
		return rhs == null ? false : isEqual(this.value, rhs.value, getPrecision());
	}

	/**
	 * Empty or unparseable text is never equal, rather than throwing.
	 */
	public boolean isEqualTo(String rhs) {
		if (!TextUtils.isEmpty(rhs)) {
			try {
				return isEqual(this.value, Float.parseFloat(rhs), getPrecision());
			} catch (Exception e) {
			}
		}

		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (o instanceof FloatValue) {
			return isEqualTo((FloatValue) o);
		} else if (o instanceof Float) {
			return isEqualTo((Float) o);
		} else if (o instanceof Double) {
			return isEqualTo((Double) o);
		} else if (o instanceof IntValue) {
			return isEqualTo((IntValue) o);
		} else if (o instanceof Integer) {
			return isEqualTo((Integer) o);
		} else if (o instanceof StringUtils) {
			return isEqualTo(((StringUtils) o).value);
		} else if (o instanceof String) {
			return isEqualTo((String) o);
		}

		// Other types fall back to Object.equals, i.e. identity.
		return super.equals(o);
	}

	@Override
	public String toString() {
		// A value of 3.14159 with precision 2 prints as "3.14".
		return format(this.value, getPrecision());
	}

	public String formatDecimals(int digits) {
		return format(this.value, digits);
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(this.value);
	}
}
