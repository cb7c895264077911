package quirks;

import androidx.camera.core.impl.Quirk;

/**
 * A quirk that is always enabled.
 */
public class AlwaysOnQuirk implements Quirk {

    /**
     * Always true, so createQuirks always adds this quirk.
     */
    static boolean isSupported() {
        return true;
    }
}
