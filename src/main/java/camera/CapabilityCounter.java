package camera;

import quirks.DeviceQuirk;
import quirks.QuirkRegistry;

/**
 * Reads a count from the device quirk; 0 when the quirk is not present.
 */
public class CapabilityCounter {
    /**
     * Looked up once per instance; a null result means the quirk is absent.
     */
    private final DeviceQuirk provider = QuirkRegistry.get(DeviceQuirk.class);

    /**
     * Gets the current device capability count.
     */
    public int getCapabilityCount() {
        // When the quirk is absent, the count is 0.
        if (provider == null) {
            return 0;
        }
        return provider.getValue();
    }
}
