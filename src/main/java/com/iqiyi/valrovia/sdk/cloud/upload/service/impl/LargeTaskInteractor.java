/*
 * Uploads one large video and its cover image for the item in currentItem, as a chain of steps in
 * run(): get an access token and a file id with an upload URL, upload the cover, post metadata,
 * then send the video in byte ranges. Each step sets a completion flag and a percent on the shared
 * UploadSimpleData, so a later run on the same item skips finished steps, and some failures clear
 * earlier flags to force them again. The synchronous steps report through the errorCode field and
 * through Runnables posted to mMainThread. The video step reads the file into inclusive ranges and
 * enqueues them on OkHttp in batches, and the results go to callback objects.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadErrorCode;
import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.http.HttpSyncClient;
import com.iqiyi.valrovia.sdk.cloud.upload.http.HttpTask;
import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.DataRequestType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.AccessTokenResult;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.FileIdResponse;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.FilePieceResponse;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.JsonBaseModel;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.http.parser.JsonParse;
import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.UploadDelegate;
import com.iqiyi.valrovia.sdk.cloud.upload.util.FileUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.JsonUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.NetUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.UploadUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.diagnose.LogUploader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LargeTaskInteractor extends AbstractInteractor{
    static final String TAG = "LargeTaskInteractor";

    private Context context;
    UploadSimpleData currentItem;
    private String uid;
    private String appId;
    private String accessKey;
    private String platform;

    String clientId;
    String clientSecret;

    UploadDelegate delegate;
    /**
     * Last failure reason set by the steps: 102 when request params are rejected, 207 for an
     * unparseable or unexpected reply, 105 when isCancelled sees a missing or cancelled item, and
     * other values from checkEnvironment or from the HTTP client's mapped error type.
     */
    int errorCode;
    LogUploader logUploader;
    /**
     * Set in step 1 from the token reply and also copied onto currentItem, so step 3 can reload it
     * when a resumed run skips step 1; getVideoFileId and beginMetaData send it.
     */
    private String opToken;

    /**
     * volatile:每个线程都要去主内存中读取volatile变量。当计数器变量被声明为volatile后，每次更新操作，其结果立即在工作内存中变动，并立即被刷新到主内存。
     * 在一致性上，Java内存模型要求虚拟机不能对volatile变量指令进行重排序。
     */
    volatile int blockProgress = 0;
    Lock lock = new ReentrantLock();

    public LargeTaskInteractor(Context context, UploadSimpleData currentItem, String uid, String appId, String accessKey, String clientId, String clientSecret, String platform, UploadDelegate delegate) {
        this.context = context;
        this.currentItem = currentItem;
        this.uid = uid;
        this.appId = appId;
        this.accessKey = accessKey;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.platform = platform;
        this.delegate = delegate;

        // Binds the shared LogUploader for this context to the uid, and the steps append their
        // results to it.
        logUploader = LogUploader.getInstance(context).setUID(String.valueOf(uid));
    }

    /**
     * Reads bytes start..chunkEnd inclusive into memory and turns the shared builder into a POST
     * of those bytes with file_id, file_size and range headers. It returns the same builder, or
     * null when the file can't be opened or a single read() returns fewer than contentLength
     * bytes. For start 0 and chunkEnd 512000, contentLength is 512001 and the header is range:
     * 0-512000.
     */
    private Request.Builder buildChunkRequest(Request.Builder builder, String filePath, long start, long chunkEnd, int contentLength, String fileId, long fileSize){
        FileInputStream is = null;
        byte[] buffer = null;
        try {
            is = new FileInputStream(filePath);
            is.skip(start);
            buffer = new byte[contentLength];
            int ret = is.read(buffer);
            // A short read counts as a failed read, so the caller reports the chunk as failed and
            // never sends a partial body.
            if (ret != contentLength) {
                buffer = null;
            }
        } catch (FileNotFoundException e) {
            LogUtils.loge(TAG, "error = " + e);
        } catch (IOException e) {
            LogUtils.loge(TAG, "error = " + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.loge(TAG, "error = " + e);
                }
            }
        }
        if (buffer != null) {
            String range = start + "-" + chunkEnd;
            // The same builder is reused for every chunk and addHeader appends, so each header is
            // removed first; otherwise the previous chunk's values would be sent alongside the new
            // ones.
            builder.removeHeader("file_id");
            builder.addHeader("file_id", fileId);

            builder.removeHeader("file_size");
            builder.addHeader("file_size", String.valueOf(fileSize));

            builder.removeHeader("range");
            builder.addHeader("range", range);
            builder.post(RequestBody.create(MediaType.parse("application/octet-stream"), buffer));
        } else {
            builder = null;
        }
        return builder;

    }


    /**
     * Outcome of the whole video step. run() supplies it, and it is also passed on to each
     * ChunkRangeCallback.
     */
    interface BlockUploadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 分块上传任务
     */
    private void beginBlockUpload(final BlockUploadCallback callback) {
        LogUtils.logd("start beginBlockUpload ...");
        // The upload resumes from the item's saved start offset, and end is the last byte index,
        // so a 1,000,000-byte file gives end 999,999. A negative start, a start past end, or a
        // file of zero or one byte (end <= 0) fails before any request is made.
        long start = currentItem.getStartPos();
        long VFS = currentItem.getVideoFileSize();
        long end = VFS - 1;
        if (start < 0 || end <= 0 || start > end) {
            callback.onFailure();
            return;
        }

        int blockSize = 512000;
        long chunkEnd = start + blockSize < end ? start + blockSize : end;
        logUploader.appendLog(TAG + "start=" + start + "byteend= " + end + "byte");

        int totalThreadCount = 10;
        int maxIdleConnection = 10;
        long keepAliveTime = 30L;
        // A new client is built for each call: 10 idle connections kept for 30 seconds, 30-second
        // connect, read and write timeouts, and a retry on connection failure. Every chunk of this
        // upload shares it.
        ConnectionPool pool = new ConnectionPool(maxIdleConnection,keepAliveTime, TimeUnit.SECONDS);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L,TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectionPool(pool)
                .retryOnConnectionFailure(true) //连接失败后是否重新连接
                .build();

        final Request.Builder builder = new Request.Builder();

        currentItem.setThreadCount(totalThreadCount);

        // The upload URL is stored by getVideoFileId, and no chunk can be addressed without it.
        if (currentItem.getQcUploadUrl() == null) {
            LogUtils.logi(TAG, "upload fail due to qcUploadUrl is null");
            callback.onFailure();
            return;
        }
        builder.url(currentItem.getQcUploadUrl());
        //添加Header
        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.add("Connection","Keep-Alive");
        headersBuilder.add("Accept-Encoding","gzip,deflate");
        // headers() replaces every header on the builder, so these two are set once here, and
        // buildChunkRequest adds the per-chunk headers on top.
        builder.headers(headersBuilder.build());

        //计算上传块的数量
        blockSize = (int) Math.ceil((double)(end - start) / 512000.0);
        LogUtils.logd(TAG, "totalBlockNum is " + blockSize + ", from " + start + " to " + end);

        // Reset before any chunk is enqueued so progress for this pass starts from zero.
        blockProgress = 0;

        //开始上传所有块
        uploadBlocks(client, builder, blockSize, start, end, callback);
    }

    /**
     * 批量上传分块
     */
    final void uploadBlocks(final OkHttpClient client, final Request.Builder requestBuilder, final int blockSize, long start, long end, final BlockUploadCallback callback){
        //计算当前批量上传的范围
        int numUpMax = 50;
        int blockSizeMax = 512000;
        // A batch spans up to 50 × 512,000 = 25,600,000 bytes past start and is capped at end. For
        // start 0 and end 29,999,999, rangeEnd is 25,600,000.
        long rangeEnd = start + blockSizeMax * numUpMax;
        if(rangeEnd >= end){
            rangeEnd = end;
        }
        // Chunks are inclusive ranges of 512,001 bytes (start to start+512,000). The last chunk of
        // a batch is cut at rangeEnd and may be as short as one byte.
        long chunkEnd = start + blockSizeMax;
        if(chunkEnd > rangeEnd){
            chunkEnd = rangeEnd;
        }

        //上传每一块
        while(start <= rangeEnd){
            // Every chunk in the batch is enqueued without waiting for earlier ones, so responses
            // can arrive in any order on OkHttp's threads. Each chunk gets its own
            // ChunkRangeCallback, which holds the block count, this batch's rangeEnd, the file
            // end, the client and the builder.
            uploadChunk(client, requestBuilder, start, chunkEnd, new ChunkRangeCallback(this, blockSize,callback, client, requestBuilder, rangeEnd, end));
            //计算下一块
            start = chunkEnd + 1;
            chunkEnd = start + blockSizeMax;
            if(chunkEnd > rangeEnd){
                chunkEnd = rangeEnd;
            }
            // Stopping once start passes rangeEnd makes sure the loop always ends.
            if(start > rangeEnd){
                break;
            }
        }

    }
    /**
     * 回调状态监听
     */
    interface ChunkCallback{
        void onFinished();
        /**
         * Receives the inclusive byte range that could not be sent.
         */
        void onChunkFailed(long start, long end);
    }

    /**
     * Sends one inclusive range asynchronously. A local failure (missing file, short read, no
     * network, or an exception while creating the call) calls onChunkFailed on the calling thread
     * before returning. Otherwise the outcome arrives later through ChunkResponseCallback.
     */
    private void uploadChunk(OkHttpClient client, Request.Builder builder, long start, long chunkEnd, final ChunkCallback callback){
        String filePath = currentItem.getUploadMediaPath();
        if (!FileUtils.isFile(filePath)) {
            callback.onChunkFailed(start, chunkEnd);
            return;
        }

        int contentLength = (int) (chunkEnd - start + 1);
        Request.Builder newBuilder = buildChunkRequest(builder, filePath, start, chunkEnd, contentLength, currentItem.getFileId(), currentItem.getVideoFileSize());  //核心操作,在请求体里添加数据

        if (newBuilder == null) {
            callback.onChunkFailed(start, chunkEnd);
            return;
        }
        if (!NetUtils.isNetworkAvailable(context)) {
            callback.onChunkFailed(start, chunkEnd);
            return;
        }

        Call call;
        try {
            // The request is built here, before returning, so the next chunk can rewrite the
            // shared builder's headers and body without changing this call.
            call = client.newCall(newBuilder.build());

            final long finalStart = start;
            final long finalChunkEnd = chunkEnd;
            final int blockNum = contentLength;
            // The byte count passed along is contentLength, 512001 for a full chunk.
            call.enqueue(new ChunkResponseCallback(this,callback, finalStart, finalChunkEnd, blockNum));

        } catch (Exception e) {
            e.printStackTrace();
            callback.onChunkFailed(start, chunkEnd);
        }
    }

    /**
     * Uploads the cover synchronously with the picture file id from step 1. It returns false
     * without setting errorCode when the cover path is not a file, and run() then stops the whole
     * upload at step 2.
     */
    private boolean uploadPicFile(final String qcPicFileId, final String videoCoverPath) {
        if (!FileUtils.isFile(videoCoverPath)) {
            return false;
        } else {
            RequestParams params = UploadUtils.getUploadPicParams(qcPicFileId, videoCoverPath, uid, accessKey);
            HttpSyncClient httpSyncClient = new HttpSyncClient();
            String response = "";

            try {
                response = HttpTask.startSyncRequest(httpSyncClient, params);
                logUploader.appendLog(TAG + "uploadPicFile result =" + response);
            } catch (IllegalArgumentException e) {
                errorCode = 102;
                return false;
            }
            // An empty reply means the request failed, and the client's error type is mapped to
            // errorCode.
            if (TextUtils.isEmpty(response)) {
                errorCode = UploadErrorCode.getErrorCode(httpSyncClient.getErroType());
                return false;
            } else {
                String picUploadUrl = "";
                String picShareUrl = "";
                JsonBaseModel jsonBaseModel = null;
                try {
                    jsonBaseModel = JsonParse.dispatch(DataRequestType.DATA_REQUEST_TYPE_UPLOAD_PIC, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorCode = 207;
                    return false;
                }
                // If dispatch returns null, or data that is not a String[], strs stays null and the
                // upload URL stays empty.
                Object data = jsonBaseModel == null ? null : jsonBaseModel.getData();
                String[] strs = data instanceof String[] ? (String[]) data : null;
                // The first element is the upload URL and the optional second element is the share
                // URL.
                if (strs != null) {
                    picUploadUrl = strs[0];
                    if (strs.length > 1) {
                        picShareUrl = strs[1];
                    }
                }
                // An empty upload URL posts PicEmptyPost and fails the step, leaving errorCode
                // unchanged.
                if (TextUtils.isEmpty(picUploadUrl)) {
                    mMainThread.post(new PicEmptyPost(this));
                    return false;
                } else {
                    currentItem.setFinishedUploadPicture(true);
                    currentItem.setPicUpoadUrl(picUploadUrl);
                    currentItem.setPicShareUrl(picShareUrl);
                    mMainThread.post(new PicUploadedPost(this));
                }
            }
            return true;
        }
    }

    /**
     * Marks the item 100% done, sets the finish-notify flag and posts PicUploadDonePost. Its
     * parameters are not read, and it always returns true. The currentItem parameter shadows the
     * field, so the field is reached through this.
     */
    final boolean onPicUploadFinished(final String qcVideoFileId, final String videoCoverPath, UploadSimpleData currentItem) {
        this.currentItem.setCurrentPercent(100);
        this.currentItem.setFinishNotifyPaopao(true);
        mMainThread.post(new PicUploadDonePost(this));

        return true;
    }


    /**
     * 上传单文件片段
     */
    final boolean uploadFilePiece(OkHttpClient client, Request.Builder builder, long startPos, long chunkEnd) {
        String filePath = currentItem.getUploadMediaPath();
        if (!FileUtils.isFile(filePath)) {
            return false;
        }
        int byteLength = (int) (chunkEnd - startPos + 1);
        Request.Builder newBuilder = buildChunkRequest(builder, filePath, startPos, chunkEnd, byteLength,
                currentItem.getFileId(), currentItem.getVideoFileSize());  //核心操作,在请求体里添加数据

        if (newBuilder == null) {
            return false;
        }

        if (!NetUtils.isNetworkAvailable(context)) {
            return false;
        }
        Call call;
        try {
            call = client.newCall(newBuilder.build());
            Response response = call.execute();
            //如果返回的body=null,认为该task是失败的.
            if (response.body() == null) {
                return false;
            }
            String obj = response.body().string();
            try {
                JsonBaseModel jsonBaseModel= JsonParse.dispatch(DataRequestType.DATA_REQUEST_TYPE_POST_FILE_PIECES, obj);

                if(jsonBaseModel == null){
                    return false;
                }
                // A reply of another type makes this cast throw, and the inner catch turns that
                // into false.
                FilePieceResponse filePieceResponse = (FilePieceResponse) jsonBaseModel.getData();

                if ((filePieceResponse == null || !currentItem.getFileId().equals(filePieceResponse.getFileId())
                        || byteLength != filePieceResponse.getFileRangeAccept())) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 任务是否已取消或不存在
     */
    final boolean isCancelled() {
        // Status 3 counts as cancelled. A true result also overwrites errorCode with 105,
        // replacing any earlier reason.
        if (currentItem == null || currentItem.getStatus() == 3) {
            errorCode = 105;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传大视频环境检查
     *
     */
    private boolean checkEnvironment() {
        // Checks run in order and the first failure wins: network status 3 gives 210, unmounted
        // external storage gives 104, and a media path that isn't a file also gives 104.
        boolean enventOk = false;
        if (NetUtils.getNetStatues(context) == 3) {
            errorCode = 210;
        } else if (!"mounted".equals(Environment.getExternalStorageState())) {
            errorCode = 104;
        } else if (!FileUtils.isFile(currentItem.getUploadMediaPath())) {
            errorCode = 104;
        } else {
            enventOk = true;
        }
        return enventOk;
    }


    /**
     * Posts the item's metadata with opToken. Code Q00401 in any case gives 209. A00000 succeeds
     * unless the item was cancelled meanwhile (105). Any other code, or an empty one, gives 207.
     * On success the item moves to 2% and MetaSuccessPost is posted.
     */
    private boolean beginMetaData() {
        RequestParams params = UploadUtils.postMetaInfo(context, opToken, currentItem);
        HttpSyncClient httpSyncClient = new HttpSyncClient();
        boolean isSuc = false;
        String response = "";
        LogUtils.loge(TAG, "third step: beginMetaData, url: " + params.toString());

        try {
            response = HttpTask.startSyncRequest(httpSyncClient, params);
        } catch (IllegalArgumentException e) {
            errorCode = 102;
            return isSuc;
        }
        if (TextUtils.isEmpty(response)) {
            errorCode = UploadErrorCode.getErrorCode(httpSyncClient.getErroType());
        } else {
            JsonBaseModel jsonBaseModel;
            try {
                jsonBaseModel = JsonParse.dispatch(DataRequestType.DATA_REQUEST_TYPE_POST_META_INFO, response);
                logUploader.appendLog(TAG + "beginMetaData result =" + jsonBaseModel.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                errorCode = 207;
                return isSuc;
            }
            String code = jsonBaseModel.getCode();
            if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase("Q00401")) {
                errorCode = 209;
            } else if (code != null && !TextUtils.isEmpty(code) && code.equals("A00000")) {
                if (isCancelled()) {
                    errorCode = 105;
                } else {
                    isSuc = true;
                    currentItem.setCurrentPercent(2);
                    currentItem.setFinishedMetaData(true);
                    mMainThread.post(new MetaSuccessPost(this));
                }
            } else {
                errorCode = 207;
            }
        }
        return isSuc;
    }

    /**
     * Reports the finished upload for the item's file id; the result code is read from the model's
     * data, not from getCode().
     */
    final boolean notifyCompleted() {
        boolean isSuc = false;
        RequestParams params = UploadUtils.getFinishNewUpload(currentItem.getFileId(), uid, accessKey);
        HttpSyncClient httpSyncClient = new HttpSyncClient();
        String response = "";

        try {
            response = HttpTask.startSyncRequest(httpSyncClient, params);
            logUploader.appendLog(TAG + "beginNotifyCompleted result=" + response);
        } catch (IllegalArgumentException e) {
            errorCode = 102;
            return false;
        }

        if (TextUtils.isEmpty(response)) {
            errorCode = UploadErrorCode.getErrorCode(httpSyncClient.getErroType());
        } else {
            JsonBaseModel jsonBaseModel;
            try {
                jsonBaseModel = JsonParse.dispatch(DataRequestType.DATA_REQUEST_TYPE_UPLOAD_FINISH, response);
            } catch (JSONException e) {
                e.printStackTrace();
                errorCode = 207;
                return false;
            }
            String code = (String) jsonBaseModel.getData();
            // Reads as: code null or empty, or neither A00000 (exact case) nor A00012 (any case),
            // and each of these gives 207. Either success code moves the item to 99% unless it was
            // cancelled.
            if (code == null || TextUtils.isEmpty(code) || !"A00000".equals(code) && !"A00012".equalsIgnoreCase(code)) {
                errorCode = 207;
            } else if (isCancelled()) {
                errorCode = 105;
            } else {
                isSuc = true;
                currentItem.setCurrentPercent(99);
                currentItem.setFinishedNotifyCompleted(true);
                mMainThread.post(new CompletedPost(this));
            }
        }
        return isSuc;
    }

    /**
     * Requests the video and picture file ids plus the upload URL, sending the video size, the
     * extension jpg and the cover size. The cover size is refreshed only when a cover path is set;
     * otherwise the value the item already holds is sent.
     */
    private boolean getVideoFileId() {
        if (!TextUtils.isEmpty(currentItem.getVideoCoverPath())) {
            currentItem.setPicFileSize(FileUtils.getFileSize(currentItem.getVideoCoverPath()));
        }
        RequestParams params = UploadUtils.getNewUploadFileId(currentItem.getVideoFileSize(), accessKey, "jpg"


                , currentItem.getPicFileSize(), opToken, uid);
        HttpSyncClient httpSyncClient = new HttpSyncClient();
        boolean isSuc = false;
        String response = "";

        try {
            response = HttpTask.startSyncRequest(httpSyncClient, params);
        } catch (IllegalArgumentException e) {
            errorCode = 102;
            return isSuc;
        }

        if (TextUtils.isEmpty(response)) {
            errorCode = UploadErrorCode.getErrorCode(httpSyncClient.getErroType());
        } else {
            JsonBaseModel jsonBaseModel;
            try {
                jsonBaseModel = JsonParse.dispatch(DataRequestType.DATA_REQUEST_TYPE_UPLOAD_FILE_ID, response);
            } catch (JSONException e) {
                e.printStackTrace();
                errorCode = 207;
                return isSuc;
            }
            String code = jsonBaseModel.getCode();
            // A missing code falls through to the data check. A00018 and A00001 map to errorCode
            // 205.
            if ("A00018".equalsIgnoreCase(code) || "A00001".equals(code)) {
                errorCode = 205;
            } else {
                FileIdResponse fileIdResponse = (FileIdResponse) jsonBaseModel.getData();
                // Both the file id and the upload URL are required, while the picture file id is
                // stored without a check.
                if (fileIdResponse == null || TextUtils.isEmpty(fileIdResponse.getFileId()) || TextUtils.isEmpty(fileIdResponse.getUploadUrl())) {
                    errorCode = 207;
                    return isSuc;
                }
                //首先将uploadUrl保存下来
                currentItem.setQcUploadUrl(fileIdResponse.getUploadUrl());
                LogUtils.logi(TAG,"获取到奇传的host地址为："+ currentItem.getQcUploadUrl());
                //其次获取fileId
                currentItem.setFileId(fileIdResponse.getFileId());
                currentItem.setPicFileId(fileIdResponse.getPicFileId());
                // The flag and the 1% progress let a later run skip the token and file-id
                // requests.
                currentItem.setFinishedVideoFileId(true);
                currentItem.setCurrentPercent(1);
                mMainThread.post(new FileIdPost(this));
                isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Fails on the first null among item, delegate and context, and run() then returns without
     * posting anything.
     */
    private boolean checkDependencies() {
        boolean dependencyOk = false;
        if (currentItem == null) {
            LogUtils.loge(TAG, "UploadTaskInteractor mCurrentItem == null");
        } else if (delegate == null) {
            LogUtils.loge(TAG, "UploadTaskInteractor mUploadDelegate == null");
        } else if (context == null) {
            LogUtils.loge(TAG, "UploadTaskInteractor mContext == null");
        } else {
            dependencyOk = true;
        }
        return dependencyOk;
    }
    
    /**
     * Exchanges the given token for the op token used by the later steps. A failure sets errorCode
     * to 102 or to the client's mapped error, and sets the result's code to 102, to 202 for an
     * empty reply, or to 203 when parsing throws. A parsed reply is returned as it is, so callers
     * must check isSuccess().
     */
    public AccessTokenResult getPaoPaoAccessToken(String accessToken, String deviceId, int source, String appId) {
        AccessTokenResult result = new AccessTokenResult();
        RequestParams accessTokenParams = UploadUtils.getAccessTokenParams(accessToken, deviceId, source, appId);
        HttpSyncClient httpSyncClient = new HttpSyncClient();
        String netData = "";

        try {
            netData = HttpTask.startSyncRequest(httpSyncClient, accessTokenParams);
        } catch (IllegalArgumentException e) {
            errorCode = 102;
            result.setErrorCode(102);
            return result;
        }
        LogUtils.logd("getPaoPaoAccessToken netData =" + netData);
        if (TextUtils.isEmpty(netData)) {
            LogUtils.loge("getPaoPaoAccessToken netData empty");
            errorCode = UploadErrorCode.getErrorCode(httpSyncClient.getErroType());
            result.setErrorCode(202);
        } else {
            try {
                JSONObject rootObj = new JSONObject(netData);
                JsonUtils.parsePaoPaoAccessToken(rootObj, result);
                LogUtils.logd("getPaoPaoAccessToken isSuccess = " + result.isSuccess());
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.setErrorCode(203);
            LogUtils.loge("getPaoPaoAccessToken exception");
        }
        return result;
    }

    @Override
    public void run() {
        LogUtils.logd(TAG, "large task start upload");
        if(!checkDependencies()){
            return;
        }
        logUploader.appendLog(TAG + ": LargeTaskInteractor begin, " + currentItem.toString());
        boolean isEnvironmentNormal = checkEnvironment();
        boolean isSuccess = isEnvironmentNormal;


        long taskStart = System.currentTimeMillis();
        // A bad environment and a missing or cancelled item both end here with
        // EnvironmentErrorPost.
        if (!isEnvironmentNormal || isCancelled()) {
            mMainThread.post(new EnvironmentErrorPost(this));
            return;
        }
        mMainThread.post(new StartPost(this));

        //1.获取上传信息
        LogUtils.logd(TAG, "large task upload fileId");
        if (!currentItem.isFinishedVideoFileId()) {
            LogUtils.loge(TAG, "first step: get VideoFileId");
            String token = accessKey;
            // uid must parse as a long. When it is above 10000000000, the access key is not sent
            // and the token request gets null.
            if (uid != null && Long.parseLong(uid) > 10000000000L) {
                token = null;
            }
            AccessTokenResult getRefreshCalvilinToken = getPaoPaoAccessToken(
                    token
                    , currentItem.getDeviceId()
                    , currentItem.getSourceType().getValue()
                    , appId
            );
            logUploader.appendLog(TAG + ": getPaoPaoAccessToken accessResult =" + getRefreshCalvilinToken.toString());
            if (!getRefreshCalvilinToken.isSuccess()) {
                errorCode = getRefreshCalvilinToken.getErrorCode();
                mMainThread.post(new com.iqiyi.valrovia.sdk.cloud.upload.service.impl.AccessTokenErrorPost(this));
                LogUtils.loge(TAG, " getRefreshCalvilinToken error = " + errorCode);
                return;
            } else {
                LogUtils.logd(TAG, " getRefreshCalvilinToken mOpTOken " + getRefreshCalvilinToken.getAccessToken());
                this.opToken = getRefreshCalvilinToken.getAccessToken();
                currentItem.setOpToken(getRefreshCalvilinToken.getAccessToken());
                mMainThread.post(new AccessTokenPost(this, getRefreshCalvilinToken));
            }
            isSuccess = getVideoFileId();
            long firstStepTime = System.currentTimeMillis();
            // The total time since taskStart is stored after each step that runs.
            currentItem.setUploadTotalTime(firstStepTime - taskStart);
        }

        if (!isSuccess) {
            mMainThread.post(new FileIdFailedPost(this));
            return;
        } else if (isCancelled()) {
            mMainThread.post(new CancelledPost(this));
            return;
        }


        // 2.上传图片
        LogUtils.logd(TAG, "large task upload picture");
        if (!currentItem.isFinishedUploadPicture()) {
            LogUtils.loge(TAG, "second step: uploadPicFile");
            isSuccess = uploadPicFile(currentItem.getPicFileId(), currentItem.getVideoCoverPath());
            long secondStepTime = System.currentTimeMillis();
            currentItem.setUploadTotalTime(secondStepTime - taskStart);
            logUploader.appendLog(TAG + ": uploadPicFile isSuccess =" + isSuccess);
        }
        if (!isSuccess) {
            mMainThread.post(new PicFailedPost(this));
            // A failed cover step clears the file-id flag, so the next run repeats step 1.
            currentItem.setFinishedVideoFileId(false);
            return;
        } else if (isCancelled()) {
            mMainThread.post(new PicCancelledPost(this));
            return;
        }

        // 3.上传meta
        LogUtils.logd(TAG, "large task upload meta");
        if (!currentItem.isFinishedMetaData()) {
            LogUtils.loge(TAG, "third step: beginMetaData");
            // Reloaded from the item because step 1 may have been skipped in this run, which
            // leaves the field unset.
            this.opToken = currentItem.getOpToken();
            isSuccess = beginMetaData();
            long thirdStepTime = System.currentTimeMillis();
            currentItem.setUploadTotalTime(thirdStepTime - taskStart);
            logUploader.appendLog(TAG + ": beginMetaData isSuccess =" + isSuccess);
        }

        if (!isSuccess) {
            mMainThread.post(new MetaFailedPost(this));
            // A metadata failure clears both earlier flags, so a later run repeats steps 1 and 2.
            currentItem.setFinishedVideoFileId(false);
            currentItem.setFinishedUploadPicture(false);
            return;
        } else if (isCancelled()) {
            mMainThread.post(new CancelledAfterMetaPost(this));
            return;
        }

        // 4.上传视频
        LogUtils.logd(TAG, "large task upload video");
        long beginBlockUpload = System.currentTimeMillis();
        currentItem.setMaxBlockSize(512);
        currentItem.setMinBlockSize(512);
        // When the block flag is already set, run() ends without posting anything more. Otherwise
        // the result arrives later through BlockUploadListener, which gets taskStart and the time
        // this step began.
        if(!currentItem.isFinishedBlockModel()) {
            LogUtils.loge(TAG, "fourth step: beginBlockUpload");
            beginBlockUpload(new BlockUploadListener(this, taskStart, beginBlockUpload));
        }

    }
}
