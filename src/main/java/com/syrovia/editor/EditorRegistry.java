/*
 * Holds static lookup tables keyed by class, filled as a side effect of constructing a
 * ControlDescriptor or a ControlClassBinder and of calling registerProperty. Lookups by Class walk
 * up the superclass chain, so a subclass uses its parent's creator, binder or property registry
 * unless it has its own. classCreators serves as the lock for both creator maps and the editor
 * cache, while propertyRegistries and propGroupBuilders lock themselves. Type names from XML lead
 * through createObject to a factory. Cached editor objects are created once per class.
 * bindControls picks a binder for the common class of a list of objects.
 */
package com.syrovia.editor;

import android.text.TextUtils;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.IntValue;
import com.syrovia.common.Logger2;
import com.syrovia.common.ReflectUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.marker.EditorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class EditorRegistry {
    public static final Logger2 log = Logger2.getLogger("DzEditor");
    // 类型及对应的创建器
    private static final HashMap<Class<?>, ControlDescriptor> classCreators = new HashMap<>(29);
    // 按大写类型名索引的创建器
    private static final HashMap<String, ControlDescriptor> classCreatorsByName = new HashMap<>(53);
    // 各类型缓存的可编辑项对象
    private static final HashMap<Class<?>, PropertyContainer> editorCache = new HashMap<>(29);
    // 各类型的属性注册表
    private static final HashMap<Class<?>, PropertyRegistry> propertyRegistries = new HashMap<>(29);
    /**
     * Shared list returned by getPropertyList for every unregistered class.
     */
    public static final List<PropertyDef> emptyList = new ArrayList<>();
    // 各类型的属性分组列表构建器
    private static final HashMap<Class<?>, ControlClassBinder> propGroupBuilders = new HashMap<>();

    /**
     * 获取样式类对应的可编辑项对象的创建器，未直接注册时沿父类向上查找
     *
     * @param clazz 注册的类型
     * @return 如果成功找到对应的注册器，则返回创建器描述；否则返回null。
     */
    public static ControlDescriptor getClassCreator(Class<?> clazz) {
        synchronized (classCreators) {
            // The exact class is tried first, then each superclass up to Object; an error is
            // logged only when none is registered.
            for (Class<?> cls = clazz; cls != null; cls = cls.getSuperclass()) {
                if (classCreators.containsKey(cls)) {
                    return classCreators.get(cls);
                }
            }
            log.error("getClassCreator() failed! " + clazz.toString());
            return null;
        }
    }

    /**
     * 获取样式类名对应的可编辑项对象的创建器
     *
     * @param name 注册的名字
     * @return 如果成功找到对应的注册器，则返回创建器描述；否则返回null。
     */
    public static ControlDescriptor getClassCreatorByName(String name) {
        // Names are upper-cased both when registered and when looked up, so lookups ignore case.
        name = StringUtils.toUpper(name);
        synchronized (classCreators) {
            return classCreatorsByName.containsKey(name) ? classCreatorsByName.get(name) : null;
        }
    }

    /**
     * 根据类名创建一个对象
     *
     * @param context 创建上下文
     * @param name    类名称
     * @return 如果找到指定类名的创建器，则返回通过创建器创建的对象；否则返回null。
     */
    public static Object createObject(XmlHelper.CreatorContext context, String name) {
        ControlDescriptor creator = getClassCreatorByName(name);
        return creator == null ? null : creator.create(context);
    }

    public static void dumpRegistry() {
        // Does nothing unless verbose logging is enabled. Otherwise it logs two sections: creators
        // sorted by default name ignoring case, each with its saved properties, and then the
        // classes that have property registries, sorted by class name, each with its count of
        // registered names.
        if (log.isVerboseEnabled()) {
            synchronized (classCreators) {
                int index = 0;
                {
                    DzArrayList<String> keys = new DzArrayList<>();
                    for (ControlDescriptor ctd : classCreators.values()) {
                        keys.insertSorted(ctd.defaultName, StringUtils.ignoreCaseOrder);
                    }
                    for (String key : keys) {
                        ControlDescriptor ctd = getClassCreatorByName(key);
                        // Null filters select every saved property of the class.
                        List<PropertyDef> pds = getPropertyList(ctd.clazz, null);
                        if (pds == null || pds.isEmpty()) {
                            log.verbose("Class " + IntValue.toPaddedString(++index, 2) + " " + key + " (0)");
                            log.verbose("    " + "(none)");
                        } else {
                            log.verbose("Class " + IntValue.toPaddedString(++index, 2) + " " + key + " (" + pds.size() + ")");
                            for (PropertyDef pd : pds) {
                                log.verbose("    " + pd.name + ", " + IntValue.toHexString(pd.flags) + ", " + pd.defaultValue);
                            }
                        }
                    }
                }
                log.verbose("************************");
                index = 0;
                {
                    DzArrayList<String> keys = new DzArrayList<>();
                    HashMap<String, Class<?>> clsMap = new HashMap<>();
                    for (Class<?> cls : propertyRegistries.keySet()) {
                        keys.insertSorted(cls.getName(), StringUtils.caseSensitiveOrder);
                        // The sorted list holds only strings, so this map leads each name back to
                        // its class.
                        clsMap.put(cls.getName(), cls);
                    }
                    for (String key : keys) {
                        PropertyRegistry registry = propertyRegistries.get(clsMap.get(key));
                        log.verbose("Class " + IntValue.toPaddedString(++index, 2) + " " + key + ", " + registry.names.size());
                    }
                }
            }
        }
    }

    /**
     * 获取样式类对应的已缓存的可编辑项对象
     *
     * @param clazz 注册的类型
     * @return 如果成功找到对应的可编辑项对象，则返回该对象；否则返回null。
     */
    public static PropertyContainer getDefaultObject(Class<?> clazz) {
        return getOrCreateEditorObject(clazz, null);
    }

    /**
     * 根据类型上下文获取或创建该类型的可编辑项对象
     *
     * @param clazz   类型
     * @param context 创建上下文
     * @return 已缓存则返回缓存对象；未缓存且上下文为空则返回null；否则创建、缓存并返回该对象。
     */
    public static PropertyContainer getOrCreateEditorObject(Class<?> clazz, XmlHelper.CreatorContext context) {
        synchronized (classCreators) {
            if (!editorCache.containsKey(clazz)) {
                // Without a context an uncached class is not created, so getDefaultObject only ever
                // returns cached objects.
                if (context == null) {
                    return null;
                }
                // Creation failures and results that are not a PropertyContainer are both cached
                // as a plain PropertyContainer, so creation is not tried again for that class.
                try {
                    PropertyContainer pc = null;
                    ControlDescriptor ctd = getClassCreator(clazz);
                    if (ctd != null) {
                        Object obj = ctd.create(context);
                        if (obj instanceof PropertyContainer) {
                            pc = (PropertyContainer) obj;
                        }
                    }
                    if (pc == null) {
                        pc = new PropertyContainer();
                    }
                    editorCache.put(clazz, pc);
                } catch (Exception e) {
                    e.printStackTrace();
                    editorCache.put(clazz, new PropertyContainer());
                }
            }
            return editorCache.get(clazz);
        }
    }

    /**
     * 根据给定的类型获取该类型的属性列表
     *
     * @param clazz   类型
     * @param filters 类型名过滤器，传入null则获取所有可存储的列表属性
     * @return 返回符合要求的属性列表，如果类型没有注册则返回空的列表
     */
    public static List<PropertyDef> getPropertyList(Class<?> clazz, Collection<String> filters) {
        List<PropertyDef> result;
        PropertyRegistry registry = getPropertyRegistry(clazz);
        if (registry != null) {
            result = new ArrayList<>(15);
            // Names are visited in registration order. A definition is kept only when it is saved,
            // when its own name matches the registered name ignoring case, and when it is nested
            // or passes the key filter. The name check skips aliases: a definition named Color
            // that is also registered as Colour is listed once, under Color.
            for (String name : registry.names) {
                PropertyDef pd = registry.byName.get(StringUtils.toUpper(name));
                if (pd.isSaved() && StringUtils.equalsIgnoreCase(name, pd.name) && (pd.isNested() || filters == null || filters.contains(pd.key))) {
                    result.add(pd);
                }
            }
            return result;
        }
        return emptyList;
    }

    /**
     * 查找给定类型的某个属性定义
     *
     * @param clazz 类型
     * @param name  传入属性名
     * @return 如果找到指定的属性名称则返回属性定义；否则返回null
     */
    public static PropertyDef findProperty(Class<?> clazz, String name) {
        PropertyRegistry registry = getPropertyRegistry(clazz);
        // Returns null when neither the class nor any superclass has a registry.
        return registry == null ? null : registry.get(name);
    }

    /**
     * 根据属性定义注册属性
     *
     * @param name 属性的名字
     * @param pd   属性定义
     */
    static void registerProperty(String name, PropertyDef pd) {
        synchronized (propertyRegistries) {
            // The first property registered for a type starts from a copy of the nearest
            // ancestor's registry, so it inherits what that ancestor has at this moment.
            // Properties the ancestor registers later do not reach the copy.
            if (!propertyRegistries.containsKey(pd.type)) {
                PropertyRegistry existedRegistry = getPropertyRegistry(pd.type);
                PropertyRegistry newRegistry = existedRegistry == null ? new PropertyRegistry() : existedRegistry.copy();
                propertyRegistries.put(pd.type, newRegistry);
            }
            propertyRegistries.get(pd.type).register(name, pd);
        }
    }

    /**
     * 从注册的属性表中获取指定类型对应的属性注册列表，未直接注册时沿父类向上查找
     *
     * @param clazz 注册的类型
     * @return 返回对应类型的属性注册列表，如无法找到则返回null。
     */
    static PropertyRegistry getPropertyRegistry(Class<?> clazz) {
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            // The lock is taken and released for each class in the chain rather than once for the
            // whole walk.
            synchronized (propertyRegistries) {
                if (propertyRegistries.containsKey(clazz)) {
                    return propertyRegistries.get(clazz);
                }
            }
        }
        return null;
    }

    public static ControlClassBinder getPropGroupListBuilder(Class<?> clazz) {
        synchronized (propGroupBuilders) {
            // Same superclass walk as getClassCreator, but over the binders.
            for (Class<?> cls = clazz; cls != null; cls = cls.getSuperclass()) {
                if (propGroupBuilders.containsKey(cls)) {
                    return propGroupBuilders.get(cls);
                }
            }
            log.error("getPropGroupListBuilder() failed! " + clazz.toString());
            return null;
        }
    }

    public static Class<?> getCommonClass(List<?> list) {
        Class<?> cls = null;
        if (list != null && !list.isEmpty()) {
            for (Object obj : list) {
                // Null elements are skipped. The first class found is the starting point, and each
                // later object climbs it up the superclass chain until ReflectUtils.isSubclassOf
                // accepts that object's class. The loop stops once the climb passes the root, and
                // any result that is still null becomes Object.class.
                if (obj != null) {
                    Class<?> objCls = obj.getClass();
                    if (cls == null) {
                        cls = objCls;
                    } else {
                        while (cls != null && !ReflectUtils.isSubclassOf(objCls, cls)) {
                            cls = cls.getSuperclass();
                        }
                    }
                    if (cls == null) {
                        break;
                    }
                }
            }
        }
        return cls == null ? Object.class : cls;
    }

    public static boolean bindControls(List<?> list, boolean checkUniform, EditorMarker marker) {
        // Returns false for a null or empty list, or when no binder exists for the common class.
        if (list != null && !list.isEmpty()) {
            final Class<?> cls = getCommonClass(list);
            ControlClassBinder builder = getPropGroupListBuilder(cls);
            if (builder != null) {
                if (checkUniform && list != null && !list.isEmpty()) {
                    boolean isUniform = true;
                    for (Object obj : list) {
                        if (obj != null && cls != obj.getClass()) {
                            isUniform = false;
                            break;
                        }
                    }
                    // With checkUniform, a list whose non-null elements all have exactly the
                    // common class returns false without building, so in this mode the binder runs
                    // only for lists that mix classes.
                    if (isUniform) {
                        return false;
                    }
                }
                builder.build(marker, cls);
                return true;
            }
        }
        return false;
    }

    /**
     * The constructor registers the descriptor under its class and under every distinct type name,
     * upper-cased. A later descriptor for the same class or name replaces the earlier one.
     */
    public static class ControlDescriptor {
        public final Class<?> clazz;
        public final XmlHelper.ObjectFactory factory;
        public final String defaultName;

        public ControlDescriptor(Class<?> clazz, XmlHelper.ObjectFactory factory) {
            this.clazz = clazz;
            this.factory = factory;
            ArrayList<String> typeNames = StringUtils.splitUnique(factory.getTypeName());
            // The first type name becomes the default name, or the empty string when there are
            // none.
            defaultName = typeNames.size() > 0 ? typeNames.get(0) : "";
            synchronized (classCreators) {
                classCreators.put(clazz, this);
                for (String typeName : typeNames) {
                    classCreatorsByName.put(StringUtils.toUpper(typeName), this);
                }
            }
        }

        public Object create(XmlHelper.CreatorContext context) {
            // Creation is handed to the factory, with no caching at this level.
            return factory.create(context);
        }
    }

    public static abstract class ControlClassBinder {
        public final Class<?> targetClass;

        /**
         * Registers itself for targetClass on construction, replacing any earlier binder for the
         * same class.
         */
        public ControlClassBinder(Class<?> targetClass) {
            this.targetClass = targetClass;
            synchronized (propGroupBuilders) {
                propGroupBuilders.put(targetClass, this);
            }
        }

        public abstract void build(EditorMarker marker, Class<?> cls);
    }

    /**
     * names keeps names in their original case, in the order each was first registered; byName is
     * keyed by the upper-cased name.
     */
    static class PropertyRegistry {
        final List<String> names = new ArrayList<>(15);
        final HashMap<String, PropertyDef> byName = new HashMap<>(15);

        @Override
        public Object clone() {
            return copy();
        }

        public void register(String name, PropertyDef pd) {
            // Empty or null names are ignored. Registering a name again replaces its definition
            // but keeps its original position in names.
            if (!TextUtils.isEmpty(name)) {
                String upperName = StringUtils.toUpper(name);
                // When the upper-cased name equals the definition's key, the key string itself
                // becomes the map key; lookups match the same way in either case.
                if (pd.key.equals(upperName)) {
                    upperName = pd.key;
                }
                if (!byName.containsKey(upperName)) {
                    names.add(name);
                }
                byName.put(upperName, pd);
            }
        }

        public PropertyDef get(String name) {
            name = StringUtils.toUpper(name);
            return !byName.containsKey(name) ? null : byName.get(name);
        }

        public PropertyRegistry copy() {
            // The copy is shallow: the new registry shares the same PropertyDef objects, but later
            // registrations in either registry do not affect the other.
            PropertyRegistry clone = new PropertyRegistry();
            clone.names.addAll(names);
            clone.byName.putAll(byName);
            return clone;
        }
    }
}
