/*
 * Turns numbered event callbacks into typed calls on an IMctoPlayerHandler. OnNativeCallback picks
 * a case by event_id, parses that event's JSON payload with org.json into primitives or MctoPlayer
 * value objects, and forwards them to the matching handler method. OnSnapShot and
 * OnSubtitlePictures pass their arguments straight through. The constructor fixes the handler, and
 * every call goes to it. A payload that fails to parse is logged and dropped, so the handler sees
 * a parsed event only when every key its case reads was present.
 */
package com.norvabex.player.nativemediaplayer;

import android.util.Log;

import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerSubtitlePicture;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for callback from the native player to java layer.
 */
class NativeMediaPlayerCallbackBridge {
    /**
     * Receives every forwarded event and is assigned only in the constructor. A null handler is
     * accepted there, but the first dispatched event then throws NullPointerException.
     */
    private IMctoPlayerHandler player_handler;

    public NativeMediaPlayerCallbackBridge(IMctoPlayerHandler player_handler) {
        this.player_handler = player_handler;
        // Logs the handler's toString, which shows which handler this bridge instance forwards to.
        Log.v(TAG, "NativeMediaPlayerCallbackBridge: " + player_handler);
    }

    /**
     * Notify player events.
     *
     * @event_id: event type.
     * @json: a json contains parameters of event.
     */
    public void OnNativeCallback(int event_id, String json) {
        Log.v(TAG, "OnNativeCallback: " + event_id);
        // The switch has no default, so an id with no case, such as 6 or 7, is ignored apart from
        // the two log lines.
        switch (event_id) {
            // Prepared, start and ad-prepared events carry no parameters, so json is never read
            // and may be malformed without effect.
            case EVENT_ON_PREPARED: {
                player_handler.OnPrepared();
                break;
            }
            case EVENT_ON_SEEK_SUCCESS: {
                try {
                    // Each parsing case builds its own JSONObject. A missing key, or a value that
                    // cannot be read as the requested type, throws JSONException and skips the
                    // handler call. For example, {"msec":1500} reaches OnSeekSuccess(1500), while
                    // {} is only logged.
                    JSONObject jsonObj = new JSONObject(json);
                    long time_msec = jsonObj.getLong("msec");
                    player_handler.OnSeekSuccess(time_msec);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnSeekSuccess," + json);
                    e.printStackTrace();
                }
                break;
            }
            case EVENT_ON_ERROR: {
                // error_info is filled field by field but handed over only after all four keys
                // parse, so a partly filled object never reaches the handler.
                MctoPlayerError error_info = new MctoPlayerError();
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // The dotted names are literal flat keys because org.json does no path lookup.
                    // The payload must look like {"error_no.business":1,...}, not a nested
                    // error_no object.
                    error_info.business = jsonObj.getInt("error_no.business");
                    error_info.type = jsonObj.getInt("error_no.type");
                    error_info.details = jsonObj.getString("error_no.details");
                    error_info.extend_info = jsonObj.getString("error_no.extend_info");
                    player_handler.OnError(error_info);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnError," + json);
                    e.printStackTrace();
                }
                break;
            }
            case EVENT_ON_WAITING: {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    boolean waiting_state = jsonObj.getBoolean("value");
                    player_handler.OnWaiting(waiting_state);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnWaiting," + json);
                    e.printStackTrace();
                }
                break;
            }
            case EVENT_ON_PLAYER_STATE_CHANGED: {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    int to_state = jsonObj.getInt("to_state");
                    player_handler.OnPlayerStateChanged(to_state);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnPlayerStateChanged," + json);
                    e.printStackTrace();
                }
                break;
            }
            case EVENT_ON_VIDEO_SIZE_CHANGED: {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // The x and y keys become the left and top arguments, passed before width and
                    // height.
                    int left = jsonObj.getInt("x");
                    int top = jsonObj.getInt("y");
                    int width = jsonObj.getInt("width");
                    int height = jsonObj.getInt("height");
                    player_handler.OnVideoSizeChanged(left, top, width, height);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnVideoSizeChanged," + json);
                    e.printStackTrace();
                }
                break;
            }
            case EVENT_ON_START: {
                player_handler.OnStart();
                break;
            }
            case EVENT_ON_AD_PREPARED: {
                player_handler.OnAdPrepared();
                break;
            }
            case EVENT_ON_TRY_AND_SEE: {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // Forwarded to OnTrialWatching only when all four keys are present, with
                    // auth_result read as a string.
                    int try_and_see_type = jsonObj.getInt("try_and_see_type");
                    long start_time    = jsonObj.getLong("start_time");
                    long end_time      = jsonObj.getLong("end_time");
                    String auth_result = jsonObj.getString("auth_result");
                    player_handler.OnTrialWatching(try_and_see_type, start_time, end_time, auth_result);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnTryAndSee," + json);
                    e.printStackTrace();
                }
                break;
            }
            case EVENT_ON_SHOW_SUBTITLE: {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    String subtitle = jsonObj.getString("subtitle");
                    int subtitle_type = jsonObj.getInt("subtitle_type");
                    player_handler.OnShowSubtitle(subtitle, subtitle_type);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnSubtitle," + json);
                    e.printStackTrace();
                }
                break;
            }
            case EVENT_ON_SEND_PINGBACK: {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    int type = jsonObj.getInt("type");
                    long param = jsonObj.getLong("param");
                    player_handler.OnSendPingback(type, param);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnSendPingback," + json);
                    e.printStackTrace();
                }
                break;
            }

            // The ad, live stream and MctoPlayer callbacks share one shape: an int command plus a
            // params string passed on unparsed, which leaves decoding params to the handler.
            case EVENT_ON_AD_CALLBACK: {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    int command = jsonObj.getInt("command");
                    String params = jsonObj.getString("params");
                    player_handler.OnAdCallback(command, params);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnAdCallback," + json);
                    e.printStackTrace();
                }
                break;
            }

            case EVENT_ON_LIVE_STREAM_CALLBACK: {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    int command = jsonObj.getInt("command");
                    String params = jsonObj.getString("params");
                    player_handler.OnLiveStreamCallback(command, params);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnLiveStreamCallback," + json);
                    e.printStackTrace();
                }
                break;
            }

            case EVENT_ON_MCTOPLAYER_CALLBACK: {
                // Only this case logs the raw payload before parsing, so it shows up even when
                // parsing then fails.
                Log.v(TAG, "Debug:OnMctoPlayerCallback," + json);
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    int command = jsonObj.getInt("command");
                    String params = jsonObj.getString("params");
                    player_handler.OnMctoPlayerCallback(command, params);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnMctoPlayerCallback," + json);
                    e.printStackTrace();
                }
                break;
            }

            // All six value objects are allocated up front so the from and target movie settings
            // can be assembled from them. On any parse failure they are discarded and
            // OnNotifyStreamState is not called.
            case EVENT_ON_NOTIFY_STREAM_STATE: {
                MctoPlayerMovieSetting from_movie = new MctoPlayerMovieSetting();
                MctoPlayerMovieSetting to_movie = new MctoPlayerMovieSetting();
                MctoPlayerAudioTrackLanguage from_audio = new MctoPlayerAudioTrackLanguage();
                MctoPlayerAudioTrackLanguage to_audio = new MctoPlayerAudioTrackLanguage();
                MctoPlayerVideostream from_video = new MctoPlayerVideostream();
                MctoPlayerVideostream to_video = new MctoPlayerVideostream();
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // The "state" key becomes the first argument of OnNotifyStreamState.
                    int command = jsonObj.getInt("state");

                    from_video.bitstream = jsonObj.getInt("from_stream.bitstream");
                    from_video.hdr_type  = jsonObj.getInt("from_stream.hdr_type");
                    from_video.frame_rate = jsonObj.getInt("from_stream.frame_rate");
                    // The video extend_info comes from the bitextend_info key, while the audio
                    // extend_info below reads extend_info, so the payload needs both keys for each
                    // stream.
                    from_video.extend_info = jsonObj.getString("from_stream.bitextend_info");

                    from_audio.lang   = jsonObj.getInt("from_stream.lang");
                    from_audio.type   = jsonObj.getInt("from_stream.type");
                    from_audio.channel_type = jsonObj.getInt("from_stream.channel_type");
                    from_audio.extend_info = jsonObj.getString("from_stream.extend_info");

                    from_movie.bitstream  = from_video;
                    from_movie.audiotrack_lang = from_audio;

                    // Reads the same eight keys as the from stream, prefixed target_stream.
                    // instead. With "state", a complete payload has seventeen keys.
                    to_video.bitstream = jsonObj.getInt("target_stream.bitstream");
                    to_video.hdr_type  = jsonObj.getInt("target_stream.hdr_type");
                    to_video.frame_rate = jsonObj.getInt("target_stream.frame_rate");
                    to_video.extend_info = jsonObj.getString("target_stream.bitextend_info");

                    to_audio.lang   = jsonObj.getInt("target_stream.lang");
                    to_audio.type   = jsonObj.getInt("target_stream.type");
                    to_audio.channel_type = jsonObj.getInt("target_stream.channel_type");
                    to_audio.extend_info = jsonObj.getString("target_stream.extend_info");

                    to_movie.bitstream  = to_video;
                    to_movie.audiotrack_lang = to_audio;

                    player_handler.OnNotifyStreamState(command, from_movie, to_movie);
                } catch (JSONException e) {
                    Log.v(TAG, "Error:OnNotifyStreamState," + json);
                    e.printStackTrace();
                }
                break;
            }

            case EVENT_ON_SUBTITLE_LANGUAGE_CHANGED: {
                // Passes the payload on as the raw string without parsing, so a malformed json
                // reaches the handler instead of being dropped.
                player_handler.OnSubtitleLanguageChanged(json);
                break;
            }
        }
        // Reached for every event, including unmatched ids and parse failures, because each case
        // catches its own JSONException.
        Log.v(TAG, "OnNativeCallback: end");

    }

    /**
     * Notify snapshot data from native.
     *
     * @argb: raw data of the picture.
     * @width: the width of picture
     * @height: the height of picture
     *
     */
    public void OnSnapShot(byte[] argb, int width, int height, int pixfmt) {
        // Forwarded unchanged; pixfmt is not interpreted here, so the handler decides how argb is
        // laid out.
        player_handler.OnSnapShot(argb, width, height, pixfmt);
    }

    /**
     * Notify picture subtitle data from native.
     *
     * @pictures: pictures of the subtitle.
     *
     */
    public void OnSubtitlePictures(MctoPlayerSubtitlePicture[] pictures) {
        // Hands the same array reference to the handler.
        player_handler.OnSubtitlePictures(pictures);
    }

    /**
     * Event ids are matched by value, not by declaration order, and are not contiguous. Each
     * constant must equal the id the caller sends: reordering these lines is harmless, but
     * changing a value silently breaks that event.
     */
    private static final int EVENT_ON_PREPARED         = 19;
    private static final int EVENT_ON_SEEK_SUCCESS     = 1;
    private static final int EVENT_ON_ERROR            = 2;
    private static final int EVENT_ON_WAITING          = 3;
    private static final int EVENT_ON_START            = 10;
    private static final int EVENT_ON_PLAYER_STATE_CHANGED = 4;
    private static final int EVENT_ON_VIDEO_SIZE_CHANGED  = 5;

    private static final int EVENT_ON_AD_PREPARED      = 18;

    private static final int EVENT_ON_TRY_AND_SEE      = 8;
    private static final int EVENT_ON_SHOW_SUBTITLE    = 9;
    private static final int EVENT_ON_SEND_PINGBACK    = 12;

    private static final int EVENT_ON_AD_CALLBACK      = 14;
    private static final int EVENT_ON_LIVE_STREAM_CALLBACK = 15;

    private static final int EVENT_ON_MCTOPLAYER_CALLBACK  = 21;

    private static final int EVENT_ON_NOTIFY_STREAM_STATE  = 24;

    private static final int EVENT_ON_SUBTITLE_LANGUAGE_CHANGED = 23;

    /**
     * Uses the same log tag as NativeMediaPlayerGlobalCallbackBridge, so verbose logs from both
     * bridges can be filtered together.
     */
    static private final String TAG = "CLog";
}
