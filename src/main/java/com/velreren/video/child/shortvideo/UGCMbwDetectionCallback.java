package com.velreren.video.child.shortvideo;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * Told when a prompt of the dance page has been spoken; each prompt leads to the next step: the
 * set-up prompt to the ready prompt, the ready prompt to the countdown, each number to the next
 * and "go" to the recording. Nothing goes on while the page is paused, except that the video
 * gets its full volume back after the centring prompt.
 */
class UGCMbwDetectionCallback implements ValueCallback<Boolean> {
    static final String SETUP_PROMPT = "竖立并放置好手机，务必站在安全且平稳的平面上，露出手和脚，即可开始游戏。";
    static final String READY_PROMPT = "可以跟我一起跳舞啦，准备好了吗？";
    static final String CENTER_PROMPT = "小朋友，回到画面中央哦，让我看到你的手和脚。";

    private final UGCMbwActivity activity;
    private final String text;

    UGCMbwDetectionCallback(UGCMbwActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onReceiveValue(Boolean spoken) {
        if (CENTER_PROMPT.equals(text)) {
            activity.setVideoVolume(1.0f, activity.videoView);
        }
        if (activity.paused) {
            return;
        }
        if (SETUP_PROMPT.equals(text)) {
            activity.ugc_mbw_hint.setVisibility(View.VISIBLE);
            activity.scoringActive = true;
            activity.startDetection(READY_PROMPT);
        } else if (READY_PROMPT.equals(text)) {
            activity.ugc_mbw_title.setVisibility(View.GONE);
            activity.ugc_mbw_hint.setVisibility(View.GONE);
            activity.ugc_mbw_template.setVisibility(View.GONE);
            showCountdown();
        } else if ("go".equals(text)) {
            activity.ugc_mbw_decrease.setVisibility(View.GONE);
            activity.startRecording();
        } else if (TextUtils.isDigitsOnly(text)) {
            activity.countdownIndex++;
            showCountdown();
        }
    }

    private void showCountdown() {
        int index = activity.countdownIndex;
        if (index < UGCMbwActivity.countdownLabels.length) {
            activity.ugc_mbw_decrease.setVisibility(View.VISIBLE);
            activity.ugc_mbw_decrease.setImageResource(UGCMbwActivity.countdownImages[index]);
            activity.startDetection(UGCMbwActivity.countdownLabels[index]);
        }
    }
}
