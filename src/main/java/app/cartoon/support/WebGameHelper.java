/*
 * Syncs the locally unpacked web games with a server list held in a JSON object. parseGameZipInfo
 * deletes the zip download folder and then, in a background job, parses the list with Gson and
 * loads the previously saved map. For each game it records an entry keyed by the game URL up to
 * its last '/'. It then downloads and unpacks that game, unless the game's folder already exists
 * or the device is off Wi-Fi and the entry does not allow mobile download. Each game lives in
 * cache/local_game/<md5>; its zip is fetched to cache/web_game_zip/<md5> and checked against that
 * md5 before unpacking.
 */
package app.cartoon.support;

import com.google.gson.Gson;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.download.bean.DownloadGameZipBean;

import org.velreren.basecore.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;

import app.mode.PrefsStore;
import app.util6.FileDownloader2;
import app.util6.NetworkUtils2;
import app.util6.StorageUtils2;
import app.globals.AppContext;
import security.DigestUtil;
import logging.LogHolder;

public class WebGameHelper {

    /**
     * A null map, meaning nothing was saved yet, means nothing to delete. The folder path uses the
     * old entry's md5, so when a game's md5 changes, its old folder is removed and the new version
     * uses a different folder.
     */
    private static void deleteMarkedGames(HashMap<String, DownloadGameZipBean.Zips> localZips) {
        if (localZips == null) {
            return;
        }
        for (DownloadGameZipBean.Zips zips : localZips.values()) {
            if (zips.isShouldDelete()) {
                //标记删除的 游戏
                File dirFile = new File(AppContext.getContext().getCacheDir() + "/local_game/" + zips.getMd5());
                FileUtils.delete(dirFile);
            }
        }
    }

    /**
     * Runs on the caller's thread, which is the background job. An existing local_game/<md5>
     * folder counts as already installed, and its contents are not checked.
     */
    private static void downloadGameZip(DownloadGameZipBean.Zips zips) {
        final String md5 = zips.getMd5();
        final String downloadFile = AppContext.getContext().getCacheDir().getAbsolutePath() + "/web_game_zip/" + md5;
        final StringBuffer fileDirSb = new StringBuffer(
                AppContext.getContext().getCacheDir().getAbsolutePath() + "/");
        fileDirSb.append("local_game");
        fileDirSb.append("/");
        fileDirSb.append(zips.getMd5());
        File downloadDirFile = new File(fileDirSb.toString());
        LogHolder.debug("WebGameHelper", "start downloadGameZips：" + fileDirSb);
        if (downloadDirFile.exists()) {
            LogHolder.debug("WebGameHelper", "file " + fileDirSb + " exists");
        } else {
            // 下载后得到的文件(tmp)
            int status = FileDownloader2.download(zips.getZipUrl(),
                    AppContext.getContext().getCacheDir().getAbsolutePath() + "/web_game_zip",
                    md5, 1);
            // 下载成功
            if (status >= 0) {
                // A non-negative status counts as a successful download, but the file must still
                // exist and match the expected md5. Otherwise it is deleted, so a later sync
                // downloads it again.
                File zipFile = new File(downloadFile);
                // A null md5 fails this check instead of throwing.
                if (zipFile.exists() && md5 != null && md5.equals(DigestUtil.fileMd5(zipFile))) {
                    unzipGame(downloadFile, fileDirSb);
                } else {
                    // 检查失败
                    LogHolder.debug("WebGameHelper", "Check md5 of " + downloadFile + " failed");
                    FileUtils.delete(zipFile);
                }
            } else {
                // A failed download is only logged; the game is not retried until the next sync.
                LogHolder.debug("WebGameHelper", "Download" + downloadFile + "failed");
            }
        }
    }

    /**
     * The zip folder is deleted on the calling thread before the job starts. Inside the job, any
     * exception aborts the rest of the sync and leaves the saved map unchanged, for example a null
     * list, or a game URL with no '/', where substring(0, -1) throws.
     */
    protected static void parseGameZipInfo(final JSONObject data) {
        LogHolder.debug("WebGameHelper", "start parseGameZipInfo");
        File webGameDir = new File(AppContext.getContext().getCacheDir() + "/web_game_zip");
        FileUtils.delete(webGameDir);
        JobScheduler2.execute(new Runnable() {
            public void run() {
                HashMap<String, DownloadGameZipBean.Zips> map = new HashMap<String, DownloadGameZipBean.Zips>();
                try {
                    Gson gson = new Gson();
                    List<DownloadGameZipBean.Zips> games = gson
                            .fromJson(data.toString(),
                                    DownloadGameZipBean.class)
                            .getZips();
                    HashMap<String, DownloadGameZipBean.Zips> localGameData = PrefsStore.getMap(
                            AppContext.getContext(), "KEY_LOCAL_WEB_GAME_INFO",
                            DownloadGameZipBean.Zips.class);
                    for (DownloadGameZipBean.Zips zips : games) {
                        // The key is the game URL without its file name:
                        // ".../games/abc/index.html" gives ".../games/abc". WebGameLoader looks
                        // games up under the same saved-map key, using the same prefix.
                        String md5GameFile = zips.getGameUrl().substring(0, zips.getGameUrl().lastIndexOf('/'));
                        // Every new entry is marked for deletion before it is saved. The saved map
                        // therefore carries that mark into the next sync, where the md5 comparison
                        // below clears it for games that are still current.
                        markShouldDelete(zips);
                        // A later entry with the same key replaces an earlier one in the new map.
                        map.put(md5GameFile, zips);
                        // 本地已有且 md5 与最新数据一致的游戏保留，不删除
                        if (localGameData != null && localGameData.containsKey(md5GameFile)) {
                            if (localGameData.get(md5GameFile).getMd5().equals(zips.getMd5())) {
                                localGameData.get(md5GameFile).setShouldDelete(false);
                            }
                        }

                        NetworkStatus status = NetworkUtils2.getNetworkStatus(AppContext.getContext());
                        // Any status other than WIFI, including no connection, counts as mobile.
                        boolean isMobile = (status != NetworkStatus.WIFI) ? true : false;
                        if (isMobile && !zips.getAutoDownloadIn4G()) {
                            // 移动网络不下载
                            continue;
                        }
                        downloadGameZip(zips);
                    }
                    // Runs after the loop, so deletion uses the flags as updated by the md5
                    // comparisons above.
                    deleteMarkedGames(localGameData);
                    // Only the new list is saved, and it includes games skipped on mobile
                    // networks, so WebGameLoader can find their info and download them itself.
                    PrefsStore.putMapJson(AppContext.getContext(), "KEY_LOCAL_WEB_GAME_INFO", map);
                    LogHolder.debug("WebGameHelper", "save LOCAL_WEB_GAME_INFO：");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void markShouldDelete(DownloadGameZipBean.Zips zips) {
        //默认需要删除
        zips.setShouldDelete(true);
    }

    /**
     * Unpacks into a sibling folder named by the target path plus a random UUID, then renames it
     * to the target path. For example, .../local_game/abc is first extracted as
     * .../local_game/abc<uuid>, so the target folder only appears after extraction finishes.
     */
    private static void unzipGame(String downloadFile, StringBuffer fileDirSb) {
        // 开始解压
        String webGameDir = fileDirSb + UUID.randomUUID().toString();
        final File webGameDirFile = new File(webGameDir);
        if (webGameDirFile.exists()) {
            FileUtils.delete(webGameDirFile);
        }
        try {
            // 解压
            StorageUtils2.unzipFile(downloadFile, webGameDir + "/");
            // The zip is deleted after this check whether or not the rename took place.
            if (webGameDirFile.exists()) {
                webGameDirFile.renameTo(new File(fileDirSb.toString()));
            }
            // 删除zip
            FileUtils.delete(new File(downloadFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
