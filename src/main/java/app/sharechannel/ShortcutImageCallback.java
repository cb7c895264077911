/*
 * Receives the result of the image fetch started by loadIconOrDefault. A loaded bitmap goes to
 * ShortcutIconTask on ShareBizHelper's task runner for compositing. Any error code falls back to
 * the channel's default icon, so a shortcut is attempted on both paths.
 */
package app.sharechannel;

import android.content.Context;
import android.graphics.Bitmap;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.imageloader.AbstractImageLoader;

import app.share3.ShareBizHelper;

class ShortcutImageCallback implements AbstractImageLoader.ImageLoadListener {
    final DesktopShortcutChannel channel;
    final Context context;
    final ShareBean bean;

    ShortcutImageCallback(DesktopShortcutChannel channel, Context context, ShareBean bean) {
        this.channel = channel;
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onErrorResponse(int errorCode) {
        this.channel.loadDefaultIcon(this.context, this.bean);
    }

    @Override
    public void onSuccessResponse(Bitmap bitMap, String url) {
        ShareBizHelper.postTask(new ShortcutIconTask(this, bitMap));
    }
}
