package quirks;

import androidx.camera.core.impl.Quirk;

/**
 * Marker interface for a group of quirks.
 */
public interface CompatFlagOne extends Quirk {
}
