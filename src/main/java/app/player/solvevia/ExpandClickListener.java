/*
 * Handles a tap on the left button of a cloud preview tip. It reads the from-page and from-block
 * statistics from the current player info and sends a click pingback through the owning
 * PreviewTipView. It then branches on the expand item's urlType string: it opens a web container,
 * starts an activity through PlayerRouterHelper, calls one of the tip view's callback methods, or
 * goes to the cashier. When the provider reports isLive(), the cashier jump is handed to a
 * ResultCallback registered as the ad listener. It reads the tip view's package-visible context,
 * callback and playerInfoProvider directly.
 */
package app.player.solvevia;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.video.qyplayersdk.adapter.PlayerRouterHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.android.corejar.model.tkcloud.TkCloudPreviewTipData;

import app.brivolio.BrivoLioUtils;
import app.player11.VipDialogLauncher;
import app.screen.ScreenUtil;

/**
 * Built per expand item by PreviewTipView.bindCloudTip and attached only when that item's isClick
 * is "0". Its rseat and stat feed the click pingback, and rseat also goes into the cashier query
 * string.
 */
class ExpandClickListener implements View.OnClickListener {
    final PreviewTipView tipView;
    final String rseat;
    final String stat;
    final TkCloudPreviewTipData.TkCloudExpandData expandData;

    ExpandClickListener(PreviewTipView tipView, String rseat, String stat, TkCloudPreviewTipData.TkCloudExpandData expandData) {
        this.tipView = tipView;
        this.rseat = rseat;
        this.stat = stat;
        this.expandData = expandData;
    }

    @Override
    public void onClick(View v) {
        String fromPage = "";
        String fromBlock = "";
        PlayerInfo info = tipView.playerInfoProvider.getPlayerInfo();
        if (info != null) {
            fromPage = PlayerInfoUtils.getFromPage(info.getStatistics());
            fromBlock = PlayerInfoUtils.getFromBlock(info.getStatistics());
        }
        // The pingback is sent before the switch, so it goes out even for a urlType that matches
        // no case.
        tipView.sendTipClickPingback("ct_preview_tips", rseat, fromPage, fromBlock, stat);
        String url = expandData.url;
        switch (expandData.urlType) {
            case "1":
                VipDialogLauncher.prepare();
                WebviewTool.openWebviewContainer(tipView.context, url, null);
                // On a pad held in landscape, callback.showPreview() is skipped after the web
                // container opens; in every other case it runs when a callback is set.
                if (!(BrivoLioUtils.detectPad(tipView.context) && ScreenUtil.isLandscape(tipView.context))) {
                    if (tipView.callback != null)
                        tipView.callback.showPreview();
                }
                break;
            case "2":
                Bundle extra = new Bundle();
                extra.putInt("requestCode", 50000);
                PlayerRouterHelper.doStartActivityWithExtras(PlayerGlobals.appContext,
                        url, extra);
                break;
            case "3":
                if (tipView.callback != null) {
                    tipView.callback.login();
                }
                break;
            case "5":
                VipDialogLauncher.prepare();
                if (tipView.callback != null) {
                    tipView.callback.showCloudTip(expandData);
                }
                break;
            case "11":
                // An empty URL makes this type do nothing beyond the pingback already sent.
                if (!StringUtils.isEmpty(url)) {
                    if (tipView.playerInfoProvider != null && tipView.playerInfoProvider.isLive()) {
                        ResultCallback callback = new ResultCallback(this, "ct_preview_tips", url);
                        tipView.playerInfoProvider.setAdListener(callback);
                    } else {
                        tipView.jumpToCashier("ct_preview_tips", url, rseat);
                    }
                }
                break;
            case "12":
                if (tipView.callback != null) {
                    tipView.callback.onStop();
                }
                break;
        }
    }
}
