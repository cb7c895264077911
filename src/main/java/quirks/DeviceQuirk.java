/*
 * Quirk that exists only on devices whose brand and model match one entry in the quirkDevices set.
 * QuirkFactory calls isQuirkDevice to decide whether to add an instance to the registry. getValue
 * returns the constant 1.
 */
package quirks;

import android.os.Build;
import android.util.Pair;

import androidx.camera.core.impl.Quirk;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A quirk for the devices listed below.
 */
public class DeviceQuirk implements Quirk {

    /**
     * The entries are uppercase, to match the uppercased Build values in isQuirkDevice.
     */
    private static final Set<Pair<String, String>> quirkDevices =
            new HashSet<>(Collections.singletonList(
                    Pair.create("SAMSUNG", "SM-G981U1")));

    static boolean isQuirkDevice() {
        // Locale.US keeps the uppercasing independent of the device locale, for example Turkish
        // dotted and dotless i.
        String brand = Build.BRAND.toUpperCase(Locale.US);
        String model = Build.MODEL.toUpperCase(Locale.US);
        return quirkDevices.contains(Pair.create(brand, model));
    }

    public int getValue() {
        return 1;
    }
}
