package com.iqiyi.video.adview.activity;

/**
 * Easter-egg ad page started when the roll ad plays inside a plugin process (same page as
 * EasterEggGifActivity, a separate entry so each process has its own).
 */
public class PluginEasterEggGifActivity extends BaseEasterEggActivity {
}
