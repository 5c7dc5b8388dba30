/*
 * Groups int helpers for zero-padded decimal text, hex text sized by magnitude, little-endian byte
 * joining and lenient parsing, plus a mutable int holder. parse accepts boxed ints, other holders,
 * StringUtils and strings with optional 0x or 0b prefixes, returning null on failure. Equality
 * against strings is done on decimal text.
 */
package com.syrovia.common;

import android.text.TextUtils;

/**
 * Integer value with parsing and hex formatting helpers.
 */

public class IntValue {
	/**
	 * For example toPaddedString(42, 5) gives "00042"; longer text is returned unpadded, never
	 * truncated.
	 */
	public static String toPaddedString(int value, int numberLeng) {
		String digitstring = Integer.toString(value);
		if (digitstring.length() < numberLeng) {
			String leadString = StringUtils.repeatChar('0', numberLeng - digitstring.length());
			return leadString + digitstring;
		} else
			return digitstring;
	}

	public static String toHexString(byte value) {
		return toHexString(value, false);
	}

	public static String toHexString(byte value, boolean upperCase) {
		return toHexString(value, upperCase, DzArrays.HexSeperator.None);
	}

	public static String toHexString(byte value, boolean upperCase, DzArrays.HexSeperator flag) {
		// The byte is widened unsigned first, so byte -1 prints as "ff" instead of eight digits.
		return toHexString(toUnsigned(value), upperCase, flag);
	}

	public static String toHexString(int value) {
		return toHexString(value, false);
	}

	public static String toHexString(int value, boolean upperCase) {
		return toHexString(value, upperCase, DzArrays.HexSeperator.None);
	}

	public static String toHexString(int value, boolean upperCase, DzArrays.HexSeperator flag) {
		String prefix = "";
		switch (flag) {
			case Space:
				prefix += " ";
				break;
			case WithOx:
				prefix += "0x";
				break;
			default:
				break;
		}

		// Width follows magnitude: 0..0xFF gives 2 digits, 0x100..0xFFFF gives 4, anything larger
		// or negative gives 8, so toHexString(0x1A2, true, WithOx) is "0x01A2" and -1 is
		// "ffffffff".
		if (value < 0x10000 && value >= 0) {
			if (value >= 0x100) {
				return String.format(prefix + "%04" + (upperCase ? "X" : "x"), value);
			} else {
				return String.format(prefix + "%02" + (upperCase ? "X" : "x"), value);
			}
		} else {
			return String.format(prefix + "%08" + (upperCase ? "X" : "x"), value);
		}
	}

	public static int toUnsigned(byte value) {
		return ((int) value) & 0xFF;
	}

	/**
	 * byte0 is the low byte and byte1 the high byte: combineBytes(0x34, 0x12) returns 0x1234.
	 */
	public static int combineBytes(byte byte0, byte byte1) {
		int value = 0;
		value |= toUnsigned(byte0) << 0;
		value |= toUnsigned(byte1) << 8;
		return value;
	}

	public static IntValue parse(Object value) {
		if (value == null) {
			return null;
		} else if (value instanceof Integer) {
			return new IntValue((Integer) value);
		} else if (value instanceof IntValue) {
			return new IntValue(((IntValue) value).value);
		}

		if (value instanceof StringUtils) {
			value = ((StringUtils) value).value;
		}

		if (value instanceof String) {
			String s = ((String) value).trim();
			if (!TextUtils.isEmpty(s)) {
				try {
					// The prefix test needs more than 2 characters, so a bare "0x" reaches
					// Integer.parseInt, fails, and returns null.
					if (s.length() > 2) {
						String prefix = s.substring(0, 2);
						if (prefix.compareToIgnoreCase("0x") == 0) {
							// Parsing as long lets full 32-bit patterns in: "0xFFFFFFFF" becomes
							// 4294967295, stored as -1 because the int cast keeps the low 32 bits.
							return new IntValue(Long.parseLong(s.substring(2), 16));
						}
						if (prefix.compareToIgnoreCase("0b") == 0) {
							return new IntValue(Long.parseLong(s.substring(2), 2));
						}
					}

					return new IntValue(Integer.parseInt(s));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	public int value;

	public IntValue() {
	}

	public IntValue(int value) {
		this.value = value;
	}

	public IntValue(long value) {
		this.value = (int) (value & 0xFFFFFFFF);
	}

	public boolean isEqualTo(Integer rhs) {
		return rhs != null && this.value == rhs;
	}

	/**
	 * The comparison is on decimal text, so "007" and "+7" are not equal to 7.
	 */
	public boolean isEqualTo(String rhs) {
		return !TextUtils.isEmpty(rhs) && this.toString().equals(rhs);
	}

	public boolean isEqualTo(IntValue rhs) {
		return rhs != null && this.value == rhs.value;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (o instanceof Integer) {
			return isEqualTo((Integer) o);
		} else if (o instanceof IntValue) {
			return isEqualTo((IntValue) o);
		} else if (o instanceof StringUtils) {
			return isEqualTo(((StringUtils) o).value);
		} else if (o instanceof String) {
			return isEqualTo((String) o);
		}

		return super.equals(o);
	}

	@Override
	public String toString() {
		return Integer.toString(this.value);
	}

	@Override
	public int hashCode() {
		return this.value;
	}
}
