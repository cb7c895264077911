// Stand-in for the performance-monitoring SDK's monitor (the monitoring service is not available
// here): it collects and sends nothing, so flushing, pausing, resuming and releasing have no effect.
package com.apm.lite.b;

import android.content.Context;

public class a_2 {

    public a_2(Context context) {
    }

    /** Flush. */
    public void m() {
    }

    /** Pause. */
    public void u() {
    }

    /** Resume. */
    public void t() {
    }

    /** Release. */
    public void d() {
    }
}
