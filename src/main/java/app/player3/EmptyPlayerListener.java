/*
 * Null-object DefaultPlayer: every method does nothing, and those with results return false or
 * null. PlayerManager installs it as the default player, so its calls need no null check. Because
 * isOn returns false, PlayerManager.isDefaultOn stays false while this object is installed, and
 * manager calls gated on that flag skip it.
 */
package app.player3;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.List;

import playback.MivoViaPreSubmitEvent;
import playback.AudioAuthDialog;
import playback.BaseMessageStorage;
import playback.DefaultPlayer;
import playback.Gradient;
import playback.KtvEventViewModel;
import playback.PlayerListener;

import org.json.JSONObject;

/**
 *
 * 此类实现默认的播放器空实现
 * 空实现的作用是播放器作为为空时，避免做空判断 {@link PlayerManager#defaultPlayer}
 *
 */
class EmptyPlayerListener implements DefaultPlayer {
    @Override
    public void start() {

    }

    @Override
    public void playProgram(KtvEventViewModel event, int from, int to, String keyword) {

    }

    @Override
    public void setLooping(boolean enable) {

    }

    @Override
    public void setMute(boolean mute) {

    }

    @Override
    public void speak(String text) {

    }

    @Override
    public void notifyState() {

    }

    @Override
    public void notifyEvent(String text, String realname, String headImage) {

    }

    @Override
    public void playMusic(String url, long offset, String script, String mode) {

    }

    @Override
    public void playMedia(BaseMessageStorage event, KtvEventViewModel program, int from, int to) {

    }

    @Override
    public void playSeries(String series, int recoverOffset, JSONObject data) {

    }

    @Override
    public void playPlaylist(String name, List<String> playlist, boolean audioOnly, String scene) {

    }

    /**
     * Returns false without invoking the callback, so PlayerManager.resumeByProgram then answers
     * the callback itself with true.
     */
    @Override
    public boolean resumeWithCallback(ValueCallback<Boolean> callback) {
        return false;
    }

    /**
     * Returns false without invoking the callback, so PlayerManager.pauseByProgram then answers
     * the callback itself with true.
     */
    @Override
    public boolean pauseWithCallback(ValueCallback<Boolean> callback) {
        return false;
    }

    @Override
    public void toggle() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean handleQuery(String text) {
        return false;
    }

    @Override
    public void setSpeed(int speed) {

    }

    @Override
    public void seekTo(int to) {

    }

    @Override
    public void showImage(Bitmap torch, List<AudioAuthDialog> audios) {

    }

    @Override
    public void playRecognized(MivoViaPreSubmitEvent entryV2, String start, String end, String title, List<String> cache) {

    }

    @Override
    public void adjustVolume(boolean mute, float mulriple) {

    }

    @Override
    public void showCard(String list, String log, String icon) {

    }

    @Override
    public boolean handleVolume(int volume) {
        return false;
    }

    @Override
    public Gradient getGradient() {
        // Returns null, so callers must check before using the gradient.
        return null;
    }

    /**
     * Doing nothing lets PlayerManager.destroyAll call destroy on this placeholder.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void setSeekPosition(int index) {

    }

    @Override
    public void release() {

    }

    @Override
    public void setPlaybackIndex(int index) {

    }

    @Override
    public void showText(String text, String position1, String position2) {

    }

    @Override
    public void setStreamVolume(boolean up, int volume) {

    }

    @Override
    public boolean handleCode(int mutli) {
        return false;
    }

    @Override
    public byte[] toBytes(long[] pcm) {
        // Returns null rather than an empty array, so callers must check the result.
        return null;
    }

    @Override
    public void adjustLevel(boolean mute, int volume) {

    }

    @Override
    public void stopSession() {

    }

    @Override
    public void showShareInfo(String text, String share, String play) {

    }

    @Override
    public boolean onPositionChanged(int currentTime, int max) {
        return false;
    }

    @Override
    public HashMap<String, String> getExtras() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public void seek(boolean mute, int volume) {

    }

    @Override
    public void setLevel(int volume) {

    }

    @Override
    public boolean isOn() {
        // false keeps PlayerManager.isDefaultOn false while this placeholder is the default, so
        // operations gated on it return early.
        return false;
    }

    /**
     * Ignores the listener; PlayerManager.setDefaultPlayer calls setListener(null) on the outgoing
     * default, which has no effect here.
     */
    @Override
    public void setListener(PlayerListener listener) {

    }

    @Override
    public void setSpeakerVolume(boolean up, float volume) {

    }

    @Override
    public void next() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void previous() {

    }

    /**
     * Doing nothing lets PlayerManager.setPlayer stop this placeholder when switching to another
     * player.
     */
    @Override
    public void stop() {

    }

}
