/*
 * Builds dance, filter and music models from JSON resource lists and sets each model's download
 * status from the files already on disk: 2 when the expected files exist, 0 when they do not.
 * loadEffects clears DanceManager's shared dance collection, then posts a background job. That job
 * parses propJson into PropRepository only when the repository is dirty, copies the repository's
 * dance info list into the caller's list, and hands the callback to DanceManager.loadEffects.
 * parseDances builds the models for one tab, falling back to the parent ClubDanceInfo for topic,
 * topic name and type. It also appends type "6" dances to the same DanceManager collection that
 * loadEffects clears.
 */
package app.club.parser;

import com.velreren.video.child.elrenia.ugc.model.ClubDanceInfo;
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;
import com.velreren.video.child.elrenia.ugc.model.ClubFilterModel;
import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.clubdata.DanceManager;
import app.security.HashUtils;
import com.velreren.video.child.utils.StringUtils;
import club.zenvodex.PropRepository;
import org.velreren.basecore.jobquequ.JobScheduler2;

public class ClubResourceParser {

    /**
     * Only the clear of the shared dance collection runs on the calling thread. Everything else
     * runs later on a job named "parseProp", so danceList is cleared and refilled after this
     * method has returned.
     */
    public static void loadEffects(final String propJson, final List<ClubDanceInfo> danceList, final ClubCallback callBack) {
        // Clearing before the job is posted means any dances added later by parseDances go into an
        // empty collection.
        DanceManager.INSTANCE.getDances().clear();
        // When the repository is dirty, propJson is parsed first so the copy reads fresh data.
        // Otherwise the already parsed list is reused and propJson is ignored.
        if (PropRepository.INSTANCE.isDirty()) { //需要重新解析
            //开启任务获取道具详情内容
            JobScheduler2.post(new Runnable() {
                @Override
                public void run() {
                    // This must run before loadDances, because loadDances reads getDanceInfoList
                    // from the same repository.
                    PropRepository.INSTANCE.parseDanceInfo(propJson);
                    loadDances(danceList);
                    notifyCompletion(callBack);
                }
            }, "parseProp");
        } else { //可以直接使用
            JobScheduler2.post(new Runnable() {
                @Override
                public void run() {
                    loadDances(danceList);
                    notifyCompletion(callBack);
                }
            }, "parseProp");
        }
    }

    static void notifyCompletion(ClubCallback callBack){
        sendResult(callBack);
    }

    /**
     * Passes the raw List straight on to the typed helper below.
     */
    static void loadDances(List list){
        loadDancesInto(list);
    }


    private static void sendResult(ClubCallback callback) {
        DanceManager.INSTANCE.loadEffects(callback);
    }

    /**
     * Replaces the list's contents with the repository's dance infos. An empty repository list
     * leaves the caller's list empty, not unchanged.
     */
    private static void loadDancesInto(List<ClubDanceInfo> list) {
        list.clear();
        PropRepository repo = PropRepository.INSTANCE;
        if (repo.getDanceInfoList().size() > 0) {
            list.addAll(repo.getDanceInfoList());
        }
    }

    /**
     * A null argument, or a missing or empty "commonResource" array, returns without touching
     * filterList, so its previous entries remain. Otherwise the list is cleared and refilled with
     * one model per element, and absent keys become empty strings through optString.
     */
    public static void parseFilters(JSONObject cartoonFaceJson, List<ClubFilterModel> filterList) {
        if (null == cartoonFaceJson || null == filterList) {
            return;
        }

        JSONArray filterJsonArray = cartoonFaceJson.optJSONArray("commonResource");
        if (null != filterJsonArray && filterJsonArray.length() > 0) {
            filterList.clear();
            for (int i = 0; i < filterJsonArray.length(); i++) {
                JSONObject contentObject = filterJsonArray.optJSONObject(i);
                ClubFilterModel filterModel = new ClubFilterModel();
                filterModel.setFilter_name(contentObject.optString("filter_name"));
                filterModel.setFilter_cover(contentObject.optString("filter_cover"));
                filterModel.setFilter_url(contentObject.optString("filter_url"));
                filterModel.setFilter_key(contentObject.optString("filter_key"));
                filterModel.setRpage(contentObject.optString("rpage"));

                filterList.add(filterModel);
            }
        }
    }

    /**
     * Always returns a new list, which is empty for a null or empty array. Each element becomes a
     * model tagged with tab, whose index i also feeds its on-disk file name.
     */
    public static List<ClubDanceModel> parseDances(int tab, JSONArray danceJsonArray, ClubDanceInfo ClubDanceInfo) {
        List<ClubDanceModel> list = new ArrayList<>();
        if (null != danceJsonArray && danceJsonArray.length() > 0) {
            for (int i = 0; i < danceJsonArray.length(); i++) {
                JSONObject danceObject = danceJsonArray.optJSONObject(i);
                ClubDanceModel dance = new ClubDanceModel();
                dance.setEffect_vip(danceObject.optString("effect_vip"));
                dance.setEffect_video_cover(danceObject.optString("effect_video_cover"));
                dance.setEffect_video_name(danceObject.optString("effect_video_name"));
                dance.setEffect_video_key(danceObject.optString("effect_video_key"));
                dance.setEffect_video_url(danceObject.optString("effect_video_url"));
                dance.setEffect_image_1(danceObject.optString("effect_image_1"));
                dance.setEffect_image_2(danceObject.optString("effect_image_2"));
                dance.setEffect_image_3(danceObject.optString("effect_image_3"));
                dance.setEffect_image_4(danceObject.optString("effect_image_4"));
                dance.setEffect_image_5(danceObject.optString("effect_image_5"));
                dance.setEffect_video_id(danceObject.optString("effect_video_id"));
                dance.setEffect_video_play_mode(danceObject.optString("effect_video_play_mode"));
                dance.setEffect_game_background(danceObject.optString("effect_game_background"));
                dance.setEffect_game_button(danceObject.optString("effect_game_button"));
                dance.setEffect_music_limit(danceObject.optString("effect_music_limit"));
                dance.setMusic_key(danceObject.optString("music_key"));
                dance.setVideo_template_mute_id(danceObject.optString("video_template_mute_id"));
                dance.setEffect_tts(danceObject.optString("effect_tts"));
                dance.setGesture(danceObject.optString("gesture"));
                dance.setEffect_ai_id(danceObject.optString("effect_ai_id"));
                dance.setTab(tab);
                //支持 不同舞蹈分类
                String effect_topic = danceObject.optString("effect_topic");
                // When StringUtils.isNullString rejects the element's own topic, the parent
                // ClubDanceInfo's topic is used instead. The topic name and the type below follow
                // the same fallback.
                if (StringUtils.isNullString(effect_topic)) {
                    effect_topic = ClubDanceInfo.getEffect_topic();
                }
                dance.setEffect_topic(effect_topic);

                //支持 不同舞蹈标题
                String effect_topic_name = danceObject.optString("effect_topic_name");
                if (StringUtils.isNullString(effect_topic_name)) {
                    effect_topic_name = ClubDanceInfo.getEffect_topic_name();
                }
                dance.setEffect_topic_name(effect_topic_name);

                //道具 分组名字
                dance.setEffect_tab(ClubDanceInfo.getEffect_tab());
                //道具 分组索引
                dance.setEffect_tab_key(ClubDanceInfo.getEffect_key());

                //支持 不同类型资源
                String effectType = danceObject.optString("effect_type");
                if (StringUtils.isNullString(effectType)) {
                    effectType = ClubDanceInfo.getEffect_type();
                }
                dance.setEffect_type(effectType);

                //活动道具包
                dance.setEffect_act_zip(ClubDanceInfo.getEffect_act_zip());

                // 处理下载状态
                updateDanceStatus(dance, i);
                list.add(dance);
                //过滤无ai_id舞蹈
                if ("6".equals(effectType) && dance.getEffect_ai_id() != null) {
                    try {
                        DanceManager.INSTANCE.getDances().add(dance);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Uses the same empty and null rules as parseFilters, and also sets each music model's
     * download status before adding it.
     */
    public static void parseMusics(JSONObject musicListJson, List<ClubMusicModel> musicList) {
        if (null == musicListJson || null == musicList) {
            return;
        }

        JSONArray musicJsonArray = musicListJson.optJSONArray("commonResource");
        if (null != musicJsonArray && musicJsonArray.length() > 0) {
            musicList.clear();
            for (int i = 0; i < musicJsonArray.length(); i++) {
                JSONObject contentObject = musicJsonArray.optJSONObject(i);
                ClubMusicModel music = new ClubMusicModel();
                music.setMusic_name(contentObject.optString("music_name"));
                music.setMusic_cover(contentObject.optString("music_cover"));
                music.setMusic_url(contentObject.optString("music_url"));
                music.setMusic_key(contentObject.optString("music_key"));
                music.setRpage(contentObject.optString("rpage"));
                music.setRelated_audio_album_id(contentObject.optString("related_audio_album_id"));
                music.setRelated_audio_episode_id(contentObject.optString("related_audio_episode_id"));

                // 处理下载状态
                updateMusicStatus(music);

                musicList.add(music);
            }
        }
    }

    /**
     * Looks in the folder ClubFileHelper.getDanceDir() + "/" + tab. For example, tab 3 with type
     * "1" needs both the .mp4 and the .json named from the video URL and index under that folder.
     * Types 2, 4 and 5 need one .zip. Type 3 needs a face .mp4. Any other type leaves the status
     * unchanged.
     */
    private static void updateDanceStatus(ClubDanceModel dance, int index) {
        if (null == dance) {
            return;
        }

        String path = ClubFileHelper.getDanceDir() + "/" + dance.getTab();

        File dir = new File(path);
        // The tab folder is created as a side effect of the status check. The result of mkdirs is
        // not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if ("1".equals(dance.getEffect_type())) {
            String modelName = ClubFileHelper.getDanceFileName(dance.getEffect_video_url(), index, ".mp4");
            File modelFile = new File(path + "/" + modelName);

            String jsonName = ClubFileHelper.getDanceFileName(dance.getEffect_video_url(), index, ".json");
            File jsonFile = new File(path + "/" + jsonName);

            if (modelFile.exists() && jsonFile.exists()) {
                dance.setStatus(2);
            } else {
                dance.setStatus(0);
            }
        } else if ("2".equals(dance.getEffect_type()) || "4".equals(dance.getEffect_type()) || "5".equals(dance.getEffect_type())) {
            String zipName = ClubFileHelper.getDanceFileName(dance.getEffect_video_url(), index, ".zip");
            File zipFile = new File(path + "/" + zipName);
            if (zipFile.exists()) {
                dance.setStatus(2);
            } else {
                dance.setStatus(0);
            }
        } else if ("3".equals(dance.getEffect_type())) {
            // Type 3 uses neither the tab folder nor the index. Its file lives in the face folder
            // and is named from effect_video_id.
            File faceFile = new File(ClubFileHelper.getFaceDir() + "/" + ClubFileHelper.getFaceFileName(dance.getEffect_video_id(), ".mp4"));
            if (faceFile.exists()) {
                dance.setStatus(2);
            } else {
                dance.setStatus(0);
            }
        }
    }

    private static void updateMusicStatus(ClubMusicModel music) {
        if (null == music) {
            return;
        }

        // The file name is the MD5 hex of the music URL plus ".mp4", so the same URL always maps
        // to the same file.
        File file = new File(ClubFileHelper.getMusicDir(), HashUtils.md5Hex(music.getMusic_url()) + ".mp4");
        if (file.exists()) {
            music.setStatus(2);
        } else {
            music.setStatus(0);
        }
    }

}
