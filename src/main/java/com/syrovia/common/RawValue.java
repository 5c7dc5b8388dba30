package com.syrovia.common;

/**
 * Text kept as read, before conversion to a typed value.
 */
public class RawValue {
	/**
	 * Public and mutable, so readers fill it in place.
	 */
	public String value;
}
