// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the helper that cleans the installed patch; none is installed.
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerApplicationHelper {

    public static void cleanPatch(ApplicationLike applicationLike) {
    }
}
