/*
 * Receives events from the playback core and passes them on to the owning QYMediaPlayer's matching
 * dispatch method, and exposes some of the player's objects back to the core through getters. Most
 * callbacks are gated by a volatile released flag that dispose sets, so once disposed they become
 * no-ops. Release finish, surface layout changes, zoom and the ad reload call skip that gate and
 * keep forwarding. Several callbacks also check the player's current state and drop events that
 * arrive in the wrong phase. Some payloads are reshaped on the way: audio tracks are converted and
 * given server descriptions, snapshot bytes become a Bitmap, and some numeric core commands get
 * extra handling before every command is also passed on as a business-logic event.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.core.IBigCoreBizEventInvoker;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.TrackInfoFactory;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.ImageUtils;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerSubtitlePicture;

import app.player.setup.PumaPlayerInitializer;

import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.mode.FenleNex;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Disposal works only through the released flag: dispose keeps the player reference and only turns
 * the guarded callbacks into no-ops, and isDisposed reports that same flag.
 */
public class PlayerCoreCallbackImpl implements IPlayCoreCallback, IDisposable {

    /**
     * Per-instance log prefix built from the instance id, so that log lines from several players
     * can be told apart. For example, the id "7" gives "{Id:7} {PlayerCoreCallbackImpl}".
     */
    private final String TAG;
    private final String mInstanceId;
    /**
     * Target of nearly every callback. Most methods copy it into a local before the null check, so
     * the check and the call use the same reference.
     */
    private QYMediaPlayer mQYMediaPlayer;
    /**
     * Volatile so that a dispose made on one thread is seen by callbacks running on another. It
     * only goes from false to true; nothing in this class resets it.
     */
    private volatile boolean mIsReleased;
    /**
     * Filled lazily by getScheduledAsyncTask and kept from then on.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;

    public PlayerCoreCallbackImpl(QYMediaPlayer qyMediaPlayer, String instanceId) {
        mInstanceId = instanceId;
        TAG = "{Id:" + instanceId + "} " + "{PlayerCoreCallbackImpl}";
        mQYMediaPlayer = qyMediaPlayer;
    }

    @Override
    public void OnSubtitlePictures(MctoPlayerSubtitlePicture[] pictures) {
        PlayerSdkLog.d("PLAY_SDK", TAG + " OnSubtitlePictures mIsReleased = ", mIsReleased);
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchShowSubtitle(pictures);
            }
        }
    }

    @Override
    public void Zoom(int mode, String data) {
        final QYMediaPlayer player = mQYMediaPlayer;
        if (player != null) {
            player.Zoom(mode, data);
        }
    }

    @Override
    public void dispose() {
        mIsReleased = true;
    }

    @Override
    public IBigCoreBizEventInvoker getBigCoreBizEventInvoker() {
        return mQYMediaPlayer.getBigCoreBizEventInvoker();
    }

    @Override
    public PlayData getNullablePlayData() {
        QYMediaPlayer player = mQYMediaPlayer;
        if (player != null) {
            return player.getNullablePlayData();
        }
        return null;
    }

    @Override
    public PlayerInfo getNullablePlayerInfo() {
        return mQYMediaPlayer.getNullablePlayerInfo();
    }

    @Override
    public PlayerEventRecorder getPlayerEventRecorder() {
        return mQYMediaPlayer.getPlayerEventRecorder();
    }

    @Override
    public IScheduledAsyncTask getScheduledAsyncTask() {
        if (mScheduledAsyncTask == null) {
            mScheduledAsyncTask = mQYMediaPlayer.getScheduledAsyncTask();
        }
        return mScheduledAsyncTask;
    }

    @Override
    public boolean isDisposed() {
        return mIsReleased;
    }

    @Override
    public void notifyPrepareMovie(long moviePtr) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchPrepareMovie(moviePtr);
            }
        }
    }

    @Override
    public void notifyPrepareMovieSync(long moviePtr, String mediaPlayerInfoJson) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.notifyPrepareMovieSync(moviePtr, mediaPlayerInfoJson);
            }
        }
    }

    @Override
    public void notifySetNextMovie(long moviePtr) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchSetNextMovie(moviePtr);
            }
        }
    }

    @Override
    public void onAdCallback(int adEvent, String extraInfo) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchAdCallback(adEvent, extraInfo);
            }
        }
    }

    @Override
    public void onAdPrepared() {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchAdPreparedCallback();
            }
        }
    }

    @Override
    public void onAudioTrackChange(boolean changeFinished, MctoPlayerAudioTrackLanguage from,
            MctoPlayerAudioTrackLanguage to) {
        if (!mIsReleased && mQYMediaPlayer != null) {
            AudioTrack fromTrack = TrackInfoFactory.convert(from);
            AudioTrack toTrack = TrackInfoFactory.convert(to);

            // 服务端给的多语音可能包含对语音的描述
            AudioTrackInfo info = mQYMediaPlayer.getNullableAudioTrackInfo();
            if (info != null && info.getAllAudioTracks() != null) {
                List<AudioTrack> trackList = info.getAllAudioTracks();
                // The loop does not stop at the first match, so a later entry with the same
                // language overwrites a description set by an earlier one. Empty descriptions
                // never overwrite.
                for (int i = 0; i < trackList.size(); i++) {
                    AudioTrack track = trackList.get(i);
                    // Each entry is checked against both the source and the target language, so
                    // when source and target share a language both tracks receive the server
                    // description.
                    if (fromTrack.getLanguage() == track.getLanguage()) {
                        String languageDesFromServer = track.getLanguageDesFromServer();
                        if (!TextUtils.isEmpty(languageDesFromServer)) {
                            fromTrack.setLanguageDesFromServer(languageDesFromServer);
                        }
                    }
                    if (toTrack.getLanguage() == track.getLanguage()) {
                        String languageDesFromServer = track.getLanguageDesFromServer();
                        if (!TextUtils.isEmpty(languageDesFromServer)) {
                            toTrack.setLanguageDesFromServer(languageDesFromServer);
                        }
                    }
                }
            }

            PlayerSdkLog.d("PLAY_SDK", TAG + ", onAudioTrackChange; changeFinish=", changeFinished,
                    ", from=" + fromTrack + ", to=" + toTrack);
            mQYMediaPlayer.dispatchAudioTrackChangeCallback(changeFinished, fromTrack, toTrack);
        }
    }

    @Override
    public void onAudioTrackChangeFail(int error_code, MctoPlayerAudioTrackLanguage from,
            MctoPlayerAudioTrackLanguage to) {
        if (!mIsReleased && mQYMediaPlayer != null) {
            AudioTrack fromTrack = new AudioTrack(from.lang, from.type, from.channel_type,
                    from.extend_info);
            AudioTrack toTrack = new AudioTrack(to.lang, to.type, to.channel_type,
                    to.extend_info);
            PlayerSdkLog.d("PLAY_SDK", TAG, ", onAudioTrackChangeFail; isChanged=", error_code,
                    ", from=", from, ", to=", to);
            mQYMediaPlayer.dispatchAudioTrackChangeFail(error_code, fromTrack, toTrack);
        }
    }

    @Override
    public void onBitStreamChangeFail(int error_code, FenleNex from, FenleNex to) {
        if (!mIsReleased && mQYMediaPlayer != null) {

            PlayerSdkLog.d("PLAY_SDK", TAG, ", onBitStreamChangeFail; isChanged=", error_code,
                    ", from=", from, ", to=", to);
            mQYMediaPlayer.dispatchBitStreamChangeFail(error_code, from, to);
        }
    }

    @Override
    public void onBufferingUpdate(boolean isBuffering) {
        if (!mIsReleased) {
            // Logging happens inside the released check, so nothing is logged for events that
            // arrive after dispose.
            PlayerSdkLog.d("PLAY_SDK", TAG + ", onBufferingUpdate; isBuffering = " + isBuffering);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchBufferCallback(isBuffering);
            }
        }
    }

    @Override
    public void onCompletion() {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK", TAG + ", onCompletion.");
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchCompletionCallback();
            }
        }
    }

    @Override
    public void onEpisodeMessage(int type, String msg) {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK", TAG + ", onEpisodeMessage; data = " + msg);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchEpisodeMessageCallback(type, msg);
            }
        }
    }

    @Override
    public void onError(PlayerError playerError) {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK", TAG + ", onError; error = " + playerError);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchErrorCallback(playerError);
            }
        }
    }

    @Override
    public void onErrorV2(PlayerErrorV2 playerErrorV2) {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK",
                    TAG + ", onErrorV2 errorCode:" + playerErrorV2.getCodeString() + "; error = " + playerErrorV2);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchErrorV2Callback(playerErrorV2);
            }
        }
    }

    @Override
    public void onGotAudioData(int nSampleRates, byte[] data, int offset, int datasize,
            int channel, int bps, double dBitStreamPos, double dStartPos) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchGetAudioData(nSampleRates, data, offset, datasize, channel, bps, dBitStreamPos, dStartPos);
            }
        }
    }

    @Override
    public void onGotCommonUserData(int type, byte[] userData, int pts, String json) {
        if (!mIsReleased) {
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d("PLAY_SDK", TAG + ", onGotCommonUserData " + type, userData, pts, json);
            }
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchGotCommonUserData(type, userData, pts, json);
            }
        }
    }

    @Override
    public void onInitFinish() {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null && (player.getCurrentState().isOnIniting() || player.getCurrentState()
                    .isOnPreparing())) {
                player.dispatchInitFinishCallback();
            }
        }
    }

    @Override
    public void onLiveStreamCallback(int command, String status) {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK", TAG + ", onLiveStreamCallback; command = " + command + ", status = " + status);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchLiveStreamCallback(command, status);
            }
        }
    }

    @Override
    public void onMovieStart() {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK", TAG, " onMovieStart.");
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchMovieStartCallback();
            }
        }
    }

    @Override
    public void onMpsCompleted() {
        if (!mIsReleased) {

            // 尝试初始化hcdn
            PumaPlayerInitializer.getInstance().initHcdnIfNeeded(PlayerGlobals.appContext);

            // Acts only once the player has reached preparing or a later state. If
            // dispatchPreloadSuccessIfNeeded reports that it handled the event, the method returns
            // there. Otherwise the event is treated as an ordinary completion, with the same log
            // line and dispatch as onCompletion. The initialisation call above runs whatever the
            // state is.
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null && player.getCurrentState().isOnOrAfterPreparing()) {
                if (player.dispatchPreloadSuccessIfNeeded()) {
                    return;
                }
                PlayerSdkLog.d("PLAY_SDK", TAG + ", onCompletion.");
                player.dispatchCompletionCallback();
            }
        }
    }

    @Override
    public void onMpsMoviePlaying() {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.getCurrentState();
                PlayerSdkLog.d("PLAY_SDK", TAG + ", onMpsMoviePlaying.");
                player.dispatchMpsMoviePlayingCallback();
            }
        }
    }

    @Override
    public void onPrepared() {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                BaseState currentState = player.getCurrentState();
                PlayerSdkLog.d("PLAY_SDK", TAG + ", onPrepared. current = " + currentState);
                if ((currentState.isOnOrAfterIniting() && currentState.isBeforeStopped()) || currentState.isOnStopped()) {
                    player.dispatchPreparedCallback();
                }
            }
        }
    }

    @Override
    public void onQYPlayerCallback(int command, String data) {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " onQYPlayerCallback command = ", command, "; data = ", data);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                // Notifies the traffic helper, then sets the initializer's flow state to true. The
                // payload is not read.
                if (command == 39) {
                    PlayerTrafficHelper.notifyTrafficLeftOver();
                    PumaPlayerInitializer.getInstance().setFlowState(true);
                } else if (command == 3) {
                    // The concurrency check may itself dispatch business event 10000 with the same
                    // payload. For this command, listeners can therefore receive two business
                    // events in a row.
                    checkIsNeedShowConcurrentTip(data);
                } else if (command == 47) {
                    updateLiveSubtitle();
                } else if (command == 61) {
                    // Expects a JSON object with "type", "w" and "h". optInt yields 0 for a
                    // missing key, so {"w":1280} dispatches (0, 1280, 0). Unparsable data only
                    // prints a stack trace and then falls through to the generic dispatch.
                    try {
                        JSONObject json = new JSONObject(data);
                        player.dispatchVideoSizeChangedCallback(json.optInt("type"), json.optInt("w"), json.optInt("h"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (command == 28) {
                    player.dispatchBeginLoop();
                } else if (command == 71) {
                    mQYMediaPlayer.dispatchFastModeTvIdChange(data);
                } else if (command == 20
                        || command == 23
                        || command == 25
                        || command == 29
                        || command == 30
                        || command == 41
                        || command == 57) {
                    // 这些事件需要重建码流信息
                    mQYMediaPlayer.dispatchBitInfoConstruction();
                }

                player.dispatchBusinessLogicEvent(command, data);
            }
        }
    }

    @Override
    public void onRateChange(boolean changeFinished, FenleNex from, FenleNex to) {
        if (!mIsReleased && mQYMediaPlayer != null) {

            PlayerSdkLog.d("PLAY_SDK", TAG, ", onRateChange; isChanged=", changeFinished,
                    ", from=", from, ", to=", to);
            mQYMediaPlayer.dispatchRateChangeCallback(changeFinished, from, to);
        }
    }

    @Override
    public void onReleaseFinish() {
        QYMediaPlayer player = mQYMediaPlayer;
        if (player != null && player.getCurrentState().isOnCoreReleaseingOrReleased()) {
            player.dispatchReleaseFinishCallback();
        }
    }

    @Override
    public void onSeekComplete(long msTarget) {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK", TAG + ", onSeekComplete; target msec = " + msTarget);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchSeekCompletionCallback();
            }
        }
    }

    @Override
    public void onSendPingback(int hashcode, long instance) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchOnSendPingback(hashcode, instance);
            }
        }
    }

    @Override
    public void onSetDataSourceFinish() {
    }

    @Override
    public void onSetMute(boolean mute) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchOnSetMute(mute);
            }
        }
    }

    @Override
    public void onShowSubtitle(String text, int subtitleType) {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK", TAG + ", onShowSubtitle; text = ", text, " subtitleType = ", subtitleType);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchShowSubtitle(text, subtitleType);
            }
        }
    }

    @Override
    public void onSnapShot(byte[] data, int width, int height, int fourcc) {
        if (!mIsReleased) {
            if (PlayerSdkLog.isDebug()) {
                // String.format and convertFcc run only when debug logging is on, so a release
                // build skips turning the fourcc into text.
                PlayerSdkLog.d("PLAY_SDK", String.format("%s; on capture picture callback, w=%d, h=%d, fcc=%s.",
                        TAG, width, height, convertFcc(fourcc)));
            }
            Bitmap bitmap = ImageUtils.bytes2Bitmap(data, width, height, confirmBitmapConfig(fourcc));
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchCapturePictureCallback(bitmap);
            }
        }
    }

    @Override
    public void onSubtitleChanged(String str) {
        if (!mIsReleased && mQYMediaPlayer != null) {
            // Wraps the raw string in a Subtitle object; the string is not parsed here.
            Subtitle subtitle = new Subtitle(str);

            PlayerSdkLog.d("PLAY_SDK", TAG, ", onSubtitleChanged; str = ", str);
            mQYMediaPlayer.dispatchSubtitleChangedCallback(subtitle);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchOnSurfaceChanged(width, height);
            }
        }
    }

    @Override
    public void onSurfaceChanged(Rect rect) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchOnSurfaceChanged(rect);
            }
        }
    }

    @Override
    public void onSurfaceCreate(int width, int height) {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchOnSurfaceCreate(width, height);
            }
        }
    }

    @Override
    public void onSurfaceDestroy() {
        if (!mIsReleased) {
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchOnSurfaceDestroy();
            }
        }
    }

    @Override
    public void onSurfaceLayoutParamsChanged() {
        QYMediaPlayer player = mQYMediaPlayer;
        if (player != null) {
            player.dispatchSurfaceLayoutParamsChanged();
        }
    }

    @Override
    public void onTrialWatching(int arg1, long arg2, long arg3, String hint) {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK", TAG + ", onFreeTrail; data = " + hint);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchTrialWatchingCallback(arg1, arg2, arg3, hint);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (!mIsReleased) {
            PlayerSdkLog.d("PLAY_SDK", TAG + ", onVideoSizeChanged; width = " + width + ", height = " + height);
            QYMediaPlayer player = mQYMediaPlayer;
            if (player != null) {
                player.dispatchVideoSizeChangedCallback(width, height);
            }
        }
    }

    @Override
    public void tryReloadCupid(boolean bReset) {
        QYMediaPlayer player = mQYMediaPlayer;
        if (player != null) {
            player.tryReloadCupid(bReset);
        }
    }


    @Override
    public boolean useBigCoreZoom() {
        QYMediaPlayer player = mQYMediaPlayer;
        return player != null && player.useBigCoreZoom();
    }



    /**
     * Parses the payload as a JSON object whose "server_json" field holds a second JSON string,
     * then reads "code" from that inner object.
     */
    private void checkIsNeedShowConcurrentTip(String argv2) {
        // Stays empty if either parse fails or if server_json is missing or empty. That sends the
        // payload to the final branch below.
        String code = "";
        try {
            JSONObject jsonObj = new JSONObject(argv2);
            String serverJson = jsonObj.optString("server_json");
            if (!TextUtils.isEmpty(serverJson)) {
                JSONObject obj = new JSONObject(serverJson);
                code = obj.optString("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " checkIsNeedShowConcurrentTip code=", code);
        // Four listed codes dispatch the concurrent tip with true, and one code dispatches it with
        // false. Any other code, including the empty default, is forwarded as business event 10000
        // with the original payload.
        if (code.equals("Q00311") || code.equals("Q00312")
                || code.equals("A10004") || code.equals("A10002")) {
            mQYMediaPlayer.dispatchConcurrentTipCallback(true, argv2);
        } else if (code.equals("A10001")) {
            mQYMediaPlayer.dispatchConcurrentTipCallback(false, argv2);
        } else {
            mQYMediaPlayer.dispatchBusinessLogicEvent(10000, argv2);
        }
    }

    /**
     * 将数值转换为可显示字符
     *
     * @param fcc int32
     * @return String
     */
    private String convertFcc(int fcc) {
        // Emits the bytes from low to high, the inverse of makeFourCC, so 0x20424752 becomes "RGB
        // ".
        StringBuilder sb = new StringBuilder();
        sb.append((char) (fcc & 0xFF));
        sb.append((char) ((fcc & 0xFF00) >>> 8));
        sb.append((char) ((fcc & 0xFF0000) >>> 16));
        // The mask 0xFF000000 is a negative int, but >>> 24 shifts in zeros, so the top byte still
        // comes out in the range 0 to 255.
        sb.append((char) ((fcc & 0xFF000000) >>> 24));
        return sb.toString();
    }

    /**
     * 根据传入的4字节自动选择对应的字节类型RGB565和ARGB8888
     *
     * @param fcc int32
     * @return Bitmap.Config
     */
    private Bitmap.Config confirmBitmapConfig(int fcc) {
        // Only these two space-padded codes select RGB_565. Every other fourcc, including unknown
        // ones, falls back to ARGB_8888.
        if (fcc == makeFourCC('R', 'G', 'B', ' ') || fcc == makeFourCC('B', 'G', 'R', ' ')) {
            return Bitmap.Config.RGB_565;
        } else {
            return Bitmap.Config.ARGB_8888;
        }
    }

    /**
     * Packs the first argument into the lowest byte. For example, 'R','G','B',' ' gives 0x52 |
     * 0x47<<8 | 0x42<<16 | 0x20<<24 = 0x20424752, which confirmBitmapConfig compares against the
     * core's value.
     */
    private int makeFourCC(int b1, int b2, int b3, int b4) {
        return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
    }

    /**
     * Reached from command 47 in onQYPlayerCallback. It refreshes the player's live subtitle info
     * without reading the command payload.
     */
    private void updateLiveSubtitle() {
        mQYMediaPlayer.updateLiveSubtitleInfo();
    }
}
