/*
 * Dex class loader for one component's code that can also be asked for a class from its own dex
 * alone, without the parent-first delegation of loadClass.
 */
package com.iqiyi.dynamic.component.hook;

import dalvik.system.DexClassLoader;

public class ComponentClassLoader extends DexClassLoader {


    public ComponentClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Returns a class this loader has already defined, and otherwise searches only this loader's
     * own dex.
     */
    Class<?> loadClassLocally(String className) throws ClassNotFoundException {

        Class<?> c = findLoadedClass(className);
        if (c == null) {
            c = findClass(className);
        }
        if (c == null) {
            throw new ClassNotFoundException(className);
        }
        return c;
    }

    public void addDependency(ComponentClassLoader componentClassLoader) {

    }


}
