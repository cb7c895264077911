/*
 * Keeps zipped H5 offline resources in step with a remote configuration service, in one of two
 * modes chosen at construction: overall (shared resources under the "web" directory) or single
 * (per-page resources under "singleWeb"). preloadRes requests the resource list and passes the
 * response's "patches" array to checkDownloadRule2. For each entry whose stored version is older
 * or whose local copy is incomplete, the old copy is deleted, the zip is downloaded and
 * unzipResource extracts it and registers the folder with H5OfflineResMap or SpecialResMap. Each
 * resource lives at downloadPath/<md5 of its id> plus a sibling .zip, and its installed version is
 * kept in a per-mode SharedPrefs file. The two modes share state through JsBridgeState lists:
 * overall ids collected here narrow later single-mode requests.
 */
package com.iqiyi.webcontainer.pwa;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import logging.Logger2;

import security.DigestUtil;

import h5.offline.H5OfflineResMap;
import h5.offline.ResMapUtils;
import h5.offline.SpecialResMap;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.net.adapter.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import webview.util.FileUtils2;
import webview.util.WebViewTimeStore;
import webview.util.WebViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.net.toolbox.NetworkUtils;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;
import app.quanoren.DebugSettings;
import app.http3.ResponseListener;
import cupid.platform.PackageUtil;
import jsbridge.JsBridgeState;
import memcache.MemoryCacheManager;
import config.AppConfig;

/**
 * <p>
 * web离线管理
 *     preloadRes 是入口，请求离线资源列表
 *     checkDownloadRule 处理服务器返回的列表，进行下载或删除操作
 *     unzip 下载完zip包后进行解压，解压完成后加入离线资源的路径map中
 * </p>
 */
public class WebOfflineResManager {
    public static final String TAG = "WebOfflineResManager";

    /**
     * Static, so the single-mode trim runs at most once per process, by the first single-mode
     * instance that gets past the app-version check.
     */
    private static boolean cleanupPending = true;

    /**
     * 记录资源的 md5Key 与 sig
     */
    private HashMap<String, String> signatures;

    /**
     * Root for every resource folder and zip this instance manages; set once in the constructor
     * from the mode.
     */
    private String downloadPath = "";

    /**
     * True for shared resources under "web", false for per-page resources under "singleWeb"; it
     * picks the directory, the SharedPrefs version file and the resource map used.
     */
    private final boolean overall;

    /**
     * Besides choosing the directory, it wipes all cached resources whenever the installed app
     * version differs from the one last recorded, so content from an older build is never served.
     */
    public WebOfflineResManager(Context context, boolean isOverall) {
        overall = isOverall;
        if (overall) {
            downloadPath = StorageUtil.getStorageDir(context, "web").getAbsolutePath();
        } else {
            downloadPath = StorageUtil.getStorageDir(context, "singleWeb").getAbsolutePath();
        }
        Logger2.log(TAG, "download path = " + downloadPath);
        signatures = new HashMap<>();
        String versionName = PackageUtil.getVersionName(context);
        // The default "0" makes the first run after install count as a version change, so the
        // directory is cleared and the version recorded.
        if (!TextUtils.equals(versionName, SharedPrefs.getString(context, "webview_app_version", "0"))) {
            deleteRecursively(new File(downloadPath));
            setAppVersion(context);
            // Returns before the trim: the directory was just emptied, and cleanupPending stays
            // true so a later instance can still trim.
            return;
        }
        if (!overall && cleanupPending) {
            // 删除单个资源多余的已下载文件
            cleanupPending = false;
            cleanStaleResources();
        }
    }

    private void cleanStaleResources() {
        // A configured count of zero or less turns trimming off.
        final int keepCount = AppConfig.getMaxSingleResCount();
        if (keepCount <= 0) {
            return;
        }

        // cleanup in JobScheduler thread
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Trims twice, once with the flag true and once false; each pass keeps at most
                    // keepCount / 2 of the files FileUtils2 lists.
                    trimCachedFiles(keepCount, true);
                    trimCachedFiles(keepCount, false);
                } catch (Exception e) {
                    ExceptionLogger.printStackTrace(e);
                }
            }
        }, "CleanOfflineSingleResource");
    }

    /**
     * Applies one response list; greyUrlKey is the normalised key of the page that triggered the
     * request and is used only in single mode and for reporting.
     */
    private void checkDownloadRule2(Context context, JSONArray patchesArray, String greyUrlKey) {
        Logger2.log(TAG, "checkDownloadRule(): ");
        // An empty or missing list means the server lists nothing: overall mode drops the whole
        // cache, single mode drops only this page's resource (md5 of greyUrlKey).
        if (patchesArray == null || patchesArray.length() == 0) {
            if (overall) {
                Logger2.log(TAG, "checkDownloadRule(): delete all publicRes ....");
                deleteRecursively(new File(downloadPath));
                return;
            } else {
                deleteResource(DigestUtil.md5(greyUrlKey));
                Logger2.log(TAG, "checkDownloadRule(): getSingleRes return null....");
                return;
            }
        }

        try {
            // A missing "id", "sig", "version" or "download" field throws, which ends the loop in
            // the catch below, so entries after a bad one are skipped and the unlisted-resource
            // sweep does not run.
            for (int i = 0; i < patchesArray.length(); i++) {
                JSONObject jsonObject = patchesArray.getJSONObject(i);
                String resId = jsonObject.getString("id");
                // Overall ids are collected so later single-mode requests can find a shared
                // resource in the same directory (see preloadRes).
                if (overall && !StringUtils.isEmpty(resId)) {
                    JsBridgeState.pendingCalls.add(resId);
                    Logger2.log(TAG, " CommonCons.overallIdList add id=", resId);
                    Logger2.log(TAG, " CommonCons.overallIdList.size-----" + JsBridgeState.pendingCalls.size());
                }
                String sigValue = jsonObject.getString("sig");
                int version = jsonObject.getInt("version");
                // The md5 of the id names both the extracted folder and the zip, e.g.
                // downloadPath/<md5>/ and downloadPath/<md5>.zip.
                String resKey = DigestUtil.md5(resId);
                if (StringUtils.isNotEmpty(resId)) {
                    //存在 xxx.html资源
                    if (resId.endsWith(".html")) {
                        // Keys of ids ending in ".html" are recorded in ResMapUtils.ignoredNames.
                        ResMapUtils.ignoredNames.add(resKey);
                    }
                }

                Logger2.log(TAG, "checkDownloadRule(): md5Id=", resKey, " ,sig=" + sigValue);
                // An empty key aborts the whole call, not just this entry, so the remaining
                // entries and the sweep are skipped.
                if (StringUtils.isEmpty(resKey)) {
                    Logger2.log(TAG, "checkDownloadRule(): md5Id is empty [return!!!]");
                    return;
                }
                //把查询回来的md5Key和sig 存放到hashmap中
                signatures.put(resKey, sigValue);
                // The stored version defaults to 0, so a first-seen resource with version 1 or
                // more always counts as newer and any stale leftovers are deleted.
                int oldVersion = 0;
                if (overall) {
                    oldVersion = SharedPrefs.getInt(QyContext.getAppContext(), resKey, 0, "webview_offline_overall_sp_file");
                } else {
                    oldVersion = SharedPrefs.getInt(QyContext.getAppContext(), resKey, 0, "webview_offline_single_sp_file");
                }
                // The version is written only after a successful unzip, so a failed download or
                // extraction leaves the old number and the next list triggers the download again.
                if (version > oldVersion) {
                    //版本更新时清理旧的zip包及目录
                    String downloadUrl = jsonObject.getString("download");
                    String pathZip = resKey + ".zip";
                    Logger2.log(TAG, "checkDownloadRule(): zip file need update then delete old cache", downloadUrl,
                            "  ", pathZip, ", nowV  " + version, ", oldVersion  " + oldVersion);
                    deleteResource(resKey);
                }
                // Mobile-data downloads need a delegate with a non-zero flag; without one,
                // downloads start only on Wi-Fi, and the entry is retried on the next list.
                boolean canDownload4g = DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getRes4gDownloadFlag(QyContext.getAppContext()) != 0;
                //如果不存在则 调用接口执行下载, 如果存在那么不下载 保存到map中
                if (!isResourceAvailable(resKey)) {
                    // 下载资源
                    if (canDownload4g || NetworkUtils.getNetworkStatus(QyContext.getAppContext()) == NetworkUtils.NetworkStatus.WIFI) {
                        // Download is asynchronous; extraction and map registration happen later
                        // in onComplete.
                        startDownloadDirect(context, jsonObject.getString("download"), resKey, sigValue, version, greyUrlKey);
                    }
                } else {
                    // 直接从本地取，没必要再走下载的流程
                    if (overall) {
                        // An already complete folder is registered without a download.
                        H5OfflineResMap.getInstance().loadOfflineDir(downloadPath, resKey);
                    } else {
                        SpecialResMap.getInstance().loadSingleWeb(context, resKey);
                    }
                }

            }
            // 去除之前下载的但拉取列表中没有的离线资源
            if (overall) {
                // Runs only after every entry was handled without an exception.
                FileUtils2.removeUnlistedResources(downloadPath);
            }

        } catch (Throwable e) {

            Logger2.log(TAG, "checkDownloadRule: json failed: ", e.getMessage());
        }
    }

    /**
     * Deletes everything after the first keepCount / 2 entries once the list exceeds keepCount;
     * e.g. keepCount 10 and 15 files gives subList(5, 15), removing 10 files and keeping 5. Which
     * files come first depends on the order FileUtils2 returns.
     */
    private void trimCachedFiles(int keepCount, boolean retainTracked) {
        List<File> cachedFiles = FileUtils2.listCachedFiles(downloadPath, retainTracked);
        final int fileCount = cachedFiles.size();
        if (keepCount > 0 && fileCount > keepCount) {
            // keep the first keepCount / 2 files and delete the rest
            List<File> redundantFiles = cachedFiles.subList(keepCount / 2, fileCount);
            for (File redundantFile: redundantFiles) {
                deleteRecursively(redundantFile);
            }
        }
    }

    /**
     * Depth-first: a directory's children are removed before the directory itself; a null listing
     * is treated like an empty folder.
     */
    private void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                return;
            }
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    file.delete();
                    return;
                }
                for (File childFile : childFiles) {
                    deleteRecursively(childFile);
                }
                file.delete();
            }
        }
    }

    /**
     * Removes both halves of a resource, the extracted folder and its zip, so isResourceAvailable
     * reports false and the next list downloads it again.
     */
    private void deleteResource(String path) {
        deleteRecursively(new File(downloadPath + "/" + path));
        deleteRecursively(new File(downloadPath + "/" + path + ".zip"));
        Logger2.log(TAG, overall ? "web " : "singleWeb ", "delete zip and folder files.", path + ".zip");
    }

    /**
     * 根据传入Url信息，生成 scheme://host 加上所在目录的地址
     *
     * @param inputUrl 网页地址
     * @return 去掉最后一段路径后的地址
     */
    private String getPathOfUrl2(String inputUrl) {
        if (StringUtils.isEmpty(inputUrl)) {
            return "";
        }

        Logger2.log(TAG, "getPathOfUrl(): inputUrl=" + inputUrl);
        Uri sUrl = Uri.parse(inputUrl);
        String path = sUrl.getPath();
        if (!StringUtils.isEmpty(path)) {
            int middleIdx = path.lastIndexOf("/");
            if (middleIdx != -1) {
                path = path.substring(0, path.lastIndexOf("/"));
            }
        }

        Logger2.log(TAG, "getPathOfUrl(): mUri.getScheme()=", sUrl.getScheme(),
                " ,mUri.getHost()=", sUrl.getHost(), " ,path=", path);

        // For a URL without a scheme or host, Uri returns null and the text "null" ends up in the
        // result.
        String outputUrl = sUrl.getScheme() + "://" + sUrl.getHost() + (StringUtils.isEmpty(path) ? "" : path);
        Logger2.log(TAG, "getPathOfUrl(): outputUrl=" + outputUrl);
        return outputUrl;
    }

    /**
     * Normalised page key used for the request filter, the JsBridgeState lists and the md5
     * resource names.
     */
    private String getUrlKey(String url) {
        return WebViewHelper.toUrlKey(url);
    }

    /**
     * Complete means both the zip and a non-empty extracted folder exist; single-mode preloadRes
     * uses it to serve pages while the network is off.
     */
    private boolean isResourceComplete(String mdkKey) {
        // 目录或zip文件不存在时返回false
        String path = downloadPath + File.separator + mdkKey;
        String pathZip = path + ".zip";

        File fPathZip = new File(pathZip);
        File fPath = new File(path);

        boolean isZipExist = fPathZip.exists();
        // 文件夹为空时进行重新下载
        File[] childFiles = fPath.listFiles();
        return fPath.exists() && childFiles != null && childFiles.length > 0
                && fPath.length() > 0 && isZipExist;
    }

    /**
     * Same test as isResourceComplete; checkDownloadRule2 uses it to choose between downloading
     * and registering the existing folder.
     */
    private boolean isResourceAvailable(String mdkKey) {
        // 目录或zip文件不存在时返回false
        String path = downloadPath + File.separator + mdkKey;
        String pathZip = path + ".zip";

        File fPathZip = new File(pathZip);
        File fPath = new File(path);

        boolean isZipExist = fPathZip.exists();
        // 文件夹为空时进行重新下载
        File[] childFiles = fPath.listFiles();
        return fPath.exists() && childFiles != null && childFiles.length > 0
                && fPath.length() > 0 && isZipExist;
    }

    /**
     * The zip is written straight to downloadPath/<resKey>.zip, the same name isResourceAvailable
     * and unzipResource expect.
     */
    private void startDownloadDirect(Context context, final String downloadUrl, final String resKey, final String sigure, final int version, final String greyUrlKey) {
        final String logPrefix = overall ? "web " : "singleWeb ";
        Logger2.log(TAG, logPrefix, "startDownLoadDirect:", downloadUrl);
        FileDownloadAgent.addFileDownloadTaskImmediately(context,
                new FileDownloadObject.Builder().bizType(38).saveDir("offline_cache").allowedInMobile(true)
                        .supportJumpQueue(true).url(downloadUrl).filePath(downloadPath + "/" + resKey + ".zip")
                        .needVerify(false).build(), new FileDownloadCallback() {
                    @Override
                    public void onAbort(FileDownloadObject obj) {
                        // 任务被删除
                        Logger2.log(TAG, logPrefix, "download abort:", downloadUrl);
                    }

                    @Override
                    public void onComplete(FileDownloadObject obj) {
                        // 下载完成
                        Logger2.log(TAG, logPrefix, "download complete:", downloadUrl);
                        Logger2.logInfo(TAG, logPrefix, "download: success= ", downloadUrl, downloadPath + "/" + resKey + ".zip");
                        DebugSettings.sendNameValue("offline-download-success", greyUrlKey);
                        // Extraction runs in the completion callback; abort, error, progress and
                        // start only log, so a failed download leaves no version recorded and is
                        // retried on the next list.
                        unzipResource(context, resKey, version);
                    }

                    @Override
                    public void onDownloading(FileDownloadObject obj) {
                        // 下载中
                        Logger2.log(TAG, logPrefix, "downloading " + obj.getDownloadPercent() + "%:", downloadUrl);

                    }

                    @Override
                    public void onError(FileDownloadObject obj) {
                        // 下载出错
                        Logger2.log(TAG, logPrefix, "download error [code:" + obj.getErrorCode() +
                                "msg:" + obj.getErrorInfo() + "]:", downloadUrl);
                    }

                    @Override
                    public void onStart(FileDownloadObject obj) {
                        // 开始下载
                        Logger2.log(TAG, logPrefix, "download start:", downloadUrl);
                    }
                });

    }

    /**
     * Extracts downloadPath/<mdkKey>.zip into downloadPath/<mdkKey>, then records currentVersion
     * and registers the folder; any failure deletes both zip and folder.
     */
    private void unzipResource(Context context, final String mdkKey, final int currentVersion) {
        // 这里只是操作存储在本地的zip，所以传过来的是mdkKey
        String zipPath = downloadPath + "/" + mdkKey + ".zip";
        String folder = downloadPath + "/" + mdkKey;
        File fZipPath = new File(zipPath);
        File fFile = new File(folder);
        if (!fZipPath.exists()) {
            Logger2.log(TAG, "unzip(): " + zipPath + "not exist!");
            return;
        }
        // Creates the target folder before any entry is written and before the canonical path used
        // by the containment check is taken.
        fFile.mkdirs();
        ZipInputStream inZip = null;
        FileOutputStream out = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipPath));
            // 用于校验解压的文件不会落在目标目录之外
            String canonicalFolder = fFile.getCanonicalPath() + File.separator;

            ZipEntry zipEntry;
            String szName;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // A directory entry name ends with '/', which is cut off, e.g. "css/img/" becomes
                // "css/img".
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    String folderPath = szName.substring(0, szName.length() - 1);
                    File folderFile = new File(folder + File.separator + folderPath);
                    folderFile.mkdirs();
                } else {
                    // An entry whose canonical path leaves the target folder, e.g. "../x.js",
                    // aborts the whole extraction; the catch then deletes the partial output.
                    if (!new File(folder + File.separator + szName).getCanonicalPath().startsWith(canonicalFolder)) {
                        throw new IOException("illegal zip entry: " + szName);
                    }
                    int lastSlash = szName.lastIndexOf('/');
                    // Parent folders are created when an entry comes before its directory entry or
                    // the zip has no directory entries.
                    if (lastSlash > 0) {
                        File folderFile = new File(folder + File.separator + szName.substring(0, lastSlash));
                        folderFile.mkdirs();
                    }
                    File file = new File(folder + File.separator + szName);
                    // Existing files are overwritten by the stream below.
                    file.createNewFile();
                    // 获取文件的输出流
                    out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    // 读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) != -1) {
                        // 从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    // Closed per entry, so only the last stream can still be open when an
                    // exception reaches the finally block.
                    out.close();
                }
            }
            inZip.close();
            Logger2.log(TAG, overall ? "unzip(): web " : "unzip(): singleWeb ", "unzip file successfully!");

            // Saving the version and loading the map come only after every entry is written, so a
            // map never points to a half-extracted folder.
            if (overall) {
                SharedPrefs.putInt(context, mdkKey, currentVersion, "webview_offline_overall_sp_file");
                H5OfflineResMap.getInstance().loadOfflineDir(downloadPath, mdkKey);
            } else {
                SharedPrefs.putInt(context, mdkKey, currentVersion, "webview_offline_single_sp_file");
                SpecialResMap.getInstance().loadSingleWeb(context, mdkKey);
            }

            Logger2.log(TAG, "unzip(): " + zipPath, "  ", mdkKey + ".zip ",
                    mdkKey, " save current version=", currentVersion, " isOverallRes=", overall);

        } catch (IOException | SecurityException | IllegalMonitorStateException e) {
            Logger2.logError(TAG, overall ? "unzip(): web " : "unzip(): singleWeb ", "unzip file failed: ", e.getMessage(), ", remove all files.");
            // Removing zip and folder makes the resource unavailable, and the unchanged stored
            // version makes the next list download it again.
            deleteResource(mdkKey);
        } finally {
            // Closing again after a normal close is harmless; this covers exception paths.
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    Logger2.logError(TAG, "unzip(): ZipInputStream IOException=" + e.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger2.logError(TAG, "unzip(): FileOutputStream IOException=" + e.getMessage());
                }
            }
        }
    }

    /**
     * prepareW is only logged; the call always clears the memory cache for the URL and uses the
     * platform id.
     */
    public void preloadRes(Context context, String url, long prepareW) {
        Logger2.logInfo(TAG, overall ? "preloadRes(): web" : "preloadRes(): singleWeb", " preloadRes   ---", url, ", interval=", prepareW);
        preloadRes(context, url, true, PlatformUtil.getPlatformId(context.getApplicationContext()));
    }

    /**
     * In single mode url must be non-empty; overall mode sends no filter and fetches the full
     * list.
     */
    public void preloadRes(final Context context, final String url, boolean cleanMem, final String platformV) {

        if (cleanMem) {//Clear memory cache
            MemoryCacheManager.getInstance().clearCache(url);
        }
        String urlKey = "";
        // Single-mode work can end here before any network request: empty URL, on-demand precache
        // turned off, or offline with a complete local copy.
        if (!overall) {
            if (StringUtils.isEmpty(url)) {
                // Params are error
                return;
            }

            // With no delegate, on-demand precaching counts as enabled.
            boolean precacheOndemand = DelegateUtil.getInstance().delegate == null || DelegateUtil.getInstance().delegate.getWebviewOptimizel(QyContext.getAppContext()) != 0;
            if (!precacheOndemand) {
                Logger2.logInfo(TAG, "SP_KEY_WEBVIEW_PRECACHE_ONDEMAND == 0");
                return;
            }
            urlKey = getUrlKey(url);

            // Each page key is added to JsBridgeState.messageQueue once.
            if (!JsBridgeState.messageQueue.contains(urlKey)) {
                JsBridgeState.messageQueue.add(urlKey);
            }
            String md5Key = DigestUtil.md5(urlKey);
            // 断网且本地资源完整时直接加载本地资源
            if (NetworkUtils.getNetworkStatus(context) == NetworkUtils.NetworkStatus.OFF && isResourceComplete(md5Key)) {
                // Offline with a complete copy serves the cached folder and skips the request, so
                // the download time below is not updated.
                Logger2.logInfo(TAG, "offline status---");
                SpecialResMap.getInstance().loadSingleWeb(context, md5Key);
                return;
            }
        }

        // 请求离线资源配置
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder<>()
                .setUrl("https://config.example/fusion/3.0/hotfix/common")
                .addParam("type", "WEBVIEW_TEMPLATE")
                .addParam("platform_id", platformV)
                .addParam("app_v", QyContext.getClientVersion(context))
                .addParam("dev_ua", DeviceUtil.getDeviceUa())
                .addParam("dev_os", DeviceUtil.getOsVersion())
                .addParam("qyid", overall ? QyContext.getQiyiId(context) : "TEMPORARY_FOR_PWA_PURPOSE").setFollowRedirect()
                .setGenericClass(String.class);

        // 针对区别params单个资源参数，如果是全局就不需要处理了
        if (!overall && !StringUtils.isEmpty(urlKey)) {
            String urlPath = getPathOfUrl2(urlKey);
            Logger2.log(TAG, "preloadRes(): urlPath=", urlPath);
            String matchedId = "";
            for (int i = 0; i < JsBridgeState.pendingCalls.size(); i++) {
                String overallId = JsBridgeState.pendingCalls.get(i);
                Logger2.log(TAG, "preloadRes(): overallId=", overallId);
                String commonPath = getPathOfUrl2(overallId);
                if (!StringUtils.isEmpty(commonPath) && commonPath.equals(urlPath)) {
                    Logger2.log(TAG, "preloadRes(): commonPath equals urlPath ,urlPath=", urlPath);
                    matchedId = overallId;
                    break;
                }
            }
            // biz_filter is "encoded(matchedId),encoded(urlKey)", or just the encoded page key
            // when nothing matched; an encoding failure sends no filter.
            String allIdsStr = "";
            try {
                if (!StringUtils.isEmpty(matchedId)) {
                    allIdsStr += URLEncoder.encode(matchedId, "UTF-8") + ",";
                }
                allIdsStr += URLEncoder.encode(urlKey, "UTF-8");
                builder.addParam("biz_filter", allIdsStr);
            } catch (UnsupportedEncodingException e) {
                Logger2.logError(TAG, "preloadRes(): UnsupportedEncodingException", e.getMessage());
            }
        }

        Logger2.log(TAG, overall ? "preloadRes(): web requestUrl: " : "preloadRes():  singleWeb requestUrl: ");

        try {
            HttpRequest request = builder.build();
            // Callbacks reuse the enclosing url and context, so results are applied to this
            // instance's mode and directory.
            request.setCallback(new ResponseListener<String>() {
                @Override
                public void onError(Exception arg0) {
                    Logger2.log(TAG, "preloadRes(): request: onFailure: web template visit failed: ", arg0.getMessage());
                    // Pages whose config request failed are collected once each in
                    // JsBridgeState.hostWhiteList.
                    String urlKey0 = getUrlKey(url);

                    if (!JsBridgeState.hostWhiteList.contains(urlKey0)) {
                        JsBridgeState.hostWhiteList.add(urlKey0);
                    }
                    Logger2.log(TAG, "preloadRes(): request: onFailure: preErrorCacheUrlList", Arrays.toString(JsBridgeState.hostWhiteList.toArray()));
                }

                @Override
                public void onResponse(String response) {
                    Logger2.log(TAG, overall ? "preloadRes(): request: web : " : "preloadRes(): request: singleWeb : ", "onResponse: ", response);
                    try {
                        String greyUrlKey = getUrlKey(url);
                        DebugSettings.sendNameValue("offline-request-success", greyUrlKey);
                        JSONObject json = new JSONObject(response);
                        // A response without a "patches" array throws here and is only logged, so
                        // nothing is downloaded or deleted.
                        JSONArray patches = json.getJSONArray("patches");
                        checkDownloadRule2(context, patches, greyUrlKey);
                        // The page key is recorded only when the response parsed and the list was
                        // applied without a thrown JSON error.
                        if (!JsBridgeState.requestedUrlKeys.contains(greyUrlKey)) {
                            JsBridgeState.requestedUrlKeys.add(greyUrlKey);
                        }
                    } catch (JSONException e) {
                        Logger2.log(TAG, "onResponse: json failed: ", e.getMessage());
                    } catch (Throwable throwable) {
                        Logger2.log(TAG, "onResponse: json failed: ", throwable.getMessage());
                    }
                }

            });
        } catch (Throwable e) {
            Logger2.log(TAG, "checkBundle: call enqueue failed: ", e.getMessage());
        }

        // 记录离线资源下载时间
        if (!overall) {
            // Stored as soon as the request is queued, not when a download ends; overall mode
            // skips it because urlKey stays empty there.
            WebViewTimeStore.saveDownloadTime(context, DigestUtil.md5(urlKey));
            Logger2.log(TAG, "save webview_offline_download_time_sp file, sp key: ", DigestUtil.md5(urlKey));
        }
    }

    /**
     * Records the running build so the next construction does not clear the cache again; commit
     * writes it at once, before any later check.
     */
    public void setAppVersion(Context context) {
        String versionName = PackageUtil.getVersionName(context);
        SharedPrefs.putDefaultStringCommit(context, "webview_app_version", versionName, true);
    }

}
