package org.velreren.video.module.v2;

/**
 * Makes a module on first use (registered with ModuleCenter.registerModuleProvider); the module
 * manager caches what it returns.
 */
public interface IModuleProvider {

    /**
     * The module registered under moduleName, or null when this provider cannot make it.
     */
    Object get(String moduleName);
}
