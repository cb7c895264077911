package org.teldetix.video.plugin;

import java.lang.reflect.Method;

/**
 * Calls methods that are not reachable from code (hidden or private), such as
 * AssetManager.addAssetPath when plugin resources are loaded.
 */
public final class ReflectionHelper {

	private ReflectionHelper() {
	}

	/**
	 * Calls the method of that name declared on target's class or a super class whose parameter
	 * count matches args and which accepts them. Returns its result, or null when target is null,
	 * no such method exists or the call fails.
	 */
	public static Object invokeMethod(Object target, String methodName, Object... args) {
		if (target == null || methodName == null) {
			return null;
		}
		Object[] params = args != null ? args : new Object[0];
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals(methodName) || !accepts(m.getParameterTypes(), params)) {
					continue;
				}
				try {
					m.setAccessible(true);
					return m.invoke(target, params);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}

	private static boolean accepts(Class<?>[] types, Object[] params) {
		if (types.length != params.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (params[i] != null && !box(types[i]).isInstance(params[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive()) return type;
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == float.class) return Float.class;
		if (type == double.class) return Double.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		if (type == char.class) return Character.class;
		return Void.class;
	}
}
