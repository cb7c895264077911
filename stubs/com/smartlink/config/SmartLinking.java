// Stand-in for the dongle Wi-Fi set-up SDK (SmartLinking, a device service not served here): it keeps its listener; no dongle is ever linked, so the listener is never called.
package com.smartlink.config;

public final class SmartLinking {

    /** Hears a dongle that the set-up linked to the Wi-Fi network. */
    public interface Listener {
        void onLinked(String uuid, String name);
    }

    private static final SmartLinking INSTANCE = new SmartLinking();

    private volatile Listener listener;

    private SmartLinking() {
    }

    public static SmartLinking getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
