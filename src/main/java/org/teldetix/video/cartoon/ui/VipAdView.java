/*
 * Shows a VIP ad image with an optional countdown in the given container. The container is sized
 * to the portrait video width on large screens and to 16:9 of the screen height otherwise. A
 * layout-change listener on the container's parent keeps it horizontally centered under the VIP
 * entry. bindAd records in hasAd whether an ad was bound, loads its image, then either starts the
 * countdown or sends the impression pingback at once, and wires the click. refreshVisibility shows
 * the container only if hasAd is set and neither flag is. removeListeners detaches the listener
 * and stops the countdown.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.click.AdClickHandler;

import com.velreren.video.child.imageloader.FrescoImageView;

import app.util9.PlayerSizeUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.teldetix.video.cartoon.view.CountDownVipTimeLayout;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

import app.pingback3.PingbackHelper;

import app.merch.PlayerSessionManager;

import app.resources7.ResourceIds;


import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

public class VipAdView extends PanelMsgUIBase {
    boolean hasAd = false;
    FrescoImageView adImage;
    CountDownVipTimeLayout vipTimer;
    /**
     * Kept so removeListeners can detach the same instance.
     */
    private View.OnLayoutChangeListener layoutListener;

    View rootView;

    protected VipAdView(Activity activity, int playerId, ViewGroup panel) {
        super(activity, playerId, panel);
    }

    /**
     * The container's parent must contain controlAreaId with vipEntryId inside it; both are looked
     * up once here.
     */
    private void addLayoutListener(ViewGroup containerView) {
        View liveMiddleRootLayoutViewAnother = (View) containerView.getParent();
        View center_layout = liveMiddleRootLayoutViewAnother.findViewById(R.id.controlAreaId);
        View vip_sign = center_layout.findViewById(R.id.vipEntryId);

        // 布局变化后，使容器水平中心对齐会员入口的中心
        layoutListener = (View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {

            // Uses getLeft rather than the current translation, so repeated layouts recompute the
            // same offset instead of adding up. For example, control area left 100 with entry left
            // 50 and width 40 puts the target at 170. A container with left 0 and width 300
            // centers at 150, so translationX is 20.
            if (containerView.getVisibility() == View.VISIBLE) {
                containerView.setTranslationX(center_layout.getLeft() + vip_sign.getLeft() + vip_sign.getWidth() / 2.0f - (containerView.getLeft() + containerView.getWidth() / 2.0f));
            }
        };

        liveMiddleRootLayoutViewAnother.addOnLayoutChangeListener(layoutListener);
    }

    private void bindViews(View parent) {
        adImage = (FrescoImageView) parent.findViewById(R.id.adImageId);
        vipTimer = (CountDownVipTimeLayout) parent.findViewById(R.id.vipTimerId);
    }


    @Override
    protected void initViews(ViewGroup containerView) {
        // With a non-null root, View.inflate returns the container itself, so rootView and its
        // click listener belong to the container.
        rootView = View.inflate(activity, R.layout.vip_ad_layout, containerView);
        bindViews(rootView);
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) containerView.getLayoutParams());
        if (DeviceUtils2.isLargeScreen()) {
            params.width = PlayerSizeUtil.getPortraitVideoSize(activity)[0];
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // For example, a screen height of 1080 gives 1080*16/9 = 1920 px.
            params.width = ScreenUtils.getInstance().getScreenHeight() * 16 / 9;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        containerView.setLayoutParams(params);
        addLayoutListener(containerView);
    }

    /**
     * Both checks need album info; with none, isVip and isNotVip both return false.
     */
    public boolean isVip() {
        return PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getPc() == 0;
    }

    public boolean isNotVip() {
        return PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getPc() != 0;
    }

    public void refreshVisibility(boolean fullShown, boolean vipShown) {
        // Either flag hides the container, so the argument order does not matter. With both flags
        // false, visibility follows the last bindAd result.
        if (vipShown || fullShown) {
            setContainerVisible(false);
        } else {
            setContainerVisible(hasAd);
        }

    }

    protected void removeListeners() {
        // Removes the listener from container's parent. This matches the registration only when
        // container is the view that was passed to initViews.
        View parent = (View) container.getParent();
        parent.removeOnLayoutChangeListener(layoutListener);
        if (vipTimer != null) {
            vipTimer.stopCountDown();
        }
    }


    public void bindAd(final _AD adItem, boolean isTimer, Function0<Unit> fun0) {


        // A null ad, or an ad without a JSON object, clears hasAd and hides the container.
        final JSONObject data = adItem != null ? adItem.getJsonObj() : null;
        if (data != null) {
            hasAd = true;
            setContainerVisible(true);
            if (DeviceUtils2.isLargeScreen()) {
                adImage.setImageUrl(data.optString(""));
            } else {
                adImage.setImageUrl(data.optString("pic_phone"));
            }
            if (isTimer) {

                // With the timer, the impression pingback is the countdown's second callback. It
                // is sent when the countdown layout invokes it rather than at bind time.
                vipTimer.startCountDown(fun0, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        PingbackHelper.sendAdEvent(getPingbackStatics()
                                .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                                .putExtra("", PlayerSessionManager.sharedInstance().getCid(playerId) + "").setFlag(true), adItem);
                        return null;
                    }
                });
                vipTimer.setVisibility(View.VISIBLE);
            } else {
                PingbackHelper.sendAdEvent(getPingbackStatics()
                        .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                        .putExtra("", PlayerSessionManager.sharedInstance().getCid(playerId) + "").setFlag(true), adItem);
                vipTimer.setVisibility(View.GONE);
            }
            if (rootView != null) {

                // Each bind replaces the listener, so clicks use the latest ad; taps within 500 ms
                // of the previous one are dropped.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickThrottle.isRapidClickWithin(500)) {
                            return;
                        }
                        AdClickHandler.getInstance().handleClick(view.getContext(), adItem, getPingbackStatics());
                    }
                });
            }

        } else {
            hasAd = false;
            setContainerVisible(false);
        }
    }
}
