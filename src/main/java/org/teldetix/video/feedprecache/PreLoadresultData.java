/*
 * Parses preload-related JSON strings into small value objects: a status list, a user delete
 * result, a big-core delete notice, a cache-hit report and an add result. Every parse returns null
 * for a null or empty string. Missing keys take org.json's opt defaults, an empty string or 0, and
 * these also overwrite any -1 field default. The single-object parsers create their object only
 * after the JSONObject parses, so malformed JSON yields null.
 */
package org.teldetix.video.feedprecache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class PreLoadresultData {
    //查询预加载状态信息
    public static class QueryRlData{
        /**
         * Holds one entry per tvid from the manager's status query. PlayerPreloadManager reads
         * tvid, status and start time, while bufferTimespan and failedReason are reachable only
         * within this package.
         */
        String tvid;//	视频id
        int status;//	预加载状态
        long bufferTimespan;
        String failedReason;//	预加载失败原因
        long startTime;
        public String getTvid() {
            return tvid;
        }


        public int getStatus() {
            return status;
        }
        public long getStart_time(){
            return startTime;
        }
        /**
         * Returns an empty list when the string is not a JSON array, and skips array elements that
         * are not objects. For [{"tvid":"a","status":2}] it yields one entry with tvid a, status 2
         * and start time 0.
         */
        public static List<QueryRlData>  parse(String json) {
            if(TextUtils.isEmpty(json)){
                return null;
            } else {
                List<QueryRlData> results = new ArrayList<>();
                try {
                    JSONArray jsonObject = new JSONArray(json);
                    if(jsonObject.length() > 0){
                        for (int i =0 ; i < jsonObject.length();i++) {

                            JSONObject object = jsonObject.optJSONObject(i);
                            if(object != null){

                                QueryRlData queryRlData =  new  QueryRlData();
                                queryRlData.tvid =  object.optString("tvid");
                                queryRlData.status = object.optInt("status");
                                queryRlData.bufferTimespan = object.optLong("buffer_timespan");
                                queryRlData.failedReason = object.optString("failed_reason");
                                queryRlData.startTime = object.optLong("start_time");
                                results.add(queryRlData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                }
                // When debug logging is on, the raw JSON is logged whether or not parsing
                // succeeded.
                if(DebugLog.isDebug()){
                    DebugLog.i(PlayerPreloadManager.TAG, "query result:" , json);
                }
                return results;
            }
        }
    }


    //用户删除视频结果
    public static class DeletRLDataByUser {
        /**
         * Compare getResult against this value; a missing result key reads as 0, not the -1
         * default.
         */
        public static final int DELETE_SUCCESS = 1;
        private String tvid;
        private int deleteReason;
        private int result = -1;
        public String getTvid() {
            return tvid;
        }

        public int getResult() {
            return result;
        }

        public int getDeleteReason() {
            return deleteReason;
        }

        public static DeletRLDataByUser  parse(String json) {
            if(TextUtils.isEmpty(json)){
                return null;
            } else {
                DeletRLDataByUser deletRLDataByUser = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    deletRLDataByUser =  new  DeletRLDataByUser();
                    deletRLDataByUser.tvid =  jsonObject.optString("tvid");
                    deletRLDataByUser.result = jsonObject.optInt("result");
                    // The reason is read from the failed_reason key, not from a delete_reason key.
                    deletRLDataByUser.deleteReason = jsonObject.optInt("failed_reason");
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                }
                return deletRLDataByUser;
             }
        }
    }

    //大核删除预加载视频的通知
    public static class DleteRLDataByBigCore {
        String tvid;//	视频id
        int deleteReason = -1;//	删除原因
        /**
         * Reads the reason from delete_reason. The raw JSON is logged only when parsing fails and
         * debug logging is on.
         */
        public static DleteRLDataByBigCore  parse(String json) {
            if(TextUtils.isEmpty(json)){
                return null;
            } else {
                DleteRLDataByBigCore dleteRLDataByBigCore = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    dleteRLDataByBigCore = new DleteRLDataByBigCore();
                    dleteRLDataByBigCore.tvid =  jsonObject.optString("tvid");
                    dleteRLDataByBigCore.deleteReason = jsonObject.optInt("delete_reason");
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                    if(DebugLog.isDebug()){
                        DebugLog.i(PlayerPreloadManager.TAG, "BIgcore notify delet:" , json);
                    }
                }
                return dleteRLDataByBigCore;
            }
        }
    }

    //预加载缓存命中信息
    public static class HitRlData {
        String tvid;//	视频id
        int hitCache = -1;//	预加载缓存命中情况
        int status = -1;//	预加载状态
        int bufferTimespan;
        public String getTvid() {
            return tvid;
        }


        public int getHit_cache() {
            return hitCache;
        }


        public int getStatus() {
            return status;
        }

        public int getBuffer_timespan() {
            return bufferTimespan;
        }

        /**
         * Unlike in QueryRlData, buffer_timespan is read as an int here. A missing hit_cache or
         * status key reads as 0, which replaces the -1 defaults.
         */
        public static HitRlData  parse(String json) {
            if(TextUtils.isEmpty(json)){
                return null;
            } else {
                HitRlData hitRlData = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    hitRlData = new  HitRlData();
                    hitRlData.tvid =  jsonObject.optString("tvid");
                    hitRlData.hitCache = jsonObject.optInt("hit_cache");
                    hitRlData.status = jsonObject.optInt("status");
                    hitRlData.bufferTimespan = jsonObject.optInt("buffer_timespan");
                }  catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                    if(DebugLog.isDebug()){
                        DebugLog.i(PlayerPreloadManager.TAG, "hit reslut:" , json);
                    }
                }
                return hitRlData;
            }
        }
    }


    //添加预加载结果
    public static class AddRLData {
        private String tvid;//	视频id
        private int result;    //    预加载执行结果
        private int failedReason;//	预加载添加失败原因

        public String getTvid() {
            return tvid;
        }

        public int getResult() {
            return result;
        }

        public int getFailed_reason() {
            return failedReason;
        }

        /**
         * Here failed_reason is read as an int, whereas QueryRlData reads the same key as a
         * string.
         */
        public static AddRLData  parse(String json) {
            if(TextUtils.isEmpty(json)){
                return null;
            } else {
                AddRLData addRLData = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    addRLData = new  AddRLData();

                    addRLData.tvid =  jsonObject.optString("tvid");
                    addRLData.result = jsonObject.optInt("result");
                    addRLData.failedReason = jsonObject.optInt("failed_reason");
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                }
                return addRLData;
            }
        }
    }

}
