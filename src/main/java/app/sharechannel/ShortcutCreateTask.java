/*
 * Checks whether a shortcut with the given name is pinned. If it is, this shows the success toast
 * on the UI thread, resets the share, reports result 1 and sends the desktop_success event.
 * Otherwise it posts ShortcutAuthorityTask to the UI thread so that the permission dialog path
 * runs there.
 */
package app.sharechannel;

import android.app.Activity;

import app.share5.ShareDataManager;
import share2.ShareDeliver;
import app.share7.ShareUtils;

class ShortcutCreateTask implements Runnable {
    final DesktopShortcutChannel channel;
    final Activity activity;
    final String name;

    ShortcutCreateTask(DesktopShortcutChannel channel, Activity activity, String name) {
        this.channel = channel;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        if (ShareUtils.isShortcutPinned(this.activity, this.name)) {
            this.activity.runOnUiThread(new ShortcutSuccessToast(this));
            this.channel.finishShare(this.activity);
            ShareDataManager.getInstance().setResultAndNotify(1, false, "");
            ShareDeliver.sendShareEvent("", "desktop_success", "", "21", "");
            return;
        }
        this.activity.runOnUiThread(new ShortcutAuthorityTask(this));
    }
}
