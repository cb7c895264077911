/*
 * Accepts every bean and does nothing when asked to share; ShareFactory returns it for the
 * "share_collect" channel.
 */
package app.sharechannel;

import android.content.Context;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class NoOpShare extends ShareHandler {
    @Override
    protected boolean isShareable(Context context, ShareBean shareBean) {
        return true;
    }

    @Override
    protected void doShare(Context context, ShareBean shareBean) {

    }
}
