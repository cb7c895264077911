// Stand-in for the native player core's (libmctoplayer, "Puma") player interface, which can't be
// had here: the native decoder is not on this host. It holds the calls NativeMediaPlayer (the JNI
// player) and the stand-in PumaPlayer both answer.
package com.norvabex.player.mctoplayer;

import android.content.Context;
import android.view.SurfaceView;

/** One player instance of the core. */
public interface IMctoPlayer {
    int GetADCountDown() throws MctoPlayerInvalidException;

    MctoPlayerAudioTrackLanguage[] GetAudioTracks() throws MctoPlayerInvalidException;

    MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage audio_track) throws MctoPlayerInvalidException;

    int GetBufferLength() throws MctoPlayerInvalidException;

    MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() throws MctoPlayerInvalidException;

    MctoPlayerVideostream GetCurrentBitStream() throws MctoPlayerInvalidException;

    long GetCurrentPts() throws MctoPlayerInvalidException;

    String GetCurrentSubtitleLanguage() throws MctoPlayerInvalidException;

    long GetDuration() throws MctoPlayerInvalidException;

    int GetEndStateReason() throws MctoPlayerInvalidException;

    MctoPlayerError GetErrorCode() throws MctoPlayerInvalidException;

    String GetMovieJSON() throws MctoPlayerInvalidException;

    long GetNativePlayerID();

    IMctoPlayerHandler GetPlayerHandler();

    int GetState() throws MctoPlayerInvalidException;

    String GetSubtitleLanguages() throws MctoPlayerInvalidException;

    long GetTime() throws MctoPlayerInvalidException;

    MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException;

    int GetVideoScale() throws MctoPlayerInvalidException;

    boolean GetWaiting() throws MctoPlayerInvalidException;

    boolean Initialize(MctoPlayerAppInfo app_info, Context context);

    String InvokeAdCommand(int operation_id, String json_filter) throws MctoPlayerInvalidException;

    String InvokeMctoPlayerCommand(int operation_id, String json_filter) throws MctoPlayerInvalidException;

    void Login(MctoPlayerUserInfo user_info) throws MctoPlayerInvalidException;

    void Logout() throws MctoPlayerInvalidException;

    void Pause() throws MctoPlayerInvalidException;

    void PauseLoad() throws MctoPlayerInvalidException;

    long PrepareMovie(MctoPlayerMovieParams params) throws MctoPlayerInvalidException;

    void Release() throws MctoPlayerInvalidException;

    void Resume() throws MctoPlayerInvalidException;

    void ResumeLoad() throws MctoPlayerInvalidException;

    void Retry() throws MctoPlayerInvalidException;

    void SeekTo(long seek_time) throws MctoPlayerInvalidException;

    int SetEnhance(boolean enable, int sharp, int den) throws MctoPlayerInvalidException;

    void SetEnhanceParam(int param) throws MctoPlayerInvalidException;

    void SetMute(boolean mute) throws MctoPlayerInvalidException;

    long SetNextMovie(MctoPlayerMovieParams params) throws MctoPlayerInvalidException;

    void SetOverlayView(SurfaceView surface);

    void SetVideoRect(int x_offset, int y_offset, int width, int height) throws MctoPlayerInvalidException;

    void SetVideoScale(int scale) throws MctoPlayerInvalidException;

    void SetVolume(int left_volume, int right_volume) throws MctoPlayerInvalidException;

    void SetWindow(Object window, int viewtype) throws MctoPlayerInvalidException;

    void SkipTitleAndTail(boolean skip_title, boolean skip_tail) throws MctoPlayerInvalidException;

    void Sleep() throws MctoPlayerInvalidException;

    void SnapShot(String file_path) throws MctoPlayerInvalidException;

    void Start() throws MctoPlayerInvalidException;

    boolean StartNextMovie() throws MctoPlayerInvalidException;

    void Stop() throws MctoPlayerInvalidException;

    void SwitchStream(MctoPlayerVideostream video_stream, MctoPlayerAudioTrackLanguage audio_stream, MctoPlayerSwitchStreamParams switch_params) throws MctoPlayerInvalidException;

    void SwitchSubtitle(String subtitle_languages) throws MctoPlayerInvalidException;

    void Wakeup() throws MctoPlayerInvalidException;

    void Zoom(int operation_id, String value) throws MctoPlayerInvalidException;
}
