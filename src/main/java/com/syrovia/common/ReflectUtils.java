package com.syrovia.common;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Description 本类的作用是：关于class的辅助类
 */
public abstract class ReflectUtils {

    public static final Logger2 LOG = Logger2.getLogger("DzClass");

    /**
     * 返回类名中，最后一个小数点之后的部分
     */
    public static String shortName(String className) {
        // substring(1) drops the dot that getExtension keeps, so "com.x.App" gives "App". Null,
        // empty or dotless names come back unchanged.
        if (!TextUtils.isEmpty(className)) {
        	String lastPartName = FileUtils.getExtension(className);
        	if (!TextUtils.isEmpty(lastPartName)) {
        		className = lastPartName.substring(1);
        	}
        }

        return className;
    }

    /**
	 * 取得类所定义的私有成员变量
	 * @param objClass	要查找的类
	 * @param fieldname 字段名
	 */
	public static Field getField(Class<?> objClass, String fieldname) {
		Field retval = null;

		// Looks up declared fields along the superclass chain, so private fields of ancestors are
		// found too. Lookup errors are swallowed and the search goes on; it ends when
		// getSuperclass returns null.
		if (objClass != null) {
			try {
				retval = objClass.getDeclaredField(fieldname);
				if (retval != null) {
					// Makes private fields readable through the later get, getInt and getBoolean
					// calls.
					retval.setAccessible(true);
					return retval;
				}
			} catch (NoSuchFieldException e) {
				// ignore
			} catch (Exception e) {
				// ignore
			}
			
			retval = getField(objClass.getSuperclass(), fieldname);
		}

		return retval;
	}

	/**
	 * 取得对象成员变量的值
	 * @param obj		对应的对象实例
	 * @param fieldname 字段名
	 */
	public static int getIntField(Class<?> objClass, Object obj, String fieldname) {
		return getIntField(objClass, obj, fieldname, 0);
	}

	/**
	 * 取得对象成员变量的值
	 * @param obj		对应的对象实例
	 * @param fieldname 字段名
	 * @param defaultValue 缺省值
	 */
	public static int getIntField(Class<?> objClass, Object obj, String fieldname, int defaultValue) {
		Field field = null;
		int retval = defaultValue;

		// With no class given, obj's runtime class is used. Static fields can be read with a null
		// obj if objClass is passed.
		if (obj != null && objClass == null) {
			objClass = obj.getClass();
		}

		if (objClass != null) {
			field = getField(objClass, fieldname);
			if (field != null) {
				try {
					// Any failure, such as a type mismatch or a null obj for an instance field,
					// leaves defaultValue.
					retval = field.getInt(obj);
				} catch (Throwable e) {
					// 获取值出错，使用缺省值
				}
			}
		}

		return retval;
	}

	/**
	 * 取得对象成员变量的值
	 * @param obj		对应的对象实例
	 * @param fieldname 字段名
	 */
	public static boolean getBooleanField(Object obj, String fieldname) {
		return getBooleanField(null, obj, fieldname, false);
	}

	/**
	 * 取得对象成员变量的值
	 * @param obj		对应的对象实例
	 * @param fieldname 字段名
	 * @param defaultValue 缺省值
	 */
	public static boolean getBooleanField(Class<?> objClass, Object obj, String fieldname, boolean defaultValue) {
		Field field = null;
		boolean retval = defaultValue;

		if (obj != null && objClass == null) {
			objClass = obj.getClass();
		}

		if (objClass != null) {
			field = getField(objClass, fieldname);
			if (field != null) {
				try {
					retval = field.getBoolean(obj);
				} catch (Throwable e) {
					// 获取值出错，使用缺省值
				}
			}
		}

		return retval;
	}

	/**
	 * 取得对象成员变量的值
	 * @param obj		对应的对象实例
	 * @param fieldname 字段名
	 */
	public static Object getObjectField(Object obj, String fieldname) {
		return getObjectField(null, obj, fieldname, null);
	}

	/**
	 * 取得对象成员变量的值
	 * @param obj		对应的对象实例
	 * @param fieldname 字段名
	 * @param defaultValue 缺省值
	 */
	public static Object getObjectField(Class<?> objClass, Object obj, String fieldname, Object defaultValue) {
		Field field = null;
		Object retval = defaultValue;

		if (obj != null && objClass == null) {
			objClass = obj.getClass();
		}

		if (objClass != null) {
			field = getField(objClass, fieldname);
			if (field != null) {
				try {
					retval = field.get(obj);
				} catch (Throwable e) {
					// 获取值出错，使用缺省值
				}
			}
		}

		return retval;
	}

	/**
	 * 取得类中的指定方法
	 * @param objClass		指定类
	 * @param methodname	方法名
	 * @param params		参数类型数组
	 */
	public static Method getMethod(Class<?> objClass, String methodname, Class<?>... params) {
		Method retval = null;

		if (objClass != null) {
			try {
				// params must match the declared parameter types exactly; no widening or boxing is
				// tried.
				retval = objClass.getDeclaredMethod(methodname, params);
				if (retval != null) {
					retval.setAccessible(true);
					return retval;
				}
			} catch (NoSuchMethodException e) {
				// ignore
			} catch (Exception e) {
				// ignore
			}
			retval = getMethod(objClass.getSuperclass(), methodname, params);
		}

		return retval;
	}

	/**
	 * 调用指定的方法
	 * @param m		The method to invoke.
	 * @param obj	The object the underlying method is invoked from.
	 * @param args	The arguments used for the method call.
	 */
	public static Object invokeMethod(Method m, Object obj, Object... args) {
		Object result = null;

		if (m != null) {
			try {
				// Returns null both on failure and for void or null-returning methods. Only the
				// three caught exceptions are logged; others, such as a null obj for an instance
				// method, propagate.
				result = m.invoke(obj, args);
			} catch (IllegalArgumentException e) {
				LOG.error("", "DzClass.invokeMethod(%s, %s, ..) failed for IllegalArgumentException %s", m.getName(), obj, e.toString());
			} catch (IllegalAccessException e) {
				LOG.error("", "DzClass.invokeMethod(%s, %s, ..) failed for IllegalAccessException %s", m.getName(), obj, e.toString());
			} catch (InvocationTargetException e) {
				LOG.error("", "DzClass.invokeMethod(%s, %s, ..) failed for InvocationTargetException %s", m.getName(), obj, e.toString());
			}
		}

		return result;
	}

	/**
	 * 判断类 clazz 是否是类 pClass 的子类。
	 * @param clazz		要判断的类。
	 * @param pClass	父类；如果为 null，则使用基类对象。
	 * @return 如果 clazz 是 pClass 的子类，则返回 true；否则返回 false。
	 */
	public static boolean isSubclassOf(Class<?> clazz, Class<?> pClass) {
		boolean retval = false;

		if (clazz != null) {
			if (pClass == null) {
				pClass = Object.class;
			}
	
			// A class counts as a subclass of itself. Interfaces are never matched, because
			// getSuperclass skips them.
			while (clazz != pClass) {
				// Reaching Object without a match returns false; an explicit Object pClass is
				// matched by the loop test first.
				if (clazz == null || clazz == Object.class) {
					return retval;
				}
				clazz = clazz.getSuperclass();
			}
	
			retval = true;
		}

		return retval;
	}
}
