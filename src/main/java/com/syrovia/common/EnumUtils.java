/*
 * Converts loose values (enums, names, digit strings) into enum constants, returning a caller
 * default when nothing matches instead of throwing; parseEnum looks constants up by exact name,
 * while parseEnumArray also accepts numbers as array indexes or as IntValued codes.
 */
package com.syrovia.common;

import android.text.TextUtils;

public class EnumUtils {
	/*
	 * The Enum Class which contain an integer value.
	 */
	public interface IntValued {
		/**
		 * parseEnumArray matches digit strings against this code instead of the constant's
		 * position.
		 */
		int getValue();
	}

	public static <T extends Enum<T>> T parseEnum(Class<T> cls, Object value) {
		return parseEnum(cls, value, null);
	}

	public static <T extends Enum<T>> T parseEnum(Class<T> cls, Object value, T defaultValue) {
		if (value != null) {
			// Any Enum argument is returned directly; the erased cast does not check that it
			// belongs to cls.
			if (value instanceof Enum<?>) {
				try {
					return (T) value;
				} catch (Throwable e) {
				}
			}

			String s = value.toString().trim();
			// Digit-only strings give the default here; Enum.valueOf needs the exact,
			// case-sensitive name.
			if (!TextUtils.isEmpty(s) && !TextUtils.isDigitsOnly(s) && cls != null) {
				try {
					return Enum.valueOf(cls, s);
				} catch (Exception e) {
				}
			}
		}

		return defaultValue;
	}

	public static <T extends Enum<T>> T parseEnumArray(T[] enums, Object value) {
		return parseEnumArray(enums, value, null);
	}

	public static <T extends Enum<T>> T parseEnumArray(T[] enums, Object value, T defaultValue) {
		if (value != null && enums != null && enums.length > 0) {
			if (value instanceof Enum<?>) {
				try {
					return (T) value;
				} catch (Throwable e) {
				}
			}

			String s = value.toString().trim();
			if (!TextUtils.isEmpty(s)) {
				// A leading minus sign makes the string non-digit, so "-1" is searched as a name;
				// a number too large for int makes parseInt throw, which yields the default.
				if (TextUtils.isDigitsOnly(s)) {
					// If s is a digital String, get the index of the enum or the value of the IntValued.
					try {
						int i = Integer.parseInt(s);
						// Only the first constant is tested, so IntValued lookup applies to the
						// whole array or to none of it; for {A, B, C} without IntValued, "1"
						// returns B.
						if (enums[0] instanceof IntValued) {
							for (T e : enums) {
								if (i == ((IntValued) e).getValue()) {
									return e;
								}
							}
						} else if (i >= 0 && i < enums.length) {
							return enums[i];
						}
					} catch (Exception e) {
					}
				} else {
					for (T t : enums) {
						if (t.name().compareToIgnoreCase(s) == 0) {
							return t;
						}
					}
				}
			}
		}

		return defaultValue;
	}
}
