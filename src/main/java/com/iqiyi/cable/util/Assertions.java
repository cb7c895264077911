package com.iqiyi.cable.util;

/**
 * The checks Cable makes on its arguments: a missing object (Cable used before init) and a
 * module class pair that cannot be served.
 */
public final class Assertions {

    private Assertions() {
    }

    /** Throws IllegalStateException with message when object is null. */
    public static void assertNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * The interface must be an interface and impl a concrete class implementing it; otherwise
     * IllegalArgumentException.
     */
    public static void assertCableClass(Class<?> interfaceClass, Class<?> impl) {
        if (interfaceClass == null || !interfaceClass.isInterface()) {
            throw new IllegalArgumentException(interfaceClass + " is not an interface");
        }
        if (impl == null || impl.isInterface() || java.lang.reflect.Modifier.isAbstract(impl.getModifiers())
                || !interfaceClass.isAssignableFrom(impl)) {
            throw new IllegalArgumentException(impl + " does not implement " + interfaceClass.getName());
        }
    }
}
