/*
 * Keeps a short list of accounts that have logged in, so the user can switch between them; the
 * list is stored as a JSON array string in UserPrefs. Every change follows the same path:
 * loadLoginInfoList parses the stored string into fresh PsdkLoginInfoBean objects, the caller
 * edits that list, and saveLoginInfoList writes the whole list back, so nothing is cached between
 * calls. saveUserLogin builds an entry from a UserInfo, while saveLoginInfo takes a ready bean.
 * Both first drop any entry with the same user id, then drop the oldest entry by addTime when
 * three or more remain. quitOldUserAndSaveOptKey logs the previous user out and saves the key it
 * returns through OptKeyCallback.
 */
package passport.util

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean
import com.iqiyi.passportsdk.model.UserInfo
import com.iqiyi.passportsdk.utils.JsonUtils
import app.login2.LoginManager
import app.passport.finger.ResultCallback
import org.json.JSONArray
import org.json.JSONObject
import app.user3.UserPrefs
import app.passport2.PassportUtil
import http3.Callback2

object PsdkSwitchLoginManager {

        /**
         * This flag lives only in memory and is never written to storage, so it starts false in
         * each process.
         */
        private var switchEnabled: Boolean = false

        fun setEnabled(enabled: Boolean) {
            switchEnabled = enabled
        }

        fun isEnabled(): Boolean {
            return switchEnabled
        }

        /**
         * Returns an empty list when nothing is stored. All parsing sits in one try block, so if a
         * later element fails, the entries parsed before it are still returned and the error is
         * only logged.
         */
        fun loadLoginInfoList(): MutableList<PsdkLoginInfoBean> {
            val content: String = loadSwitchKey()
            val dataList: MutableList<PsdkLoginInfoBean> = mutableListOf()
            if (!PBUtils.isNullOrEmpty(content)) {
                try {
                    val jsArray: JSONArray = JSONArray(content)
                    val length = jsArray.length()
                    for (i in 0 until length) {
                        val childJson = JsonUtils.readObjectAt(jsArray, i)
                        val userIconUrl = JsonUtils.readString(childJson, "user_icon")
                        val userName = JsonUtils.readString(childJson, "user_name")
                        val userVipLevel = JsonUtils.readString(childJson, "user_vip_level")
                        val phoneNum = JsonUtils.readString(childJson, "user_phone_num")
                        val userId = JsonUtils.readString(childJson, "user_id")
                        val token = JsonUtils.readString(childJson, "user_token")
                        // These keys must match the keys written in saveLoginInfoList, or stored
                        // entries come back with missing fields.
                        val addTime: Long = JsonUtils.readLong(childJson, "user_add_time")
                        val expireTime: Long = JsonUtils.readLong(childJson, "user_expire_time")
                        dataList.add(
                            PsdkLoginInfoBean(
                                userIconUrl,
                                userName,
                                phoneNum,
                                userVipLevel,
                                userId,
                                token,
                                addTime,
                                expireTime
                            )
                        )
                    }
                } catch (e: Exception) {
                    ExceptionLogger.log(e)
                }
            }
            return dataList
        }

        private fun loadSwitchKey(): String {
            val switchKey: String =
                UserPrefs.getStringWithFallback("psdk_switch_key", "", "com.velreren.video.psdk.switch")
            return switchKey
        }

        /**
         * Drops every entry whose userId equals uid and rewrites the list even when none matched;
         * when the stored list is empty, nothing is written.
         */
        fun removeUserById(uid: String) {
            val dataList = loadLoginInfoList()
            if (dataList.isEmpty()) {
                return
            }

            val iterator = dataList.iterator()
            while (iterator.hasNext()) {
                val loginBean = iterator.next()
                if (loginBean.userId == uid) {
                    iterator.remove()
                }
            }
            saveLoginInfoList(dataList)
        }

        fun removeUser(userInfo: UserInfo) {
            // Without a loginResponse or a user id there is nothing to match, so the call returns
            // silently.
            val userId = userInfo.loginResponse?.userId ?: return
            removeUserById(userId)
        }

        /**
         * Adds or refreshes the entry for this user. With isCollectDefaultUser the entry goes to
         * the front and gets the current time as addTime; otherwise it is appended and keeps the
         * addTime of any older entry for the same user, so saving it again does not change its
         * age.
         */
        fun saveUserLogin(userInfo: UserInfo, token: String, expire: Long, isCollectDefaultUser: Boolean = false) {
            val dataList = loadLoginInfoList()
            // On an empty list the entry is added straight away with the current time, and the
            // duplicate and size checks below are skipped.
            if (dataList.isEmpty()) {
                addLoginInfoToList(
                    dataList,
                    userInfo,
                    token,
                    expire,
                    isCollectDefaultUser,
                    System.currentTimeMillis()
                )
                PassportLog.logInfo(
                    "PsdkSwitchLoginHelper: ",
                    " dataList is empty , so add current userInfo"
                )
                return
            }

            val userId = userInfo.loginResponse?.userId ?: return
            var time = System.currentTimeMillis()
            val iterator = dataList.iterator()
            while (iterator.hasNext()) {
                val loginInfo = iterator.next()
                if (loginInfo.userId == userId) {
                    if (!isCollectDefaultUser) {
                        time = loginInfo.addTime
                    }
                    iterator.remove()
                }
            }

            // Caps the list. For example, with three stored entries for other users, sorting
            // newest first and removing the last entry drops the one with the smallest addTime,
            // and the add below brings the count back to three.
            if (dataList.size >= 3) {
                if (dataList.size > 1) {
                    dataList.sortWith(RecentLoginComparator())
                }
                dataList.removeAt(dataList.size - 1)
                PassportLog.logInfo(
                    "PsdkSwitchLoginHelper: ",
                    " dataList exceed MAX_RECORD_COUNT , so remove last one"
                )
            }

            addLoginInfoToList(
                dataList,
                userInfo,
                token,
                expire,
                isCollectDefaultUser,
                time
            )
        }

        /**
         * Follows the same replace-then-cap flow as saveUserLogin, but stores the bean as given,
         * including its own addTime.
         */
        fun saveLoginInfo(
            infoBean: PsdkLoginInfoBean,
            isCollectDefaultUser: Boolean
        ) {
            val dataList = loadLoginInfoList()
            if (dataList.isEmpty()) {
                insertLoginInfo(dataList, infoBean, isCollectDefaultUser)
                PassportLog.logInfo(
                    "PsdkSwitchLoginHelper: ",
                    " dataList is empty , so add current userInfo"
                )
                return
            }

            val iterator = dataList.iterator()
            val id = infoBean.userId
            while (iterator.hasNext()) {
                val loginInfo = iterator.next()
                if (loginInfo.userId == id) {
                    iterator.remove()
                }
            }

            if (dataList.size >= 3) {
                if (dataList.size > 1) {
                    dataList.sortWith(NewestFirstComparator())
                }
                dataList.removeAt(dataList.size - 1)
                PassportLog.logInfo(
                    "PsdkSwitchLoginHelper: ",
                    " dataList exceed MAX_RECORD_COUNT , so remove last one"
                )
            }
            insertLoginInfo(dataList, infoBean, isCollectDefaultUser)
        }

        private fun addLoginInfoToList(
            dataList: MutableList<PsdkLoginInfoBean>,
            userInfo: UserInfo?,
            optString: String,
            expire: Long,
            isCollectDefaultUser: Boolean,
            addTime: Long
        ) {
            // A UserInfo without a loginResponse yields null, and the method then returns without
            // adding or saving anything.
            val loginInfoBean =
                buildLoginInfoBean(userInfo, optString, expire, addTime) ?: return
            // Default users go to the front of the list and others go to the end; the list is
            // persisted right after.
            when (isCollectDefaultUser) {
                true -> dataList.add(0, loginInfoBean)
                else -> dataList.add(loginInfoBean)
            }
            saveLoginInfoList(dataList)
        }

        private fun insertLoginInfo(
            dataList: MutableList<PsdkLoginInfoBean>,
            infoBean: PsdkLoginInfoBean,
            isCollectDefaultUser: Boolean
        ) {
            when (isCollectDefaultUser) {
                true -> dataList.add(0, infoBean)
                else -> dataList.add(infoBean)
            }
            saveLoginInfoList(dataList)
        }

        private fun buildLoginInfoBean(
            userInfo: UserInfo?,
            optKey: String,
            expire: Long,
            addTime: Long
        ): PsdkLoginInfoBean? {
            val response = userInfo?.loginResponse ?: return null
            val vipInfo = response.mVipList
            var vipLevel = ""
            // The level comes from the last VIP entry whose status gives a positive
            // PBUtils.getHashCode and whose type passes PassportUtil.isSpecialVipType. An empty
            // level on that entry becomes "1", and when no entry matches, the level stays empty.
            vipInfo?.let {
                for (vipBean in vipInfo) {
                    if (PBUtils.getHashCode(vipBean.status) > 0 && PassportUtil.isSpecialVipType(
                            vipBean.type
                        )
                    ) {
                        vipLevel = when {
                            PBUtils.isNullOrEmpty(vipBean.level) -> "1"
                            else -> vipBean.level
                        }
                    }
                }
            }
            return PsdkLoginInfoBean(
                userIconUrl = response.icon,
                userNickname = response.uname,
                userPhoneNum = response.phone,
                userVipLevel = vipLevel,
                userId = response.userId,
                userToken = optKey,
                expireTime = expire,
                addTime = addTime
            )
        }

        /**
         * Orders beans by addTime descending, newest first, by passing the arguments to
         * compareValues in reverse order; RecentLoginComparator and AddTimeComparator below
         * compare the same way.
         */
        class NewestFirstComparator : Comparator<PsdkLoginInfoBean> {
            override fun compare(
                loginInfoBean1: PsdkLoginInfoBean,
                loginInfoBean2: PsdkLoginInfoBean
            ): Int = compareValues(loginInfoBean2.addTime, loginInfoBean1.addTime)
        }

        class RecentLoginComparator : Comparator<PsdkLoginInfoBean> {
            override fun compare(
                loginInfoBean1: PsdkLoginInfoBean,
                loginInfoBean2: PsdkLoginInfoBean
            ): Int = compareValues(loginInfoBean2.addTime, loginInfoBean1.addTime)
        }

        class AddTimeComparator : Comparator<PsdkLoginInfoBean> {
            override fun compare(
                loginInfoBean1: PsdkLoginInfoBean,
                loginInfoBean2: PsdkLoginInfoBean
            ): Int = compareValues(loginInfoBean2.addTime, loginInfoBean1.addTime)
        }

        /**
         * Serializes each bean with the keys that loadLoginInfoList reads and replaces the whole
         * stored value with this list in one commit.
         */
        fun saveLoginInfoList(dataList: List<PsdkLoginInfoBean>) {
            val jsArray = JSONArray()
            dataList.forEach { item ->
                val childJson = JSONObject()
                JsonUtils.put(childJson, "user_icon", item.userIconUrl)
                JsonUtils.put(childJson, "user_name", item.userNickname)
                JsonUtils.put(childJson, "user_vip_level", item.userVipLevel)
                JsonUtils.put(childJson, "user_phone_num", item.userPhoneNum)
                JsonUtils.put(childJson, "user_id", item.userId)
                JsonUtils.put(childJson, "user_token", item.userToken)
                JsonUtils.put(childJson, "user_add_time", item.addTime)
                JsonUtils.put(childJson, "user_expire_time", item.expireTime)
                jsArray.put(childJson)
            }
            UserPrefs.putStringWithCommit("psdk_switch_key", jsArray.toString(), "com.velreren.video.psdk.switch", true)
        }

        /**
         * Logs the previous user out through LoginManager, passing that user's cookie_qencry; the
         * result arrives in OptKeyCallback, which stores the returned key.
         */
        fun quitOldUserAndSaveOptKey(
            lastUserInfo: UserInfo,
            callback: Callback2<String>?
        ) {
            LoginManager.getInstance().logoutForMobile(
                lastUserInfo.loginResponse.cookie_qencry,
                OptKeyCallback(
                    lastUserInfo,
                    callback
                ),
                2
            )
        }

        /**
         * Loads the stored list and orders it newest first by addTime; a list of zero or one entry
         * is returned as loaded.
         */
        fun loadSortedLoginList(): MutableList<PsdkLoginInfoBean> {
            val dataList = loadLoginInfoList()
            if (dataList.size > 1) {
                dataList.sortWith(AddTimeComparator())
            }
            return dataList
        }

        /**
         * Passes the logout result on to the optional Callback2. On success, the opt_key and
         * expire fields of the response are saved for the old user as a normal, non-default entry,
         * and then success is reported with an empty string. A failure and a network error are
         * both logged and then reported as onFailed(null).
         */
        class OptKeyCallback internal constructor(
            private val info: UserInfo,
            private val callback: Callback2<String>?
        ) : ResultCallback<JSONObject> {

            override fun onSuccess(jsonData: JSONObject) {
                val optKey = JsonUtils.readString(jsonData, "opt_key")
                val expire = JsonUtils.readLong(jsonData, "expire")
                saveUserLogin(info, optKey, expire)
                callback?.onSuccess("")
            }

            override fun onFailed(code: String?, errMsg: String?) {
                PassportLog.logInfo(
                    "PsdkSwitchLoginHelper: ",
                    "quitOldUserAndSaveOptKey failed : $errMsg"
                )
                callback?.onFailed(null)
            }

            override fun onError(e: Throwable?) {
                PassportLog.logInfo("PsdkSwitchLoginHelper: ", "quitOldUserAndSaveOptKey on net error")
                callback?.onFailed(null)
            }
        }
}
