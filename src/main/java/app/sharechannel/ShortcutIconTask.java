/*
 * Builds the shortcut icon from a downloaded image. The image and the bundled shortcut_overlay
 * resource are both scaled to 48 dp squares, and combineIcons draws the overlay on top of the
 * image. The result goes to compressAndInstall with the channel's stored intent data and name.
 * ShortcutImageCallback creates this task and posts it to ShareBizHelper.
 */
package app.sharechannel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velreren.video.child.R;
import app.share7.ShareUtils;
import app.screen.DensityUtil;

class ShortcutIconTask implements Runnable {
    final ShortcutImageCallback owner;
    final Bitmap icon;

    ShortcutIconTask(ShortcutImageCallback owner, Bitmap icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public void run() {
        Bitmap bgIcon = BitmapFactory.decodeResource(this.owner.context.getResources(), R.drawable.shortcut_overlay);
        Bitmap bookIcon = ShareUtils.scaleBitmap(this.icon, DensityUtil.dpToPx(this.owner.context, 48.0f), DensityUtil.dpToPx(this.owner.context, 48.0f));
        Bitmap bgIcon1 = ShareUtils.scaleBitmap(bgIcon, DensityUtil.dpToPx(this.owner.context, 48.0f), DensityUtil.dpToPx(this.owner.context, 48.0f));
        Bitmap finalIcon = this.owner.channel.combineIcons(this.owner.context, bookIcon, bgIcon1);
        this.owner.channel.compressAndInstall(this.owner.context, this.owner.channel.shortcutIntentData, this.owner.channel.shortcutName, finalIcon);
    }
}
