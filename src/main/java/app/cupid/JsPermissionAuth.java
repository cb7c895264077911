/*
 * Decides whether a bridge call from a game page in the web container may proceed. authorizeJsCall
 * names the api as "plugin.method", finds the function config that lists it in the game's init
 * data, and reads that game's stored consent. It then grants, denies, or shows a game permission
 * dialog on the UI thread, after which the Android runtime permissions the api needs are checked
 * and requested under the light_app scene. Consent and the unsupported-api ignore deadline are
 * kept per game id in GameLocalStorage. tryShowUnsupportedDialog separately offers an upgrade
 * prompt when the init data asks for a newer app version. GameDialogListener, PermissionCheckTask
 * and the two callback classes call back into the package-private methods here.
 */
package app.cupid;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.widget.GamePermissionDialog;
import com.iqiyi.webview.widget.UnsupportedApiDialog;
import com.velreren.baselib.privacy.permission.PrivacyPermissionHelper;
import com.velreren.baselib.privacy.permission.RequestConfig;

import cupid.platform.PackageUtil;

import passport.util.ExceptionLogger;

import logging.Logger2;

import upgrade.AppUpgradeState;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsPermissionAuth {
    private static final String TAG = "JsCallPermissionAuth";
    /**
     * 14 days in milliseconds (1,209,600,000), the span for which an ignored unsupported-api
     * dialog stays hidden.
     */
    private static final long TWO_WEEKS_MS = 14L * 24L * 60L * 60L * 1000L;

    /**
     * Early outcomes reach the callback on the calling thread; dialog and permission outcomes come
     * later. The order of cases: no game id grants outright; no matching config or show_alert off
     * checks only Android permissions; a valid stored grant is honored; an unexpired deny is
     * refused; anything else shows the dialog. Example: a stored deny whose deadline has passed
     * falls through to requestGameAuth, so the user is asked again.
     */
    public static void authorizeJsCall(QYWebviewCorePanel panel, PluginCall pluginCall, AuthCallback callback) {
        // With no callback there is nobody to report to, so the call is dropped silently.
        if (callback == null) {
            return;
        }
        if (panel == null || pluginCall == null) {
            callback.onDenied("PERMISSION_ERROR", "权限校验失败");
            return;
        }
        // The api name takes the form "pluginId.methodName", such as "Camera.requestAccess". It is
        // matched against the config's bridges arrays and against getRequiredPermissions.
        String api = pluginCall.getPluginId() + "." + pluginCall.getMethodName();
        String gameId = panel.getSandboxGameId();
        // Pages without a game id are granted with no Android permission check at all.
        if (TextUtils.isEmpty(gameId)) {
            Logger2.d(TAG, "skip dialog, gameId empty, api=", api);
            notifySceneGranted(panel, api, callback);
            return;
        }
        FunctionConfig functionConfig = findFunctionConfig(panel.getGameInitData(), api);
        // The game dialog is shown only when show_alert is 1. Otherwise only runtime permissions
        // are checked.
        if (functionConfig == null || !isShowAlert(functionConfig.config)) {
            Logger2.d(TAG, "skip dialog, api=", api, ", matched=", String.valueOf(functionConfig != null));
            checkScenePermission(panel, api, callback);
            return;
        }
        AuthRecord authRecord = resolveAuthRecord(panel.mHostActivity, api, gameId, functionConfig.functionKey);
        // resolveAuthRecord blanks a stored grant whose Android permissions are missing. Reaching
        // here therefore means both the user's consent and the permissions are in place.
        if ("grant".equals(authRecord.authState)) {
            Logger2.d(TAG, "already granted, gameId=", gameId, ", api=", api, ", authKey=", functionConfig.functionKey);
            notifySceneGranted(panel, api, callback);
            return;
        }
        // A deny holds only while its deadline lies ahead. An expired deadline, or 0 when none is
        // stored, lets the dialog show again.
        if ("deny".equals(authRecord.authState) && authRecord.denyUntil > System.currentTimeMillis()) {
            Logger2.d(TAG, "already denied in 14d window, gameId=", gameId, ", api=", api,
                    ", authKey=", functionConfig.functionKey, ", denyUntil=", formatDenyTime(authRecord.denyUntil));
            callback.onDenied("PERMISSION_DENIED", getUserDeniedMessage());
            return;
        }
        requestGameAuth(panel, gameId, api, functionConfig, callback);
    }

    /**
     * Returns true only once the upgrade dialog has been scheduled; every skip path returns false.
     * The api needs a function config with show_alert on and a non-empty bridgesCtrl version that
     * is newer than this app's version name.
     */
    public static boolean tryShowUnsupportedDialog(QYWebviewCorePanel panel, PluginCall pluginCall) {
        if (panel == null || pluginCall == null || !panel.isGameSandbox() || TextUtils.isEmpty(panel.getSandboxGameId())) {
            return false;
        }
        // The ignore deadline is stored per game, not per api. Ignoring one api's dialog therefore
        // hides it for all of that game's apis until the deadline passes.
        if (isUnsupportedApiIgnored(panel.getSandboxGameId())) {
            Logger2.d(TAG, "unsupported api ignored within 14d, gameId=", panel.getSandboxGameId(),
                    ", api=", pluginCall.getPluginId() + "." + pluginCall.getMethodName());
            return false;
        }
        String api = pluginCall.getPluginId() + "." + pluginCall.getMethodName();
        JSONObject gameInitData = panel.getGameInitData();
        FunctionConfig functionConfig = findFunctionConfig(gameInitData, api);
        String requiredVersion = getRequiredVersion(gameInitData, api);
        if (functionConfig == null || !isShowAlert(functionConfig.config) || TextUtils.isEmpty(requiredVersion)) {
            Logger2.d(TAG, "skip unsupported dialog, api=", api,
                    ", matched=", String.valueOf(functionConfig != null),
                    ", hasVersion=", String.valueOf(!TextUtils.isEmpty(requiredVersion)));
            return false;
        }
        Activity activity = panel.mHostActivity;
        // With no activity the current version is empty, which isVersionGreater treats as not
        // greater. The method then returns false before the activity check below.
        String currentVersion = activity == null ? "" : PackageUtil.getSelfVersionName(activity);
        if (!isVersionGreater(requiredVersion, currentVersion)) {
            Logger2.d(TAG, "skip unsupported dialog, requiredVersion=", requiredVersion,
                    ", currentVersion=", currentVersion, ", api=", api);
            return false;
        }
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (!AppUpgradeState.hasNewVersion() && !checkNewAppUpgrade()) {
            Logger2.d(TAG, "skip unsupported dialog, no new app upgrade, api=", api);
            return false;
        }
        showUnsupportedApiDialog(panel, api, functionConfig);
        return true;
    }

    /**
     * Used for apis with no game dialog. Apis needing no Android permission are granted at once;
     * others are checked on the UI thread by PermissionCheckTask, which requests any that are
     * missing.
     */
    private static void checkScenePermission(QYWebviewCorePanel panel, String api, AuthCallback callback) {
        String[] permissions = getRequiredPermissions(api);
        if (permissions == null) {
            notifySceneGranted(panel, api, callback);
            return;
        }
        Activity activity = panel == null ? null : panel.mHostActivity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onDenied("PERMISSION_ERROR", getAuthErrorMessage());
            return;
        }
        activity.runOnUiThread(new PermissionCheckTask(activity, callback, permissions, panel, api));
    }

    /**
     * Runs on the UI thread, posted by requestGameAuth. It rereads the stored grant first, so
     * consent saved after scheduling skips the dialog. This also catches a grant that
     * resolveAuthRecord set aside because Android permissions were missing; in that case only
     * those permissions are requested.
     */
    private static void showGameAuthDialog(QYWebviewCorePanel panel, Activity activity, String gameId, String api,
            FunctionConfig functionConfig, String[] permissions, AuthCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onDenied("PERMISSION_ERROR", getAuthErrorMessage());
            return;
        }
        if (isAuthGranted(gameId, functionConfig == null ? null : functionConfig.functionKey)) {
            Logger2.d(TAG, "skip game dialog, already granted, gameId=", gameId,
                    ", api=", api, ", authKey=", functionConfig != null ? functionConfig.functionKey : "");
            if (permissions != null && !hasScenePermissions(activity, permissions)) {
                requestScenePermissions(activity, permissions, new AuthCallback() {
                    @Override
                    public void onGranted() {
                        Logger2.d(TAG, "scene granted after skip game dialog, gameId=", gameId,
                                ", api=", api, ", authKey=", functionConfig.functionKey);
                        notifySceneGranted(panel, api, callback);
                    }

                    @Override
                    public void onDenied(String errorCode, String errorMessage) {
                        Logger2.d(TAG, "scene denied after skip game dialog, gameId=", gameId,
                                ", api=", api, ", authKey=", functionConfig.functionKey);
                        callback.onDenied(errorCode, errorMessage);
                    }
                });
                return;
            }
            notifySceneGranted(panel, api, callback);
            return;
        }
        JSONObject meta = getMetaObject(panel == null ? null : panel.getGameInitData());
        // A one-element array gives the listener a mutable flag it can share across callbacks, so
        // GameDialogListener acts on the first button only.
        final boolean[] handled = new boolean[]{false};
        // Icon and title come from the init data's meta object; the permission title and text come
        // from the function config's auth_name and subtext.
        if (new GamePermissionDialog.Builder(activity)
                .setIconUrl(meta == null ? "" : meta.optString("icon"))
                .setTitle(meta == null ? "" : meta.optString("name"))
                .setPermissionTitle(functionConfig.config.optString("auth_name"))
                .setPermissionDesc(functionConfig.config.optString("subtext"))
                .setOnActionListener(new GameDialogListener(handled, gameId, functionConfig, api, callback, permissions,
                        activity, panel))
                .show() == null) {
            // A null result from show() is reported as PERMISSION_ERROR, so the caller still gets
            // an answer.
            callback.onDenied("PERMISSION_ERROR", getAuthErrorMessage());
        }
    }

    /**
     * The activity is checked before posting and again inside the task, since it may finish or be
     * destroyed in between.
     */
    private static void requestGameAuth(QYWebviewCorePanel panel, String gameId, String api, FunctionConfig functionConfig,
            AuthCallback callback) {
        Activity activity = panel.mHostActivity;
        if (activity == null || activity.isFinishing()) {
            callback.onDenied("PERMISSION_ERROR", getAuthErrorMessage());
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    callback.onDenied("PERMISSION_ERROR", getAuthErrorMessage());
                    return;
                }
                // Permissions are resolved here and handed to the dialog listener, which requests
                // them after the user allows.
                String[] permissions = getRequiredPermissions(api);
                showGameAuthDialog(panel, activity, gameId, api, functionConfig, permissions, callback);
            }
        });
    }

    /**
     * Nothing is reported back to the page from this dialog. Its buttons only upgrade, hide the
     * dialog for TWO_WEEKS_MS, or finish the activity.
     */
    private static void showUnsupportedApiDialog(QYWebviewCorePanel panel, String api, FunctionConfig functionConfig) {
        Activity activity = panel.mHostActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Checked again on the UI thread because an earlier dialog's ignore may have been
                // stored after this one was scheduled.
                if (isUnsupportedApiIgnored(panel.getSandboxGameId())) {
                    return;
                }
                JSONObject meta = getMetaObject(panel.getGameInitData());
                final String sandboxGameId = panel.getSandboxGameId();
                final boolean[] handled = new boolean[]{false};
                new UnsupportedApiDialog.Builder(activity)
                        .setIconUrl(meta == null ? "" : meta.optString("icon"))
                        .setTitle(meta == null ? "" : meta.optString("name"))
                        .setPermissionTitle(functionConfig.config.optString("auth_name"))
                        .setPermissionDesc(functionConfig.config.optString("subtext"))
                        .setOnActionListener(new UnsupportedApiDialog.OnActionListener() {
                            @Override
                            public void onUpgrade() {
                                if (handled[0]) {
                                    return;
                                }
                                handled[0] = true;
                                Logger2.d(TAG, "unsupported api upgrade, gameId=", sandboxGameId, ", api=", api);
                                goUpgradeApp(activity);
                            }

                            @Override
                            public void onIgnore() {
                                if (handled[0]) {
                                    return;
                                }
                                handled[0] = true;
                                // The deadline is read back by isUnsupportedApiIgnored for this
                                // game.
                                long denyUntil = System.currentTimeMillis() + TWO_WEEKS_MS;
                                setUnsupportedIgnoreUntil(sandboxGameId, denyUntil);
                                Logger2.d(TAG, "unsupported api ignored, gameId=", sandboxGameId,
                                        ", api=", api, ", denyUntil=", formatDenyTime(denyUntil));
                            }

                            @Override
                            public void onExit() {
                                if (handled[0]) {
                                    return;
                                }
                                handled[0] = true;
                                Logger2.d(TAG, "unsupported api exit, gameId=", sandboxGameId, ", api=", api);
                                if (!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Starts a request through the privacy permission helper under the light_app scene with the
     * fixed business params. A partial grant counts as a denial: every requested permission must
     * appear in the granted list. For example, asking for CAMERA and receiving an empty list
     * yields PERMISSION_DENIED.
     */
    static void requestScenePermissions(Activity activity, String[] permissions, AuthCallback callback) {
        PrivacyPermissionHelper.startPermissionRequest(new RequestConfig.Builder(activity)
                .setSceneTitle("light_app")
                .setParams(getBizParams())
                .setPermissions(permissions)
                .setCallback((grantedList, message) -> {
                    Logger2.d(TAG, "LIGHT_APP granted=", String.valueOf(grantedList), " message=", message);
                    if (containsAllPermissions(permissions, grantedList)) {
                        callback.onGranted();
                    } else {
                        callback.onDenied("PERMISSION_DENIED", getUserDeniedMessage());
                    }
                })
                .build());
    }

    /**
     * Every grant in this flow passes through here. For camera and microphone requests inside a
     * game sandbox, it first marks the media permission on the panel and then calls onGranted.
     */
    static void notifySceneGranted(QYWebviewCorePanel panel, String api, AuthCallback callback) {
        if (panel != null
                && panel.isGameSandbox()
                && ("Camera.requestAccess".equals(api) || "Microphone.requestAccess".equals(api))) {
            panel.markSandboxMediaPermissionGranted(api);
        }
        callback.onGranted();
    }

    static boolean hasScenePermissions(Activity activity, String[] permissions) {
        // The delegate lookup result is not used here.
        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
        // A null activity or an empty list returns true, so callers go on to grant. Otherwise the
        // loop stops at the first permission whose scene state is not the granted code.
        if (activity == null || permissions == null || permissions.length == 0) {
            return true;
        }
        Map<String, String> params = getBizParams();
        for (int i = 0; i < permissions.length; i++) {
            int checkState = PrivacyPermissionHelper.checkPermissionStatus("light_app", params, activity, permissions[i]);
            // 101 means the permission is granted for this scene
            if (checkState != 101) {
                Logger2.d(TAG, "scene not granted, permission=", permissions[i], ", checkState=", String.valueOf(checkState));
                return false;
            }
        }
        return true;
    }

    /**
     * A missing or unparsable value becomes an empty object, so callers see "no state" rather than
     * an error.
     */
    private static JSONObject getAuthStatus(String gameId) {
        String json = GameLocalStorage.getInstance().getItem(gameId, TAG, "auth_status");
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            ExceptionLogger.d(e);
            return new JSONObject();
        }
    }

    /**
     * Writes one key's state into the per-game JSON, such as {"k":"deny","k_denytime":<millis>}.
     * This reads and rewrites the whole object, so other keys are kept. A positive denyUntil is
     * stored under the deny-time key; 0 or less removes it. An empty id, key or state writes
     * nothing.
     */
    static void saveAuthStatus(String gameId, String authKey, String authState, long denyUntil) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(authKey) || TextUtils.isEmpty(authState)) {
            return;
        }
        JSONObject root = getAuthStatus(gameId);
        if (root == null) {
            root = new JSONObject();
        }
        try {
            root.put(authKey, authState);
            String denyTimeKey = getDenyTimeKey(authKey);
            if (denyUntil > 0L) {
                root.put(denyTimeKey, denyUntil);
            } else {
                root.remove(denyTimeKey);
            }
            GameLocalStorage.getInstance().setItem(gameId, TAG, "auth_status", root.toString());
        } catch (JSONException e) {
            ExceptionLogger.d(e);
        }
    }

    /**
     * True only when the stored state is exactly "grant". Whether the Android permissions are held
     * is not considered here.
     */
    private static boolean isAuthGranted(String gameId, String authKey) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(authKey)) {
            return false;
        }
        JSONObject statusRoot = getAuthStatus(gameId);
        return statusRoot != null && "grant".equals(statusRoot.optString(authKey, ""));
    }

    /**
     * Returns an empty state with 0 when nothing is stored. A stored grant is dropped when the
     * api's Android permissions are not all held. authorizeJsCall then reaches showGameAuthDialog,
     * which asks only for those permissions.
     */
    private static AuthRecord resolveAuthRecord(Activity activity, String api, String gameId, String authKey) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(authKey)) {
            return new AuthRecord("", 0L);
        }
        JSONObject statusRoot = getAuthStatus(gameId);
        if (statusRoot == null) {
            return new AuthRecord("", 0L);
        }
        String authState = statusRoot.optString(authKey, "");
        long denyUntil = statusRoot.optLong(getDenyTimeKey(authKey), 0L);
        if ("grant".equals(authState)) {
            String[] permissions = getRequiredPermissions(api);
            if (permissions != null && !hasScenePermissions(activity, permissions)) {
                Logger2.d(TAG, "scene not granted, ignore stored grant, gameId=", gameId, ", api=", api, ", authKey=", authKey);
                return new AuthRecord("", 0L);
            }
        }
        return new AuthRecord(authState, denyUntil);
    }

    /**
     * The deadline is stored as a millisecond string; the game counts as ignored while that time
     * lies ahead. A non-numeric value counts as not ignored.
     */
    private static boolean isUnsupportedApiIgnored(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        String denyUntilStr = GameLocalStorage.getInstance().getItem(gameId, TAG, "unsupported_api_ignore_until");
        if (TextUtils.isEmpty(denyUntilStr)) {
            return false;
        }
        try {
            return Long.parseLong(denyUntilStr) > System.currentTimeMillis();
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private static void setUnsupportedIgnoreUntil(String gameId, long denyUntil) {
        if (TextUtils.isEmpty(gameId) || denyUntil <= 0L) {
            return;
        }
        GameLocalStorage.getInstance().setItem(gameId, TAG, "unsupported_api_ignore_until",
                String.valueOf(denyUntil));
    }

    /**
     * True when one of the init data's privilege function configs lists the bridge in its
     * "bridges" array.
     */
    public static boolean hasBridgeFlag(JSONObject gameInitData, String bridgeName) {
        return findFunctionConfig(gameInitData, bridgeName) != null;
    }

    /**
     * Walks privilege.functionConfigs and returns the first config, in key iteration order, whose
     * "bridges" array holds the exact api name, paired with its key. Example:
     * {"privilege":{"functionConfigs":{"cam":{"bridges":["Camera.requestAccess"]}}}} with api
     * "Camera.requestAccess" gives functionKey "cam". Entries that are not objects or lack a
     * bridges array are skipped.
     */
    private static FunctionConfig findFunctionConfig(JSONObject gameInitData, String api) {
        if (gameInitData == null || TextUtils.isEmpty(api)) {
            return null;
        }
        JSONObject privilege = gameInitData.optJSONObject("privilege");
        if (privilege == null) {
            return null;
        }
        JSONObject functionConfigs = privilege.optJSONObject("functionConfigs");
        if (functionConfigs == null) {
            return null;
        }
        Iterator<String> keys = functionConfigs.keys();
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            JSONObject config = functionConfigs.optJSONObject(key);
            if (config == null) {
                continue;
            }
            JSONArray bridges = config.optJSONArray("bridges");
            if (bridges == null) {
                continue;
            }
            for (int i = 0; i < bridges.length(); i++) {
                if (api.equals(bridges.optString(i))) {
                    return new FunctionConfig(key, config);
                }
            }
        }
        return null;
    }

    /**
     * Accepts the number 1 or a string that trims to "1". Numbers are truncated by intValue, so
     * 1.9 also counts; boolean true becomes "true" and does not.
     */
    private static boolean isShowAlert(JSONObject config) {
        if (config == null) {
            return false;
        }
        Object value = config.opt("show_alert");
        if (value == null || JSONObject.NULL.equals(value)) {
            return false;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        return "1".equals(String.valueOf(value).trim());
    }

    /**
     * Returns privilege.bridgesCtrl.<api>.version as a trimmed string, or empty when any level is
     * missing or null. A numeric version such as 12 becomes "12".
     */
    private static String getRequiredVersion(JSONObject gameInitData, String api) {
        JSONObject bridgesCtrl = getBridgesCtrl(gameInitData);
        if (bridgesCtrl == null || TextUtils.isEmpty(api)) {
            return "";
        }
        JSONObject config = bridgesCtrl.optJSONObject(api);
        if (config == null) {
            return "";
        }
        Object value = config.opt("version");
        if (value == null || JSONObject.NULL.equals(value)) {
            return "";
        }
        String version = String.valueOf(value).trim();
        return TextUtils.isEmpty(version) ? "" : version;
    }

    /**
     * True when bridgesCtrl has a non-null entry for the api, whatever that entry holds.
     */
    public static boolean hasBridgeControl(JSONObject gameInitData, String api) {
        JSONObject bridgesCtrl = getBridgesCtrl(gameInitData);
        return bridgesCtrl != null && !TextUtils.isEmpty(api) && bridgesCtrl.has(api) && !bridgesCtrl.isNull(api);
    }

    private static JSONObject getBridgesCtrl(JSONObject gameInitData) {
        if (gameInitData == null) {
            return null;
        }
        JSONObject privilege = gameInitData.optJSONObject("privilege");
        return privilege == null ? null : privilege.optJSONObject("bridgesCtrl");
    }

    /**
     * Compares dot-separated versions part by part, treating missing parts as 0, and is true only
     * when the required version is strictly newer. Example: "10.2" against "10.1.9" first differs
     * at the second part, 2 > 1, so true. "1.2" against "1.2.0" is equal, so false. An empty value
     * on either side gives false.
     */
    private static boolean isVersionGreater(String requiredVersion, String currentVersion) {
        if (TextUtils.isEmpty(requiredVersion) || TextUtils.isEmpty(currentVersion)) {
            return false;
        }
        String[] requiredParts = requiredVersion.split("\\.");
        String[] currentParts = currentVersion.split("\\.");
        int length = Math.max(requiredParts.length, currentParts.length);
        for (int i = 0; i < length; i++) {
            int requiredPart = i < requiredParts.length ? parseVersionPart(requiredParts[i]) : 0;
            int currentPart = i < currentParts.length ? parseVersionPart(currentParts[i]) : 0;
            if (requiredPart != currentPart) {
                return requiredPart > currentPart;
            }
        }
        return false;
    }

    /**
     * Uses only the leading digits of a part: "3beta" gives 3, while "beta", "" or digits too long
     * for an int give 0.
     */
    private static int parseVersionPart(String part) {
        if (TextUtils.isEmpty(part)) {
            return 0;
        }
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private static String formatDenyTime(long denyUntil) {
        if (denyUntil <= 0L) {
            return String.valueOf(denyUntil);
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return formatter.format(new Date(denyUntil));
        } catch (Exception ignored) {
            return String.valueOf(denyUntil);
        }
    }

    /**
     * Maps an api to the Android permissions it needs. Null means none are needed, and callers
     * grant without asking.
     */
    private static String[] getRequiredPermissions(String api) {
        if ("Camera.requestAccess".equals(api)) {
            return new String[]{"android.permission.CAMERA"};
        }
        if ("Microphone.requestAccess".equals(api)) {
            return new String[]{"android.permission.RECORD_AUDIO"};
        }
        if ("Media.selectImage".equals(api)) {
            return getSelectImagePermissions();
        }
        if ("Media.saveImageToGallery".equals(api)) {
            return getSaveImagePermissions();
        }
        if ("Media.createVideoSaveTask".equals(api)) {
            return getVideoSavePermissions();
        }
        return null;
    }

    /**
     * API 33 and above ask for READ_MEDIA_IMAGES; older versions ask for READ_EXTERNAL_STORAGE.
     */
    private static String[] getSelectImagePermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    }

    /**
     * From API 29 on, saving needs no permission, so null is returned and the call is granted
     * directly.
     */
    private static String[] getSaveImagePermissions() {
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    private static String[] getVideoSavePermissions() {
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    private static JSONObject getMetaObject(JSONObject gameInitData) {
        if (gameInitData == null) {
            return null;
        }
        return gameInitData.optJSONObject("meta");
    }

    private static Map<String, String> getBizParams() {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("biz_name", "biz_light_app");
        params.put("module_name", "light_app");
        return params;
    }

    /**
     * A null or empty request counts as fully granted. A null granted list against a non-empty
     * request counts as denied.
     */
    private static boolean containsAllPermissions(String[] permissions, List grantedList) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        if (grantedList == null) {
            return false;
        }
        return grantedList.containsAll(Arrays.asList(permissions));
    }

    /**
     * The deny deadline sits beside the state, so key "cam" keeps its deadline under
     * "cam_denytime".
     */
    private static String getDenyTimeKey(String authKey) {
        return authKey + "_denytime";
    }

    private static void goUpgradeApp(Activity activity) {
        // The delegate lookup result is not used here.
        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
        Logger2.d(TAG, "goUpgradeApp skipped, delegate null");
    }

    private static boolean checkNewAppUpgrade() {
        // The delegate lookup result is not used here.
        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
        Logger2.d(TAG, "checkNewAppUpgrade skipped, delegate null");
        return false;
    }

    static String getCancelledMessage() {
        return getUserCancelledMessage();
    }

    static String getAuthErrorMessage() {
        return "授权校验失败";
    }

    private static String getUserDeniedMessage() {
        return "用户拒绝授权";
    }

    private static String getUserCancelledMessage() {
        return "用户取消授权";
    }

    /**
     * Carries the outcome: onGranted, or onDenied with a code such as PERMISSION_ERROR,
     * PERMISSION_DENIED or USER_CANCEL and a message for the user.
     */
    public interface AuthCallback {
        void onGranted();

        void onDenied(String errorCode, String errorMessage);
    }

    /**
     * functionKey is the config's key under functionConfigs and doubles as the storage key. config
     * supplies show_alert, auth_name, subtext and bridges.
     */
    static class FunctionConfig {
        final String functionKey;
        private final JSONObject config;

        private FunctionConfig(String functionKey, JSONObject config) {
            this.functionKey = functionKey;
            this.config = config;
        }
    }

    /**
     * authState is "grant", "deny" or empty; denyUntil is the millisecond deadline, or 0.
     */
    private static class AuthRecord {
        private final String authState;
        private final long denyUntil;

        private AuthRecord(String authState, long denyUntil) {
            this.authState = authState;
            this.denyUntil = denyUntil;
        }
    }
}
