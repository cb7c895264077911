/*
 * Keeps tables of package names and signature MD5s, and answers whether a given package, or the
 * package behind the current Binder call, may use this code. There are three tables:
 * authorizedCallers, authorizedCallersForGame and authorizedList, which also carries display data
 * and falls back to a built-in JSON list. Each table is loaded lazily from UserPrefs, where it is
 * kept as a JSON array encrypted through SignUtils, and each in-memory setter rebuilds its map
 * from such an array. A check hashes the first signing certificate of the installed package and
 * compares it with the stored string, and the static allowAll flag can turn several checks into an
 * immediate true. A separate cache holds post-login undertake entries parsed from another
 * preference.
 */
package zalvofen.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.UnderTakeInfo;
import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.velreren.baselib.utils.CollectionUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.collection.ArrayMap;

import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PassportLog;
import app.user3.UserPrefs;

public class SignChecker {
    /**
     * Package name to CallerInfo, rebuilt by setAuthorizedCallersToMemory. Entries from the game
     * key are merged in by loadAuthorizedCallers and saveAuthorizedCallers. An empty map is
     * treated as not yet loaded, so the next check reloads it from prefs.
     */
    static final ArrayMap<String, CallerInfo> authorizedCallers = new ArrayMap<>();
    /**
     * 游戏相关的授权调用方
     */
    private static final ArrayMap<String, CallerInfo> authorizedCallersForGame = new ArrayMap<>();
    /**
     * Keyed by pkgName in JSON array order. A repeated pkgName replaces the value but keeps its
     * first position, as LinkedHashMap does on re-insertion.
     */
    private static final LinkedHashMap<String, CallerInfo> authorizedList = new LinkedHashMap<>();
    /**
     * Filled lazily by getUnderTakeInfos, keyed by the concatenation of s2 and s3.
     */
    private static final LinkedHashMap<String, UnderTakeInfo> underTakeInfos = new LinkedHashMap<>();

    /**
     * When true, verifyCallerSign, checkAuthListSign and checkCallerPackageSign return true before
     * any lookup. isTrustedGameCaller and isSignMatch do not read it.
     */
    private static boolean allowAll = false;


    /**
     * 增加授权的调用方
     * 直接将序列化进行了持久化
     *
     * @param packageName 需要授权的调用方包名
     * @param signature   签名的md5值
     */
    public static void addAuthorizedCaller(String packageName, String signature, boolean forGame) {
        // The map is loaded before the put because the whole map is saved below. Without the load,
        // the save would overwrite the stored callers with this single entry.
        if (authorizedCallers.isEmpty()) loadAuthorizedCallers();
        CallerInfo callerInfo = new CallerInfo();
        callerInfo.a = signature;
        authorizedCallers.put(packageName, callerInfo);
        // A put for a package already present replaces its entry. The whole map is then serialized
        // and saved under the caller key.
        JSONArray callersArray = callersToJsonArray(authorizedCallers);
        saveToPrefs("ZALVOFEN_KEY_AUTHORIZED_CALLERS", callersArray);
        // Game callers are written to both maps and under both preference keys.
        if (forGame) {
            authorizedCallersForGame.put(packageName, callerInfo);
            JSONArray gameCallersArray = callersToJsonArray(authorizedCallersForGame);
            saveToPrefs("ZALVOFEN_KEY_AUTHORIZED_CALLERS_FOR_GAME", gameCallersArray);
        }
    }

    /**
     * Returns null for a null or empty map, so saveToPrefs then writes nothing. Each entry becomes
     * an object with only pkgName and apkSign, so the value in b is not kept. An entry whose put
     * throws is logged and left out, and the rest are still returned.
     */
    private static JSONArray callersToJsonArray(ArrayMap<String, CallerInfo> map) {
        if (CollectionUtils2.isNullOrEmpty(map)) return null;
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, CallerInfo> entry : map.entrySet()) {
            if (null == entry) continue;
            JSONObject jsonObj = new JSONObject();
            final CallerInfo callerInfo = entry.getValue();
            try {
                jsonObj.put("pkgName", entry.getKey());
                jsonObj.put("apkSign", callerInfo.a);
                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                PassportLog.logFormat("SignChecker: ", "callers2JsonArray:%s", e.getMessage());
            }
        }
        return jsonArray;
    }

    /**
     * 校验调用方签名和APP包名通讯录的条目匹配
     *
     * @param context           上下文参数
     * @param callerPackageName 包名
     */
    public static boolean verifyCallerSign(Context context, String callerPackageName) {
        // Unlike the check methods, this one has no null-context guard before the allowAll test.
        if (isAllowAll())
            return true;
        // getAuthorizedList may load from prefs or from the built-in list. A missing entry or an
        // empty stored value rejects the caller.
        CallerInfo callerSign = getAuthorizedList().get(callerPackageName);
        if (null == callerSign || PBUtils.isNullOrEmpty(callerSign.a))
            return false;
        // If the package is not installed this is null, and equals returns false.
        String callerPackageSign = getPackageSignature(context, callerPackageName);
        return callerSign.a.equals(callerPackageSign);
    }

    private static boolean checkBinderAuthList(Context context) {
        // The flag string tells checkAuthListSign to take the package name from the Binder calling
        // uid.
        return checkAuthListSign(context, "FLAG_GET_PACKAGE_NAME_FROM_BINDER");
    }

    private static boolean checkAuthListSign(Context context, String callerPackageName) {
        if (context == null)
            return false;
        if (isAllowAll())
            return true;
        // getAuthorizedList already tries prefs and then the built-in list. This branch runs only
        // when both left the map empty.
        if (getAuthorizedList().isEmpty()) {
            PassportLog.logInfo("SignChecker: ", "AUTHORIZED_LISTS is empty, so load cache");
            loadAuthorizedList(null);
        }
        if (getAuthorizedList().isEmpty()) {
            PassportLog.logInfo("SignChecker: ", "checkAuthListSign:empty");
            return false;
        }
        // The sentinel is replaced by the first package of the calling uid. That package may be
        // null, which is rejected just below.
        if ("FLAG_GET_PACKAGE_NAME_FROM_BINDER".equals(callerPackageName)) {
            callerPackageName = getCallerPackageName(context);
        }
        if (TextUtils.isEmpty(callerPackageName)) {
            return false;
        }
        // Passes only when a stored entry exists, its value in a is non-empty, and it equals the
        // MD5 of the installed package.
        CallerInfo callerSign = getAuthorizedList().get(callerPackageName);
        if (null != callerSign) {
            if (!PBUtils.isNullOrEmpty(callerSign.a)) {
                String callerPackageSign = getPackageSignature(context, callerPackageName);
                PassportLog.logFormat("SignChecker: ", "callerPackageName:%s callerPackageSign:%s",
                        callerPackageName, callerPackageSign);
                if (callerSign.a.equals(callerPackageSign))
                    return true;
            }
        }
        PassportLog.logInfo("SignChecker: ", "callerPackageSign is not in app list");
        return false;
    }

    private static boolean checkBinderCaller(Context context) {
        return checkCallerPackageSign(context, "FLAG_GET_PACKAGE_NAME_FROM_BINDER");
    }

    /**
     * Steps run in this order: null context, allowAll, lazy load, empty table, Binder resolution,
     * then signature. The table is checked before the package name, so an empty table rejects even
     * a valid caller.
     */
    public static boolean checkCallerPackageSign(Context context, String callerPackageName) {
        if (context == null) {
            return false;
        }
        if (isAllowAll())
            return true;
        if (authorizedCallers.isEmpty()) {
            PassportLog.logInfo("SignChecker: ", "AUTHORIZED_CALLERS is empty, so load cache");
            loadAuthorizedCallers();
        }
        if (authorizedCallers.isEmpty()) {
            PassportLog.logInfo("SignChecker: ", "checkCallerPackageSign:empty");
            return false;
        }
        if ("FLAG_GET_PACKAGE_NAME_FROM_BINDER".equals(callerPackageName)) {
            callerPackageName = getCallerPackageName(context);
        }
        if (TextUtils.isEmpty(callerPackageName)) {
            return false;
        }
        String callerPackageSign = getPackageSignature(context, callerPackageName);
        PassportLog.logFormat("SignChecker: ", "callerPackageName:%s callerPackageSign:%s",
                callerPackageName, callerPackageSign);
        // Rejects a package that is not installed or has no signatures before the lookup. This
        // also keeps the equals below off a null receiver.
        if (TextUtils.isEmpty(callerPackageSign)) {
            return false;
        }
        CallerInfo callerSign = authorizedCallers.get(callerPackageName);
        if (null != callerSign) {
            // The installed signature is the receiver, so a null value in a gives false instead of
            // throwing.
            if (callerPackageSign.equals(callerSign.a)) {
                return true;
            }
        }
        PassportLog.logInfo("SignChecker: ", "callerPackageSign is not in yueying app");
        return false;
    }

    public static boolean isBinderAuthorized(Context context) {
        // The caller table is tried first, then the app list. Each side resolves the Binder caller
        // on its own.
        return checkBinderCaller(context) || checkBinderAuthList(context);
    }

    /**
     * Whether a game's request comes from an authorized game caller: the signature of the
     * installed package matches the one kept for it (from the prefs, or verified and added).
     */
    public static boolean isTrustedGameCaller(Context context, String packageName) {
        // loadAuthorizedCallers returns early when the main caller key is missing or decrypts to
        // empty. In that case the game map stays empty and every game check fails. Loading also
        // rebuilds authorizedCallers as a side effect.
        if (authorizedCallersForGame.isEmpty()) {
            loadAuthorizedCallers();
        }
        CallerInfo callerInfo = authorizedCallersForGame.get(packageName);
        String packageSign = getPackageSignature(context, packageName);
        // A package with no readable signature, or one absent from the game map, gives false.
        // allowAll is not consulted.
        return callerInfo != null && !TextUtils.isEmpty(packageSign) && packageSign.equals(callerInfo.a);
    }

    public static boolean isAuthorized(Context context, String packageName) {
        // With allowAll set, the first check already returns true. Otherwise a package passes if
        // it is in either table with a matching signature.
        return checkCallerPackageSign(context, packageName) || checkAuthListSign(context, packageName);
    }

    /**
     * 获取APP包名通讯录列表
     *
     * @return 包名和签名的map
     */
    public static LinkedHashMap<String, CallerInfo> getAuthorizedList() {
        // Returns the shared static map itself, so any change a caller makes to it changes later
        // checks. The lookup order is memory, then prefs, then the built-in array below.
        LinkedHashMap<String, CallerInfo> map = authorizedList;
        if (CollectionUtils2.isEmpty(map)) {
            loadAuthorizedList(null);
            map = authorizedList;
            if (CollectionUtils2.isEmpty(map)) {
                try {
                    // Each built-in entry carries the keys read by setAuthorizedListToMemory:
                    // pkgName, apkSign, appIcon, appName, miniVersion and agenttype.
                    String authList = "[" +
                            "{\"pkgName\":\"com.qiyi.video.pad\",\"appIcon\":\"http://pic3.yueyingpic.example/lequ/20220614/c6011715fba6443cb58cfe1677c0d936.png\",\"agenttype\":24,\"apkSign\":\"846b46b26f2d9572124e4cfd778e8774\",\"appName\":\"悦影\",\"miniVersion\":\"13.6.0\"}," +
                            "{\"pkgName\":\"com.qiyi.video\",\"appIcon\":\"http://pic1.yueyingpic.example/lequ/20210323/7747e440fbfd4d48968e5ec1c60cb48b.png\",\"agenttype\":21,\"apkSign\":\"846b46b26f2d9572124e4cfd778e8774\",\"appName\":\"悦影\",\"miniVersion\":\"12.3.5\"}," +
                            "{\"pkgName\":\"com.iqiyi.passportsdkdemo\",\"appIcon\":\"http://pic0.yueyingpic.example/common/20170510/icon_pps_184.png\",\"agenttype\":322,\"apkSign\":\"ef2899855685e0acf8376b0e45cf1958\",\"appName\":\"悦影demo\",\"miniVersion\":\"11.9.0\"}," +
                            "{\"pkgName\":\"com.qiyi.video.lite\",\"appIcon\":\"http://pic3.yueyingpic.example/lequ/20210319/3e6605dfc08a49968b89c240095bd87b.png\",\"agenttype\":541,\"apkSign\":\"846b46b26f2d9572124e4cfd778e8774\",\"appName\":\"悦影极速版\",\"miniVersion\":\"1.4.5\"}," +
                            "{\"pkgName\":\"tv.pps.mobile\",\"appIcon\":\"http://pic3.yueyingpic.example/lequ/20210319/42aa4fad26184fe78525ca0742b83c25.png\",\"agenttype\":33,\"apkSign\":\"79a4816c58b11ba96e85524a7d5cf697\",\"appName\":\"悦影随刻\",\"miniVersion\":\"10.0\"}," +
                            "{\"pkgName\":\"com.qiyi.video.child\",\"appIcon\":\"http://pic0.yueyingpic.example/lequ/20210319/eb25d747bb4d4d65abb1967ba203d85b.jpg\",\"agenttype\":163,\"apkSign\":\"846b46b26f2d9572124e4cfd778e8774\",\"appName\":\"悦影奇巴布\",\"miniVersion\":\"11.5.0\"}," +
                            "{\"pkgName\":\"com.iqiyi.acg\",\"appIcon\":\"http://pic1.yueyingpic.example/lequ/20210319/9d31046a2775413cb3a4bbb1149450b2.png\",\"agenttype\":204,\"apkSign\":\"a3943198db8677b0b3ae4d3ba8b30540\",\"appName\":\"叭嗒\",\"miniVersion\":\"4.0.5\"}," +
                            "{\"pkgName\":\"com.iqiyi.comic\",\"appIcon\":\"http://pic1.yueyingpic.example/lequ/20210319/f074f5eda02245ccab3aea70e12d40d6.png\",\"agenttype\":354,\"apkSign\":\"a3943198db8677b0b3ae4d3ba8b30540\",\"appName\":\"悦影漫画\",\"miniVersion\":\"2.0.1\"}," +
                            "{\"pkgName\":\"com.qiyi.video.reader\",\"appIcon\":\"http://pic0.yueyingpic.example/lequ/20210319/8764a88ce9dd4ea99d27ef32e1bd8e34.png\",\"agenttype\":257,\"apkSign\":\"62d882bc3ac45d147b9e57755654d80a\",\"appName\":\"悦影小说\",\"miniVersion\":\"4.4.5\"}," +
                            "{\"pkgName\":\"com.iqiyi.paopao\",\"appIcon\":\"http://pic3.yueyingpic.example/lequ/20210319/90671117fb384ea1a751f738d2fa7f95.png\",\"agenttype\":267,\"apkSign\":\"846b46b26f2d9572124e4cfd778e8774\",\"appName\":\"悦影泡泡\",\"miniVersion\":\"1.14.1\"}," +
                            "{\"pkgName\":\"com.iqiyi.mall.fanfan\",\"appIcon\":\"http://pic2.yueyingpic.example/lequ/20210319/f0b8605c77314515ae0c7bb12fdcf583.png\",\"agenttype\":346,\"apkSign\":\"a79ad0d0b0c9b34f637c60812aa8c732\",\"appName\":\"饭饭星球\",\"miniVersion\":\"2.2.0\"}," +
                            "{\"pkgName\":\"com.qiyi.game.live\",\"appIcon\":\"http://pic1.yueyingpic.example/lequ/20210319/fc66f1fc75604994b30fbe914484d29c.png\",\"agenttype\":240,\"apkSign\":\"0b16ae549f7b4530824d4f0be34801d1\",\"appName\":\"悦影播播机\",\"miniVersion\":\"5.5.0\"}," +
                            "{\"pkgName\":\"com.iqiyi.qixiu\",\"appIcon\":\"http://pic0.yueyingpic.example/lequ/20210319/61b9a5026e594cdfaceceb5ffc0b6e99.png\",\"agenttype\":122,\"apkSign\":\"3f8c69484903f2ccba384761e720d989\",\"appName\":\"奇秀\",\"miniVersion\":\"6.4\"}," +
                            "{\"pkgName\":\"com.iqiyi.ivrcinema.cb\",\"appIcon\":\"http://pic3.yueyingpic.example/lequ/20210319/efbe4ca0fec9434bac8e522f45577f28.png\",\"agenttype\":476,\"apkSign\":\"b64c71265f2a0bcecd97054406121916\",\"appName\":\"悦影VR\",\"miniVersion\":\"6.12.2\"}," +
                            "{\"pkgName\":\"tv.tvguo.androidphone\",\"appIcon\":\"http://pic3.yueyingpic.example/lequ/20210319/91c6686ca74f4160960988a31a22beef.png\",\"agenttype\":187,\"apkSign\":\"22217eca0a0210a272e0ae8057eaacff\",\"appName\":\"电视果\",\"miniVersion\":\"6.13.0\"}," +
                            "{\"pkgName\":\"com.iqiyi.jiandan\",\"appIcon\":\"http://pic1.yueyingpic.example/lequ/20210319/4fbd5b95e8594c48915fd9689c13eb5d.png\",\"agenttype\":454,\"apkSign\":\"499ffebb6b759d7c8b1498f566238bde\",\"appName\":\"随刻创作\",\"miniVersion\":\"2.5.0\"}," +
                            "{\"pkgName\":\"com.qiyi.bianzhi.disney\",\"appIcon\":\"https://pic2.yueyingpic.example/lequ/20210525/99390178b67740f3acc170a340ebd537.png\",\"agenttype\":566,\"apkSign\":\"d347dd04c4e99015a7cf2fa15cb41165\",\"appName\":\"悦影教育\",\"miniVersion\":\"1.0.0\"}" +
                            "]";
                    final JSONArray array = new JSONArray(authList);
                    // loadAuthorizedList first stores this array in prefs and then reads it back.
                    // Later loads therefore find it in prefs.
                    loadAuthorizedList(array);
                } catch (JSONException e) {
                    // A parse failure leaves the map empty, and the empty map is returned.
                    e.printStackTrace();
                }
            }
        }
        return authorizedList;
    }

    /**
     * 调用方 获取授权调用方信息
     *
     * @param callerPackageName 调用方包名
     * @return 授权调用方信息
     */
    public static CallerInfo getCallerInfo(String callerPackageName) {
        // There is no lazy load here. This returns null until another call has filled
        // authorizedCallers.
        return authorizedCallers.get(callerPackageName);
    }

    /**
     * 从服务端侦查调用方包名
     *
     * @param context 上下文参数
     * @return 调用方包名
     */
    public static String getCallerPackageName(Context context) {
        // Binder.getCallingUid reports the remote caller only while an incoming Binder call is
        // being handled. Outside one it reports this process's own uid.
        String[] packagesForUid = context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        String packageName = null;
        if (packagesForUid != null && packagesForUid.length > 0) {
            // Several packages can share a uid, and only the first one the PackageManager lists is
            // used.
            packageName = packagesForUid[0];
        }
        PassportLog.logFormat("SignChecker: ", "getCallerPackageName: %s", packageName);
        return packageName;
    }

    /**
     * 返回签名Md5
     *
     * @param context     上下文参数
     * @param packageName 包名
     * @return 签名Md5
     */
    public static String getPackageSignature(Context context, String packageName) {
        // Only the first signature is hashed. The result is compared with stored values through
        // equals, so the two strings must match exactly.
        PackageInfo pi = DeviceUtils2.getPackageInfo4(context, packageName, PackageManager.GET_SIGNATURES);
        if (pi != null) {
            Signature[] signs = pi.signatures;
            if (signs != null && signs.length > 0) {
                return SignUtils.md5Hex(signs[0].toByteArray());
            }
        }
        // Returns null when package info is unavailable or has no signatures. Callers treat null
        // as a failed check.
        return null;
    }

    /**
     * 获取登录后承接信息
     *
     * @return 登录后承接信息
     */
    public static LinkedHashMap<String, UnderTakeInfo> getUnderTakeInfos() {
        // The local shares the field's object, so the puts below fill the static cache.
        final LinkedHashMap<String, UnderTakeInfo> underTakeInfos = SignChecker.underTakeInfos;
        // A non-empty cache is returned as is. An empty one is parsed again from prefs on each
        // call.
        if (!CollectionUtils2.isEmpty(underTakeInfos)) return underTakeInfos;
        try {
            String underTakeInfosStr = UserPrefs.getStringWithFallback("under_take_after_login_src",
                    "", "com.iqiyi.passportsdk.SharedPreferences");
            // With no stored string the map stays empty, so a later call will try again.
            if (PBUtils.isNullOrEmpty(underTakeInfosStr)) return underTakeInfos;
            JSONArray list = new JSONArray(underTakeInfosStr);
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = JsonUtils.getJSONObject(list, i);
                if (null == item) continue;
                String
                        s2 = JsonUtils.getString(item, "s2", ""),
                        s3 = JsonUtils.getString(item, "s3", "");
                // Entries missing s2 or s3 are skipped, because both form the key.
                if (PBUtils.isNullOrEmpty(s2) || PBUtils.isNullOrEmpty(s3)) continue;
                UnderTakeInfo info = new UnderTakeInfo();
                info.s2 = s2;
                info.s3 = s3;
                info.title = JsonUtils.getString(item, "title", "");
                info.url = JsonUtils.getString(item, "url", "");
                info.userScope = JsonUtils.getString(item, "scope", "");
                info.type = JsonUtils.getInt(item, "type", 0);
                info.dark_url = JsonUtils.getString(item, "url_dark", "");
                info.urlPhone = JsonUtils.getString(item, "url_phone", "");
                info.urlPhoneDark = JsonUtils.getString(item, "url_phone_dark", "");
                info.urlQuick = JsonUtils.getString(item, "url_quick", "");
                info.urlQuickDark = JsonUtils.getString(item, "url_quick_dark", "");

                // Keys are plain concatenations. For example, s2 "ab" with s3 "c" and s2 "a" with
                // s3 "bc" both give "abc", so the later entry overwrites the earlier one.
                underTakeInfos.put(s2 + s3, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SignChecker.underTakeInfos;
    }

    /**
     * 判断包名和签名是否匹配
     *
     * @param packageName 包名
     * @param apkSign     签名
     * @return true ：匹配  false：不匹配
     */
    public static boolean isSignMatch(String packageName, String apkSign) {
        // Compares the supplied string directly and does not look up the installed package.
        // allowAll is not consulted.
        if (PBUtils.isNullOrEmpty(packageName) || PBUtils.isNullOrEmpty(apkSign)) {
            return false;
        }
        if (authorizedCallers.isEmpty()) loadAuthorizedCallers();
        CallerInfo callerInfo = authorizedCallers.get(packageName);
        return callerInfo != null && apkSign.equals(callerInfo.a);
    }

    public static boolean isAllowAll() {
        return allowAll;
    }

    /**
     * 加载授权调用方包名和签名的Map，其中包含了之前授权的调用方
     */
    static void loadAuthorizedCallers() {
        // The caller key holds an encrypted JSON array. A missing or empty value, or an empty
        // decryption, leaves both maps unchanged.
        String callersStr = UserPrefs.getString("ZALVOFEN_KEY_AUTHORIZED_CALLERS", null);
        if (PBUtils.isNullOrEmpty(callersStr)) return;
        try {
            String decryptStr = SignUtils.decrypt(callersStr);
            if (PBUtils.isNullOrEmpty(decryptStr)) return;
            JSONArray callerPackages = new JSONArray(decryptStr);

            // This call also replaces authorizedCallersForGame. The game entries are then
            // appended, so authorizedCallers holds both sets.
            final JSONArray callersForGame = loadCallersFromPrefs("ZALVOFEN_KEY_AUTHORIZED_CALLERS_FOR_GAME", true);
            if (null != callersForGame && callersForGame.length() > 0) {
                for (int i = 0; i < callersForGame.length(); i++) {
                    final JSONObject item = JsonUtils.getJSONObject(callersForGame, i);
                    callerPackages.put(item);
                }
            }
            // The combined array replaces authorizedCallers. A JSONException from parsing above
            // skips this step and keeps the old map.
            setAuthorizedCallersToMemory(callerPackages);
            PassportLog.logInfo("SignChecker: ", "loadAuthorizedCallers success");
        } catch (JSONException e) {
            PassportLog.logFormat("SignChecker: ", "loadAuthorizedCallers:%s", e.getMessage());
        }
    }


    /**
     * Returns the decrypted array, or null when the key is missing, empty, or fails to parse. When
     * the flag is true, the game map is rebuilt from the array as a side effect.
     */
    private static JSONArray loadCallersFromPrefs(String key, boolean callersForGame) {
        String callersStr = UserPrefs.getString(key, null);
        if (PBUtils.isNullOrEmpty(callersStr)) return null;
        try {
            String decryptStr = SignUtils.decrypt(callersStr);
            if (PBUtils.isNullOrEmpty(decryptStr)) return null;
            final JSONArray arr = new JSONArray(decryptStr);
            if (callersForGame)
                setAuthorizedCallersToMemoryForGame(arr);
            PassportLog.logInfo("SignChecker: ", key + " load success");
            return arr;
        } catch (JSONException e) {
            PassportLog.logFormat("SignChecker: ", key + " load:%s", e.getMessage());
        } catch (ExceptionInInitializerError ignored) {
        }
        return null;
    }

    /**
     * A null array or empty key writes nothing. An empty array is still encrypted and stored.
     */
    private static void saveToPrefs(String key, JSONArray callerPackages) {
        if (callerPackages == null) return;
        if (PBUtils.isNullOrEmpty(key)) return;
        UserPrefs.putString(key,
                SignUtils.encrypt(callerPackages.toString()));
    }


    /**
     * Synchronized on the class. A null or empty array keeps the current list instead of clearing
     * it.
     */
    private static synchronized void setAuthorizedListToMemory(JSONArray packageSigns) {
        if (packageSigns == null || packageSigns.length() == 0) {
            return;
        }
        authorizedList.clear();
        for (int i = 0; i < packageSigns.length(); i++) {
            JSONObject item = null;
            try {
                // An element that is not an object is logged and skipped. The remaining items are
                // still read.
                item = packageSigns.getJSONObject(i);
            } catch (JSONException e) {
                PassportLog.logFormat("SignChecker: ", "setAuthorizedListToMemory:%s", e.getMessage());
            }
            if (item == null) {
                continue;
            }
            // optString yields an empty string for a missing key, so an entry without pkgName is
            // stored under "".
            String pkgName = item.optString("pkgName");
            String appIcon = item.optString("appIcon");
            String apkSign = item.optString("apkSign");
            String appName = item.optString("appName");
            String miniPlayerVersion = item.optString("miniVersion");
            String aType = item.optString("agenttype");
            CallerInfo callerInfo = new CallerInfo();
            callerInfo.b = appIcon;
            callerInfo.a = apkSign;
            callerInfo.c = pkgName;
            callerInfo.d = appName;
            callerInfo.e = miniPlayerVersion;
            callerInfo.f = aType;
            // When pkgName repeats, the last entry in the array wins.
            authorizedList.put(pkgName, callerInfo);
        }
    }

    /**
     * Appends the stored game entries to the array passed in, changing that array. It then
     * replaces the caller map and stores the merged array under the main caller key. Those game
     * entries are appended again on the next load, and the repeats only overwrite the same map
     * keys.
     */
    public static void saveAuthorizedCallers(JSONArray packageSigns) {
        final JSONArray callersForGame = loadCallersFromPrefs("ZALVOFEN_KEY_AUTHORIZED_CALLERS_FOR_GAME", true);
        if (null != callersForGame && callersForGame.length() > 0) {
            for (int i = 0; i < callersForGame.length(); i++) {
                final JSONObject item = JsonUtils.getJSONObject(callersForGame, i);
                packageSigns.put(item);
            }
        }
        setAuthorizedCallersToMemory(packageSigns);
        saveToPrefs("ZALVOFEN_KEY_AUTHORIZED_CALLERS", packageSigns);
    }

    /**
     * A null array keeps the map, while an empty array clears it. Only apkSign and appIcon are
     * copied, into a and b.
     */
    private static synchronized void setAuthorizedCallersToMemory(JSONArray packageSigns) {
        if (packageSigns == null) {
            return;
        }
        // Clearing first means a package missing from the new array loses its authorization.
        authorizedCallers.clear();
        if (packageSigns.length() == 0) {
            return;
        }
        for (int i = 0; i < packageSigns.length(); i++) {
            JSONObject item = null;
            try {
                item = packageSigns.getJSONObject(i);
            } catch (JSONException e) {
                PassportLog.logFormat("SignChecker: ", "setAuthorizedCallersToMemory:%s", e.getMessage());
            }
            if (item == null) {
                continue;
            }
            String pkgName = item.optString("pkgName");
            String appIcon = item.optString("appIcon");
            String apkSign = item.optString("apkSign");
            CallerInfo callerInfo = new CallerInfo();
            callerInfo.b = appIcon;
            callerInfo.a = apkSign;
            authorizedCallers.put(pkgName, callerInfo);
        }
    }

    /**
     * Same shape as setAuthorizedCallersToMemory, but for the game map, and not synchronized.
     */
    private static void setAuthorizedCallersToMemoryForGame(JSONArray packageSigns) {
        if (packageSigns == null) {
            return;
        }
        authorizedCallersForGame.clear();
        if (packageSigns.length() == 0) {
            return;
        }
        for (int i = 0; i < packageSigns.length(); i++) {
            JSONObject item = null;
            try {
                item = packageSigns.getJSONObject(i);
            } catch (JSONException e) {
                PassportLog.logFormat("SignChecker: ", "setAuthorizedCallersToMemoryForGame:%s", e.getMessage());
            }
            if (item == null) {
                continue;
            }
            String pkgName = item.optString("pkgName");
            String appIcon = item.optString("appIcon");
            String apkSign = item.optString("apkSign");
            CallerInfo callerInfo = new CallerInfo();
            callerInfo.b = appIcon;
            callerInfo.a = apkSign;
            authorizedCallersForGame.put(pkgName, callerInfo);
        }
    }

    /**
     * A non-empty array is stored first, then the list is always reread from prefs, so memory
     * matches what was saved. A null or empty argument only reloads. If prefs are empty, the
     * reload gives null and the current list is kept.
     */
    public static void loadAuthorizedList(JSONArray packageSigns) {

        if (packageSigns != null && packageSigns.length() > 0) {
            saveToPrefs("ZALVOFEN_KEY_AUTHORIZED_LIST", packageSigns);
        }
        JSONArray arr = loadCallersFromPrefs("ZALVOFEN_KEY_AUTHORIZED_LIST", false);
        setAuthorizedListToMemory(arr);
    }

    /**
     * Sets a process-wide static flag that is not persisted, so it lasts only as long as the
     * process.
     */
    public static void setAllowAll(boolean allow) {
        allowAll = allow;
    }


}
