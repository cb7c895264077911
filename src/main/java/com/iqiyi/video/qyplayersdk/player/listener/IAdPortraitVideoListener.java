/*
 * Declares the callbacks that an ad layer uses to query portrait-video state, such as whether an
 * ad panel or max view is showing, and to get page information, plus string key and channel value
 * constants.
 */
package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;

import java.util.HashMap;

public interface IAdPortraitVideoListener {
    String KEY_CHANNEL_NAME = "key_channel_name";
    String KEY_VIEWPORT = "key_viewport";
    String KEY_ROP_PADDING = "key_top_padding";
    String KEY_TARGET_AD_LEFT_PADDING = "key_target_ad_left_padding";
    String KEY_TARGET_AD_BOTTOM_PADDING = "key_target_ad_bottom_padding";
    String VALUE_CHANNEL_HOT_TAB = "hotTab";
    String VALUE_CHANNEL_SECOND_TAB = "secondTab";
    String VALUE_CHANNEL_OTHER_TAB = "other";

    boolean isAdPanelShowing();

    boolean isMaxViewAdShowing();

    boolean isLandscapeForVertical();

    /**
     * Returns void, so anything the implementer supplies must be written into the passed
     * AdContainerData object.
     */
    void getPortraitAdContainerData(AdContainerData data);

    HashMap<String, String> getPageInfoFormPortraitVideoByAd();
}
