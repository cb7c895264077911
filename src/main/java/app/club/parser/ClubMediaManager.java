/*
 * Acts as a process-wide singleton that forwards media work (dance resources, music, filters,
 * fonts) to the ClubUgcResManager, MusicManager and FilterManager singletons. Many method names
 * here differ from the calls they make, so read the delegate call rather than the name. It keeps
 * one Handler: attachHandler passes it to all three managers, sendMusicMessage and notifyCompleted
 * post message types 8 and 9 to it, and release clears it. Messages reach a handler only between
 * attachHandler and release, but the ClubDownloadNotifier calls run either way.
 */
package app.club.parser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.callbacks3.ClubUgcResManager;
import app.callbacks3.DownloadListener2;
import app.callbacks3.FontDownloadTask;
import app.clubdata.FilterManager;
import app.clubdata.MusicManager;

import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;
import com.velreren.video.child.elrenia.ugc.model.ClubFilterModel;
import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel;
import com.velreren.video.child.httpmanager.CartoonRequestManager;

import java.util.List;

import android.text.TextUtils;

import app.security.HashUtils;

import ugcrecord.ClubMusicPlayer;

public class ClubMediaManager {

    private ClubMediaManager() {

    }

    /**
     * The instance is created when InstanceHolder is first loaded, which happens on the first
     * getInstance call; JVM class initialization ensures it is created only once.
     */
    private static class InstanceHolder {
        private static ClubMediaManager instance = new ClubMediaManager();

        static ClubMediaManager get() {
            return instance;
        }
    }

    public static ClubMediaManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Null until attachHandler runs and again after release; the methods that send messages check
     * it before use.
     */
    private Handler handler;

    /**
     * The media engine's licence id and key. The real values are not in the sources and none is
     * made up: empty, so the engine's licence check refuses them.
     */
    public static final String SDK_ID = "";
    public static final String SDK_KEY = "";

    public static licence.BizWhitelist licenceInfo = new licence.BizWhitelist() {
        @Override
        public String getLicenceKey() {
            return "";
        }

        // 签名文件地址
        @Override
        public String getLicenceFile() {
            return "licence.file";
        }

        @Override
        public String getLicenceContent() {
            return "";
        }
    };

    public static licence.LicenceHook licenceHook = new licence.LicenceHook() {

    };

    /**
     * True only for the exact strings "4" and "5"; calling equals on the literals makes a null
     * type return false.
     */
    public static boolean isSpecialType(String type) {
        return "4".equals(type) || "5".equals(type);
    }

    private void notifyDanceUpdate(int i, ClubDanceModel danceModel) {
        ClubUgcResManager.INSTANCE.fetchDanceVideoUrl(i, danceModel);
    }

    public void insertDance(int i, ClubDanceModel danceModel) {
        ClubUgcResManager.INSTANCE.downloadDanceAiModel(i, danceModel);
    }

    /**
     * Calls ClubUgcResManager.downloadMusic with the given id, despite this method's name.
     */
    public void removeDance(String modelId) {
        ClubUgcResManager.INSTANCE.downloadMusic(modelId);
    }

    public void loadMusicFile(String musicId, String musicUrl, DownloadListener2 listener) {
        ClubUgcResManager.INSTANCE.downloadMark(musicUrl, musicId, listener);
    }

    public void setDanceIds(String s, List<String> list) {
        ClubUgcResManager.INSTANCE.downloadMarks(s, list);
    }

    public void updateProgress(String danceId, int percent) {
        ClubUgcResManager.INSTANCE.fetchDubbingUrl(danceId, percent);
    }

    public void clearDance(String danceId) {
        ClubUgcResManager.INSTANCE.downloadResource(danceId);
    }

    public void updateDance(int i, ClubDanceModel danceModel) {
        ClubUgcResManager.INSTANCE.downloadDanceVideo(i, danceModel);
    }

    /**
     * Uses an empty string as the tag and otherwise behaves like selectMusicWithTag.
     */
    public void selectMusic(ClubMusicModel musicModel, boolean isMuted) {
        selectMusicWithTag(musicModel, isMuted, "");
    }

    public void selectMusicWithTag(ClubMusicModel musicModel, boolean isMuted, String s2) {
        MusicManager.INSTANCE.downloadMusic(musicModel, isMuted, s2);
    }

    /**
     * Looks the model up by key through MusicManager, then passes whatever comes back to the same
     * download path as selectMusicWithTag.
     */
    public void selectMusicById(String id, boolean isMuted, String s2) {
        ClubMusicModel musicModel = findMusic(id);
        selectMusicWithTag(musicModel, isMuted, s2);
    }

    public void applyDance(ClubDanceModel danceModel) {
        ClubUgcResManager.INSTANCE.fetchMuteTemplate(danceModel);
    }

    public void setDanceAt(int i, ClubDanceModel danceModel) {
        ClubUgcResManager.INSTANCE.downloadDanceProp(i, danceModel);
    }

    /**
     * Calls fetchMuteTemplate first, then fetchDanceVideoUrl with the same index and model.
     */
    public void showDance(int i, ClubDanceModel danceModel) {
        applyDance(danceModel);
        notifyDanceUpdate(i, danceModel);
    }

    public void requestDanceData(String key, FontDownloadTask.FontDownloadCallback fontDownloadCallback) {
        ClubUgcResManager.INSTANCE.downloadFontZip(key, fontDownloadCallback);
    }

    public List<ClubFilterModel> getFilterModels() {
        return FilterManager.INSTANCE.getFilters();
    }

    public ClubMusicModel findMusic(String id) {
        return MusicManager.INSTANCE.findMusicByKey(id);
    }

    public List<ClubMusicModel> getMusicList() {
        return MusicManager.INSTANCE.getMusics();
    }

    /**
     * The same handler goes to all three managers and is kept here for this class's own messages;
     * release detaches each of them again.
     */
    public void attachHandler(Handler handler) {
        ClubUgcResManager.INSTANCE.init(handler);
        MusicManager.INSTANCE.setHandler(handler);
        FilterManager.INSTANCE.setHandler(handler);
        this.handler = handler;
    }

    /**
     * Clearing queued messages before dropping the handler stops a pending message 8 or 9 from
     * arriving after release. Because the handler is already null, the notifyCompleted call below
     * sends no message 9 and only runs ClubDownloadNotifier.notifyAllDownloaded.
     */
    public void release() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        ClubUgcResManager.INSTANCE.release();
        MusicManager.INSTANCE.clearHandler();
        FilterManager.INSTANCE.clearHandler();
        // Cancels requests registered under this singleton's hashCode as the key.
        CartoonRequestManager.getInstance().cancelByKey(this.hashCode());

        // 下载完成
        getInstance().notifyCompleted();
    }

    public void sendMusicMessage(ClubMusicModel musicModel) {
        Handler handler = this.handler;
        if (handler != null) {
            // Message type 8 carries the model in its data Bundle under "MusicModel"; the receiver
            // must read that key. ClubDownloadNotifier is told even when no handler is attached.
            Message message = Message.obtain(handler, 8);
            Bundle bundle = new Bundle();
            bundle.putSerializable("MusicModel", musicModel);
            message.setData(bundle);
            message.sendToTarget();
        }
        ClubDownloadNotifier.notifyMusicDownloaded(musicModel);
    }

    /**
     * Only "12" (music list) and "13" (filter list) start a request, and other values are ignored.
     * A null type throws NullPointerException, as any switch on a null String does.
     */
    public void handleType(String type) {
        switch (type) {
            case "12":
                MusicManager.INSTANCE.requestMusics(type);
                break;
            case "13":
                FilterManager.INSTANCE.requestFilters(type);
                break;
        }
    }

    /** Plays the model's downloaded track (a file named after the MD5 of its URL in the music dir). */
    public void playMusic(ClubMusicModel musicModel) {
        if (musicModel == null || TextUtils.isEmpty(musicModel.getMusic_url())) {
            return;
        }
        String path = ClubFileHelper.getMusicDir() + "/" + HashUtils.md5Hex(musicModel.getMusic_url()) + ".mp4";
        ClubMusicPlayer.playMusic(musicModel, path);
    }

    public void stopMusic() {
        ClubMusicPlayer.stopMusic();
    }

    public void resetMusic() {
        MusicManager.INSTANCE.resetDownloadingStatus();
    }

    /**
     * Sends an empty message of type 9 if a handler is attached, then always tells
     * ClubDownloadNotifier that all downloads finished.
     */
    public void notifyCompleted() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(9);
        }
        ClubDownloadNotifier.notifyAllDownloaded();
    }
}
