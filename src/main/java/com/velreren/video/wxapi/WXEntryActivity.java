package com.velreren.video.wxapi;

/**
 * The WeChat entry screen of the shared passport and share code: it handles WeChat's requests and
 * answers (sign-in, share, subscribe, mini programs) as WXEntryActivityAbstract does. The app's own
 * entry activity, the one WeChat starts, extends it; the sign-in pages check for it to close it
 * when they finish.
 */
public class WXEntryActivity extends WXEntryActivityAbstract {
}
