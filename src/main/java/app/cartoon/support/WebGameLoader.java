/*
 * Turns a web game URL into a local file: URL and delivers it to a listener on the main thread,
 * downloading and unpacking the game zip when needed. loadGame stores the listener and looks the
 * game up in the saved web game map by the URL up to its last '/'. It then either opens the
 * unpacked game or fetches the zip in a background job. Missing info, a failed download, a
 * checksum mismatch or an unzip error schedules loadGame again after five seconds on the main
 * looper. These retries continue while a listener is set, so clearListener stops them.
 */
package app.cartoon.support;

import android.os.Handler;
import android.os.Looper;

import com.velreren.video.child.download.bean.DownloadGameZipBean;
import com.velreren.video.child.httpmanager.MainThreadExecutor;

import org.velreren.basecore.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.velreren.basecore.jobquequ.JobScheduler2;

import app.mode.PrefsStore;
import app.util6.FileDownloader2;
import app.util6.StorageUtils2;
import app.util6.TextHelper;
import app.globals.AppContext;
import security.DigestUtil;
import logging.LogHolder;

public class WebGameLoader {
    /**
     * Read on the main thread by the posted callbacks; once it is null, pending notifications and
     * retries do nothing.
     */
    private GameReadyListener listener;
    private static final String TAG = "b";
    private String url;

    public WebGameLoader(String url) {
        this.url = url;
    }

    /**
     * Runs in a background job. downloadDir is the zip file path cache/web_game_zip/<md5>, the
     * same name the downloader is given.
     */
    private void prepareGameZip(HashMap<String, DownloadGameZipBean.Zips> gameZipData,
                                String url, StringBuffer sb) {
        LogHolder.debug(TAG, "downloadGameZipFile");
        DownloadGameZipBean.Zips mz = gameZipData.get(url);
        if (mz != null) {
            //有信息，启动下载
            String path = mz.getMd5();
            String downloadDir = AppContext.getContext().getCacheDir().getAbsolutePath() + "/web_game_zip/" + path;
            File downloadDirFile=new File(downloadDir);
            // 下载后得到的文件(tmp)
            int status = FileDownloader2.download(mz.getZipUrl(),
                    AppContext.getContext().getCacheDir().getAbsolutePath() + "/web_game_zip",
                    path, 1);
            // 下载成功
            if (status >= 0) {
                // Unpacks only when the zip exists and its md5 matches the saved entry; otherwise
                // a retry is scheduled.
                if (downloadDirFile.exists()&&DigestUtil.fileMd5(downloadDirFile).equals(mz.getMd5())) {
                    unzipAndLoadGame(downloadDir,
                            sb);
                } else {
                    // 检查失败
                    scheduleReload();
                }
            } else {
                // 下载失败
                scheduleReload();
            }
        } else {
            // 没有本地信息
            scheduleReload();
        }
    }

    /**
     * Checks for the game's entry file inside local_game/<md5>, named by the part of the game URL
     * from its last '/'. For example, ".../abc/index.html" gives local_game/<md5>/index.html.
     */
    private void loadLocalGame(final String url,
                               final HashMap<String, DownloadGameZipBean.Zips> gameZipData) {
        LogHolder.debug(TAG, "load local game " + url);
        DownloadGameZipBean.Zips mz = gameZipData.get(url);
        if (mz != null) {
            final StringBuffer sb = new StringBuffer(
                    AppContext.getContext().getCacheDir().getAbsolutePath() + "/");
            sb.append("local_game");
            sb.append("/");
            sb.append(mz.getMd5());
            // A copy is used for the existence check, so sb still holds only the folder path when
            // it is passed to prepareGameZip.
            final StringBuffer sb2 = new StringBuffer(sb).append(mz.getGameUrl()
                    .substring(mz.getGameUrl().lastIndexOf('/')));
            File f = new File(sb2.toString());
            if (!f.exists()) {
                // 本地没有解压好的游戏，后台下载
                JobScheduler2.execute(new Runnable() {
                    public void run() {
                        prepareGameZip(gameZipData, url, sb);
                    }
                });
            } else {
                // The ?t= timestamp gives each load a different URL.
                notifyGameReady("file:"
                        + sb.append(mz.getGameUrl().substring(mz.getGameUrl().lastIndexOf('/')))
                                .append("?t=").append(System.currentTimeMillis()));
            }
        } else {
            // 没有本地信息
            scheduleReload();
        }
    }

    private void notifyGameReady(final String url) {
        LogHolder.debug(TAG, "notifyGameDataReady");
        // The listener is checked inside the posted task, so a listener cleared before the task
        // runs receives nothing.
        MainThreadExecutor.getInstance().post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGameReady(url);
            }
        });
    }

    private void scheduleReload() {
        LogHolder.debug(TAG, "reload web game " + url);
        // A new Handler is created on each call, so each failure queues its own retry.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) loadGame(listener);
            }
        }, 5000);
    }

    /**
     * The entry file name comes from this loader's own url after its last '/', not from the saved
     * game URL that loadLocalGame uses.
     */
    private void unzipAndLoadGame(String downloadDir, final StringBuffer sb) {
        // 开始解压
        LogHolder.debug(TAG, "unZipGameFileAndLoadLocalGame");
        String webGameDir = sb + UUID.randomUUID().toString();
        final File webGameDirFile = new File(webGameDir);
        if (webGameDirFile.exists()) {
            FileUtils.delete(webGameDirFile);
        }
        try {
            // 解压
            StorageUtils2.unzipFile(downloadDir, webGameDir + "/");
            if (webGameDirFile.exists()) {
                webGameDirFile.renameTo(new File(sb.toString()));
            }
            // 删除zip
            FileUtils.delete(new File(downloadDir));
            // Appended only after the rename, because the rename needs sb to still hold the bare
            // folder path.
            sb.append("/");
            sb.append(url.substring(url.lastIndexOf('/') + 1));
            sb.append("?t=");
            sb.append(System.currentTimeMillis());
            notifyGameReady("file:" + sb.toString());
        } catch (Exception e) {
            scheduleReload();
            e.printStackTrace();
        }
    }

    public void loadGame(GameReadyListener listener) {
        this.listener = listener;
        // When TextHelper.isNullString reports the url, or it has no '/', the listener is stored
        // but nothing loads and no retry is scheduled.
        if (TextHelper.isNullString(url)||!url.contains("/")) return;
        // The map key is the URL without its file name, matching the keys WebGameHelper saves.
        final String datatype = url.substring(0, url.lastIndexOf('/'));
        HashMap<String, DownloadGameZipBean.Zips> gameZipsData = PrefsStore.getMap(
                AppContext.getContext(), "KEY_LOCAL_WEB_GAME_INFO",
                DownloadGameZipBean.Zips.class);
        if (gameZipsData != null && gameZipsData.containsKey(datatype)) {
            loadLocalGame(datatype, gameZipsData);
        } else {
            scheduleReload();
        }
    }

    /**
     * Also stops the retry loop, since scheduled reloads run only while a listener is set.
     */
    public void clearListener() {
        listener = null;
    }

    public interface GameReadyListener {
        void onGameReady(String url);
    }
}
