// Stand-in for the sign-in SDK's view helper (the SDK's base module is not in the tree): the
// passport's test screen asks it to prepare its window before setting its content; the plain
// activity window is kept.
package com.iqiyi.psdk.base.utils;

import android.app.Activity;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void prepareActivity(Activity activity) {
    }
}
