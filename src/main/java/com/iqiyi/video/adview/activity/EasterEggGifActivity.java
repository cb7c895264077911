package com.iqiyi.video.adview.activity;

/**
 * Easter-egg ad page of the main process: the roll ad views start it with the ad's extras
 * (BaseEasterEggActivity reads them and plays the animation).
 */
public class EasterEggGifActivity extends BaseEasterEggActivity {
}
