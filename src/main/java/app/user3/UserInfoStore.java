/*
 * Caches user-info key/value pairs as one JSON string under a single preference key and reads them
 * back as a JSONObject, with UserPrefs as the storage behind both calls.
 */
package app.user3;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import org.velreren.basecore.storage.StorageUtil;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;

public class UserInfoStore {

    private static final String KEY_USERINFO = "key_user_info";

    /**
     * Thin pass-through to StorageUtil.getFile with the given context and key.
     */
    public static File getStorageFile(Context context, String key) {
        return StorageUtil.getFile(context, key);
    }

    /**
     * Returns null both when nothing is stored (the empty default) and when the stored text fails
     * to parse; parse failures are logged, not thrown.
     */
    public static JSONObject getCachedUserInfo() {
        String userInfoStr = UserPrefs.getString(KEY_USERINFO, "");
        PassportLog.logInfo("PBUserSpStore--->", "getCacheUserInfo is : " + userInfoStr);
        if (!PBUtils.isNullOrEmpty(userInfoStr)) {
            try {
                JSONObject userInfoJson = new JSONObject(userInfoStr);
                return userInfoJson;
            } catch (JSONException e) {
                PassportLog.logInfo("PBUserSpStore--->", "getCacheUserInfo failed");
                ExceptionLogger.log(e);
            }
        }
        return null;
    }

    /**
     * Only a null map is rejected; an empty map is stored as "{}".
     */
    public static void saveUserInfo(HashMap<String, String> userInfo) {
        if (userInfo == null) {
            PassportLog.logInfo("PBUserSpStore--->", "userInfoJson is null or size is 0, so return");
            return;
        }
        JSONObject jsonObject = new JSONObject(userInfo);
        String userInfoStr = String.valueOf(jsonObject);
        PassportLog.logInfo("PBUserSpStore--->", "saveUserInfo is : " + userInfoStr);
        UserPrefs.putString(KEY_USERINFO, userInfoStr);
    }
}
