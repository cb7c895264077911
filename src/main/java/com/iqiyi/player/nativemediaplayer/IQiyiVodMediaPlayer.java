/*
 * Wraps an IQiyiMediaPlayer given at construction and forwards each player call to it unchanged,
 * so callers can hold this object even when no implementation was supplied. Every method first
 * checks the wrapped reference. With a non-null implementation, the call and its result pass
 * straight through. With null, the call does nothing and returns a fixed fallback: false for
 * booleans, null for objects and arrays, an empty string for strings and 0 for ints. Only the
 * constructor assigns the reference, so the null-or-not choice holds for the object's whole life.
 */
package com.iqiyi.player.nativemediaplayer;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;

public class IQiyiVodMediaPlayer {
    /**
     * The only state. Null here turns every method below into a no-op or a fallback return.
     */
    private IQiyiMediaPlayer mediaplayer_imp_ = null;

    /**
     * Accepts null without a check, so a null imp gives an object whose methods return their
     * fallbacks instead of throwing.
     */
    public IQiyiVodMediaPlayer(IQiyiMediaPlayer imp) {
        mediaplayer_imp_ = imp;
    }

    /**
     * Returns false both when the implementation reports failure and when there is none, so a
     * false result does not tell the caller which case happened.
     */
    public boolean Initialize(Environment env, Settings setting, UserInfo info, IPlayerHandler handler, Context context) {
        return mediaplayer_imp_ == null ? false : mediaplayer_imp_.Initialize(env, setting, info, handler, context);
    }

    public boolean StartEarphone() {
        return mediaplayer_imp_ == null ? false : mediaplayer_imp_.StartEarphone();
    }
    public boolean StopEarphone() {
        return mediaplayer_imp_ == null ? false : mediaplayer_imp_.StopEarphone();
    }

    public void SetWindow(SurfaceHolder holder) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetWindow(holder);
    }
    public void SetActivity(Activity activity) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetActivity(activity);
    }
    public SurfaceHolder GetWindow() {
        // Without an implementation this returns null, which a caller cannot tell apart from a
        // null returned by the implementation itself.
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetWindow();
    }

    public void Login(UserInfo info) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Login(info);
    }

    public void Logout() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Logout();
    }

    /**
     * The two PrepareMovie overloads take either a structured MovieInitParams or a JSON string,
     * and each forwards its argument as it is to the matching overload of the implementation.
     */
    public void PrepareMovie(MovieInitParams param) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.PrepareMovie(param);
    }

    public void PrepareMovie(String json_param) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.PrepareMovie(json_param);
    }

    public String GetMovieJSON() {
        // Falls back to an empty string rather than null, so callers can call string methods on
        // the result without a null check when no implementation exists.
        return mediaplayer_imp_ == null ? "" : mediaplayer_imp_.GetMovieJSON();
    }
    public String GetVIJSON() {
        return mediaplayer_imp_ == null ? "" : mediaplayer_imp_.GetVIJSON();
    }

    public VideoInfo GetVideoInfo() {
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetVideoInfo();
    }

    public LogoInfo GetLogoInfo() {
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetLogoInfo();
    }

    public void SetNextMovie(MovieInitParams param) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetNextMovie(param);
    }

    public void SetNextMovie(String json_param) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetNextMovie(json_param);
    }

    public BitStream[] GetBitStreams(AudioTrackLanguage type) {
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetBitStreams(type);
    }

    public AudioTrackLanguage[]  GetAudioTracks() {
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetAudioTracks();
    }

    public int[] GetSubtitleLanguages() {
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetSubtitleLanguages();
    }

    public int  GetCurrentSubtitleLanguage() {
        return mediaplayer_imp_ == null ? 0 : mediaplayer_imp_.GetCurrentSubtitleLanguage();
    }

    public AudioTrackLanguage  GetCurrentAudioTrack() {
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetCurrentAudioTrack();
    }

    public BitStream GetCurrentBitStream() {
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetCurrentBitStream();
    }

    public int GetDuration() {
        // Casts the implementation's result to int. If that result is a long, values above
        // Integer.MAX_VALUE wrap, e.g. 2147483648 becomes -2147483648.
        return mediaplayer_imp_ == null ? 0 : (int)mediaplayer_imp_.GetDuration();
    }

    public int GetCurrentTime() {
        // Uses the same narrowing cast as GetDuration. The fallback of 0 matches a real position
        // at the very start.
        return mediaplayer_imp_ == null ? 0 : (int)mediaplayer_imp_.GetCurrentTime();
    }

    public int GetBufferLength() {
        return mediaplayer_imp_ == null ? 0 : mediaplayer_imp_.GetBufferLength();
    }

    public void Start() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Start();
    }

    public void Pause(boolean keep_screen) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Pause(keep_screen);
    }

    public void Resume() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Resume();
    }

    public void Stop() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Stop();
    }

    public void ClearSurface() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.ClearSurface();
    }

    public int SeekTo(int time) {
        // Returns 0 when there is no implementation, and otherwise whatever the implementation
        // returns for the seek.
        return mediaplayer_imp_ == null ? 0 : mediaplayer_imp_.SeekTo((int)time);
    }

    public void SwitchBitStream(BitStream stream) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SwitchBitStream(stream);
    }

    public void SwitchAudioStream(AudioTrackLanguage type) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SwitchAudioStream(type);
    }
    /**
     * Both bit streams pass through unchanged, and this wrapper does not check how stream and min
     * relate.
     */
    public void StartAdaptiveBitStream(BitStream stream, BitStream min) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.StartAdaptiveBitStream(stream, min);
    }

    public void SetSkipTitles(boolean skip) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetSkipTitles(skip);
    }
    public void SetSkipTrailer(boolean skip) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetSkipTrailer(skip);
    }

    public void SetMute(boolean mute) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetMute(mute);
    }

    public void SetVolume(int left, int right) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetVolume(left, right);
    }

    public void SetBrightness(int brightness) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetBrightness(brightness);
    }

    public void SetContrast(int contrast) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetContrast(contrast);
    }

    public void SetVideoScale(VideoScale scale) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetVideoScale(scale);
    }

    public VideoScale GetVideoScale() {
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetVideoScale();
    }

    /**
     * All four ints are passed on unchanged, with no range check in this wrapper.
     */
    public void SetVideoRect(int type, int x, int y, int w) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetVideoRect(type, x, y, w);
    }

    public void Zoom(int level) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Zoom(level);
    }

    public void LoadSubtitle(String path) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.LoadSubtitle(path);
    }

    public void SwitchSubtitle(int language) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SwitchSubtitle(language);
    }

    public int GetState() {
        // Returns 0 with no implementation, and PlayerState.getObjectByValue maps 0 to PS_Idle, so
        // a converted fallback reads as idle.
        return mediaplayer_imp_ == null ? 0 : mediaplayer_imp_.GetState();
    }

    public int GetEndStateReason() {
        return mediaplayer_imp_ == null ? 0 : mediaplayer_imp_.GetEndStateReason();
    }

    public void Release() {
        // Forwards the release but keeps the reference, so later calls still reach the same
        // implementation after Release.
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Release();
    }

    public void Retry() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Retry();
    }

    public PumaError GetErrorCode() {
        // Null without an implementation, so callers must check before using the PumaError.
        return mediaplayer_imp_ == null ? null : mediaplayer_imp_.GetErrorCode();
    }

    public int GetAdCountDown() {
        return mediaplayer_imp_ == null ? 0 : mediaplayer_imp_.GetAdCountDown();
    }
    public String AdCommand(ADCommand command, String json_param) {
        // Forwards the command and its JSON argument together. The empty-string fallback matches
        // GetMovieJSON and GetVIJSON.
        return mediaplayer_imp_ == null ? "" : mediaplayer_imp_.AdCommand(command, json_param);
    }

    public void SleepPlayer() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SleepPlayer();
    }

    public void WakeupPlayer() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.WakeupPlayer();
    }

    public void SetPlayerState(String state_json_str) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetPlayerState(state_json_str);
    }
    public void Set3DMode(int mode) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.Set3DMode(mode);
    }

    public void StartLoad() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.StartLoad();
    }
    public void StopLoad() {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.StopLoad();
    }

    public void SetDMStatus(boolean enabled) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetDMStatus(enabled);
    }

    public void SetAudioPassthrough(int driverIndex) {
        if (mediaplayer_imp_ != null) mediaplayer_imp_.SetAudioPassthrough(driverIndex);
    }

}
