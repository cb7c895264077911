package com.iqiyi.video.adview.roll.vertical;

/**
 * Clicks on a vertical roll ad's banner: the banner itself, its detail button, its close button.
 */
public interface IAdBannerClickListener {
    void onClickBanner();

    void onClickDetail();

    void onClickClose();
}
