package com.iqiyi.video.qyplayersdk.player;

import java.util.HashMap;

import org.velreren.android.corejar.model.AbsBuyInfo;

/**
 * The page's side of paid content, as the buy controller talks to it: the extra parameters of the
 * buy request, and the living tip, VIP tip or layer to show once the buy info is known.
 */
public interface IContentBuyListener {
    HashMap<String, String> getContentBuyExtendParameter();

    void showLivingTip(int platformId);

    void showVipTip(AbsBuyInfo absBuyInfo);

    void showOrHideLayer(int layerType, boolean show);
}
