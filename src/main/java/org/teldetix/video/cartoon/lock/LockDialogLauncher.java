package org.teldetix.video.cartoon.lock;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

/** Opens the parents' digit lock before an action only parents may take (see LockManager). */
public final class LockDialogLauncher {

    private LockDialogLauncher() {
    }

    public static void show(Context context, BabelStatics statics) {
        LockManager.show(context, statics);
    }

    public static void launch(Context context, BabelStatics statics) {
        LockManager.show(context, statics);
    }
}
