/*
 * Shows a one-package offer and leaves the drawing to a SendPackageAnimator built over the
 * inflated layout. showPackage returns early for a null or finishing activity, binds the activity
 * and listener to the animator, then loads the images. After a successful load it sets the
 * subtitle, caption and button, plays the entry animation, schedules the show, starts the price
 * roll and countdown, and reports onLoaded. A failed load reports onDismiss. show just forwards to
 * showPackage.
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

public class VipSendOnePackageView extends RelativeLayout {

    private View rootView;
    private SendPackageAnimator presenter;
    private PackageListener listener;

    public VipSendOnePackageView(Context context) {
        super(context);
        initView();
    }

    public VipSendOnePackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipSendOnePackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.vip_send_one_package_view, this);
        // One animator per view, created with the inflated layout so it can reach the child views.
        presenter = new SendPackageAnimator(getContext(), rootView);
    }

    public void show(Activity activity, boolean isLogin, String titlePrompt, String sourceLabel, String packageTitle, int countdownSeconds, boolean hasOpened, long noticeAmount, String backgroundUrl, PackageListener listener) {
        showPackage(activity, isLogin, titlePrompt, sourceLabel, packageTitle, countdownSeconds, hasOpened, noticeAmount, backgroundUrl, listener);
    }

    public void showPackage(Activity activity, boolean isLogin, String titlePrompt, String sourceLabel, String packageTitle, int countdownSeconds, boolean hasOpened, long noticeAmount, String backgroundUrl, PackageListener listener) {
        // A finishing activity gets nothing bound or loaded, and the listener is not called.
        if (activity == null || activity.isFinishing()) return;
        // The callbacks read this field and not the parameter, so a later showPackage call changes
        // which listener an image load still in progress reports to.
        this.listener = listener;
        presenter.bind(activity, listener);
        presenter.loadImages(backgroundUrl, new ActionCallback() {
            @Override
            public void onSuccess(Object o) {
                presenter.setSubtitle(titlePrompt, -1, -1);
                presenter.setCaption(sourceLabel);
                presenter.setButton(isLogin, packageTitle, "https://img0.cdn.example/images/20250107/a5fa9bc9-e26d-4f09-a363-cad4ed662448.png");
                presenter.playEnterAnimation();
                presenter.scheduleShow(isLogin);
                // countdownSeconds goes to the price roll here, and the countdown below takes only
                // the login, opened and amount values.
                presenter.showPriceRoll(countdownSeconds);
                presenter.startCountdown(isLogin, hasOpened, noticeAmount);
                if (VipSendOnePackageView.this.listener != null) {
                    VipSendOnePackageView.this.listener.onLoaded();
                }
            }

            @Override
            public void onFailure(Object o) {
                if (VipSendOnePackageView.this.listener != null) {
                    VipSendOnePackageView.this.listener.onDismiss();
                }
            }
        }, true, true);
    }

    /**
     * Shared by the one-, two- and three-package views. Only onLoaded and onDismiss are called in
     * these views; the listener is also handed to SendPackageAnimator.bind.
     */
    public interface PackageListener {
        void onConfirm();
        void onLoaded();
        void onExpire();
        void onCancel();
        void onDismiss();
    }
}
