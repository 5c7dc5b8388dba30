/*
 * Holds a control's property values in a map keyed by upper-cased property key, plus a list of tag
 * objects that match no registered property, and moves both to and from XML. Reads fall back from
 * a stored value to the registered definition's default, and the typed getters convert through
 * PropertyDef. Writes through a registered definition parse the value and notify change listeners
 * only when the value actually differs. Loading runs applyDefaults, loadTags, then onPostLoad.
 * Saving runs writeStartTag, writeChildren, then writeEndTag, so tags read in without a matching
 * property are written back out.
 */
package com.syrovia.editor;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.IntValue;
import com.syrovia.common.StringUtils;
import com.syrovia.common.YesNoValue;
import com.syrovia.data.DzTagObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

/**
 * Container for properties, values, and tags.
 */
@SuppressLint("DefaultLocale")
public class PropertyContainer implements DzProvider.GroupListenable, XmlHelper.XmlPersistable {

    /**
     * Shared empty result that getTagObjects returns while tagObjects is null, so callers can
     * iterate without a null check.
     */
    protected static final Iterable<DzTagObject> EMPTY_TAGS = new ArrayList<DzTagObject>();
    /**
     * Keys are upper-cased: string paths go through StringUtils.toUpper and PropertyDef.key is
     * built upper-cased, so "width" and "WIDTH" reach the same entry.
     */
    protected final HashMap<String, Object> values = new HashMap<String, Object>(15);
    /**
     * Stays null until the first tag is added, and is set back to null when removeTagObject
     * empties it.
     */
    protected ArrayList<DzTagObject> tagObjects = null;

    protected final DzProvider.GroupNotifier listeners = new DzProvider.GroupNotifier();

    /**
     * Links this class to the factory that builds a bare container; getCreatorInfo returns it.
     */
    protected static final EditorRegistry.ControlDescriptor creator = new EditorRegistry.ControlDescriptor(
            PropertyContainer.class, new PropertyContainerFactory());

    /**
     * Copies through setValue(String, Object), so registered keys are parsed and raise change
     * events, while unregistered keys are stored silently. Source tags are appended after any tags
     * this object already holds.
     */
    public void copyFrom(PropertyContainer source) {
        for (String key : source.values.keySet()) {
            this.setValue(key, source.getValue(key));
        }

        if (source.tagObjects == null) return;

        for (DzTagObject t : source.tagObjects) {
            this.addTagObject(t);
        }
    }

    @Override
    public Iterable<PropertyDef> getProperties() {
        // The registry receives both this runtime class and the keys that currently hold stored
        // values.
        return EditorRegistry.getPropertyList(getClass(), values.keySet());
    }

    public PropertyDef findProperty(PropertyDef prop) {
        return prop == null ? null : this.findProperty(prop.key);
    }

    public PropertyDef findProperty(String key) {
        return EditorRegistry.findProperty(getClass(), key);
    }

    /**
     * Swaps the given definition for the one registered under the same key for this runtime class,
     * so a subclass's definition, with its own default or converter, takes precedence. The given
     * definition is kept when nothing is registered.
     */
    protected PropertyDef resolveProperty(PropertyDef prop) {
        if (prop == null) return null;

        PropertyDef def = this.findProperty(prop.key);
        return def != null ? def : prop;
    }

    /**
     * True when a value is stored or the class defines the property; a null prop gives false on
     * both checks.
     */
    public boolean isDefined(PropertyDef prop) {
        return hasStoredValue(prop) || this.findProperty(prop) != null;
    }

    public boolean containsProperty(String key) {
        return hasStoredValue(key) || findProperty(key) != null;
    }

    public boolean hasStoredValue(PropertyDef prop) {
        return prop == null ? false : hasStoredValue(prop.key);
    }

    public boolean hasStoredValue(String key) {
        return values.containsKey(StringUtils.toUpper(key));
    }

    /**
     * prop.key is already upper-cased, so it is looked up directly. When nothing is stored, the
     * default comes from the resolved definition rather than from the one passed in.
     */
    public Object getValue(PropertyDef prop) {
        if (prop == null) return null;

        if (values.containsKey(prop.key)) return values.get(prop.key);

        return resolveProperty(prop).defaultValue;
    }

    /**
     * An unknown key with no stored value yields null.
     */
    public Object getValue(String key) {
        key = StringUtils.toUpper(key);

        if (values.containsKey(key)) return values.get(key);

        PropertyDef prop = this.findProperty(key);
        return prop == null ? null : prop.defaultValue;
    }

    /**
     * Each typed getter converts with the resolved definition. The as* methods fall back to that
     * definition's default and then to a zero value when the stored value does not convert. A null
     * prop gives 0, false or null.
     */
    public int getInt(PropertyDef prop) {
        prop = resolveProperty(prop);
        return prop == null ? 0 : prop.asInt(getValue(prop));
    }

    public float getFloat(PropertyDef prop) {
        prop = resolveProperty(prop);
        return prop == null ? 0 : prop.asFloat(getValue(prop));
    }

    public String getString(PropertyDef prop) {
        prop = resolveProperty(prop);
        return prop == null ? null : prop.asString(getValue(prop));
    }

    public boolean getBoolean(PropertyDef prop) {
        prop = resolveProperty(prop);
        return prop == null ? false : prop.asBoolean(getValue(prop));
    }

    public <T extends Enum<T>> T getEnum(T[] list, PropertyDef prop) {
        prop = resolveProperty(prop);
        return prop == null ? null : prop.asEnum(list, getValue(prop));
    }

    public <T extends Enum<T>> T getEnum(Class<T> type, PropertyDef prop) {
        prop = resolveProperty(prop);
        return prop == null ? null : prop.asEnum(type, getValue(prop));
    }

    /**
     * Returns true only when the stored value changes. A null parse result leaves the raw input in
     * place. The new value is compared with the stored one, or with the default when nothing is
     * stored, so assigning the default to an unset property stores nothing and raises no event.
     */
    public boolean setValue(PropertyDef prop, Object value) {
        if (prop == null) return false;

        prop = resolveProperty(prop);

        if (value != null) {
            Object parsedValue = prop.converter.parse(value);
            if (parsedValue != null) value = parsedValue;
        }

        Object oldValue;
        if (values.containsKey(prop.key)) {
            oldValue = values.get(prop.key);
        } else {
            oldValue = prop.defaultValue;
        }

        // A null old value equals only a null new value; otherwise equals decides.
        if (oldValue == null) {
            if (value == null) return false;
        } else if (oldValue.equals(value)) {
            return false;
        }

        values.put(prop.key, value);
        notifyChanged(prop, oldValue, value, DzProvider.ChangedType.Set);
        return true;
    }

    /**
     * Registered keys take the typed path. Other keys are stored raw, with no parsing and no
     * listener notification.
     */
    public boolean setValue(String key, Object value) {
        PropertyDef prop = this.findProperty(key);

        if (prop != null) return this.setValue(prop, value);

        if (TextUtils.isEmpty(key)) return false;

        key = StringUtils.toUpper(key);

        Object oldValue = null;

        if (values.containsKey(key)) oldValue = values.get(key);

        // With no stored entry, setting null returns false, while any non-null value is stored.
        if (oldValue == null ? value == null : oldValue.equals(value)) return false;

        values.put(key, value);

        return true;
    }

    /**
     * These overloads wrap primitives in the common value types, which then still pass through the
     * definition's converter in setValue.
     */
    public boolean setValue(PropertyDef prop, int value) {
        return setValue(prop, new IntValue(value));
    }

    public boolean setValue(PropertyDef prop, float value) {
        return setValue(prop, new FloatValue(value));
    }

    public boolean setStringValue(PropertyDef prop, String value) {
        return setValue(prop, (Object) value);
    }

    public boolean setValue(PropertyDef prop, boolean value) {
        return setValue(prop, new YesNoValue(value));
    }

    public boolean removeValue(PropertyDef prop) {
        return prop == null ? false : this.removeValue(prop.key);
    }

    /**
     * Returns false for an empty key or one with nothing stored. Listeners receive a Clear event
     * with a null new value only when the key has a registered definition.
     */
    public boolean removeValue(String key) {
        if (TextUtils.isEmpty(key)) return false;

        key = StringUtils.toUpper(key);
        if (!values.containsKey(key)) return false;

        PropertyDef prop = this.findProperty(key);

        Object oldValue = values.get(key);
        values.remove(key);

        if (prop != null) notifyChanged(prop, oldValue, null, DzProvider.ChangedType.Clear);

        return true;
    }

    /**
     * Nameless tags are rejected; duplicate names are allowed and appended.
     */
    public boolean addTagObject(DzTagObject tag) {
        if (tag == null || TextUtils.isEmpty(tag.name)) return false;

        if (tagObjects == null) tagObjects = new ArrayList<DzTagObject>();

        tagObjects.add(tag);
        return true;
    }

    /**
     * Reading a tag value also removes that tag, so a second call with the same name returns the
     * next match or null.
     */
    public String getTagValue(String key) {
        DzTagObject tag = removeTagObject(key);
        return tag == null ? null : tag.text;
    }

    public DzTagObject removeTagObject(String key) {

        if (this.tagObjects == null) return null;

        // Scans from the end, so the most recently added tag whose name matches, ignoring case, is
        // the one taken.
        for (int i = this.tagObjects.size() - 1; i >= 0; i--) {
            DzTagObject tag = this.tagObjects.get(i);

            if (StringUtils.equalsIgnoreCase(tag.name, key)) {
                this.tagObjects.remove(i);

                if (this.tagObjects.isEmpty()) this.tagObjects = null;

                return tag;
            }
        }

        return null;
    }

    public Iterable<DzTagObject> getTagObjects() {
        return this.tagObjects == null ? EMPTY_TAGS : this.tagObjects;
    }

    @Override
    public void addListener(Listener.ChangeListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void removeListener(Listener.ChangeListener listener) {
        listeners.removeListener(listener);
    }

    /**
     * Skips building the event when nobody is listening.
     */
    protected void notifyChanged(PropertyDef prop, Object oldValue, Object newValue, DzProvider.ChangedType type) {
        if (!listeners.hasListeners()) return;

        DzProvider.ControlEvent ev = new DzProvider.ControlEvent(this, prop, oldValue, newValue, type);

        listeners.notifyChange(ev);
    }

    public EditorRegistry.ControlDescriptor getCreatorInfo() {
        return creator;
    }

    /**
     * Hook that loadTags calls for tags not applied as properties; the base version keeps them in
     * the tag list.
     */
    public void storeTag(DzTagObject tag) {
        addTagObject(tag);
    }

    /**
     * For objects built in code rather than loaded: copies the registered defaults, then runs the
     * post-load hook with the non-template flag.
     */
    public void initialize() {
        this.applyDefaults(false);
        this.onPostLoad(false);
    }

    @Override
    public void onPostLoad(boolean isTemplate) {
    }

    @Override
    public void applyDefaults(boolean isDefinition) {
        // XmlHelper.createObject passes true, so loaded objects get values only from their tags
        // and never have registry defaults copied over them.
        if (isDefinition) return;

        PropertyContainer defaultValues = EditorRegistry.getDefaultObject(getClass());

        if (defaultValues != null) copyFrom(defaultValues);
    }

    @Override
    public void loadTags(Iterable<DzTagObject> tags) {
        if (tags == null) return;

        Class<?> controlClass = getClass();

        for (DzTagObject tag : tags) {
            // Container-type tags are kept whole, whatever their name.
            if (tag.type == DzTagObject.Type.Container) {
                storeTag(tag);
                continue;
            }

            // The lookup uses the runtime class, so subclass definitions apply. Names without a
            // definition are kept so they can be written back.
            PropertyDef prop = EditorRegistry.findProperty(controlClass, tag.name);
            if (prop == null) {
                storeTag(tag);
            } else {
                loadValue(prop, tag.text);
            }
        }
    }

    /**
     * Applies a value read from a tag while loading.
     */
    public void loadValue(PropertyDef prop, String value) {
        // The base version sends the text through setValue, so the definition's converter parses
        // it.
        setValue(prop, (Object) value);
    }

    public void writeAttribute(XmlSerializer s, PropertyDef prop) throws IOException {
        // A null string is written as an empty attribute.
        s.attribute(null, prop.name, StringUtils.nullToEmpty(getString(prop)));
    }

    public void writeTagAttribute(XmlSerializer s, DzTagObject tag) throws IOException {
        s.attribute(null, tag.name, StringUtils.nullToEmpty(tag.text));
    }

    public void writeTextProperty(XmlSerializer s, PropertyDef prop, String indentText) throws IOException {
        XmlHelper.writeTextElement(s, prop.name, getString(prop), indentText);
    }

    @Override
    public void writeStartTag(XmlSerializer s, String name, Iterable<PropertyDef> properties) throws IOException {
        s.startTag(null, name);

        // Attribute-flagged properties go on the start tag, provided shouldSerialize allows them.
        for (PropertyDef prop : properties) {
            if (prop.isAttribute() && shouldSerialize(prop)) writeAttribute(s, prop);
        }

        for (DzTagObject tag : getTagObjects()) {
            // Leftover attribute tags are also written, skipping any whose name is now a stored
            // value or defined property, so no name appears twice.
            if (tag.isAttribute() && !containsProperty(tag.name)) writeTagAttribute(s, tag);
        }
    }

    @Override
    public void writeChildren(XmlSerializer s, String indentText, Iterable<PropertyDef> properties) throws IOException {
        // Element-type properties are written as text children first, followed by the leftover
        // element tags.
        for (PropertyDef prop : properties) {
            if (!prop.isAttribute() && shouldSerialize(prop)) writeTextProperty(s, prop, indentText);
        }

        writeElements(s, indentText);
    }

    protected void writeElements(XmlSerializer s, String indentText) throws IOException {
        for (DzTagObject tag : getTagObjects()) {
            if (!tag.isAttribute() && !containsProperty(tag.name)) tag.write(s, indentText);
        }
    }

    @Override
    public void writeEndTag(XmlSerializer s, String name, Iterable<PropertyDef> properties) throws IOException {
        s.endTag(null, name);
    }

    /**
     * Override hook for skipping properties; the base version writes every property.
     */
    protected boolean shouldSerialize(PropertyDef prop) {
        return true;
    }

}
