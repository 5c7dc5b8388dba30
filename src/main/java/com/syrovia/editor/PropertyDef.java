/*
 * Describes one property: its owning class, canonical name, the upper-cased key that values are
 * stored under, a default, flag bits, and the converter used to parse and format values. Every
 * constructor funnels into the first, which registers the definition with EditorRegistry under
 * each name the key splits into, so aliases resolve to it. The as* methods convert a value and
 * fall back to the default, then to a zero value, when the value does not convert. Equality
 * accepts a name or another definition and consults the registry for aliases.
 */
package com.syrovia.editor;

import android.annotation.SuppressLint;

import com.syrovia.common.EnumUtils;
import com.syrovia.common.FloatValue;
import com.syrovia.common.IntValue;
import com.syrovia.common.StringUtils;
import com.syrovia.common.YesNoValue;

import java.util.ArrayList;

/**
 * Definition of a control property.
 */
@SuppressLint("DefaultLocale")
public class PropertyDef {

    public final Class<?> type;
    public final String name;
    /**
     * Upper-cased canonical name; PropertyContainer stores values under it.
     */
    public final String key;
    public final Object defaultValue;
    /**
     * Bits tested by hasFlag; bit 0x100 also selects the hex or constant-based enum converter in
     * the constructors.
     */
    public final int flags;
    public final ValueConverter converter;

    /**
     * A null converter becomes the pass-through one. The first unique name is canonical (empty
     * when there are none), and every name, including the first, is registered as pointing at this
     * definition.
     */
    public PropertyDef(Class<?> type, String key, Object dflt, int flags, ValueConverter conv) {
        this.type = type;
        this.defaultValue = dflt;
        this.flags = flags;
        this.converter = (conv == null) ? ValueConverter.OBJECT : conv;

        ArrayList<String> names = StringUtils.splitUnique(key);
        this.name = (names.size() > 0) ? names.get(0) : "";
        this.key = StringUtils.toUpper(this.name);

        for (String name : names) {
            EditorRegistry.registerProperty(name, this);
        }
    }

    public PropertyDef(Class<?> type, String name, String dflt, int flags) {
        this(type, name, dflt, flags, ValueConverter.STRING);
    }

    /**
     * Flag bit 0x100 selects hex formatting; otherwise plain integer conversion is used.
     */
    public PropertyDef(Class<?> type, String name, int dflt, int flags) {
        this(type, name, new IntValue(dflt), flags, ((flags & 0x100) != 0) ? ValueConverter.HEX
                : ValueConverter.INT);
    }

    public PropertyDef(Class<?> type, String name, float dflt, int flags) {
        this(type, name, new FloatValue(dflt), flags, ValueConverter.FLOAT);
    }

    public PropertyDef(Class<?> type, String name, double dflt, int flags) {
        this(type, name, new FloatValue(dflt), flags, ValueConverter.FLOAT);
    }

    public PropertyDef(Class<?> type, String name, boolean dflt, int flags) {
        this(type, name, new YesNoValue(dflt), flags, ValueConverter.BOOLEAN);
    }

    public PropertyDef(Class<?> type, String name, Object dflt, int flags) {
        this(type, name, dflt, flags, ValueConverter.OBJECT);
    }

    /**
     * With bit 0x100 the enum is parsed by constant with default formatting; without it, the enum
     * is formatted as its IntValued value or its ordinal.
     */
    public <T extends Enum<T>> PropertyDef(Class<?> type, String name, T[] values, T dflt, int flags) {
        this(type, name, dflt, flags, ((flags & 0x100) != 0) ? new ValueConverter.EnumConverter<T>(values)
             : new ValueConverter.EnumIndexConverter<T>(values));
    }

    /**
     * The copy's canonical name is passed as the key, so only that name is registered for the new
     * definition, not the copy's aliases.
     */
    public PropertyDef(Class<?> type, int flags, PropertyDef copy) {
        this(type, copy.name, copy.defaultValue, flags, copy.converter);
    }

    public PropertyDef(Class<?> type, PropertyDef copy, float dflt) {
        this(type, copy.name, new FloatValue(dflt), copy.flags, copy.converter);
    }

    public PropertyDef(Class<?> type, PropertyDef copy, double dflt) {
        this(type, copy.name, new FloatValue(dflt), copy.flags, copy.converter);
    }

    public PropertyDef(Class<?> type, PropertyDef copy, boolean dflt) {
        this(type, copy.name, new YesNoValue(dflt), copy.flags, copy.converter);
    }

    public PropertyDef(Class<?> type, PropertyDef copy, String dflt) {
        this(type, copy.name, dflt, copy.flags, copy.converter);
    }

    public <T extends Enum<T>> PropertyDef(Class<?> type, PropertyDef copy, T dflt) {
        this(type, copy.name, dflt, copy.flags, copy.converter);
    }

    /**
     * These take a new name while keeping the copy's flags and converter.
     */
    public PropertyDef(Class<?> type, PropertyDef copy, String name, int dflt) {
        this(type, name, new IntValue(dflt), copy.flags, copy.converter);
    }

    public PropertyDef(Class<?> type, PropertyDef copy, String name, double dflt) {
        this(type, name, new FloatValue(dflt), copy.flags, copy.converter);
    }

    /**
     * Tries the value, then the default, then 0; for example, a value IntValue.parse rejects, with
     * a default of IntValue(5), gives 5.
     */
    public int asInt(Object value) {
        IntValue intValue = IntValue.parse(value);
        if (intValue != null) return intValue.value;

        intValue = IntValue.parse(defaultValue);
        return (intValue != null) ? intValue.value : 0;
    }

    public float asFloat(Object value) {
        FloatValue floatValue = FloatValue.fromObject(value);
        if (floatValue != null) return floatValue.value;

        floatValue = FloatValue.fromObject(defaultValue);
        return (floatValue != null) ? floatValue.value : 0.0f;
    }

    public String asString(Object value) {
        // A null value, or a format result of null, falls back to formatting the default; a null
        // default gives null.
        String strValue = value == null ? null : converter.format(value);
        return (strValue != null) ? strValue : defaultValue == null ? null : converter.format(defaultValue);
    }

    public boolean asBoolean(Object value) {
        YesNoValue yesNoValue = YesNoValue.fromObject(value);
        if (yesNoValue != null) return yesNoValue.value;

        yesNoValue = YesNoValue.fromObject(defaultValue);
        return (yesNoValue != null) ? yesNoValue.value : false;
    }

    public <T extends Enum<T>> T asEnum(T[] values, Object value) {
        T enumValue = EnumUtils.parseEnumArray(values, value);
        // An unmatched value falls back to parsing the default, which may still give null.
        return (enumValue == null) ? EnumUtils.parseEnumArray(values, defaultValue) : enumValue;
    }

    public <T extends Enum<T>> T asEnum(Class<T> enumClass, Object value) {
        T enumValue = EnumUtils.parseEnum(enumClass, value);
        return (enumValue == null) ? EnumUtils.parseEnum(enumClass, defaultValue) : enumValue;
    }

    @Override
    public String toString() {
        // For example, name "Width", a type with simple name "Panel" and flags 256 give
        // "Width(Panel, 0x00000100)".
        return String.format("%s(%s, 0x%08X)", name, type.getSimpleName(), flags);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * Matches the key ignoring case, or any alias that the registry resolves to this exact
     * definition for its type.
     */
    public boolean matchesName(String name) {
        return StringUtils.equalsIgnoreCase(this.key, name) || (EditorRegistry.findProperty(type, name) == this);
    }

    /**
     * An equal key means a match, and two definitions of one type with different keys never match.
     * Across types they match when one type's registry lookup of the other's key returns its own
     * definition, as with an alias name.
     */
    public boolean sameAs(PropertyDef other) {
        if (this == other) return true;
        if (other == null) return false;
        if (StringUtils.equalsNullSafe(key, other.key)) return true;
        if (type == other.type) return false;
        if ((EditorRegistry.findProperty(type, other.key) == this)
                || (EditorRegistry.findProperty(other.type, key) == other)) return true;
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        if (o instanceof String) return matchesName((String) o);
        if (o instanceof PropertyDef) return sameAs((PropertyDef) o);

        return false;
    }

    public boolean hasFlag(int mask) {
        return (this.flags & mask) != 0;
    }

    /**
     * Each query is true when any bit of its mask is set; isSaved, for instance, holds when either
     * bit of 4098 is on.
     */
    public boolean isWritable() {
        return hasFlag(3);
    }

    public boolean isSaved() {
        return hasFlag(4098);
    }

    public boolean isPrivate() {
        return hasFlag(32);
    }

    public boolean isAttribute() {
        return hasFlag(8192);
    }

    public boolean isNested() {
        return hasFlag(4096);
    }

}
