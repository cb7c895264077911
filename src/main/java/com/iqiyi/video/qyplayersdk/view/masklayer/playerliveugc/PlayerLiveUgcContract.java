/*
 * Declares the view and presenter roles of the live UGC mask layer. The view renders host info,
 * tracks subscription state and exposes its Activity, and the presenter relays subscription and
 * friendship-task updates.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc;

import android.app.Activity;

public interface PlayerLiveUgcContract {

    interface IView {

        void renderWithData(LiveHostInfo hostInfo);

        void onFriendshipTaskResponseUpdateUI(Object object);

        void resetSubscribeStatus(boolean isSubscribed, boolean ignoreToastMsg);

        int getSubscribeStatus();

        Activity getActivity();
    }

    interface IPresenter {

        void setSubscribeStatus(int status);

        void onFriendshipTaskResponseUpdateUI(Object object);

        void resetSubscribeStatus(boolean isSubscribed, boolean ignoreToastMsg);
    }
}
