/*
 * Fetches a device-specific codec configuration from an HTTP service on a background thread and
 * stores it in public static fields that other code reads. Get_Whitelist picks the endpoint, loads
 * a native library, then starts a worker. The worker calls connServerForResult to send device
 * details as a GET query and parseJsonSingle to copy the JSON reply into the fields. On any
 * failure it calls reset_values, then reports the outcome to the callback. Until the first request
 * finishes, the fields hold their declared defaults, which match reset_values except that res_info
 * starts null instead of empty.
 */
package com.iqiyi.player.nativemediaplayer;

import android.os.Build;
import android.util.Log;

import com.iqiyi.player.qyplayer.QYPlayerUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteList {

    private static final String TAG = "whitelist";
    /**
     * Default endpoint. Get_Whitelist restores it whenever it gets an empty url, so a custom
     * endpoint from an earlier call does not carry over.
     */
    static String strUrl = "http://203.0.113.10/api/codecconfig";
    /**
     * Non-null only while a request is running; the worker clears it at its end, and that is what
     * lets a later Get_Whitelist call start a new request.
     */
    static Thread mThread = null;
    /**
     * These defaults must stay in step with reset_values and with the optInt fallbacks in
     * parseJsonSingle.
     */
    public static int codec_type = 0;
    public static int codec_flag1 = 0;
    public static int codec_flag2 = 0;
    public static int hevc = 0;
    public static int top_bitrate = 300;
    public static int bottom_bitrate = 0;
    /**
     * -1 means no valid reply; 0 means the reply's code contained A00000; any other value is the
     * numeric code from the reply.
     */
    public static int return_code = -1;
    public static String res_info;
    public static int support_dolby = 0;
    public static int pano_codectype = -1;

    /**
     * Called once per started request, on the worker thread rather than the caller's thread, with
     * true only if the reply was fetched and fully parsed.
     */
    public interface Callback {
        void finished(boolean ret);
    }

    /**
     * url and libPath must be non-null; pass empty strings to get the defaults. A call made while
     * an earlier request is still running updates strUrl and loads the library, but starts no
     * worker and never calls its own callback.
     */
    public static void Get_Whitelist(String libPath, String url, final String ID, final Callback callback) {

        if (url.isEmpty()) {
            strUrl = "http://203.0.113.10/api/codecconfig";
        } else {
            strUrl = url;
        }
        try {
            // An empty libPath loads the library by its short name; otherwise libPath is used as a
            // full file path. Load failures are only printed, so the request still goes ahead.
            if (libPath.isEmpty())
                System.loadLibrary("iqiyi_media_player_whitelist");
            else
                System.load(libPath);
        }catch (Throwable e) {
            e.printStackTrace();
        }
        if (mThread == null) {
            mThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            boolean isSuccess = false;
                            try {
                                // strUrl is read when the worker runs. A non-200 status or a
                                // network error yields an empty string, which skips parsing and
                                // counts as failure.
                                String result = connServerForResult(strUrl, ID);
                                if (!result.isEmpty())
                                    isSuccess = parseJsonSingle(result);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            // on failure fall back to the default values
                            if (!isSuccess)
                                reset_values();
                            if (callback != null) {
                                callback.finished(isSuccess);
                            }
                            Log.d(TAG, "thread ended");
                            // Cleared only after the callback returns, so a Get_Whitelist call
                            // made from inside the callback sees a running worker and starts
                            // nothing.
                            mThread = null;
                        }
                    });
            mThread.start();
            Log.d(TAG, "thread started");
        }
    }

    /**
     * Returns false on any JSONException, including a missing result or res_info object. Fields
     * assigned before the throw keep their new values until the caller resets them.
     */
    static boolean parseJsonSingle(String strResult) {
        try {
            Log.d(TAG, "result:   " + strResult);
            JSONObject jsonObj = new JSONObject(strResult);
            JSONObject result = jsonObj.getJSONObject("result");
            codec_type = result.optInt("codectype", 0);
            top_bitrate = result.optInt("topbitrate", 300);
            bottom_bitrate = result.optInt("bottombitrate", 0);
            codec_flag1 = result.optInt("flag1", 0);
            codec_flag2 = result.optInt("flag2", 0);
            support_dolby = result.optInt("support_dolby", 0);

            Log.d(TAG, "type is: " + codec_type + " top bitrate: " + " " + top_bitrate +
                    " bottom bitrate: " + " " + bottom_bitrate + "  flag1:  " + codec_flag1 +
                    " flag2:  " + codec_flag2 + " support_dolby: " + support_dolby);

            if (result.has("h265"))
                hevc = result.optInt("h265", 0);
            else
                hevc = 0;

            // An absent key gives -1, while a key that is present but not numeric gives 0 through
            // the optInt fallback.
            if (result.has("pano_codectype"))
                pano_codectype = result.optInt("pano_codectype", 0);
            else
                pano_codectype = -1;

            int sdk_version = Build.VERSION.SDK_INT;
            Log.d(TAG, "sdkint is: " + sdk_version);
            // On devices below API 16, codec type 4 is replaced by type 0 with a top bitrate of
            // 600. Clearing flag2 also keeps its bits out of the packing below.
            if (sdk_version < Build.VERSION_CODES.JELLY_BEAN && codec_type == 4) {
                Log.d(TAG, "change codec type from 4 to 0");
                codec_type = 0;
                top_bitrate = 600;
                bottom_bitrate = 0;
                codec_flag2 = 0;
                Log.d(TAG, "top_bitrate: " + top_bitrate + ",bottom_bitrate: " +
                        bottom_bitrate + ",codec_type: " + codec_type);
            }

            // Packs flag2 into the upper half of flag1: flag1 = 3 and flag2 = 2 give 3 | (2 << 16)
            // = 131075. flag2 then becomes 1, so after a successful parse it no longer holds the
            // server's value.
            codec_flag1 = codec_flag1 | (codec_flag2 << 16);
            codec_flag2 = 1;

            // optString yields an empty string when code is absent, so a missing or non-numeric
            // code ends up as -1.
            String code = jsonObj.optString("code");
            if (code != null && code.contains("A00000"))
                return_code = 0;
            else
                return_code = jsonObj.optInt("code", -1);

            Log.d(TAG, "return code: " + return_code);

            // res_info is required: without it getJSONObject throws, and the whole parse reports
            // failure even though the other fields were already set.
            JSONObject str_res_info = result.getJSONObject("res_info");
            res_info = str_res_info.toString();
            Log.d(TAG, "return res_info: " + res_info);

        } catch (JSONException e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The strUrl parameter shadows the static field, so appending the query changes only the local
     * copy and repeated requests do not stack query strings. Returns the body with line breaks
     * removed, or an empty string on an encoding failure, a non-200 status or any I/O error; only
     * a malformed URL is thrown.
     */
    static String connServerForResult(String strUrl, final String ID) throws MalformedURLException {
        URL url = null;
        String platform = null;
        String result = "";
        StringBuilder parameter = new StringBuilder();
        try {
            platform=CpuInfos.GetPlatform();
            parameter.append("platform=");
            parameter.append(URLEncoder.encode(platform,"utf-8"));
            parameter.append("&model=");
            parameter.append(URLEncoder.encode(Build.MODEL,"utf-8"));
            parameter.append("&cpufamily=");
            parameter.append(URLEncoder.encode(CpuInfos.GetCpuFamily(),"utf-8"));
            parameter.append("&cpufreq=");
            parameter.append(URLEncoder.encode(String.valueOf(CpuInfos.GetCpuFreq()),"utf-8"));
            parameter.append("&cpucount=");
            parameter.append(URLEncoder.encode(String.valueOf(CpuInfos.GetCpuCount()),"utf-8"));
            parameter.append("&manufacture=");
            parameter.append(URLEncoder.encode(Build.MANUFACTURER,"utf-8"));
            parameter.append("&ramsize=");
            parameter.append(URLEncoder.encode(String.valueOf(CpuInfos.GetRamSize()),"utf-8"));
            parameter.append("&sdk_init=");
            parameter.append(URLEncoder.encode(String.valueOf(Build.VERSION.SDK_INT),"utf-8"));
            parameter.append("&hevc=");
            parameter.append(URLEncoder.encode(String.valueOf(QYPlayerUtils.IsMediacodecHEVCSupported()?1:0),"utf-8"));
            parameter.append("&gpufamily=");
            // A fixed literal, so it needs no URL encoding.
            parameter.append("undefined");
            parameter.append("&hw_info=");
            String include = URLEncoder.encode(ID,"utf-8");
            parameter.append(include);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        strUrl = strUrl + "?" + parameter.toString();
        Log.d(TAG, "url = " + strUrl);
        url = new URL(strUrl);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Timeouts are in milliseconds. Without them, a stalled server could keep the worker
            // alive and block every later request.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder ans = new StringBuilder();
                String s;
                // readLine strips line terminators, so a multi-line JSON reply is joined into one
                // line, which the JSON parser accepts.
                while ((s = br.readLine()) != null) {
                    ans.append(s);
                }
                result = ans.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null)
                conn.disconnect();         //断开连接
        }
        return result;
    }

    /**
     * Called on every failed request, so callers never see a mix of old values and a half-applied
     * reply.
     */
    static void reset_values() {
        codec_type = 0;
        codec_flag1 = 0;
        codec_flag2 = 0;
        hevc = 0;
        top_bitrate = 300;
        bottom_bitrate = 0;
        return_code = -1;
        res_info = "";
        support_dolby = 0;
        pano_codectype = -1;
    }
}
