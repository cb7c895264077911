/*
 * Keeps the app's video download list: it turns add requests into DownloadObject tasks, hands them
 * to the IVideoDownloader and keeps mDownloadList refreshed from the downloader. init() registers
 * an inner listener and starts the load, and from then on the downloader's callbacks drive UI
 * notifications, handler messages, system notifications, QoS and pingback delivery. Errors are
 * routed by code to deep, finite or infinite retries on Wi-Fi, or to failure handling. One retry
 * counter is shared by all tasks. Network, data-plan and foreground changes decide whether
 * cellular downloading starts, continues or pauses.
 */
package com.iqiyi.video.download.controller;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.download.DownloadLoadManager;
import com.iqiyi.video.download.adapt.DownloadAdapt;
import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.autodown.AutoDownloadController;
import com.iqiyi.video.download.autodown.AutoTools;
import com.iqiyi.video.download.config.QiyiDownloadConfigMgr;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.constants.DownloadConstants;
import com.iqiyi.video.download.constants.ErrorCode;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.deliver.DownloadQosHelper;
import com.iqiyi.video.download.downloader.IVideoDownloader;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.http.IfaceGetOfflineVideoSize;
import com.iqiyi.video.download.http.IfaceGetTmtsServerTime;
import com.iqiyi.video.download.http.IfaceUpdateVideoBatch;
import com.iqiyi.video.download.ipc.CallbackActionUtils;
import com.iqiyi.video.download.module.DownloadDanmakuHelper;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.notification.DownloadNotificationExt;
import com.iqiyi.video.download.traffic.DownloadTrafficHelper;
import com.iqiyi.video.download.utils.BaseAsyncTask;
import com.iqiyi.video.download.utils.DLVException;
import com.iqiyi.video.download.utils.DashParamHelper;
import com.iqiyi.video.download.utils.DownloadDeliverHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.DownloadImgUtil;
import com.iqiyi.video.download.database.DownloadObjectFactory;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.utils.FileHelper;
import com.iqiyi.video.download.utils.ReddotHelper;
import com.iqiyi.video.download.video.engine.downloader.IVideoDownloaderListener;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.baselib.utils.ValueParser;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.deliver.TrafficDeliverHelper;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadObject.DisplayType;
import org.velreren.video.module.download.exbean.DownloadObject.DownloadSource;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.download.exbean.FeedbackObject;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;

import app.network4.NetworkTypeUtils;

import app.utils.SharedPrefs;

import passport.util.ExceptionLogger;

import app.log6.LogRouter;

import logging.Logger2;

import deliver.PingbackAltMessage;
import deliver.PingbackMessage;

import app.device5.AppPackages;

import org.velreren.basecore.utils.FileUtils;

/**
 * mDownloader, mDownloadList, mContext, mDownloadLogicHandler and mDownloaderListener are not
 * declared here and come from IDownloadController.
 */
public class VideoDownloadController extends IDownloadController<DownloadObject>
{
    public static final String TAG = "VideoDownloadController";
    
    /**
     * Chunk size for pushing tasks to the local data cache: divideLocalDataCacheForCommon splits a
     * list into runs of at most 60.
     */
    public static final int LIMIT_SIZE = 60;

    /**
     * The MSG_ON_* values are change types passed to InnerListener.onDownloadDataSetChanged, not
     * handler message codes; MSG_ON_COMMON (-1) has no case there and takes the default branch.
     */
    public static final int MSG_ON_ADD = 1;

    public static final int MSG_ON_COMMON = -1;

    public static final int MSG_ON_DELETE = 2;

    public static final int MSG_ON_LOAD = 0;

    public static final int MSG_ON_PAUSE_ALL = 5;

    public static final int MSG_ON_PREPARE = 6;

    public static final int MSG_ON_SDCARD_FULL = 4;

    public static final int MSG_ON_UPDATE = 3;

    public static final int SIX_TIMES_RETRY = 6;
    
    /**
     * When true, notifications and the add-time QoS delivery are skipped; set from outside through
     * setFromSDK.
     */
    private boolean isFromSDK = false;

    /**
     * The last task started by addDownloadTaskAsync, kept so cancelAddDownloadTask can cancel it.
     */
    private BaseAsyncTask<Void, Void, ArrayList<_SSD>> task ;
    
    /**
     * Written by the cancel callback and read in the background loop of addDownloadTaskFor_B,
     * hence volatile; that loop clears it again once it has acted on it.
     */
    private volatile boolean isCancel = false;
    
    /**
     * One counter shared by every task's retries, not one per task: finiteRetry and infiniteRetry
     * raise it, and every stop, interruption or non-Wi-Fi outcome sets it back to 0.
     */
    private int mGlobalRetryTimes = 0;
    
    // 批量添加时毫秒数相同，用它给每个任务生成不同的_id
    private int addCount = 0;
    
    /**
     * Set by the first init() and cleared by stopAndClear(); while set, init() only posts handler
     * message 2.
     */
    private boolean isInit = false;
    
    // 记录最近一个下载完成的任务对象
    private DownloadObject mLastCompletedTask;
    
    /**
     * Becomes true in InnerListener.onLoad once the downloader has loaded its tasks; nothing here
     * resets it.
     */
    private boolean isLoaded = false;
    
    /**
     * Read by checkStatusAndDoNext, checkAndDownload and onNetworkNotWifi to decide whether
     * cellular downloading may run in the background.
     */
    private boolean mAppInBackground = false;
    
    // checked traffic after restart download whether using mobile net or not
    private boolean mCurrentIsMobileNetAndAllowDownload = false;
    
    /**
     * Makes showOfflineOrContinueDialog run its check once; stopAndClear clears it so the check
     * can run again.
     */
    private boolean hasCountDownload;
    
    // 视频正在播放的次数(也就是调用多少次startVideoPlaying)
    private int videoPlayingSetCount = 0;
    
    /**
     * 这个错误码list里的错误，在整个下载过程中重试6次
     */
    private ArrayList<String> sixRetryErrorCodeList = new ArrayList<String>();
    
    /**
     * 这个错误码list里的错误，需要深度重试（重新下载视频）
     */
    private ArrayList<String> dashRetryErrorCodeList = new ArrayList<String>();
    
    /**
     * 这个错误码list里的错误，进行无限重试
     */
    private ArrayList<String> infiniteRetryErrorCodeList = new ArrayList<String>();
    
    /**
     * 并发监控的错误码
     */
    private ArrayList<String> concurrentErrorCodeList = new ArrayList<String>();

    /**
     * Created and initialised in the constructor.
     */
    private DBRequestController mRequestController;
    
    /**
     * Receives the result of addDownloadTaskAsync: the entries built for the added tasks, or null
     * when nothing was added, the add was cancelled or there is no downloader.
     */
    public interface IAddDownloadTaskAsycCallback
    {
        public void callback(List<_SSD> list);
    }
    
    /**
     * The error-code lists are filled here, before init() registers any listener, so handleError
     * finds them ready.
     */
    public VideoDownloadController(IVideoDownloader<DownloadObject> downloader, Context context)
    {
        super(context, downloader);
        mRequestController = new DBRequestController();
        mRequestController.init();
        initErrorCode();
    }
    
    public void addDownloadTask(String albumId, String tvId, String imageUrl, String name, String sub_title,
            int flag, String _a_t, int status, int itemCount, int res_type, String clm, String year,
            int order, String vid, String downloadPath, int isOffline, Map map) 
    {
        // Without a downloader nothing is built or reported.
        if (mDownloader == null) 
        {
            Logger2.log(TAG, "addDownloadTaskForBiz>>mDownloader is null");
            return;
        }

        // 设置影片下载路径
        if (TextUtils.isEmpty(downloadPath))
        {
            // An empty path is replaced by one derived from albumId and tvId joined by '_'.
            downloadPath = DownloadExternalHelper.getVideoDownloadPath(albumId + "_" + tvId);
        }
        
        // set type
        DisplayType displayType = DisplayType.SINGLE_EPISODE;
        // Type choice: status 1 with a non-empty _a_t gives VARIETY_TYPE; otherwise more than one
        // item gives TV_TYPE; else SINGLE_EPISODE. For example status 0 with itemCount 3 gives
        // TV_TYPE.
        if (status == 1 && !StringUtils.isEmpty(_a_t))
        {
            displayType = DisplayType.VARIETY_TYPE;
        }
        else if (itemCount > 1)
        {
            displayType = DisplayType.TV_TYPE;
        }
        
        // Colons are removed and slashes become '~' in the name, so 'A:B/C' is stored as 'AB~C'.
        DownloadObject downloadObj = DownloadObjectFactory.createDownLoadObject("", downloadPath, 0,
                DownloadStatus.DEFAULT, albumId, tvId, imageUrl, name.replace(":", "").replaceAll("/", "~"), sub_title, "", order, "",
                flag, _a_t, res_type, true, displayType, clm, year, vid);
        
        downloadObj.downloadWay = 3;
        downloadObj.setStatus(0);
        downloadObj.vid = vid;
        // The id is the current time in milliseconds narrowed to int; this path adds no counter,
        // unlike convertBToDownloadObject, so two adds in the same millisecond get the same value.
        downloadObj._id = (int)System.currentTimeMillis();
        downloadObj.auto = isOffline;
        
        // Defaults go in first and the caller's map on top, so any key the caller passes overrides
        // the default value.
        HashMap kvMap = createDownloadKvMap();
        if (downloadObj.kvMap == null)
        {
            downloadObj.kvMap = kvMap;
        }
        else
        {
            downloadObj.kvMap.putAll(kvMap);
        }
        if (map != null)
        {
            downloadObj.kvMap.putAll(map);
        }
        
        // Only a Long or Double 'size' in the caller's map sets fileSize; an Integer, like the 0
        // default in createDownloadKvMap, is ignored and fileSize keeps the factory's value.
        if (map != null && map.containsKey("size")) 
        {
            Object size = map.get("size");
            if (size instanceof Long) 
            {
                downloadObj.fileSize = (Long) size;
            }
            else if (size instanceof Double) 
            {
                downloadObj.fileSize = ((Double) size).longValue();
            }
        }
        
        // SDK callers skip the add QoS delivery.
        if (!isFromSDK) 
        {
            DownloadQosHelper.deliverAdd(mContext, downloadObj);
        }
        
        List<DownloadObject> objs;
        Logger2.logArgs(TAG, "downloadObj:", downloadObj.toString());
        objs = new ArrayList<DownloadObject>();
        objs.add(downloadObj);
        // The local cache is updated only when the downloader reports that it accepted the list.
        boolean isSuc = mDownloader.addDownloadTasks(objs);
        if (isSuc)
        {
            this.addLocalDownloadCache(objs);
            Logger2.log(TAG, "addDownloadTaskForBiz>>addDownloadTaskForBiz Success");
        }
    }
    
    /**
     * Forwards ParamBean's fields by position to the fourteen-argument overload.
     */
    @Deprecated
    public void addDownloadTaskFromParam(ParamBean param)
    {
        addDownloadTask(param.a, param.b, param.c, param.d, param.e, param.f, param.g, param.h, param.i, param.j,
                param.k, param.l, param.m, param.n);
    }
    
    /**
     * Passes a null path, isOffline 0 and no extra map, so the path is derived from the ids and
     * only default kvMap entries apply.
     */
    @Deprecated
    public void addDownloadTask(String albumId, String tvId, String imageUrl, String name, String sub_title, int flag,
            String _a_t, int status, int itemCount, int res_type, String clm, String year, int order, String vid)
    {
        this.addDownloadTask(albumId, tvId, imageUrl, name, sub_title, flag, _a_t, status, itemCount, res_type, clm, year, order, vid, null, 0, null);
    }
    
    /**
     * Fresh defaults for a task's kvMap; 'addTimeMillis' holds the creation time as a string.
     * Values mix String, Integer and Boolean, so readers parse them, as ValueParser.toInt3 does
     * for 'retryCount'.
     */
    private HashMap createDownloadKvMap()
    {
        HashMap kvMap = new HashMap();
        kvMap.put("addTimeMillis", String.valueOf(System.currentTimeMillis()));
        kvMap.put("startTimeMillis", "");
        kvMap.put("downloadAuth", "");
        kvMap.put("display_main_title", "");
        kvMap.put("display_sub_title", "");
        kvMap.put("retryCount", "0"); // 用于视频失效深度重试
        kvMap.put("dr",-1);
        kvMap.put("br",100);
        kvMap.put("fr",25);
        kvMap.put("cf", "");
        kvMap.put("lid", "");
        kvMap.put("zqyh", "");
        kvMap.put("cuvaType","");
        kvMap.put("audiovivid",Boolean.FALSE);
        kvMap.put("dolbyAudio",Boolean.FALSE);
        kvMap.put("hdrmax",Boolean.FALSE);
        kvMap.put("iqhimero",Boolean.FALSE);
        kvMap.put("independentAudio",Boolean.FALSE);
        kvMap.put("notUsePlayerAudio",Boolean.FALSE);
        kvMap.put("soundChannel","");
        kvMap.put("fromType", "");
        kvMap.put("h1_img","");
        kvMap.put("videoImg","");
        kvMap.put("size", 0);
        return kvMap;
    }
    
    /**
     * 异步添加下载任务
     */
    public void addDownloadTaskAsync(final List<_SD> addList, final IAddDownloadTaskAsycCallback mCallback)
    {
        // Cleared before starting so a cancel left over from an earlier batch does not stop this
        // one.
        isCancel = false;
        this.task = new BaseAsyncTask<Void, Void, ArrayList<_SSD>>()
        {
            @Override
            public boolean onPreExecute()
            {
                // The CallableTask's cancel() sets isCancel, which addDownloadTaskFor_B checks
                // before each item and again before handing the batch to the downloader.
                this.mCallable = new BaseAsyncTask<Void, Void, ArrayList<_SSD>>.CallableTask()
                {
                    @Override
                    public void cancel()
                    {
                        isCancel = true;
                    }
                };
                return true;
            }
            
            @Override
            public ArrayList<_SSD> doInBackground(Void... params)
            {
                return addDownloadTaskFor_B(addList);
            }
            
            @Override
            public void onPostExecute(ArrayList<_SSD> result)
            {
                if (mDownloadList != null)
                {
                    Logger2.logArgs("BaseAsyncTask", "添加前任务个数 :", mDownloadList.size());
                }
                
                if (mDownloader != null)
                {
                    // After the batch, mDownloadList is replaced with the downloader's full list
                    // so the added tasks appear in it before the callback runs.
                    mDownloadList = mDownloader.getAllDownloadTask();
                }
                
                if (mDownloadList != null)
                {
                    Logger2.logArgs("BaseAsyncTask", "添加后任务个数:", mDownloadList.size());
                }
                
                if (mCallback != null)
                {
                    // result is null when the add was cancelled, no entry was usable, or there was
                    // no downloader.
                    mCallback.callback(result);
                }
            }
        };
        this.task.execute();
    }
    
    /**
     * 播放器缓存切换到下载管理
     */
    public void addDownloadTaskForBatch(List<DownloadObject> addDownloadObject)
    {
        // The incoming objects go to the local data cache before the downloader check, so the
        // cache gets them even without a downloader; on success they are pushed again through
        // addLocalDownloadCache in chunks of 60.
        List<DownloadObject> objs = new ArrayList<DownloadObject>();
        if (addDownloadObject != null && addDownloadObject.size() > 0)
        {
            objs.addAll(addDownloadObject);
            CallbackActionUtils.updateLocalDataCache(addDownloadObject);
        }
        
        if (mDownloader == null)
        {
            Logger2.log(TAG, "addDownloadTaskForPlayer mDownloader is null");
            return;
        }
        boolean isSuc = mDownloader.addDownloadTasks(objs);
        if (isSuc)
        {
            Logger2.log(TAG, "addDownloadTaskForPlayer addDownloadTaskForBiz Success");
            this.addLocalDownloadCache(objs);
        }
    }
    
    /**
     * Builds one task from an add entry. A missing album id or tv id is filled from the other, so
     * an entry with only tvid '5' gets album id '5' too.
     */
    private DownloadObject convertBToDownloadObject(_SD addObj, int res_type, String downloadPath)
    {
        String album_id = addObj.aid;
        String name = addObj.title;
        String tv_id = addObj.tvid;
        int order = addObj.order;
        String year = addObj.year;
        String clm = addObj.clm;
        String img_url = addObj.imgurl;
        
        Logger2.logArgs(TAG, "title:", name);
        Logger2.logArgs(TAG, "res_type:", res_type);
        Logger2.logArgs(TAG, "imgurl:", img_url);
        
        if (StringUtils.isEmpty(album_id) && !StringUtils.isEmpty(tv_id))
        {
            album_id = tv_id;
        }
        if (!StringUtils.isEmpty(album_id) && StringUtils.isEmpty(tv_id))
        {
            tv_id = album_id;
        }

        // 设置影片下载路径
        if (!TextUtils.isEmpty(downloadPath))
        {
            // With base path '/dl/', album 'a1' and tv 't1' the task path becomes '/dl/a1_t1/'; an
            // empty base leaves the path empty.
            downloadPath = downloadPath + album_id + "_" + tv_id + "/";
        }
        else
        {
            downloadPath = "";
        }
        Logger2.logArgs(TAG, "downloadPath:", downloadPath);
        
        DisplayType displayType;
        // TV_TYPE needs a non-empty clm and order of at least 1; VARIETY_TYPE needs clm and year;
        // anything else is SINGLE_EPISODE. For example clm set, order 0 and year set give
        // VARIETY_TYPE.
        if (!StringUtils.isEmpty(clm) && order >= 1)
        {
            displayType = DisplayType.TV_TYPE;
        }
        else if (!StringUtils.isEmpty(clm) && !StringUtils.isEmpty(year))
        {
            displayType = DisplayType.VARIETY_TYPE;
        }
        else
        {
            displayType = DisplayType.SINGLE_EPISODE;
        }
        
        Logger2.logArgs(TAG, "displayType:", displayType);
        
        // clm fills the argument position where addDownloadTask passes _a_t, as well as its own
        // position near the end.
        DownloadObject object_b = DownloadObjectFactory.createDownLoadObject("", 
            downloadPath, 0, DownloadStatus.DEFAULT, album_id, tv_id, img_url,
            name.replace(":", "").replaceAll("/", "~"), "", "", order, "", 0,
            clm, res_type, true, displayType, clm, year, "");
        
        object_b.downloadWay = 3;
        object_b.setStatus(0);
        // addCount is pre-incremented and never reset, so tasks built within one millisecond T get
        // T+1, T+2 and so on, before narrowing to int.
        object_b._id = (int) (System.currentTimeMillis() + (++addCount));
        
        object_b.is3DSource = addObj.is3DSource;
        object_b.video_type = addObj.video_type;
        object_b.t_pano = addObj.t_pano;
        object_b.t_3d = addObj.t_3d;
        object_b.isDubi = addObj.isDubi;
        object_b.showDubi = addObj.showDubi;
        object_b.isDolbyVision = addObj.isDolbyVision;
        object_b.isHDR = addObj.isHDR;

        // 设置付费类型
        object_b.payMark = addObj.ruMark;
        
        HashMap kvMap = createDownloadKvMap();
        if (object_b.kvMap == null)
        {
            object_b.kvMap = kvMap;
        }
        else
        {
            object_b.kvMap.putAll(kvMap);
        }
        if (addObj.kvMap != null)
        {
            object_b.kvMap.putAll(addObj.kvMap);
        }

        object_b.dr = addObj.dr;

        object_b.plistId = addObj.plistId;
        object_b.videoBizType = addObj.videoBizType;

        object_b.rates = addObj.rates;

        object_b.unlock = addObj.unlock;
        object_b.lid = addObj.lid;

        object_b.cf = addObj.cf;
        
        object_b.ct = addObj.ct;
        
        object_b.exJson = addObj.exJson;

        // cid arrives as a string; one that does not parse becomes 0, the fallback given to
        // toInt3.
        object_b.cid = ValueParser.toInt3(addObj.cid, 0);

        object_b.drmType = addObj.drmType;
        object_b.drmVersion = addObj.getDrmVersion();

        object_b.isDrmqV31 = addObj.supportQDrmV31;
        // Same size rule as addDownloadTask, read here from the entry's own kvMap.
        if (addObj.kvMap != null && addObj.kvMap.containsKey("size")) 
        {
            Object size = addObj.kvMap.get("size");
            if (size instanceof Long) 
            {
                object_b.fileSize = (Long) size;
            }
            else if (size instanceof Double) 
            {
                object_b.fileSize = ((Double) size).longValue();
            }
        }
        
        return object_b;
    }
    
    /**
     * Converts and adds a batch on the calling thread; addDownloadTaskAsync runs it in the
     * background. Returns one _SSD carrying DOWNLOAD_KEY per added task, or null when cancelled,
     * when nothing was converted, or when there is no downloader.
     */
    public ArrayList<_SSD> addDownloadTaskFor_B(List<_SD> addList)
    {
        List<DownloadObject> addDownloadObject = new ArrayList<DownloadObject>();
        ArrayList<_SSD> resultList = new ArrayList<_SSD>();
        
        if (addList != null)
        {
            long start = System.currentTimeMillis();
            // The base download directory is fetched once for the whole batch.
            String downloadPath = DownloadExternalHelper.getVideoDownloadPath("");
            for (_SD addObj : addList)
            {   
                // Cancel is checked per item; the flag is cleared here so the next batch starts
                // fresh, and tasks converted so far are dropped.
                if (isCancel)
                {
                    this.isCancel = false;
                    Logger2.log(TAG, "addDownloadTaskForPlayer is cancel 1");
                    return null;
                }
                // Entries with neither id are reported and skipped, so the result can be shorter
                // than the input.
                if (TextUtils.isEmpty(addObj.aid) && TextUtils.isEmpty(addObj.tvid))
                {
                    DLVException e = new DLVException("addDownloadTaskFor_B tvid null");
                    com.velreren.baselib.utils.ExceptionReporter.report(e, "addDownloadTaskFor_B tvid null");
                    continue;
                }
                DownloadObject object = this.convertBToDownloadObject(addObj, addObj.res_type, downloadPath);
                if (object != null)
                {
                    _SSD ssd = new _SSD();
                    ssd.downloadkey = object.DOWNLOAD_KEY;
                    resultList.add(ssd);
                    addDownloadObject.add(object);
                }
            }
            Logger2.logArgs(TAG, "添加B对象集合 耗时 = ", (System.currentTimeMillis() - start));
        }
        
        // A cancel that arrives after conversion still discards the batch; in that case isCancel
        // stays set until the next addDownloadTaskAsync.
        if (addDownloadObject.size() > 0)
        {
            if (!isCancel)
            {
                if (this.mDownloader != null)
                {
                    // Tasks reach the downloader before the local cache is updated.
                    this.mDownloader.addDownloadTasks(addDownloadObject);
                    Logger2.log(TAG, "addDownloadTaskForPlayer is success");
                    this.addLocalDownloadCache(addDownloadObject);
                    return resultList;
                }
                Logger2.log(TAG, "addDownloadTaskForPlayer mDownloader is null");
                return null;
            }
            Logger2.log(TAG, "addDownloadTaskForPlayer is cancel 2!");
        }
        
        return null;
    }
    
    /**
     * Deletion runs on a BaseAsyncTask thread; completion arrives later through
     * InnerListener.onDelete.
     */
    public void removeDownloadTaskAsync(final List<DownloadObject> deleteList)
    {
        Logger2.log(TAG, "VideoDownloadController>>removeDownloadTaskAsync");
        new BaseAsyncTask<Void, Void, Void>()
        {
            
            @Override
            public Void doInBackground(Void... params)
            {
                deleteDownloadTask(deleteList);
                return null;
            }
            
        } .execute();
    }
    
    /**
     * The reference is dropped after cancelling, so a second call does nothing.
     */
    @Deprecated
    public void cancelAddDownloadTask()
    {
        if (this.task != null)
        {
            this.task.cancel(true);
            this.task = null;
        }
    }
    
    /**
     * Records interrupt code '0002' while mDownloadList still holds the tasks, then unregisters
     * the listener and empties the list; clearing isInit and hasCountDownload lets init() register
     * again and the startup dialog check run again.
     */
    public void stopAndClear() 
    {
        interruptDownload(null, "0002");
        Logger2.log(TAG, "VideoDownloadController>>stopAndClear");
        if (mDownloader != null) 
        {
            mDownloader.unregisterListener(mDownloaderListener);
            mDownloadList.clear();
            mDownloadLogicHandler.sendEmptyMessage(2);
            CallbackActionUtils.notifyDataSetChanged();
        }
        isInit = false;
        hasCountDownload = false;
    }
    
    @Deprecated
    public void onPortraitToDownloadUI() 
    {
        Logger2.log(TAG, "onPortraitToDownloadUI");
    }
    
    /**
     * Returns the live list itself, not a copy; getAllDownloadListForSimple gives a snapshot.
     */
    public List<DownloadObject> getAllDownloadList() 
    {
        return this.mDownloadList;
    }

    public List<DownloadObject> getRunningDownloadObjectList()
    {
        return this.mDownloader.getRunningObjectList();
    }

    public DownloadObject getRunningTaskDownloadObject()
    {
        return this.mDownloader.getRunningObject();
    }

    /**
     * A snapshot copy, so the filters below can loop while mDownloadList is replaced or changed
     * elsewhere.
     */
    public List<DownloadObject> getAllDownloadListForSimple() 
    {
        ArrayList<DownloadObject> list = new ArrayList<DownloadObject>(mDownloadList);
        return list;
    }

    public List<DownloadObject> getUnFinishedDownloadList()
    {
        List<DownloadObject> unFinishedList = new ArrayList<DownloadObject>();
        List<DownloadObject> list = this.getAllDownloadListForSimple();
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).status != DownloadStatus.FINISHED)
            {
                unFinishedList.add(list.get(i));
            }
        }

        return unFinishedList;
    }

    /**
     * Counts any task with some bytes done, finished or not.
     */
    public List<DownloadObject> getDownloadedList()
    {
        List<DownloadObject> completedList = new ArrayList<DownloadObject>();
        List<DownloadObject> list = this.getAllDownloadListForSimple();
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getCompleteSize() > 0)
            {
                completedList.add(list.get(i));
            }
        }

        return completedList;
    }

    public List<DownloadObject> getFinishedDownloadList()
    {
        List<DownloadObject> completedList = new ArrayList<DownloadObject>();
        List<DownloadObject> list = this.getAllDownloadListForSimple();

        for (DownloadObject downloadObject : list)
        {
            if (downloadObject.status == DownloadStatus.FINISHED)
            {
                completedList.add(downloadObject);
            }
        }

        return completedList;
    }
    
    public List<FeedbackObject> getFeedbackList() 
    {
        List<DownloadObject> list = getAllDownloadListForSimple();
        List<FeedbackObject> feedBackObjectList = new ArrayList<FeedbackObject>();
        if (list != null && list.size() > 0) 
        {
            FeedbackObject obj = null;
            for (DownloadObject downloadObj : list) 
            {
                obj = new FeedbackObject();
                obj.f_name = downloadObj.getFullName();
                obj.f_path = downloadObj.downloadFileDir + downloadObj.fileName;
                obj.f_key = downloadObj.DOWNLOAD_KEY;
                obj.f_size = downloadObj.fileSize;
                obj.f_prog = downloadObj.progress;
                obj.f_sta = downloadObj.status.ordinal();
                obj.f_needdel = downloadObj.getNeeddel();
                obj.f_err = downloadObj.errorCode;
                obj.playRc = downloadObj.playRc;
                feedBackObjectList.add(obj);
            }
        }
        return feedBackObjectList;
    }
    
    /**
     * nGetNumbers acts as the exclusive end index, not a count, and is lowered to the list size.
     * With 5 finished tasks, (2, 10) returns indexes 2 to 4; (6, 10) makes subList throw
     * IllegalArgumentException and an empty list is returned.
     */
    public List<DownloadObject> getFinishedDownloadVideoByLimit(int startPos, int nGetNumbers)
    {
        List<DownloadObject> list = getFinishedDownloadList();

        List<DownloadObject> finishDownloadVideoList = new ArrayList<DownloadObject>();

        try
        {
            Logger2.logArgs(TAG, "getFinishedDownloadVideoByLimit:", startPos, "----", nGetNumbers);
            int size = list.size();

            // Lowers nGetNumbers one step at a time until it equals size.
            while (nGetNumbers > size)
            {
                nGetNumbers--;
            }

            finishDownloadVideoList.addAll(list.subList(startPos, nGetNumbers));
        }
        catch (IndexOutOfBoundsException e)
        {
            ExceptionHelper.printStackTrace(e);
        }
        catch (IllegalArgumentException e)
        {
            // IllegalArgumentException: fromIndex(0) > toIndex(-1)
            ExceptionHelper.printStackTrace(e);
        }

        return finishDownloadVideoList;
    }
    
    /**
     * Same clamping and end-index rule as getFinishedDownloadVideoByLimit, over the unfinished
     * list.
     */
    public List<DownloadObject> getUnfinishedDownloadVideoByLimit(int startPos,int nGetNumbers)
    {
        List<DownloadObject> list = getUnFinishedDownloadList();
        
        List<DownloadObject> unfinishDownloadVideoList = new ArrayList<DownloadObject>();
        
        try
        {
            Logger2.logArgs(TAG, "getUnfinishedDownloadVideoByLimit:", startPos, "----", nGetNumbers);
            int size = list.size();
            
            while (nGetNumbers > size)
            {
                nGetNumbers--;
            }
            
            unfinishDownloadVideoList.addAll(list.subList(startPos, nGetNumbers));
        }
        catch (IndexOutOfBoundsException e)
        {
            ExceptionHelper.printStackTrace(e);
        }
        catch (IllegalArgumentException e)
        {
            // IllegalArgumentException: fromIndex(0) > toIndex(-1)
            ExceptionHelper.printStackTrace(e);
        }
        
        return unfinishDownloadVideoList;        
    }
    
    /**
     * Clamps the end to size in one step; a negative start or a start past the end is caught below
     * and gives an empty list.
     */
    public List<DownloadObject> getDownloadedVideoByLimit(int startPos, int nGetNumbers)
    {
        List<DownloadObject> list = getDownloadedList();

        List<DownloadObject> downloadVideoList = new ArrayList<DownloadObject>();

        try
        {
            Logger2.logArgs(TAG, "getDownloadedVideoByLimit:", startPos, "----", nGetNumbers);
            int size = list.size();

            if (nGetNumbers > size)
            {
                downloadVideoList.addAll(list.subList(startPos, size));
            }
            else
            {
                downloadVideoList.addAll(list.subList(startPos, nGetNumbers));
            }

        }
        catch (IndexOutOfBoundsException e)
        {
            ExceptionHelper.printStackTrace(e);
        }
        catch (IllegalArgumentException e)
        {
            // IllegalArgumentException: fromIndex(0) > toIndex(-1)
            ExceptionHelper.printStackTrace(e);
        }

        return downloadVideoList;
    }
    
    /**
     * Pages a snapshot of the whole list with the same end-index rule.
     */
    public List<DownloadObject> getDownloadVideoListByLimit(int startPos, int nGetNumbers)
    {
        List<DownloadObject> downloadVideoList = new ArrayList<DownloadObject>(mDownloadList);

        List<DownloadObject> tmList = new ArrayList<DownloadObject>();

        try
        {
            Logger2.logArgs(TAG, "getDownloadVideoListByLimit:", startPos, "----", nGetNumbers);
            int size = downloadVideoList.size();

            while (nGetNumbers > size)
            {
                nGetNumbers--;
            }

            tmList.addAll(downloadVideoList.subList(startPos, nGetNumbers));

        }
        catch (IndexOutOfBoundsException e)
        {
            ExceptionHelper.printStackTrace(e);
        }
        catch (IllegalArgumentException e)
        {
            // IllegalArgumentException: fromIndex(0) > toIndex(-1)
            ExceptionHelper.printStackTrace(e);
        }

        return tmList;
    }

    /**
     * 获取下载中的任务个数
     * 
     * @return
     */
    public int getDownloadingSize()
    {
        int count = 0;
        List<DownloadObject> list = getAllDownloadListForSimple();
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).status == DownloadStatus.DOWNLOADING)
            {
                count++;
            }
        }

        return count;
    }

    /**
     * 所有下载任务的总速度
     */
    public long getDownloadingTotalSpeed()
    {
        List<DownloadObject> list = getAllDownloadListForSimple();
        long speed = 0;
        for (int i = 0; i < list.size(); i++)
        {
            // STARTING tasks are counted too, so the total includes tasks still starting up.
            if (list.get(i).status == DownloadStatus.DOWNLOADING || list.get(i).status == DownloadStatus.STARTING)
            {
                speed += list.get(i).speed;
            }
        }

        return speed;
    }

    /**
     * checkServiceValid runs first and can end the process when the downloader has fewer than two
     * listeners.
     */
    public int getAllDownloadListCount()
    {
        checkServiceValid();
        return mDownloadList != null ? mDownloadList.size() : 0;
    }

    public int getFinishedDownloadListCount()
    {
        List<DownloadObject> list = getFinishedDownloadList();
        if (list != null)
        {
            return list.size();
        }
        return 0;
    }

    public int getUnfinishedDownloadListCount()
    {
        List<DownloadObject> list = this.getUnFinishedDownloadList();
        if (list != null)
        {
            return list.size();
        }
        return 0;
    }

    public int getDownloadedCount()
    {
        List<DownloadObject> list = this.getDownloadedList();
        if (list != null && !list.isEmpty()) 
        {
            return list.size();
        }
        return 0;
    }
    
    /**
     * Sums fileSize, not bytes done, over tasks that are FINISHED and pass
     * DownloadHelper.isDownloadObjectValid.
     */
    public long getDownloadedListCompleteSize() 
    {
        Logger2.log(TAG, "getDownloadedListCompleteSize");
        long size = 0;
        List<DownloadObject> list = this.getAllDownloadListForSimple();
        for (DownloadObject downloadObj : list)
        {
            if (DownloadHelper.isDownloadObjectValid(downloadObj) && downloadObj.status == DownloadStatus.FINISHED)
            {
                size += downloadObj.fileSize;
            }
        }
        
        Logger2.logArgs(TAG, "getDownloadedListCompleteSize:", size);
        
        return size;
    }
    
    /**
     * Online playback sets the video-playing flag and returns early, so red dots are left alone;
     * offline playback clears that flag, removes the red dot for id and marks the task clicked. In
     * both cases low memory sets the playing flag.
     */
    public void onStartPlayer(boolean isOnline, String id)
    {
        Logger2.log(TAG, "onStartPlayer--open player activity");
        if(mDownloader != null)
        {
            if (isOnline) 
            {
                DownloadCommon.setVideoPlaying(true);
                Logger2.log(TAG, "onStartPlayer--play online");
                if (DownloadCommon.isLowMemory()) 
                {
                    Logger2.log(TAG, "low memery--pause download task");
                    // 手机当前内存低，设置“正在播放”
                    DownloadCommon.setPlaying(true);
                }
                else 
                {
                    Logger2.log(TAG, "not low memery--do nothing");
                }
                return;
            }
            else
            {
                DownloadCommon.setVideoPlaying(false);
                Logger2.log(TAG, "onStartPlayer--play offline");
            }

            removeOneReddot(id);
            updateDownloadRedDotstatus(id);

            if (DownloadCommon.isLowMemory()) 
            {
                Logger2.log(TAG, "low memery--pause download task");
                // 手机当前内存低，设置“正在播放”
                DownloadCommon.setPlaying(true);
            }
            else 
            {
                Logger2.log(TAG, "not low memery--do nothing");
            }
        }
    }
    
    public void onQuitPlayer()
    {
        Logger2.log(TAG, "onQuitPlayer--close player activity");
        if(mDownloader != null)
        {
            Logger2.log(TAG, "onQuitPlayer--leave player activity");
            // 无论是本地播放还是在线播放，退出时都修改
            DownloadCommon.setVideoPlaying(false);
            
            // Video-playing is cleared for any player, but the playing flag is cleared only on
            // Wi-Fi; on other networks it stays as it was.
            if (NetworkTypeUtils.getNetworkStatus(mContext) == NetworkStatus.WIFI)
            {
                Logger2.log(TAG, "onQuitPlayer--start download");
                DownloadCommon.setPlaying(false);
            }
        }
    }
    
    public void removeOneReddot(String event) 
    {
        ReddotHelper.removeReddot(event);
    }
    
    /**
     * Skips the loop when both red-dot lists are already empty.
     */
    public void removeOneReddot(List<String> list)
    {
        if (ReddotHelper.getVideoReddotList().size() == 0
                && ReddotHelper.getAlbumReddotList().size() == 0)
        {
            Logger2.log("ReddotHelper", "videoReddotList&&albumRedDotList为空");
            return;
        }
        for (String event : list)
        {
            removeOneReddot(event);
        }
    }
    
    /**
     * For every FINISHED, unclicked task whose id equals event, stores '1' under update key 32 and
     * drops its video red dot; iterates the live list.
     */
    public void updateDownloadRedDotstatus(String event)
    {
        List<DownloadObject> allDownloadTask = mDownloadList;
        for (DownloadObject downloadObject : allDownloadTask)
        {
            if (downloadObject.status == DownloadStatus.FINISHED&& downloadObject.clicked == 0)
            {
                if (event.equals(downloadObject.getId()))
                {
                    Logger2.log(TAG, event);
                    updateDownloadObject(event, 32, "1");
                    ReddotHelper.removeVideoReddot(downloadObject);
                }
            }
        }
    }

    /**
     * Update key 36 carries the new switch value.
     */
    public void updateDubiSwitch(String key, boolean isDubi)
    {
        updateDownloadObject(key, 36, isDubi);
    }
    
    /**
     * Index 0 of the login response is the cookie and index 1 the user id; the membership flags
     * are then read from DownloadExternalHelper into AutoDownloadConfig.
     */
    public void notifyLogin()
    {
        Logger2.log(TAG, "notifyLogin");
        
        String[] loginResponse = DownloadExternalHelper.getLoginResponse();
        String userId = loginResponse[1];
        String userCookie = loginResponse[0];
        
        Logger2.logArgs(TAG, "userId:", userId);
        
        AutoDownloadConfig.getInstance().setUserId(userId);
        AutoDownloadConfig.getInstance().setUserCookie(userCookie);
        
        AutoDownloadConfig.getInstance().setSliverVipOrVip(DownloadExternalHelper.isVip());
        
        AutoDownloadConfig.getInstance().setTennisUser(DownloadExternalHelper.isTennisUser());
        AutoDownloadConfig.getInstance().setFunVip(DownloadExternalHelper.isFunVip());
        AutoDownloadConfig.getInstance().setSportsVip(DownloadExternalHelper.isSportsVip());
        
        Logger2.logArgs(TAG, " isSliverViporVip:", AutoDownloadConfig.getInstance().getSliverVipOrVip(), "isTennisUser",
                AutoDownloadConfig.getInstance().getTennisUser(), "isSportsVip",
                AutoDownloadConfig.getInstance().isSportsVip(), "isFunVip",
                AutoDownloadConfig.getInstance().isFunVip());
    }
    
    /**
     * Same as notifyLogin with the values passed in instead of read from DownloadExternalHelper.
     */
    public void notifyLoginNew(String userId, String userCookie, boolean sliverVip, boolean tennisUser,
            boolean isFunVip, boolean isSportsVip)
    {
        Logger2.log(TAG, "notifyLoginNew");
        
        Logger2.logArgs(TAG, "userId:", userId);
        
        AutoDownloadConfig.getInstance().setUserId(userId);
        AutoDownloadConfig.getInstance().setUserCookie(userCookie);
        
        AutoDownloadConfig.getInstance().setSliverVipOrVip(sliverVip);// isSliverVip
        AutoDownloadConfig.getInstance().setTennisUser(tennisUser);
        AutoDownloadConfig.getInstance().setFunVip(isFunVip);
        AutoDownloadConfig.getInstance().setSportsVip(isSportsVip);
        
        Logger2.logArgs(TAG, " isSliverViporVip:", AutoDownloadConfig.getInstance().getSliverVipOrVip(), "isTennisUser",
                AutoDownloadConfig.getInstance().getTennisUser(), "isSportsVip",
                AutoDownloadConfig.getInstance().isSportsVip(), "isFunVip",
                AutoDownloadConfig.getInstance().isFunVip());
    }
    
    /**
     * 登出时清空用户信息，会员登出时重置会员提示时间
     */
    public void notifyLogout()
    {
        Logger2.log(TAG, "notifyLogout");
        // This check has to come before the flags are cleared below, or the tip time would never
        // be reset.
        if (AutoDownloadConfig.getInstance().getSliverVipOrVip())
        {
            CallbackActionUtils.setVipTipTime(0L);
            Logger2.log(TAG, "vip or silverVip or tennis logout");
        }
        
        AutoDownloadConfig.getInstance().setUserId("");
        AutoDownloadConfig.getInstance().setUserCookie("");
        AutoDownloadConfig.getInstance().setSliverVipOrVip(false);
        
        AutoDownloadConfig.getInstance().setTennisUser(false);
        AutoDownloadConfig.getInstance().setFunVip(false);
        AutoDownloadConfig.getInstance().setSportsVip(false);
    }

    /**
     * Marks acceleration as running and not yet done.
     */
    public void tryVipAccelerateLogin()
    {
        Logger2.log(TAG, "tryVipAccelerateLogin");
        DownloadCommon.setAccelerating(true);
        DownloadCommon.setAccelerateDone(false);
    }
    
    
    /**
     * Both branches end acceleration the same way: accelerating false, done true.
     */
    @Deprecated
    public void tryVipAccelerateOutLogin()
    {
        Logger2.log(TAG, "tryVipAccelerateOutLogin");
        if (DownloadExternalHelper.isVip() || DownloadExternalHelper.isTennisUser()
                || DownloadExternalHelper.isSportsVip() || DownloadExternalHelper.isFunVip()) 
        {
            DownloadCommon.setAccelerating(false);
            DownloadCommon.setAccelerateDone(true);
        }
        else 
        {
            DownloadCommon.setAccelerating(false);
            DownloadCommon.setAccelerateDone(true);
        }
    }
    
    /**
     * isVipLogin does not change the result; acceleration ends either way.
     */
    public void tryVipAccelerateOutLoginNew(boolean isVipLogin)
    {
        Logger2.log(TAG, "tryVipAccelerateOutLoginNew");
        if (isVipLogin)
        {
            DownloadCommon.setAccelerating(false);
            DownloadCommon.setAccelerateDone(true);
        }
        else
        {
            DownloadCommon.setAccelerating(false);
            DownloadCommon.setAccelerateDone(true);
        }
    }
    
    /**
     * 设置任务的最大并发数
     */
    public void setMaxParalleNum(int paralleNum)
    {
        // Applied to the live downloader when present, and persisted under
        // 'SP_KEY_DOWNLOAD_PARALLE_NUM' in either case.
        if (this.mDownloader != null) 
        {
            this.mDownloader.setMaxParalleNum(paralleNum);
        }
        
        SharedPrefs.putDefaultInt(mContext, "SP_KEY_DOWNLOAD_PARALLE_NUM", paralleNum);
    }
    
    public boolean isNotificationEnabled() 
    {
        return DownloadNotificationExt.getInstance(mContext).isNotificationEnabled();
    }

    /**
     * The flag is stored before checkStatusAndDoNext reads it; on return to the foreground
     * checkServiceValid may end the process.
     */
    public void setAppInBackground(boolean mAppInBackground)
    {
        this.mAppInBackground = mAppInBackground;
        checkStatusAndDoNext();
        if (!this.mAppInBackground)
        {
            checkServiceValid();
        }
    }

    public void setFromSDK(boolean isFromSDK)
    {
        this.isFromSDK = isFromSDK;
    }
    
    /**
     * Sends every current task in one request; the callback applies the returned objects with
     * update key 39 and writes them to the config asynchronously. An empty list sends nothing.
     */
    public void updateVideoBatch()
    {
        List<DownloadObject> list = getAllDownloadListForSimple();
        if (list != null && list.size() > 0)
        {
            IfaceUpdateVideoBatch.request(mContext, list, new IfaceUpdateVideoBatch.IUpdateVideoCallback()
            {
                @Override
                public void onGetResult(List<? extends DownloadObject> list)
                {
                    if (list != null)
                    {
                        mDownloader.updateDownloadTasks((List<DownloadObject>) list, 39);
                        QiyiDownloadConfigMgr.getInstance().writeToConfigAsync((List) list);
                    }
                }
            });
        }
    }

    /**
     * 更改任务的状态，显示的状态
     */
    public void setTaskStatus(DownloadObject object, int state)
    {
        Logger2.logArgs(TAG, "setTaskStatus:", state);
        if (this.mDownloader != null)
        {
            this.mDownloader.setTaskStatus(object, state);
        }
    }

    public boolean isLoaded()
    {
        return isLoaded;
    }

    /**
     * Reads the tasks from the database again, e.g. after another app (video transfer) wrote new
     * ones into it.
     */
    public void forceLoadFromDB()
    {
        Logger2.log(TAG, "forceLoadFromDB");
        if (mDownloader != null)
        {
            mDownloader.load(true);
        }
    }

    /**
     * Sets the engine parameter 'cube_feedback_flush2disk' to '1'.
     */
    public void flushCubeLog()
    {
        HCDNDownloaderCreator.SetCubeParam("cube_feedback_flush2disk", "1");
    }

    /**
     * Picks tasks whose status code is not 2 and that have nothing downloaded, and passes them
     * with update key 33; an empty pick sends nothing.
     */
    public void updateDownloadPath()
    {
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        for (DownloadObject object : mDownloadList)
        {
            if (object.getStatus() != 2
                    && object.getCompleteSize() == 0)
            {
                list.add(object);
            }
        }

        if (list.size() == 0)
        {
            return;
        }

        mDownloader.updateDownloadTasks(list, 33);
    }

    /**
     * Same key 33 for a list chosen by the caller.
     */
    public void updateDownloadPath(List<DownloadObject> list)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }

        mDownloader.updateDownloadTasks(list, 33);
    }

    /**
     * Only non-empty keys are sent, with the whole map passed along under update key 34.
     */
    public void updateDownloadPlayRc(Map<String,Object> enableTaskIdParamMap)
    {
        if (enableTaskIdParamMap == null || enableTaskIdParamMap.size() == 0)
        {
            return;
        }

        List<String> keyList = new ArrayList<String>();
        for (Map.Entry<String,Object> entry : enableTaskIdParamMap.entrySet())
        {
            if (!TextUtils.isEmpty(entry.getKey())) 
            {
                keyList.add(entry.getKey());
            }
        }
        
        if (keyList.size() == 0) 
        {
            return;
        }
        
        mDownloader.updateDownloadTasks(keyList, 34, enableTaskIdParamMap);
    }

    /**
     * Uses update key 39, as updateVideoBatch's callback does.
     */
    public void updateDownloadBatch(List<DownloadObject> list)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }

        mDownloader.updateDownloadTasks(list, 39);
    }

    /**
     * With a null task, decides from the network whether to start the queue; with a task, starts
     * just that one unless the network is off.
     */
    @Override
    public void checkAndDownload(DownloadObject task, boolean isAll)
    {
        if (mDownloader == null)
        {
            Logger2.log("IDownloadController", "checkAndDownload>>mDownloader == null,do not download!");
            return;
        }
        
        NetworkStatus netWorkStatus = NetworkTypeUtils.getNetworkStatus(mContext);
        if (task == null)
        {
            // Entry condition: no network, Wi-Fi, or cellular with mobile download allowed; any
            // other case only logs.
            if (netWorkStatus == NetworkStatus.OFF || netWorkStatus == NetworkStatus.WIFI
                    || DownloadExternalHelper.allowDownloadInMobile())
            {
                if (netWorkStatus == NetworkStatus.WIFI)
                {
                    Logger2.log("IDownloadController", "checkAndDownload>>wifi network,do download!");
                    mDownloader.startDownload();
                }
                else
                {
                    // Wi-Fi was handled just above, so within this branch only the no-network case
                    // matches here.
                    if (netWorkStatus == NetworkStatus.OFF || netWorkStatus == NetworkStatus.WIFI)
                    {
                        Logger2.log("IDownloadController", "checkAndDownload>>no network,do not download!");
                    }
                    else
                    {
                        // On cellular, downloading needs a data plan that DownloadTrafficHelper
                        // reports actually valid; then auto-running is switched on and the queue
                        // starts in the foreground, or in the background only when background
                        // mobile download is allowed.
                        if (DownloadTrafficHelper.isDirectFlowValidActually())
                        {
                            mCurrentIsMobileNetAndAllowDownload = true;
                            if (!mAppInBackground)
                            {
                                Logger2.log("IDownloadController", "checkAndDownload>>direct flow valid actually,do download!");
                                setAutoRunning(true);
                                mDownloader.startDownload();
                            }
                            else if (DownloadExternalHelper.allowBackgroundDownloadInMobile())
                            {
                                setAutoRunning(true);
                                mDownloader.startDownload();
                            }
                        }
                        else
                        {
                            Logger2.log("IDownloadController", "checkAndDownload>>direct flow invalid actually,do not download!");
                        }
                    }
                }
            }
            else
            {
                Logger2.log("IDownloadController", "checkAndDownload>>4G network and not allow download in mobile,do not download!");
            }
        }
        else if (NetworkStatus.OFF != netWorkStatus)
        {
            this.mDownloader.startDownload(task.getId());
            // Restarting a FAILED task is reported as a user retry.
            if (task.status == DownloadStatus.FAILED) 
            {
                DownloadQosHelper.deliverUserRetryStart(mContext, task);
            }
        }
    }

    /**
     * Every status except OFF starts the task, so cellular takes the same path as Wi-Fi here.
     */
    protected void checkNetBeforeDownload(NetworkStatus status, Context context, DownloadObject task)
    {
        if (NetworkStatus.OFF == status)
        {
            Logger2.log(TAG, "下载走无网络通道");
            if (!isFromSDK)
            {
                DownloadNotificationExt.getInstance(context).notifyNetworkOff();
            }
        }
        else
        {
            Logger2.log(TAG, "下载走wifi通道");
            if (this.mDownloader != null)
            {
                this.mDownloader.startDownload(task.getId());
            }
        }
    }

    @Override
    protected void userStopDownload(DownloadObject task)
    {
        // Tags the stop with interrupt code '0001'.
        interruptDownload(task, "0001");
    }

    /**
     * msg.obj maps task key to size; keys and sizes are collected in one pass so index i of both
     * lists belongs to the same entry, empty keys are dropped, and the pair goes out with update
     * key 35.
     */
    @Override
    protected void updateVideoSize(Message msg)
    {
        final HashMap<String, Long> map = (HashMap<String, Long>) msg.obj;
        if (map != null)
        {
            List<String> keyList = new ArrayList<String>();
            List<Long> sizeList = new ArrayList<Long>();

            for (Map.Entry<String, Long> entry : map.entrySet())
            {
                if (!TextUtils.isEmpty(entry.getKey()))
                {
                    keyList.add(entry.getKey());
                    sizeList.add(entry.getValue());
                }
            }

            if (keyList.size() != 0)
            {
                mDownloader.updateDownloadTasks(keyList, 35, sizeList);
            }
        }
    }

    @Override
    protected void updateAlbumImg(Message msg)
    {
        // The task key is the name of the image file's parent folder: for '/x/a_b/cover.jpg' it is
        // 'a_b'. A path without '/' throws inside substring and no update is sent; msg.arg1
        // travels with update key 40.
        final FileDownloadObject object = (FileDownloadObject) msg.obj;
        if (object != null)
        {
            List<String> keyList = new ArrayList<String>();

            try
            {
                String downloadPath = object.getDownloadPath();
                String parent = downloadPath.substring(0, downloadPath.lastIndexOf('/'));
                String name = parent.substring(parent.lastIndexOf('/') + 1);
                keyList.add(name);
            }
            catch (IndexOutOfBoundsException e)
            {
                ExceptionLogger.printStackTrace(e);
            }

            if (keyList.size() != 0)
            {
                mDownloader.updateDownloadTasks(keyList, 40, Integer.valueOf(msg.arg1));
            }
        }
    }

    /**
     * 把本地下载到获取的album和tv加到本地数据库
     */
    public void addTransferDownloadTask(String albumId, String tvId, String fileDir, String fileName, String imgUrl,
            String name, String subTitle, long fileSize, int resType, String type, String vid, int status) 
    {
        // status 1 gives VARIETY_TYPE, 2 gives TV_TYPE, anything else SINGLE_EPISODE.
        DisplayType displayType = DisplayType.SINGLE_EPISODE;
        if (status == 1)
        {
            displayType = DisplayType.VARIETY_TYPE;
        }
        else if (status == 2)
        {
            displayType = DisplayType.TV_TYPE;
        }
        
        name = name.replace(":", "").replaceAll("/", "~");
        // The task is stored as a file already on disk: file name and directory set directly,
        // status code 2, downloadWay 6 and the given size; type fills both clm and _a_t.
        DownloadObject downloadobject = DownloadObjectFactory.createDownLoadObject("", fileDir, 0,
                DownloadStatus.DEFAULT, albumId, tvId, imgUrl, name, subTitle, "", 0, "", resType, type,
                0, true, displayType, "", "",vid);
        downloadobject.clm = type;
        downloadobject._a_t = type;
        downloadobject.fileName = fileName;
        downloadobject.downloadFileDir = fileDir;
        downloadobject.downloadWay = 6;
        downloadobject.setStatus(2);
        downloadobject.vid = vid;
        downloadobject.fileSize = fileSize;
        downloadobject.downloadSource = DownloadSource.DOWNLOAD_DEFAULT;

        List<DownloadObject> list = new ArrayList<DownloadObject>();
        list.add(downloadobject);
        Logger2.logArgs(TAG, "addTransferDownloadTask:", downloadobject.toString());
        if (this.mDownloader != null)
        {
            this.mDownloader.addDownloadTasks(list);

            this.addLocalDownloadCache(list);
        }
    }

    /**
     * traffic
     */
    public void showOfflineOrContinueDialog()
    {
        // Runs off the calling thread. Wi-Fi shows nothing, no network shows the offline dialog
        // with the finished-task count, and cellular goes to showContinueDialog; star images are
        // cleaned afterwards whichever network it is.
        Logger2.log(TAG, "showOfflineOrContinueDialog 1");
        if (!hasCountDownload)
        {
            hasCountDownload = true;
            Logger2.log(TAG, "showOfflineOrContinueDialog 2");
            JobScheduler2.runAsync(new Runnable()
            {
                @Override
                public void run()
                {
                    Logger2.log(TAG, "showOfflineOrContinueDialog 3");
                    // calculateDownloadCount also writes its four totals to preferences.
                    int downloadCompleteSize = calculateDownloadCount(mDownloadList);
                    Logger2.logArgs(TAG, "onLoad downloadCompleteSize:", downloadCompleteSize);
                    
                    NetworkStatus status = NetworkTypeUtils.getNetworkStatus(mContext);
                    if (status == NetworkStatus.WIFI) 
                    {
                        Logger2.log(TAG, "showOfflineOrContinueDialog>>wifi network");
                    }
                    else if (status == NetworkStatus.OFF)
                    {
                        CallbackActionUtils.showOfflineDialog(downloadCompleteSize);
                        Logger2.log(TAG, "showOfflineOrContinueDialog>>no network,show offline dialog!");
                    }
                    else 
                    {
                        showContinueDialog();
                    }
                    
                    Logger2.log(TAG, "onLoad delete star imgs");
                    deleteStarImgs();
                }
            }, "showOfflineDialog");
        }
    }

    /**
     * traffic
     */
    private void showContinueDialog()
    {
        // Nothing is shown unless mobile download is allowed. Both dialogs need no running task
        // and at least one DEFAULT or DOWNLOADING task; a user with a data plan gets the traffic
        // dialog, others the plain one.
        if (!DownloadExternalHelper.allowDownloadInMobile())
        {
            Logger2.log(TAG, "showOfflineOrContinueDialog>>4G network and not allow download in mobile");
            return;
        }

        boolean isTrafficUser = DownloadTrafficHelper.isDirectFlowValid();
        boolean hasRunningTask = hasRunningTask();
        boolean hasDefaultOrDownloading = hasDefaultOrDownloading();
        Logger2.logArgs(TAG, "isDirectFlowValid:", isTrafficUser);
        Logger2.logArgs(TAG, "hasRunningTask:", hasRunningTask);
        Logger2.logArgs(TAG, "hasDefaultOrDownloading:", hasDefaultOrDownloading);
        if (isTrafficUser)
        {
            Logger2.log(TAG, "showOfflineOrContinueDialog>>direct flow valid actually");
            if (!hasRunningTask() && hasDefaultOrDownloading())
            {
                CallbackActionUtils.showTrafficContinueDialog();
                Logger2.log(TAG, "showOfflineOrContinueDialog>>has running task or downloading task");
            }
            else 
            {
                Logger2.log(TAG, "showOfflineOrContinueDialog>>no running task or downloading task");
            }
        }
        else 
        {
            if (!hasRunningTask() && hasDefaultOrDownloading())
            {
                CallbackActionUtils.showContinueDialog();
                Logger2.log(TAG, "showOfflineOrContinueDialog>>direct flow invalid actually");
            }
        }
    }
    
    /**
     * true at the first DEFAULT or DOWNLOADING task in a snapshot.
     */
    private boolean hasDefaultOrDownloading()
    {
        List<DownloadObject> list = getAllDownloadListForSimple();
        for (DownloadObject downloadObject : list)
        {
            DownloadStatus status = downloadObject.status;
            if (status == DownloadStatus.DEFAULT || status == DownloadStatus.DOWNLOADING)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 蜂窝网络下根据前后台及是否允许移动网络下载，暂停或开始下载
     */
    private void checkStatusAndDoNext()
    {
        // Acts only on cellular, with auto-running on and a DEFAULT or DOWNLOADING task: in the
        // background it pauses unless background mobile download is allowed; in the foreground it
        // starts if mobile download is allowed.
        NetworkStatus status = NetworkTypeUtils.getNetworkStatus(mContext);
        if (status != NetworkStatus.WIFI && status != NetworkStatus.OFF && isAutoRunning() && hasTask())
        {
            if (mAppInBackground)
            {
                if (!DownloadExternalHelper.allowBackgroundDownloadInMobile())
                {
                    pauseDownloadTask();
                }
            }
            else if (DownloadExternalHelper.allowDownloadInMobile())
            {
                startDownloadTask();
            }
        }
    }

    /**
     * 下载器监听数不足时结束当前进程
     */
    private void checkServiceValid()
    {
        // Unless the preference 'download_check_service_close' is 1, a missing downloader or fewer
        // than two registered listeners kills the current process.
        if (SharedPrefs.getDefaultInt(QyContext.getAppContext(), "download_check_service_close", 0) != 1)
        {
            if (mDownloader == null || mDownloader.getListenerCount() < 2)
            {
                LogRouter.info("ADD_DOWNLOAD", "VideoDownloadController", "killProcess");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
    
    /**
     * Counts nested calls: two starts and one end keep the flag set, and the second end clears it.
     * The count never goes below 0.
     */
    public void startVideoPlaying()
    {
        videoPlayingSetCount++;
        DownloadCommon.setVideoPlaying(true);
    }
    
    public void endVideoPlaying()
    {
        if (videoPlayingSetCount > 0) 
        {
            videoPlayingSetCount--;
        }
        
        if (videoPlayingSetCount == 0) 
        {
            DownloadCommon.setVideoPlaying(false);
        }
    }

    /**
     * Removes star images that no current task uses. With no tasks, or no star folders found,
     * every 'starImg' folder in each storage's app files directory is deleted instead.
     */
    private void deleteStarImgs()
    {
        long start = System.currentTimeMillis();
        if (mDownloadList == null || mDownloadList.isEmpty())
        {
            Logger2.log(TAG, "deleteStarImgs mDownloadList is empty,deleteByStoragePath");
            deleteByStoragePath();
            return;
        }

        List<String> starParentDirList = new ArrayList<String>();
        List<String> albumIdList = new ArrayList<String>();
        prepareStarParentDirList(starParentDirList, albumIdList);
        if (starParentDirList.isEmpty())
        {
            Logger2.log(TAG, "deleteStarImgs starParentDirList is empty,deleteByStoragePath");
            deleteByStoragePath();
            return;
        }
        Logger2.logArgs(TAG, "deleteStarImg get star img parent path and albumId cost:",
                System.currentTimeMillis() - start);

        // A folder under a star parent survives only if its name is an album id of a star task:
        // with children '100' and '200' and album ids ['100'], only '200' is deleted.
        List<String> deletePathList = new ArrayList<String>();
        prepareDeleteAidDirList(deletePathList, starParentDirList, albumIdList);
        Logger2.logArgs(TAG, "deleteStarImg  filter delete path cost:", System.currentTimeMillis() - start);

        if (!deletePathList.isEmpty())
        {
            for (String path : deletePathList)
            {
                FileUtils.delete(new File(path));
            }
        }
        else
        {
            Logger2.log(TAG, "deleteStarImg no delete img path");
        }
        Logger2.logArgs(TAG, "deleteStarImg delete star img path cost:", System.currentTimeMillis() - start);
    }

    private void deleteByStoragePath()
    {
        long start = System.currentTimeMillis();
        List<StorageItem> storageItems = StorageUtil.items();
        if (storageItems == null || storageItems.isEmpty())
        {
            Logger2.log(TAG, "deleteByStoragePath storage item is null");
            return;
        }

        List<File> storageDirs = new ArrayList<File>();
        for (StorageItem item : storageItems)
        {
            // item.path is joined without a separator, so it has to end with one.
            String path = item.path + "Android/data/" + QyContext.getAppContext().getPackageName() + "/files";
            storageDirs.add(new File(path));
        }

        for (File dir : storageDirs)
        {
            Logger2.logArgs(TAG, "deleteByStoragePath check storage:", dir.getAbsolutePath());
            File[] files = dir.listFiles();
            if (files == null)
            {
                continue;
            }
            for (File file : files)
            {
                // Stops at the first 'starImg' in each directory.
                if (file.getName().equals("starImg"))
                {
                    Logger2.logArgs(TAG, "deleteByStoragePath find star img:", file.getAbsolutePath());
                    FileUtils.delete(file);
                    break;
                }
            }
        }
        Logger2.logArgs(TAG, "deleteByStoragePath cost:", System.currentTimeMillis() - start);
    }

    /**
     * Collects, without duplicates, the parent of each star folder and the album ids of
     * downloadWay 8 tasks that support stars.
     */
    private void prepareStarParentDirList(List<String> starParentDirList, List<String> albumIdList)
    {
        for (DownloadObject object : mDownloadList)
        {
            if (object.downloadWay == 8 && object.supportStar)
            {
                String starImgDir = object.getStarImgDir();
                if (!TextUtils.isEmpty(starImgDir))
                {
                    String parentDir = new File(starImgDir).getParentFile().getAbsolutePath();
                    if (!starParentDirList.contains(parentDir))
                    {
                        Logger2.logArgs(TAG, "deleteStarImgs starParentDir:", parentDir);
                        starParentDirList.add(parentDir);
                    }
                }
                if (!TextUtils.isEmpty(object.albumId) && !albumIdList.contains(object.albumId))
                {
                    albumIdList.add(object.albumId);
                    Logger2.logArgs(TAG, "deleteStarImgs albumId:", object.albumId);
                }
            }
        }
    }

    private void prepareDeleteAidDirList(List<String> deletePathList, List<String> starParentDirList,
            List<String> albumIdList)
    {
        for (String parentDir : starParentDirList)
        {
            String[] children = new File(parentDir).list();
            if (children == null || children.length == 0)
            {
                Logger2.log(TAG, "deleteStarImgs no star parent dir,do nothing");
                continue;
            }
            // With no album ids every child of the folder is deleted.
            if (albumIdList.isEmpty())
            {
                Logger2.log(TAG, "deleteStarImgs aid list is empty,delete all");
                for (String child : children)
                {
                    String separator = File.separator;
                    deletePathList.add(parentDir + separator + child);
                    Logger2.logArgs(TAG, "deleteStarImgs delete:", parentDir, separator, child);
                }
                continue;
            }
            Logger2.log(TAG, "deleteStarImgs aid lis is not empty,compare");
            for (String child : children)
            {
                if (!albumIdList.contains(child))
                {
                    String separator = File.separator;
                    deletePathList.add(parentDir + separator + child);
                    Logger2.logArgs(TAG, "deleteStarImgs delete:", parentDir, separator, child);
                }
            }
        }
    }
    
    /**
     * Receives downloader callbacks once init() registers it. It keeps mDownloadList in step with
     * the downloader, sends UI and handler notifications, posts system notifications and
     * pingbacks, and routes errors through handleError to the retry or failure paths.
     */
    private class InnerListener implements IVideoDownloaderListener<DownloadObject>
    {
        /**
         * Snapshot of the mobile-download setting taken in onStart; onDownloading pauses when it
         * was false and the device is now on cellular.
         */
        private boolean isAllowMobile = false;

        // 存储状态是下载中、等待统一通知的任务对象
        private final List<DownloadObject> mPendingDownloadingStatus = new ArrayList<DownloadObject>();
        
        /**
         * Requests the latest episodes only when findAllOpenAndEmptyEpisodeEntity returns a
         * non-empty string, passing that string on.
         */
        private void requestLastestEpisodes()
        {
            if (!TextUtils.isEmpty(AutoDownloadController.getInstance().findAllOpenAndEmptyEpisodeEntity()))
            {
                AutoTools.requestLatestEpisodes(
                        AutoDownloadController.getInstance().findAllOpenAndEmptyEpisodeEntity(),true);
            }
        }
        
        private void cancelPreImgTask(DownloadObject task)
        {
            // Preview downloads are grouped under 'download_pre_img_' plus the task key, the name
            // requestPreImg gives them, so one call cancels them all.
            FileDownloadAgent.cancelFileDownloadTask("download_pre_img_" + task.DOWNLOAD_KEY);
        }

        private void cancelPreImgTasks(List<DownloadObject> list)
        {
            if (list != null && list.size() > 0)
            {
                for (DownloadObject object : list)
                {
                    cancelPreImgTask(object);
                }
            }
        }

        /**
         * Removes a task that left DOWNLOADING from the batch waiting in
         * sendPendingDownloadingMessage; every access to that batch locks on the list.
         */
        private void checkPendingDownloadingStatus(DownloadObject task)
        {
            synchronized (mPendingDownloadingStatus)
            {
                if (mPendingDownloadingStatus.contains(task))
                {
                    mPendingDownloadingStatus.remove(task);
                }
            }
        }

        private void dismissDeletingDialog(int resultCode, List<DownloadObject> list)
        {
            if (list == null)
            {
                return;
            }
            CallbackActionUtils.callbackOnDeleteComplete(resultCode, list);
        }
        
        @Override
        public void onStart(final DownloadObject task)
        {
            if (task != null)
            {
                Logger2.logArgs(TAG, task.getFullName(), " onStart");

                onDownloadStatusChanged(task, 0);
                QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(task);
                
                deliverOnStart(task);
                
                CallbackActionUtils.sendDataToFWPlugin(true);
                
                isAllowMobile = DownloadExternalHelper.allowDownloadInMobile();
                Logger2.logArgs(TAG, "initialize isAllowMobile:", isAllowMobile);
                
                // downloadWay 3 tasks skip star images, previews and the undone notification; the
                // image download at the end runs for every started task.
                if (task.downloadWay != 3)
                {
                    // Star images and the traffic request run only when storage is not full, and
                    // previews are further skipped on low-performance devices.
                    if (!DownloadHelper.isSDFull(task))
                    {
                        JobScheduler2.runAsync(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                requestStarImgAndName(task);
                                DownloadTrafficHelper.requestCMCCTrafficPercent();

                                if(DeviceUtil.isLowPerfByConfig(QyContext.getAppContext())) {
                                    return;
                                }
                                requestPreImg(task);

                            }
                        }, "requestStarImgAndName");
                    }
                    else
                    {
                        Logger2.log(TAG, "storage less than 15M,do not request pre img");
                    }

                    if (!isFromSDK)
                    {
                        DownloadNotificationExt.getInstance(mContext).startUndone(task);
                    }
                }

                DownloadImgUtil.downloadImgAsync(task, mDownloadLogicHandler);
            }
        }

        @Override
        public void onDownloading(DownloadObject task)
        {
            if (task != null) 
            {
                // The first time a task becomes playable while downloading, the flag is persisted
                // with update key 38 and handler message 3 is sent; after that, message 3 goes out
                // on every progress call. Tasks not yet playable send none.
                if (!task.isDownloadPlay)
                {
                    if (DownloadHelper.testCanDownloadPlay(task)) 
                    {
                        task.isDownloadPlay = true;
                        List<DownloadObject> temp = new ArrayList<DownloadObject>();
                        temp.add(task);
                        mDownloader.updateDownloadTasks(temp, 38);
                        QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(task);
                        
                        sendMessageToDownloadHandler(task, 3);
                    }
                }
                else 
                {
                    sendMessageToDownloadHandler(task, 3);
                }

                this.onDownloadStatusChanged(task, 0);

                if (!isFromSDK)
                {
                    DownloadNotificationExt.getInstance(mContext).updateUndone(task);
                }
                
                // 本次下载开始时不允许使用移动网络，而当前是移动网络，需要暂停下载任务
                if (!isAllowMobile && NetworkTypeUtils.isMobileNetwork(mContext))
                {
                    pauseDownloadTask();
                }
            }
        }

        @Override
        public void onPause(DownloadObject task)
        {
            Logger2.logArgs(TAG, task.getFullName(), " onPause");
            DownloadNotificationExt.getInstance(mContext).cancelUndone(task);

            onDownloadStatusChanged(task, 0);
            QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(task);
            
            // 停止的时候取消预览图片
            cancelPreImgTask(task);
            
            ReddotHelper.handleOnPause(mDownloadList);
        }

        /**
         * onSDFull方法代表SD卡空间不足
         */
        @Override
        public void onSDFull(DownloadObject task)
        {
            Logger2.log(TAG, "onSDFull");
            if (!isFromSDK)
            {
                if (task != null)
                {
                    // Tags the interrupt '0003', then shows the error notification and reports the
                    // SD-full change type.
                    interruptDownload(task, "0003");

                    DownloadNotificationExt.getInstance(mContext).cancelUndone(task);
                    DownloadNotificationExt.getInstance(mContext).errorDone(task, ErrorCode.getDescription(task.errorCode));

                    this.onDownloadDataSetChanged(MSG_ON_SDCARD_FULL, null);
                }
            }
        }

        @Override
        public void onUnmountedSdCard(boolean isUnavailable)
        {
            // When the card becomes unavailable, notifications are replaced and DownloadAdapt is
            // told; otherwise only the environment notification is cleared.
            if (isUnavailable)
            {
                if (!isFromSDK)
                {
                    DownloadNotificationExt.getInstance(mContext).cancelUndone();
                    DownloadNotificationExt.getInstance(mContext).notifySDCardUnavailable();
                }
                DownloadAdapt.get().onUnmountedSdCard(mContext);
                return;
            }
            if (!isFromSDK)
            {
                DownloadNotificationExt.getInstance(mContext).cancelEnvironment();
            }
        }

        @Override
        public void onError(DownloadObject task)
        {
            Logger2.logArgs(TAG, task.getFullName(), " onError:", task.errorCode);

            // handleError picks the retry or failure path before the config write and preview
            // cancel below.
            handleError(task);

            QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(task);

            // 失败的时候，取消预览图片下载
            cancelPreImgTask(task);

            ReddotHelper.handleOnError(mDownloadList);
        }

        @Override
        public void onFinishAll()
        {
            Logger2.log(TAG, "onFinishAll");
            // On cellular auto-running is switched off so the next task is not started by itself;
            // on Wi-Fi or no network it stays on.
            NetworkStatus status = NetworkTypeUtils.getCurrentNetworkStatus(mContext);
            if (status == NetworkStatus.WIFI) 
            {
                Logger2.log(TAG, "当前是wifi,不关闭自动下载下一个任务的功能");
            }
            else if (status == NetworkStatus.OFF) 
            {
                Logger2.log(TAG, "当前是无网，不关闭自动下载下一个任务的功能");
            }
            else 
            {
                Logger2.log(TAG, "当前是蜂窝网络，关闭自动下载下一个任务的功能");
                setAutoRunning(false);
            }
            
            CallbackActionUtils.notifyFinishAll();
            
            CallbackActionUtils.sendDataToFWPlugin(false);
        }

        @Override
        public void onComplete(DownloadObject task)
        {
            // Red dot, last-completed task and status notification come before the system
            // notification and the persistence steps.
            Logger2.logArgs(TAG, task.getFullName(), " onComplete");
            ReddotHelper.handleOnComplete(task);
            setLastCompleteTask(task);
            this.onDownloadStatusChanged(task, 0);

            if (!isFromSDK)
            {
                DownloadNotificationExt.getInstance(mContext).cancelUndone(task);
                DownloadNotificationExt.getInstance(mContext).successDone(task);
            }

            QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(task);
            // Fetches server time asynchronously for the completion time and starts the album
            // image download.
            updateAfterComplete(task);
            deliverOnComplete(task);

            DownloadDanmakuHelper.checkDanmaku(mContext, task);
            checkIfTrafficExhausted();
        }

        /**
         * Broadcasts when a user with a data plan has used it up: the plan exists but is no longer
         * actually valid.
         */
        private void checkIfTrafficExhausted()
        {
            boolean isTrafficUser = DownloadTrafficHelper.isDirectFlowValid();
            boolean isTrafficValid = DownloadTrafficHelper.isDirectFlowValidActually();
            Logger2.log(TAG, "isTrafficUser:" + isTrafficUser);
            Logger2.log(TAG, "isTrafficValid:" + isTrafficValid);
            if (isTrafficUser && !isTrafficValid)
            {
                DownloadTrafficHelper.sendTrafficExhaustBroadcast(mContext);
            }
        }

        @Override
        public void onNoDowningTask()
        {
        }

        /**
         * onNoNetwork方法代表当前无可用网络
         */
        @Override
        public void onNoNetwork()
        {
            // Each network callback clears mCurrentIsMobileNetAndAllowDownload first.
            mCurrentIsMobileNetAndAllowDownload = false;
            Logger2.log(TAG, "onNoNetwork");
            if (hasTask())
            {
                Logger2.log(TAG, "onNoNetwork>>hasTaskRunningForIPC");
                if (!isFromSDK)
                {
                    DownloadNotificationExt.getInstance(mContext).cancelUndone();
                    DownloadNotificationExt.getInstance(mContext).notifyNetworkOff();
                }
                
                CallbackActionUtils.onNetworkOff();
            }
            else
            {
                Logger2.log(TAG, "onNoNetwork>>no RunningTask");
            }
        }

        @Override
        public void onNoNetworkBeforePause()
        {
            // Interrupt code '0004' is recorded for the pause that follows the loss of network.
            interruptDownload(null, "0004");
        }
        
        /**
         * onNetworkNotWifi方法代表手机切换到移动网络
         */
        @Override
        public void onNetworkNotWifi()
        {
            mCurrentIsMobileNetAndAllowDownload = false;
            Logger2.log(TAG, "onNetworkNotWifi");
            if (mDownloader != null) 
            {
                CallbackActionUtils.onNotWifi();
                
                // Everything below needs a DEFAULT or DOWNLOADING task; requestLastestEpisodes at
                // the end runs either way unless an early return skips it.
                if (hasTask())
                {
                    /**
                     * 没有开启移动网络下载且当前不是流量用户，才显示流量弹窗
                     */
                    if (!DownloadExternalHelper.allowDownloadInMobile()
                            && !DownloadTrafficHelper.isDirectFlowValid())
                    {
                        CallbackActionUtils.showTrafficDialog();
                    }

                    if (!TextUtils.isEmpty(DownloadTrafficHelper.getDownoadToastOnWifiToCelluar()))
                    {
                        deliverTrafficInDirectFlow(DownloadTrafficHelper.getDeliverFlowType());
                    }
                    else
                    {
                        DownloadAdapt.get().onNetworkNotWifiToast(mContext);
                    }
                    
                    // A valid, usable data plan turns auto-running on and posts handler message 1
                    // in the foreground, or in the background when allowed, then returns, which
                    // also skips requestLastestEpisodes. An exhausted plan continues only when
                    // isContinueDownloadOnNoTraffic allows.
                    if (DownloadTrafficHelper.isDirectFlowValid()) 
                    {
                        if (DownloadTrafficHelper.isDirectFlowValidActually()) 
                        {
                            mCurrentIsMobileNetAndAllowDownload = true;
                            setAutoRunning(true);
                            if (!mAppInBackground) 
                            {
                                mDownloadLogicHandler.obtainMessage(1, null).sendToTarget();
                            }
                            else 
                            {
                                if (DownloadExternalHelper.allowBackgroundDownloadInMobile()) 
                                {
                                    mDownloadLogicHandler.obtainMessage(1, null).sendToTarget();
                                }
                            }
                            return;
                        }
                        else
                        {
                            if (DownloadExternalHelper.isContinueDownloadOnNoTraffic())
                            {
                                setAutoRunning(true);
                                startDownloadTask();
                                return;
                            }
                            else
                            {
                                Logger2.log(TAG, "insufficient traffic,pause download task");
                            }
                        }
                    }

                    // Reached without a usable plan: statistics are sent, auto-running stops and
                    // the cellular notification replaces the undone one.
                    deliverTraffic();
                    setAutoRunning(false);

                    if (!isFromSDK)
                    {
                        DownloadNotificationExt.getInstance(mContext).cancelUndone();
                        DownloadNotificationExt.getInstance(mContext).notifyNetwork3G();
                    }
                }
                else
                {
                    Logger2.log(TAG, "onNetworkNotWifi>>>no RunningTask");
                }
                
                requestLastestEpisodes();
            }
        }

        @Override
        public void onNetworkNotWifiBeforePause()
        {
            // 只有有任务的时候才需要中断
            if (hasTask())
            {
                // Code '0005' is recorded unless a valid data plan, or an exhausted one with
                // continue allowed, lets downloading go on.
                if (DownloadTrafficHelper.isDirectFlowValid())
                {
                    // 有流量续播，判断流量包是否有效
                    if (!DownloadTrafficHelper.isDirectFlowValidActually())
                    {
                        // 流量包无效，这个时候判断是否可以继续下载
                        if (!DownloadExternalHelper.isContinueDownloadOnNoTraffic())
                        {
                            interruptDownload(null, "0005");
                        }
                    }
                }
                else
                {
                    interruptDownload(null, "0005");
                }
            }
        }
        
        /**
         * Reports a stop on network change with the current mobile permission as '1' or '0'.
         */
        private void deliverTraffic()
        {
            String isAllow = DownloadExternalHelper.allowDownloadInMobile() ? "1" : "0";
            TrafficDeliverHelper.deliverTrafficStatistics(isAllow, "1", "0", "dl_netchange", "Call stop", "0");
        }
        
        /**
         * Reports a start under the data plan with the given flow type.
         */
        private void deliverTrafficInDirectFlow(String flowType)
        {
            String isAllow = DownloadExternalHelper.allowDownloadInMobile() ? "1" : "0";
            TrafficDeliverHelper.deliverTrafficStatistics(isAllow, "1", "1", "dl_flow_netchange", "Call start", flowType);
        }

        /**
         * onNetworkWifi方法代表手机切换到wifi
         */
        @Override
        public void onNetworkWifi()
        {
            mCurrentIsMobileNetAndAllowDownload = false;
            Logger2.log(TAG, "onNetworkWifi");
            // On Wi-Fi the notifications switch back, episode lists with no episodes are
            // requested, and the auto-next request runs when the config asks for it.
            if (mDownloader != null)
            {
                if (hasTask())
                {
                    Logger2.log(TAG, "onNetworkWifi>>hasTaskRunningForIPC");
                    if (!isFromSDK)
                    {
                        DownloadNotificationExt.getInstance(mContext).cancelEnvironment();
                    }

                    DownloadAdapt.get().onNetworkWifiToast(mContext);

                    CallbackActionUtils.onNetworkWifi();
                }
                else
                {
                    Logger2.log(TAG, "onNetworkWifi>>no RunningTask");
                }

                if (!TextUtils.isEmpty(AutoDownloadController.getInstance().findAllOpenAndEmptyEpisodeEntity()))
                {
                    Logger2.log(TAG, "has empty episode set,so request it!");
                    AutoTools.requestLatestEpisodes(
                        AutoDownloadController.getInstance().findAllOpenAndEmptyEpisodeEntity(),true);
                }
                
                if (AutoDownloadConfig.getInstance().getNeedRequestWhenHasNet()) 
                {
                    AutoTools.handleAutoNextRequest(mContext, DownloadLoadManager.getInstance(mContext).getAutoDownloadCallback(), 0);
                }
            }
        }

        /**
         * Refreshes the list, posts handler message 1, and looks up sizes of the new tasks except
         * in the lite app.
         */
        @Override
        public void onAdd(List<DownloadObject> list)
        {
            Logger2.log(TAG, "onAdd");
            if (mDownloader != null) 
            {
                onDownloadDataSetChanged(MSG_ON_ADD, list);
                mDownloadLogicHandler.obtainMessage(1, null).sendToTarget();
                
                if (!AppPackages.isLiteApp(mContext)) 
                {
                    handleDownloadSize(list);
                }
            }
        }

        @Override
        public void onDelete(List<DownloadObject> list, int resultCode)
        {
            Logger2.log(TAG, "onDelete>>complete");
            
            if (mDownloader == null) 
            {
                return;
            }
            
            // Each log below measures from this start, so the step costs add up.
            long start = System.currentTimeMillis();
            
            onDownloadDataSetChanged(MSG_ON_DELETE, list);

            Logger2.logArgs(TAG, "on delete cost:", System.currentTimeMillis() - start);
            
            dismissDeletingDialog(resultCode, list);
            
            Logger2.logArgs(TAG, "on delete>>dismiss dialog cost:", System.currentTimeMillis() - start);
            
            deliverOnDelete(list);
            
            Logger2.logArgs(TAG, "on delete>>deliver cost:", System.currentTimeMillis() - start);
            
            ReddotHelper.handleOnDelete(list);
            
            Logger2.logArgs(TAG, "on delete>>reddot cost:", System.currentTimeMillis() - start);
            
            DownloadNotificationExt.getInstance(mContext).cancelUndone(list);
            
            Logger2.logArgs(TAG, "on delete>>cancel undone cost:", System.currentTimeMillis() - start);

            // 删除的时候，取消预览图片下载
            cancelPreImgTasks(list);
            
            Logger2.logArgs(TAG, "on delete>>cancel pre img cost:", System.currentTimeMillis() - start);
        }

        @Override
        public void onUpdate(List<DownloadObject> list, int key)
        {
            Logger2.logArgs(TAG, "onUpdate key:", key);
            if (list == null)
                return;
            Logger2.logArgs(TAG, "onUpdate:", list);
            // A single changed task goes through the status path with what 2; several go through
            // the data-set path. A null list is ignored.
            if (list.size() == 1)
            {
                this.onDownloadStatusChanged(list.get(0), 2);
            }
            else
            {
                this.onDownloadDataSetChanged(MSG_ON_UPDATE, list);
            }
        }

        @Override
        public void onLoad()
        {
            Logger2.log(TAG, "VideoDownloadController>>onLoad");
            // The refresh runs first so the steps below see loaded tasks; the start and startup
            // dialog need a creator from DownloadLoadManager, while updateVideoBatch runs in both
            // cases.
            this.onDownloadDataSetChanged(MSG_ON_COMMON, null);
            isLoaded = true;
            if (DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator() != null)
            {
                Logger2.log(TAG, "onLoad auto start download");
                // 触发开始下载
                mDownloadLogicHandler.obtainMessage(1, null).sendToTarget();
                
                showOfflineOrContinueDialog();
            }
            else
            {
                Logger2.log(TAG, "onLoad not auto start download");
            }
            
            updateVideoBatch();
        }

        @Override
        public void onPauseAll()
        {
            Logger2.log(TAG, "onPauseAll");
            DownloadNotificationExt.getInstance(mContext).cancelUndone();
            this.onDownloadDataSetChanged(MSG_ON_PAUSE_ALL, null);
            CallbackActionUtils.sendDataToFWPlugin(false);
        }

        @Override
        public void onPrepare()
        {
            Logger2.log(TAG, "onPrepare");
            this.onDownloadDataSetChanged(MSG_ON_PREPARE, null);
            // After the prepare change, tries to start the queue as checkAndDownload(null, true).
            checkAndDownload(null, true);
        }

        @Override
        public void onMountedSdCard()
        {
            if (!isFromSDK)
            {
                DownloadNotificationExt.getInstance(mContext).cancelEnvironment();
            }
        }

        /**
         * 判断对象队列不同类型的事件的发生
         * 
         * @param type
         */
        private void onDownloadDataSetChanged(int type, List<DownloadObject> list) 
        {
            // mDownloadList is replaced from the downloader before anything else, so every branch
            // below sees the current tasks.
            mDownloadList = mDownloader.getAllDownloadTask();
            
            // For deletes and the common refresh, the has-data flag is true when any task is
            // FINISHED.
            if (type == MSG_ON_DELETE || type == MSG_ON_COMMON)
            {
                boolean hasData = false;
                Iterator<DownloadObject> iterator = mDownloadList.iterator();
                while (iterator.hasNext())
                {
                    DownloadObject downloadObject = iterator.next();
                    if (downloadObject.status == DownloadStatus.FINISHED)
                    {
                        hasData = true;
                        break;
                    }
                }

                FileHelper.writeDownloadHasData(hasData);
                Logger2.logArgs(TAG, "changeType, download_video_has_data: ", hasData);
            }

            Logger2.logArgs(TAG, "onDownloadDataSetChanged>>changeType:", type);
            
            // MSG_ON_COMMON has no case and takes default, which does the same as MSG_ON_LOAD.
            switch (type)
            {
                case MSG_ON_LOAD:
                    sendMessageToDownloadHandler(mDownloadList, 2);
                    
                    CallbackActionUtils.notifyDataSetChanged();
                    
                    break;
                case MSG_ON_ADD:
                    
                    CallbackActionUtils.notifyDataSetChanged();
                    
                    break;
                case MSG_ON_DELETE:
                    
                    sendMessageToDownloadHandler(list, 21);
                    
                    break;
                case MSG_ON_UPDATE:
                    
                    sendMessageToDownloadHandler(list, 25);
                    
                    CallbackActionUtils.notifyDataSetSizeChange(list);
                    
                    break;
                case MSG_ON_SDCARD_FULL:
                    
                    CallbackActionUtils.onSdcardFull();
                    CallbackActionUtils.notifyDataSetChanged();
                    
                    break;
                case MSG_ON_PAUSE_ALL:
                    
                    sendMessageToDownloadHandler(mDownloadList, 25);
                    CallbackActionUtils.notifyDataSetPauseAll();
                    
                    break;
                case MSG_ON_PREPARE:
                    
                    sendMessageToDownloadHandler(mDownloadList, 25);
                    CallbackActionUtils.notifyDataSetPrepare();
                    
                    break;
                default:
                    sendMessageToDownloadHandler(mDownloadList, 2);
                    CallbackActionUtils.notifyDataSetChanged();
                    break;
            }
        }
        
        /**
         * 判断下载状态的改变
         * @param task
         * @param what
         */
        private void onDownloadStatusChanged(DownloadObject task, int what)
        {
            // indexOf relies on DownloadObject equality; a task not in the list is ignored
            // entirely.
            int index = mDownloadList.indexOf(task);
            if (index != -1) {
                if (task.status == DownloadStatus.FINISHED) {
                    sendMessageToDownloadHandler(task, 3);

                    FileHelper.writeDownloadHasData(true);

                    Logger2.log(TAG, "download_video_has_data: 1");
                }

                try
                {
                    if (index < mDownloadList.size())
                    {
                        // State is copied into the list's own element, which may be a different
                        // instance from task.
                        mDownloadList.get(index).update(task);
                    }
                }
                catch (IndexOutOfBoundsException e)
                {
                    ExceptionLogger.printStackTrace(e);
                }
                
                // 9202 is checked before the error code is cleared below, so the check still sees
                // it.
                boolean isError9202 = "9202".equals(task.errorCode);
                // 只有等待和失败状态保留错误码
                if (task.status != DownloadStatus.DEFAULT && task.status != DownloadStatus.FAILED)
                {
                    task.errorCode = "";
                }
                
                // DOWNLOADING updates are batched, except that a 9202 code is also notified at
                // once; any other status leaves the batch and is notified directly.
                if (task.status == DownloadStatus.DOWNLOADING)
                {
                    if (isError9202)
                    {
                        CallbackActionUtils.notifyDataStatusChange(task, what);
                    }

                    // 等所有下载中的任务状态改变后一起通知
                    sendPendingDownloadingMessage(task);
                }
                else
                {
                    checkPendingDownloadingStatus(task);

                    CallbackActionUtils.notifyDataStatusChange(task, what);
                }
            }
        }
        
        private void updateAfterComplete(final DownloadObject downloadObject)
        {
            // The completion time comes from the server callback and is then persisted with update
            // key 37.
            IfaceGetTmtsServerTime.requestServerTime(new IfaceGetTmtsServerTime.IRequestTimeCallback()
            {
                @Override
                public void onGetServerTime(long l)
                {
                    downloadObject.dl_complete_time = l;
                    Logger2.info(TAG, "updateAfterComplete,", downloadObject.getTVId(),
                              ",", downloadObject.dl_complete_time);
                    List<DownloadObject> list = new ArrayList<DownloadObject>();
                    list.add(downloadObject);
                    mDownloader.updateDownloadTasks(list, 37);
                    QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(downloadObject);
                }
            });
            
            DownloadImgUtil.downloadAlbumImgAsync(downloadObject, mDownloadLogicHandler);
        }
        
        /**
         * 对整个下载队列的改变通知使用Handler处理
         */
        private void sendMessageToDownloadHandler(List<DownloadObject> list, int MessageID)
        {
            Message msg = new Message();
            msg.obj = list;
            msg.what = MessageID;
            mDownloadLogicHandler.sendMessage(msg);
        }

        /**
         * 对单个任务的改变通知使用Handler处理
         */
        private void sendMessageToDownloadHandler(DownloadObject task, int MessageID)
        {
            Message msg = new Message();
            msg.obj = task;
            msg.what = MessageID;
            mDownloadLogicHandler.sendMessage(msg);
        }

        /**
         * 攒够正在运行的任务个数后，统一通知界面刷新列表
         */
        private void sendPendingDownloadingMessage(DownloadObject task)
        {
            // Tasks gather until the batch holds at least as many as are running, then all go out
            // in one list and the batch is cleared. With three running, the first two calls wait
            // and the third sends all three; with none running, each call sends at once. The set
            // drops duplicates.
            Set<DownloadObject> synPendingSet = new HashSet<DownloadObject>();
            int runningSize = getRunningDownloadObjectList().size();
            if (runningSize > 5) 
            {
                Logger2.logArgs(TAG, "getRunningDownloadObjectList size:", runningSize + "");
            }
            synchronized (mPendingDownloadingStatus)
            {
                mPendingDownloadingStatus.add(task);
                
                if (mPendingDownloadingStatus.size() >= runningSize)
                {
                    synPendingSet.addAll(mPendingDownloadingStatus);
                    mPendingDownloadingStatus.clear();
                }
            }
            
            if (synPendingSet.size() > 0)
            {
                CallbackActionUtils.notifyDataListChange(new ArrayList<DownloadObject>(synPendingSet));
            }
        }
        
        /**
         * On Wi-Fi the task goes back to the handler as message 18; otherwise the deep retry ends
         * with the task reset to DEFAULT and the shared counter to 0. retryCount is read only for
         * the log.
         */
        private void retryTask(final DownloadObject task)
        {
            if (NetworkTypeUtils.getCurrentNetworkStatus(mContext) == NetworkStatus.WIFI)
            {
                int retryCount = ValueParser.toInt3(task.kvMap.get("retryCount"), 0);
                Logger2.logArgs(TAG, task.getFullName(), ">>handleDashRetry有限重试创建任务，重试次数：", retryCount);
                Message msg = new Message();
                msg.what = 18;
                msg.obj = task;
                mDownloadLogicHandler.sendMessage(msg);
            }
            else
            {
                // 有限重试失败
                Logger2.logArgs(TAG, task.getFullName(), ">>handleDashRetry有限重试失败,蜂窝网络或无网");
                mGlobalRetryTimes = 0;
                task.errorCode = "";
                task.status = DownloadStatus.DEFAULT;
                setTaskStatus(task, 0);
                onDownloadStatusChanged(task, 0);
            }
        }
        
        /**
         * 重置任务并延时重新请求
         */
        private void handleDashRetry(final DownloadObject task)
        {
            if (task.kvMap != null)
            {
                // Deep retry runs while the stored 'retryCount' is missing or at most 2, so a task
                // gets three: the count goes 0 to 1, 1 to 2, 2 to 3, and the next error with 3
                // falls to handleOtherErrorCode.
                if (task.kvMap.get("retryCount") == null || ValueParser.toInt3(task.kvMap.get("retryCount"), 0) <= 2)
                {
                    // 重置初始信息
                    mDownloader.resetTaskByID(task.getId());
                    
                    // 重试前先删除文件
                    List<DownloadObject> delList = new ArrayList<DownloadObject>();
                    delList.add(task);
                    DownloadHelper.removeDownloadFile(delList);

                    // downloadWay 3 and imgUrlState 0 put the task back into its just-added form;
                    // deliverOnStart then sees retryCount above 0 and skips the add-start report.
                    task.downloadWay = 3;
                    task.imgUrlState = 0;
                    
                    int retryCount = 0;
                    if (task.kvMap != null)
                    {
                        retryCount = ValueParser.toInt3(task.kvMap.get("retryCount"), retryCount);
                        retryCount++;
                        task.kvMap.put("retryCount", String.valueOf(retryCount));
                    }
                    
                    task.status = DownloadStatus.DEFAULT;
                    // speed is set to 1024 along with DEFAULT, as in the other retry paths.
                    task.speed = 1024;
                    setTaskStatus(task, 0);
                    onDownloadStatusChanged(task, 0);

                    // 延迟开始下载
                    JobScheduler2.runDelayed(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            // Runs after 5000 ms on a job thread.
                            retryTask(task);
                            
                        }
                    }, 5000, "VideoDownloadController");
                }
                else
                {
                    handleOtherErrorCode(task);
                }
            }
            else
            {
                handleOtherErrorCode(task);
            }
        }
        
        /**
         * The first batch holds 20 tasks, each later batch 50. For 145 tasks: rest 125, 125 % 50 =
         * 25, so many = 2 + 2 = 4 batches [0,20), [20,70), [70,120), [120,145). For 120 tasks:
         * rest 100, many = 3. Up to 20 tasks form one batch. Returns the batch count, with one
         * keyList and signList entry per batch.
         */
        private int prepareSizeList(List<DownloadObject> downloadList, List<String> keyList, List<String> signList)
        {
            int count = 0;
            int size = downloadList.size();
            if (size > 20) 
            {
                int rest = size - 20;
                int many = rest % 50 == 0 ? rest / 50 + 1 :
                    rest / 50 + 2;
                for (int i = 0; i < many; i++) 
                {
                    int start = 0;
                    int end = 0;
                    if (i == 0) 
                    {
                        start = 0;
                        end = 20;
                    }
                    else if (i == many - 1 && rest % 50 != 0)
                    {
                        start = 20 + (i - 1) * 50;
                        end = start + rest % 50;
                    }
                    else 
                    {
                        start = 20 + (i - 1) * 50;
                        end = 20 + i * 50;
                    }
                    
                    Logger2.logArgs(TAG, "request gap [", start, "--", end, "]");
                    List<DownloadObject> list = downloadList.subList(start, end);
                    String[] sizeKey = IfaceGetOfflineVideoSize.constructDownloadKeyList(list);
                    keyList.add(sizeKey[0]);
                    signList.add(sizeKey[1]);
                    Logger2.logArgs(TAG, "keySet[0]:", sizeKey[0]);
                }
                
                count = many;
            }
            else
            {
                String[] sizeKey = IfaceGetOfflineVideoSize.constructDownloadKeyList(downloadList);
                keyList.add(sizeKey[0]);
                signList.add(sizeKey[1]);
                count = 1;
            }
            return count;
        }
        
        /**
         * Blocking GETs, one per batch with a 10 s connect timeout, run on a job thread. res_type
         * and isDubi of the first task are used for every batch. A non-empty parsed map goes to
         * the handler as message 24; failures are only counted for the log.
         */
        private void handleDownloadSize(final List<DownloadObject> downloadList)
        {
            JobScheduler2.runAsync(new Runnable()
            {
                @Override
                public void run()
                {
                    if (downloadList != null && downloadList.size() > 0)
                    {
                        long start = System.currentTimeMillis();
                        
                        final int resType = downloadList.get(0).res_type;
                        final int isDubi = downloadList.get(0).isDubi ? 1 : 0;
                        
                        List<String> keyList = new ArrayList<String>();
                        List<String> signList = new ArrayList<String>();
                        
                        int many = prepareSizeList(downloadList, keyList, signList);
                        
                        int failCount = 0;
                        
                        for (int i = 0; i < keyList.size(); i++)
                        {
                            Logger2.logArgs(TAG, "request video size:", (i + 1), "/", many);
                            Logger2.logArgs(TAG, "request video size fail time:", failCount, "/", many);
                            
                            long t1 = System.currentTimeMillis();
                            Request<String> req = new Request.Builder<String>()
                                    .url(IfaceGetOfflineVideoSize.getUrl(mContext, keyList.get(i)))
                                    .method(Request.Method.GET).connectTimeOut(10000).disableAutoAddParams().build(String.class);
                            final Response<String> resp = req.execute();
                            Logger2.logArgs(TAG, "request v_meta cost:", (i + 1), "/", many, "--", System.currentTimeMillis() - t1);
                            
                            if (resp != null && resp.result != null)
                            {
                                Logger2.logArgs(TAG, "response code:", resp.statusCode);
                                Logger2.logArgs(TAG, "response result:", resp.result);
                                
                                long t2 = System.currentTimeMillis();
                                HashMap<String, Long> map = IfaceGetOfflineVideoSize.parse(keyList.get(i),
                                        signList.get(i), resType, isDubi, resp.result);
                                Logger2.logArgs(TAG, "parse cost time:", System.currentTimeMillis() - t2);
                                
                                if (map.size() != 0)
                                {
                                    Message msg = new Message();
                                    msg.what = 24;
                                    msg.obj = map;
                                    mDownloadLogicHandler.sendMessage(msg);
                                }
                            }
                            else
                            {
                                failCount++;
                            }
                        }
                        
                        long end = System.currentTimeMillis();
                        Logger2.logArgs(TAG, "request video size cost:", (end - start));
                    }
                }
            }, "handleDownloadSize");
        }
        
        /**
         * Gives up when the shared counter reaches maxCount: with 6, counts 0 to 5 retry and 6
         * fails. Failing reports QoS, shows the error, notifies, then marks FAILED, and
         * downloadWay 8 tasks also send message 19. Retrying resets to DEFAULT and hands over to
         * finiteRetry on a job thread with 6.
         */
        private void handleFiniteRetry(final DownloadObject task, final int maxCount)
        {
            if (mGlobalRetryTimes >= maxCount)
            {
                Logger2.logArgs(TAG, "already retry ", mGlobalRetryTimes, "  times,stop retry");
                mGlobalRetryTimes = 0;
                DownloadQosHelper.deliverError(mContext, task);
                if (!isFromSDK)
                {
                    DownloadNotificationExt.getInstance(mContext).cancelUndone(task);
                    DownloadNotificationExt.getInstance(mContext).errorDone(task, ErrorCode.getDescription(task.errorCode));
                }
                onDownloadStatusChanged(task, 0);
                
                task.status = DownloadStatus.FAILED;
                setTaskStatus(task, 3);
                
                // cube任务出错时，通知下载管理去找下一个任务
                if (task.downloadWay == 8) 
                {
                    Message msg = new Message();
                    msg.what = 19;
                    msg.obj = task;
                    mDownloadLogicHandler.sendMessage(msg);
                }
            }
            else
            {
                task.status = DownloadStatus.DEFAULT;
                task.speed = 1024;
                setTaskStatus(task, 0);
                onDownloadStatusChanged(task, 0);
                doFiniteRetryInThread(task, 6);
            }
        }
        
        /**
         * Waits sleepTime in 100 ms polls, ending early once hasRunningTask() turns true: 3050
         * gives 30 polls, about 3 s. A running task cancels the retry and resets this one to
         * DEFAULT; otherwise Wi-Fi sends message 18 and other networks reset it.
         */
        private void infiniteRetry(DownloadObject task)
        {
            Logger2.logArgs(TAG, "infiniteRetry error code:", task.errorCode);

            int sleepTime = DownloadHelper.getSleepTimeForInfiniteRetry(new Random(), mGlobalRetryTimes);

            Logger2.logArgs(TAG, task.getFullName(), " infinite>>retry times:", mGlobalRetryTimes, ">>sleepTime:", sleepTime);

            // Integer division drops any remainder below 100 ms.
            long longer = (long) (sleepTime / 100);
            mGlobalRetryTimes++;

            long index = 0;
            while (!hasRunningTask() && index < longer)
            {
                try
                {
                    Thread.sleep(100);
                    index++;
                }
                catch (InterruptedException e)
                {
                    ExceptionHelper.printStackTrace(e);
                    Thread.currentThread().interrupt();
                }
            }

            if (hasRunningTask())
            {
                Logger2.logArgs(TAG, task.getFullName(), " 无限重试中断");
                mGlobalRetryTimes = 0;
                task.errorCode = "";
                task.status = DownloadStatus.DEFAULT;
                setTaskStatus(task, 0);
                onDownloadStatusChanged(task, 0);
            }
            else
            {
                if (NetworkTypeUtils.getCurrentNetworkStatus(mContext) == NetworkStatus.WIFI)
                {
                    Logger2.logArgs(TAG, task.getFullName(), " 无限重试,重新启动任务");
                    Message msg = new Message();
                    msg.what = 18;
                    msg.obj = task;
                    mDownloadLogicHandler.sendMessage(msg);
                }
                else
                {
                    Logger2.logArgs(TAG, task.getFullName(), " 无限重试失败,蜂窝网络或无网");
                    mGlobalRetryTimes = 0;
                    task.errorCode = "";
                    task.status = DownloadStatus.DEFAULT;
                    setTaskStatus(task, 0);
                    onDownloadStatusChanged(task, 0);
                }

            }
        }
        
        /**
         * finiteRetry sleeps, so it runs on a job thread.
         */
        private void doFiniteRetryInThread(final DownloadObject task, final int maxCount)
        {
            JobScheduler2.runAsync(new Runnable()
            {
                @Override
                public void run()
                {
                    finiteRetry(task, maxCount);
                }
            }, "doFiniteRetryInThread");
        }
        
        private void doInfiniteRetryInThread(final DownloadObject task)
        {
            JobScheduler2.runAsync(new Runnable()
            {
                @Override
                public void run()
                {
                    infiniteRetry(task);
                }
                
            }, "doInfiniteRetryInThread");
        }
        
        /**
         * Same wait-and-restart loop as infiniteRetry, with the helper's sleep time also depending
         * on retryCount.
         */
        private void finiteRetry(DownloadObject task, int retryCount)
        {
            int sleepTime = DownloadHelper.getSleepTimeForfiniteRetry(new Random(), mGlobalRetryTimes, retryCount);

            Logger2.logArgs(TAG, task.getFullName(), " finite retry>>retryTimes = ", mGlobalRetryTimes);
            Logger2.logArgs(TAG, task.getFullName(), " finite retry>>sleepTime =", sleepTime);

            long longer = (long) (sleepTime / 100);

            mGlobalRetryTimes++;

            long index = 0;
            while (!hasRunningTask() && index < longer)
            {
                try
                {
                    Thread.sleep(100);
                    index++;
                }
                catch (InterruptedException e)
                {
                    ExceptionHelper.printStackTrace(e);
                    Thread.currentThread().interrupt();
                }
            }

            if (hasRunningTask())
            {
                Logger2.logArgs(TAG, task.getFullName(), ">>有限重试中断");
                
                mGlobalRetryTimes = 0;
                task.errorCode = "";
                task.status = DownloadStatus.DEFAULT;
                setTaskStatus(task, 0);
                onDownloadStatusChanged(task, 0);
            }
            else
            {
                if (NetworkTypeUtils.getCurrentNetworkStatus(mContext) == NetworkStatus.WIFI)
                {
                    Logger2.logArgs(TAG, task.getFullName(), ">>有限重试创建任务");
                    Message msg = new Message();
                    msg.what = 18;
                    msg.obj = task;
                    mDownloadLogicHandler.sendMessage(msg);
                }
                else
                {
                    Logger2.logArgs(TAG, task.getFullName(), ">>有限重试失败,蜂窝网络或无网");
                    mGlobalRetryTimes = 0;
                    task.errorCode = "";
                    task.status = DownloadStatus.DEFAULT;
                    setTaskStatus(task, 0);
                    onDownloadStatusChanged(task, 0);
                }

            }

        }
        
        /**
         * Only downloadWay 8 tasks that support stars and have starInfo go on. starInfo is a JSON
         * object keyed by star id, each value holding 'name' and 'img'; missing image files are
         * queued as background downloads. Returns the ids joined by '##': keys '11' and '22' build
         * '11##22##', trimmed to '11##22'.
         */
        private String requestStarImgAndName(DownloadObject task)
        {
            long start = System.currentTimeMillis();
            
            if (task.downloadWay != 8)
            {
                Logger2.logArgs(TAG, "requestStarImgAndName downloadWay:", task.downloadWay);
                return "";
            }
            
            if (!task.supportStar)
            {
                Logger2.logArgs(TAG, "requestStarImgAndName supportStar:", task.supportStar);
                return "";
            }
            
            if (TextUtils.isEmpty(task.starInfo))
            {
                Logger2.log(TAG, "requestStarImgAndName starInfo is null");
                return "";
            }
            
            StringBuilder builder = new StringBuilder(60);
            
            try
            {
                JSONObject starObj = new JSONObject(task.starInfo);
                Iterator<String> keys = starObj.keys();
                List<FileDownloadObject> list = new ArrayList<FileDownloadObject>();
                while (keys.hasNext())
                {
                    String starId = keys.next();
                    builder.append(starId);
                    builder.append("##");
                    JSONObject star = starObj.optJSONObject(starId);
                    String starName = star.optString("name");
                    String starImg = star.optString("img");
                    
                    String fileName = starId + "##" + starName + ".png";
                    try
                    {
                        // The name is URL-encoded in UTF-8 for the file name; the raw name stays
                        // if encoding fails.
                        fileName = starId + "##" + URLEncoder.encode(starName, "UTF-8") + ".png";
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        ExceptionHelper.printStackTrace(e);
                    }
                    String filePath = task.getStarImgDir() + File.separator + fileName;
                    File file = new File(filePath);
                    if (file.exists())
                    {
                        Logger2.logArgs(TAG, "requestStarImgAndName exist task:", starName, "--", starImg);
                    }
                    else
                    {
                        FileDownloadObject downloadObject = new FileDownloadObject.Builder()
                        .url(starImg)
                        .fileName(fileName)
                        .filePath(filePath)
                        .background(true)
                        .build();
                        
                        Logger2.logArgs(TAG, "requestStarImgAndName add star info task:", starName, "--", starImg);
                        list.add(downloadObject);
                    }
                }
                if (builder.length() >= 2)
                {
                    builder.delete(builder.length() - 2, builder.length());
                }
                
                Logger2.logArgs(TAG, "requestStarImgAndName starIds:", builder.toString());
                
                if (list.size() > 0)
                {
                    FileDownloadAgent.addFileDownloadTask(QyContext.getAppContext(), list);
                }
            }
            catch (JSONException e)
            {
                ExceptionHelper.printStackTrace(e);
            }
            
            long end = System.currentTimeMillis();
            Logger2.logArgs(TAG, "requestStarImgAndName parse star ids:", (end - start));
            
            return builder.toString();
        }
        
        /**
         * preImgRule must split on '-' into exactly two parts, the second being small images per
         * big image (30 if it does not parse). Both counts round up: duration 125 with interval 10
         * gives 13 small images, and 13 at 30 per big image gives 1 big image.
         */
        private void requestPreImg(DownloadObject task)
        {
            if (TextUtils.isEmpty(task.preImgUrl))
            {
                Logger2.log(TAG, "预览图地址为空，不下载预览图");
                return;
            }
            
            if (task.preImgInterval <= 0)
            {
                Logger2.log(TAG, "预览图时间间隔<=0，不下载预览图");
                return;
            }
            
            if (TextUtils.isEmpty(task.preImgRule))
            {
                Logger2.log(TAG, "预览图规则为空，不下载预览图");
                return;
            }
            
            String[] splits = task.preImgRule.split("-");
            if (splits != null && splits.length == 2)
            {
                int smallImgNumInBigImg = 30;
                try
                {
                    smallImgNumInBigImg = Integer.parseInt(splits[1]);
                }
                catch (NumberFormatException e)
                {
                    ExceptionHelper.printStackTrace(e);
                }
                
                long duration = task.videoDuration;
                int interval = task.preImgInterval;
                int smallImgNum = 0;
                int bigImgNum = 0;
                
                if (duration % interval == 0)
                {
                    smallImgNum = (int) duration / interval;
                }
                else
                {
                    smallImgNum = (int) duration / interval + 1;
                }
                
                if (smallImgNum % smallImgNumInBigImg == 0)
                {
                    bigImgNum = smallImgNum / smallImgNumInBigImg;
                }
                else
                {
                    bigImgNum = smallImgNum / smallImgNumInBigImg + 1;
                }
                
                Logger2.logArgs(TAG, "duration:", duration);
                Logger2.logArgs(TAG, "interval:", task.preImgInterval);
                Logger2.logArgs(TAG, "smallImgNum:", smallImgNum);
                Logger2.logArgs(TAG, "bigImgNum:", bigImgNum);
                Logger2.logArgs(TAG, "smallImgNumInBigImg:", smallImgNumInBigImg);
                
                String prePreImgUrl = "";
                String postPreImgUrl = "";
                
                // preImgUrl 'p.jpg' splits into 'p' and '.jpg', giving URL 'p_1.jpg' and file
                // '1.jpg' under the save directory; without a dot both parts stay empty.
                int lastIndexOf = task.preImgUrl.lastIndexOf(".");
                if (lastIndexOf != -1)
                {
                    prePreImgUrl = task.preImgUrl.substring(0, lastIndexOf);
                    postPreImgUrl = task.preImgUrl.substring(lastIndexOf);
                }
                
                List<FileDownloadObject> preImgTaskList = new ArrayList<FileDownloadObject>();
                for (int i = 0; i < bigImgNum; i++)
                {
                    String fileId = prePreImgUrl + "_" + (i + 1) + postPreImgUrl;
                    String fileName = (i + 1) + postPreImgUrl;
                    String filePath = task.getSaveDir() + fileName;
                    // The group name is the key cancelPreImgTask uses.
                    String key = "download_pre_img_" + task.DOWNLOAD_KEY;
                    
                    FileDownloadObject downloadObject = new FileDownloadObject.Builder()
                    .url(fileId)
                    .fileName(fileName)
                    .filePath(filePath)
                    .groupName(key)
                    .delay(10)
                    .background(true)
                    .build();
                    
                    File file = new File(filePath);
                    Logger2.logArgs(TAG, "fileId:", fileId);
                    Logger2.logArgs(TAG, "fileName:", fileName);
                    Logger2.logArgs(TAG, "filePath:", filePath);
                    
                    // Images already on disk are not downloaded again.
                    if (!file.exists())
                    {
                        preImgTaskList.add(downloadObject);
                    }
                    else
                    {
                        Logger2.logArgs(TAG, fileName, " file task exist，do not download");
                    }
                }
                
                FileDownloadAgent.addFileDownloadTask(mContext, preImgTaskList);
            }
            else
            {
                Logger2.log(TAG, "预览图规则异常，不下载预览图");
            }
        }
        
        /**
         * Tasks with auto at least 1 set toast type 1 and send the auto-complete pingback, then
         * every task sends the plain one, so auto tasks send two.
         */
        private void deliverOnComplete(DownloadObject task)
        {
            DownloadQosHelper.deliverFinished(mContext, task); //监控
            
            if (task.auto >= 1) 
            {
                AutoDownloadConfig.getInstance().setToastType(1); 
                deliverCompleteVideo(mContext, 1, task.tvId);
            }
            
            deliverCompleteVideo(mContext, 0, task.tvId);
        }
        
        /**
         * Reports unfinished deletes only for tasks whose downloadWay is not 3.
         */
        private void deliverOnDelete(List<DownloadObject> deleteList)
        {
            if (deleteList == null || deleteList.size() == 0)
            {
                return;
            }
            
            for (DownloadObject downloadObject : deleteList)
            {
                if (downloadObject.downloadWay != 3
                        && downloadObject.status != DownloadStatus.FINISHED)
                {
                    Logger2.logArgs(TAG, downloadObject.getName(), "开启下载过，投递QOS删除");
                    DownloadQosHelper.deliverUnfinishedDelete(mContext, downloadObject);
                }
            }
        }
        
        /**
         * downloadWay 3 tasks with no retryCount or 0 are updated with key 41 and reported as
         * add-start, so deep retries skip this. Other tasks send an auto-download pingback when
         * auto is at least 1, and a start message when the user is logged in.
         */
        private void deliverOnStart(DownloadObject task)
        {
            if (task != null && task.downloadWay == 3)
            {
                if (task.kvMap == null || task.kvMap.get("retryCount") == null
                        || ValueParser.toInt3(task.kvMap.get("retryCount"), 0) == 0)
                {
                    List<DownloadObject> list = new ArrayList<DownloadObject>();
                    list.add(task);
                    mDownloader.updateDownloadTasks(list, 41);
                    DownloadQosHelper.deliverAddStart(mContext, task);
                }
            }
            
            if (task != null && task.downloadWay != 3)
            {
                if (task.auto >= 1)
                {
                    PingbackAltMessage mes = new PingbackAltMessage();
                    mes.addParam("autodownload_start", "1");
                    mes.block = "download_auto";
                    DownloadDeliverHelper.deliverClickPingback(mContext, mes);
                }
            }  
            
            if (task != null && task.downloadWay != 3) 
            {
                if (DownloadExternalHelper.isLogin())
                {
                    PingbackMessage pbMessage = new PingbackMessage();
                    pbMessage.tvId = task.tvId;
                    pbMessage.vid = task.vid;
                    pbMessage.type = "20";
                    pbMessage.action = "QYOfflineVideo";
                    MessageDelivery.getInstance().deliver(mContext, pbMessage);
                }
            }
        }
        
        /**
         * type 1 sends action 'autodownload_complt', any other type 'download_compt'.
         */
        private void deliverCompleteVideo(Context context, int type, String tvId)
        {
            Logger2.log(TAG, "视频下载完成");
            
            PingbackAltMessage pbMessage = new PingbackAltMessage();
            pbMessage.t = "20";
            if (type == 1)
            {
                pbMessage.action = "autodownload_complt";
            }
            else
            {
                pbMessage.action = "download_compt";
            }
            pbMessage.tvId = tvId;
            DownloadDeliverHelper.deliverClickPingback(context, pbMessage);
            
        }
        
        /**
         * Final failure path: reports the QoS error, shows the error notification unless SDK,
         * notifies the change, and for downloadWay 8 sends message 19.
         */
        private void handleOtherErrorCode(DownloadObject task)
        {
            Logger2.logArgs(TAG, "other error code:", task.errorCode);
            
            DownloadQosHelper.deliverError(mContext, task);

            if (!isFromSDK)
            {
                DownloadNotificationExt.getInstance(mContext).cancelUndone(task);
                DownloadNotificationExt.getInstance(mContext).errorDone(task, ErrorCode.getDescription(task.errorCode));
            }
            onDownloadStatusChanged(task, 0);
            
            // cube任务出错时，通知下载管理去找下一个任务
            if (task.downloadWay == 8) 
            {
                Logger2.log(TAG, "cube task error,notify download manager to find next task");
                Message msg = new Message();
                msg.what = 19;
                msg.obj = task;
                mDownloadLogicHandler.sendMessage(msg);
            }
        }
        
        /**
         * Same as handleOtherErrorCode without the QoS error report; also used for retryable codes
         * seen off Wi-Fi.
         */
        private void handleNoErrorCode(DownloadObject task)
        {
            if (!isFromSDK)
            {
                DownloadNotificationExt.getInstance(mContext).cancelUndone(task);
                DownloadNotificationExt.getInstance(mContext).errorDone(task, ErrorCode.getDescription(task.errorCode));
            }
            onDownloadStatusChanged(task, 0);
            
            // cube任务出错时，通知下载管理去找下一个任务
            if (task.downloadWay == 8) 
            {
                Logger2.log(TAG, "cube task error,notify download manager to find next task");
                Message msg = new Message();
                msg.what = 19;
                msg.obj = task;
                mDownloadLogicHandler.sendMessage(msg);
            }
        }
        
        /**
         * With the password popup flag set, a first notification goes out with what 1006; a second
         * with 0 follows at the end either way.
         */
        private void handleConcurrentErrorCode(DownloadObject task) {
            if (DownloadCommon.isShowModifyPasswdPopupWindow()) {
                onDownloadStatusChanged(task, 1006);
            } else {
                Logger2.logArgs(TAG, task.getFullName(), "不处理并发监控错误码");
            }
            
            // cube任务出错时，通知下载管理去找下一个任务
            if (task.downloadWay == 8)
            {
                Message msg = new Message();
                msg.what = 19;
                msg.obj = task;
                mDownloadLogicHandler.sendMessage(msg);
            }
            
            if (!isFromSDK)
            {
                DownloadNotificationExt.getInstance(mContext).cancelUndone(task);
                DownloadNotificationExt.getInstance(mContext).errorDone(task, ErrorCode.getDescription(task.errorCode));
            }
            
            onDownloadStatusChanged(task, 0);
        }
        
        /**
         * pauseDownloadTask runs before this task's change is notified.
         */
        private void handleStorageFull(DownloadObject task)
        {
            // 暂停所有任务
            pauseDownloadTask();

            onDownloadStatusChanged(task, 0);
            
            if (!isFromSDK)
            {
                DownloadNotificationExt.getInstance(mContext).cancelUndone(task);
                DownloadNotificationExt.getInstance(mContext).errorDone(task, ErrorCode.getDescription(task.errorCode));
            }
        }

        /**
         * Retries without limit only while the download view is visible. Otherwise it retries
         * while the shared counter is at most 3, so up to four rounds, then fails as
         * handleOtherErrorCode does.
         */
        private void handleInfiniteRetry(final DownloadObject task)
        {
            if (DownloadConstants.isDownloadViewVisible())
            {
                Logger2.log(TAG, "infinite retry");
                task.status = DownloadStatus.DEFAULT;
                task.speed = 1024;
                setTaskStatus(task, 0);
                onDownloadStatusChanged(task, 0);
                doInfiniteRetryInThread(task);
            }
            else
            {
                Logger2.log(TAG, "finite retry");
                if (mGlobalRetryTimes > 3)
                {
                    Logger2.logArgs(TAG, "already retry ", mGlobalRetryTimes, "  times,stop retry");
                    mGlobalRetryTimes = 0;
                    DownloadQosHelper.deliverError(mContext, task);
                    if (!isFromSDK)
                    {
                        DownloadNotificationExt.getInstance(mContext).cancelUndone(task);
                        DownloadNotificationExt.getInstance(mContext).errorDone(task, ErrorCode.getDescription(task.errorCode));
                    }
                    onDownloadStatusChanged(task, 0);
                    if (task.downloadWay == 8)
                    {
                        Message msg = new Message();
                        msg.what = 19;
                        msg.obj = task;
                        mDownloadLogicHandler.sendMessage(msg);
                    }
                }
                else
                {
                    Logger2.log(TAG, "do finite retry");
                    task.status = DownloadStatus.DEFAULT;
                    task.speed = 1024;
                    setTaskStatus(task, 0);
                    onDownloadStatusChanged(task, 0);
                    doFiniteRetryInThread(task, 3);
                }
            }
        }

        /**
         * Order matters here. "DA00000-707" runs a finite retry and skips the chain below. The
         * deep-retry list is checked
         * before the infinite, six-times, storage and concurrent lists. A code in several lists is
         * handled only by the first match.
         */
        private void handleError(DownloadObject task)
        {
            // '0004__9' is handled as '0004'.
            String errCode = task.errorCode;
            // 错误码后面带了附加信息，这里处理主流程的时候忽略。
            if (!TextUtils.isEmpty(errCode) && errCode.contains("__"))
            {
                errCode = errCode.split("__")[0];
            }

            if (!TextUtils.isEmpty(errCode))
            {
                // This code first refreshes device capability with true and retries six times on
                // any network.
                if (errCode.equals("DA00000-707"))
                {
                    DashParamHelper.getDeviceCapability(true);
                    handleFiniteRetry(task, 6);
                }

                else if (shouldRetryDashRequest() && dashRetryErrorCodeList.contains(errCode))
                {
                    // Reached only when the 'shouldEnableVidInvalidRetry' preference is 1 and the
                    // code is in the deep-retry list.
                    handleDashRetry(task);
                }
                else
                {
                    if (infiniteRetryErrorCodeList.contains(errCode))
                    {
                        Logger2.log(TAG, "infinite retry");
                        NetworkStatus status = NetworkTypeUtils.getCurrentNetworkStatus(mContext);
                        // Off Wi-Fi the retryable codes fail at once, without the QoS error
                        // report.
                        if (status == NetworkStatus.WIFI)
                        {
                            Logger2.log(TAG, "wifi网络进行重试");
                            handleInfiniteRetry(task);
                        }
                        else
                        {
                            Logger2.logArgs(TAG, "当前网络不进行重试:", status);
                            handleNoErrorCode(task);
                        }
                    }
                    else if (sixRetryErrorCodeList.contains(errCode))
                    {
                        Logger2.log(TAG, "finite retry for 6 times");
                        NetworkStatus status = NetworkTypeUtils.getCurrentNetworkStatus(mContext);
                        if (status == NetworkStatus.WIFI)
                        {
                            Logger2.log(TAG, "wifi网络进行重试6次");
                            handleFiniteRetry(task, 6);
                        }
                        else
                        {
                            Logger2.logArgs(TAG, "当前网络不进行重试6次:", status);
                            handleNoErrorCode(task);
                        }
                    }
                    else if (errCode.equals("-372"))
                    {
                        Logger2.log(TAG, "storage insufficient>>pause all task");
                        handleStorageFull(task);
                    }
                    else if (concurrentErrorCodeList.contains(errCode))
                    {
                        Logger2.log(TAG, "concurrent error code");
                        handleConcurrentErrorCode(task);
                    }
                    else
                    {
                        Logger2.log(TAG, "handle other error code");
                        handleOtherErrorCode(task);
                    }
                }
            }
            else
            {
                Logger2.log(TAG, "handle no error code");
                handleNoErrorCode(task);
            }
        }
    }
    
    /**
     * Deep-retry codes come from two comma-separated preference strings, read once at
     * construction; later changes to them are seen only by a new controller.
     */
    private void initDashRetryCodeList()
    {
        String[] dashRetryedKeys = SharedPrefs.getDefaultString(QyContext.getAppContext(), "download_deep_retry_codes", "")
                .split(",");
        Collections.addAll(dashRetryErrorCodeList, dashRetryedKeys);
        String[] shdwrKeys = SharedPrefs.getDefaultString(QyContext.getAppContext(), "download_deep_retry_codes_2", "")
                .split(",");
        Collections.addAll(dashRetryErrorCodeList, shdwrKeys);
    }
    
    /**
     * Fixed codes for the six-times, infinite and concurrent lists; handleError tests them in that
     * order.
     */
    private void initErrorCode()
    {
        sixRetryErrorCodeList.add("-8401");
        sixRetryErrorCodeList.add("-8502");
        sixRetryErrorCodeList.add("-376");
        sixRetryErrorCodeList.add("-9001");
        sixRetryErrorCodeList.add("-8374"); 
        
        initDashRetryCodeList();

        infiniteRetryErrorCodeList.add("-369");
        infiniteRetryErrorCodeList.add("-8355");
        infiniteRetryErrorCodeList.add("-8358");
        infiniteRetryErrorCodeList.add("-8360");
        infiniteRetryErrorCodeList.add("-8361");
        
        concurrentErrorCodeList.add("-8399");
        concurrentErrorCodeList.add("-8478");
        concurrentErrorCodeList.add("-8105");
        concurrentErrorCodeList.add("-8477");
        concurrentErrorCodeList.add("-8476");
    }
    
    /**
     * Counts DEFAULT, WAITING and DOWNLOADING as in progress and FINISHED as done, and counts
     * albums by key: name for single episodes, _a_t for TV type, clm otherwise. Two finished
     * episodes of one TV album count as 2 videos and 1 album. Iterates a copy of list.
     */
    private int calculateDownloadCount(List<DownloadObject> list) 
    {
        int finishedCount = 0;
        int downloadingCount = 0;
        List<String> albumList = new ArrayList<String>();
        List<String> albumDuringList = new ArrayList<String>();
        List<DownloadObject> copyList = new ArrayList<DownloadObject>();
        copyList.addAll(list);
        for (DownloadObject downloadObject : copyList)
        {
            switch (downloadObject.status)
            {
                case DEFAULT:
                case WAITING:
                case DOWNLOADING:
                    downloadingCount++;

                    DisplayType type1 = downloadObject.displayType;
                    String key1 = type1 == DisplayType.SINGLE_EPISODE ? downloadObject.getName() : 
                        (type1 == DisplayType.TV_TYPE ? downloadObject._a_t : downloadObject.clm);
                    if (!albumDuringList.contains(key1))
                    {
                        albumDuringList.add(key1);
                    }
                    break;
                case FINISHED:
                    finishedCount++;

                    DisplayType type = downloadObject.displayType;
                    String key = type == DisplayType.SINGLE_EPISODE ? downloadObject.getName() : 
                        (type == DisplayType.TV_TYPE ? downloadObject._a_t : downloadObject.clm);
                    if (!albumList.contains(key))
                    {
                        albumList.add(key);
                    }
                    break;
                default:
                    break;
            }
        }

        int downloadCompleteAlbumSize = albumList.size();
        int downloadingAlbumSize = albumDuringList.size();
        // All four totals are committed to the 'song_download' preference file.
        SharedPrefs.putFileIntCommit(mContext, "DOWNLOADED_VIDEO", finishedCount, "song_download", true);
        SharedPrefs.putFileIntCommit(mContext, "DOWNLOADING_VIDEO", downloadingCount, "song_download", true);
        SharedPrefs.putFileIntCommit(mContext, "DOWNLOADED_ALBUM", downloadCompleteAlbumSize, "song_download", true);
        SharedPrefs.putFileIntCommit(mContext, "DOWNLOADING_ALBUM", downloadingAlbumSize, "song_download", true);
        
        return finishedCount;
    }
    
    /**
     * Read on each call, so a changed preference applies to the next error.
     */
    private boolean shouldRetryDashRequest()
    {
        int defaultInt = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "shouldEnableVidInvalidRetry", 0);
        return defaultInt == 1;
    }

    /**
     * Splits into runs of LIMIT_SIZE (60): 130 tasks give [0,60), [60,120), [120,130); 60 or fewer
     * give one run [0,size). Returns null for null or empty input.
     */
    private int[][] divideLocalDataCacheForCommon(final List<DownloadObject> objs)
    {
        int[][] result = null;
        if (objs != null && objs.size() > 0)
        {
            int size = objs.size();
            int rest = size % LIMIT_SIZE;
            int count = rest == 0 ? size / LIMIT_SIZE : size / LIMIT_SIZE + 1;
            Logger2.logArgs(TAG, "videoSize:", size);
            Logger2.logArgs(TAG, "requestTime:", count);
            result = new int[count][2];
            if (count <= 1)
            {
                Logger2.log(TAG, "less than 100 tasks");
                result[0][0] = 0;
                result[0][1] = size;
                return result;
            }

            int start;
            int end;

            Logger2.log(TAG, "more than 100 tasks");
            for (int i = 0; i < count; i++)
            {
                if (i == count - 1 && rest != 0)
                {
                    start = i * LIMIT_SIZE;
                    end = start + rest;
                }
                else
                {
                    start = i * LIMIT_SIZE;
                    end = (i + 1) * LIMIT_SIZE;
                }

                result[i][0] = start;
                result[i][1] = end;
            }
        }
        return result;
    }

    private void updateLocalDownloadCacheForCommon(final List<DownloadObject> objs)
    {
        if (objs != null && objs.size() > 0)
        {
            CallbackActionUtils.updateLocalDataCache(objs);
        }
    }

    /**
     * Each run is copied out and pushed separately to the local data cache.
     */
    private void updateLocalDownloadCache(final List<DownloadObject> objs)
    {
        if (objs != null && objs.size() > 0)
        {
            int[][] ints = divideLocalDataCacheForCommon(objs);
            if (ints != null)
            {
                for (int i = 0; i < ints.length; i++)
                {
                    int[] each = ints[i];
                    List<DownloadObject> updateList = getSubDownloadList(objs, each[0], each[1]);
                    this.updateLocalDownloadCacheForCommon(updateList);
                }
            }
        }
    }

    /**
     * Same end-index clamping as the paging getters; bad ranges give an empty list.
     */
    public List<DownloadObject> getSubDownloadList(List<DownloadObject> list, int startPos, int nGetNumbers)
    {
        List<DownloadObject> downloadVideoList = new ArrayList<DownloadObject>(list);

        List<DownloadObject> tmList = new ArrayList<DownloadObject>();

        try
        {
            int size = downloadVideoList.size();

            while (nGetNumbers > size)
            {
                nGetNumbers--;
            }

            tmList.addAll(downloadVideoList.subList(startPos, nGetNumbers));

        }
        catch (IndexOutOfBoundsException e)
        {
            ExceptionHelper.printStackTrace(e);
        }
        catch (IllegalArgumentException e)
        {
            // IllegalArgumentException: fromIndex(0) > toIndex(-1)
            ExceptionHelper.printStackTrace(e);
        }

        return tmList;
    }

    public void addLocalDownloadCache(List<DownloadObject> objs)
    {
        Logger2.log(TAG, "addLocalDownloadCache");
        long start = System.currentTimeMillis();
        // 刷新本地缓存数据
        if (objs != null)
        {
            updateLocalDownloadCache(objs);
        }
        Logger2.logArgs(TAG, "addLocalDownloadCache cost = ", (System.currentTimeMillis() - start));
    }
    
    @Override
    public void resetLocalDownloadCache(Message msg)
    {
        Logger2.log(TAG, "resetLocalDownloadCache");
        long start = System.currentTimeMillis();
        // 更新本地缓存数据
        this.updateLocalDownloadCache(mDownloadList);
        Logger2.logArgs(TAG, "resetLocalDownloadCache cost = ", (System.currentTimeMillis() - start));
    }

    @Override
    public void removeLocalDownloadCache(Message msg)
    {
        Logger2.log(TAG, "removeLocalDownloadCache");
        long start = System.currentTimeMillis();
        
        Object obj = msg.obj;
        if (obj != null) 
        {
            List<DownloadObject> deleteList = (List<DownloadObject>) obj;
            List<String> deleteKey = new ArrayList<String>();
            if (deleteList != null && !deleteList.isEmpty()) 
            {
                for (DownloadObject downloadObject : deleteList)
                {
                    // Cache entries are keyed 'albumId~tvId', for example '100~200'.
                    String key = downloadObject.albumId + "~" + downloadObject.tvId;
                    deleteKey.add(key);
                }
                CallbackActionUtils.removeLocalDataCache(deleteKey);
            }
        }
        
        Logger2.logArgs(TAG, "removeLocalDownloadCache cost:", (System.currentTimeMillis() - start));
    }

    @Override
    protected void updateBatchLocalDownloadCache(Message msg) {
        Logger2.log(TAG, "updateBatchLocalDownloadCache");
        long start = System.currentTimeMillis();
        Object obj = msg.obj;
        if (obj != null) {
            List<DownloadObject> updateList = (List<DownloadObject>) obj;
            updateLocalDownloadCache(updateList);
        }
        
        Logger2.logArgs(TAG, "updateBatchLocalDownloadCache cost:", (System.currentTimeMillis() - start));
    }
    
    @Override
    public void updateLocalDownloadCache(Message msg)
    {
        Logger2.log(TAG, "updateLocalDownloadCache");
        long start = System.currentTimeMillis();
        
        Object obj = msg.obj;
        if (obj != null)
        {
            // A single object is pushed without chunking.
            DownloadObject updateData = (DownloadObject) obj;
            List<DownloadObject> updateList = new ArrayList<DownloadObject>();
            updateList.add(updateData);
            updateLocalDownloadCacheForCommon(updateList);
        }
        
        Logger2.logArgs(TAG, "updateLocalDownloadCacheForCommon cost:", (System.currentTimeMillis() - start));
    }

    /**
     * Scans the whole list and keeps the last task whose id equals key; null when none does.
     */
    public DownloadObject findDownloadObject(String key)
    {
        DownloadObject downloadObject = null;
        for (int i = 0; i < mDownloadList.size(); i++)
        {
            if (mDownloadList.get(i).getId().equals(key))
            {
                downloadObject = mDownloadList.get(i);
            }
        }

        return downloadObject;
    }

    /**
     * Both -1 (not found) and -999 (empty id) mean not present.
     */
    public boolean isVideoTaskExist(String album_id, String tv_id)
    {
        return getVideoTaskStatus(album_id, tv_id) >= 0;        
    }
    
    /**
     * 获取某个视频的下载状态
     * 
     * @param albumId
     * @param tvId
     * @return 存在则返回视频的状态<br>
     *         不存在则返回-1<br>
     *         传过来albumid和tvid参数为空则返回-999
     */
    public int getVideoTaskStatus(String albumId, String tvId)
    {
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(tvId))
        {
            return -999;
        }
        
        int status = -1;
        List<DownloadObject> list = getAllDownloadList();
        for (DownloadObject downloadObject : list)
        {
            // The first task with both ids equal decides; a matched status outside the seven
            // listed keeps -1.
            if (downloadObject.albumId.equals(albumId) && downloadObject.tvId.equals(tvId))
            {
                if (downloadObject.status == DownloadStatus.DEFAULT)
                {
                    status = 0;
                }
                else if (downloadObject.status == DownloadStatus.DOWNLOADING)
                {
                    status = 1;
                }
                else if (downloadObject.status == DownloadStatus.FINISHED)
                {
                    status = 2;
                }
                else if (downloadObject.status == DownloadStatus.WAITING)
                {
                    status = 3;
                }
                else if (downloadObject.status == DownloadStatus.FAILED)
                {
                    status = 4;
                }
                else if (downloadObject.status == DownloadStatus.PAUSING)
                {
                    status = 5;
                }
                else if (downloadObject.status == DownloadStatus.STARTING)
                {
                    status = 6;
                }
                
                break;
            }
        }
        
        Logger2.logArgs(TAG, "status:", status);
        
        return status;
    }
    
    /**
     * isInit is set before the downloader check, so a call with no downloader still counts as done
     * until stopAndClear. The first call registers a new InnerListener, keeps it in
     * mDownloaderListener so stopAndClear can unregister it, and loads without force.
     */
    public void init()
    {
        if(isInit) {
            long start = System.currentTimeMillis();
            Logger2.log(TAG, "VideoDownloadController is already load");
            mDownloadLogicHandler.obtainMessage(2, null).sendToTarget();
            Logger2.logArgs(TAG, "init video download controller costs:", (System.currentTimeMillis() - start), " ms");
            return;
        }

        isInit = true;

        if (mDownloader != null)
        {
            InnerListener listener = new InnerListener();
            mDownloaderListener = listener;
            mDownloader.registerListener(listener);
            mDownloader.load(false);
        }

        DownloadQosHelper.deliverDownloadQosForPower(mContext);
    }
    
    /**
     * TextUtils.equals also matches two null tvIds.
     */
    public boolean hasAddDownload(String tvId)
    {
        List<DownloadObject> list = new ArrayList<DownloadObject>(mDownloadList);
        
        for (DownloadObject downloadObject : list)
        {
            if (TextUtils.equals(downloadObject.tvId, tvId)) 
            {
                return true;
            }
        }
        
        return false;
    }
    
    public boolean hasDownloadList()
    {
        boolean hasDownloadList = mDownloadList != null && !mDownloadList.isEmpty();
        Logger2.logArgs(TAG, "hasDownloadList:", hasDownloadList);
        return hasDownloadList;
    }
    
    /**
     * Same test as hasDefaultOrDownloading, over a snapshot.
     */
    public boolean hasTask()
    {
        List<DownloadObject> list = new ArrayList<DownloadObject>(mDownloadList);
        
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).status == DownloadStatus.DEFAULT
                    || list.get(i).status == DownloadStatus.DOWNLOADING)
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * The interrupt is recorded before super.stopAllTask() runs, so it counts tasks before they
     * are stopped.
     */
    @Override
    public void stopAllTask()
    {
        interruptDownload(null, "0001");
        super.stopAllTask();
    }
    
    /**
     * With a task given, the count is 1. With null, it counts tasks whose status code is 1 or 4
     * and tags the first: two such tasks and code '0001' give '0001__2' on the first. With none
     * found nothing is recorded. handleError strips this suffix.
     */
    protected void interruptDownload(DownloadObject downloadObject, String code)
    {
        List<DownloadObject> list = new ArrayList<DownloadObject>(mDownloadList);
        
        int number = 1;
        if (downloadObject == null)
        {
            number = 0;
            
            for (DownloadObject object : list)
            {
                if (object.getStatus() == 1
                        || object.getStatus() == 4)
                {
                    number++;
                    
                    if (downloadObject == null) 
                    {
                        downloadObject = object;
                    }
                }
            }
        }
        
        if (downloadObject != null) 
        {
            StringBuilder builder = new StringBuilder(50);
            builder.append(code);
            builder.append("__");
            builder.append(number);
            
            // 把数据按照约定的格式转换下，这里转化为：0004__9
            downloadObject.errorCode = builder.toString();
            
            DownloadQosHelper.deliverInterrupt(mContext, downloadObject); //监控
        }
    }

    /**
     * Interrupt code '0002', as in stopAndClear.
     */
    public void onTaskRemoved()
    {
        interruptDownload(null, "0002");
    }

    private void setLastCompleteTask(DownloadObject task)
    {
        mLastCompletedTask = task;
    }
    
    /**
     * Returns the task from the latest onComplete, or null before any task completes.
     */
    public DownloadObject getLastCompleteTask()
    {
        return mLastCompletedTask;
    }
}
