package com.iqiyi.video.adview.activity;

/**
 * Landscape easter-egg ad page: the overlay ad view starts it in full screen with the ad's landscape
 * animation (act_url) and extras; the manifest fixes it to landscape, BaseEasterEggActivity plays it.
 */
public class LandEasterEggGifActivity extends BaseEasterEggActivity {
}
