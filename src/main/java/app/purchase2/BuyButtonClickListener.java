/*
 * Handles a tap on the intercept tip's purchase button. It opens the account page, then passes
 * button1 and the player's source statistics to EvveNiaActionHandler, and finally sends a click
 * pingback keyed by the tip's codes.
 */
package app.purchase2;

import android.view.View;

import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import app.player11.PingbackHelper;

class BuyButtonClickListener implements View.OnClickListener
{
    final InterceptTipViewCreator creator;

    BuyButtonClickListener(InterceptTipViewCreator creator) {
        this.creator = creator;
    }

    @Override
    public void onClick(View view)
    {
        EvveNiaActionHandler.openAccountPage(this.creator.interceptor.activity);
        (new EvveNiaActionHandler()).handleMarketButton("VipMultiIntercept",
                this.creator.interceptor.activity, this.creator.data.button1,
            PlayerInfoUtils.getFromPage(this.creator.playerInfo.getStatistics()),
            PlayerInfoUtils.getFromBlock(this.creator.playerInfo.getStatistics()),
            PlayerInfoUtils.getFromRseat(this.creator.playerInfo.getStatistics()),
            new EmptyCallback(this));
        // With interfaceCode "A", strategyCode "B" and coverCode "C", block is "qiyue_interact_A"
        // and rseat is "A_B_C_rseat". That block is the same one showIntercepTip sends when the
        // tip appears.
        String pageName = this.creator.pageName;
        String block = "qiyue_interact_" + this.creator.data.interfaceCode;
        String rseat = this.creator.data.interfaceCode + "_" +
                this.creator.data.strategyCode + "_" + this.creator.data.coverCode + "_rseat";
        PingbackHelper.sendPingbackType20(pageName, block, rseat, this.creator.data.interfaceCode,
                this.creator.data.strategyCode, this.creator.data.coverCode, "", null, null);
    }
}
