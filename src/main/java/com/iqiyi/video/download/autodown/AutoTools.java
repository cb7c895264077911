package com.iqiyi.video.download.autodown;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.download.exbean.AutoEntity;

import app.device5.UrlParams;
import app.network5.NetworkUtils2;
import app.settings4.DefaultValues;
import events.EventPingbackRequest;
import logging.Logger2;

/**
 * The auto-download ("follow the series") requests: it asks the server for the latest episodes of
 * the albums whose switch is open, keeps them on the albums, hands the new episodes to the
 * download service, and takes from the answer when to ask again.
 *
 * The answer is a JSON object: "request_ctl" {"next_time": seconds} for the next request,
 * "switch_info" [{"album_id", "status": 1 open / 0 closed}], and "updates"
 * [{"album_id", "update_info", "extra_info", "episodes": [{"tv_id", "name", "album_name", "img",
 * "is_vip", "total", "order", "play_order"}]}].
 */
public final class AutoTools {

    private static final String TAG = "AutoTools";

    private static final String UPDATES_PATH = "/auto_download/3.0/updates";
    private static final String CONTENT_UPDATES = AutoDownloadController.REQ_UPDATES;
    private static final String CONTENT_REQUEST_CTL = AutoDownloadController.REQ_TIME;

    private static final String LOG_FILE = "auto_download_log.txt";
    /** The log file starts over when it grows past this size. */
    private static final long LOG_MAX_BYTES = 512 * 1024;

    private static final String PREFS_NAME = "auto_download_config";
    private static final String KEY_PINGBACK_DAY = "auto_pingback_day";

    private AutoTools() {
    }

    /**
     * The scheduled request: asks for the updates of every open album, adds their new episodes to
     * the downloads through callback and sets the next alarm; a failed request sets the retry
     * alarm. retry is sent along (-1 at start, 0 on the alarm, 1 on a retry).
     */
    public static void handleAutoNextRequest(Context context, final AutoDownloadController.IAutoDownloadCallBack callback, int retry) {
        String ids = AutoDownloadController.getInstance().findAllOpenAndTodayNotSuccess();
        if (TextUtils.isEmpty(ids)) {
            saveLogToSDCard("handleAutoNextRequest: no open album");
            return;
        }
        Context ctx = context != null ? context : QyContext.getAppContext();
        if (!NetworkUtils2.isNetworkConnected(ctx)) {
            // Asked again as soon as the network is back.
            AutoDownloadConfig.getInstance().setNeedRequestWhenHasNet(true);
            saveLogToSDCard("handleAutoNextRequest: no network, wait for it");
            return;
        }
        AutoDownloadConfig.getInstance().setNeedRequestWhenHasNet(false);
        String url = buildRequestUrl(ids, CONTENT_UPDATES + "," + CONTENT_REQUEST_CTL, retry);
        saveLogToSDCard("handleAutoNextRequest: " + ids + ", retry:" + retry);
        send(url, new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                applyResult(result, callback);
                AutoDownloadController.getInstance().setNextRequestAlarm(false);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                saveLogToSDCard("handleAutoNextRequest failed: " + (e == null ? "" : e.getMessage()));
                AutoDownloadController.getInstance().setNextRetryAlarm();
            }
        });
    }

    /** The retry alarm's request: the scheduled request, marked as a retry. */
    public static void handleAutoNextRetry(Context context, AutoDownloadController.IAutoDownloadCallBack callback) {
        handleAutoNextRequest(context, callback, 1);
    }

    /**
     * Asks for the latest episodes of the given albums (ids joined by ",") and keeps them on the
     * albums, without downloading. The next request time is asked for too when it has passed or
     * when needUpdateEpisode is false.
     */
    public static void requestLatestEpisodes(String albumIds, final boolean needUpdateEpisode) {
        if (TextUtils.isEmpty(albumIds)) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(QyContext.getAppContext())) {
            saveLogToSDCard("requestLatestEpisodes: no network");
            return;
        }
        final boolean askTime = !needUpdateEpisode
                || System.currentTimeMillis() > AutoDownloadConfig.getInstance().getNextRequestTime();
        String contentType = askTime ? CONTENT_UPDATES + "," + CONTENT_REQUEST_CTL : CONTENT_UPDATES;
        send(buildRequestUrl(albumIds, contentType, 0), new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                applyResult(result, null);
                if (askTime) {
                    AutoDownloadController.getInstance().setNextRequestAlarm(false);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                saveLogToSDCard("requestLatestEpisodes failed: " + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /** The address that asks for the updates of one album, for the episode with videoStatus. */
    public static String buildUpdateEpisodeUrl(String albumId, String tvId, int videoStatus) {
        String url = buildRequestUrl(albumId, CONTENT_UPDATES, 0);
        url = UrlParams.appendParam(url, "tv_id", tvId == null ? "" : tvId);
        return UrlParams.appendParam(url, "video_status", String.valueOf(videoStatus));
    }

    /** Once a day, reports how many albums have the auto-download switch open. */
    public static void deliverAutoDownloadPingback(Context context) {
        Context ctx = context != null ? context : QyContext.getAppContext();
        if (ctx == null) {
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (today.equals(prefs.getString(KEY_PINGBACK_DAY, ""))) {
            return;
        }
        String ids = AutoDownloadController.getInstance().findAllOpenEntity();
        int openCount = TextUtils.isEmpty(ids) ? 0 : ids.split(AutoDownloadController.SEPARATOR_TWO).length;
        int reserveCount = AutoDownloadController.getInstance().findAllReserveAutoEntity().size();
        EventPingbackRequest.obtain().setType("autodownload").setSubType("switch")
                .addParam("open_num", String.valueOf(openCount))
                .addParam("reserve_num", String.valueOf(reserveCount))
                .send();
        prefs.edit().putString(KEY_PINGBACK_DAY, today).apply();
    }

    /** Appends a timed line to the auto-download log in the app's external files folder. */
    public static synchronized void saveLogToSDCard(String log) {
        Logger2.log(TAG, log);
        Context context = QyContext.getAppContext();
        if (context == null || !Logger2.isDebug()) {
            return;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        File file = new File(dir, LOG_FILE);
        boolean append = !file.exists() || file.length() < LOG_MAX_BYTES;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Writer writer = null;
        try {
            writer = new FileWriter(file, append);
            writer.write(time + " " + log + "\n");
        } catch (IOException e) {
            Logger2.log(TAG, "saveLogToSDCard: ", e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String buildRequestUrl(String albumIds, String contentType, int retry) {
        AutoDownloadController controller = AutoDownloadController.getInstance();
        String url = "https://" + DefaultValues.getDefaultName() + UPDATES_PATH
                + "?album_id=" + Uri.encode(albumIds)
                + "&content_type=" + Uri.encode(contentType)
                + "&retry=" + retry
                + "&variety=" + Uri.encode(controller.findAlbumVariety(albumIds))
                + "&serial=" + Uri.encode(controller.findAlbumSerial(albumIds));
        return UrlParams.appendCommonParams(url, QyContext.getAppContext(), 3);
    }

    private static void send(String url, IHttpCallback<JSONObject> callback) {
        new Request.Builder<JSONObject>()
                .url(url)
                .method(Request.Method.GET)
                .disableAutoAddParams()
                .maxRetry(2)
                .callBackOnWorkThread()
                .build(JSONObject.class)
                .sendRequest(callback);
    }

    /**
     * Takes the answer: the next request time, the switches the server closed, and the latest
     * episodes of each album. With a callback, the episodes not known before are downloaded.
     */
    private static void applyResult(JSONObject result, AutoDownloadController.IAutoDownloadCallBack callback) {
        if (result == null) {
            return;
        }
        AutoDownloadController controller = AutoDownloadController.getInstance();
        JSONObject ctl = result.optJSONObject(CONTENT_REQUEST_CTL);
        if (ctl != null && ctl.optLong("next_time") > 0) {
            AutoDownloadConfig.getInstance().setNextRequestTime(ctl.optLong("next_time") * 1000L);
        }
        JSONArray switches = result.optJSONArray(AutoDownloadController.REQ_SWITCH);
        if (switches != null) {
            for (int i = 0; i < switches.length(); i++) {
                JSONObject item = switches.optJSONObject(i);
                AutoEntity entity = item == null ? null : controller.findEntityByAid(item.optString("album_id"));
                if (entity != null) {
                    entity.isOpen = item.optInt("status", 1) == 1;
                    controller.updateSwitchStatus(entity);
                }
            }
        }
        JSONArray updates = result.optJSONArray(CONTENT_UPDATES);
        if (updates == null) {
            return;
        }
        for (int i = 0; i < updates.length(); i++) {
            JSONObject update = updates.optJSONObject(i);
            if (update == null) {
                continue;
            }
            AutoEntity entity = controller.findEntityByAid(update.optString("album_id"));
            if (entity == null) {
                continue;
            }
            Set<String> known = entity.lastEpisodes == null ? new HashSet<String>() : entity.lastEpisodes;
            Set<String> latest = new HashSet<>();
            JSONArray episodes = update.optJSONArray("episodes");
            for (int j = 0; episodes != null && j < episodes.length(); j++) {
                JSONObject episode = episodes.optJSONObject(j);
                String tvId = episode == null ? "" : episode.optString("tv_id");
                if (TextUtils.isEmpty(tvId)) {
                    continue;
                }
                latest.add(tvId);
                if (callback != null && entity.isOpen && !known.contains(tvId)) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("videoImg", episode.optString("img"));
                    saveLogToSDCard("auto add " + entity.albumId + "_" + tvId);
                    callback.autoAddDownloadTask(entity.albumId, tvId, extra, episode.optString("name"),
                            episode.optInt("is_vip"), episode.optString("album_name"), episode.optInt("total"),
                            episode.optInt("order"), episode.optInt("play_order"));
                }
            }
            entity.lastEpisodes = latest;
            entity.updateInfo = update.optString("update_info");
            entity.extraInfo = update.optString("extra_info");
            controller.updateSwitchStatus(entity);
        }
    }
}
