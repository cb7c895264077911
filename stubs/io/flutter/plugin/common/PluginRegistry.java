package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's plugin registry (the engine is not part of this build): the
 * registry a Flutter host hands to plugin registrants, keyed by plugin name. Only the calls the
 * app makes are here.
 */
public interface PluginRegistry {

    /** Whether a plugin of that key has already claimed a registrar. */
    boolean hasPlugin(String key);

    /** Claims the registrar for the plugin of that key. */
    Registrar registrarFor(String pluginKey);

    /** What a plugin registers itself through. */
    interface Registrar {
    }
}
