/*
 * Persists two per-user upload lists, uploading and finished, as JSON arrays in files whose paths
 * ApplicationUtils derives from the context and the static current user id. Callers should set the
 * user id with setCurrentUserId first, because every get and save reads it at call time. Changing
 * it redirects later reads and writes to another user's files. Saves and loads synchronize on the
 * same interned "PROFILE_LOCK" string literal, so within this class a read and a write never
 * overlap.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.data;

import android.content.Context;

import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.util.ApplicationUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.FileUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadProfile
{
    /**
     * Shared by all callers. Until set it is null, and that null is passed on to the path helpers.
     */
    private static String currentUserId;

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static ArrayList<UploadSimpleData> getUploadFinishedList(Context context){
        String path = ApplicationUtils.getUploadFinishedPath(context, currentUserId);
        return loadProfile(path);
    }

    public static ArrayList<UploadSimpleData> getUploadingList(Context context){
        String path = ApplicationUtils.getUploadingPath(context, currentUserId);
        return loadProfile(path);
    }

    private static void deleteProfile(String path) {
        FileUtils.deleteFile(path);
    }

    // An empty or missing list removes the profile file instead of writing it
    private static void saveProfile(String path, ArrayList<UploadSimpleData> dataList) {
        LogUtils.logi("LIST_TAG", "保存文件!" );
        synchronized ("PROFILE_LOCK")
        {
            if ((dataList == null) || (dataList.size() == 0))
            {
                deleteProfile(path);
            } else {
                JSONArray array = new JSONArray();
                // Entries for which toJson returns null are dropped, so the file can hold fewer
                // items than the list.
                for (UploadSimpleData data : dataList)
                {
                    JSONObject obj = UploadSimpleData.toJson(data);
                    if (obj != null)
                    {
                        array.put(obj);
                    }
                }
                // If creating the file fails, the exception is only printed and the write below is
                // still attempted.
                if(!FileUtils.isFile(path)){
                    try {
                        FileUtils.makeDIRAndCreateFile(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileUtils.writeFile(path, array.toString(), false);
            }
        }
    }

    private static ArrayList<UploadSimpleData> loadProfile(String path) {
        synchronized ("PROFILE_LOCK")
        {
            ArrayList<UploadSimpleData> list = new ArrayList();
            StringBuilder result = FileUtils.readFile(path, "UTF-8");
            // A null read result returns an empty list, never null.
            if (result != null)
            {
                String someDataString = result.toString();
                try
                {
                    JSONArray array = new JSONArray(someDataString);
                    int n = array.length();
                    if (n == 0)
                    {
                        return list;
                    }
                    for (int i = 0; i < n; i++)
                    {
                        // Items for which fromJson returns null are skipped. A JSONException, from
                        // bad text or a non-object element, stops the loop but keeps the entries
                        // already added.
                        UploadSimpleData simpleData = UploadSimpleData.fromJson(array.getJSONObject(i));
                        if (simpleData != null) {
                            list.add(simpleData);
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            return list;
        }
    }

    /**
     * dataList must not be null: the logging loop dereferences it before saveProfile runs, so only
     * an empty list reaches the delete branch.
     */
    public static void saveUploadFinishedListProfile(Context context, ArrayList<UploadSimpleData> dataList){
        LogUtils.logi("打印列表已上传列表！");
        for(UploadSimpleData data : dataList) {
            LogUtils.logi(data.toString());
        }
        String path = ApplicationUtils.getUploadFinishedPath(context, currentUserId);
        saveProfile(path, dataList);
    }

    /**
     * Same as the finished-list save but for the uploading path, with the same non-null rule for
     * dataList.
     */
    public static void saveUploadingListProfile(Context context, ArrayList<UploadSimpleData> dataList){
        LogUtils.logi("打印列表LogUtils列表！");
        for(UploadSimpleData data : dataList) {
            LogUtils.logi(data.toString());
        }
        String path = ApplicationUtils.getUploadingPath(context, currentUserId);
        saveProfile(path, dataList);
    }

    public static void setCurrentUserId(String currentUserId){
        UploadProfile.currentUserId = currentUserId;
    }
}
