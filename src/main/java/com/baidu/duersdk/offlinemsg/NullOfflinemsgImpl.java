/*
 * A no-op OfflinemsgInterface that reports itself unavailable and answers every call with nothing.
 * The reload methods do nothing, each getter returns a new empty JSONArray, and parseQueryResult
 * returns a fixed JSON error. Callers can therefore use the results directly without null checks.
 */
package com.baidu.duersdk.offlinemsg;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;

public class NullOfflinemsgImpl implements OfflinemsgInterface {

    public NullOfflinemsgImpl(Context context) {
    }

    @Override
    public boolean isAvailable() {
        // false tells callers that no offline engine is present.
        return false;
    }

    @Override
    public void reloadSongsSingerPattenDic(Context context, String customDicPath) {

    }

    @Override
    public void reloadContactNamePattenDic(Context context, String customDicPath) {

    }

    @Override
    public void reloadPlayListDic(Context context, String customDicPath) {

    }

    @Override
    public void reloadAppsPattenDic(Context context, String customDicPath) {

    }

    @Override
    public String parseQueryResult(Context context, String query, HashMap<String, String> keyInfos) {
        // Status -1 with an error message, so a caller that parses the result gets a valid JSON
        // object rather than null.
        return "{\"status\":-1,\"msg\":\"duer offine engine is missing\"}";
    }

    @Override
    public JSONArray getOfflineContactJsonArray(Context context) {
        // A fresh empty array on each call, so a caller that modifies it affects no one else.
        return new JSONArray();
    }

    @Override
    public JSONArray getOfflineSongJsonArray(Context context) {
        return new JSONArray();
    }

    @Override
    public JSONArray getOfflineSingerJsonArray(Context context) {
        return new JSONArray();
    }

    @Override
    public JSONArray getOfflinePlayJsonArray(Context context) {
        return new JSONArray();
    }

    @Override
    public JSONArray getOfflineAppJsonArray(Context context) {
        return new JSONArray();
    }

    @Override
    public void destory() {

    }
}
