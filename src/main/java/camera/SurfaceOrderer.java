/*
 * Orders session output surfaces when the AlwaysOnQuirk is registered: j1_2 surfaces first,
 * MediaCodec and r2_2 surfaces last, all others between; otherwise lists are left unsorted.
 */
package camera;

import android.media.MediaCodec;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.j1_2;
import androidx.camera.core.r2_2;

import quirks.AlwaysOnQuirk;
import quirks.QuirkRegistry;

import java.util.Collections;
import java.util.List;

/**
 * Sorts the surfaces of a SessionConfig by rank when the device quirk is present.
 */
public class SurfaceOrderer {
    private final boolean sortingEnabled;

    public SurfaceOrderer() {
        // Read once at construction, so a quirk registered later does not affect this instance.
        sortingEnabled = QuirkRegistry.get(AlwaysOnQuirk.class) != null;
    }

    private int rank(DeferrableSurface s) {
        if (s.e() == MediaCodec.class || s.e() == r2_2.class) {
            return 2;
        } else if (s.e() == j1_2.class) {
            return 0;
        }
        return 1;
    }

    public void sort(List<SessionConfig.com1> surfaces) {
        if (!sortingEnabled) {
            return;
        }
        // Collections.sort is stable, so surfaces of equal rank keep their input order.
        Collections.sort(surfaces, (s1, s2) -> rank(s1.d()) - rank(s2.d()));
    }
}
