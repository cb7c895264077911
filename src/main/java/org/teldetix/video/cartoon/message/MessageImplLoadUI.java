/*
 * Shows the player's loading layer. initView inflates it and sets the loading image either from a
 * URL in this player's play data or, when none is given, from a built-in frame animation that it
 * starts. onShow takes a MsgLoadStatus first argument and only toggles the status icon: hidden for
 * PlayingStatus, shown otherwise. onRefresh simply repeats onShow. If inflation throws, initView
 * returns early, the view stays null, and onShow does nothing.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import logging.Logger2;

import org.teldetix.video.mode.PlayData;

import app.resources7.ResourceIds;

import app.merch.PlayerSessionManager;

import app.util6.TextHelper;

public class MessageImplLoadUI extends BaseMessage2 {
    private View view;
    private ImageView statusIcon;
    private FrescoImageView loadingImage;
    /**
     * "st" is the sentinel for no custom loading image. It is both the starting value and the
     * fallback when the play data has no usable image.
     */
    private String loadingUrl = "st";

    public enum MsgLoadStatus {
        PlayingStatus,
        noPlayingStauts
    }

    public MessageImplLoadUI(Activity activity, int stageType) {
        super(activity, stageType);
    }

    @Override
    public void onEvent(int i, Object... objects) {

    }

    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public void initView() {
        Logger2.log("PanelMsgUIMgr.MessageImplLoadUI", "initUi #I");
        try {
            view = View.inflate(activity, R.layout.layout_message_load, null);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        statusIcon = (ImageView) view.findViewById(R.id.img_status_icon);
        loadingImage = (FrescoImageView) view.findViewById(R.id.img_loading);
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        if (playData != null) {
            // When the load image cannot be turned into text, the helper returns the sentinel,
            // which selects the animation below.
            loadingUrl = TextHelper.toStringOrDefault(playData.getLoadImage(), "st");
        }
        Logger2.logParts("PanelMsgUIMgr.MessageImplLoadUI", "initUi #", "LoadingUrl = " + loadingUrl);
        if (TextUtils.equals(loadingUrl, "st")) {
            updateAnimation(true);
        } else {
            loadingImage.setImageUrl(loadingUrl);
        }
    }

    /**
     * The cast requires anim_loading to be an animation-list drawable. The isRunning checks make
     * start and stop no-ops when the animation is already in the requested state.
     */
    private void updateAnimation(boolean needAnim) {
        this.loadingImage.setImageResource(R.drawable.anim_loading);
        AnimationDrawable drawable = (AnimationDrawable) this.loadingImage.getDrawable();
        if (!drawable.isRunning() && needAnim) {
            drawable.start();
        }
        if (drawable.isRunning() && !needAnim) {
            drawable.stop();
        }
    }

    @Override
    public void onShow(Object... objects) {
        // Calls whose first argument is not a MsgLoadStatus are ignored, for example an empty
        // array or one starting with a String.
        if (TextHelper.isArrayShorterThan(objects, 1) || !(objects[0] instanceof MsgLoadStatus)) {
            return;
        }
        if (view == null) {
            return;
        }
        Logger2.log("PanelMsgUIMgr.MessageImplLoadUI", "show #I");
        //根据显示类型来显示控件
        MsgLoadStatus status = (MsgLoadStatus) objects[0];
        if (status == MsgLoadStatus.PlayingStatus) {
            statusIcon.setVisibility(View.GONE);
        } else {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(Object... objects) {
        Logger2.log("PanelMsgUIMgr.MessageImplLoadUI", "update #I");
        // No separate refresh logic exists; a refresh with the same status arguments gives the
        // same icon state as a show.
        onShow(objects);

    }
}
