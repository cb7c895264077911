// Stand-in for the Google VR toolkit's sensor set-up (an outside SDK with native parts, not
// available here): called members only; nothing is prepared.
package com.google.vrtoolkit.cardboard.sensors;

import android.content.Context;

public final class nul {

    private nul() {
    }

    /** Prepares the head-tracking sensors for the context; the stand-in has none. */
    public static void a(Context context) {
    }
}
