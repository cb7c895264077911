// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// ends the patch service's process; the stand-in runs none.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {

    public static void killTinkerPatchServiceProcess(Context context) {
    }
}
