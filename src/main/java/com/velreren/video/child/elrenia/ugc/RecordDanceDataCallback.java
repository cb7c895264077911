package com.velreren.video.child.elrenia.ugc;

import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;

import java.util.List;

import app.club.parser.ClubCallback;
import app.club.parser.ClubMediaManager;
import app.club.parser.ClubResourceParser;
import app.util6.ToastUtils;
import club.zenvodex.SuccessCallback;

/**
 * The record screen's dance prop data arrived: it is parsed into the screen's dance list and the
 * tools view is rebuilt from it. A user-triggered load (openPanel) opens the prop panel, or tells
 * of the network when the list stayed empty; otherwise the effect the screen was opened for is
 * preselected. The record button is clickable again either way.
 */
class RecordDanceDataCallback implements SuccessCallback {
    private final ClubUGCRecordActivity activity;
    private final boolean openPanel;

    RecordDanceDataCallback(ClubUGCRecordActivity activity, boolean openPanel) {
        this.activity = activity;
        this.openPanel = openPanel;
    }

    @Override
    public void onSuccess(String content) {
        activity.setStatusBarEnabled(false);
        final List danceInfoList = ClubUGCRecordActivity.getDanceInfoList(activity);
        ClubResourceParser.loadEffects(content, danceInfoList, new ClubCallback() {
            @Override
            public void onComplete() {
                activity.toolsView.setPendingTopic(ClubUGCRecordActivity.getEffectTopic(activity));
                activity.toolsView.setDanceList(activity.getSupportFragmentManager(), danceInfoList, activity.getBabelStatics3());
                ClubDanceModel model = null;
                if (openPanel) {
                    if (danceInfoList != null && danceInfoList.size() > 0) {
                        ClubUGCRecordActivity.openPropPanelFor(activity);
                    } else {
                        ToastUtils.showShortText("网络异常，请稍后重试！");
                    }
                } else {
                    model = ClubUGCRecordActivity.findCurrentEffectFor(activity);
                }
                // A game effect ("4", "5") keeps the record icons hidden until its game starts.
                if (model == null || !ClubMediaManager.isSpecialType(model.getEffect_type())) {
                    ClubUGCRecordActivity.showRecordIconsFor(activity);
                }
                activity.recordProgress.setClickable(true);
            }
        });
    }
}
