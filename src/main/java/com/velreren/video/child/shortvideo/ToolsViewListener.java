package com.velreren.video.child.shortvideo;

import android.text.TextUtils;
import android.view.View;

import com.velreren.video.child.shortvideo.helper.BeautyHelper;
import com.velreren.video.child.shortvideo.helper.MusicHelper;
import com.velreren.video.child.shortvideo.model.FilterModel;
import com.velreren.video.child.shortvideo.model.MusicModel;
import com.velreren.video.child.shortvideo.view.UGCToolsView;

/**
 * What the tools panel's choices do on the recording page: the prop is cleared, beauty presets
 * and levels go to the AR session, a filter is applied, a track is played (or fetched first), the
 * topic of the chosen prop tab is kept; while a panel is open the record controls under it hide.
 */
class ToolsViewListener implements UGCToolsView.ToolsCallback {
    final UGCRecordActivity activity;

    ToolsViewListener(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.arSession.disableEffectContent();
        activity.currentEffectKey = null;
        activity.selectedEffectKey = null;
        activity.exitSameScreenMode();
        activity.ugc_tools_view.refreshFragments();
    }

    @Override
    public int getBeautyLevel(int beautyIndex) {
        return BeautyHelper.getLevel(activity.arSession, beautyIndex);
    }

    @Override
    public void onPanelChanged(int metaCode) {
        BeautyHelper.applyPreset(activity.arSession, metaCode);
    }

    @Override
    public void onVisibilityChanged(boolean isGone) {
        int visibility = isGone ? View.VISIBLE : View.GONE;
        activity.ugc_record_tools.setVisibility(visibility);
        activity.ugc_record_take.setVisibility(visibility);
        activity.ugc_record_take_mask.setVisibility(visibility);
        activity.ugc_record_prop.setVisibility(visibility);
        activity.ugc_record_upload.setVisibility(visibility);
    }

    @Override
    public void onBeautyValueChanged(int type, int extra) {
        BeautyHelper.setLevel(activity.arSession, type, extra);
    }

    @Override
    public void onFilterSelected(int index, FilterModel filterModel) {
        activity.onFilterSelected(index, filterModel);
    }

    @Override
    public void onMusicSelected(MusicModel musicModel) {
        // "No music" and a downloaded track play at once; another track is fetched first.
        if (musicModel == null || TextUtils.isEmpty(musicModel.getMusic_url()) || musicModel.getStatus() == 2) {
            MusicHelper.selectMusic(musicModel);
        } else if (musicModel.getStatus() == 0) {
            activity.downloadMusic(musicModel, false);
        }
    }

    @Override
    public void onTopicSelected(String topic) {
        if (!TextUtils.isEmpty(topic)) {
            activity.effectTopic = topic;
        }
    }
}
