package org.velreren.basecard.common.statics;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.velreren.context.QyContext;

/**
 * The card library's view of the app it runs in.
 */
public final class CardContext {

    private CardContext() {
    }

    /**
     * Whether the app is a debuggable build; parse errors are thrown rather than swallowed then.
     */
    public static boolean isDebug() {
        Context context = QyContext.getAppContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
