/*
 * Resolves an open UDID and a user id, each cached in a static field and committed to core
 * preferences. getOpenUdid tries memory, the openudid_v1 preference and the openudid_v1.txt file
 * before asking QyContext, then writes a fresh value back to all three. When PrivacyApi2 reports a
 * license, getUserId tries memory, then a regeneration while DeviceIdProvider's flag is set until
 * one succeeds, then qyid_v1, then the legacy QIYI_QIYIID preference, and finally generation.
 * Empty and "0" count as absent ids throughout.
 */
package app.device5;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;

import app.analytics.Analytics;
import logging.Logger2;
import app.settings4.AppConfig;
import app.utils.CommonUtils;
import app.utils.SharedPrefs;
import app.device6.DeviceIdProvider;
import device2.DeviceIdFacade;
import privacy.PrivacyApi2;

import com.velreren.video.child.utils.StringUtils;

public class UserIdUtils {
    private static String cachedOpenUdid = "";
    private static String cachedUserId = "";
    private static boolean userIdRefreshed;

    /**
     * Null or empty becomes "0"; anything else, "0" included, is returned unchanged.
     */
    private static String validOrZero(String value) {
        if (StringUtils.isEmpty(value)) {
            return "0";
        }
        if ("0".equals(value)) {
            return "0";
        }
        return value;
    }

    //-------- 生成新的用户id
    private static String generateUserId(Context context, String oldId) {
        // The id is persisted only when it is non-empty and not "0", but it is returned either
        // way, so callers must check it themselves.
        String biqid = DeviceIdFacade.getDeviceId(context);
        Logger2.debug("QyContext_QyIdUtils", "getQiyiId: use iqsdk biqid: ", biqid);
        saveUserId(context, biqid);
        return biqid;
    }

    //------- 获取openUDID
    public static String getOpenUdid(Context context) {
        return loadOpenUdid(context, true);
    }

    /**
     * A file hit is also committed to openudid_v1, so the next call stops at the preference step.
     * When every source is empty, or checkCache is false, a non-empty API value is cached,
     * committed and written to openudid_v1.txt; an empty one returns "" and stores nothing.
     */
    private static String loadOpenUdid(Context context, boolean checkCache) {
        //----- 依次从内存、sp、文件获取openudid
        if (checkCache) {
            String tmpOpenUdid = "";
            if (!TextUtils.isEmpty(cachedOpenUdid)) {
                Logger2.debug("QyContext_QyIdUtils", "getOpenUDIDV1 from memory:", cachedOpenUdid);
                return validOrZero(cachedOpenUdid);
            }
            tmpOpenUdid = CommonUtils.getCoreString(context, "openudid_v1");
            if (!TextUtils.isEmpty(tmpOpenUdid)) {
                cachedOpenUdid = tmpOpenUdid;
                Logger2.debug("QyContext_QyIdUtils", "getOpenUDIDV1 from sp:", tmpOpenUdid);
                return validOrZero(cachedOpenUdid);
            }
            tmpOpenUdid = loadFromFile(context, "openudid_v1.txt");
            if (!TextUtils.isEmpty(tmpOpenUdid)) {
                CommonUtils.putCoreStringCommit(context, "openudid_v1",tmpOpenUdid);
                cachedOpenUdid = tmpOpenUdid;
                Logger2.debug("QyContext_QyIdUtils", "getOpenUDIDV1 from sdcard: ", cachedOpenUdid);
                return validOrZero(cachedOpenUdid);
            }
        }

        //------- 主动调用api获取openudid
        String openUdidFromApi = QyContext.getOpenUdid(context);
        Logger2.debug("QyContext_QyIdUtils", "getOpenUDIDV1 from api: ", openUdidFromApi);
        if (!TextUtils.isEmpty(openUdidFromApi)) {
            cachedOpenUdid = openUdidFromApi;
            CommonUtils.putCoreStringCommit(context, "openudid_v1",cachedOpenUdid);
            writeToFile(context, cachedOpenUdid, "openudid_v1.txt");
            return openUdidFromApi;
        }
        return "";
    }

    public synchronized static String getUserId(Context context) {
        // Without a license the id comes from DeviceIdProvider on every call, and no cache or
        // preference below is touched.
        if(!PrivacyApi2.isLicensedByProvider()){
            String result = DeviceIdProvider.getDeviceIdSync(context);
            Logger2.info("QyContext_QyIdUtils", "getQiyiId:from fakeQyid: ", result);
            return result;
        }
        //----- 从内存获取id.
        if (!TextUtils.isEmpty(cachedUserId)) {
            Logger2.debug("QyContext_QyIdUtils", "getQiyiId:from memory: ", cachedUserId);
            return cachedUserId;
        }
        //------------- 尚未刷新过时重新生成id，旧id备份到pre_u并上报
        if (!userIdRefreshed && DeviceIdProvider.hasDeviceFlag(context)) {
            String oldId = CommonUtils.getCoreString(context, "qyid_v1");
            CommonUtils.putCoreStringCommit(context, "pre_u",oldId);
            String newId = generateUserId(context, "");
            if (Logger2.isDebugEnabled()) {
                Logger2.verbose("QyContext_QyIdUtils", "getQiyiId: generate newQyid: ", newId," ; oldQyid: ",oldId);
            }
            // An empty or "0" id leaves the flag false and falls through to the saved ids, so the
            // next call retries. Example: old "abc" and new "abc" report repeat "1"; new "xyz"
            // reports "0".
            if (!TextUtils.isEmpty(newId) && !TextUtils.equals("0",newId)) {
                userIdRefreshed = true;
                Map<String,String> generateParams = new HashMap<>();
                generateParams.put("newQyid", newId);
                generateParams.put("oldQyid", oldId);
                generateParams.put("process", QyContext.getProcessName(QyContext.getAppContext()));
                String repeatChecker = newId.equals(oldId)?"1":"0";//------ id是否重复，检测
                generateParams.put("repeat", repeatChecker);
                Analytics.report("refreshQyid", generateParams);
                return newId;
            }
        }
        //-------- 从qyid_v1读取已保存的id
        String savedId = CommonUtils.getCoreString(context, "qyid_v1");
        // Skipping "0" keeps a placeholder out of the memory cache.
        if (!TextUtils.isEmpty(savedId) && !TextUtils.equals("0",savedId)) {
            Logger2.debug("QyContext_QyIdUtils", "getQiyiId:from new sp file: ", savedId);
            cachedUserId = savedId;
            return savedId;
        }
        //-------- 已经存过id值就直接使用.
        String prevId = SharedPrefs.getDefaultString(context, "QIYI_QIYIID", "");
        // Only memory is filled here, not qyid_v1, so every new process reads the legacy key
        // again.
        if (!TextUtils.isEmpty(prevId) && !TextUtils.equals("0", prevId)) {
            Logger2.debug("QyContext_QyIdUtils", "getQiyiId:from old sp file: ", prevId);
            cachedUserId = prevId;
            return prevId;
        }

        //-------- 生成id
        if (AppConfig.isDebug()) {
            //------- 新算法
            String sdkDeviceId = DeviceIdProvider.getDeviceId(context);
            Logger2.debug("QyContext_QyIdUtils", "getQiyiId: apply new user algorithm: ", sdkDeviceId);
            // The id is returned even when storeUserId declines to keep it for being empty or "0".
            storeUserId(context, sdkDeviceId);
            return sdkDeviceId;
        }
        return generateUserId(context, prevId);
    }

    /**
     * A non-empty legacy read is mirrored into FileStore unless it trims to "0"; an empty one
     * falls back to FileStore.readFile. Null or empty from both sources ends as "".
     */
    private static String loadFromFile(Context context, String file) {
        String savedOpenUdid = readLegacyFile(context, file);
        if (StringUtils.isEmpty(savedOpenUdid)) {
            savedOpenUdid = FileStore.readFile(context, file);
        } else {
            if (!"0".equals(savedOpenUdid.trim())) {
                FileStore.writeFile(context, file, savedOpenUdid);
            }
        }
        if (!TextUtils.isEmpty(savedOpenUdid)) {
            return savedOpenUdid;
        }
        return "";
    }

    /**
     * Returns an empty string for every input, so loadFromFile always takes its FileStore branch.
     */
    private static String readLegacyFile(final Context context, final String file) {
        return "";
    }

    //-------- 更新内存中的id
    public synchronized static void updateUserId(String updatedId) {
        // Only memory changes and qyid_v1 keeps its value; empty or "0" input is ignored.
        if (TextUtils.isEmpty(updatedId) || TextUtils.equals("0", updatedId)) {
            return;
        }
        Logger2.print("QyContext_QyIdUtils", "update qyid from " + cachedUserId + " to " + updatedId);
        cachedUserId = updatedId;
    }

    /**
     * Uses the same guard as storeUserId; the debug line is logged only after a store.
     */
    private static void saveUserId(Context context, String userId) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        if (TextUtils.equals("0", userId)) {
            return;
        }
        storeUserId(context, userId);
        Logger2.debug("QyContext_QyIdUtils", "saveQiyiId: ", userId);
    }

    private static void writeToFile(Context context, String cachedOpenUdid, String file) {
        FileStore.writeFile(context, file, cachedOpenUdid);
    }

    private static void storeUserId(Context context, String userId) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        if (TextUtils.equals("0", userId)) {
            return;
        }
        cachedUserId = userId;
        // This is the only write of qyid_v1 in this class.
        CommonUtils.putCoreStringCommit(context, "qyid_v1",userId);
    }
}
