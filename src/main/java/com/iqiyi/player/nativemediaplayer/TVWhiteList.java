/*
 * Decides whether the device may create the native player by fetching a capability whitelist, and
 * reports which features that whitelist enables. GetTVWhitelist loads the native library and then
 * starts a worker thread. That thread calls connServerForResult, which fetches a model/CPU keyed
 * query for TV platforms 3 and 8 and builds a local response for platform 9. It then runs the
 * response value through FilterWhiteList to pick the entry for the player version, and sets
 * strResult and canCreatePumaPlayer. All state is static and shared: platform_ is set before the
 * thread reads it, and the TV path ends with a pingback that carries response_time and
 * server_status.
 */
package com.iqiyi.player.nativemediaplayer;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TVWhiteList {
    private final static String TAG = "TVWhiteList";

    static int platform_ = 0; // 3.tv 8.tv 9.gphone
    /**
     * GetTVWhitelist may replace part of this host with a caller-supplied IP, and that change
     * stays in this static field for later calls. connServerForResult appends the encoded key and
     * default_key to a local copy only.
     */
    static String strUrl = "http://puma.api.vendor.example/kestrel/fetch?";// key={key1|key2|key3}&default_key={dkey1|dkey2|dkey3}
    private static String longyUrl = "http://msg.pingback.example/v5/core/bmd?";
    /**
     * JSON text of the chosen whitelist entry, written by the worker thread; reset to empty when
     * the entry's vod_h264_jisu_2k flag is -1.
     */
    static String strResult = "";
    /**
     * Set to 1 when the last TV fetch returned a non-empty body and 0 otherwise; codes A00003 and
     * A00004 force it back to 0. It is sent as success in the pingback.
     */
    static int server_status = 0;
    /**
     * Milliseconds spent in the TV fetch, including any retries; sent as tm1 in the pingback.
     */
    static int response_time = 0;
    /**
     * Only ever assigned true, on the worker thread, so once set it stays true across later calls.
     */
    public static boolean canCreatePumaPlayer = false;// 是否允许创建PumaPlayer对象
    public static boolean DEBUG_MODE = false; // 只有从config文件中读取白名单服务器地址时，才置为true

    public interface Callback
    {
        /**
         * Called once per GetTVWhitelist on the worker thread, not on the caller's thread.
         * supportInfo is a JSON object string of feature flags, or empty when the device is not
         * allowed or the request or parsing failed.
         */
        void finished(String supportInfo);
    }

    static String GetResult() {
        return strResult;
    }

    /**
     * Returns at once and delivers the result through the callback. so_path must not be null; an
     * empty one loads the library by name, and any other value is used as a file path.
     */
    public static void GetTVWhitelist(int platform, String so_path, String ip, final String additionalParam, Callback callback) {
        platform_ = platform;

        // Only the vendor.example part of the host is replaced, so the puma.api. prefix stays in
        // front of the IP. A later call finds no vendor.example left and changes nothing.
        if(null != ip && !ip.isEmpty()) {
            strUrl = strUrl.replace("vendor.example", ip);
        }

        // A failed load is printed and swallowed, so the whitelist request still runs.
        try{
            if(so_path.isEmpty())
            {
                System.loadLibrary("iqiyi_media_player_whitelist");
            }
            else {
                System.load(so_path);
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }


        final Callback finalCallback = callback;
        Thread th = new Thread(new Runnable() {
            public void run() {
                String strRes = connServerForResult(strUrl, additionalParam);
                String support_config = "";
                // An empty response skips all parsing, so the callback gets an empty string.
                if(!strRes.isEmpty())
                {
                    try
                    {
                        JSONObject res = new JSONObject(strRes);
                        String code = res.optString("code");
                        if(code.equals("A00000")) // 成功获得权限模型
                        {
                            String value = res.optString("value");
                            if(value.isEmpty()) // 如果value为空，表示urlrequest没能获取到查询结果，需要使用返回的default_value
                            {
                                Log.i(TAG, "requested URL no model info found, use cpuinfo.");
                                value = res.optString("default_value");
                            }
                            // The value is itself JSON text holding an array or an object of
                            // entries, so FilterWhiteList parses it again. It may return empty
                            // when no entry fits the player version.
                            strResult = FilterWhiteList(value);
                        }
                        else if(code.equals("A00001")) // 查询key为空
                        {
                            Log.i(TAG, "requested URL key is empty!");
                        }
                        else if(code.equals("A00002")) // 报错，白名单配置中没有找到相应的配置
                        {
                            Log.i(TAG, "requested URL no config found!");
                        }
                        else if(code.equals("A00003") || code.equals("A00004")) // 错误，内部错误
                        {
                            server_status = 0;
                            Log.i(TAG, "requested URL matrix has problem!");
                        }

                        // strResult is not cleared when a call starts, so for codes other than
                        // A00000 it still holds the result of any earlier call.
                        if(strResult.isEmpty()) // 没有匹配到合适的白名单
                        {
                            Log.e(TAG, "No white list for this device, not allowed to create pumaplayer!");
                        }
                        else if (platform_ == 3 || platform_ == 8)
                        {
                            // getJSONObject and getInt throw when "result" or a flag is missing.
                            // The catch below then logs a parse error, and the callback receives
                            // support_config, which is still empty at that point.
                            JSONObject whitelist = new JSONObject(strResult).getJSONObject("result");
                            if (whitelist.getInt("vod_h264_jisu_2k") != -1) // 在这个版本的aptx list中，标记vod_h264_jisu_2k是否可以跑puma，如果是-1，则不让创建puma player
                            {
                                // A relative path, resolved by java.io.File against the process
                                // working directory.
                                File ado_judge_service = new File("sdcard/AdoJudgeService");
                                if (ado_judge_service.exists()) {
                                    File renamed = new File("sdcard/AdoJudgeService_renamed");
                                    Log.i(TAG, "find socket file and rename it to (sdcard/AdoJudgeService_renamed), " + ado_judge_service.renameTo(renamed));
                                }

                                // 根据白名单具体值，返回dolby， h265， 4k， live是否可用
                                canCreatePumaPlayer = true;
                                // Each feature counts as supported when its flag is anything but
                                // -1. For example, vod_dolby 2 and vod_h265 -1 give SupportDolby
                                // true and SupportH265 false.
                                support_config = new JSONObject()
                                        .put("SupportDolby", whitelist.getInt("vod_dolby") != -1)
                                        .put("SupportH265", whitelist.getInt("vod_h265") != -1)
                                        .put("Support4K", whitelist.getInt("vod_h264_4k_plus") != -1)
                                        .put("SupportLive", whitelist.getInt("livenet_H264_jisu_2k") != -1)
                                        .toString();
                            }
                            else
                            {
                                strResult = "";
                            }
                        }
                        else if (platform_ == 9)
                        {
                            // On platform 9 this object comes from the local response in
                            // connServerForResult, so the flag is 4 on SDK 18 or later and -1
                            // below that.
                            JSONObject whitelist = new JSONObject(strResult).getJSONObject("result");
                            if (whitelist.getInt("vod_h264_jisu_2k") != -1)
                            {
                                canCreatePumaPlayer = true;
                                JSONObject support_array = new JSONObject();
                                support_config = support_array.put("SupportVR", true).toString();
                            }
                            else
                            {
                                strResult = "";
                            }
                        }
                        else
                        {
                            Log.e(TAG, "platform error!! " + platform_);
                        }
                    }
                    catch (Throwable e)
                    {
                        Log.i(TAG, "jsonResult parse exception, not allowed to create pumaplayer!");
                        e.printStackTrace();
                    }
                }

                // Runs after parsing has either succeeded or failed, and before the pingback.
                if (null != finalCallback)
                {
                    finalCallback.finished(support_config);
                }

                // TV平台发送打点到全网监控。
                if(platform_ == 3 || platform_ == 8)
                {
                    SendToLongyPingBack(response_time, server_status);
                }
            }
        });

        th.start();
    }

    /**
     * Picks the whitelist entry that fits the running player version. A version of "9.1.0" gives
     * 9*1000 + 1 = 9001. An entry with no version field, or with version 0, counts as 3000.
     * Returns "" for empty input, when no entry fits, or on a JSON error.
     */
    protected static String FilterWhiteList(String _jsonResult)
    {
        String jsonResult = "";
        if(!_jsonResult.isEmpty())
        {
            String version = CpuInfos.GetIQiyiPlayerVersion();
            int index = version.indexOf('.');//version like 9.1.0
            int versionNum = Integer.valueOf(version.substring(0, index)) * 1000 + Integer.valueOf(version.substring(index + 1, version.lastIndexOf('.')));//now versionNum = 9001
            try {
                Object json = new JSONTokener(_jsonResult).nextValue();
                // The scan relies on ascending version order and stops at the first entry newer
                // than the player. With versions [missing, 8005, 9002] and player 9001, the entry
                // at index 1 is chosen.
                if (json instanceof JSONArray) {
                    JSONArray jsArr = (JSONArray) json;
                    int j = -1;//index of the last white list whose version <= versionNum, -1 if none
                    for (int i = 0; i < jsArr.length(); i++) {
                        int whitev = jsArr.getJSONObject(i).optInt("version");
                        if (whitev == 0) {//that white list without field "version" be seen as whitev=3000
                            whitev = 3000;
                        }
                        if (versionNum < whitev) {
                            break;
                        }
                        j = i;
                        Log.i(TAG, "use white list version whitev " + whitev);
                    }
                    jsonResult = (j != -1) ? jsArr.getJSONObject(j).toString() : "";
                } else if (json instanceof JSONObject) {
                    // A single object is used only when its version is not above the player's.
                    int whitev = ((JSONObject) json).optInt("version");
                    jsonResult = "";
                    if (whitev == 0) {
                        whitev = 3000;
                    }
                    if (versionNum >= whitev) {
                        jsonResult = json.toString();
                        Log.i(TAG, "use white version object whitev " + whitev);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * Tries CpuInfos.GetPlatform first, then Build.HARDWARE, then a fixed marker. Commas become
     * underscores, so "a,b" becomes "a_b".
     */
    private static String getCpuInfo(){
        String cpuinfo = CpuInfos.GetPlatform();
        if(cpuinfo.isEmpty()){
            cpuinfo = Build.HARDWARE;
        }
        if(cpuinfo.isEmpty()){
            cpuinfo = "[unknown-hw]";
        }
        return cpuinfo.replace(',', '_');
    }


    /**
     * The strUrl parameter shadows the static field, so the debug override and the appended key
     * never change the static URL. Returns the raw response body, or "" when the fetch fails or
     * the platform is unknown.
     */
    static String connServerForResult(String strUrl, String additionalParam) {
        String strRes = "";

        // Cleared on every call, and set again only when the config file names a test server.
        DEBUG_MODE = false;
        String key = "";
        String defaultKey = "";

        String cpuName = "";
        String model = Build.MODEL;
        if(model.isEmpty()){
            model = Build.PRODUCT;
        }

        String productName = "productname-[" + Build.PRODUCT + "]";
        // For model M1 and CPU hw1, key is tv-{model-[M1]|cpuinfo-[hw1]} and defaultKey is
        // tv-{cpuinfo-[hw1]}.
        if(platform_ == 3 || platform_ == 8) {
            try {
                cpuName = getCpuInfo();
                key = "tv-{model-[" + model + "]|cpuinfo-[" + cpuName + "]}";
                defaultKey = "tv-{cpuinfo-[" + cpuName + "]}";
            } catch (Throwable e) {
                e.printStackTrace();
            }

            File puma_config = new File(Environment.getExternalStorageDirectory() + "/puma/puma_config");
            if (puma_config.exists()) {
                FileReader reader = null;
                BufferedReader br = null;
                try {
                    reader = new FileReader(puma_config);
                    br = new BufferedReader(reader);
                    String line;
                    while ((line = br.readLine()) != null) {
                        if (line.indexOf(":") != -1 && line.substring(0, line.indexOf(":")).compareToIgnoreCase("whitelist_test_server") == 0) {
                            String value = line.substring(line.indexOf(":") + 1).trim();
                            if (value != null && !value.isEmpty() && value.indexOf("http") != -1) {
                                DEBUG_MODE = true;
                                strUrl = value;
                            }
                            break;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }

            Log.d(TAG, "requested URL key = " + key + ", default = " + defaultKey + ", " + productName);

            try {
                // Both keys are appended directly after the base URL, so that URL must already end
                // in "?" or "&".
                key = "key=" + URLEncoder.encode(key, "utf-8") + "&default_key=" + URLEncoder.encode(defaultKey, "utf-8");
                strUrl = strUrl + key;
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch(Throwable e) {
                e.printStackTrace();
            }
            Log.d(TAG, "requested URL = " + strUrl);
            // Resolves only the default host name, and only for logging; the request may go to a
            // replaced host or to the test server instead.
            Log.d(TAG, "WhiteList server IP: " + getIP("puma.api.vendor.example"));

            long transefer_start = System.currentTimeMillis();
            // A retry count of 2 allows up to three attempts.
            strRes = getContent(strUrl, 2);

            server_status = strRes.isEmpty() ? 0 : 1;
            response_time = (int)(System.currentTimeMillis() - transefer_start);
        } else if(platform_ == 9) {
            try {
                // Platform 9 makes no network call. It builds a response shaped like the server's,
                // with value holding a JSON string, so the worker thread parses both paths the
                // same way. The entry has no version field, so FilterWhiteList treats it as 3000.
                JSONObject value = new JSONObject().put("vod_h264_jisu_2k", (Build.VERSION.SDK_INT >= 18) ? 4 : -1);
                key = "gphonevr-{model-[" + model + "]}";
                strRes = new JSONObject().put("code", "A00000").put("value", new JSONObject().put("result", value).toString()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "platform error!! " + platform_);
        }

        return strRes;
    }

    final static void SendToLongyPingBack(int cost_time, int success)
    {
        // If building the parameters throws, the bare base URL is still requested.
        String reqUrl = longyUrl;
        try {
            // The device string has the form MODEL-cpuCount-cpuinfo-SDK-BRAND and is URL-encoded
            // before it is sent.
            StringBuffer versionbuffer = new StringBuffer(Build.MODEL.isEmpty() ? Build.PRODUCT : Build.MODEL);
            versionbuffer.append("-");
            versionbuffer.append(CpuInfos.GetCpuCount());
            versionbuffer.append("-");
            versionbuffer.append(getCpuInfo());
            versionbuffer.append("-");
            versionbuffer.append(Build.VERSION.SDK_INT);
            versionbuffer.append("-");
            versionbuffer.append(Build.BRAND);

            // 发送一条http请求打点给全网监控平台
            // params: 是否成功， urlrequest耗时， 设备信息， 当前设备是否已经适配好， 播放器版本号
            String params = "t=pfmc&success="+ String.valueOf(success)+"&tm1="+ String.valueOf(cost_time) + "&bgv="+ String.valueOf("3.0")+"&tv_device="+ URLEncoder.encode(versionbuffer.toString(),"utf-8") + "&isadapted="+ String.valueOf(canCreatePumaPlayer ? 1 : 0) +"&krv=" + CpuInfos.GetIQiyiPlayerVersion();
            reqUrl = longyUrl + params;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Log.i(TAG, "longyUrl = " + reqUrl);
        // A single attempt with no retry; the response is ignored.
        getContent(reqUrl, 0);
    }

    private static String getIP(String addr) {
        // Returns the host's address text, or this fallback when resolution fails.
        String result = "Unknown Host";
        try {
            InetAddress inetAddress = InetAddress.getByName(addr);
            result = inetAddress.getHostAddress().toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.i(TAG, result);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    // fetchmaxcnt: the max retry count on fetch error
    private static String getContent(String req_url, int fetchmaxcnt) {
        // Makes up to fetchmaxcnt + 1 GET attempts with a 5 s connect timeout and a 10 s read
        // timeout, and stops at the first HTTP 200. Response lines are joined without their line
        // breaks. A non-200 code or a connect or read exception moves on to the next attempt, and
        // "" is returned after the last one.
        String retString = "";

        boolean success = false;
        // With fetchmaxcnt 0 the loop runs once; with 2 it runs at most three times.
        for (int retry = 0; retry <= fetchmaxcnt && !success; retry++) {
            if (retry > 0) {
                Log.w(TAG, "retry: " + retry + "/" + fetchmaxcnt);
            }
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(req_url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder res = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        res.append(line);
                    }

                    retString = res.toString();
                    Log.i(TAG, "strRes = " + res.toString());
                    success = true;
                }
            } catch (SocketTimeoutException e) {
                Log.w(TAG, "SocketTimeoutException happens!!");
            } catch (IOException e) {
                Log.w(TAG, "IOException happens!!");
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if(conn != null) {
                    conn.disconnect();
                }

                // a fetched result is returned right away, dropping any pending exception
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        if (retString.isEmpty()) {
                            throw e;
                        }
                        return retString;
                    }
                    if (!retString.isEmpty()) {
                        return retString;
                    }
                }
                // Returning from the finally block ends the loop as soon as a body has been read.
                if (!retString.isEmpty()) {
                    return retString;
                }
            }
        }
        return retString;
    }
}
