package com.iqiyi.video.qyplayersdk.contentbuy;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import java.util.HashMap;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * What the content-buy controller reads from and asks of the media player: the current video's
 * player info and movie json, whether to intercept playback for purchase, the tips to show, the
 * extra request parameters, and stopping playback.
 */
public interface IContentBuyInvoker {
    PlayerInfo getNullablePlayerInfo();

    void showLivingTip(int tip);

    void showVipTip(BuyInfo buyInfo);

    void contentBuyIntecept();

    boolean needInterceptContentBuy();

    MovieJsonEntity getMovieJsonEntity();

    HashMap<String, String> getContentBuyExtendParameter();

    void stopPlayback();
}
