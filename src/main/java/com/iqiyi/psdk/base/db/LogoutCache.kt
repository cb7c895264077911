/*
 * Keeps a short history of logged-out accounts. On each logout the user's info is stored as JSON
 * under the uid itself in UserPrefs, and the uid is recorded with a timestamp in a JSON array kept
 * under a separate key. recordLogout runs before saveUserInfo. It refreshes an existing entry,
 * appends while fewer than 3 entries exist, or evicts the entry with the smallest time and reuses
 * its slot. Eviction also deletes that user's stored info, so the history and the per-uid info
 * stay in step. getUserInfo reads the stored info back by uid.
 */
package com.iqiyi.psdk.base.db

import com.iqiyi.passportsdk.model.UserInfo
import com.iqiyi.passportsdk.utils.JsonUtils
import app.user3.UserPrefs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import passport.util.ExceptionLogger
import passport.util.PassportLog as PBLog
import passport.util.PBUtils

/**
 * Description: 退出登录缓存
 */
class LogoutCache {
    /**
     * 保存登出的用户信息，最多缓存登出前登录的3个用户
     * @param userInfo 登出前的用户信息
     */
    fun saveLogoutInfo(userInfo: UserInfo) {
        val uid = userInfo.loginResponse?.userId
        // Nothing is cached when the login response or its userId is missing or empty.
        if (PBUtils.isNullOrEmpty(uid)) {
            PBLog.log(TAG, "uid is empty, so return")
            return
        }
        // uid is already known to be non-empty here, and this check lets the compiler treat it as
        // a non-null String.
        if (uid != null) {
            // The record is updated first, so when the list is full the oldest user's info is
            // removed before this user's info is written.
            recordLogout(uid)
            val valueMap = PBUserTable.buildValueMap(userInfo)
            saveUserInfo(uid, valueMap)
        }
    }

    private fun recordLogout(uid: String) {
        // Missing or unreadable storage yields an empty array, so the history then restarts from
        // nothing.
        val records = loadRecords()
        // 如果记录中已有该uid对应的记录，覆盖原有记录时间
        if (containsUid(records, uid)) {
            // Replacing the entry with the same uid keeps its slot and only refreshes its time, so
            // a repeat logout never adds a duplicate.
            updateRecordUid(records, uid, uid)
            return
        }
        // 如果记录中的个数等于3个，删除最老的记录+缓存
        if (records.length() < 3) {
            saveRecord(records, uid)
            return
        }
        // Example: entries A at 100, B at 300 and C at 200, and a new uid D. A has the smallest
        // time, so its info is removed and D takes A's slot with the current time, keeping the
        // count at 3.
        val oldestUid = findOldestUid(records)
        removeUserCache(oldestUid)
        updateRecordUid(records, oldestUid, uid)
    }

    /**
     * Only the first entry whose uid equals oldUid is replaced in place by a fresh entry for
     * newUid. If none matches, nothing is written.
     */
    private fun updateRecordUid(records: JSONArray, oldUid: String, newUid: String) {
        var index: Int? = null
        val count = records.length()
        for (i in 0 until count) {
            val jsonObject = JsonUtils.readJSONObject(records, i)
            val recordUid = JsonUtils.readString(jsonObject, KEY_UID)
            if (oldUid == recordUid) {
                index = i
                break
            }
        }
        index?.let { saveRecord(records, newUid, it) }
    }

    private fun findOldestUid(records: JSONArray): String {
        val count = records.length()
        var oldUid = ""
        var time: Long = 0
        // The first entry seeds the comparison, and ties keep the earlier entry because only a
        // strictly smaller time replaces the current pick.
        for (i in 0 until count) {
            val jsonObject = JsonUtils.readJSONObject(records, i)
            val recordTime = JsonUtils.readLong(jsonObject, KEY_RECORD_TIME)
            val recordUid = JsonUtils.readString(jsonObject, KEY_UID)
            if (i == 0) {
                time = recordTime
                oldUid = recordUid
            } else {
                if (recordTime < time) {
                    time = recordTime
                    oldUid = recordUid
                }
            }
        }
        return oldUid
    }

    private fun removeUserCache(uid: String) {
        UserPrefs.remove(uid)
    }

    private fun containsUid(records: JSONArray, uid: String): Boolean {
        val count = records.length()
        for (i in 0 until count) {
            val jsonObject = JsonUtils.readJSONObject(records, i)
            val recordUid = JsonUtils.readString(jsonObject, KEY_UID)
            if (uid == recordUid) {
                return true
            }
        }
        return false
    }

    /**
     * With a position the entry at that index is overwritten, otherwise it is appended. Either way
     * the whole array is then written back to UserPrefs.
     */
    private fun saveRecord(records: JSONArray, uid: String, position: Int? = null) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_RECORD_TIME, System.currentTimeMillis())
            jsonObject.put(KEY_UID, uid)
            position?.let { records.put(position, jsonObject) } ?: records.put(jsonObject)
            saveRecords(records)
        } catch (e: JSONException) {
            ExceptionLogger.log(e)
        }
    }

    private fun loadRecords(): JSONArray {
        val recordStr = UserPrefs.getStringWithFallback(KEY_RECORD_TIME_AND_UID, "", "com.velreren.passport.logout.cache")
        if (PBUtils.isNullOrEmpty(recordStr)) {
            return JSONArray()
        }
        return try {
            JSONArray(recordStr)
        } catch (e: JSONException) {
            JSONArray()
        }
    }

    private fun saveRecords(records: JSONArray) {
        val recordStr = records.toString()
        UserPrefs.putStringWithType(KEY_RECORD_TIME_AND_UID, recordStr, "com.velreren.passport.logout.cache")
    }

    /**
     * Returns null for an empty uid, for a uid with no stored info, or when the stored text is not
     * valid JSON. Otherwise PBUserTable rebuilds the user from it.
     */
    fun getUserInfo(uid: String?): UserInfo? {
        if (PBUtils.isNullOrEmpty(uid)) {
            return null
        }
        val userJsonStr = UserPrefs.getString(uid, "")
        if (PBUtils.isNullOrEmpty(userJsonStr)) {
            return null
        }
        return try {
            val jsonObject = JSONObject(userJsonStr)
            PBUserTable.userFromJson(jsonObject)
        } catch (e: JSONException) {
            ExceptionLogger.log(e)
            null
        }

    }

    /**
     * The map from PBUserTable.buildValueMap becomes one JSON object stored under the uid as the
     * key, the same key that removeUserCache deletes on eviction.
     */
    private fun saveUserInfo(uid: String, valueMap: Map<String, String>) {
        try {
            val jsonObject = JSONObject(valueMap)
            val userJson = jsonObject.toString()
            UserPrefs.putString(uid, userJson)
        } catch (e1: NullPointerException) {
            ExceptionLogger.log(e1)
        }

    }

    companion object {

        private const val TAG = "PbLogoutCacheInfo"
        private const val KEY_RECORD_TIME = "key_record_time"
        private const val KEY_UID = "key_uid"
        private const val KEY_RECORD_TIME_AND_UID = "key_record_time_and_uid"
    }
}
