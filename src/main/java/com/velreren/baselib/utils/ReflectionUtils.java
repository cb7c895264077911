package com.velreren.baselib.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fluent reflection over an object or a class: read and write fields (private ones too, looked up
 * through the superclasses), and make instances through the constructor that fits the arguments.
 * Every failure is a ReflectException.
 */
public class ReflectionUtils {

    private final Object object;
    private final boolean isClass;

    private ReflectionUtils(Object object, boolean isClass) {
        this.object = object;
        this.isClass = isClass;
    }

    /**
     * Wraps an object; its fields are the instance's.
     */
    public static ReflectionUtils on(Object object) {
        return new ReflectionUtils(object, false);
    }

    /**
     * Wraps the class of that name; create makes instances of it.
     */
    public static ReflectionUtils on(String className) {
        try {
            return new ReflectionUtils(Class.forName(className), true);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Makes an instance of the wrapped class through the first constructor whose parameters
     * accept the arguments (nulls fit any object parameter), and wraps it.
     */
    public ReflectionUtils create(Object... args) {
        Class<?> type = type();
        Object[] arguments = args == null ? new Object[0] : args;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (accepts(constructor.getParameterTypes(), arguments)) {
                try {
                    return on(accessible(constructor).newInstance(arguments));
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException("No constructor of " + type.getName() + " takes " + arguments.length + " such arguments");
    }

    /**
     * The wrapped object (or class).
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /**
     * The value of the named field.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        try {
            Field field = field(name);
            return (T) field.get(Modifier.isStatic(field.getModifiers()) ? null : object);
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Sets the named field to value; returns this.
     */
    public ReflectionUtils set(String name, Object value) {
        try {
            Field field = field(name);
            field.set(Modifier.isStatic(field.getModifiers()) ? null : object, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Calls the named method (looked up through the superclasses) whose parameters accept the
     * arguments, on the wrapped object, and wraps its result.
     */
    public ReflectionUtils call(String name, Object... args) {
        Object[] arguments = args == null ? new Object[0] : args;
        Class<?> type = type();
        while (type != null) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), arguments)) {
                    try {
                        return on(accessible(method).invoke(Modifier.isStatic(method.getModifiers()) ? null : object, arguments));
                    } catch (Exception e) {
                        throw new ReflectException(e);
                    }
                }
            }
            type = type.getSuperclass();
        }
        throw new ReflectException("No method " + name + " in " + type().getName() + " takes " + arguments.length + " such arguments");
    }

    private Class<?> type() {
        if (isClass) {
            return (Class<?>) object;
        }
        if (object == null) {
            throw new ReflectException("null object");
        }
        return object.getClass();
    }

    private Field field(String name) {
        Class<?> type = type();
        while (type != null) {
            try {
                return accessible(type.getDeclaredField(name));
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new ReflectException("No field " + name + " in " + type().getName());
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        if (!member.isAccessible()) {
            member.setAccessible(true);
        }
        return member;
    }

    private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                if (parameterTypes[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrapper(parameterTypes[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrapper(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        return Void.class;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
