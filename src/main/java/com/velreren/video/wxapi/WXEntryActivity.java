package com.velreren.video.wxapi;

/**
 * The WeChat entry activity: all handling is the shared entry activity's; app builds extend this
 * one to add their own.
 */
public class WXEntryActivity extends WXEntryActivityAbstract {
}
