/*
 * Loads an interactive script for a uniqueId in stages. requestInteractInfo calls interact_info,
 * parseInteractInfo extracts the zip URL and server-side state, startDownload launches a
 * DownloadTask thread, and the result returns on the main thread through ReadyNotifier or
 * notifyFailed. One AtomicInteger stamps each request: cancel and each new request bump it, and
 * each stage compares its stamp with the counter, so only the newest request reaches the Listener.
 * The static helpers name the local zip, clear the target folder and extract the archive for
 * DownloadTask.
 */
package org.teldetix.video.cartoon.interact;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lanmetra.RequestParams;
import logging.Logger2;
import org.json.JSONObject;
import app.condition.ViewUtils2;

/**
 * 平板版（padv2）互动剧本仓库：
 * <ul>
 *   <li>请求 {@code interact_info} 接口拿到剧本 zip 地址；
 *   <li>在独立线程中下载到 {@code <files>/player/interact/} 后解压，并解析作品 JSON；
 *   <li>通过回调在主线程返回解析结果或失败消息；
 *   <li>每次调用分配一个请求序号，仅允许最新请求回调。
 * </ul>
 */
public class InteractScriptRepository {
    /**
     * 业务侧监听器：主线程回调。
     */
    public interface Listener {
        /**
         * 仅在请求未被取消且 ZIP 下载、解压、解析均成功后回调。
         *
         * @param interactScript 解析后的互动剧本视图，绝不为空
         */
        void onLoaded(InteractScript interactScript);

        /**
         * 请求或解析失败时的统一回调。
         */
        void onFailed();
    }

    /**
     * Taken from getApplicationContext and used only for getFilesDir in startDownload.
     */
    private final Context appContext;
    /**
     * Bound to the main looper. Listener calls are posted here, DownloadTask posts ReadyNotifier
     * here, and cancel removes pending ones here.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest issued request id. An id stays current only until the next request or
     * cancel bumps this value.
     */
    private final AtomicInteger requestCounter = new AtomicInteger();

    public InteractScriptRepository(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 取消所有进行中的请求，并丢弃所有待主线程回调的消息。
     */
    public void cancel() {
        // Bumping the counter makes every id handed out so far stale, so worker threads still
        // running stop at their next check.
        requestCounter.incrementAndGet();
        // Removes only Runnables posted through this handler, such as pending onLoaded or onFailed
        // calls, not other work on the main looper.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 发起互动剧本查询。
     */
    public void requestInteractInfo(final String uniqueId, final Listener listener) {
        // An empty uniqueId or a null listener returns silently, without onFailed and without
        // bumping the counter, so a request already in flight stays current.
        if (TextUtils.isEmpty(uniqueId) || listener == null) {
            return;
        }
        // Taken before sending, so from this moment this request supersedes every earlier one.
        final int requestId = requestCounter.incrementAndGet();
        StringBuffer url = new StringBuffer(ViewUtils2.getBaseUrl());
        url.append("lazy_cat/1.0/interact_info");
        url.append("?");
        ViewUtils2.appendPlatformParams(url);
        url.append("&uniqueId=").append(uniqueId);
        // The protocol version is a fixed constant sent with every query.
        url.append("&protocolVersion=").append("1.265");
        RequestParams params = new RequestParams<>();
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(0, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statuscode, String data) {
                // Stale responses are dropped here before parsing; for failures the check happens
                // later, inside notifyFailed.
                if (!isRequestCurrent(requestId)) {
                    return;
                }
                parseInteractInfo(requestId, uniqueId, data, listener);
            }

            @Override
            public void onFail(int statuscode, Object error) {
                notifyFailed(requestId, listener);
            }
        });
    }

    boolean isRequestCurrent(final int requestId) {
        return requestCounter.get() == requestId;
    }

    /**
     * 解包 {@code interact_info}，拿到 zip 地址后交给下载线程。
     */
    private void parseInteractInfo(final int requestId, final String uniqueId, final String json, final Listener listener) {
        if (TextUtils.isEmpty(json)) {
            notifyFailed(requestId, listener);
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            // A missing interactInfo or operationVideoInfo object ends the request through
            // notifyFailed.
            JSONObject interactInfo = root.optJSONObject("interactInfo");
            if (interactInfo == null) {
                notifyFailed(requestId, listener);
                return;
            }
            JSONObject operationVideoInfo = interactInfo.optJSONObject("operationVideoInfo");
            if (operationVideoInfo == null) {
                notifyFailed(requestId, listener);
                return;
            }
            // interactionScriptUrl is preferred; scriptUrl is used only when the first is empty or
            // absent.
            String scriptUrl = firstNonEmpty(operationVideoInfo.optString("interactionScriptUrl"), operationVideoInfo.optString("scriptUrl"));
            if (TextUtils.isEmpty(scriptUrl)) {
                notifyFailed(requestId, listener);
                return;
            }
            // The rewritten URL is the one downloaded and the one the local zip name comes from,
            // so the rewrite also changes the cache file name.
            String rewrittenUrl = rewriteScriptUrl(scriptUrl);
            if (!TextUtils.equals(scriptUrl, rewrittenUrl)) {
                scriptUrl = rewrittenUrl;
            }
            // The last point, unlock texts, achievement ranks and video items gathered here travel
            // through the worker thread, and DownloadTask merges them into the parsed script.
            InteractScript.Checkpoint checkpoint = InteractJsonParser.parsePathData(root.optJSONObject("last_point"));
            List<String> interactTags = new ArrayList<String>();
            InteractJsonParser.collectUnlocks(root, interactTags, "interact_info");
            Map<String, InteractScript.Variable> variableDefs = new LinkedHashMap<String, InteractScript.Variable>();
            InteractJsonParser.parseAchieveRanks(InteractJsonParser.getAchieveRankMap(root), variableDefs);
            List<InteractScript.Tip> tips = new ArrayList<InteractScript.Tip>();
            InteractJsonParser.parseVideoItems(InteractJsonParser.getAchieveTabs(root), tips);
            startDownload(requestId, uniqueId, scriptUrl, checkpoint, interactTags, variableDefs, tips, listener);
        } catch (Exception e) {
            Logger2.log("PadV2Interact", "parse interact_info error " + e);
            notifyFailed(requestId, listener);
        }
    }

    /**
     * 主线程投递一次失败回调；若请求已被取消则静默丢弃。
     */
    void notifyFailed(final int requestId, final Listener listener) {
        // The current check runs when the Runnable executes on the main thread, not when it is
        // posted, so a cancel in between still suppresses onFailed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isRequestCurrent(requestId)) {
                    return;
                }
                listener.onFailed();
            }
        });
    }

    /**
     * 给 scriptUrl 做路径级替换：把 <code>phone-</code> / <code>pad-</code> 替换为 <code>Qibabu-</code>；
     * 路径含文件名时只替换文件名部分，查询参数保持不变。
     */
    private static String rewriteScriptUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int queryIndex = url.indexOf('?');
        String pathPart;
        String queryPart;
        if (queryIndex >= 0) {
            pathPart = url.substring(0, queryIndex);
            queryPart = url.substring(queryIndex);
        } else {
            pathPart = url;
            queryPart = "";
        }
        int slash = pathPart.lastIndexOf('/');
        // With no slash, or a slash as the last character, there is no file name to isolate, so
        // the replacement runs over the whole path, host included.
        if (slash < 0 || slash >= pathPart.length() - 1) {
            return pathPart.replace("phone-", "Qibabu-").replace("pad-", "Qibabu-") + queryPart;
        }
        String dir = pathPart.substring(0, slash + 1);
        String file = pathPart.substring(slash + 1);
        // phone- is replaced before pad-, and every occurrence in the file name is replaced, not
        // only a leading one.
        String rewritten = file.replace("phone-", "Qibabu-").replace("pad-", "Qibabu-");
        return dir + rewritten + queryPart;
    }

    private void startDownload(final int requestId,
                               final String uniqueId,
                               final String scriptUrl,
                               final InteractScript.Checkpoint checkpoint,
                               final List<String> interactTags,
                               final Map<String, InteractScript.Variable> variableDefs,
                               final List<InteractScript.Tip> tips,
                               final Listener listener) {
        // Zips and their extracted folders sit side by side under files/player/interact.
        File rootDir = new File(appContext.getFilesDir(), "player/interact");
        if (!rootDir.exists() && !rootDir.mkdirs()) {
            notifyFailed(requestId, listener);
            return;
        }
        // The zip and its folder share one name: story gives story.zip and the folder story.
        String folderName = getZipName(scriptUrl, uniqueId);
        final File zipFile = new File(rootDir, folderName + ".zip");
        final File unzipDir = new File(rootDir, folderName);
        // Each call starts its own thread. A superseded thread is not interrupted and runs until
        // its next isRequestCurrent check.
        new Thread(new DownloadTask(this, requestId, zipFile, scriptUrl, rootDir, listener, unzipDir, checkpoint, interactTags, variableDefs, tips), "interact-zip").start();
    }

    /**
     * 取 URL 中的文件名（去掉查询参数与 .zip 后缀）作为本地名称；取不到时退回 uniqueId。
     */
    private static String getZipName(final String scriptUrl, final String uniqueId) {
        if (!TextUtils.isEmpty(scriptUrl)) {
            String path = scriptUrl;
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            int slash = path.lastIndexOf('/');
            if (slash >= 0) {
                path = path.substring(slash + 1);
            }
            if (!TextUtils.isEmpty(path)) {
                // Only the exact suffixes .zip and .ZIP are stripped; a name such as a.Zip keeps
                // its suffix.
                if (path.endsWith(".zip") || path.endsWith(".ZIP")) {
                    path = path.substring(0, path.length() - 4);
                }
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        }
        // An empty result, as for a URL ending in / or a file named just .zip, falls back to
        // uniqueId, and to interact_script when uniqueId is empty too.
        return TextUtils.isEmpty(uniqueId) ? "interact_script" : uniqueId;
    }

    private static String firstNonEmpty(final String primary, final String fallback) {
        // TextUtils.isEmpty treats null and the empty string alike, so the "" that optString
        // returns for a missing key falls through to the fallback.
        return !TextUtils.isEmpty(primary) ? primary : fallback;
    }

    /**
     * 递归删除路径下所有文件；用于确保解压目录状态干净。
     */
    static void deleteFileTree(final File f) {
        if (f == null || !f.exists()) {
            return;
        }
        // Works depth-first: children are removed before their directory, because File.delete does
        // not remove a non-empty directory.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // listFiles returns null on an I/O error; the children are then skipped.
            if (files != null) {
                for (File child : files) {
                    deleteFileTree(child);
                }
            }
        }
        // The result of delete is ignored, so anything left behind raises no error here.
        f.delete();
    }

    /**
     * 解压剧本 zip，跳过 macOS 打包残留（例如 {@code __MACOSX/._xxx.json} 或 {@code ._xxx.mp4}）
     * 以及落在目标目录之外的条目。
     */
    static void unzipEntries(File srcZip, File targetDir) throws Exception {
        // DownloadTask.run catches what this method throws and reports it as a failed load.
        if (srcZip == null || !srcZip.isFile() || targetDir == null) {
            throw new IllegalArgumentException("script zip missing");
        }
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IllegalStateException("mkdir script unzip dir fail");
        }
        ZipFile zipFile = null;
        FileOutputStream os = null;
        InputStream is = null;
        try {
            zipFile = new ZipFile(srcZip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // Canonical paths resolve relative segments and links, so the containment test below
            // compares real locations.
            String targetCannon = targetDir.getCanonicalPath();
            // One 16 KiB buffer (16 << 10 = 16384 bytes) is reused for every entry.
            byte[] buffer = new byte[16 << 10];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Filtered names are skipped silently and are not reported as errors.
                if (isIgnoredEntry(name)) {
                    continue;
                }
                File outFile = new File(targetDir, name);
                String outCannon = outFile.getCanonicalPath();
                // An entry is kept only if it resolves to targetDir itself or somewhere below it.
                // Adding File.separator stops a sibling such as /x/story2 from passing as a child
                // of /x/story.
                if (!outCannon.equals(targetCannon) && !outCannon.startsWith(targetCannon + File.separator)) {
                    // 防路径穿越攻击
                    continue;
                }
                // A directory entry only creates its folder; nothing is written.
                if (entry.isDirectory()) {
                    if (!outFile.exists() && !outFile.mkdirs()) {
                        throw new IllegalStateException("mkdir zip entry fail " + name);
                    }
                    continue;
                }
                // Parents are created here too, because a file entry may come before its directory
                // entry or without one.
                File parent = outFile.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IllegalStateException("mkdir zip parent fail " + name);
                }
                try {
                    is = zipFile.getInputStream(entry);
                    os = new FileOutputStream(outFile);
                    int count;
                    // read returns -1 at the end of the entry, which ends the loop.
                    while ((count = is.read(buffer)) > 0) {
                        os.write(buffer, 0, count);
                    }
                    os.flush();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception ignore) {
                        }
                        // Resetting to null lets the outer variables be reused for the next entry
                        // without closing a stream twice.
                        os = null;
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignore) {
                        }
                        is = null;
                    }
                }
            }
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * 过滤空条目、含 {@code ..} 的条目，以及 macOS 打包残留：{@code __MACOSX/} 目录和 {@code ._xxx} 文件。
     */
    private static boolean isIgnoredEntry(final String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        // Rejects .. anywhere in the name, which also drops names such as a..b.json.
        if (name.contains("..")) {
            return true;
        }
        // Matches the folder both at the archive root and nested inside another folder.
        if (name.startsWith("__MACOSX") || name.contains("/__MACOSX/")) {
            return true;
        }
        int slash = name.lastIndexOf('/');
        String base = slash >= 0 ? name.substring(slash + 1) : name;
        // For example, assets/._clip.mp4 has the base ._clip.mp4 and is ignored, while
        // assets/clip.mp4 is kept.
        return base.startsWith("._");
    }
}
