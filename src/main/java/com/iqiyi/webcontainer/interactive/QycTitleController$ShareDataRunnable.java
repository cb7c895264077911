/*
 * Applies share-config data on the UI thread. A resume refresh only resyncs the follow state. A
 * first load caches the custom buttons and the config and installs a fallback share item. Then,
 * only while the nav is visible, it refreshes the collect button, passes the animation config to
 * the moments-share controller, and binds the uploader's avatar and follow state.
 */
package com.iqiyi.webcontainer.interactive;

import android.view.View;

import com.velreren.video.child.utils.StringUtils;

import logging.Logger2;

import org.json.JSONObject;

class QycTitleController$ShareDataRunnable implements Runnable {
    final QycTitleController$ShareDataCallback callback;
    final JSONObject response;

    QycTitleController$ShareDataRunnable(QycTitleController$ShareDataCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        QYWebCustomNav nav = callback.controller.getNav();
        // The page may have moved to a url without a game while the request was in flight. In that
        // case the result is dropped and logged.
        if (nav == null || !callback.controller.hasGameId()) {
            Logger2.info("QycCollectGuide", "gameId=" + callback.gameId
                    + ", decision=not_show:share_response_page_changed, navNull=" + (nav == null));
            Logger2.info("QycWechatMomentsShare", "gameId=" + callback.gameId
                    + ", decision=not_start:share_response_page_changed, navNull=" + (nav == null));
            return;
        }
        JSONObject subscribeInfo = response.optJSONObject("subscribeInfo");
        // A resume refresh only updates the follow button, through applyFollowStatus, which also
        // checks the uid.
        if (callback.immediate) {
            callback.controller.applyFollowStatus(nav, subscribeInfo, callback.uid);
            return;
        }
        callback.controller.floatButtons = response.optJSONArray("float_btns");
        callback.controller.shareData = response;
        callback.controller.applyFallbackShare(response);
        Logger2.info("QycCollectGuide", "gameId=" + callback.gameId + ", navShown=" + nav.isShown()
                + ", navVisibility=" + nav.getVisibility());
        if (callback.controller.isPreviewMode()) {
            nav.showRightMenu(false);
        }
        // While the nav is hidden the steps below are skipped, so subscribeUid and hasFollowed
        // keep their previous values.
        if (nav.getVisibility() != View.VISIBLE) {
            return;
        }
        callback.controller.refreshCollectButton(nav);
        if (callback.controller.wechatMomentsShareController != null && !callback.controller.isPreviewMode()) {
            callback.controller.wechatMomentsShareController.onConfigReceived(response.optJSONObject("share_anim"));
        }

        // A missing subscribeInfo gives an empty uid. With an empty uid, toggleFollow returns
        // early and share() offers no follow option.
        callback.controller.subscribeUid = subscribeInfo == null ? "" : subscribeInfo.optString("uid");
        callback.controller.hasFollowed = subscribeInfo != null && subscribeInfo.optInt("has_followed", 0) == 1;
        // The avatar title is shown only when the nickname is non-empty. Otherwise the plain left
        // title style is restored.
        if (subscribeInfo != null && !StringUtils.isEmpty(subscribeInfo.optString("nickname"))) {
            nav.bindQycSubscribeInfo(subscribeInfo.optString("nickname"),
                    subscribeInfo.optString("profilepic"), callback.controller.hasFollowed);
            return;
        }
        nav.resetQycLeftTitleStyle();
    }
}
