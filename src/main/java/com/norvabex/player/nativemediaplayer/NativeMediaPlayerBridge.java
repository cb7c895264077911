/*
 * Adapts the IMctoPlayer interface onto a native player object identified by a long handle. Each
 * call becomes a numbered command with a JSON string argument, and JSON replies are parsed back
 * into Java value objects. Almost every operation goes through InvokeMethod, which turns any
 * Throwable into an empty string, so the getters fall back to default values when the native side
 * fails or answers with nothing. Initialize must come first: it wraps the app's handler and
 * optional data listener in bridge objects, passes them to the native init call along with
 * serialized settings, and on success keeps the Context and starts the headset listener.
 * ReleaseHeadSetReceiver passes the stored context to HeadsetListener.Stop, and Release sets that
 * context to null, so calling them in the reverse order gives Stop a null context.
 */
package com.norvabex.player.nativemediaplayer;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.norvabex.player.mctoplayer.IMctoPlayer;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerSwitchStreamParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.nativemediaplayer.internal.HeadsetListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is tied to a single native handle for its whole life; no method here replaces the
 * handle after construction.
 */
public class NativeMediaPlayerBridge implements IMctoPlayer {

    /**
     * Created in Initialize from app_info.handler and passed to the native init call; Release sets
     * it to null.
     */
    private NativeMediaPlayerCallbackBridge native_player_handler_bridge;
    /**
     * Stays null when the app supplies no data_listener, and in that case the native init call
     * receives null for this argument.
     */
    private NativeMediaPlayerDataListenerBridge native_player_datalistener_bridge;
    /**
     * Handle given by the caller and passed as the first argument to every native call; it is set
     * only in the constructor.
     */
    private long native_media_player_object;
    /**
     * Used only in Initialize: a value of 3 makes the last argument to HeadsetListener.Start
     * false, and any other value makes it true.
     */
    private int platform_;

    /**
     * Holds a non-null value only between a successful Initialize and Release;
     * ReleaseHeadSetReceiver reads it.
     */
    private Context ctx_ = null;

    /**
     * Only stores the handle and platform value and logs them; no native call happens until
     * Initialize or a command method.
     */
    public NativeMediaPlayerBridge(long native_object, int platform) {
        native_media_player_object = native_object;
        platform_ = platform;
        Log.v("CLog", "NativeMediaPlayerBridge=" + native_media_player_object + ",platform:" + platform_);
    }

    /**
     * Central dispatch for numbered commands. The native call receives the stored handle, the
     * command code and a JSON text (or, for a few commands, raw text), and returns the reply
     * string unchanged.
     */
    private String InvokeMethod(int command, String params) {
        try {
            return NativeInvokeMethod(native_media_player_object, command, params);
        } catch (Throwable tr) {
            // Any Throwable is caught here, including errors from the native layer such as
            // UnsatisfiedLinkError, so no caller ever sees an exception from the native call
            // itself.
            tr.printStackTrace();
        }

        // An empty string signals both failure and no reply. Every parsing getter checks isEmpty
        // first and returns its default in that case.
        return "";
    }

    @Override
    public long GetNativePlayerID() {
        return 0;
    }

    @Override
    public IMctoPlayerHandler GetPlayerHandler() {
        return null;
    }

    /**
     * Serializes the five user fields into one JSON object and sends it as command 5. The reply is
     * ignored.
     */
    @Override
    public void Login(MctoPlayerUserInfo user_info) {
        JSONObject user_info_js = new JSONObject();
        // Starts as the empty string, so if building the JSON throws, command 5 is still sent, but
        // with "" instead of a JSON object.
        String params = "";
        try {
            user_info_js.put("user_type", user_info.user_type);
            user_info_js.put("passport_cookie", user_info.passport_cookie);
            user_info_js.put("passport_id", user_info.passport_id);
            user_info_js.put("user_mail", user_info.user_mail);
            user_info_js.put("extend_info", user_info.extend_info);
            params = user_info_js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(5, params);
    }

    @Override
    public void Logout() {
        // Sends command 6 with an empty JSON object and discards the reply.
        InvokeMethod(6, "{}");
    }

    @Override
    public long GetCurrentPts() {
        try {
            return NativeGetInfoMethod(native_media_player_object, 57);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        // Reached only when the native call throws, so -1 marks a failed read rather than a
        // timestamp.
        return -1;
    }

    @Override
    public String GetCurrentSubtitleLanguage() {
        return InvokeMethod(15, "{}");
    }

    @Override
    public String GetSubtitleLanguages() {
        return InvokeMethod(14, "{}");
    }

    /**
     * Reads the ad_count_down integer from the command 43 reply. An empty reply and a malformed
     * reply both produce 0, so 0 cannot be told apart from failure. For example, a reply of
     * {"ad_count_down":15} returns 15.
     */
    @Override
    public int GetADCountDown() {
        String str = InvokeMethod(43, "{}");
        int ad_count_down = 0;
        if (!str.isEmpty()) {
            try {
                JSONObject ad_count_down_js = new JSONObject(str);
                ad_count_down = ad_count_down_js.getInt("ad_count_down");
            } catch (JSONException e) {
                ad_count_down = 0;
            }
        }
        return ad_count_down;
    }

    @Override
    public String GetMovieJSON() {
        return InvokeMethod(8, "{}");
    }

    /**
     * Builds the full movie description, sends it as command 7 and returns the playid from the
     * reply. Nested fields of movie_params are read without null checks, and only JSONException is
     * caught, so a null player_movie_setting, bitstream or audiotrack_lang throws out of this
     * method.
     */
    @Override
    public long PrepareMovie(MctoPlayerMovieParams movie_params) {
        // build params
        JSONObject movie_params_js = new JSONObject();
        String params = "";
        try {

            // build player_movie_setting
            JSONObject player_movie_setting_js = new JSONObject();

            // Keys such as "bitstream.bitstream" are single flat keys that contain a dot, not
            // nested objects. The setting therefore looks like
            // {"bitstream.bitstream":…,"bitstream.hdr_type":…,"audiotrack_lang":{…}}.
            player_movie_setting_js.put("bitstream.bitstream",
                    movie_params.player_movie_setting.bitstream.bitstream);
            player_movie_setting_js.put("bitstream.hdr_type",
                    movie_params.player_movie_setting.bitstream.hdr_type);
            player_movie_setting_js.put("bitstream.frame_rate",
                    movie_params.player_movie_setting.bitstream.frame_rate);
            player_movie_setting_js.put("bitstream.extend_info",
                    movie_params.player_movie_setting.bitstream.extend_info);

            // The audio track, unlike the bitstream fields, is sent as a real nested object under
            // "audiotrack_lang".
            JSONObject audiotrack_lang_js = new JSONObject();
            audiotrack_lang_js.put("lang",
                    movie_params.player_movie_setting.audiotrack_lang.lang);
            audiotrack_lang_js.put("type",
                    movie_params.player_movie_setting.audiotrack_lang.type);
            audiotrack_lang_js.put("channel_type",
                    movie_params.player_movie_setting.audiotrack_lang.channel_type);
            audiotrack_lang_js.put("extend_info",
                    movie_params.player_movie_setting.audiotrack_lang.extend_info);

            player_movie_setting_js.put("audiotrack_lang", audiotrack_lang_js);
            movie_params_js.put("player_movie_setting", player_movie_setting_js);

            movie_params_js.put("type", movie_params.type);
            movie_params_js.put("filename", movie_params.filename);
            movie_params_js.put("tvid", movie_params.tvid);
            movie_params_js.put("vid", movie_params.vid);
            movie_params_js.put("cupid_vvid", movie_params.cupid_vvid);
            // Booleans travel as 1 or 0 rather than JSON true or false. The same convention is
            // used for every flag in this class.
            movie_params_js.put("is_charge", movie_params.is_charge ? 1 : 0);
            movie_params_js.put("start_time", movie_params.start_time);
            movie_params_js.put("is_video_offline", movie_params.is_video_offline ? 1 : 0);
            movie_params_js.put("vrs_param", movie_params.vrs_param);
            movie_params_js.put("vrs_vd_data", movie_params.vrs_vd_data);
            movie_params_js.put("extend_info", movie_params.extend_info);
            movie_params_js.put("subtitle_lang_setting", movie_params.subtitle_lang_setting);

            // If any put above throws, params stays "" and the native side receives an empty
            // string instead of partial JSON.
            params = movie_params_js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // pass the params to the native player
        String str = InvokeMethod(7, params);
        // -1 is returned for an empty reply, a reply without "playid", or unparsable text. A reply
        // of {"playid":42} yields 42.
        long playback_id = -1;
        if (!str.isEmpty()) {
            try {
                JSONObject playback_id_js = new JSONObject(str);
                playback_id = playback_id_js.getLong("playid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return playback_id;
    }

    /**
     * Same field set as PrepareMovie, sent as command 11. A null movie_params is allowed and sends
     * just "{}", whereas PrepareMovie has no null check.
     */
    @Override
    public long SetNextMovie(MctoPlayerMovieParams movie_params) {
        String params = "";
        try {
            JSONObject movie_params_js = new JSONObject();
            if (movie_params != null) {

                movie_params_js.put("type", movie_params.type);
                movie_params_js.put("filename", movie_params.filename);
                movie_params_js.put("tvid", movie_params.tvid);
                movie_params_js.put("vid", movie_params.vid);
                movie_params_js.put("cupid_vvid", movie_params.cupid_vvid);
                movie_params_js.put("is_charge", movie_params.is_charge ? 1 : 0);
                movie_params_js.put("start_time", movie_params.start_time);
                movie_params_js.put("is_video_offline", movie_params.is_video_offline ? 1 : 0);
                movie_params_js.put("vrs_param", movie_params.vrs_param);
                movie_params_js.put("vrs_vd_data", movie_params.vrs_vd_data);
                movie_params_js.put("extend_info", movie_params.extend_info);
                movie_params_js.put("subtitle_lang_setting", movie_params.subtitle_lang_setting);

                JSONObject player_movie_setting_js = new JSONObject();

                player_movie_setting_js.put("bitstream.bitstream",
                        movie_params.player_movie_setting.bitstream.bitstream);
                player_movie_setting_js.put("bitstream.hdr_type",
                        movie_params.player_movie_setting.bitstream.hdr_type);
                player_movie_setting_js.put("bitstream.frame_rate",
                        movie_params.player_movie_setting.bitstream.frame_rate);
                player_movie_setting_js.put("bitstream.extend_info",
                        movie_params.player_movie_setting.bitstream.extend_info);

                JSONObject audiotrack_lang_js = new JSONObject();
                audiotrack_lang_js.put("lang",
                        movie_params.player_movie_setting.audiotrack_lang.lang);
                audiotrack_lang_js.put("type",
                        movie_params.player_movie_setting.audiotrack_lang.type);
                audiotrack_lang_js.put("channel_type",
                        movie_params.player_movie_setting.audiotrack_lang.channel_type);
                audiotrack_lang_js.put("extend_info",
                        movie_params.player_movie_setting.audiotrack_lang.extend_info);

                player_movie_setting_js.put("audiotrack_lang", audiotrack_lang_js);
                movie_params_js.put("player_movie_setting", player_movie_setting_js);
            }
            // An empty JSONObject serializes to "{}", which is what the native side receives for
            // the null case.
            params = movie_params_js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String str = InvokeMethod(11, params);
        // Same result rule as PrepareMovie: the playid from the reply, or -1 when it cannot be
        // read.
        long playback_id = -1;
        if (!str.isEmpty()) {
            try {
                JSONObject playback_id_js = new JSONObject(str);
                playback_id = playback_id_js.getLong("playid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return playback_id;
    }

    /**
     * Always returns a non-null MctoPlayerError. Fields are filled in order from the command 42
     * reply, so if "details" is missing, business and type are already set while details and
     * extend_info keep their defaults. The parse error is dropped without logging.
     */
    @Override
    public MctoPlayerError GetErrorCode() {
        String str = InvokeMethod(42, "{}");
        MctoPlayerError error = new MctoPlayerError();
        if (!str.isEmpty()) {
            try {
                JSONObject error_js = new JSONObject(str);
                error.business = error_js.getInt("business");
                error.type = error_js.getInt("type");
                error.details = error_js.getString("details");
                error.extend_info = error_js.getString("extend_info");
            } catch (JSONException e) {
            }
        }
        return error;
    }

    @Override
    public void Retry() {
        InvokeMethod(41, "{}");
    }

    /**
     * Returns null when the reply is empty or cannot be parsed, and a zero-length array when
     * "size" is 0. For example, {"size":2,"streams":[{…},{…}]} yields two entries, each with lang,
     * type, channel_type and extend_info.
     */
    @Override
    public MctoPlayerAudioTrackLanguage[] GetAudioTracks() {
        String str = InvokeMethod(13, "{}");
        MctoPlayerAudioTrackLanguage[] audio_track_lang = null;
        if (!str.isEmpty()) {
            try {
                JSONObject audio_track_lang_js = new JSONObject(str);
                int audio_count = audio_track_lang_js.getInt("size");
                // The array length comes from "size", but the loop runs over the "streams" array.
                // If streams holds fewer items than size, the trailing slots stay null.
                MctoPlayerAudioTrackLanguage[] audio_track_langs = new MctoPlayerAudioTrackLanguage[audio_count];

                if (audio_count > 0) {
                    JSONArray streams_js = audio_track_lang_js.getJSONArray("streams");
                    for (int index = 0; index < streams_js.length(); index++) {
                        JSONObject audio_track_lang_item = streams_js.getJSONObject(index);
                        MctoPlayerAudioTrackLanguage audio_track_lang_native = new MctoPlayerAudioTrackLanguage();
                        audio_track_lang_native.lang = audio_track_lang_item.getInt("lang");
                        audio_track_lang_native.type = audio_track_lang_item.getInt("type");
                        audio_track_lang_native.channel_type = audio_track_lang_item
                                .getInt("channel_type");
                        audio_track_lang_native.extend_info = audio_track_lang_item
                                .getString("extend_info");
                        audio_track_langs[index] = audio_track_lang_native;
                    }
                }
                // Assigned only after every item has parsed, so a failure partway through returns
                // null rather than a partly filled array.
                audio_track_lang = audio_track_langs;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return audio_track_lang;
    }

    /**
     * Never returns null. An empty reply and a parse failure both give a freshly constructed
     * default MctoPlayerAudioTrackLanguage.
     */
    @Override
    public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() {
        String str = InvokeMethod(16, "{}");
        MctoPlayerAudioTrackLanguage cur_audio_track_lang;
        if (str.isEmpty()) {
            cur_audio_track_lang = new MctoPlayerAudioTrackLanguage();
        } else {
            try {
                JSONObject cur_audio_track_lang_js = new JSONObject(str);
                cur_audio_track_lang = new MctoPlayerAudioTrackLanguage();
                cur_audio_track_lang.lang = cur_audio_track_lang_js.getInt("lang");
                cur_audio_track_lang.type = cur_audio_track_lang_js.getInt("type");
                cur_audio_track_lang.channel_type = cur_audio_track_lang_js.getInt("channel_type");
                cur_audio_track_lang.extend_info = cur_audio_track_lang_js.getString("extend_info");
            } catch (JSONException e) {
                e.printStackTrace();
                // Replaces the object that may have been partly filled before the exception, so
                // the caller never gets a half-parsed track.
                cur_audio_track_lang = new MctoPlayerAudioTrackLanguage();
            }
        }

        return cur_audio_track_lang;
    }

    /**
     * Each of the three arguments is optional, and a null argument just leaves its keys out. If
     * all three are null, "{}" is sent as command 28. Key names differ from the Java fields: the
     * video bitstream goes under "bs" and the two extra extend_info values under
     * "video_extend_info" and "switch_extend_info", so the three do not collide.
     */
    @Override
    public void SwitchStream(MctoPlayerVideostream video_stream,
            MctoPlayerAudioTrackLanguage audio_track_lang, MctoPlayerSwitchStreamParams params) {
        JSONObject switch_params = new JSONObject();
        String params_str = "";
        try {
            if (video_stream != null) {
                switch_params.put("bs", video_stream.bitstream);
                switch_params.put("hdr_type", video_stream.hdr_type);
                switch_params.put("frame_rate", video_stream.frame_rate);
                // Writes "" back into the caller's own object when extend_info is null. The caller
                // sees that change after the call returns. The same happens for the audio track
                // and the switch params below.
                if (video_stream.extend_info == null)
                    video_stream.extend_info = "";
                switch_params.put("video_extend_info", video_stream.extend_info);
            }
            if (audio_track_lang != null) {
                switch_params.put("lang", audio_track_lang.lang);
                switch_params.put("type", audio_track_lang.type);
                switch_params.put("channel_type", audio_track_lang.channel_type);
                if (audio_track_lang.extend_info == null)
                    audio_track_lang.extend_info = "";
                switch_params.put("extend_info", audio_track_lang.extend_info);
            }
            if (params != null) {
                switch_params.put("switch_mode", params.switch_mode);
                if (params.extend_info == null)
                    params.extend_info = "";

                switch_params.put("switch_extend_info", params.extend_info);
            }
            params_str = switch_params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(28, params_str);
    }

    /**
     * Never returns null. A failed or empty reply leaves the default field values. The reply key
     * here is "bitstream", while items in GetBitStreams use "stream".
     */
    @Override
    public MctoPlayerVideostream GetCurrentBitStream() {
        String str = InvokeMethod(17, "{}");
        MctoPlayerVideostream bitstream_native = new MctoPlayerVideostream();
        if (!str.isEmpty()) {
            try {
                JSONObject bitstream = new JSONObject(str);
                bitstream_native.bitstream = bitstream.getInt("bitstream");
                bitstream_native.hdr_type = bitstream.getInt("hdr_type");
                bitstream_native.frame_rate = bitstream.getInt("frame_rate");
                bitstream_native.extend_info = bitstream.getString("extend_info");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bitstream_native;
    }

    /**
     * Asks for the video streams available for one audio track (command 12). audio_track_lang is
     * dereferenced without a null check, and only JSONException is caught, so a null argument
     * throws NullPointerException out of this method.
     */
    @Override
    public MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage audio_track_lang) {
        JSONObject track_js = new JSONObject();
        String track_str = "";
        try {
            track_js.put("lang", audio_track_lang.lang);
            track_js.put("type", audio_track_lang.type);
            track_js.put("channel_type", audio_track_lang.channel_type);
            track_js.put("extend_info", audio_track_lang.extend_info);
            track_str = track_js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String bitstreams_str = InvokeMethod(12, track_str);
        // Stays null for an empty or unparsable reply. The array rules match GetAudioTracks:
        // length from "size", items from "streams".
        MctoPlayerVideostream[] bitstreams = null;
        if (!bitstreams_str.isEmpty()) {
            try {
                JSONObject bitstreams_js = new JSONObject(bitstreams_str);
                int bitstreams_size = bitstreams_js.getInt("size");
                MctoPlayerVideostream[] bitstreams_native = new MctoPlayerVideostream[bitstreams_size];

                if (bitstreams_size > 0) {
                    JSONArray bitstreams_item_js = bitstreams_js.getJSONArray("streams");
                    for (int index = 0; index < bitstreams_item_js.length(); index++) {
                        JSONObject bitstream_item = bitstreams_item_js.getJSONObject(index);
                        MctoPlayerVideostream bitstream_native = new MctoPlayerVideostream();
                        // Each list item carries its bitstream under the key "stream", not
                        // "bitstream".
                        bitstream_native.bitstream = bitstream_item.getInt("stream");
                        bitstream_native.hdr_type = bitstream_item.getInt("hdr_type");
                        bitstream_native.frame_rate = bitstream_item.getInt("frame_rate");
                        bitstream_native.extend_info = bitstream_item.getString("extend_info");
                        bitstreams_native[index] = bitstream_native;
                    }
                }

                bitstreams = bitstreams_native;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bitstreams;
    }

    /**
     * Always returns an object. Keys are read one after another from the command 9 reply, so the
     * first missing or mistyped key stops the fill, and that field and all later ones keep their
     * defaults. video_size and audio_size are read as long; the rest are int, boolean or string.
     */
    @Override
    public MctoPlayerVideoInfo GetVideoInfo() {
        String video_info_str = InvokeMethod(9, "{}");
        MctoPlayerVideoInfo video_info = new MctoPlayerVideoInfo();
        if (!video_info_str.isEmpty()) {
            try {
                JSONObject video_info_js = new JSONObject(video_info_str);
                video_info.valid = video_info_js.getBoolean("valid");
                video_info.tvid = video_info_js.getString("tvid");
                video_info.albumid = video_info_js.getString("albumid");
                video_info.bitstream = video_info_js.getInt("bitstream");
                video_info.has_audio = video_info_js.getBoolean("has_audio");
                video_info.has_video = video_info_js.getBoolean("has_video");
                video_info.hw_acc = video_info_js.getBoolean("hw_acc");
                video_info.height = video_info_js.getInt("height");
                video_info.width = video_info_js.getInt("width");
                video_info.frame_rate = video_info_js.getInt("frame_rate");
                video_info.dropped_frames = video_info_js.getInt("dropped_frames");
                video_info.video_codec = video_info_js.getInt("video_codec");
                video_info.audio_codec = video_info_js.getInt("audio_codec");
                video_info.total_play_time = video_info_js.getInt("total_play_time");
                video_info.total_current_movie_play_time = video_info_js
                        .getInt("total_current_movie_play_time");
                video_info.title_time = video_info_js.getInt("title_time");
                video_info.trailer_time = video_info_js.getInt("trailer_time");
                video_info.dimension_type = video_info_js.getInt("dimension_type");
                video_info.pano_type = video_info_js.getInt("pano_type");
                video_info.stream_type = video_info_js.getInt("stream_type");
                video_info.vr_render_type = video_info_js.getInt("vr_render_type");
                video_info.extend_info = video_info_js.getString("extend_info");
                video_info.video_size = video_info_js.getLong("video_size");
                video_info.audio_size = video_info_js.getLong("audio_size");
                video_info.play_src_type = video_info_js.getInt("play_src_type");
                video_info.file_container = video_info_js.getInt("file_container");
                video_info.hdr_type = video_info_js.getInt("hdr_type");
                video_info.drm_type = video_info_js.getInt("drm_type");
                video_info.blocked_type = video_info_js.getInt("blocked_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return video_info;
    }

    /**
     * Wraps app_info.handler and app_info.data_listener in bridge objects and calls the native
     * init with them and a JSON of the settings. The return value is the native init result.
     * app_info and app_info.handler are used without null checks.
     */
    @Override
    public boolean Initialize(MctoPlayerAppInfo app_info, Context ctx) {
        native_player_handler_bridge = new NativeMediaPlayerCallbackBridge(app_info.handler);
        native_player_datalistener_bridge = null;
        Log.v("CLog", "NativeMediaPlayerBridge Initialize: data_listener == null");
        // The data listener is optional. Without it the bridge field stays null and native init
        // receives null.
        if (app_info.data_listener != null) {
            Log.v("CLog", "NativeMediaPlayerBridge Initialize: data_listener == null come here");
            native_player_datalistener_bridge = new NativeMediaPlayerDataListenerBridge(
                    app_info.data_listener);
        }

        JSONObject init_js = new JSONObject();
        try {
            JSONObject settings_js = new JSONObject();

            // A null settings object still produces "settings":{} in the init JSON, so the key is
            // always present.
            if (app_info.settings != null) {
                settings_js.put("preload_offset_endtime", app_info.settings.preload_offset_endtime);
                settings_js.put("skip_titles", app_info.settings.skip_titles ? 1 : 0);
                settings_js.put("skip_trailer", app_info.settings.skip_trailer ? 1 : 0);
                settings_js.put("mute", app_info.settings.mute ? 1 : 0);
                settings_js.put("adaptive_bitstream", app_info.settings.adaptive_bitstream ? 1 : 0);
                settings_js.put("bs_lowest", app_info.settings.bs_lowest);
                settings_js.put("bs_highest", app_info.settings.bs_highest);
                settings_js.put("scale", app_info.settings.scale);
                settings_js.put("decoder_type", app_info.settings.decoder_type);
                settings_js.put("subtitle_render", app_info.settings.subtitle_render);
                settings_js.put("extend_info", app_info.settings.extend_info);
            }

            init_js.put("settings", settings_js);
            init_js.put("extend_info", app_info.extend_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built outside the try, so even after a JSONException the native init gets whatever parts
        // of init_js were added before the failure.
        String params = init_js.toString();
        boolean init_ret = InitMediaPlayer(native_media_player_object, params,
                native_player_handler_bridge, native_player_datalistener_bridge);

        // The context is kept and the headset listener started only when native init reports
        // success. A failed init leaves ctx_ null, so a later ReleaseHeadSetReceiver passes null
        // to Stop.
        if (init_ret) {
            ctx_ = ctx;
            HeadsetListener.Start(this, ctx, platform_ != 3);
        } else {
            ctx_ = null;
        }

        return init_ret;
    }

    /**
     * Public wrapper around the native init. The handle sent to native code is the field set in
     * the constructor. Any Throwable from the native call becomes false, so Initialize treats it
     * like a refused init.
     */
    public boolean InitMediaPlayer(long native_object, String params,
            NativeMediaPlayerCallbackBridge nativeMediaPlayerCallbackBridge,
            NativeMediaPlayerDataListenerBridge nativeMediaPlayerDataListenerBridge) {
        try {
            return native_InitMediaPlayer(native_media_player_object, params,
                    nativeMediaPlayerCallbackBridge, nativeMediaPlayerDataListenerBridge);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return false;
    }

    /**
     * Only drops Java references: no native command is sent and the headset listener is not
     * stopped. Use ReleaseHeadSetReceiver before this call while ctx_ still holds the context.
     */
    @Override
    public void Release() {
        ctx_ = null;
        native_player_handler_bridge = null;
        native_player_datalistener_bridge = null;
    }

    /**
     * Stops the headset listener started in Initialize, using the context stored there.
     */
    public void ReleaseHeadSetReceiver() {
        HeadsetListener.Stop(this, ctx_);
    }

    /**
     * Returns 0 without any native call. The enhance, window and overlay methods below likewise do
     * nothing on this bridge.
     */
    @Override
    public int SetEnhance(boolean enable, int temporal_filter_strength, int ambient_noise_strength) {
        return 0;
    }

    @Override
    public void SetEnhanceParam(int pip_param) {
    }

    @Override
    public void SetWindow(Object window, int player_window_id) {
    }

    @Override
    public void SetOverlayView(SurfaceView overlay_view) {
    }

    /**
     * Start, Pause, Resume and Stop each send a fixed command code (21, 22, 23 and 24) with "{}"
     * and ignore the reply, so none of them report success or failure.
     */
    @Override
    public void Start() {
        InvokeMethod(21, "{}");
    }

    @Override
    public void Pause() {
        InvokeMethod(22, "{}");
    }

    @Override
    public void Resume() {
        InvokeMethod(23, "{}");
    }

    @Override
    public void Stop() {
        InvokeMethod(24, "{}");
    }

    /**
     * Sends the target position as {"msec":value} under command 26. A seek to 90000 sends
     * {"msec":90000}.
     */
    @Override
    public void SeekTo(long msec) {
        JSONObject params_js = new JSONObject();
        String params = "";
        try {
            params_js.put("msec", msec);
            params = params_js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InvokeMethod(26, params);
    }

    /**
     * Reads "state" from the command 38 reply. An empty or malformed reply returns 0.
     */
    @Override
    public int GetState() {
        String state_str = InvokeMethod(38, "{}");
        int state = 0;
        if (!state_str.isEmpty()) {
            try {
                JSONObject state_js = new JSONObject(state_str);
                state = state_js.getInt("state");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return state;
    }

    /**
     * Defaults differ by failure kind: an empty reply returns 2, a reply that cannot be parsed or
     * lacks "end_state_reason" returns 0, and a good reply such as {"end_state_reason":1} returns
     * 1.
     */
    @Override
    public int GetEndStateReason() {
        String reason_str = InvokeMethod(39, "{}");
        int reason = 2;
        if (!reason_str.isEmpty()) {
            try {
                JSONObject reason_js = new JSONObject(reason_str);
                reason = reason_js.getInt("end_state_reason");
            } catch (JSONException e) {
                e.printStackTrace();
                reason = 0;
            }
        }
        return reason;
    }

    /**
     * Reads "time" from the command 19 reply as a long. GetDuration reads "duration" from command
     * 18 the same way. Both return 0 on an empty or bad reply.
     */
    @Override
    public long GetTime() {
        String duration_str = InvokeMethod(19, "{}");
        long duration = 0;
        if (!duration_str.isEmpty()) {
            try {
                JSONObject duration_js = new JSONObject(duration_str);
                duration = duration_js.getLong("time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Reads "buffer_length" as an int from the command 20 reply, and 0 means either an empty
     * buffer or no usable reply.
     */
    @Override
    public int GetBufferLength() {
        String time_str = InvokeMethod(20, "{}");
        int time_msec = 0;
        if (!time_str.isEmpty()) {
            try {
                JSONObject time_js = new JSONObject(time_str);
                time_msec = time_js.getInt("buffer_length");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return time_msec;
    }

    @Override
    public long GetDuration() {
        String duration_str = InvokeMethod(18, "{}");
        long duration = 0;
        if (!duration_str.isEmpty()) {
            try {
                JSONObject duration_js = new JSONObject(duration_str);
                duration = duration_js.getLong("duration");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * PauseLoad and ResumeLoad send commands 47 and 46 respectively, with no arguments.
     */
    @Override
    public void PauseLoad() {
        InvokeMethod(47, "{}");
    }

    @Override
    public void ResumeLoad() {
        InvokeMethod(46, "{}");
    }

    /**
     * The scale is sent under the key "value" (command 33), and GetVideoScale reads the same key
     * back from command 34.
     */
    @Override
    public void SetVideoScale(int video_scale) {
        JSONObject params_js = new JSONObject();
        String params = "";
        try {
            params_js.put("value", video_scale);
            params = params_js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InvokeMethod(33, params);
    }

    @Override
    public int GetVideoScale() {
        // Returns 0 when the reply is empty or lacks "value".
        String scale_str = InvokeMethod(34, "{}");
        int video_scale = 0;
        if (!scale_str.isEmpty()) {
            try {
                JSONObject scale_js = new JSONObject(scale_str);
                video_scale = scale_js.getInt("value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return video_scale;
    }

    /**
     * Sends all four rectangle values in one object under command 35, for example
     * {"x":0,"y":0,"width":1280,"height":720}.
     */
    @Override
    public void SetVideoRect(int x, int y, int width, int height) {
        JSONObject params_js = new JSONObject();
        String params = "";
        try {
            params_js.put("x", x);
            params_js.put("y", y);
            params_js.put("width", width);
            params_js.put("height", height);
            params = params_js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(35, params);
    }

    /**
     * A null extend_params is sent as "" so the "extend_params" key is always present in the
     * command 36 payload.
     */
    @Override
    public void Zoom(int zoom, String extend_params) {
        JSONObject params_js = new JSONObject();
        String params = "";
        try {
            params_js.put("value", zoom);
            if (extend_params == null)
                params_js.put("extend_params", "");
            else
                params_js.put("extend_params", extend_params);

            params = params_js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(36, params);
    }

    /**
     * Sleep and Wakeup send commands 44 and 45 with empty JSON objects and ignore the reply.
     */
    @Override
    public void Sleep() {
        InvokeMethod(44, "{}");
    }

    @Override
    public void Wakeup() {
        InvokeMethod(45, "{}");
    }

    /**
     * The flag is sent as 1 or 0 under "mute" with command 32, matching the settings encoding used
     * in Initialize.
     */
    @Override
    public void SetMute(boolean bMute) {
        JSONObject params_js = new JSONObject();
        String params = "";
        try {
            params_js.put("mute", bMute ? 1 : 0);
            params = params_js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InvokeMethod(32, params);
    }

    /**
     * Implemented in native code. Each of the three methods takes the handle as its first
     * argument, and only this one receives the two callback bridge objects.
     */
    private native boolean native_InitMediaPlayer(long native_object, String params,
            NativeMediaPlayerCallbackBridge nativeMediaPlayerCallbackBridge,
            NativeMediaPlayerDataListenerBridge nativeMediaPlayerDataListenerBridge);

    private native String NativeInvokeMethod(long native_object, int command, String params);

    /**
     * Returns a raw long for a numeric info code without any JSON, and is used only by
     * GetCurrentPts with code 57.
     */
    private native long NativeGetInfoMethod(long native_object, int command);

    /**
     * Wraps an arbitrary command number and its params in an envelope sent as command 50. params
     * is stored as a JSON string value, not a nested object, so command 3 with {"a":1} becomes
     * {"command":3,"params":"{\"a\":1}"}. Under org.json, a null params removes the key, leaving
     * only "command".
     */
    @Override
    public String InvokeMctoPlayerCommand(int command, String params) {
        JSONObject json = new JSONObject();
        String json_text = "";
        try {
            json.put("command", command);
            json.put("params", params);
            json_text = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return InvokeMethod(50, json_text);
    }

    /**
     * Same envelope as InvokeMctoPlayerCommand, routed through command 49 instead of 50. The
     * native reply string is returned as is, including "" on failure.
     */
    @Override
    public String InvokeAdCommand(int command, String params) {
        JSONObject json = new JSONObject();
        String json_text = "";
        try {
            json.put("command", command);
            json.put("params", params);
            json_text = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return InvokeMethod(49, json_text);
    }

    /**
     * The language string is passed through raw as the params of command 37, without a JSON
     * wrapper.
     */
    @Override
    public void SwitchSubtitle(String lan) {
        InvokeMethod(37, lan);
    }

    /**
     * Both flags go out as 1 or 0 under "title" and "tail" in a single command 30 call, so
     * changing one resends the other.
     */
    @Override
    public void SkipTitleAndTail(boolean skip_title, boolean skip_tail) {
        JSONObject json = new JSONObject();
        String json_text = "";
        try {
            json.put("title", skip_title ? 1 : 0);
            json.put("tail", skip_tail ? 1 : 0);
            json_text = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(30, json_text);
    }

    /**
     * Left and right volumes are sent together as {"left":…,"right":…} under command 54, and
     * nothing is checked or clamped here.
     */
    @Override
    public void SetVolume(int left_volume, int right_volume) {
        JSONObject json = new JSONObject();
        String json_text = "";
        try {
            json.put("left", left_volume);
            json.put("right", right_volume);
            json_text = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(54, json_text);
    }

    /**
     * The filename is passed raw as the params of command 55, like SwitchSubtitle.
     */
    @Override
    public void SnapShot(String filename) {
        InvokeMethod(55, filename);
    }

    /**
     * Returns true only when the command 56 reply has "startnextmovie" equal to 1. An empty reply,
     * a parse failure or any other value gives false.
     */
    @Override
    public boolean StartNextMovie() {
        String str = InvokeMethod(56, "{}");
        if (str.isEmpty()) {
            return false;
        } else {
            try {
                JSONObject js = new JSONObject(str);
                int start_next_movie = js.getInt("startnextmovie");
                return start_next_movie == 1 ? true : false;
            } catch (JSONException e) {
            }
        }

        return false;
    }

    /**
     * Defaults the opposite way to StartNextMovie: an empty or malformed command 53 reply returns
     * true. Only a parsed "waiting" value other than 1 returns false.
     */
    @Override
    public boolean GetWaiting() {
        String str = InvokeMethod(53, "{}");
        if (str.isEmpty()) {
            return true;
        } else {
            try {
                JSONObject js = new JSONObject(str);
                int waiting = js.getInt("waiting");
                return waiting == 1 ? true : false;
            } catch (JSONException e) {
                return true;
            }
        }
    }
}
