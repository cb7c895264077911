/*
 * Builds the list of quirks whose static checks pass, in a fixed order: OptionSupportQuirk,
 * AlwaysOnQuirk, DeviceQuirk. QuirkRegistry wraps the list once in its static initializer.
 */
package quirks;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class for creating quirks objects.
 */
public class QuirkFactory {

    static List<Quirk> createQuirks() {
        List<Quirk> quirks = new ArrayList<>();
        if(OptionSupportQuirk.isEnabled()) {
            quirks.add(new OptionSupportQuirk());
        }
        if (AlwaysOnQuirk.isSupported()) {
            quirks.add(new AlwaysOnQuirk());
        }
        if (DeviceQuirk.isQuirkDevice()) {
            quirks.add(new DeviceQuirk());
        }
        return quirks;
    }
}
