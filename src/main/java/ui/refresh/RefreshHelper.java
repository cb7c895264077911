/*
 * Reports pull as disabled: isPullEnabled returns false for any handler.
 */
package ui.refresh;

import org.velreren.basecore.widget.ptr.internal.PtrUIHandler;

public final class RefreshHelper {

    public static boolean isPullEnabled(PtrUIHandler handler) {
        return false;
    }

}
