/*
 * Wraps an object so that a field can be read from it by name through reflection, including
 * private fields declared in superclasses. wrap builds the wrapper, getField finds the field with
 * findField, reads its value with readField and unwraps the result through get. Every reflection
 * failure surfaces as the unchecked ReflectException. Equality, hash code and string form all
 * delegate to the wrapped object.
 */
package com.iqiyi.dynamic.component.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

public class ReflectionUtils {
    private final Object target;
    private final Class<?> type;
    /**
     * Set to false in the only constructor, so resolveType never treats the target as a Class.
     */
    private final boolean isStatic;

    private ReflectionUtils(Object object) {
        this.target = object;
        this.type = (object != null) ? object.getClass() : null;
        this.isStatic = false;
    }

    public static ReflectionUtils wrap(Object object) {
        return new ReflectionUtils(object);
    }

    /**
     * Turns off access checks so that private and protected fields can be read, and returns the
     * same object so the call can be chained.
     */
    private static <T extends AccessibleObject> T makeAccessible(T object) {
        if (!object.isAccessible()) {
            object.setAccessible(true);
        }
        if (object instanceof Member) {
            Member member = (Member) object;
            boolean accessible = Modifier.isPublic(
                    member.getModifiers()) && Modifier.isPublic(
                            member.getDeclaringClass().getModifiers());
            if (accessible) {
                // public members need no extra handling
            }
        }
        return object;
    }

    /**
     * The cast is unchecked: the caller's assignment chooses the type, and a mismatch shows up
     * there as a ClassCastException.
     */
    public <T> T get() {
        return (T) this.target;
    }

    public <T> T getField(String name) throws ReflectException {
        return readField(name).get();
    }

    /**
     * Any failure while locating or reading the field is wrapped in a new ReflectException,
     * including the ReflectException that findField throws.
     */
    private ReflectionUtils readField(String name) throws ReflectException {
        try {
            return ReflectionUtils.wrap(findField(name).get(this.target));
        } catch (Exception ex) {
            throw new ReflectException(ex);
        }
    }

    /**
     * getField finds public fields, inherited ones included. If that misses, getDeclaredField is
     * tried on the class and then on each superclass up to Object, which also reaches non-public
     * fields. If no class declares the name, the first NoSuchFieldException becomes the cause.
     */
    private Field findField(String name) throws ReflectException {
        Class<?> type = resolveType();
        try {
            return makeAccessible(type.getField(name));
        } catch (NoSuchFieldException ex) {
            do {
                try {
                    return makeAccessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException ignored) {
                }
                type = type.getSuperclass();
            } while (type != null);
            throw new ReflectException(ex);
        }
    }

    @Override
    public int hashCode() {
        return this.target.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof ReflectionUtils) {
            return this.target.equals(((ReflectionUtils) object).get());
        }
        return false;
    }

    @Override
    public String toString() {
        return this.target.toString();
    }

    private Class<?> resolveType() {
        return this.type != null ? this.type : isStatic ? (Class<?>) this.target : this.target.getClass();
    }

    public static class ReflectException extends RuntimeException {

        private static final long serialVersionUID = -2243843843843438438L;

        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(String message, Throwable cause) {
            super(message, cause);
        }

        public ReflectException() {
            super();
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }

    }


}
