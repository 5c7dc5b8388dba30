/*
 * Reads and writes XmlPersistable objects as XML using the platform's pull parser and serializer.
 * Loading parses the document into a DzTagObject tree, asks EditorRegistry to create an object
 * from the root tag name, then calls applyDefaults, loadTags and onPostLoad in that order. Writing
 * asks the object for its properties once and hands that same list to writeStartTag, writeChildren
 * and writeEndTag. Indentation and CRLF breaks are added only when an indent string is given. A
 * missing file gives a null or false result.
 */
package com.syrovia.editor;

import android.text.TextUtils;
import android.util.Xml;

import com.syrovia.common.Logger2;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DzTagObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Helper to serialize objects to XML.
 */
public abstract class XmlHelper {
    public static final Logger2 LOG = EditorRegistry.log;

    /**
     * createObject calls the load methods in declared order; writeObject calls the three write
     * methods as start, children, end with one property list.
     */
    public static interface XmlPersistable {

        public Iterable<PropertyDef> getProperties();

        public void applyDefaults(boolean isTemplate);

        public void loadTags(Iterable<DzTagObject> tags);

        public void onPostLoad(boolean isTemplate);

        public void writeStartTag(XmlSerializer s, String name, Iterable<PropertyDef> properties) throws IOException;

        public void writeChildren(XmlSerializer s, String indentText, Iterable<PropertyDef> properties) throws IOException;

        public void writeEndTag(XmlSerializer s, String name, Iterable<PropertyDef> properties) throws IOException;

    }

    public static interface ObjectFactory {

        public String getTypeName();

        public Object create(CreatorContext context);

    }

    /**
     * Context handed to object factories.
     */
    public static interface CreatorContext {
    }

    public static XmlPersistable parseObject(XmlPullParser parser, CreatorContext context) throws IOException,
            XmlPullParserException {
        return createObject(DzTagObject.parse(parser), context);
    }

    public static XmlPersistable createObject(DzTagObject tag, CreatorContext context) {
        if (tag == null) return null;

        // The tag name selects the factory; when there is no result, or the result is not
        // persistable, null is returned.
        Object obj = EditorRegistry.createObject(context, tag.name);
        if (!(obj instanceof XmlPersistable)) return null;

        XmlPersistable created = (XmlPersistable) obj;

        // Defaults come first so the tag values loaded next can override them; PropertyContainer
        // treats true as a signal to skip copying defaults.
        created.applyDefaults(true);

        created.loadTags(tag.children);

        created.onPostLoad(true);

        return created;
    }

    public static XmlPersistable loadFile(String filePath, CreatorContext context) throws IOException,
            XmlPullParserException {
        // An empty path gives null without opening anything.
        if (TextUtils.isEmpty(filePath)) return null;

        FileInputStream in = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The stream is closed once parsing ends.
            in = new FileInputStream(filePath);
            parser.setInput(in, "UTF-8");
            return parseObject(parser, context);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) in.close();
        }
    }

    /**
     * A null indent writes compact XML. Children get the indent plus four spaces, so "" at the
     * root gives "    " for its children and "        " for theirs.
     */
    public static boolean writeObject(XmlPersistable obj, XmlSerializer s, String tagName, String indentText) throws IOException {
        if (obj == null) return false;

        Iterable<PropertyDef> properties = obj.getProperties();

        if (indentText != null) s.text(indentText);
        obj.writeStartTag(s, tagName, properties);
        if (indentText != null) s.text("\r\n");

        obj.writeChildren(s, indentText == null ? null : indentText + "    ", properties);

        if (indentText != null) s.text(indentText);
        obj.writeEndTag(s, tagName, properties);
        if (indentText != null) s.text("\r\n");

        return true;
    }

    public static boolean writeObject(XmlPersistable obj, XmlSerializer s, String indentText) throws IOException {
        if (obj == null) return false;

        // The tag name is the descriptor's default name; objects with no registered creator are
        // logged and not written.
        EditorRegistry.ControlDescriptor control = EditorRegistry.getClassCreator(obj.getClass());
        if (control == null) {
            LOG.error("Serialize object without class creator info: " + obj.toString());
            return false;
        }

        return writeObject(obj, s, control.defaultName, indentText);
    }

    public static boolean saveObject(XmlPersistable obj, String filePath) throws IOException {
        if (obj == null) return false;

        EditorRegistry.ControlDescriptor control = EditorRegistry.getClassCreator(obj.getClass());
        if (control == null) {
            LOG.error("Serialize object without class creator info: " + obj.toString());
            return false;
        }

        return saveObjectFile(obj, filePath, control.defaultName);
    }

    /**
     * Writes the XML declaration with standalone true, a CRLF, then the root at indent "", so its
     * children start four spaces in. A file that cannot be opened gives false.
     */
    public static boolean saveObjectFile(XmlPersistable obj, String filePath, String tagName) throws IOException {
        if (TextUtils.isEmpty(filePath)) return false;

        FileOutputStream out = null;
        try {
            XmlSerializer s = Xml.newSerializer();

            // The output stream is closed once writing ends.
            out = new FileOutputStream(filePath);
            s.setOutput(out, "UTF-8");

            s.startDocument("UTF-8", true);
            s.text("\r\n");

            // A refused object returns false before endDocument is written.
            if (!writeObject(obj, s, tagName, "")) return false;
            s.endDocument();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) out.close();
        }
    }

    /**
     * Only the leading run of attribute tags is written: the loop stops at the first item that is
     * not a DzTagObject or is an element tag, so attributes after that point are dropped. The
     * element is left open for the caller's children and writeEndTag.
     */
    public static void writeStartTag(XmlSerializer s, String tagName, Iterable<?> tags, String indentText) throws IOException {
        if (indentText != null) s.text(indentText);

        s.startTag(null, tagName);

        if (tags != null) {
            for (Object tagObj : tags) {
                if (!(tagObj instanceof DzTagObject)) break;

                DzTagObject tag = (DzTagObject) tagObj;
                if (tag.isAttribute()) {
                    s.attribute(null, tag.name, StringUtils.nullToEmpty(tag.text));
                } else {
                    break;
                }
            }
        }

        if (indentText != null) s.text("\r\n");
    }

    /**
     * A null value is written as empty element text.
     */
    public static void writeTextElement(XmlSerializer s, String name, String value, String indentText) throws IOException {
        if (indentText != null) s.text(indentText);

        s.startTag(null, name);
        s.text(StringUtils.nullToEmpty(value));
        s.endTag(null, name);

        if (indentText != null) s.text("\r\n");
    }

    public static void writeEndTag(XmlSerializer s, String tagName, String indentText) throws IOException {
        if (indentText != null) s.text(indentText);

        s.endTag(null, tagName);

        if (indentText != null) s.text("\r\n");
    }

}
