/*
 * Handles clicks on the VIP intercept mask layer. Both click entry points report progress code 34
 * before dispatching, and type 1 closes through the base no-op. The parameterised type 45 opens
 * the account page, then hands the marketing button from the Bundle to EvveNiaActionHandler with
 * tracking values from the current PlayerInfo. A result of 0 hides the mask layer and resumes
 * playback on the main thread, and a result of 1 lifts the play restriction. Type 62 plays a
 * preview from the Bundle's "url" value.
 */
package com.iqiyi.videoview.masklayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import app.player11.RequestParamFactory;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;
import app.purchase2.EvveNiaActionHandler;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.velreren.android.corejar.model.EvveNiaButton;

public class VipInterceptClickEventListener extends MaskLayerBasicClickEventListener {

    private PlayerInteractCallback interactCallback;

    public VipInterceptClickEventListener(Context context, PlayerController player,
                                          PlayerInteractCallback eventListener) {
        super(context, player, eventListener);
        this.interactCallback = eventListener;
    }

    /**
     * Posting to the main looper moves the player calls onto the main thread whatever thread the
     * result arrives on. Inside, the order is hide mask layer 34, clear the intercept flag, then
     * request continued play. player is checked when the task runs.
     */
    private void resumeContinuePlay() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (player == null) return;

                player.hideMaskLayer(34);
                player.setInterceptShowing(false);
                player.sendPlayerRequest(RequestParamFactory.createUserRequest("mvicel.continuePlay"));
            }
        });
    }

    private void restorePlaybackState() {
        if (player == null) return;

        // Unlike resumeContinuePlay, this runs on the calling thread.
        player.setPlayRestricted(false);
    }

    private void playPreview(Bundle params) {
        if (params != null) {
            // The value under "url" is passed as the preview argument. When it is absent or empty,
            // or there is no player, nothing plays.
            String previewVid = params.getString("url");
            if (player != null && !TextUtils.isEmpty(previewVid)) {
                player.playPreviewVideo(0, previewVid, true, "bofangqi2_vip_shikan", true);
            }
        }
    }

    @Override
    public void onClickEventWithParam(int clickType, Bundle params) {
        if (interactCallback != null) {
            interactCallback.onInteractProgress(34, clickType);
        }
        switch (clickType) {
            case 1:
                onCloseClick();
                break;

            case 45:
                if (params != null) {
                    // The button is null when the key is missing, and it is passed on as it
                    // stands.
                    EvveNiaButton button = (EvveNiaButton) params.getSerializable("vip_multiple_intercept_button");
                    // The account page is opened before the button is handled, using activity,
                    // which may be null.
                    EvveNiaActionHandler.openAccountPage(activity);
                    EvveNiaActionHandler evveNiaActionHandler = new EvveNiaActionHandler();
                    String rpage = "";
                    String block = "";
                    String rseat = "";
                    // The player must be non-null here, since it is read directly. When there is
                    // no PlayerInfo, the tracking values stay empty.
                    PlayerInfo playerInfo = player.getCurrentPlayerInfo();
                    if (playerInfo != null) {
                        rpage = PlayerInfoUtils.getFromPage(playerInfo.getStatistics());
                        block = PlayerInfoUtils.getFromBlock(playerInfo.getStatistics());
                        rseat = PlayerInfoUtils.getFromRseat(playerInfo.getStatistics());
                    }

                    evveNiaActionHandler.handleMarketButton("VipMultiIntercept", activity, button, rpage, block, rseat, new RequestCallback() {
                        @Override
                        public void onSuccess(int type, Object data) {
                           // Result types other than 0 and 1, and any failure, are ignored.
                           if (type == 0) {
                                resumeContinuePlay();

                            } else if (type == 1) {
                               restorePlaybackState();
                            }
                        }

                        @Override
                        public void onFail(int type, Object data) {

                        }
                    });
                }
                break;

            case 62:
                playPreview(params);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
    }

    @Override
    public void onClickEvent(int clickType) {
        if (interactCallback != null) {
            interactCallback.onInteractProgress(34, clickType);
        }
        switch (clickType) {
            case 1:
                onCloseClick();
                break;

            default:
                break;
        }
    }
}
