/*
 * Wraps a native clip player that is reached only through a long handle. The private constructor
 * creates the native object, CreateMctoClipPlayer returns it, and DestoryMctoClipPlayer frees it
 * by that handle. Initialize passes a handler bridge to the native side. Release, Stop and
 * PrepareClipMovie all go through invokeNativeMethod, which sends an integer method ID and a JSON
 * argument string. Public instance methods are synchronized on the player, so these calls do not
 * interleave.
 */
package com.norvabex.player.mctoclipplayer;

import android.util.Log;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;

import org.json.JSONException;
import org.json.JSONStringer;

public class PumaClipPlayer implements IMctoClipPlayer {
    /**
     * Set once by the constructor from native creation and passed to every native call afterwards.
     */
    private long handle = 0;
    private PumaClipPlayerHandlerBridge handlerBridge = null;
    /**
     * Guards Initialize against re-running; Release clears it so Initialize can bind a new
     * handler.
     */
    private boolean initialized = false;

    /**
     * Integer selectors passed as method_id to native_InvokeNativeMethod, one for each of Release,
     * PrepareClipMovie and Stop.
     */
    private final static class PumaClipPlayerMethodID {
        final static int MtcoClipPlayerMethodID_Release = 1;
        final static int MtcoClipPlayerMethodID_PrepareClipMovie = 2;
        final static int MtcoClipPlayerMethodID_Stop = 3;
    };

    private PumaClipPlayer() {
        handle = PumaClipPlayer.native_CreateMctoClipPlayer();
    }

    public static IMctoClipPlayer CreateMctoClipPlayer() {
        return new PumaClipPlayer();
    }

    /**
     * The cast means any other IMctoClipPlayer implementation throws ClassCastException; the
     * handle and initialized flag are left as they were.
     */
    public static void DestoryMctoClipPlayer(IMctoClipPlayer player) {
        PumaClipPlayer.native_DestoryMctoClipPlayer(((PumaClipPlayer)player).handle);
    }

    @Override
    public synchronized boolean Initialize(IMctoClipPlayerHandler handler) {
        // If native initialization returned false, the next call builds a fresh bridge and tries
        // again.
        if(initialized == false) {
            handlerBridge = new PumaClipPlayerHandlerBridge(handler);
            initialized = native_InitMctoClipPlayer(handle, handlerBridge);
        }
        return initialized;
    }

    @Override
    public synchronized void Release() throws MctoClipPlayerInvalidException {

        invokeNativeMethod(PumaClipPlayerMethodID.MtcoClipPlayerMethodID_Release, "");
        initialized = false;
    }
    @Override
    public synchronized void PrepareClipMovie(MctoPlayerMovieParams movie_params, int duration, int interval) throws MctoClipPlayerInvalidException {
        JSONStringer json_stringer = new JSONStringer();
        try {
            // The movie JSON is embedded as an escaped string value rather than a nested object,
            // e.g. "movie_params":"{\"type\":...}".
            String movie_params_json_string = buildMovieParamsJson(movie_params).toString();
            String args = json_stringer.object()
                        .key("movie_params").value(movie_params_json_string)
                        .key("duration").value(duration)
                        .key("interval").value(interval)
                    .endObject()
                    .toString();
            if(!args.isEmpty()) {
                invokeNativeMethod(PumaClipPlayerMethodID.MtcoClipPlayerMethodID_PrepareClipMovie, args);

            }
        } catch (JSONException e) {
            // On a JSON error the exception is only printed and nothing is sent to the native
            // side.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void Stop() throws MctoClipPlayerInvalidException {
        invokeNativeMethod(PumaClipPlayerMethodID.MtcoClipPlayerMethodID_Stop, "");
    }

    /**
     * Release and Stop pass an empty args string; only PrepareClipMovie carries data.
     */
    private void invokeNativeMethod(int methodID, String args) {
        Log.v("CLog", "InvokeMethod, " + methodID + " + " + args);
        native_InvokeNativeMethod(handle, methodID, args);
    }

    /**
     * Flattens the nested bitstream and audio-track settings into one object. The bitstream_ and
     * lang_ prefixes keep their extend_info values apart from the top-level extend_info. A null
     * movie_params or player_movie_setting throws NullPointerException, which is not caught here.
     */
    private JSONStringer buildMovieParamsJson(MctoPlayerMovieParams movie_params) {
        JSONStringer json_stringer = new JSONStringer();
        try {
            json_stringer.object()
                    .key("type").value(movie_params.type)
                    .key("tvid").value(movie_params.tvid)
                    .key("vid").value(movie_params.vid)
                    .key("cupid_vvid").value(movie_params.cupid_vvid)
                    .key("start_time").value(movie_params.start_time)
                    .key("filename").value(movie_params.filename)
                    .key("is_charge").value(movie_params.is_charge)
                    .key("is_video_offline").value(movie_params.is_video_offline)
                    .key("vrs_param").value(movie_params.vrs_param)
                    .key("vrs_vd_data").value(movie_params.vrs_vd_data)
                    .key("extend_info").value(movie_params.extend_info)

                    .key("bitstream").value(movie_params.player_movie_setting.bitstream.bitstream)
                    .key("hdr_type").value(movie_params.player_movie_setting.bitstream.hdr_type)
                    .key("bitstream_extend_info").value(movie_params.player_movie_setting.bitstream.extend_info)

                    .key("lang").value(movie_params.player_movie_setting.audiotrack_lang.lang)
                    .key("lang_type").value(movie_params.player_movie_setting.audiotrack_lang.type)
                    .key("channel_type").value(movie_params.player_movie_setting.audiotrack_lang.channel_type)
                    .key("lang_extend_info").value(movie_params.player_movie_setting.audiotrack_lang.extend_info)
                .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_stringer;
    }

    private static native long native_CreateMctoClipPlayer();
    private static native void native_DestoryMctoClipPlayer(long handle);
    private static native boolean native_InitMctoClipPlayer(long handle,
                                                            PumaClipPlayerHandlerBridge handler);
    /**
     * Takes method_id as long; the int IDs widen implicitly.
     */
    private static native void native_InvokeNativeMethod(long handle, long method_id, String args);
}
