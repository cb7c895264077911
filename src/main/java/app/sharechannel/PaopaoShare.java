package app.sharechannel;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.share3.ShareBizHelper;
import app.share7.ShareUtils;
import sharelog.ShareLogger;

/**
 * Shares to the community plugin. While the plugin is not installed its download is started and
 * this share is not made.
 */
public class PaopaoShare extends ShareHandler {

    @Override
    protected boolean isShareable(Context context, ShareBean shareBean) {
        return !ShareUtils.ensurePaopaoPluginInstalled();
    }

    @Override
    protected void doShare(Context context, ShareBean shareBean) {
        ShareLogger.log("SharePaopao--->", "enter share");
        String text = shareBean.getTitle();
        if (!TextUtils.isEmpty(shareBean.getUrl())) {
            text = TextUtils.isEmpty(text) ? shareBean.getUrl() : text + " " + shareBean.getUrl();
        }
        ShareUtils.sendPaopaoThirdPartyShare(shareBean.getShareType(), shareBean.getChannel(), text);
        ShareBizHelper.resetShare(context);
    }
}
