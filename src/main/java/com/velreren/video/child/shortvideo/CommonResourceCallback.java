package com.velreren.video.child.shortvideo;

import com.velreren.video.child.httpmanager.TinyCallBack;
import com.velreren.video.child.shortvideo.model.FilterModel;
import com.velreren.video.child.shortvideo.model.MusicModel;
import com.velreren.video.child.shortvideo.utils.ShortVideoSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * The recording page's common resources arrived ("commonResource"): for location type "13" the
 * filters, whose missing zips are then fetched; for "12" the music, where a track already on the
 * phone counts as downloaded (status 2), and the first track is fetched and played.
 */
class CommonResourceCallback extends TinyCallBack<Object> {
    final UGCRecordActivity activity;
    final String locationType;

    CommonResourceCallback(UGCRecordActivity activity, String locationType) {
        this.activity = activity;
        this.locationType = locationType;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        JSONArray array = null;
        try {
            JSONObject json = result instanceof JSONObject ? (JSONObject) result : new JSONObject(String.valueOf(result));
            array = json.optJSONArray("commonResource");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (array == null || array.length() == 0) {
            return;
        }
        if ("13".equals(locationType)) {
            activity.filterModels.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                FilterModel model = new FilterModel();
                model.setFilter_name(o.optString("filter_name"));
                model.setFilter_cover(o.optString("filter_cover"));
                model.setFilter_url(o.optString("filter_url"));
                model.setFilter_key(o.optString("filter_key"));
                model.setRpage(o.optString("rpage"));
                activity.filterModels.add(model);
            }
            activity.ugc_tools_view.setFilters(activity.filterModels);
            activity.downloadFilters();
        } else if ("12".equals(locationType)) {
            activity.musicModels.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                MusicModel model = new MusicModel();
                model.setMusic_name(o.optString("music_name"));
                model.setMusic_cover(o.optString("music_cover"));
                model.setMusic_url(o.optString("music_url"));
                model.setMusic_key(o.optString("music_key"));
                model.setRpage(o.optString("rpage"));
                model.setStatus(new File(ShortVideoSession.getMusicPath(model)).exists() ? 2 : 0);
                activity.musicModels.add(model);
            }
            activity.ugc_tools_view.setMusics(activity.musicModels);
            activity.playFirstMusic();
        }
    }

    @Override
    public void onFail(Exception e) {
    }
}
