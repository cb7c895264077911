package org.velreren.video.third.monitor;

/**
 * A hook of the third-party monitor: it registers the system services it wraps, by service name.
 */
public interface PluginHook {

    void register(ServiceRegistry services);

    /** Where a hook registers a wrapper for a system service name. */
    interface ServiceRegistry {
        void registerService(String name, Object service);
    }

    /**
     * A hook that wraps a service: attach gets the calling host, the real service and its name,
     * and answers the wrapper to hand out instead (null when it does not wrap that name).
     */
    interface Auxiliary {
        Object attach(String host, Object service, String name);
    }
}
