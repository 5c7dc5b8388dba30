/*
 * Converts property values between stored form and text: parse turns input, usually loaded text,
 * into the stored type, and format renders a value for writing. Shared instances cover integers,
 * hex integers, floats, strings, booleans and pass-through objects; enum converters are built per
 * constant list. A null from parse means the input was not accepted, and
 * PropertyContainer.setValue then keeps the raw input.
 */
package com.syrovia.editor;

import com.syrovia.common.DzArrays;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.FloatValue;
import com.syrovia.common.IntValue;
import com.syrovia.common.YesNoValue;

/**
 * Converts values from storage representation.
 */
public abstract class ValueConverter {

    /**
     * Default rendering is toString; null stays null.
     */
    public String format(Object value) {
        return value == null ? null : value.toString();
    }

    public abstract Object parse(Object value);

    public static final IntConverter INT = new IntConverter();
    /**
     * Declared as an IntConverter, so hex values parse the same way as plain integers and differ
     * only in formatting.
     */
    public static final IntConverter HEX = new HexConverter();
    public static final FloatConverter FLOAT = new FloatConverter();
    public static final StringConverter STRING = new StringConverter();
    public static final BooleanConverter BOOLEAN = new BooleanConverter();
    public static final PassthroughConverter OBJECT = new PassthroughConverter();

    public static class PassthroughConverter extends ValueConverter {
        @Override
        public Object parse(Object value) {
            return value;
        }
    }

    public static class IntConverter extends ValueConverter {
        @Override
        public Object parse(Object value) {
            return IntValue.parse(value);
        }
    }

    public static class HexConverter extends IntConverter {
        @Override
        public String format(Object value) {
            IntValue intValue = IntValue.parse(value);
            // Values that are not integers fall back to toString.
            return intValue != null ? IntValue.toHexString(intValue.value, true, DzArrays.HexSeperator.WithOx)
                    : super.format(value);
        }
    }

    public static class FloatConverter extends ValueConverter {
        @Override
        public Object parse(Object value) {
            return FloatValue.fromObject(value);
        }

        @Override
        public String format(Object value) {
            FloatValue floatValue = FloatValue.fromObject(value);
            // Floats are written with three decimals; anything else uses toString.
            return floatValue != null ? floatValue.formatDecimals(3) : super.format(value);
        }
    }

    public static class StringConverter extends ValueConverter {
        @Override
        public Object parse(Object value) {
            // Any non-null input is stored as its toString text.
            return value == null ? null : value.toString();
        }
    }

    public static class BooleanConverter extends ValueConverter {
        @Override
        public Object parse(Object value) {
            return YesNoValue.fromObject(value);
        }

        @Override
        public String format(Object value) {
            YesNoValue yesNoValue = YesNoValue.fromObject(value);
            return yesNoValue != null ? yesNoValue.toString() : super.format(value);
        }
    }

    public static class EnumConverter<T extends Enum<T>> extends ValueConverter {
        protected final T[] values;
        protected final Class<T> enumClass;

        public EnumConverter(T[] list) {
            values = list;
            // The class comes from the first constant only; a null or empty list leaves it null.
            enumClass = (list == null) || (list.length <= 0) ? null : list[0].getDeclaringClass();
        }

        @Override
        public Object parse(Object value) {
            // The constant array is preferred; the class path is used only when the array is null.
            return (values != null) ? EnumUtils.parseEnumArray(values, value) : EnumUtils.parseEnum(enumClass, value);
        }
    }

    public static class EnumIndexConverter<T extends Enum<T>> extends EnumConverter<T> {
        public EnumIndexConverter(T[] list) {
            super(list);
        }

        /**
         * For example, a constant with ordinal 2 that is not IntValued formats as "2"; unmatched
         * values use toString.
         */
        @Override
        public String format(Object value) {
            Enum<T> enumValue = EnumUtils.parseEnumArray(values, value);

            return enumValue == null ? super.format(value) : (enumValue instanceof EnumUtils.IntValued) ? Integer
                    .toString(((EnumUtils.IntValued) enumValue).getValue()) : Integer.toString(enumValue.ordinal());
        }
    }

}
