/*
 * Fetches cloud resource patch descriptions from a remote hotfix endpoint and downloads the ones
 * that changed. obtainLanviNo requests the IMG_H type, and the response's patches array goes to
 * checkDownloadRule. For each patch, that method compares the cloud version with the version
 * stored in shared preferences under the patch id, then either starts a verified download or loads
 * the local copy through LanviNoPatchManager. When a download completes, the callback unzips the
 * archive next to it, reloads that id's config files and only then stores the new version, so a
 * failed download is attempted again on the next check. JSON and network failures fall back to the
 * offline config files.
 */
package com.iqiyi.video.download.lanvino;

import android.content.Context;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.app.ApkUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.lanvino.LanviNoPatchManager;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * 云挂件资源分发数据下载
 **/
public class LanviNoDownload {
    static final String TAG = LanviNoDownload.class.getSimpleName();

    private static final String IMG_H_TYPE = "IMG_H";
    private static final String IMG_M_TYPE = "IMG_M";
    private static final String IMG_L_TYPE = "IMG_L";

    /**
     * Held strongly for the object's lifetime; used for platform detection, the version name and
     * the shared-preferences lookups.
     */
    Context mContext = null;

    public LanviNoDownload(Context context) {
        mContext = context;
    }

    public void obtainLanviNo() {
        DebugLog.d(TAG, "obtainLanviNo");

        getData(IMG_H_TYPE);
    }

    /**
     * 根据高中低版本来各自请求对应的内嵌素材文件
     *
     * @param type key值
     */
    private void getData(String type) {
        // Example: a phone build that is not the Qiyi package ends up with platform_id=5; a pad
        // build gets 18 no matter which package it is.
        String platformId;

        // 平板使用 18，奇艺包使用 11114，其他使用 5
        if (QYProperties.isClientPad()) {
            platformId = "18";
        } else {
            if (ApkInfoUtil.isQiyiPackage(mContext)) {
                platformId = "11114";
            }
            else {
                platformId = "5";
            }
        }
        // Query values are appended in order as they are returned, with the type first and the
        // channel key last.
        StringBuffer url = new StringBuffer();
        url.append("https://iface2.example/").append("fusion/3.0/hotfix/common?")
                .append("type").append("=").append(type).append("&")
                .append("platform_id").append("=").append(platformId).append("&")
                .append("app_v").append("=").append(ApkUtil.getVersionName(mContext)).append("&")
                .append("dev_ua").append("=").append(DeviceUtil.getDeviceName()).append("&")
                .append("dev_os").append("=").append(DeviceUtil.getOSVersionInfo()).append("&")
                .append("qyid").append("=").append(QyContext.getQiyiId()).append("&")
                .append("app_k").append("=").append(QyContext.getAppChannelKey());

        DebugLog.d(TAG, "lanvino: url = ", url.toString());

        // The request is asynchronous; the callback below runs later and hands the parsed patch
        // list to checkDownloadRule.
        new Request.Builder<String>()
                .url(url.toString())
                .build(String.class)
                .sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {

                // An empty body is ignored, and unlike the failure paths it does not load the
                // offline config.
                if (!StringUtils.isEmpty(response)) {
                    DebugLog.d(TAG, "onResponse: ", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // A body without a patches array throws a JSONException, which the catch
                        // below turns into an offline-config fallback.
                        checkDownloadRule(mContext, object.getJSONArray("patches"));
                    } catch (Throwable e) {
                        /*请求异常的时候用离线的配置文件初始化云资源*/
                        LanviNoPatchManager.getInstance().getConfigFiles();
                        DebugLog.e(TAG, "onResponse: json failed: ", e.getMessage());
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                // On a network failure, resources are still initialised from the offline config
                // files, so callers see the last known state.
                DebugLog.e(TAG, "onFailure: lanvino patch visit failed: ", e.getMessage());
                LanviNoPatchManager.getInstance().getConfigFiles();
            }
        });
    }

    /**
     * 执行云资源下载逻辑
     *
     * @param context 用于获取 sharepreference 中存储的 version
     * @param array   资源请求列表
     */
    final void checkDownloadRule(Context context, JSONArray array) {
        // A null or empty list returns without loading any config, neither downloaded nor offline.
        if (array == null || array.length() == 0) {
            return;
        }
        // One try covers the whole loop, so a malformed entry (for example a missing sig on the
        // third patch) stops the remaining entries and loads all offline config, even if earlier
        // entries already started downloads.
        try {
            JSONObject object = null;
            for (int i = 0; i < array.length(); i++) {
                //获取json数组里的对象
                object = array.getJSONObject(i);
                String id = object.getString("id");
                String sig = object.getString("sig");
                int version = object.getInt("version");

                //如果云资源的版本号>本地已存在的数字,那将进行后续文件下载,并更新 SharePreference 中记录的云资源版本
                // 否则,将直接取本地已存在的云资源文件
                boolean shouldDown = false;
                // Unknown ids default to 0, so any positive cloud version downloads the first
                // time. Example: stored 3 and cloud 3 loads the local copy; cloud 4 downloads.
                if (version > SharedPreferencesFactory.get(context, id, 0)) {
                    shouldDown = true;
                    DebugLog.d(TAG, "lanvino version updated");
                }
                if (shouldDown) {
                    // The version is passed along instead of being stored now; the callback
                    // records it only after a completed download, which keeps failed downloads
                    // eligible for retry.
                    startDownload(context, id, object.getString("download"), sig, version);
                } else {
                    /*取本地*/
                    LanviNoPatchManager.getInstance().getConfigFilesById(id);
                }
            }
        } catch (Throwable e) {
            /*请求异常的时候用离线的配置文件初始化云资源*/
            LanviNoPatchManager.getInstance().getConfigFiles();
            DebugLog.e(TAG, "checkDownloadRule: json failed: ", e.getMessage());
        }
    }

    /**
     * 云资源下载
     *
     * @param context 用于添加下载任务及下载回调
     * @param id   区别不同的下载路径
     * @param url  网络请求链接
     * @param key  该链接对应的验证key
     * @param version 用于保存云资源版本
     */
    private void startDownload(Context context, String id, String url, String key, int version) {
        // Any earlier file at the target path is removed so the new download starts from an empty
        // file.
        String filePath = LanviNoPatchManager.getInstance().getFilePath(id, context);
        File file = new File(filePath);
        if (file.exists()) {
            FileUtils.deleteFile(file);
        }

        /*下载云资源使用通用下载接口*/
        FileDownloadObject obj = new FileDownloadObject(url, file.getName(), filePath);
        FileDownloadObject.DownloadConfig downloadConfig = new FileDownloadObject.DownloadConfig();
        // The sig value from the response is used as the verification token; type 20 and
        // allowedInMobile=false restrict the task to non-mobile networks.
        downloadConfig.needVerify = true; //设置是否需要Token 验证，true表示需要验证，false表示不需要
        downloadConfig.verifyWay = 1;//设置 Token 验证方式
        downloadConfig.verifySign = key;//为下载文件设置 Token
        downloadConfig.type = 20;//设置业务类型
        downloadConfig.allowedInMobile = false;//设置是否允许移动网络下载，false表示不允许
        obj.mDownloadConfig = downloadConfig;

        // Each task gets its own callback carrying the id and cloud version, which onComplete uses
        // to reload configs and persist the version.
        FileDownloadAgent.addFileDownloadTask(context, obj, new LanviNoDownloadCallBack(id, version, context));
        DebugLog.d(TAG, "startDownload: obj.id = ", url, ", download to path ", obj.getDownloadPath());
    }

    /**
     * 下载完成后，解压下载好的zip文件夹并执行删除文件操作
     *
     * @param filePath zip 文件路径
     */
    private void unzip(String filePath) {
        // A path without .zip is left untouched. Example: .../abc.zip extracts into .../abc.
        int pos = filePath.lastIndexOf(".zip");
        if (pos < 0) {
            return;
        }
        String unzipDirPath = filePath.substring(0, pos);
        File unzipDir = new File(unzipDirPath);
        // Old extracted content is cleared first, so files dropped from the new archive do not
        // linger.
        if (unzipDir.exists()) {
            FileUtils.deleteFiles(unzipDir);
        }
        unzipDir.mkdirs();

        InputStream is = null;
        ZipInputStream zis = null;
        OutputStream output = null;
        try {
            is = new FileInputStream(filePath);
            zis = new ZipInputStream(is);
            ZipEntry zipEntry = null;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    // Directory entry names end with a slash, which is removed before building the
                    // path.
                    zipEntryName = zipEntryName.substring(0, zipEntryName.length() - 1);
                    File dirFile = new File(unzipDirPath + File.separator + zipEntryName);
                    // An entry whose canonical path falls outside the target directory, such as
                    // one named ../x, is logged and skipped.
                    if (!isInsideDir(unzipDir, dirFile)) {
                        DebugLog.e(TAG, "unzip skip entry: ", zipEntryName);
                        continue;
                    }
                    dirFile.mkdirs();
                } else {
                    if (!isInsideDir(unzipDir, new File(unzipDirPath + File.separator + zipEntryName))) {
                        DebugLog.e(TAG, "unzip skip entry: ", zipEntryName);
                        continue;
                    }
                    // Parent folders are created even when the archive has no separate directory
                    // entries. Example: a/b/c.png creates a/b; index 0 or -1 needs nothing.
                    int index = zipEntryName.lastIndexOf('/');
                    if (index > 0) {
                        File dirFile = new File(unzipDirPath + File.separator + zipEntryName.substring(0, index));
                        dirFile.mkdirs();
                    }

                    File file = new File(unzipDirPath + File.separator + zipEntryName);
                    if (file.exists()) {
                        FileUtils.deleteFile(file);
                    }
                    // If createNewFile returns false, the entry is skipped without writing.
                    if (file.createNewFile()) {
                        output = new FileOutputStream(file);
                        int readLen = -1;
                        byte[] buffer = new byte[1024];
                        // ZipInputStream returns -1 at the end of the current entry, so this loop
                        // copies exactly one entry.
                        while ((readLen = zis.read(buffer)) != -1) {
                            output.write(buffer, 0, readLen);
                            output.flush();
                        }
                        // The stream is closed after each entry; the finally block closes the last
                        // one again, which covers a failure partway through writing.
                        close(output);
                    }
                }
            }
            // The archive is deleted only after every entry is extracted. On failure the catch
            // removes the extraction directory and leaves the zip in place.
            FileUtils.deleteFile(new File(filePath));
            DebugLog.d(TAG, "unzip file successfully!");
        } catch (Exception e) {
            FileUtils.deleteFile(unzipDir);
            DebugLog.e(TAG, "unzip file failed: ", e.getMessage());
        } finally {
            close(output);
            close(zis);
            close(is);
        }

    }

    /**
     * 判断文件是否位于指定目录之内
     *
     * @param dir  目录
     * @param file 文件
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The trailing separator stops sibling prefixes from matching: with dir /d/abc, /d/abcd/x
        // is rejected while /d/abc/x is accepted.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 安全关闭IO操作
     *
     * @param closeable 待关闭的流
     */
    private static void close(Closeable closeable) {
        // Null is ignored and close failures are only printed, so cleanup in finally never throws.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * 云资源下载回调
     */
    class LanviNoDownloadCallBack implements FileDownloadCallback {
        String bizId;
        int version;
        /**
         * A weak reference keeps a pending download from holding the context alive.
         */
        WeakReference<Context> contextWeakReference;

        public LanviNoDownloadCallBack(String id, int ver, Context context) {
            bizId = id;
            version = ver;
            contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void onStart(FileDownloadObject obj) {

        }

        @Override
        public void onDownloading(FileDownloadObject obj) {

        }

        @Override
        public void onComplete(FileDownloadObject obj) {
            File destFile = new File(obj.getDownloadPath());
            // If the context has been collected, nothing is unzipped and the version is not
            // stored, so the next check downloads the patch again.
            if (contextWeakReference.get() != null) {
                unzip(destFile.getAbsolutePath());

                LanviNoPatchManager.getInstance().getConfigFilesById(bizId);
                SharedPreferencesFactory.set(contextWeakReference.get(), bizId, version);
                DebugLog.d(TAG, "lanvino download complete,path:", destFile.getAbsolutePath(), ",version:", version);
            }
            // Every terminal callback unregisters itself, so the agent does not keep calling a
            // finished task.
            FileDownloadAgent.unregisterFileDownloadCallback(obj.getId(), this);
        }

        @Override
        public void onError(FileDownloadObject obj) {
            DebugLog.d(TAG, "lanvino download onError");
            // The partial file is removed and the stored version stays unchanged, so the patch is
            // attempted again next time.
            FileUtils.deleteFile(new File(obj.getDownloadPath()));
            FileDownloadAgent.unregisterFileDownloadCallback(obj.getId(), this);
        }

        @Override
        public void onAbort(FileDownloadObject obj) {
            DebugLog.d(TAG, "lanvino download onAbort");
            FileUtils.deleteFile(new File(obj.getDownloadPath()));
            FileDownloadAgent.unregisterFileDownloadCallback(obj.getId(), this);
        }
    }

}
