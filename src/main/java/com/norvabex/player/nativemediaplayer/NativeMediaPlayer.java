/*
 * Connects Java code to a native media player core. Static methods load the native library, start
 * and stop the global core and its P2P module, and send settings to the core as JSON strings
 * through native_SetMctoPlayerState, including DRM, HDR and codec-ability probes that run on
 * background threads. Each instance wraps one native player handle and passes playback, stream,
 * subtitle and view calls to NativeMediaPlayerBridge. Instance calls are gated by
 * native_player_valid, which Initialize sets and Release clears; calls from the native player
 * thread skip the monitor, and calls from any other thread synchronize on the instance. Most
 * static calls return empty defaults until InitializeMctoPlayer has loaded the library.
 */
package com.norvabex.player.nativemediaplayer;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.codec3.VideoFormat;

import com.norvabex.player.mctoplayer.IMctoPlayer;
import com.norvabex.player.mctoplayer.IMctoPlayerGlobalHandler;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.MctoPlayerSwitchStreamParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerUtils;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.mctoplayer.MctoPlayerWVInfo;
import com.norvabex.player.mctoplayer.MctoPlayerWindowContext;
import com.norvabex.player.mctoplayer.PumaLayout;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IMctoPlayer by delegation. Most getters and commands either use the unlocked
 * player-thread path or are declared synchronized and throw MctoPlayerInvalidException once the
 * player is no longer valid.
 */
public class NativeMediaPlayer implements IMctoPlayer {
    public static final int P_TV = 3;
    /**
     * Spatializer switch shared by every player in the process: -1 means not decided yet, then 1
     * or 0. The first successful InitializeMctoPlayer fixes the value, and later initializations
     * send that same cached value again.
     */
    private static int dap_on_off = -1;
    /**
     * Set true only when native_InitializeMctoPlayer returns 0, and set false again only when
     * native_UnInitializeMctoPlayer returns 0.
     */
    protected static volatile boolean mctoplayer_initialized = false;
    /**
     * Set true in InitializeMctoPlayer after the library has loaded and native_SetContext has
     * returned. The static wrappers check it so that native calls are not made before the library
     * exists. Nothing in this class sets it back to false.
     */
    protected static volatile boolean mctoplayer_so_loaded = false;
    /**
     * Message carried by every MctoPlayerInvalidException this class throws when a call arrives
     * after Release or before a successful Initialize.
     */
    protected static String puma_state_error_msg = "PumaPlayer has been Released";
    /**
     * Volatile so that IsCalledInPlayerThread and GetCurrentPts can read it without taking the
     * instance monitor. Writes happen only in the synchronized methods Initialize and Release.
     */
    protected volatile boolean native_player_valid;
    /**
     * Video target resolved by SetWindowImp and passed to native_SetSurface. It can differ from
     * the window argument when a PumaLayout is unpacked.
     */
    protected  Object video_view_ = null;
    /**
     * Overlay view taken from a PumaLayout, or null. SetWindowImp passes it to SetOverlayView, and
     * Stop and Release clear its native render handle before they detach it.
     */
    protected Object dm_view_ = null;
    /**
     * The window object exactly as the caller passed it to SetWindow. GetWindow returns this, not
     * the resolved video_view_.
     */
    private Object view_ = null;
    /**
     * Native handle passed as the first argument to the instance natives. Release sets it to 0
     * after native_Release, so GetNativePlayerID returns 0 from then on.
     */
    protected long native_media_player;
    /**
     * Application callback handler. It is written in Initialize and read in RecreateSurfaceView
     * while handler_lock is held.
     */
    private IMctoPlayerHandler mHd;
    /**
     * Separate from the instance monitor, so RecreateSurfaceView can notify the handler without
     * taking the lock that synchronized player methods hold.
     */
    private Object handler_lock = new Object();
    /**
     * Receives every forwarded player call. Release calls its ReleaseHeadSetReceiver and Release
     * methods.
     */
    protected NativeMediaPlayerBridge native_media_player_bridge;
    /**
     * Created anew by each InitializeMctoPlayer and cleared by UnInitializeMctoPlayer.
     * SetMctoPlayerGlobalHandler only registers a handler while this is non-null.
     */
    private static NativeMediaPlayerGlobalCallbackBridge player_global_handler_bridge = null;
    /**
     * Copied from MctoPlayerParams.platform during InitializeMctoPlayer. The value 3, the same as
     * P_TV, turns the Dolby spatializer off.
     */
    protected static int platform = 0;

    //for get drm info
    protected static boolean disable_wvinfo_get = false;
    /**
     * Hold the most recent probe threads so the Stop methods can interrupt and join them. A second
     * call to a probe method replaces the stored thread.
     */
    protected static Thread get_drm_info_thread = null;
    protected static Thread get_hdrinfo_thread = null;

    // thread id of the native player thread, 0 when unknown
    protected volatile long native_player_thread_id_ = 0;

    /**
     * With disable_wvinfo_get set, it sends all-zero DRM info synchronously and starts no thread.
     * Otherwise a new thread times the Widevine probe and the second DRM probe, then sends both
     * results in one JSON string. This calls native_SetMctoPlayerState directly rather than
     * SetMctoPlayerState, so it skips the mctoplayer_so_loaded check and the library must already
     * be loaded.
     */
    public static void AsyGetDRMInfo()
    {
        Log.d("CLog", "AsyGetDRMInfo, 1");
        // disable_wvinfo_get is read from extend_info during InitializeMctoPlayer, so this method
        // must run after that call for the flag to take effect.
        if(disable_wvinfo_get) {
            NativeMediaPlayer.native_SetMctoPlayerState("{\"set_wv_info\":{\"se\":0,\"hdcp\":0,\"init_times\":0}, \"set_chv2_info\":{\"se\":0,\"init_times\":0}}");
            Log.d("CLog", "AsyGetDRMInfo, 2  disable_wvinfo_get");
            return;
        }

        get_drm_info_thread = new Thread() {
            public void run() {
                try {
                    // Each probe is timed between its own Start and GetElapse, and Stop follows,
                    // so the two init_times values are measured separately.
                    ElapseTimer timer = new ElapseTimer();
                    timer.Start();
                    MctoPlayerWVInfo info = CpuInfos.GetWideVineInfo();
                    long wvElapseTimes = timer.GetElapse();
                    timer.Stop();

                    timer.Start();
                    int chinaV2Level = CpuInfos.GetChinaV2Info();
                    long chinaV2ElapseTimes = timer.GetElapse();
                    timer.Stop();

                    // Example: security_level 1, hdcp_level 2, a Widevine probe of 35 ms, a
                    // second-probe level of 0 and 12 ms give
                    // {"set_wv_info":{"se":1,"hdcp":2,"init_times":35},"set_chv2_info":{"se":0,"init_times":12}}.
                    String drminfo = "{\"set_wv_info\":{\"se\":" + info.security_level + ",\"hdcp\":" +  info.hdcp_level +
                            ",\"init_times\":" + wvElapseTimes +
                            "},\"set_chv2_info\":{\"se\":" + chinaV2Level + ",\"init_times\":" + chinaV2ElapseTimes +"}}";
                    NativeMediaPlayer.native_SetMctoPlayerState(drminfo);
                    Log.d("CLog", "AsyGetDRMInfo: " + drminfo);
                }
                catch (Exception e)
                {
                    // If either probe or the send throws, the exception is only printed and no DRM
                    // info is sent from this thread.
                    e.printStackTrace();
                }
            }
        };
        get_drm_info_thread.start();
    }

    /**
     * Starts a thread that reads the HDR types supported by the default display, sends them to the
     * core as a '|'-separated string, and then runs DetectVideoPlayAbility. The context is
     * captured by the thread and used only for getSystemService.
     */
    public static void AsyGetSupportHDRTypesInfo(final Context context)
    {
        Log.d("CLog", "AsyGetSupportHDRTypesInfo, 1");
        get_hdrinfo_thread = new Thread() {
            public void run() {
                try {
                    Log.d("CLog", "AsyGetSupportHDRTypesInfo 2");
                    // Stays empty below API 24 or when the display reports no HDR types, so the
                    // core then receives "set_support_hdr_info":"".
                    String hdr_types = new String();


                    // HDR capabilities are only available from API 24
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        DisplayManager mdisplay = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
                        // Display id 0 is Display.DEFAULT_DISPLAY, the built-in screen.
                        Display display = mdisplay.getDisplay(0);
                        Display.HdrCapabilities hdrcaps = display.getHdrCapabilities();
                        int[] hdrtypes_array = hdrcaps.getSupportedHdrTypes();

                        // Each type is written with a trailing separator. Example: supported types
                        // [1, 2] build "1|2|".
                        for(int i = 0; i < hdrtypes_array.length; i++){
                            hdr_types += String.format("%d|", hdrtypes_array[i]);
                        }

                        // Removes the final separator, so "1|2|" becomes "1|2". The emptiness
                        // check keeps substring from being called on an empty string.
                        if(!hdr_types.isEmpty())
                            hdr_types = hdr_types.substring(0, hdr_types.length() - 1);
                    }

                    String json_info = new String();
                    json_info = "{\"set_support_hdr_info\":\"" +  hdr_types  + "\"}";

                    // Called directly on the native method with no loaded-library check, like the
                    // DRM probe.
                    NativeMediaPlayer.native_SetMctoPlayerState(json_info);
                    if(!hdr_types.isEmpty())
                        Log.d("CLog", "AsyGetSupportHDRTypesInfo 3, hdrtypes=" + hdr_types);
                    else
                        Log.d("CLog", "AsyGetSupportHDRTypesInfo 3, hdrtypes=" + null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Placed after the try block, so ability detection runs even when the HDR query
                // threw. An exception from DetectVideoPlayAbility itself is not caught here.
                DetectVideoPlayAbility();
            }
        };

        Log.d("CLog", "AsyGetSupportHDRTypesInfo, 4");
        get_hdrinfo_thread.start();
    }

    /**
     * Sends the core two settings. The first is a query-style string that starts with "&vast="
     * followed by the version. When vast is 1, it gains "&key=1" for each video, vertical-video
     * and audio format whose priority is 1, and the per-codec maximum bids for normal and portrait
     * video are also sent as JSON. Runs only on the HDR probe thread.
     */
    private static void DetectVideoPlayAbility()
    {
        //Detec and check white url list
        MctoPlayerAbilityConfigUtils.MaxBidStreamInfoAll maxbid_all = MctoPlayerAbilityConfigUtils.DetectAndCheckWhiteList();

        MctoPlayerAbilityConfigUtils.MctoVAFormatList version_and_format_list = MctoPlayerAbilityConfigUtils.GetMctoVAFormatList();

        //set video ability info to core
        String ability_sting = "&vast=" + version_and_format_list.vast;
        // Formats, vertical formats and max bids are reported only when vast equals 1. Any other
        // value sends just "&vast=<value>".
        if(version_and_format_list.vast == 1)
        {
            for (VideoFormat vf:version_and_format_list.video_Format_list) {
                // Only priority-1 entries are listed, each with the literal value 1. Example:
                // video formats with keys k1 (priority 1) and k2 (priority 0) add only "&k1=1".
                if(vf.priority == 1)
                {
                    ability_sting += "&" + vf.getVariantKey() +"=" + vf.priority;
                }
            }

            for (VideoFormat vf:version_and_format_list.GetVerticalVideoFormatList()) {
                if(vf.priority == 1)
                {
                    ability_sting += "&" + vf.getVariantKey() +"=" + vf.priority;
                }
            }

            // Audio entries use getCodecKey instead of getVariantKey.
            for (VideoFormat vf:version_and_format_list.audio_Format_list) {
                if(vf.priority == 1)
                {
                    ability_sting += "&" + vf.getCodecKey() +"=" + vf.priority;
                }
            }

            // Six bid values in fixed order: h265, h264 and av1 for normal video, then the same
            // codecs prefixed with v_ for portrait video.
            String json_info =  "{\"set_video_ability_max_bid\":{\"h265\":"+ maxbid_all.normal_max_bid_stream_info.GetH265Bid() + ",\"h264\":" + maxbid_all.normal_max_bid_stream_info.GetH264Bid() + ",\"av1\":" + maxbid_all.normal_max_bid_stream_info.GetAV1Bid() + ",\"v_h265\":" + maxbid_all.portrait_max_bid_stream_info.GetH265Bid() + ",\"v_h264\":" + maxbid_all.portrait_max_bid_stream_info.GetH264Bid() + ",\"v_av1\":" + maxbid_all.portrait_max_bid_stream_info.GetAV1Bid() + "}}";
            Log.d("CLog", "set_video_ability_max_bid:" + json_info);
            // Held while sending, so this send is serialized with any other code that synchronizes
            // on MaxBidStreamInfoAll_lock.
            synchronized(MctoPlayerAbilityConfigUtils.MaxBidStreamInfoAll_lock)
            {
                NativeMediaPlayer.native_SetMctoPlayerState(json_info);
            }

        }


        // The ability string is wrapped as a JSON string value. Example: "&vast=1&k1=1" becomes
        // {"set_video_ability_info":"&vast=1&k1=1"}.
        String json_info_ability = "{\"set_video_ability_info\":\"" + ability_sting +  "\"}";

        Log.d("CLog", "set_video_ability_info:" + json_info_ability);
        NativeMediaPlayer.native_SetMctoPlayerState(json_info_ability);
        Log.d("CLog", "NativeMediaPlayerDetectVideoPlayAbility, exit");
    }

    /**
     * Returns "" when the library is not loaded yet and when the native call throws any Throwable,
     * including a link error. Otherwise it returns the native result unchanged.
     */
    public static String FreeMctoDiskCache(String path) {
        if (!mctoplayer_so_loaded)
            return "";
        try {
            return native_FreeMctoDiskCache(path);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same guard and fallbacks as FreeMctoDiskCache: "" before the library is loaded or on any
     * Throwable.
     */
    public static String GetMctoPlayerInfo(String param) {
        if (!mctoplayer_so_loaded)
            return "";
        try {
            return native_GetMctoPlayerInfo(param);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The native log comes back as raw bytes and is decoded as UTF-8 here. It returns "" when the
     * library is not loaded, when the native side returns null, or when decoding fails or runs out
     * of memory. Only those two exception types are caught.
     */
    public static String GetMctoPlayerLog() {
        if (mctoplayer_so_loaded)
            try {
                byte[] byte_log = native_GetMctoPlayerLogBytes();
                if(byte_log != null)
                    return new String(byte_log, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.w("CLog", "GetMctoPlayerLog : create UTF-8 String error");
            } catch (OutOfMemoryError e) {
                Log.d("CLog", "OutOfMemoryError");
            }
        return "";
    }

    /**
     * Returns "" until the library is loaded and when the native call throws.
     */
    public static String GetMctoPlayerVersion() {
        if (!mctoplayer_so_loaded)
            return "";
        try {
            return native_GetMctoPlayerVersion();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns {width, height} of the default display in pixels from getRealMetrics, which includes
     * areas that system bars cover. Both values are -2 if any exception occurs. This does not need
     * the native library.
     */
    public static int[] GetScreenSize(Context context) {
        int width = -2;
        int height = -2;

        try {
            android.view.WindowManager wm = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            d.getRealMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } catch (Exception e) {
            width = -2;
            height = -2;
        }

        return new int[]{width, height};
    }

    /**
     * Has no mctoplayer_so_loaded check. Any Throwable, including a link error while the library
     * is absent, is printed and turned into 0.
     */
    public static int GetTVGType() {
        try {
            return native_GetTVGType();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Prints the version banner even when the library is not loaded. Returns false in that case or
     * when the native call throws.
     */
    public static boolean InitializeMctoP2PModule(MctoPlayerP2PParams p2p_params, Context context) {
        // 打印启动log信息
        MctoMediaPlayerVersion.PrintVersion();

        if (!mctoplayer_so_loaded)
            return false;

        try {
            return native_InitializeMctoP2PModule(p2p_params);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads the native library, registers the context and initializes the core, and returns the
     * native result: 0 means success. It returns -11 when loading fails, including an unparsable
     * module_path_json, and -12 when native_SetContext or native_InitializeMctoPlayer throws. On
     * success it reports load and init times, marks the core initialized, and sends the Dolby
     * spatializer setting. The global callback bridge is replaced before anything else, even if
     * loading then fails.
     */
    public static int InitializeMctoPlayer(MctoPlayerParams params, Context context) {
        int load_ret = 1;
        player_global_handler_bridge = new NativeMediaPlayerGlobalCallbackBridge();

        long load_so_time = 0;
        ElapseTimer timer = new ElapseTimer();
        timer.Start();

        try {
            //打印版本信息
            MctoMediaPlayerVersion.PrintVersion();

            // Runs before the library is loaded, so the ability configuration is ready for the
            // probes that later push it to the core.
            MctoPlayerAbilityConfigUtils.InitPumaMatrixConfig(params.config_root_directory);
            platform = params.platform;

            Log.v("CLog", "begin loading puma list: " + params.module_path_json);

            // Only the key disable_wv_get is read here, and only the value 1 disables the Widevine
            // probe. A malformed extend_info is printed and ignored; it does not fail
            // initialization.
            String extend_info = params.extend_info;
            if(extend_info == null || extend_info.isEmpty())
            {

            }else {
                try {
                    JSONObject jsonObject = new JSONObject(params.extend_info);

                    if(jsonObject.has("disable_wv_get")){
                        disable_wvinfo_get = (jsonObject.getInt("disable_wv_get") == 1);
                    }
                } catch (JSONException e) {
                    System.out.println("Jsons extend_info parse error !");
                    e.printStackTrace();
                }
            }

            //解析json中的模块目录
            String module_path_json = params.module_path_json;
            // An empty or missing module_path_json falls back to the system library search path. A
            // JSON value that holds the key "libmcto_media_player.so" must give an absolute file
            // path for System.load.
            if (module_path_json == null || module_path_json.isEmpty()) {
                //module_path_json没有填值则用系统环境路径
                System.loadLibrary("mcto_media_player");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(params.module_path_json);

                    if (jsonObject.has("libmcto_media_player.so")) {
                        System.load(jsonObject.getString("libmcto_media_player.so"));
                    } else {
                        System.loadLibrary("mcto_media_player");
                    }
                } catch (JSONException e) {
                    // Unlike a bad extend_info, a bad module_path_json counts as a load failure,
                    // and the method then returns -11.
                    load_ret = 0;
                    System.out.println("Jsons parse error !");
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            load_ret = 0;
            e.printStackTrace();
        }

        // Load time covers the ability config, the JSON parsing and the library load. The timer is
        // then restarted so that initso measures only SetContext and the native init.
        load_so_time = timer.GetElapse();

        timer.Start();

        int ret = -12;

        if (load_ret == 0)
            return -11;
        try {
            //设置puma app用户的context
            native_SetContext(context);

            //设置全局变量
            mctoplayer_so_loaded = true;
            try {
                //初始化Puma后端模块
                ret = native_InitializeMctoPlayer(params);

                long init_so_time = timer.GetElapse();

                if(ret == 0)
                {
                    // Example: a 40 ms load and a 120 ms init send
                    // {"setinittimes":{"loadso":40,"initso":120}}.
                    String setinittimes = "{\"setinittimes\":{\"loadso\":" + load_so_time + ",\"initso\":" + init_so_time +"}}";
                    SetMctoPlayerState(setinittimes);

                    mctoplayer_initialized = true;

                    //try set dolby audio on or off, only decided once
                    if(dap_on_off == -1)
                    {
                        //tv上时不启用dolby音效
                        if(NativeMediaPlayer.platform != 3)
                        {
                            boolean dap_supported = MctoPlayerUtils.IsDolbyAudioPostprocessingSupported();
                            dap_on_off = (dap_supported)? 1 : 0;
                        }else{
                            dap_on_off = 0;
                        }
                    }

                    // Sent on every successful initialization. Example: with Dolby post-processing
                    // supported and platform not 3, it sends {"set_spatializer_effect":1}.
                    SetMctoPlayerState("{\"set_spatializer_effect\":" + dap_on_off +"}");
                }
            } catch (Throwable e) {
                System.out.println("native_InitializeMctoPlayer exception");
                e.printStackTrace();
                // A throw from native init returns -12 directly, but mctoplayer_so_loaded stays
                // true because the library did load.
                return -12;
            }
        } catch (Throwable e) {
            System.out.println("native_SetContext exception");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * True only when the string begins with the six characters "inter_". Example: "inter_abc"
     * gives true, while "inter" is shorter than 6 and gives false. A null argument throws
     * NullPointerException.
     */
    private static boolean IsInternationalBusiness(String encrypted_info)
    {
        if(encrypted_info.length() < 6)
            return false;

        if(encrypted_info.substring(0, 6).equals("inter_"))
            return true;
        else
            return false;

    }

    /**
     * Has no loaded-library guard or exception handling, so calling it before the library loads
     * throws a link error to the caller.
     */
    public static int MctoMediaPlayer3rdDllLoad(String dll_path) {
        return native_MctoMediaPlayer3rdDllLoad(dll_path);
    }

    public static int MctoMediaPlayer3rdDllUnload(String dll_path) {
        return native_MctoMediaPlayer3rdDllUnload(dll_path);
    }

    /**
     * Works only after InitializeMctoPlayer and before UnInitializeMctoPlayer, while the bridge
     * exists. The handler is stored on the bridge before the bridge is registered natively, so
     * native callbacks find it in place. Failures are printed, not thrown.
     */
    public static void SetMctoPlayerGlobalHandler(IMctoPlayerGlobalHandler handler) {
        try {
            if (player_global_handler_bridge != null) {
                player_global_handler_bridge.SetPlayerGlobalHandler(handler);
                native_SetMctoPlayerGlobalHandler(player_global_handler_bridge);
            } else {
                Log.v("CLog", "player_global_handler_bridge is null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A silent no-op until the library is loaded. Exceptions from the core are printed and
     * swallowed.
     */
    public static void SetMctoPlayerState(String state) {
        if (!mctoplayer_so_loaded)
            return;
        try {
            native_SetMctoPlayerState(state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Interrupts the DRM probe thread, then waits at most 200 ms. The method can therefore return
     * while the thread is still running and may still send its result.
     */
    public static void StopGetDRMInfoThread(){
        if(get_drm_info_thread != null && get_drm_info_thread.isAlive())
        {
            Log.d("CLog", "StopGetDRMInfoThread");
            get_drm_info_thread.interrupt();
            try {
                get_drm_info_thread.join(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Log.d("CLog", "StopGetDRMInfoThread exit");
        }
    }

    /**
     * Same bounded interrupt-and-join as StopGetDRMInfoThread, applied to the HDR and ability
     * probe thread.
     */
    public static void StopGetSupportHDRTypesInfoThread(){
        if(get_hdrinfo_thread != null && get_hdrinfo_thread.isAlive())
        {
            Log.d("CLog", "StopGetSupportHDRTypesInfo");
            get_hdrinfo_thread.interrupt();
            try {
                get_hdrinfo_thread.join(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Log.d("CLog", "StopGetSupportHDRTypesInfo exit");
        }
    }

    // 停止弹幕渲染并移除叠加层
    private void StopOverlayView() {
        // The render handle on the overlay view is set to 0 before the overlay is detached from
        // the native player. Both GL and plain overlay view classes are handled, and other types
        // are only detached.
        if (dm_view_ instanceof MctoPlayerGLSurfaceView) {
            ((MctoPlayerGLSurfaceView) dm_view_).SetNativeRenderHandle(0);
        } else if (dm_view_ instanceof MctoPlayerSurfaceView) {
            ((MctoPlayerSurfaceView) dm_view_).SetNativeRenderHandle(0);
        }
        SetOverlayView(null);
    }

    /**
     * Returns -2 when the library was never loaded. Otherwise it returns the native result, clears
     * mctoplayer_initialized only on 0, and always drops the global callback bridge. After that,
     * SetMctoPlayerGlobalHandler does nothing until InitializeMctoPlayer runs again.
     */
    public static int UnInitializeMctoPlayer() {
        int ret = -2;

        // 打印stop log信息
        MctoMediaPlayerVersion.PrintVersion();

        if (!mctoplayer_so_loaded)
            return ret;

        try {
            ret = native_UnInitializeMctoPlayer();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (ret == 0)
            mctoplayer_initialized = false;
        player_global_handler_bridge = null;
        return ret;
    }

    /**
     * Prints the stop banner, then does nothing more if the library is not loaded. Native failures
     * are printed, not thrown.
     */
    public static void UninitializeMctoP2PModule(int p2p_engine_id) {
        // 打印stop log信息
        MctoMediaPlayerVersion.PrintVersion();

        if (!mctoplayer_so_loaded)
            return;

        try {
            native_UninitializeMctoP2PModule(p2p_engine_id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Most player calls follow this pattern. On the native player thread the bridge is called
     * without the monitor; IsCalledInPlayerThread has already confirmed the player is valid. Other
     * threads synchronize on the instance, so the call cannot overlap Release, and they throw
     * MctoPlayerInvalidException after Release. Each catch rethrows the same Throwable, so
     * exceptions pass through unchanged.
     */
    @Override
    public int GetADCountDown() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetADCountDown();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetADCountDown();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public MctoPlayerAudioTrackLanguage[] GetAudioTracks() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetAudioTracks();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetAudioTracks();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public MctoPlayerVideostream[] GetBitStreams(
            MctoPlayerAudioTrackLanguage audio_track) throws MctoPlayerInvalidException {
        // A null track returns null at once, before any validity check, so this can succeed even
        // on a released player.
        if (audio_track == null)
            return null;

        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetBitStreams(audio_track);
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetBitStreams(audio_track);
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    /**
     * Same two-path pattern. The value comes straight from the bridge.
     */
    @Override
    public int GetBufferLength() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetBufferLength();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetBufferLength();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    /**
     * A null track from the bridge is returned as null on both paths.
     */
    @Override
    public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack()
            throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                MctoPlayerAudioTrackLanguage audio_track = native_media_player_bridge.GetCurrentAudioTrack();
                if (audio_track != null) {
                    return audio_track;
                } else {
                    return null;
                }
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        MctoPlayerAudioTrackLanguage audio_track = native_media_player_bridge.GetCurrentAudioTrack();
                        if (audio_track != null) {
                            return audio_track;
                        } else {
                            return null;
                        }
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public MctoPlayerVideostream GetCurrentBitStream()
            throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetCurrentBitStream();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetCurrentBitStream();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    /**
     * Checks only the volatile validity flag and never takes the monitor, on any thread.
     */
    @Override
    public long GetCurrentPts() throws MctoPlayerInvalidException {
        if (native_player_valid) {
            return native_media_player_bridge.GetCurrentPts();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public String GetCurrentSubtitleLanguage() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetCurrentSubtitleLanguage();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetCurrentSubtitleLanguage();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public long GetDuration() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetDuration();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetDuration();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    /**
     * Declared synchronized, so even the native player thread takes the monitor here.
     */
    @Override
    public synchronized int GetEndStateReason() throws MctoPlayerInvalidException {
        if (native_player_valid) {
            return native_media_player_bridge.GetEndStateReason();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized MctoPlayerError GetErrorCode() throws MctoPlayerInvalidException {
        if (native_player_valid) {
            return native_media_player_bridge.GetErrorCode();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public String GetMovieJSON() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetMovieJSON();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetMovieJSON();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    /**
     * Returns 0 after Release, because Release sets the handle to 0.
     */
    @Override
    public synchronized long GetNativePlayerID() {
        return native_media_player;
    }

    @Override
    public IMctoPlayerHandler GetPlayerHandler() { return mHd; }

    @Override
    public int GetState() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetState();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetState();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public String GetSubtitleLanguages() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetSubtitleLanguages();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetSubtitleLanguages();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public long GetTime() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetTime();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetTime();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            return native_media_player_bridge.GetVideoInfo();
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    return native_media_player_bridge.GetVideoInfo();
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public synchronized int GetVideoScale() throws MctoPlayerInvalidException {
        if (native_player_valid) {
            return native_media_player_bridge.GetVideoScale();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public boolean GetWaiting() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.GetWaiting();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.GetWaiting();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    /**
     * Returns the object last passed to SetWindow. For a PumaLayout this is the layout itself, not
     * its video view.
     */
    public synchronized Object GetWindow() throws MctoPlayerInvalidException {
        if (native_player_valid) {
            return view_;
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    /**
     * The handler is stored under handler_lock before the bridge initializes, so it stays set even
     * when initialization fails. The return value is the bridge's result, and that same result
     * becomes native_player_valid.
     */
    @Override
    public synchronized boolean Initialize(MctoPlayerAppInfo app_info, Context context) {
        synchronized (handler_lock) {
            mHd = app_info.handler;
        }
        native_player_valid = native_media_player_bridge.Initialize(app_info, context);
        return native_player_valid;
    }

    @Override
    public String InvokeAdCommand(int operation_id, String json_filter) throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.InvokeAdCommand(operation_id, json_filter);
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.InvokeAdCommand(operation_id, json_filter);
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public String InvokeMctoPlayerCommand(int operation_id, String json_filter) throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                return native_media_player_bridge.InvokeMctoPlayerCommand(operation_id, json_filter);
            }catch (Throwable e) {
                throw  e;
            }
        }
        else{
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        return native_media_player_bridge.InvokeMctoPlayerCommand(operation_id, json_filter);
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    /**
     * True only when the player is valid, the native thread id is known (non-zero), and the
     * current Linux thread id from Process.myTid equals it. Release sets the id to 0, so after
     * Release every call takes the locked path and throws.
     */
    protected boolean IsCalledInPlayerThread()
    {
        if (!native_player_valid)
            return  false;

        if(0 == native_player_thread_id_)
            return false;

        return (android.os.Process.myTid() == native_player_thread_id_)? true : false;
    }

    @Override
    public synchronized void Login(MctoPlayerUserInfo user_info) throws MctoPlayerInvalidException {
        // A null user is ignored silently, even on a released player.
        if (user_info == null)
            return;

        if (native_player_valid) {
            native_media_player_bridge.Login(user_info);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void Logout() throws MctoPlayerInvalidException {
        if (native_player_valid) {
            native_media_player_bridge.Logout();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public void Pause() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                native_media_player_bridge.Pause();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        native_media_player_bridge.Pause();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public synchronized void PauseLoad()
            throws MctoPlayerInvalidException {
        if (native_player_valid) {
            native_media_player_bridge.PauseLoad();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized long PrepareMovie(MctoPlayerMovieParams params)
            throws MctoPlayerInvalidException {
        // A null movie gives -1 without a validity check. Otherwise the bridge result, or the
        // exception when the player is invalid.
        if (params == null) {
            return -1;
        } else if (native_player_valid) {
            return native_media_player_bridge.PrepareMovie(params);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    /**
     * Does not take the instance monitor, so it can run while synchronized player methods are
     * busy. It does nothing when Initialize has not stored a handler.
     */
    public void RecreateSurfaceView() {
        synchronized (handler_lock) {
            if (mHd != null) {
                // 10: ask the app to recreate the surface view
                mHd.OnMctoPlayerCallback(10, "");
            }
        }
    }

    /**
     * The order matters. The overlay's render handle is cleared and the overlay detached while
     * native_media_player still holds the handle that SetOverlayView passes. Then native release
     * happens and the handle is set to 0, then the bridge is released, and finally the flag and
     * thread id are cleared so later calls throw. A second Release throws
     * MctoPlayerInvalidException.
     */
    @Override
    public synchronized void Release() throws MctoPlayerInvalidException {
        if (native_player_valid) {
            if (dm_view_ instanceof MctoPlayerGLSurfaceView) {
                ((MctoPlayerGLSurfaceView) dm_view_).SetNativeRenderHandle(0);
            } else if (dm_view_ instanceof MctoPlayerSurfaceView) {
                ((MctoPlayerSurfaceView) dm_view_).SetNativeRenderHandle(0);
            }
            SetOverlayView(null);
            native_media_player_bridge.ReleaseHeadSetReceiver();
            try {
                // A failing native release is only printed, so the Java-side state is still reset
                // below.
                native_Release(native_media_player);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            native_media_player = 0x0;
            native_media_player_bridge.Release();
            native_player_valid = false;
            // With the thread id at 0, IsCalledInPlayerThread returns false, so no call can reach
            // the unlocked path after release.
            native_player_thread_id_ = 0;
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public void Resume() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                native_media_player_bridge.Resume();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        native_media_player_bridge.Resume();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public synchronized void ResumeLoad() throws MctoPlayerInvalidException {
        if (native_player_valid) {
            native_media_player_bridge.ResumeLoad();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void Retry() throws MctoPlayerInvalidException {
        if (native_player_valid) {
            native_media_player_bridge.Retry();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public void SeekTo(long seek_time) throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                native_media_player_bridge.SeekTo(seek_time);
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        native_media_player_bridge.SeekTo(seek_time);
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public synchronized int SetEnhance(boolean enable, int sharp, int den) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            return native_media_player_bridge.SetEnhance(enable, sharp, den);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void SetEnhanceParam(int param) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.SetEnhanceParam(param);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void SetMute(boolean mute) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.SetMute(mute);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized long SetNextMovie(MctoPlayerMovieParams params)
            throws MctoPlayerInvalidException {
        if(native_player_valid) {
            return native_media_player_bridge.SetNextMovie(params);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    /**
     * The instance natives take the handle as their first argument. The static natives work only
     * after the library is loaded, which the public static wrappers check except where noted.
     */
    protected native long native_CreateNativeMediaPlayer();

    private native int native_Release(long native_media_player);
    private native void native_SetOverlayView(long native_media_player, SurfaceView view, int viewtype);
    private native void native_SetSurface(long native_media_player, Object view, int viewtype, NativeMediaPlayer caller);

    private native long native_GetInfoMethod(long native_media_player, int epumainfocmd);
    private static native byte[] native_GetMctoPlayerLogBytes();
    static private native String native_FreeMctoDiskCache(String dir);
    static private native String native_GetMctoPlayerInfo(String params);
    static private native String native_GetMctoPlayerVersion();
    static private native int native_GetTVGType();
    static private native boolean native_InitializeMctoP2PModule(MctoPlayerP2PParams params);
    static private native int native_InitializeMctoPlayer(MctoPlayerParams params);
    static private native int native_MctoMediaPlayer3rdDllLoad(String dll_path);
    static private native int native_MctoMediaPlayer3rdDllUnload(String dll_path);
    static private native boolean native_SetContext(Context context);
    static private native void native_SetMctoPlayerGlobalHandler(NativeMediaPlayerGlobalCallbackBridge bridge);
    static private native void native_SetMctoPlayerState(String param);
    static private native int native_UnInitializeMctoPlayer();
    static private native void native_UninitializeMctoP2PModule(int p2p_engine_id);

    /**
     * Maps the view class to the type code the native side expects, checking the GL view class
     * first. Example: an MctoChoreographerSurfaceView gives 100, and a null or plain SurfaceView
     * gives 0. There is no validity check, and the current handle is passed, which is 0 after
     * Release.
     */
    @Override
    public synchronized void SetOverlayView(SurfaceView surface) {
        // 0: plain surface, 1: OpenGL, 100: choreographer driven surface
        int view_type = 0;
        if (surface instanceof MctoPlayerGLSurfaceView) {
            view_type = 1;
        } else if (surface instanceof MctoChoreographerSurfaceView) {
            view_type = 100;
        }
        native_SetOverlayView(native_media_player, surface, view_type);
    }

    @Override
    public synchronized void SetVideoRect(int x_offset, int y_offset, int width, int height) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.SetVideoRect(x_offset, y_offset, width, height);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void SetVideoScale(int scale) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.SetVideoScale(scale);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void SetVolume(int left_volume, int right_volume) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.SetVolume(left_volume, right_volume);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public void SetWindow(Object window, int viewtype) throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            SetWindowImp(window, viewtype);
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    Log.d("CLog", "NativeMediaPlayer::SetWindow Enter");
                    SetWindowImp(window, viewtype);
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    /**
     * Works in two phases. The first only logs a warning when viewtype does not fit the window.
     * The second resolves the real type from the window's class and overrides the caller's value.
     * Example: viewtype 2 with a Surface logs the SurfaceHolder warning, then sends viewtype 3.
     */
    protected void SetWindowImp(Object window, int viewtype) {
        // check video_type && window type
        if (viewtype == 4 || viewtype == 5) {
            Log.w("CLog", "incompatiable view type: " + viewtype);
        }

        // Types 0 and 1 expect no window, so a non-null window only draws a warning here. The
        // class checks below still decide the type.
        if (((viewtype == 1) || (viewtype == 0)) && window != null) {
            Log.w("CLog", "viewtype is " + viewtype + " but view is not null!!!");
        } else if ((viewtype == 2) && (window != null) && (window instanceof Surface)) {
            Log.w("CLog", "viewtype is EVideoViewTypeSurfaceHolder but view is surface!");
        } else if ((viewtype == 3) && (window != null) && (window instanceof SurfaceHolder)) {
            Log.w("CLog", "viewtype is EVideoViewTypeSurface but view is SurfaceHolder!");
        } else if ((viewtype == 9) && (window != null) && !(window instanceof MctoPlayerWindowContext)) {
            Log.w("CLog", "viewtype is EVideoViewTypeWindowContext but view is not app context!");
        } else if (viewtype == 100 && window != null && !(window instanceof OverlayView)) {
            Log.w("CLog", "viewtype is EVideoViewTypeFramelayoutSurface but view is not OverlayView!");
        }
        // set avsurface
        if (window != null) {
            video_view_ = window;
            dm_view_ = null;

            if (window instanceof Surface) {
                viewtype = 3;
            } else if (window instanceof SurfaceHolder) {
                viewtype = 2;
            } else if (window instanceof MctoPlayerWindowContext) {
                Log.w("CLog", "viewtype is vr app context");
                viewtype = 9;
            } else if (window instanceof OverlayView) {
                viewtype = 100;
            }
            else if (viewtype == 20) {
                // layout holding both the video view and the overlay view
                if(window instanceof FrameLayout){
                    PumaLayout pl = (PumaLayout)window;
                    video_view_ = pl.video_view_;
                    dm_view_ = pl.dm_view_;
                }
            } else {
                // An unrecognized window class with a viewtype other than 20 is dropped, and the
                // native side gets no view with type 1.
                Log.w("CLog", "invalid view set to null");
                video_view_ = null;
                dm_view_ = null;
                viewtype = 1;
            }
        }else{
            // A null window clears both views but passes the caller's viewtype unchanged.
            video_view_ = null;
            dm_view_ = null;
        }

        // The surface is set before the overlay. Any failure, including the SurfaceView cast of
        // the overlay, is printed and not thrown, and view_ is still updated below.
        try {
            native_SetSurface(native_media_player, video_view_, viewtype, this);
            SetOverlayView((SurfaceView)dm_view_);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stores the raw argument, not the resolved views, and does so even when the native calls
        // failed.
        view_ = window;
    }

    @Override
    public synchronized void SkipTitleAndTail(boolean skip_title, boolean skip_tail) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.SkipTitleAndTail(skip_title, skip_tail);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void Sleep() throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.Sleep();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void SnapShot(String file_path) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.SnapShot(file_path);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public void Start() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            try {
                native_media_player_bridge.Start();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    try {
                        native_media_player_bridge.Start();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public boolean StartNextMovie() throws MctoPlayerInvalidException {
        if(native_player_valid) {
            return native_media_player_bridge.StartNextMovie();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public void Stop() throws MctoPlayerInvalidException {
        if(IsCalledInPlayerThread())
        {
            StopOverlayView();
            try {
                native_media_player_bridge.Stop();
            }catch (Throwable e) {
                throw  e;
            }
        }
        else {
            synchronized (this) {
                if (native_player_valid) {
                    StopOverlayView();
                    try {
                        native_media_player_bridge.Stop();
                    }catch (Throwable e) {
                        throw  e;
                    }
                } else {
                    throw new MctoPlayerInvalidException(puma_state_error_msg);
                }
            }
        }
    }

    @Override
    public synchronized void SwitchStream(
            MctoPlayerVideostream video_stream,
            MctoPlayerAudioTrackLanguage audio_stream,
            MctoPlayerSwitchStreamParams switch_params) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.SwitchStream(
                    video_stream, audio_stream, switch_params);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void SwitchSubtitle(String subtitle_languages) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.SwitchSubtitle(subtitle_languages);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void Wakeup() throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.Wakeup();
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }

    @Override
    public synchronized void Zoom(int operation_id, String value) throws MctoPlayerInvalidException {
        if(native_player_valid) {
            native_media_player_bridge.Zoom(operation_id, value);
        } else {
            throw new MctoPlayerInvalidException(puma_state_error_msg);
        }
    }
}
