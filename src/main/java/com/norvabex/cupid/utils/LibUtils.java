/*
 * Loads native libraries from a map of library file names to paths, in a fixed order: the two STL
 * runtimes, then libqtpclient.so, then libcupid.so. It times each stage. The timing text, plus the
 * curl library path if one was given, is sent as JSON to native code through jniSetSdkStatus. This
 * happens only after libcupid.so has been loaded. sCurlPath is remembered by loadAllLibCupid so
 * that a later loadLibCupid call reports it too.
 */
package com.norvabex.cupid.utils;

import android.os.SystemClock;
import android.util.Log;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.CupidJni;

import cupid.Logger2;

import java.util.Map;

import org.json.JSONStringer;

public class LibUtils {

    /**
     * Set by loadAllLibCupid, even to null, and read by both loaders. If it is null or empty, the
     * libcurl_path key is left out of the JSON.
     */
    private static String sCurlPath;

    /**
     * 加载 cupid.so, 并获取 stl、qtp 和 curl 库
     * @param paths 动态库路径
     */
    public static boolean loadAllLibCupid(Map<String,  String> paths) {
        long time0 = SystemClock.elapsedRealtime();

        // A missing or empty path skips that library. A failing System.load throws an Error that
        // passes straight to the caller.
        String libgnustlShared = paths.get("libgnustl_shared.so");
        if (libgnustlShared != null && !libgnustlShared.isEmpty()) {
            System.load(libgnustlShared);
        }
        String libcppShared = paths.get("libc++_shared.so");
        if (libcppShared != null && !libcppShared.isEmpty()) {
            System.load(libcppShared);
        }

        long time1 = SystemClock.elapsedRealtime();

        String libqtpclient = paths.get("libqtpclient.so");
        if (libqtpclient != null && !libqtpclient.isEmpty()) {
            System.load(libqtpclient);
        }

        long time2 = SystemClock.elapsedRealtime();
        // Stored before the libcupid.so check, so it is kept even when libcupid.so is not loaded
        // here.
        sCurlPath = paths.get("libmctocurl.so");
        String cupid = paths.get("libcupid.so");

        if (cupid != null && !cupid.isEmpty()) {
            System.load(cupid);

            long time3 = SystemClock.elapsedRealtime();
            // Example: with time0=100, time1=110, time2=130 and time3=180, this gives
            // "load_so:80;lqtp:20;lstl:10;lcupid:50;". The lstl figure covers both STL libraries.
            String costLog = "load_so:" + (time3 - time0)
                    + ";lqtp:" + (time2 - time1)
                    + ";lstl:" + (time1 - time0)
                    + ";lcupid:" + (time3 - time2) + ";";
            Log.d(Cupid.LOG_TAG, costLog);

            JSONStringer jsonStringer = new JSONStringer();
            try {
                jsonStringer.object();
                if (sCurlPath != null && !sCurlPath.isEmpty()) {
                    jsonStringer.key("libcurl_path").value(sCurlPath);
                }
                jsonStringer.key("load_so_cost").value(costLog);
                jsonStringer.endObject();
            } catch (Exception e) {
                Logger2.logException("loadAllLibCupid", e);
            }
            // The JSON looks like {"libcurl_path":"...","load_so_cost":"load_so:..."}.
            CupidJni.jniSetSdkStatus(jsonStringer.toString());
            Log.d(Cupid.LOG_TAG, "Cupidjni.loadLibCupid end. " + costLog);
            return true;
        }

        // Also returns true when no libcupid.so path is given. In that case nothing is sent to
        // native code.
        return true;
    }

    /**
     * 加载 cupid 动态库并上报加载耗时
     * @param cupid 动态库路径
     * @return 总是返回 true
     */
    public static boolean loadLibCupid(String cupid) throws RuntimeException {
        long time0 = SystemClock.elapsedRealtime();
        // A load failure throws an Error that is not caught here, so nothing is reported and true
        // is never returned.
        System.load(cupid);

        JSONStringer jsonstr = new JSONStringer();
        String costLog = "";
        try {
            jsonstr.object();
            if (sCurlPath != null && !sCurlPath.isEmpty()) {
                jsonstr.key("libcurl_path").value(sCurlPath);
            }
            long time3 = SystemClock.elapsedRealtime();
            costLog = "lcupid:" + (time3 - time0);
            jsonstr.key("load_so_cost").value(costLog);
            jsonstr.endObject();
        } catch (Exception e) {
            Logger2.logException("loadLibCupid", e);
        }
        CupidJni.jniSetSdkStatus(jsonstr.toString());
        Log.d(Cupid.LOG_TAG, "Cupidjni.loadLibCupid end. " + costLog);
        return true;
    }
}
