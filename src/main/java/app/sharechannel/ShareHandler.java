package app.sharechannel;

import android.content.Context;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.share3.ShareBizHelper;
import app.share5.ShareDataManager;
import app.share7.ShareToastUtils;
import sharelog.ShareLogger;

/**
 * One share channel. handleShare first lets the channel check and prepare the bean; a bean the
 * channel cannot share ends as a failed share (toast, result 2, share state reset) and doShare is
 * not reached.
 */
public abstract class ShareHandler {

    public void handleShare(Context context, ShareBean shareBean) {
        if (isShareable(context, shareBean)) {
            doShare(context, shareBean);
            return;
        }
        ShareLogger.log("ShareHandler--->", "share params are not valid for channel ", shareBean.getChannel());
        ShareToastUtils.showShareToast(context, shareBean, 2);
        ShareDataManager.getInstance().onResult(2);
        ShareBizHelper.resetShare(context);
    }

    protected abstract boolean isShareable(Context context, ShareBean shareBean);

    protected abstract void doShare(Context context, ShareBean shareBean);
}
