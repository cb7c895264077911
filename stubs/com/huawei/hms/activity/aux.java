// Stand-in for the phone maker's window-flag helper (its vendor framework is not on this host):
// flag 1 lets the window lay out into the display cutout, 0 gives the cutout back, done here with
// the platform's own cutout mode.
package com.huawei.hms.activity;

import android.view.WindowManager;

public final class aux {

    private aux() {
    }

    public static void a(WindowManager.LayoutParams lp, int useNotch) {
        lp.layoutInDisplayCutoutMode = useNotch == 1
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
