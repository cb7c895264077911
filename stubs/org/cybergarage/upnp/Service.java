// Stand-in for the UPnP stack's service (the casting engine's UPnP library is not served here).
package org.cybergarage.upnp;

import java.util.HashMap;
import java.util.Map;

public class Service {
    private final Map<String, Action> actions = new HashMap<>();

    /** The action of this name, or null when the service has none. */
    public Action getAction(String actionName) {
        return actions.get(actionName);
    }
}
