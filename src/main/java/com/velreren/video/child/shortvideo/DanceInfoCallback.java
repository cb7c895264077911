package com.velreren.video.child.shortvideo;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.TinyCallBack;
import com.velreren.video.child.shortvideo.model.DanceInfo;
import com.velreren.video.child.shortvideo.model.DanceModel;
import com.velreren.video.child.shortvideo.ugctools.UGCMbwUtils;
import com.velreren.video.child.shortvideo.utils.ShortVideoFiles;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;
import app.util6.ToastUtils;

/**
 * The dance props of the recording page arrived ("danceInfoList": one tab each, with its
 * "danceModelList"): they fill the page's list and the tools panel's prop tabs. A prop already
 * on the phone counts as downloaded (status 2). When the user asked (the prop button), the prop
 * panel opens, or the network notice shows when nothing came; otherwise the panel opens only for
 * the topic the page was opened with.
 */
class DanceInfoCallback extends TinyCallBack<String> {
    final UGCRecordActivity activity;
    final boolean showProgress;

    DanceInfoCallback(UGCRecordActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onSuccess(String result) {
        if (activity.isFinishing()) {
            return;
        }
        if (showProgress) {
            activity.setStatusBarEnabled(false);
        }
        List<DanceInfo> infos = parse(result);
        activity.danceInfos.clear();
        activity.danceInfos.addAll(infos);
        activity.ugc_tools_view.setTopic(activity.effectTopic);
        activity.ugc_tools_view.setDanceInfos(activity.getSupportFragmentManager(), activity.danceInfos);
        if (showProgress) {
            if (activity.danceInfos.isEmpty()) {
                ToastUtils.show(AppContext.getContext(), "网络异常，请稍后重试！");
            } else {
                activity.showDanceTools();
            }
        } else {
            activity.showDanceForTopic();
        }
    }

    @Override
    public void onFail(Exception e) {
        if (showProgress && !activity.isFinishing()) {
            activity.setStatusBarEnabled(false);
            ToastUtils.show(AppContext.getContext(), "网络异常，请稍后重试！");
        }
    }

    private static List<DanceInfo> parse(String content) {
        List<DanceInfo> infos = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return infos;
        }
        try {
            JSONArray infoArray = new JSONObject(content).optJSONArray("danceInfoList");
            for (int tab = 0; infoArray != null && tab < infoArray.length(); tab++) {
                JSONObject item = infoArray.optJSONObject(tab);
                if (item == null) {
                    continue;
                }
                DanceInfo info = new DanceInfo();
                info.setEffect_tab(item.optString("effect_tab"));
                info.setEffect_type(item.optString("effect_type"));
                info.setEffect_topic(item.optString("effect_topic"));
                info.setEffect_topic_name(item.optString("effect_topic_name"));
                info.setEffect_act_zip(item.optString("effect_act_zip"));
                info.setDanceModelList(parseModels(tab, item.optJSONArray("danceModelList"), info));
                infos.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    private static List<DanceModel> parseModels(int tab, JSONArray array, DanceInfo info) {
        List<DanceModel> models = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            DanceModel model = new DanceModel();
            model.setEffect_vip(o.optString("effect_vip"));
            model.setEffect_video_cover(o.optString("effect_video_cover"));
            model.setEffect_video_name(o.optString("effect_video_name"));
            model.setEffect_video_url(o.optString("effect_video_url"));
            model.setEffect_video_key(o.optString("effect_video_key"));
            model.setEffect_video_id(o.optString("effect_video_id"));
            model.setEffect_video_play_mode(o.optString("effect_video_play_mode"));
            model.setEffect_image_1(o.optString("effect_image_1"));
            model.setEffect_image_2(o.optString("effect_image_2"));
            model.setEffect_image_3(o.optString("effect_image_3"));
            model.setEffect_image_4(o.optString("effect_image_4"));
            model.setEffect_image_5(o.optString("effect_image_5"));
            // a prop without its own topic, name or type has its tab's
            String topic = o.optString("effect_topic");
            model.setEffect_topic(TextUtils.isEmpty(topic) ? info.getEffect_topic() : topic);
            String topicName = o.optString("effect_topic_name");
            model.setEffect_topic_name(TextUtils.isEmpty(topicName) ? info.getEffect_topic_name() : topicName);
            String type = o.optString("effect_type");
            model.setEffect_type(TextUtils.isEmpty(type) ? info.getEffect_type() : type);
            model.setEffect_tab(info.getEffect_tab());
            model.setTab(tab);
            model.setStatus(isDownloaded(model, i) ? 2 : 0);
            models.add(model);
        }
        return models;
    }

    /** A template (type "3") is on the phone when its video is; another prop when its zip is. */
    private static boolean isDownloaded(DanceModel model, int position) {
        if ("3".equals(model.getEffect_type())) {
            return !TextUtils.isEmpty(model.getEffect_video_id())
                    && !ShortVideoFiles.needDownloadSameScreenVideo(model.getEffect_video_id());
        }
        String name = UGCMbwUtils.getFileName(model.getEffect_video_url(), position, ".zip");
        return new File(ShortVideoFiles.getEffectDirectory() + "/" + model.getTab(), name).exists();
    }
}
