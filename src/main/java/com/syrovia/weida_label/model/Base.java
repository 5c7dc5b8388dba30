/*
 * Provides a FastJson-mapped base for the model classes, covering JSON output through toString,
 * parsing with a post-parse check, shallow cloning, and reflective copying of annotated fields
 * into a string map. The static parse(String, Class) deserializes the JSON, then calls the
 * instance parse() hook, and returns null when the hook rejects the object or anything throws. The
 * nested CBase adds a comparison contract whose result says whether content, version, both or
 * neither differ, and its union helpers build or merge such results.
 */
package com.syrovia.weida_label.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 适用于FastJson的对象映射基类
 */
public abstract class Base implements Cloneable {

    /**
     * 复制此对象，注意只复制基本数据
     * @return  返回复制后的对象
     */
    @Override
    public Base clone() {
        try {
            // super.clone() copies fields shallowly, so reference fields such as nested model
            // objects stay shared with the original. A subclass holding mutable members must clone
            // them itself, as LoginStatus does. Any failure is printed and turned into null, so
            // callers must null-check the result.
            return (Base) super.clone();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Pretty-printed JSON; use toString(false) for the compact single-line form.
        return JSON.toJSONString(this, true);
    }

    public String toString(boolean prettyFormat) {
        return JSON.toJSONString(this, prettyFormat);
    }

    /**
     * 子类重载来实现解析之后的检查操作，返回true正常，返回false解析取消失败
     * @return    返回解析成功与否
     */
    protected boolean parse() {
        return true;
    }

    /**
     * 序列化相关内容，将另一个Map对象补充本类成员数据
     * @param map    要补充数据的另一个Map对象
     */
    public void fieldsToMap(Map<String, String> map) {
        fieldsToMap(this, map);
    }

    /**
     * 序列化相关内容，将另一个Map对象补充本类成员数据
     * @param obj    对应的对象，根据其中的成员序列化
     * @param map    要补充数据的另一个Map对象
     */
    public static void fieldsToMap(Object obj, Map<String, String> map) {
        if (obj == null) {
            return;
        }

        // Walks from the runtime class up through its superclasses and stops before Base or
        // Object, so fields declared at every subclass level are included. Subclass fields are put
        // first, so if a superclass declares the same field name, its value overwrites the
        // subclass's entry.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class && c != Base.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Only fields carrying @JSONField with serialize enabled are copied;
                // getDeclaredFields also returns non-public fields, which are made accessible
                // before being read.
                JSONField jsonField = field.getAnnotation(JSONField.class);
                if (jsonField != null && jsonField.serialize()) {
                    try {
                        field.setAccessible(true);
                        Object fieldValue = field.get(obj);
                        if (fieldValue != null) {
                            // The key is the Java field name, not any name set in the annotation.
                            // The value is stored via toString, so an int 3 becomes "3" and a
                            // boolean becomes "true" or "false". Null values are skipped and leave
                            // any existing map entry untouched.
                            map.put(field.getName(), fieldValue.toString());
                        }
                    } catch (Throwable e) {
                        // A failure on one field is printed and skipped, so the remaining fields
                        // are still copied.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 使用此对象从json解析出值
     * @param json   json字符串
     * @return    返回解析的结果，失败则为 null
     */
    public static <T extends Base> T parse(String json, Class<T> cls) {
        T ret = null;
        try {
            ret = JSON.parseObject(json, cls);
            // The hook lets a subclass veto a parsed object. A veto yields null exactly like a
            // parse exception, so callers cannot tell the two apart.
            if (ret != null && !ret.parse()) {
                ret = null;
            }
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使用此对象从json解析出值
     * @return    返回解析的结果，失败则为 null
     */
    public static JSONObject parse(String json) {
        try {
            // Returns a generic JSONObject and runs no parse() hook, because there is no model
            // type to check.
            return JSON.parseObject(json);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 比较结果
     */
    public enum CResult {
        Equal,                          // 全部相等
        VersionChanged,                 // 仅版本改变
        ContentChanged,                 // 仅内容改变
        BothChanged                     // 内容和版本都变了
    }

    public static abstract class CBase extends Base {
        public static CResult union(CResult r1, CResult r2) {
            // Merges two results so that each flag (content, version) is set if either input has
            // it. For example, VersionChanged with ContentChanged gives BothChanged,
            // VersionChanged with Equal stays VersionChanged, and Equal with anything returns r2.
            // r1 must not be null, since switching on a null enum throws NullPointerException.
            switch (r1) {
            case VersionChanged:
                switch (r2) {
                case ContentChanged:
                case BothChanged:
                    return CResult.BothChanged;
                }
                return CResult.VersionChanged;

            case ContentChanged:
                switch (r2) {
                case VersionChanged:
                case BothChanged:
                    return CResult.BothChanged;
                }
                return CResult.ContentChanged;

            case BothChanged:
                return CResult.BothChanged;

            default:
                return r2;
            }
        }

        public static CResult union(boolean bContentChanged, boolean bVersionChanged) {
            // (true, false) gives ContentChanged, (false, true) gives VersionChanged, (true, true)
            // gives BothChanged and (false, false) gives Equal.
            return bContentChanged ? (bVersionChanged ? CResult.BothChanged : CResult.ContentChanged)
                    : bVersionChanged ? CResult.VersionChanged : CResult.Equal;
        }

        /**
         * Each subclass decides which of its fields count as content and which as version, and
         * what a mismatched type returns.
         */
        public abstract CResult compareTo(CBase other);
    }
}
