/*
 * Implements IContentBuy without purchase behaviour: each callback only writes a debug line
 * through PushLogger, getBizController returns null and both error callbacks return false.
 */
package player;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;

import push.log.PushLogger;

public class ContentBuyImpl implements IContentBuy {
    @Override
    public void clearBuyInfo() {
        PushLogger.debug("IContentBuyImpl", "IContentBuyImpl:  clearBuyInfo");
    }

    @Override
    public Object getBizController() {
        PushLogger.debug("IContentBuyImpl", "IContentBuyImpl:  getBizController ");
        return null;
    }

    @Override
    public void onTrialWatchingEnd() {
        PushLogger.debug("IContentBuyImpl", "IContentBuyImpl:  onTrialWatchingEnd ");
    }

    @Override
    public boolean onErrorV2Callback(PlayerErrorV2 playerErrorV2, boolean b) {
        // The error object is dereferenced for the log line, so callers must pass a non-null
        // error; the same holds for onErrorCallback.
        PushLogger.debug("IContentBuyImpl", "IContentBuyImpl:  onErrorV2Callback " + playerErrorV2.getDesc());
        return false;
    }

    @Override
    public boolean onErrorCallback(PlayerError playerError, boolean b) {
        PushLogger.debug("IContentBuyImpl", "IContentBuyImpl: onErrorCallback " + playerError.getDescription());
        return false;
    }

    @Override
    public void release() {
        PushLogger.debug("IContentBuyImpl", "IContentBuyImpl:  release ");
    }
}
