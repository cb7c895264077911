/*
 * Exposes download actions to web pages as a WebView plugin: saving a video into the gallery,
 * saving a file into a folder the user picks, downloading and optionally installing an APK, and
 * checking or starting a plugin install through the plugin center module. Permission prompts and
 * the folder picker finish asynchronously, so the call that started them is parked in pendingCall
 * and resumed in handleRequestPermissionsResult or handleOnActivityResult, matched by request
 * codes 10006, 10011 and 200006. Each download goes through FileDownloadAgent, whose callbacks
 * resolve the same PluginCall many times with progress, then once with a final state or a
 * rejection. App downloads record the finished path in shared prefs keyed by scheme, and the
 * existence check and the installer read it back from there.
 */
package com.iqiyi.webview.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import logging.Logger2;

import security.DigestUtil;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.IOException;

import webview.util.ClickCallbackRegistry;
import webview.util.FileUtils2;

import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.module.plugincenter.exbean.PluginStateObserver;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;

import app.cupid.UriCache;
import app.utils.SharedPrefs;
import app.webdownload.WebDownloadBusinessUtil;
import app.webview2.ContentResolverHelper;
import org.velreren.basecore.utils.FileUtils;
import popup.TipPopup;
import androidx.documentfile.provider.DocumentFile;

/**
 * The listed request codes are the ones passed to requestPermissions (10006, 10011) and
 * startActivityForResult (200006) below.
 */
@WebViewPlugin(name = "Download", requestCodes = {10006, 10011, 200006})
public class DownloadPlugin extends Plugin {

    // Supplies webDependent for flushDownloadStatus; it may be null, and that method rejects the
    // call in that case.
    private final QYWebviewCorePanel webPanel;
    // Tip popup shown while the storage prompt for folder picking is open; it is created and
    // dismissed on the UI thread.
    private PopupWindow permissionDialog = null;
    // Single slot for the call waiting on a permission or picker result, so a newer request
    // overwrites an older one that has not finished.
    private PluginCall pendingCall;

    public DownloadPlugin(QYWebviewCorePanel webPanel ) {
        this.webPanel = webPanel;
    }

    // Finishes downloadFile once the picker returns: derives a file name, avoids a clash in the
    // chosen folder, creates the target document and starts the download.
    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);

        if (requestCode == 200006) {
            if (resultCode == Activity.RESULT_OK) {
                if (pendingCall != null) {
                    String url = pendingCall.getData().optString("url");
                    String fileName = pendingCall.getData().optString("fileName");
                    if (StringUtils.isNotEmpty(url)) {
                        if (StringUtils.isEmpty(fileName)) {
                            // With no fileName given, the name is everything after the last slash
                            // of the normalized URL, e.g. ".../files/report.pdf" gives
                            // "report.pdf"; a URL ending in "/" gives an empty name.
                            String normalizedUrl = UriCache.normalizeUri(url);
                            fileName = normalizedUrl.substring(normalizedUrl.lastIndexOf('/') + 1);
                        }
                        Uri treeUri = data.getData();
                        if (treeUri != null) {
                            final String targetFileName = fileName;
                            DocumentFile rootFile = DocumentFile.fromTreeUri(getContext(), treeUri);
                            if (rootFile != null) {
                                // 如果文件已存在，则重命名这个文件
                                DocumentFile exists = rootFile.findFile(targetFileName);
                                if (exists != null && exists.exists()) {
                                    // A timestamp T goes before the extension: "report.pdf"
                                    // becomes "report_T.pdf", a leading-dot name ".cfg" (index 0)
                                    // becomes "T.cfg", and "README" with no dot becomes "READMET".
                                    int index = targetFileName.lastIndexOf('.');
                                    if (index > 0) {
                                        fileName = targetFileName.substring(0, index) + "_" + System.currentTimeMillis() + targetFileName.substring(index);
                                    } else if (index == 0){
                                        fileName = System.currentTimeMillis() + targetFileName.substring(index);
                                    } else {
                                        fileName = targetFileName + System.currentTimeMillis();
                                    }
                                }
                                // 创建文件
                                String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                                // createFile can return null, so the code falls back to looking up
                                // a document with the same name.
                                DocumentFile target = rootFile.createFile(StringUtils.isEmpty(type) ? "" : type, fileName);
                                if (target == null) {
                                    target = rootFile.findFile(fileName);
                                }
                                if (target != null) {
                                    // downloadWebFile reports through pendingCall, which still
                                    // holds the call parked by downloadFile.
                                    downloadWebFile(url, fileName, target);

                                }
                            }
                        }
                    }
                }
            } else {
                // Any result other than RESULT_OK, such as the user backing out, rejects the
                // parked call and clears the slot.
                if (pendingCall != null) {
                    pendingCall.reject("没有选择保存的文件夹", "0");
                    pendingCall = null;
                }
            }
        }

    }

    // Resumes the call parked by downloadVideo (code 10006) or by openDirectoryPicker (code
    // 10011); an empty grantResults array, which the platform returns when the request was
    // cancelled, is ignored.
    @Override
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length > 0) {
            if (requestCode == 10006) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (grantResults[0] == 0) {
                    startVideoDownload(pendingCall);
                } else {
                    pendingCall.reject("无文件访问权限", "0");
                    pendingCall = null;
                }
            } else if (requestCode == 10011) {
                // 关闭授权权限对话框
                Handler handler = new Handler(Looper.getMainLooper());
                // The popup was shown through runOnUiThread, so it is dismissed by posting to the
                // main looper instead of touching it from this callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                    }
                });

                if (grantResults[0] == 0) {
                    // false skips the permission check, so this call goes straight to the folder
                    // picker and cannot loop back into another request.
                    openDirectoryPicker(false);
                } else {
                    pendingCall.reject("无文件访问权限", "0");
                    pendingCall = null;
                }

            }
        }
    }

    // Below API 33 the write permission must be granted first: the call is parked and continued
    // from handleRequestPermissionsResult; from API 33 on, the download starts at once.
    @PluginMethod
    public void downloadVideo(PluginCall call) {
        JSONObject callData = call.getData();
        String url = callData.optString("url");
        if (StringUtils.isEmpty(url)) {
            call.reject("参数错误: url不能为空", "0");
            return;
        }
        if (Build.VERSION.SDK_INT < 33 && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingCall = call;
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10006);
        } else {
            startVideoDownload(call);
        }
    }

    // Hands app-download state handling to a new WebDownloadBusinessUtil; its JSCallback resolves
    // or rejects this call, and the instance is stored on webDependent after it has run.
    @PluginMethod
    public void flushDownloadStatus(final PluginCall call) {
        JSONObject callData = call.getData();
        if (callData != null && webPanel != null && webPanel.webDependent != null) {
            String appDownloadUrl = callData.optString("appDownloadUrl");
            String url = callData.optString("url");
            String tunnelData = callData.optString("tunnelData");
            String appName = callData.optString("appName");
            String imageUrl = callData.optString("appImageUrl");
            String packageName = callData.optString("appPackageName");
            int currentStatus = callData.optInt("currentStatus");
            // isStimulateVideo defaults to 1 when the page omits it.
            int isStimulateVideo = callData.optInt("isStimulateVideo", 1);


            WebDownloadBusinessUtil webDownloadBusinessUtil = new WebDownloadBusinessUtil();
            webDownloadBusinessUtil.init(getActivity(), url, "", appDownloadUrl, tunnelData, imageUrl,
                    appName, packageName, null);
            webDownloadBusinessUtil.setWebCallback(new JSCallback() {
                @Override
                public boolean handle(JSObject obj, boolean success) {
                    if (success) {
                        call.resolve(obj);
                    } else {
                        call.reject("获取失败");
                    }
                    return true;
                }
            });
            // The listener is registered before onDownloadAction runs, both with the same
            // currentStatus.
            webDownloadBusinessUtil.registerListener(currentStatus);
            webDownloadBusinessUtil.onDownloadAction(currentStatus, webPanel.webDependent);

            // The click registry is notified unless currentStatus is 100 or the page sent an
            // isStimulateVideo other than 1.
            if (currentStatus != 100 && isStimulateVideo == 1) {
                ClickCallbackRegistry.getInstance().notifyClick();
            }

            webPanel.webDependent.setDownloadBusinessUtil(webDownloadBusinessUtil);

        } else {
            call.reject("无效的参数");
        }
    }

    // Downloads into the app cache dir under "<md5 of url><millis>.<ext>", e.g. ".../clip.webm"
    // gives "<md5>T.webm", and a URL with no extension falls back to "mp4".
    private void startVideoDownload(PluginCall call) {
        long time = System.currentTimeMillis();
        JSONObject callData = call.getData();
        String url = callData.optString("url");
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        ext = StringUtils.isEmpty(ext) ? "mp4" : ext;
        String fileName = DigestUtil.md5(url) + time  + "." +  ext;
        File dir = getActivity().getCacheDir();
        File filePath = new File(dir, fileName);
        // Any leftover file with the same name is removed so the download does not start on stale
        // bytes.
        if (filePath.exists()) {
            filePath.delete();
        }
        FileDownloadObject file = new FileDownloadObject(filePath.getAbsolutePath(), fileName, filePath.getAbsolutePath());
        file.setDownloadUrl(url);
        file.getDownloadConfig().setAllowedInMobile(true);
        file.getDownloadConfig().needVerify = false;
        file.getDownloadConfig().priority = 10;
        // The callbacks close over call and filePath, so each download reports to the call that
        // started it, even after pendingCall has moved on.
        FileDownloadAgent.addFileDownloadTaskImmediately(getActivity(), file, new FileDownloadCallback() {
            @Override
            public void onStart(org.velreren.video.module.download.exbean.FileDownloadObject object) {
                Logger2.debug("DownloadPlugin", "onStart");
            }

            @Override
            public void onDownloading(org.velreren.video.module.download.exbean.FileDownloadObject object) {
                // State 2 is progress and state 1 completion; the page gets one resolve per
                // progress tick.
                JSObject obj = new JSObject();
                obj.put("state", 2);
                obj.put("downloadPercent", object.getDownloadPercent());
                call.resolve(obj);
            }

            @Override
            public void onComplete(org.velreren.video.module.download.exbean.FileDownloadObject object) {
                Logger2.debug("DownloadPlugin", "onComplete");
                // The cache copy is deleted only when checkSetting reports success; on failure the
                // file stays in the cache and the call is rejected.
                boolean success = ContentResolverHelper.checkSetting(getActivity().getContentResolver(), filePath.getPath(), "iQIYI");
                if (success) {
                    filePath.delete();
                    JSObject obj = new JSObject();
                    obj.put("state", 1);
                    obj.put("downloadPercent", 100);
                    call.resolve(obj);
                } else {
                    call.reject("保存到相册时失败", "0");
                }
            }

            @Override
            public void onAbort(org.velreren.video.module.download.exbean.FileDownloadObject object) {
                Logger2.debug("DownloadPlugin", "onAbort");
                // Abort rejects with code "2"; errors pass through the downloader's own message
                // and code.
                call.reject("下载中止", "2");
            }

            @Override
            public void onError(org.velreren.video.module.download.exbean.FileDownloadObject object) {
                Logger2.debug("DownloadPlugin", "onError");
                call.reject(object.getErrorInfo(), object.getErrorCode());
            }
        });
    }

    @PluginMethod
    public void downloadApp(PluginCall call) {
        JSONObject callData = call.getData();
        String url = callData.optString("url");
        String scheme = callData.optString("scheme");
        boolean autoInstall = callData.optBoolean("autoinstall", true);

        if (TextUtils.isEmpty(url)) {
            call.reject("url为空", "0");
            return;
        }

        if (TextUtils.isEmpty(scheme)) {
            call.reject("scheme为空", "1");
            return;
        }

        File dirFile = getWebAppDir(getActivity());
        // getWebAppDir only logs when mkdirs succeeds, so the directory's existence is checked
        // here.
        if (!dirFile.exists()) {
            call.reject("文件创建失败");
            return;
        }
        if (!isSchemeInsideDir(dirFile, scheme)) {
            // scheme 上行参数 用户可控，此处二次校验下，确保写文件 dir 不越界。
            Logger2.error("DownloadPlugin", "downloadApp illegal scheme, escape webApp dir: ", scheme);
            call.reject("非法scheme", "1");
            return;
        }

        // 检测是否已经下载了此app，本地文件是否存在
        if (fileExists(getAppApkPath(getActivity(), scheme))) {
            call.reject("APP已存在", "2");
            return;
        }


        // The target file is "<webApp dir>/<scheme>.apk", the same file isSchemeInsideDir just
        // validated.
        FileDownloadObject file = buildDownloadObject(dirFile, url, scheme);
        startAppDownload(file, scheme, autoInstall, call);


    }


    private void startAppDownload(FileDownloadObject file, final String scheme, final boolean autoInstall, final PluginCall call) {
        // Queued with addFileDownloadTask, unlike the immediate variant used for videos and web
        // files.
        FileDownloadAgent.addFileDownloadTask(getActivity(), file, new FileDownloadCallback() {
            @Override
            public void onStart(FileDownloadObject fileDownloadObject) {
                Logger2.debug("DownloadPlugin", fileDownloadObject.getFileName(), ">>进度:", fileDownloadObject.getDownloadPercent(), "%",
                        "  速度：", StringUtils.formatByteSize(fileDownloadObject.speed), "/s");
            }

            @Override
            public void onDownloading(FileDownloadObject fileDownloadObject) {
                // Each progress tick resolves with the percent and the scheme, so a page running
                // several downloads can tell them apart.
                JSObject obj = new JSObject();
                obj.put("percent", fileDownloadObject.getDownloadPercent());
                obj.put("scheme", scheme);
                call.resolve(obj);
                Logger2.debug("DownloadPlugin", fileDownloadObject.getFileName(), ">>进度:", fileDownloadObject.getDownloadPercent(), "%",
                        "  速度：", StringUtils.formatByteSize(fileDownloadObject.speed), "/s");
            }

            @Override
            public void onComplete(FileDownloadObject fileDownloadObject) {
                JSObject obj = new JSObject();
                obj.put("percent", fileDownloadObject.getDownloadPercent());
                obj.put("scheme", scheme);
                call.resolve(obj);
                // The download path is stored under the scheme key in the "downloadqipaiapppath"
                // prefs file; installApk and downloadApp's existence check both read it from
                // there.
                SharedPrefs.putFileString(getActivity(), scheme, fileDownloadObject.getDownloadPath(), "downloadqipaiapppath");
                Logger2.debug("DownloadPlugin", fileDownloadObject.getFileName(), ">>进度:", fileDownloadObject.getDownloadPercent(), "%",
                        "  速度：", StringUtils.formatByteSize(fileDownloadObject.speed), "/s");
                // installApk looks the path up from prefs, so it is called only after the put
                // above.
                if (autoInstall) {
                    installApk(getActivity(), scheme);
                }
            }

            @Override
            public void onAbort(FileDownloadObject fileDownloadObject) {
                // Abort and error both reject with the downloader's code and the scheme; only
                // abort adds "abort": true.
                JSObject obj = new JSObject();
                obj.put("code", fileDownloadObject.errorCode);
                obj.put("abort", true);
                obj.put("scheme", scheme);
                call.reject(obj);
            }

            @Override
            public void onError(FileDownloadObject fileDownloadObject) {
                JSObject obj = new JSObject();
                obj.put("code", fileDownloadObject.errorCode);
                obj.put("scheme", scheme);
                call.reject(obj);
            }
        });
    }

    // Returns "webApp" under the storage dir that StorageUtil gives for "app/download", creating
    // it if needed; the directory may still not exist if mkdirs fails.
    private File getWebAppDir(Activity activity) {
        File preDir = StorageUtil.getStorageDir(activity.getApplicationContext(),
                "app/download");
        File dirFile = new File(preDir, "webApp");
        if (!dirFile.exists()) {
            if (dirFile.mkdirs()) {
                Logger2.info("DownloadPlugin", "webApp path = ", dirFile.getAbsolutePath());
            }
        }
        return dirFile;
    }

    // Allows a scheme only when "<scheme>.apk", after canonical resolution, lies directly in the
    // canonical dir: "game" passes, "../game" resolves to the parent and fails, "a/game" resolves
    // to webApp/a and fails.
    private boolean isSchemeInsideDir(File dirFile, String scheme) {
        boolean safeJobAppendDir = false;
        if (dirFile != null && !TextUtils.isEmpty(scheme)) {
            try {
                // 排除 ../ 相对路径越权修改文件 dir
                File dir = dirFile.getCanonicalFile();
                File targetFile = new File(dirFile, scheme + ".apk");
                File targetDir = targetFile.getCanonicalFile().getParentFile();
                if (targetDir != null && targetDir.equals(dir)) {
                    safeJobAppendDir = true;
                }
            } catch (IOException e) {
                // An empty scheme, a null dir, or a failure to resolve the path all return false.
                Logger2.error("DownloadPlugin", "canonicalize webApp target fail: ", e);
            }
        }
        return safeJobAppendDir;
    }

    // Unlike isSchemeInsideDir, this allows nested subfolders; the trailing separator keeps a
    // sibling such as "/x/Web2/f" from matching the dir "/x/Web".
    private boolean isFileInsideDir(File dirFile, File targetFile) {
        try {
            String dir = dirFile.getCanonicalPath();
            String target = targetFile.getCanonicalPath();
            return target.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
        } catch (IOException e) {
            Logger2.error("DownloadPlugin", "canonicalize web download target fail: ", e);
            return false;
        }
    }

    private boolean fileExists(String path) {
        // A null or empty path counts as absent, which covers the "" default from getAppApkPath.
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    /**
     * 异步方式调用系统安装器
     */
    private void installApk(final Activity hostActivity, final String packageName) {
        // Runs on a JobScheduler2 worker; the APK path is read from prefs at run time and wrapped
        // in a FileProvider URI.
        JobScheduler2.postRunnable(new Runnable() {
            @Override
            public void run() {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setDataAndType(FileUtils.getFileProviderUriFormPathName(hostActivity, getAppApkPath(hostActivity,
                        packageName)), "application/vnd.android.package-archive");
                // The grant flags let the installer open the content URI.
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                hostActivity.startActivity(mIntent);
            }
        }, "invokeSystemInstallerAsync"
        );
    }

    // Here packageName is the scheme used as the prefs key when the download finished; it returns
    // "" when no path was recorded.
    private String getAppApkPath(Context context, String packageName) {
        return SharedPrefs.getFileString(context.getApplicationContext(), packageName, "", "downloadqipaiapppath");
    }

    // An empty or missing scheme is passed through as is; the result is whatever isPluginInstalled
    // returns.
    @PluginMethod
    public void checkPluginStatus(PluginCall call) {
        JSONObject callData = call.getData();
        String scheme = callData.optString("scheme");
        boolean installstatus = isPluginInstalled(scheme);
        JSObject data = new JSObject();
        data.put("plugininstallstatus", installstatus);
        call.resolve(data);
    }

    /**
     * 检测插件是否已安装
     */
    private boolean isPluginInstalled(String packageName) {
        boolean pluginIsInstalled = false;
        PluginCenterExBean centerBean = PluginCenterExBean.obtain(100);
        centerBean.packageName = packageName;
        // Any reply that is not a Boolean, including null, counts as not installed.
        Object obj = ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(centerBean);
        if (obj instanceof Boolean) {
            pluginIsInstalled = ((Boolean) obj).booleanValue();
        }
        return pluginIsInstalled;
    }


    @PluginMethod
    public void downloadPlugin(PluginCall call) {
        JSONObject callData = call.getData();
        String scheme = callData.optString("scheme");

        if (TextUtils.isEmpty(scheme)) {
            call.reject("scheme为空", "1");
            return;
        }

        // 判断是否已安装
        boolean mplugininstalled = isPluginInstalled(scheme);
        if (mplugininstalled) {
            call.reject("Plugin已安装", "7");
            return;
        }

        downloadPluginByCenter(scheme, call);

    }

    // The observer is sent first and the install request second, so the observer is already
    // registered when state changes begin to arrive.
    private void downloadPluginByCenter(String packageName, PluginCall call) {
        ICommunication pluginCenterModule = ModuleManager.getInstance().getPluginCenterModule();

        PluginCenterExBean centerObserver = PluginCenterExBean.obtain(117);
        PluginInstallObserver observer = new PluginInstallObserver(packageName, call);
        centerObserver.observer = observer;
        pluginCenterModule.sendDataToModule(centerObserver);

        PluginCenterExBean centerInstall = PluginCenterExBean.obtain(104);
        centerInstall.packageName = packageName;
        // The request carries the package name and the label "manually download" in sValue1.
        centerInstall.sValue1 = "manually download";
        pluginCenterModule.sendDataToModule(centerInstall);
    }

    // Resolves the call once, with downloadplugin true, when an instance reports InstalledState,
    // then sends itself back to the module so it stops observing.
    private static class PluginInstallObserver implements PluginStateObserver {

        private final String packageName;
        private PluginCall call;

        private PluginInstallObserver(String packageName, PluginCall call) {
            this.packageName = packageName;
            this.call = call;
        }

        @Override
        public void onPluginStateChanged(OnLineInstance ol) {
            // Null instances and states other than InstalledState are ignored, so progress or
            // failure states never settle the call.
            if (ol != null) {
                if ((ol.mPluginState instanceof InstalledState)) {
                    if (call != null) {
                        JSObject data = new JSObject();
                        data.put("downloadplugin", true);
                        call.resolve(data);
                        // Clearing call makes any further installed notification skip the resolve.
                        call = null;
                    }

                    // 监听事件拿到即关闭
                    // 释放队列正在观察的监听器
                    ICommunication moduleComm = ModuleManager.getInstance().getPluginCenterModule();
                    PluginCenterExBean beanObj = PluginCenterExBean.obtain(118);
                    beanObj.observer = this;
                    moduleComm.sendDataToModule(beanObj);

                }
            }
        }
    }


    @PluginMethod()
    public void downloadFile(PluginCall call) {
        openDirectoryPicker(true);
        pendingCall = call;
    }

    private void openDirectoryPicker(boolean check) {
        // The popup and the permission request happen only below API 29, when check is true and
        // the write permission is missing; from API 29 on, the folder tree is opened with no
        // permission step.
        if (Build.VERSION.SDK_INT < 29 && check && ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 有权限才能打开目录授权
            final Activity activity = getActivity();
            final View decorView = activity.getWindow().getDecorView();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The popup is anchored on the decor view and kept in permissionDialog so the
                    // permission result can dismiss it.
                    permissionDialog = TipPopup.showTipPopup(decorView, PermissionNotificationManager.
                                    getInstance().getPermissionNotificationTitle(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            PermissionNotificationManager.getInstance().getPermissionNotificationMessage(activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE));
                }
            });
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10011);
            // Returns without opening the picker; handleRequestPermissionsResult reopens it with
            // check set to false once the permission is granted.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        Intent finalIntent = Intent.createChooser(intent, "选择文件夹");
        // The tree URI chosen here comes back in handleOnActivityResult under request code 200006.
        getActivity().startActivityForResult(finalIntent, 200006);
    }

    // Downloads into the app's external "Download/Web" dir, then copies the finished file into the
    // DocumentFile the user picked.
    private void downloadWebFile(String url, String fileName, DocumentFile target) {
        File dir = StorageUtil.getExternalDir(getContext(),"Download/Web");
        String path = dir.getAbsolutePath();
        String filePath = path + File.separator + fileName;
        // fileName comes from the page or from the URL and may hold "../" or separators; a path
        // resolving outside the dir rejects the parked call with code "0".
        if (!isFileInsideDir(dir, new File(filePath))) {
            Logger2.error("DownloadPlugin", "downloadWebFile illegal fileName, escape web dir: ", fileName);
            if (pendingCall != null) {
                pendingCall.reject("非法文件名", "0");
                pendingCall = null;
            }
            return;
        }
        FileDownloadObject file = new FileDownloadObject.Builder().type(14).downloadTag("webview_download").allowedInMobile(true)
                .supportJumpQueue(true).url(url).filePath(filePath).needVerify(false).build();
        // The call is captured now, so callbacks keep reporting to it even if pendingCall is
        // replaced by a later request.
        final PluginCall downloadCall = pendingCall;
        FileDownloadAgent.addFileDownloadTaskImmediately(getContext(), file, new FileDownloadCallback() {
            @Override
            public void onStart(FileDownloadObject fileDownloadObject) {

            }

            @Override
            public void onDownloading(FileDownloadObject fileDownloadObject) {
                if (downloadCall != null) {
                    JSObject obj = new JSObject();
                    obj.put("state", 2);
                    obj.put("downloadPercent", fileDownloadObject.getDownloadPercent());
                    downloadCall.resolve(obj);
                }
            }

            @Override
            public void onComplete(FileDownloadObject fileDownloadObject) {
                // The copy to the picked folder runs before state 1 is resolved; the downloaded
                // file in Download/Web is not deleted here.
                FileUtils2.copyFileToUri(getContext(), new File(filePath), target);
                if (downloadCall != null) {
                    JSObject obj = new JSObject();
                    obj.put("state", 1);
                    obj.put("downloadPercent", 100);
                    downloadCall.resolve(obj);
                }
            }

            @Override
            public void onAbort(FileDownloadObject fileDownloadObject) {
                if (downloadCall != null) {
                    downloadCall.reject("下载中止", "2");
                }
            }

            @Override
            public void onError(FileDownloadObject fileDownloadObject) {
                if (downloadCall != null) {
                    downloadCall.reject(fileDownloadObject.getErrorInfo(), fileDownloadObject.getErrorCode());
                }
            }
        });




    }

    private FileDownloadObject buildDownloadObject(File dirFile, String url, String scheme) {
        // The download object gets the url, the scheme and "<dir>/<scheme>.apk"; the config below
        // replaces its default.
        FileDownloadObject file = new FileDownloadObject(url, scheme, buildApkPath(dirFile, scheme));
        FileDownloadObject.DownloadConfig config = new FileDownloadObject.DownloadConfig();
        config.needVerify = false;
        config.type = 15;
        config.allowedInMobile = true;
        config.supportJumpQueue = true;
        config.priority = 10;
        config.setNeedStartCallback(false);
        file.mDownloadConfig = config;
        return file;
    }

    // Plain string joining with "/": a dir ".../webApp" and "game" give ".../webApp/game.apk".
    private String buildApkPath(File dirFile, String packageName) {
        return dirFile + "/" + packageName + ".apk";
    }


}
