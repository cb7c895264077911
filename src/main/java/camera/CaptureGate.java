package camera;

import android.graphics.ImageFormat;

import androidx.camera.core.impl.l_2;
import androidx.camera.core.r0_2;

import quirks.OptionSupportQuirk;
import quirks.QuirkRegistry;

/**
 * Enabled unless the device quirk reports the option as unsupported;
 * JPEG images are only allowed while enabled.
 */
public class CaptureGate {
    public boolean isEnabled() {
        // Looked up again on each call, so the answer follows the registry.
        OptionSupportQuirk quirk = QuirkRegistry.get(OptionSupportQuirk.class);
        // When the quirk is absent, the gate counts as enabled.
        if (quirk == null) {
            return true;
        }
        return quirk.isSupported(l_2.h);
    }

    /**
     * Any format other than JPEG is rejected even when enabled.
     */
    public boolean allowsJpeg(r0_2 image) {
        return isEnabled() && image.getFormat() == ImageFormat.JPEG;
    }
}
