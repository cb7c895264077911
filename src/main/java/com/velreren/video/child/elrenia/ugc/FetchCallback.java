/*
 * Runs after the record screen's effects finish loading: it gives the tools view the effect topic
 * and dance list, then either opens the prop panel (when the fetch was started with openPanel) or
 * resolves the current effect. Record controls are shown unless the resolved effect has type "4"
 * or "5". The record button is made clickable last on every path.
 */
package com.velreren.video.child.elrenia.ugc;

import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;

import app.club.parser.ClubCallback;

import app.util6.TextHelper;
import app.util6.ToastUtils;

class FetchCallback implements ClubCallback {
    final SuccessCallback callback;

    FetchCallback(SuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        ClubUGCRecordActivity activity = callback.activity;
        activity.toolsView.setEffectTopic(activity.getEffectTopic());
        activity.toolsView.setupDanceList(activity.getSupportFragmentManager(), activity.getDanceInfoList(), activity.getBabelStatics3());

        ClubDanceModel model;
        if (callback.openPanel) {
            if (activity.getDanceInfoList() != null && activity.getDanceInfoList().size() > 0) {
                activity.openPropPanelFromUi();
            } else {
                // An empty or null dance list means nothing loaded, so a network-error toast is
                // shown instead of an empty panel.
                ToastUtils.showShortText("网络异常，请稍后重试！");
            }
            // Leaving the model null on the panel path makes the type check below always show the
            // record controls.
            model = null;
        } else {
            model = activity.resolveCurrentEffect();
        }

        if (model == null
                || !(TextHelper.contentEquals("4", model.getEffect_type())
                || TextHelper.contentEquals("5", model.getEffect_type()))) {
            activity.showRecordControls();
        }
        activity.recordProgress.setClickable(true);
    }
}
