package com.baidu.duersdk.offlinemsg;

import android.content.Context;
import java.util.HashMap;
import org.json.JSONArray;

/**
 * Offline understanding of queries against dictionaries of songs, singers, contacts, playlists and
 * apps. The SDK picks an implementation when it starts; the Null one stands when the host has
 * none.
 */
public interface OfflinemsgInterface {

    boolean isAvailable();

    void reloadSongsSingerPattenDic(Context context, String customDicPath);

    void reloadContactNamePattenDic(Context context, String customDicPath);

    void reloadPlayListDic(Context context, String customDicPath);

    void reloadAppsPattenDic(Context context, String customDicPath);

    String parseQueryResult(Context context, String query, HashMap<String, String> keyInfos);

    JSONArray getOfflineContactJsonArray(Context context);

    JSONArray getOfflineSongJsonArray(Context context);

    JSONArray getOfflineSingerJsonArray(Context context);

    JSONArray getOfflinePlayJsonArray(Context context);

    JSONArray getOfflineAppJsonArray(Context context);

    void destory();
}
