package quirks;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;

/**
 * The registry for keeping track of all quirks.
 */
public class QuirkRegistry {
    /**
     * Built once when the class loads, so device checks run a single time per process.
     */
    private static final Quirks registry= new Quirks(
            QuirkFactory.createQuirks());
    /**
     * Get the specific quirk instance in the quirk registry.
     *
     * @param quirkClass The class of a Quirk to be found in the Quirk registry.
     * @param <T> The template of a Quirk.
     */
    public static <T extends Quirk> T get(Class<T> quirkClass) {
        // Returns null when the requested quirk was not enabled at creation.
        return registry.get(quirkClass);
    }
}
