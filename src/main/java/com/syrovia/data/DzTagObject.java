/*
 * Represents an XML element as a tree. Each node has a name, optional text and a children list in
 * which attributes are stored as Attribute nodes ahead of child elements. parse builds the tree
 * from an XmlPullParser by recursion, parseStream and parseFile wrap it for a stream or a file,
 * and write and toString serialize the tree back out. write relies on each node's type and on
 * attributes coming first in children. The lookup methods search only the direct children and
 * match names case-insensitively.
 */
package com.syrovia.data;

import android.text.TextUtils;
import android.util.Xml;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DzTagObject {
    /**
     * Attribute nodes carry one XML attribute, Property nodes are elements with only text, and
     * Container nodes hold child elements; a Container's text is not written.
     */
    public enum Type {
        Attribute,
        Property,
        Container,
    }

    public final String name;
    public String text = null;
    public Type type = Type.Property;

    /**
     * Null until the first attribute or child element is added; parse adds all attributes before
     * any element child.
     */
    public DzArrayList<DzTagObject> children = null;

    /**
     * Shared instance returned by getChildren when a node has no children.
     */
    protected static final DzArrayList<DzTagObject> emptyList = new DzArrayList<DzTagObject>();

    public DzTagObject(String name) {
        this.name = name;
    }

    public DzTagObject(String name, String value, Type type) {
        this.name = name;
        this.text = value;
        this.type = type;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Expects the parser at or before a START_TAG, and reads through that element's END_TAG,
     * leaving the parser on it. Returns null at end of document, on any event it does not handle,
     * or when a nested element fails.
     */
    public static DzTagObject parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
        if (!advanceTo(xpp, XmlPullParser.START_TAG)) {
            return null;
        }

        // Attributes are added first so that write can emit them before any element child.
        DzTagObject tagObject = new DzTagObject(xpp.getName());
        int count = xpp.getAttributeCount();
        if (count > 0) {
            tagObject.children = new DzArrayList<DzTagObject>();
            for (int i = 0; i < count; ++i) {
                String attributeName = xpp.getAttributeName(i);
                String attributeValue = xpp.getAttributeValue(i);
                tagObject.children.add(new DzTagObject(attributeName, attributeValue, Type.Attribute));
            }
        }

        // Comments right after the start tag are skipped before deciding whether the element is
        // empty or text-only.
        int event = xpp.next();
        while (event == XmlPullParser.COMMENT) {
            event = xpp.next();
        }

        switch (event) {
            // Example: <a/> or <a></a> reaches END_TAG at once and becomes a Property with text
            // "".
            case XmlPullParser.END_TAG:
                tagObject.text = "";
                return tagObject;

            // Example: <a>hi</a> gives TEXT then END_TAG and returns with text "hi". If an element
            // follows the text instead, the text is discarded and the loop below handles that
            // start tag.
            case XmlPullParser.TEXT:
                tagObject.text = xpp.getText();
                event = xpp.next();
                if (event == XmlPullParser.END_TAG) {
                    return tagObject;
                }
                tagObject.text = null;
                break;
        }

        // Text and comments between children are ignored. END_DOCUMENT also ends the element, so
        // truncated input returns what was read so far.
        for (;;) {
            switch (event) {
                case XmlPullParser.END_DOCUMENT:
                case XmlPullParser.END_TAG:
                    return tagObject;

                case XmlPullParser.START_TAG:
                    // The recursive call returns with the parser on the child's END_TAG, and the
                    // next() at the end of the loop moves past it. A failed child aborts the whole
                    // parse with null.
                    DzTagObject childTag = parse(xpp);
                    if (childTag == null) {
                        return null;
                    }
                    if (tagObject.children == null) {
                        tagObject.children = new DzArrayList<DzTagObject>();
                    }
                    tagObject.children.add(childTag);
                    // Falls through into the ignored cases, which just break to read the next
                    // event.
                    tagObject.type = Type.Container;

                case XmlPullParser.TEXT:
                case XmlPullParser.COMMENT:
                    break;

                default:
                    return null;
            }

            event = xpp.next();
        }
    }

    /**
     * The stream is not closed here; the caller keeps ownership of it.
     */
    public static DzTagObject parseStream(InputStream is) throws IOException, XmlPullParserException {
        if (is == null) {
            return null;
        }

        try {
            //使用自带的pull解析库
            XmlPullParser xpp = Xml.newPullParser();
            // 设置XmlPullParser的输入流
            xpp.setInput(is, "UTF-8");
            return parse(xpp);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static DzTagObject parseFile(String xmlFile) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(xmlFile)) {
            return null;
        }

        FileInputStream fis = null;
        try {
            //使用自带的pull解析库
            XmlPullParser xpp = Xml.newPullParser();
            // 设置XmlPullParser的输入流
            fis = new FileInputStream(xmlFile);
            xpp.setInput(fis, "UTF-8");
            return parse(xpp);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the file stream even when parse throws.
            if (fis != null) fis.close();
        }

        return null;
    }

    /**
     * With a non-null indent, each element goes on its own line, prefixed by indent and followed
     * by CRLF, and its children get four more spaces. With null, no whitespace is added. Example:
     * indent "" writes the root at column 0 and its children at four spaces.
     */
    public boolean write(XmlSerializer serializer, String indent) throws IOException {
        if (indent != null) {
            serializer.text(indent);
        }
        serializer.startTag(null, name);

        if (children != null) {
            for (DzTagObject child : children) {
                // Stops at the first non-attribute child, so an attribute placed after an element
                // child is not written as an attribute.
                if (!child.isAttribute()) {
                    break;
                }
                serializer.attribute(null, child.name, StringUtils.nullToEmpty(child.text));
            }
        }

        if (type == Type.Container) {
            if (indent != null) serializer.text("\r\n");
            String nextIndent = indent == null ? null : indent + "    ";
            // Attribute children were written above and are skipped here.
            for (DzTagObject child : children) {
                if (!child.isAttribute() && !child.write(serializer, nextIndent)) return false;
            }
            if (indent != null) serializer.text(indent);
        } else {
            // Property and Attribute nodes write their text, with null written as empty.
            serializer.text(StringUtils.nullToEmpty(text));
        }

        serializer.endTag(null, name);
        if (indent != null) serializer.text("\r\n");
        return true;
    }

    @Override
    public String toString() {
        String xml = null;
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(bs, "UTF-8");
            // Writes a standalone XML declaration and then the tree with no indentation.
            // IOException makes toString return null.
            serializer.startDocument("UTF-8", true);
            if (write(serializer, null)) {
                serializer.endDocument();
                xml = bs.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        }

        return xml;
    }

    /********************
     * for Xml Parser
     ********************/

    public boolean isAttribute() {
        return type == Type.Attribute;
    }

    public String getValue(String name) {
        return findValue(name, true);
    }

    /**
     * Only direct children are checked, by case-insensitive name. With onlyAttribute true, both
     * attribute and property children can match; with false, attribute children are skipped and
     * only property children match. Container children never match, and a null or empty name
     * returns null.
     */
    public String findValue(String name, boolean onlyAttribute) {
        if (children == null) {
            return null;
        }

        if (!TextUtils.isEmpty(name)) {
            for (DzTagObject child : children) {
                switch (child.type) {
                    case Attribute:
                        if (!onlyAttribute) continue;
                    case Property:
                        break;
                    default:
                        continue;
                }

                if (name.equalsIgnoreCase(child.name)) {
                    return child.text;
                }
            }
        }

        return null;
    }

    public String getContent() {
        // A non-empty Content attribute or property child overrides this node's own text.
        String ret = getValue("Content");
        return TextUtils.isEmpty(ret) ? text : ret;
    }

    public DzArrayList<DzTagObject> getChildren() {
        return children == null ? emptyList : children;
    }

    /**
     * Unlike findValue, this matches a child of any type, attributes included, and returns the
     * first match in children order.
     */
    public DzTagObject getChild(String name) {
        if (children == null) {
            return null;
        }

        if (!TextUtils.isEmpty(name)) {
            for (DzTagObject child : children) {
                if (name.equalsIgnoreCase(child.name)) {
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * Always returns a new list, which is empty when there is no match, no name or no children.
     */
    public DzArrayList<DzTagObject> getChildrenByName(String name) {
        DzArrayList<DzTagObject> nodes = new DzArrayList<DzTagObject>();

        if (children != null && !TextUtils.isEmpty(name)) {
            for (DzTagObject child : children) {
                if (name.equalsIgnoreCase(child.name)) {
                    nodes.add(child);
                }
            }
        }

        return nodes;
    }

    /**
     * Returns true at once, without advancing, if the parser is already on the wanted event.
     * Otherwise it reads forward and returns false on reaching the end of the document.
     */
    public static boolean advanceTo(XmlPullParser xpp, int event) throws IOException, XmlPullParserException {
        for (int start = xpp.getEventType(); start != event; start = xpp.next()) {
            if (start == XmlPullParser.END_DOCUMENT) {
                return false;
            }
        }

        return true;
    }
}
