/*
 * Process-wide lookup of services by string tag, held in one lazily created instance.
 */
package app.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import panel.PanelHost;

public class ServiceRegistry {

    /**
     * The instance is built when getInstance first touches this holder, and class initialization
     * makes sure it is built only once.
     */
    private static class InstanceHolder {
        private static final ServiceRegistry instance = new ServiceRegistry();
    }
    public static ServiceRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public boolean hasService(String tag) {
        return services.containsKey(tag);
    }

    @SuppressWarnings("unchecked")
	public <T extends PanelHost> T getService(String tag) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment; an unknown tag gives null, and a null tag throws because ConcurrentHashMap
        // rejects null keys.
        T ret = (T) services.get(tag);
        return ret ;
    }

    private ServiceRegistry() { }

   
}
