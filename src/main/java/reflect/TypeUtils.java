/*
 * Reflection helpers. getRawClass unwraps ParameterizedType until a Class remains, so List<String>
 * becomes List, and throws IllegalArgumentException for any other Type. isBasicType is true for
 * primitives, String, the eight wrapper classes and Void.
 */
package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {
    public static Class<?> getRawClass(Type type) {
        while (!(type instanceof Class)) {
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            } else {
                throw new IllegalArgumentException("TODO");
            }
        }
        return (Class<?>) type;
    }

    public static boolean isBasicType(Class<?> clazz) {
        return clazz.isPrimitive() || clazz.equals(String.class) || clazz.equals(Integer.class) || clazz.equals(Long.class) || clazz.equals(Double.class) ||
                clazz.equals(Float.class) || clazz.equals(Boolean.class) || clazz.equals(Short.class) || clazz.equals(Character.class) ||
                clazz.equals(Byte.class) || clazz.equals(Void.class);
    }
}
