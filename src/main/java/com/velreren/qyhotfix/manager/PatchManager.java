/*
 * Decides whether a patch update is needed by comparing a given timestamp with the "lastupdate"
 * value in the "qyhotfix" preferences, and queues the download work on a single "tinker_patch"
 * thread. requestPatchInfo, checkAndCreatePatchInfo and downloadAndMergePatch fetch the patch
 * JSON, choose the highest-version entry, download it, check its signature with RSATools and hand
 * it to Tinker to merge. installTinker must run first, because most methods read the static
 * applicationLike and qyHotfix it sets. Parsed patches are cached in patchMap by timestamp.
 * saveLastUpdate and onPatchReport read that cache later, and onPatchReport recovers the timestamp
 * from the "patch<timestamp>.zip" file name.
 */
package com.velreren.qyhotfix.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velreren.qyhotfix.QYHotfix;
import com.velreren.qyhotfix.QYTinkerManager;
import com.velreren.qyhotfix.debug.TinkerConsole;
import com.velreren.qyhotfix.general.Patch;
import com.velreren.qyhotfix.reporter.IExternalReporter;
import com.velreren.qyhotfix.tinker.PatchReporterEx;
import com.velreren.qyhotfix.tinker.PatchResultServiceEx;
import com.velreren.qyhotfix.utils.HttpDownload;
import com.velreren.qyhotfix.utils.QYTinkerLog;
import com.velreren.qyhotfix.utils.RSATools;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchManager {
    /**
     * Set only by installTinker; getApplication dereferences it, so calling those paths before
     * install throws NullPointerException.
     */
    private static ApplicationLike applicationLike;
    private static IExternalReporter externalReporter = null;
    private static boolean installed = false;
    @SuppressLint("StaticFieldLeak")
    private static QYHotfix qyHotfix;
    /**
     * Guarded by patchLock. Values may be null, because case -2 caches null to mark "no patch" for
     * a timestamp.
     */
    private static final Map<String, Patch> patchMap = new HashMap();
    private static final Object patchLock = new Object();

    private static class ExecutorHolder {
        /**
         * A single worker thread, so queued download tasks run one at a time in submission order.
         */
        private static final Executor executor = Executors.newSingleThreadScheduledExecutor(new PatchThreadFactory());

        static Executor getExecutor() {
            return executor;
        }
    }

    private static class PatchThreadFactory implements ThreadFactory {
        @Override
        @SuppressLint("NewThreadDirectly")
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "tinker_patch");
        }
    }

    /**
     * A second call only logs a warning. The result service defaults to PatchResultServiceEx, and
     * the log level is 0 in debug mode and 4 otherwise.
     */
    public static void installTinker(ApplicationLike ap, QYHotfix config) {
        if (isInstalled()) {
            TinkerLog.w("Tinker.QYPatchManager", "install tinker, but has installed, ignore");
            return;
        }
        applicationLike = ap;
        qyHotfix = config;
        // getApplication reads applicationLike, so the assignment above must come first.
        UpgradePatchRetry.getInstance(getApplication()).setRetryEnable(true);
        LoadReporter loadReporter = qyHotfix.getLoadReporter();
        PatchReporterEx patchReporter = new PatchReporterEx(ap.getApplication());
        DefaultPatchListener patchListener = new DefaultPatchListener(ap.getApplication());
        UpgradePatch upgradePatchProcessor = new UpgradePatch();
        Class clazz = qyHotfix.getResultService();
        if (clazz == null) {
            clazz = PatchResultServiceEx.class;
        }
        QYTinkerLog logImpl = new QYTinkerLog();
        if (qyHotfix.isDebug()) {
            QYTinkerLog.setLevel(0);
        } else {
            QYTinkerLog.setLevel(4);
        }
        TinkerInstaller.setLogIml(logImpl);
        TinkerInstaller.install(ap, loadReporter, patchReporter, patchListener, clazz, upgradePatchProcessor);
        // The flag is set only after install returns; if install throws, a later call tries again.
        installed = true;
    }

    private static boolean isInstalled() {
        return installed;
    }

    private static Application getApplication() {
        return applicationLike.getApplication();
    }

    private static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * The three overloads differ only in which task is queued. Each logs the same message when no
     * upgrade is needed.
     */
    public static void updatePatch(boolean isSwitchOn, String timeStamp) {
        if (isPatchUpgradeNeeded(isSwitchOn, timeStamp)) {
            downloadPatchAsync(timeStamp);
        } else {
            TinkerConsole.putLog("Local patch is up to date!");
        }
    }

    public static void updatePatch(boolean isSwitchOn, String timeStamp, QYTinkerManager.PatchCallback callback) {
        if (isPatchUpgradeNeeded(isSwitchOn, timeStamp)) {
            downloadPatchWithCallback(timeStamp, callback);
        } else {
            TinkerConsole.putLog("Local patch is up to date!");
        }
    }

    public static void updatePatch(boolean isSwitchOn, String timeStamp, String changelog, QYTinkerManager.PatchCallback callback) {
        if (isPatchUpgradeNeeded(isSwitchOn, timeStamp)) {
            downloadPatchWithNameAndCallback(timeStamp, changelog, callback);
        } else {
            TinkerConsole.putLog("Local patch is up to date!");
        }
    }

    private static boolean isPatchUpgradeNeeded(boolean isSwitchOn, String timeStamp) {
        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Start to check patch timestamp ");
        stringBuilder.append(TextUtils.isEmpty(timeStamp) ? "null" : timeStamp);
        stringBuilder.append("!");
        TinkerConsole.putLog(stringBuilder.toString());
        // The stored value is logged only when it differs, e.g. given "42" against a stored "17".
        boolean isNeeded = isTimestampDifferent(isSwitchOn, timeStamp);
        if (isNeeded) {
            TinkerConsole.putLog("Local cache timestamp value equal %s", getLastUpdateTimestamp(getApplication()));
        }
        Object[] objArr = new Object[2];
        objArr[0] = isNeeded ? "not equal" : "equal";
        objArr[1] = isNeeded ? "" : "don't";
        TinkerConsole.putLog("Timestamps are %s, tinker patch %s need upgrade", objArr);
        return isNeeded;
    }

    private static boolean isTimestampDifferent(boolean isSwitchOn, String timeStamp) {
        // Three conditions must all hold: applicationLike is set, the switch is on, and the stored
        // value differs. The stored default is "0", so on a first run a timestamp of "0" counts as
        // up to date, while a null timestamp always counts as different.
        return getApplicationLike() != null && isSwitchOn && !getLastUpdateTimestamp(getApplication()).equals(timeStamp);
    }

    private static String getLastUpdateTimestamp(Context context) {
        return context.getSharedPreferences("qyhotfix", 4).getString("lastupdate", "0");
    }

    private static void downloadPatchAsync(String timeStamp) {
        ExecutorHolder.getExecutor().execute(new DownloadPatchTask(timeStamp));
    }

    private static void downloadPatchWithCallback(String timeStamp, QYTinkerManager.PatchCallback callback) {
        ExecutorHolder.getExecutor().execute(new DownloadPatchWithCallbackTask(timeStamp, callback));
    }

    private static void downloadPatchWithNameAndCallback(String timeStamp, String changelog, QYTinkerManager.PatchCallback callback) {
        ExecutorHolder.getExecutor().execute(new DownloadPatchWithNameTask(changelog, timeStamp, callback));
    }

    /**
     * Overwrites any entry with the same timestamp; a null patch is stored as-is.
     */
    private static void cachePatch(String timeStamp, Patch patch) {
        synchronized (patchLock) {
            patchMap.put(timeStamp, patch);
        }
    }

    private static Patch getCachedPatch(String timeStamp) {
        Patch patch;
        synchronized (patchLock) {
            patch = patchMap.get(timeStamp);
        }
        return patch;
    }

    static String requestPatchInfo() {
        String url = qyHotfix.getPatchInfoUrl();
        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to request tinker patch info. Url :\n%s\n", url);
        String patchInfo = HttpDownload.getPatchInfo(url, qyHotfix);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Request patch info");
        stringBuilder.append(!TextUtils.isEmpty(patchInfo) ? "OK!" : "failed!");
        TinkerConsole.putLog(stringBuilder.toString());
        return patchInfo;
    }

    /**
     * lastupdate is saved only if onReceiveUpgradePatch returns without throwing. On an exception
     * the old timestamp stays, so the next check asks for the upgrade again.
     */
    public static void installPatch(String timeStamp, String patchPath) {
        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to merge tinker patch!");
        try {
            TinkerInstaller.onReceiveUpgradePatch(getApplication(), patchPath);
            saveLastUpdate(timeStamp);
        } catch (Exception e) {
            TinkerConsole.putLog("An unexpected error occur when start to merge tinker patch!");
        }
    }

    /**
     * Unlike the overload above, this one checks the file exists, saves no timestamp and catches
     * no exception.
     */
    public static void installPatch(Context context, String patchPath) {
        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to merge tinker patch!");
        if (new File(patchPath).exists()) {
            TinkerInstaller.onReceiveUpgradePatch(context, patchPath);
        } else {
            TinkerConsole.putLog("Patch file is not exist!");
        }
    }

    /**
     * Returns "" before installTinker has run.
     */
    public static String getLastPatchVersion() {
        return getApplicationLike() != null ? getLastPatchVersion(getApplicationLike().getApplication()) : "";
    }

    public static String getLastPatchVersion(Context context) {
        return context.getSharedPreferences("qyhotfix", 4).getString("pchv", "");
    }

    /**
     * A patch loaded at start: its version goes to the console.
     */
    public static void onPatchLoadSuccess() {
        TinkerConsole.putLog("Loaded patch version: %s", getLastPatchVersion());
    }

    /**
     * Goes through Tinker only after install. The overload below deletes the patch directory
     * directly and needs no install.
     */
    public static void deletePatch() {
        if (isInstalled()) {
            TinkerInstaller.cleanPatch(getApplication());
        }
    }

    public static void deletePatch(Application application) {
        if (application != null) {
            SharePatchFileUtil.deleteDir(SharePatchFileUtil.getPatchDirectory(application));
        }
    }

    public static void setExternalReporter(IExternalReporter reporter) {
        externalReporter = reporter;
    }

    /**
     * For "patch1234.zip", timeStamp is "1234". The length check (name longer than 9) rejects
     * "patch.zip", whose timestamp would be empty. Files not matching this form send no report at
     * all.
     */
    public static void onPatchReport(File patchFile, int code, long reportTime, String errorString) {
        String name = patchFile.getName();
        // Patch file names have the form "patch<timestamp>.zip"
        if (!TextUtils.isEmpty(name) && name.startsWith("patch") && name.endsWith(".zip") && name.length() > "patch".length() + ".zip".length()) {
            String timeStamp = name.substring("patch".length(), name.length() - ".zip".length());
            JSONObject jsonObjectSingleReport = new JSONObject();
            try {
                // The cache is looked up first. If it lacks a complete entry, for example because
                // the map is empty after a restart, the stored pchid and pchv are used instead.
                Patch patch = resolveFallbackPatch(getCachedPatch(timeStamp));
                jsonObjectSingleReport.put("processre", code);
                jsonObjectSingleReport.put("processtm", reportTime);
                try {
                    jsonObjectSingleReport.put("errmsg", URLEncoder.encode(errorString, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    jsonObjectSingleReport.put("errmsg", "");
                }
                if (patch != null) {
                    jsonObjectSingleReport.put("patchid", patch.getId());
                    jsonObjectSingleReport.put("patchver", patch.getVersion());
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            JSONArray jsonArrayReport = new JSONArray();
            jsonArrayReport.put(jsonObjectSingleReport);
            // An external reporter gets the URL from getPatchReportUrl(true). Otherwise
            // HttpDownload posts to getPatchReportUrl(false) along with the security info.
            IExternalReporter iExternalReporter = externalReporter;
            if (iExternalReporter != null) {
                iExternalReporter.report(qyHotfix.getPatchReportUrl(true), jsonArrayReport.toString());
            } else {
                HttpDownload.reportPatchResult(qyHotfix.getPatchReportUrl(false), jsonArrayReport.toString(), qyHotfix.getSecurityInfo());
            }
        }
    }

    /**
     * Builds the fallback from the stored values, defaulting to "unknown" and "-1", with empty
     * signature and URL.
     */
    private static Patch resolveFallbackPatch(Patch patch) {
        if (patch == null || TextUtils.isEmpty(patch.getId()) || TextUtils.isEmpty(patch.getVersion())) {
            SharedPreferences sp = getApplication().getSharedPreferences("qyhotfix", 4);
            String versionCode = sp.getString("pchv", "-1");
            String id = sp.getString("pchid", "unknown");
            return new Patch(id, versionCode, "", "");
        }
        return patch;
    }

    /**
     * The cached patch's id and version are stored only when both are non-empty; otherwise both
     * are blanked. After case -2 (cached null), pchv and pchid therefore become "". A null
     * timestamp is stored as the text "null".
     */
    static void saveLastUpdate(String timeStamp) {
        SharedPreferences.Editor editor = getApplication().getSharedPreferences("qyhotfix", 4).edit();
        editor.putString("lastupdate", String.valueOf(timeStamp));
        String versionCode = "";
        String id = "";
        Patch patch = getCachedPatch(timeStamp);
        if (patch != null && !TextUtils.isEmpty(patch.getVersion()) && !TextUtils.isEmpty(patch.getId())) {
            versionCode = patch.getVersion();
            id = patch.getId();
        }
        editor.putString("pchv", versionCode);
        editor.putString("pchid", id);
        editor.apply();
    }

    /**
     * Codes -3 and -2 save the timestamp, so the same timestamp will not trigger again. Code -1
     * saves nothing, so the next check retries. Code 0 caches the patch without saving the
     * timestamp, so until saveLastUpdate runs the timestamp still counts as needing an upgrade.
     */
    public static PatchVerifyResult checkAndCreatePatchInfo(String timeStamp, String patchInfo) {
        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to verify patch info");
        PatchVerifyResult result = verifyPatchInfo(patchInfo);
        // There is no default branch; verifyPatchInfo returns only these four codes.
        switch (result.resultCode) {
            case -3:
                cachePatch(timeStamp, result.patch);
                saveLastUpdate(timeStamp);
                TinkerConsole.putLog("Patch info is invalid, no patch need to be downloaded!");
                break;
            case -2:
                cachePatch(timeStamp, null);
                saveLastUpdate(timeStamp);
                TinkerConsole.putLog("Patch info is null, no patch need to be downloaded!");
                break;
            case -1:
                TinkerConsole.putLog("String of patch info is illegal");
                break;
            case 0:
                cachePatch(timeStamp, result.patch);
                TinkerConsole.putLog("Patch info is verified OK!");
                break;
        }
        if (result.patch != null) {
            TinkerConsole.putLog("\nPatch info result: " + result.patch.toString());
        }
        return result;
    }

    private static PatchVerifyResult verifyPatchInfo(String patchInfo) {
        JSONObject jSONObject = createPatchJSONObject(patchInfo);
        if (jSONObject == null) {
            return new PatchVerifyResult(-1, null);
        }
        Patch patch = parsePatch(jSONObject);
        // Null means "patches" is missing or no entry had a numeric version together with sig,
        // download and id.
        if (patch == null) {
            // Only clean the installed patch in non-debuggable builds
            if ((getApplication().getApplicationInfo().flags & 2) == 0) {
                TinkerApplicationHelper.cleanPatch(getApplicationLike());
            }
            return new PatchVerifyResult(-2, null);
        }
        SharedPreferences sp = getApplication().getSharedPreferences("qyhotfix", 4);
        String versionCode = sp.getString("pchv", "");
        String id = sp.getString("pchid", "");
        // For example, stored pchid "a1" and pchv "3" with a best server entry "a1"/"3" gives -3
        // (already applied); any difference gives 0.
        return (patch.getId().equals(id) && patch.getVersion().equals(versionCode)) ? new PatchVerifyResult(-3, patch) : new PatchVerifyResult(0, patch);
    }

    /**
     * Returns true only when the merge call does not throw. It saves no timestamp itself.
     */
    static boolean downloadAndMergePatch(Patch patch, String timeStamp) {
        TinkerConsole.putLog("Patch info is verified OK!");
        String url = patch.getUrl();
        String signature = patch.getSignature();
        int downloadResult = -1;
        // This "patch<timestamp>.zip" name is the form onPatchReport parses back.
        String filename = String.format("patch%s.zip", timeStamp);
        String patchDirPath = getApplication().getFilesDir().getAbsolutePath();
        // Without both a URL and a signature no download is tried, and downloadResult stays -1,
        // which is treated as a failure.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(signature)) {
            TinkerConsole.putLog(TinkerConsole.DIVIDER);
            TinkerConsole.putLog("Start to download tinker patch file. \nPatch patch: %s", patchDirPath);
            downloadResult = HttpDownload.downloadPatch(url, patchDirPath, filename, 5);
        }
        if (downloadResult < 0) {
            TinkerConsole.putLog("Download patch file failed! error code : %d", Integer.valueOf(downloadResult));
            return false;
        }
        TinkerConsole.putLog("Download patch successfully!");
        String patchFilePath = patchDirPath + File.separator + filename;
        File patchFile = new File(patchFilePath);
        // A file that fails the signature check is deleted, so it cannot be merged later from the
        // same path.
        if (!RSATools.isPatchUnmodified(patchFilePath, signature)) {
            TinkerConsole.putLog("Patch file is corrupted!");
            if (patchFile.exists()) {
                patchFile.delete();
                return false;
            }
            return false;
        }
        TinkerConsole.putLog(TinkerConsole.DIVIDER);
        TinkerConsole.putLog("Start to merge tinker patch! Patch path : %s", patchFilePath);
        try {
            TinkerInstaller.onReceiveUpgradePatch(getApplication(), patchFilePath);
            return true;
        } catch (Exception e) {
            TinkerConsole.putLog("A unexpected error occur when merge tinker patch!");
            return false;
        }
    }

    /**
     * Returns null when the text is not a JSON object; verifyPatchInfo maps that null to code -1.
     */
    public static JSONObject createPatchJSONObject(String patchInfo) {
        JSONObject patches = null;
        try {
            patches = new JSONObject(patchInfo);
        } catch (JSONException e) {
        }
        return patches;
    }

    /**
     * Returns null when "patches" is missing, or when any entry is not an object or lacks
     * "version", because those JSONExceptions end the whole loop.
     */
    public static Patch parsePatch(JSONObject patchObj) {
        if (patchObj != null) {
            try {
                JSONArray patchArray = patchObj.getJSONArray("patches");
                if (patchArray != null) {
                    TinkerLog.d("Tinker.QYPatchManager", "patches:" + patchArray.toString());
                    int latestVersion = -1;
                    Patch patch = null;
                    // Keeps the patch with the highest numeric version
                    for (int i = 0; i < patchArray.length(); i++) {
                        JSONObject jSONObject = patchArray.getJSONObject(i);
                        String version = jSONObject.getString("version");
                        int intVersion;
                        try {
                            intVersion = Integer.parseInt(version);
                        } catch (Exception e) {
                            TinkerLog.e("Tinker.QYPatchManager", "patch version invalid");
                            continue;
                        }
                        // latestVersion advances even if the fields below are missing. With
                        // entries "2" (complete) then "5" (no "sig"), the result is the version-2
                        // patch, and a later "4" is ignored. Equal versions keep the first entry.
                        if (intVersion > latestVersion) {
                            try {
                                String signature = jSONObject.getString("sig");
                                String downloadUrl = jSONObject.getString("download");
                                String id2 = jSONObject.getString("id");
                                patch = new Patch(id2, version, signature, downloadUrl);
                            } catch (Exception e2) {
                                TinkerLog.e("Tinker.QYPatchManager", "patch version invalid");
                            }
                            latestVersion = intVersion;
                        }
                    }
                    TinkerLog.d("Tinker.QYPatchManager", "Valid patch version: " + latestVersion);
                    return patch;
                }
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
        }
        return null;
    }
}
