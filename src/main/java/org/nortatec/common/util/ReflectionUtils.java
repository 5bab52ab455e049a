package org.nortatec.common.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Some default plain Java reflection access methods.
 */
public final class ReflectionUtils {

	/**
	 * Returns the {@link Field} with the provided name from the provided class or one of
	 * its super classes,
	 * if it exists.
	 * 
	 * @param name Field name.
	 * @param type The class to look for the field.
	 * @return The field if existing or null. 
	 */
	public static Field findField(final String name, final Class<?> type) {
		// Searches from the given class up toward Object, at any visibility. A field in a subclass
		// hides a same-named field in a superclass. Returns null only if no class in the chain
		// declares the name.
		Field field = null;
		try { // if not found a NoSuchFieldException
			field = type.getDeclaredField(name);
		}
		catch (final NoSuchFieldException e) {
			// if super classes exist search recursively
			final Class<?> superClass = type.getSuperclass();
			if (superClass != null) {
				field = findField(name, superClass);
			}
		}
		return field;
	}

	/**
	 * Returns all {@link Field}s declared in the given class or one of its super
	 * classes.
	 * 
	 * @param type
	 *            the type reference
	 * @return all fields of the type
	 */
	public static List<Field> allFields(final Class<?> type) {
		// Subclass fields come first and superclass fields after. A shadowed name appears once per
		// declaring class.
		List<Field> fields = new ArrayList<Field>(Arrays.asList(type.getDeclaredFields()));
		Class<?> superClass = type.getSuperclass();
		if (superClass != null) {
			fields.addAll(allFields(superClass));
		}
		return fields;
	}

	/**
	 * Returns the public setter {@link Method} of the given attribute name from the
	 * provided class, if it exists.
	 * 
	 * @param name Name of the attribute of the setter.
	 * @param type The class to look for the method.
	 * @return The method if existing or null. 
	 */
	public static Method findSetter(final String name, final Class<?> type) {
		// Only public methods, inherited ones included, are searched. getMethods has no set order,
		// so with overloads any one may be returned.
		Method[] methods = type.getMethods();
		String methodName = "set" + StringTools.capitalizeFirstLetter(name);
		for (Method method : methods) {
			if (method.getName().equals(methodName) && isSetter(method)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * Returns all {@code Methods} that can be applied as Setter methods.
	 * 
	 * @param type where to take the methods from
	 * @return the found methods
	 */
	public static List<Method> setters(final Class<?> type) {
		Method[] methods = type.getMethods();
		List<Method> setters = new ArrayList<Method>();
		for (Method method : methods) {
			if (isSetter(method)) {
				setters.add(method);
			}
		}
		return setters;
	}

	/**
	 * Returns the type associated with the given setter.
	 * 
	 * @param setter the method to inspect
	 * @return the setter's type
	 */
	public static Class<?> setterType(final Method setter) {
		// Throws for a method that is not a one-argument void instance method.
		if (!isSetter(setter)) {
			throw new RuntimeException(
			 "The method " + setter.getDeclaringClass().getName() + "." + setter.getName() + " is not a setter.");
		}
		return setter.getParameterTypes()[0];
	}

	/**
	 * Gets the {@link Field} of the given name in the given object instance and
	 * sets it to the new value.
	 * 
	 * @param target Object instance to set the field value.
	 * @param fieldName The name of the field to set.
	 * @param value The value to set.
	 * @throws IllegalAccessException
	 */
	public static void setField(Object target, String fieldName, Object value) throws IllegalAccessException {
		// An unknown field name makes findField return null, and the next line then throws
		// NullPointerException.
		Field field = findField(fieldName, target.getClass());
		field.setAccessible(true);
		field.set(target, value);
	}

	/**
	 * Gets the value of the {@link Field} of the given name in the given object instance.
	 * 
	 * @param fieldName The name of the field to read.
	 * @param target Object instance to read the field value.
	 * @return Object instance with value.
	 * @throws IllegalAccessException
	 */
	public static Object readField(String fieldName, Object target) throws IllegalAccessException {
		Field field = findField(fieldName, target.getClass());
		field.setAccessible(true);
		return field.get(target);
	}

	/**
	 * Puts the declared fields of the given object into a Map and returns it.
	 * 
	 * @param object object to put into a Map
	 * @return a Map with field names and the associated values
	 */
	public static Map<String, Object> toMap(Object object) throws IllegalAccessException {
		Map<String, Object> map = new HashMap<String, Object>();
		collectFields(object, object.getClass(), map);
		return map;
	}

	/**
	 * Checks whether the given method is a setter: a non-static void method with
	 * exactly one parameter.
	 * 
	 * @param method the method to check
	 * @return true if the method is a setter
	 */
	public static boolean isSetter(Method method) {
		// The method name is not checked, so any one-argument void instance method counts as a
		// setter.
		return method.getReturnType().equals(Void.TYPE)
		 && !Modifier.isStatic(method.getModifiers())
		 && method.getParameterTypes().length == 1;
	}

	/**
	 * Recursively adds the fields of an object to the given map.
	 * 
	 * @param object object to process
	 * @param type class whose declared fields are added, then its super classes
	 * @param map map to fill with entries of the found [name, value] pairs
	 * @throws IllegalAccessException Illegal access.
	 */
	private static void collectFields(Object object, Class<?> type, Map<String, Object> map) throws IllegalAccessException {
		// From spec version 11 on, a java.lang.Class object adds nothing. The version parses as a
		// float: "1.8" gives 1.8 and "17" gives 17.
		if ((Float.parseFloat(System.getProperty("java.specification.version")) >= 11)
		 && (Class.class.getCanonicalName().equals(type.getCanonicalName()))) {
			return;
		}
		Field[] fields = type.getDeclaredFields();
		// Opens private fields for reading. On newer runtimes this can throw for JDK classes whose
		// packages are not opened.
		AccessibleObject.setAccessible(fields, true);
		for (Field field : fields) {
			// A later field with the same name replaces the earlier entry in the map.
			map.put(field.getName(), field.get(object));
		}
		Class<?> superClass = type.getSuperclass();
		if (superClass != null && !Object.class.equals(superClass)) {
			collectFields(object, superClass, map);
		}
	}
}
