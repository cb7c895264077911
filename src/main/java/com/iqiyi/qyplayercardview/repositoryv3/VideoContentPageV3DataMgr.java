/*
 * Loads card page data for a video content page in numbered parts. Part jobs call
 * tryLoadFromCache, then setPartLoaded, then requestPartData or requestPaoPaoPartData. The request
 * methods fill params from the current player instance, start QoS timing for the part's task, and
 * send a request whose callback carries the aid, tvid, part, key and cache flag. Only part 1 can
 * be served from the disk cache, which is keyed aid_tvid_part under the app cache directory. A hit
 * is parsed into a Page, applied through updateWithPage and dispatched with code 200.
 */
package com.iqiyi.qyplayercardview.repositoryv3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.iqiyi.qyplayercardview.util.CardV3InternalName;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Vector;

import org.teldetix.video.data.ReflactionQosHelper;
import org.teldetix.video.data.ReflactionQosHelper$TASK;
import org.teldetix.video.data.ReflactionQosHelper$TASK_TYPE;
import org.teldetix.video.player.PlayerInstanceManager;
import org.teldetix.video.request.PaoPaoPartRequest;
import org.teldetix.video.request.PaoPaoRequestParams;
import org.teldetix.video.request.PartRequest;
import org.teldetix.video.request.PartRequestParams;
import logging.AppLogger;
import org.velreren.android.coreplayer.utils.PerfTrace;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.parser.json.CardJsonParser;
import com.velreren.video.child.utils.StringUtils;

public class VideoContentPageV3DataMgr extends BaseCardDataMgr {
    protected String aid;
    private Context context;
    /**
     * tryLoadFromCache uses this dispatcher to hand a cache hit to the caller's DataCallback.
     */
    org.teldetix.video.data.CallbackDispatcher dataCallback;
    /**
     * Off by default. While false, tryLoadFromCache never touches the disk and every part goes to
     * the network.
     */
    boolean cacheEnabled = false;
    /**
     * Opened by initDiskCache on the first part-1 lookup and reused after that. It stays null if
     * opening fails.
     */
    org.teldetix.video.data.DiskCache diskCache = null;
    /**
     * Each request sent while skipCache is false is appended to one of these two lists.
     */
    private Vector<PaoPaoPartRequest> pendingPaoPaoRequests = new Vector<>();
    private Vector<PartRequest> pendingPartRequests = new Vector<>();
    /**
     * When true, both request methods still send, but they do not record the request in the
     * pending lists.
     */
    boolean skipCache = false;
    /**
     * The jobs set these from the cache-hit result, so true means that part was answered from
     * disk.
     */
    private boolean part1Loaded = false;
    private boolean part2Loaded = false;
    private boolean part3Loaded = false;
    /**
     * Selects the PlayerInstanceManager instance whose play count, channel, source and type feed
     * requests and the page event.
     */
    private int playerIndex;
    protected String tvId;
    private CardCacheHelper cardCacheHelper = new CardCacheHelper();
    private PageStatusChecker pageStatusChecker = new PageStatusChecker();
    /**
     * Keeps event 14 to at most one post per manager, even when several qualifying pages arrive.
     */
    private boolean hasReported = false;

    /**
     * A null page, or one with no cards, is ignored and leaves aid and tvId unchanged. Otherwise
     * the page is applied and cached by aid and tvid. If the player's play count is still 0 or
     * less and more pages follow, pageStatusChecker inspects the page, and event 14 is posted once
     * it reports ready and complete. Cache hits pass hasNextPage false, so they never trigger the
     * event.
     */
    public void updateWithPage(String aid, String tvid, Page page, boolean hasNextPage) {
        PerfTrace.begin("VideoContentPageV3DataMgr.upateWithPage");
        if (page == null || StringUtils.isEmptyList(page.cardList)) {
            // The trace section must also be closed on this early return, or begin and end would
            // fall out of step.
            PerfTrace.end();
            return;
        }
        super.applyPage(page);
        this.cardCacheHelper.put(aid, tvid, page);
        if (PlayerInstanceManager.getInstance(this.playerIndex).getPlayCount() <= 0 && hasNextPage) {
            this.pageStatusChecker.inspect(page);
            if (this.pageStatusChecker.isReady() && this.pageStatusChecker.isComplete() && !this.hasReported) {
                org.teldetix.video.event.EventNotifier.post(14, null, this.playerIndex);
                this.hasReported = true;
            }
        }
        this.aid = aid;
        this.tvId = tvid;
        onPageLoaded(page);
        PerfTrace.end();
    }

    /**
     * Removes each named task from cardTaskMap and cancels it. Names with no task are skipped, and
     * a null or empty list does nothing.
     */
    void cancelCardTasks(List<CardV3InternalName> keys) {
        if (!StringUtils.isEmptyList(keys)) {
            for (int i = 0; i < keys.size(); i++) {
                CardV3InternalName keyName = keys.get(i);
                CardDataTask task = this.cardTaskMap.remove(keyName);
                if (task != null) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * Returns true only when caching is on, the part is 1 and the entry keyed, for example,
     * a1_t9_1 reads back as a non-empty string. On a hit the page is applied with hasNextPage
     * false and dispatched with code 200 before this returns. Any failure is printed and counts as
     * whatever hitCache held at that point.
     */
    boolean tryLoadFromCache(String aid, String tvid, int part, org.teldetix.video.data.DataCallback dataCallback) {
        boolean hitCache = false;
        if (this.cacheEnabled && isPart1(part)) {
            try {
                String key = aid + "_" + tvid + "_" + part;
                AppLogger.d("VideoContentPageV3DataMgr", "requestReflactionInfo test cache: ", key);
                initDiskCache(this.context, "app/player/reflectiondatacache");
                String response = "";
                // If the cache could not be opened, diskCache is still null. The get then throws
                // inside this inner try, and the lookup counts as a miss.
                try {
                    org.teldetix.video.data.CacheSnapshot snapShot = this.diskCache.get(key);
                    if (snapShot != null) {
                        AppLogger.d("VideoContentPageV3DataMgr", "requestReflactionInfo hit cache: ", key);
                        InputStream stream = snapShot.getInputStream(0);
                        response = readStream(stream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!StringUtils.isEmpty(response)) {
                    // The flag is set before parsing, so a parse, update or dispatch failure
                    // caught below still reports a hit.
                    hitCache = true;
                    Page page = CardJsonParser.getInstance().parse(response, Page.class);
                    updateWithPage(aid, tvid, page, false);
                    this.dataCallback.dispatch(dataCallback, 200, page);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return hitCache;
    }

    /**
     * Null params are allowed, and a fresh PartRequestParams is built. Non-null params are changed
     * in place: aid, tvId, part, channel and play source are overwritten. The callback receives
     * the part, QoS task, key, ids, caller's callback and fromCache flag.
     */
    void requestPartData(String aid, String tvid, int part, org.teldetix.video.data.DataCallback dataCallback, boolean fromCache, PartRequestParams requestParams) {
        if (requestParams == null) {
            requestParams = new PartRequestParams();
        }
        requestParams.aid = aid;
        requestParams.tvId = tvid;
        requestParams.part = part;
        requestParams.channelId = PlayerInstanceManager.getInstance(this.playerIndex).getChannelId();
        requestParams.playSource = PlayerInstanceManager.getInstance(this.playerIndex).getPlaySource();
        // Only part 2 gets the extra parameter from PortraitParamHelper, and only when it is
        // non-empty. Otherwise extraParam keeps whatever the passed params already held.
        if (part == 2 && !TextUtils.isEmpty(com.iqiyi.qyplayercardview.portraitv3.helper.PortraitParamHelper.getExtraParam())) {
            requestParams.extraParam = com.iqiyi.qyplayercardview.portraitv3.helper.PortraitParamHelper.getExtraParam();
        }
        ReflactionQosHelper$TASK task = ReflactionQosHelper.getInstance().getTask(part);
        String key = aid + "_" + tvid + "_" + part;
        ReflactionQosHelper.getInstance().recordStart(task, ReflactionQosHelper$TASK_TYPE.TASK_TYPE_NET_REQUEST);
        PartRequest request = new PartRequest();
        request.request(this.context, new PartRequestCallback(this, part, task, key, aid, tvid, dataCallback, fromCache), requestParams);
        // The request is recorded only after it has been sent. With skipCache true it is not kept
        // at all.
        if (!this.skipCache) {
            this.pendingPartRequests.add(request);
        }
    }

    /**
     * Cancels the play_detail_float task if cardTasks has one. Unlike cancelCardTasks, it does not
     * remove the entry.
     */
    final void cancelFloatDetail() {
        if (this.cardTasks.get(CardV3InternalName.play_detail_float) != null) {
            this.cardTasks.get(CardV3InternalName.play_detail_float).cancel();
        }
    }

    /**
     * Same flow as requestPartData, with three differences. It uses PaoPaoRequestParams, which
     * also carry the player's play count and play type. It sends a PaoPaoPartRequest tracked in
     * pendingPaoPaoRequests. It adds no extra parameter for any part.
     */
    void requestPaoPaoPartData(String aid, String tvid, int part, org.teldetix.video.data.DataCallback dataCallback, boolean fromCache, PaoPaoRequestParams requestParams) {
        if (requestParams == null) {
            requestParams = new PaoPaoRequestParams();
        }
        requestParams.aid = aid;
        requestParams.tvId = tvid;
        requestParams.part = part;
        requestParams.channelId = PlayerInstanceManager.getInstance(this.playerIndex).getChannelId();
        requestParams.playSource = PlayerInstanceManager.getInstance(this.playerIndex).getPlaySource();
        requestParams.playCount = PlayerInstanceManager.getInstance(this.playerIndex).getPlayCount();
        requestParams.playType = PlayerInstanceManager.getInstance(this.playerIndex).getPlayType();
        ReflactionQosHelper$TASK task = ReflactionQosHelper.getInstance().getTask(part);
        String key = aid + "_" + tvid + "_" + part;
        ReflactionQosHelper.getInstance().recordStart(task, ReflactionQosHelper$TASK_TYPE.TASK_TYPE_NET_REQUEST);
        PaoPaoPartRequest request = new PaoPaoPartRequest();
        request.request(this.context, new PaoPaoRequestCallback(this, part, task, key, aid, tvid, dataCallback, fromCache), requestParams);
        if (!this.skipCache) {
            this.pendingPaoPaoRequests.add(request);
        }
    }

    /**
     * Writes body as UTF-8 and closes the writer, which also closes the passed stream. An
     * IOException is printed and swallowed, so the caller gets no sign that the write failed.
     */
    void writeToStream(OutputStream stream, String body) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
            writer.write(body);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Called last by updateWithPage, after aid and tvId are stored.
     */
    private void onPageLoaded(Page page) {
    }

    /**
     * Reads the whole stream as UTF-8, copying up to 2048 chars per read. For example, 5000 chars
     * take at least three reads: 2048, 2048 and 904. Returns null if reading throws. The finally
     * block closes the reader, and with it the stream, on both paths.
     */
    private String readStream(InputStream stream) {
        StringWriter writer = new StringWriter();
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(stream, "UTF-8");
            char[] charBuffer = new char[2048];
            while (true) {
                int hashSize = reader.read(charBuffer);
                if (-1 == hashSize) {
                    break;
                }
                writer.write(charBuffer, 0, hashSize);
            }
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Only parts 1, 2 and 3 have flags. Any other part, such as 4 from the PaoPao job, is ignored.
     */
    void setPartLoaded(int part, boolean value) {
        if (part == 1) {
            this.part1Loaded = value;
        }
        if (part == 2) {
            this.part2Loaded = value;
        }
        if (part == 3) {
            this.part3Loaded = value;
        }
    }

    /**
     * tryLoadFromCache uses this to limit disk-cache reads to part 1.
     */
    boolean isPart1(int part) {
        return part == 1;
    }

    /**
     * Does nothing once a cache is open. Otherwise it creates the directory under the app cache
     * dir if absent, then opens the cache with the app version code and the fixed arguments 1 and
     * 819200. After an IOException the field stays null, so the next lookup tries again.
     */
    private void initDiskCache(Context context, String filePath) {
        if (this.diskCache == null) {
            try {
                File cacheFile = buildCacheFile(context, filePath);
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                this.diskCache = org.teldetix.video.data.DiskCache.open(cacheFile, getVersionCode(context), 1, 819200);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves uniqueName under the app's cache directory, so the path used above becomes
     * cacheDir/app/player/reflectiondatacache.
     */
    private File buildCacheFile(Context context, String uniqueName) {
        String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Returns the installed package's versionCode, or 1 if the package manager cannot find this
     * package.
     */
    private int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int versionCode = 1;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionCode;
        }
    }
}
