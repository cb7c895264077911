/*
 * Shows an offer with three packages through the same SendPackageAnimator flow as the one-package
 * view, using a fixed background image and VipSendOnePackageView's PackageListener. showPackage
 * checks for a null or finishing activity, binds the activity and listener, and loads the image.
 * On success it sets the headline and button, plays the entry animation, schedules the show, fills
 * three package slots and starts the countdown, then reports onLoaded. A failed load reports
 * onDismiss. show only forwards its arguments.
 */
package com.iqiyi.valdetro.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import callback.ActionCallback;

import res.LayoutRes;

public class VipSendThreePackageView extends RelativeLayout {
    private VipSendOnePackageView.PackageListener listener;
    private View rootView;
    private SendPackageAnimator presenter;

    public VipSendThreePackageView(Context context) {
        super(context);
        initView();
    }

    public VipSendThreePackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipSendThreePackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.vip_send_three_package_view, this);
        // Each view builds its own animator over its own layout.
        presenter = new SendPackageAnimator(getContext(), rootView);
    }

    public void show(Activity activity, boolean isLogin, String headline, String topTitle, String bottomTitle, int topCoin, String topSubtitle, String bottomSubtitle, int bottomCoinTwo, String coinCopy, int bottomCoinThree, boolean hasOpened, long noticeAmount, VipSendOnePackageView.PackageListener listener) {
        showPackage(activity, isLogin, headline, topTitle, bottomTitle, topCoin, topSubtitle, bottomSubtitle, bottomCoinTwo, coinCopy, bottomCoinThree, hasOpened, noticeAmount, listener);
    }

    public void showPackage(Activity activity, boolean isLogin, String headline, String topTitle, String bottomTitle, int topCoin, String topSubtitle, String bottomSubtitle, int bottomCoinTwo, String coinCopy, int bottomCoinThree, boolean hasOpened, long noticeAmount, VipSendOnePackageView.PackageListener listener) {
        // Returns before binding, so a finishing activity never gets callbacks.
        if (activity == null || activity.isFinishing()) return;
        // Read by the callbacks when the load completes, so the listener set by the latest call is
        // the one notified.
        this.listener = listener;
        presenter.bind(activity, listener);
        presenter.loadImages("http://img0.cdn.example/images/20221027/2a7359b5-a3b7-4ca8-8851-1d3fd94eced3.png", new ActionCallback() {
            @Override
            public void onSuccess(Object o) {
                presenter.setSubtitle(headline, -71506, -33925);
                // bottomTitle labels the button and is not passed to bindPackages.
                presenter.setButton(isLogin, bottomTitle, "http://img1.cdn.example/images/20221027/41605f8b-09a4-48d2-97be-ba6a9a627968.png");
                presenter.playEnterAnimation();
                presenter.scheduleShow(isLogin);
                // Slots are filled in order: topCoin with topTitle and topSubtitle, bottomCoinTwo
                // with bottomSubtitle, and bottomCoinThree with coinCopy.
                presenter.bindPackages(topCoin, topTitle, topSubtitle, bottomCoinTwo, bottomSubtitle, bottomCoinThree, coinCopy);
                // The countdown starts only after the packages are bound and the show is
                // scheduled.
                presenter.startCountdown(isLogin, hasOpened, noticeAmount);
                if (VipSendThreePackageView.this.listener != null) {
                    VipSendThreePackageView.this.listener.onLoaded();
                }
            }

            @Override
            public void onFailure(Object o) {
                if (VipSendThreePackageView.this.listener != null) {
                    VipSendThreePackageView.this.listener.onDismiss();
                }
            }
        }, false, false);
    }
}
