/*
 * Runs one small upload as a single request on a worker thread and reports progress and outcome
 * back through the main thread. run() checks its inputs, posts fixed percentages and calls
 * cloudUploadSmallFile. That method validates the upload data, fetches an access token for videos
 * and sends the media through uploadSmallFileSimple. For a video it then also uploads a cover
 * image and, when the app is to be notified, registers the file. Each upload is a blocking POST in
 * doUploadSmallFile. The result is copied into the shared UploadSimpleData, and timing and outcome
 * are sent as a pingback.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadErrorCode;
import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadFileType;
import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadSourceType;
import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleResult;
import com.iqiyi.valrovia.sdk.cloud.upload.data.PingbackParams;
import com.iqiyi.valrovia.sdk.cloud.upload.http.HttpSyncClient;
import com.iqiyi.valrovia.sdk.cloud.upload.http.HttpTask;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.AccessTokenResult;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.listener.CloudUploadProgressListener;
import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.UploadDelegate;
import com.iqiyi.valrovia.sdk.cloud.upload.util.FileSizeUtil;
import com.iqiyi.valrovia.sdk.cloud.upload.util.FileUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.JsonUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.NetUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.UploadPingback;
import com.iqiyi.valrovia.sdk.cloud.upload.util.UploadUtils;
import com.iqiyi.valrovia.sdk.cloud.upload.util.diagnose.LogUploader;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallTaskInteractor extends AbstractInteractor {

    private Context context;
    private LogUploader logUploader;

    /**
     * Package-visible state. run() assigns errorCode just before it posts FailureNotifier, and
     * getPaoPaoAccessToken also writes to it.
     */
    int errorCode;
    UploadSimpleData data;
    UploadDelegate delegate;

    /**
     * Performs one blocking POST of the file to a URL built from all the parameters, and always
     * returns a non-null result. Setup problems give 102, an HTTP failure or a missing body gives
     * 202, and a network or parse exception gives 203. Otherwise the result is whatever JsonUtils
     * fills in from the response JSON.
     */
    private static UploadSimpleResult doUploadSmallFile(String filePath, String versionName,
                                                        UploadSimpleData data, UploadFileType uploadFileType,
                                                        String atoken, boolean needUploadEdge, boolean needEdge) {
        UploadSimpleResult result = new UploadSimpleResult();
        result.setFilePath(filePath);
        String uploadSmallUrl = UploadUtils.getUploadSimpleUrl(filePath, versionName, data,
                uploadFileType, atoken, needUploadEdge, needEdge);
        // An empty URL is rejected before the file check or any network I/O.
        if (TextUtils.isEmpty(uploadSmallUrl)) {
            result.setErrorCode(102);
            LogUtils.loge("uploadSmallFileSimple getUploadUrl error");
            return result;
        }

        if (!FileUtils.isFile(filePath)) {
            LogUtils.loge("uploadSmallFileSimple filepath error");
            result.setErrorCode(102);
            return result;
        }
        String netData = null;

        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("binary/octet-stream");
        File file = new File(filePath);
        // The request body is the raw contents of the file at filePath.
        RequestBody requestBody = RequestBody.create(MediaType.parse("binary/octet-stream"), file);

        Request.Builder builder = new Request.Builder().url(uploadSmallUrl).post(requestBody);
        try {
            Response httpResp = client.newCall(builder.build()).execute();
            // Any non-2xx status closes the response and reports 202 without reading the body.
            if (!httpResp.isSuccessful()) {
                httpResp.close();
                result.setErrorCode(202);
                return result;
            }
            ResponseBody entity = httpResp.body();
            if (entity == null) {
                LogUtils.loge("uploadSmallFileSimple netData empty");
                result.setErrorCode(202);
                return result;
            }
            // string() reads the whole body into memory, which is acceptable only because this
            // path is used for small files.
            netData = entity.string();
            try {
                JSONObject json = new JSONObject(netData);
                JsonUtils.parseFileUploadDataJsonSimple(json, result);
                LogUtils.logd("uploadSmallFileSimple isSuccess = " + result.isSuccess());
            } catch (Exception e) {
                e.printStackTrace();
                result.setErrorCode(203);
                LogUtils.loge("uploadSmallFileSimple exception");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setErrorCode(203);
            LogUtils.loge("uploadSmallFileSimple exception");
        }
        return result;
    }

    /**
     * mData must be non-null here, because getUserId is called on it to tag the diagnostic log
     * with the user id.
     */
    public SmallTaskInteractor(Context context,UploadSimpleData mData,UploadDelegate mDelegate){
        this.context=context;
        this.data=mData;
        this.delegate=mDelegate;
        logUploader = LogUploader.getInstance(context).setUID(String.valueOf(mData.getUserId()));
    }

    @Override
    public void run() {
        // If context, data or delegate is missing, the task ends without any delegate, percent or
        // failure callback.
        if(!isReady()){
            return;
        }

        // The delegate hears of the start before any percent is posted.
        delegate.didStartUploadModel(data);

        // Each updatePercent call stores the value on data and posts its own PercentNotifier, so 0
        // and 50 arrive as two separate main-thread messages.
        updatePercent(0);

        // fixed intermediate progress while the upload runs
        updatePercent(50);

        UploadSimpleResult uploadSimpleResult = null;
        // The adapter receives the step-based progress that cloudUploadSmallFile reports through
        // updateProgress.
        CloudUploadProgressListener listener = new ProgressListenerAdapter(this);
        long start;
        long end;
        long filesize ;
        long aver=0;
        // The size is measured before the upload, because a generated default cover is deleted
        // during it and the media file itself is only read.
        filesize=(long) FileSizeUtil.getFileOrFilesSize(data.getUploadMediaPath(), 1);
        start=System.currentTimeMillis();
        // The whole file goes in one request, so one thread is recorded for the pingback.
        data.setThreadCount(1);
        // Feed uploads skip the registration step, so a feed video has three progress steps
        // instead of four.
        boolean noticeApp = (data.getSourceType() == UploadSourceType.SOURCE_TYPE_FEED) ? false : true;
        uploadSimpleResult = cloudUploadSmallFile(context, data, listener, noticeApp,data.isNeedEdgeUpload());

        data.setUploadSimpleResult(uploadSimpleResult);

        end=System.currentTimeMillis();
        // Speed is size divided by elapsed milliseconds with integer division. For example, 5000
        // over 250 ms gives 20. If the clock did not advance, the value stays 0 rather than
        // dividing by zero.
        if(end>start) aver=filesize/(end-start);
        data.setUploadSpeed(aver);
        logUploader.appendLog("SmallTaskInteractor: " + " result=" + uploadSimpleResult.toString());
        // The pingback is sent on success and on failure alike. Point type 1 means edge upload was
        // requested, and success is 1 only when the result reports success.
        new UploadPingback().setDeviceId(data.getDeviceId())
                .setUid(String.valueOf(data.getUserId()))
                .setBusiv(data.getBusiv())
                .setFileId(uploadSimpleResult == null?"":uploadSimpleResult.getFileId())
                .setFileType(PingbackParams.getTypeString(data.getUploadFileType()))
                .setFilesize(String.valueOf(filesize))
                .setNet(NetUtils.getNetworkType(context))
                .setSpeed(String.valueOf(data.getUploadSpeed()))
                .setThreadCount(String.valueOf(data.getThreadCount()))
                .setPointType(data.isNeedEdgeUpload()?"1":"0")
                .setUploadFileType("0")
                .setUploadType("1")
                .setIsSuccess(uploadSimpleResult != null && uploadSimpleResult.isSuccess()?"1":"0")
                .send();
        // On success the ids and share URLs of the media and its cover are copied onto data before
        // 100 percent and SuccessNotifier are posted.
        if (uploadSimpleResult != null && uploadSimpleResult.isSuccess()) {

            data.setFileId(uploadSimpleResult.getFileId());
            data.setMediaShareUrl(uploadSimpleResult.getShareUrl());
            data.setPicFileId(uploadSimpleResult.getVideoCoverFileId());
            data.setPicShareUrl(uploadSimpleResult.getVideoCoverShareUrl());

            updatePercent(100);
            notifyFinished();

        } else {
            // The failure code is chosen as follows: 210 for a missing result, 205 when the result
            // marks the video as limited, and otherwise the result's own code.
            if(uploadSimpleResult == null){
                errorCode = 210;
            } else {
                LogUtils.logd("result.isVideoLimited = " + uploadSimpleResult.isVideoLimited());
                if (uploadSimpleResult.isVideoLimited()) {
                    errorCode = 205;
                    LogUtils.logd("errCode = " + errorCode);
                } else {
                    errorCode = uploadSimpleResult.getErrorCode();
                }
            }
            mMainThread.post(new FailureNotifier(this));
        }
    }

    private void notifyFinished(){
        mMainThread.post(new SuccessNotifier(this));
    }

    /**
     * The percent is written to data before the notifier is posted, so the notifier runs after the
     * value is set.
     */
    final void updatePercent(int percent) {
        data.setCurrentPercent(percent);
        mMainThread.post(new PercentNotifier(this));
    }

    /**
     * Reports step-based progress and never reports completion. A total of zero is ignored. A
     * current step at or past the total is clamped to one below it; for example, (3, 3) is
     * reported as (2, 3).
     */
    private static void updateProgress(int currentStep, int totalStep, CloudUploadProgressListener listener) {
        LogUtils.logd("updateProgress" + " currentStep = " + currentStep
                + " totalStep = " + totalStep);
        if (totalStep == 0) {
            return;
        }
        if (currentStep >= totalStep) {
            currentStep = totalStep - 1;
        }

        if (listener != null) {
            listener.onProgress(currentStep, totalStep);
        }
    }

    private boolean isReady(){
        return context!=null && data!=null && delegate!=null;
    }

    /**
     * Returns true only when the registration request returns a non-empty response whose JSON
     * JsonUtils judges successful. Missing params, an empty response, a parse error or any
     * exception all yield false.
     */
    public static boolean registerPaoPaoFileSimple(UploadSimpleData data,
                                                   UploadSimpleResult uploadmediaResult, UploadSimpleResult uploadImageResult,
                                                   String atoken) {
        boolean retData = false;
        String netData = null;
        RequestParams requestParams = UploadUtils.getRegisterPaoPaoParams(data, uploadmediaResult,
                uploadImageResult, atoken);
        if (requestParams == null) {
            LogUtils.loge("registerPaoPaoFileSimple getUploadUrl error");
            return retData;
        }

        HttpSyncClient syncClient = new HttpSyncClient();
        try {
            netData = HttpTask.startSyncRequest(syncClient, requestParams);

            if (TextUtils.isEmpty(netData)) {
                LogUtils.loge("registerPaoPaoFileSimple netData empty");
                return retData;
            }
            try {
                JSONObject json = new JSONObject(netData);
                retData = JsonUtils.parsePaoPaoRegisiterFile(json);

                LogUtils.logd("registerPaoPaoFileSimple result = " + retData);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retData;
    }

    /**
     * Makes at most two attempts. The first uses the caller's edge flag. If edge upload was
     * requested and that attempt fails, one retry follows with needUploadEdge off, while needEdge
     * keeps the original flag. The result is never null, because the loop runs at least once.
     */
    public static UploadSimpleResult uploadSmallFileSimple(String filePath, String versionName,
                                                           UploadSimpleData data, UploadFileType uploadFileType,
                                                           String atoken, boolean mNeedEdgeUpload) {
        UploadSimpleResult retData = null;
        boolean needUploadEdge = mNeedEdgeUpload;

        for(int i = 2; i != 0; --i) {
            LogUtils.logd("SmallTaskInteractor", "start uploadSmallFileSimpleTryEdgeupload, time is " + System.currentTimeMillis());
            retData = doUploadSmallFile(filePath, versionName, data, uploadFileType, atoken, needUploadEdge, mNeedEdgeUpload);
            LogUtils.logd("SmallTaskInteractor", "end uploadSmallFileSimpleTryEdgeupload, time is " + System.currentTimeMillis());
            // With edge upload off from the start, the loop exits after its first attempt whatever
            // the outcome.
            if(!needUploadEdge || retData.isSuccess()) {
                break;
            }

            needUploadEdge = false;
        }

        return retData;
    }

    /**
     * Validates data, then uploads the media, which is one step for an image and three or four for
     * a video. A video also gets a cover upload and, when needNotice is set, a registration. Every
     * validation failure returns code 102 with the file path set. A video's result is reported
     * successful only after the cover upload succeeds.
     */
    public UploadSimpleResult cloudUploadSmallFile(Context context, UploadSimpleData data,
                                                   CloudUploadProgressListener listener,
                                                   boolean needNotice, boolean needEdge) {
        UploadSimpleResult returnData = new UploadSimpleResult();
        LogUtils.logd("cloudUploadSmallFileSimplePrivate" + " needNotice = " + needNotice);
        String atoken = null;

        if (data == null) {
            LogUtils.loge("cloudUploadSmallFileSimplePrivate param null error");
            returnData.setErrorCode(102);
            return returnData;
        }
        returnData.setFilePath(data.getUploadMediaPath());

        // The auth cookie must be non-empty even for a user who is not logged in, although it is
        // dropped below in that case.
        if (TextUtils.isEmpty(data.getAuthCookie())) {
            LogUtils.loge("cloudUploadSmallFileSimplePrivate authcookie null error");
            returnData.setErrorCode(102);
            return returnData;
        }
        if (!FileUtils.isFile(data.getUploadMediaPath())) {
            LogUtils.loge("cloudUploadSmallFileSimplePrivate filepath error");
            returnData.setErrorCode(102);
            return returnData;
        }

        if (TextUtils.isEmpty(data.getShareType())) {
            LogUtils.loge("cloudUploadSmallFileSimplePrivate getShareType error");
            returnData.setErrorCode(102);
            return returnData;
        }
        if (data.getUserId() <= 0) {
            LogUtils.loge("cloudUploadSmallFileSimplePrivate Uid error");
            returnData.setErrorCode(102);
            return returnData;
        }
        String authCookie = data.getAuthCookie();
        // A user who is not logged in sends a null cookie to the token and registration requests.
        if (!data.isUserLogin()) {
            authCookie = null;
        }


        // The effective type comes from UploadUtils using the declared type and the media path. A
        // null or default type cannot be uploaded.
        UploadFileType newUploadFileType = UploadUtils.getUploadFileType(data
                .getUploadFileType(), data.getUploadMediaPath());
        LogUtils.loge("cloudUploadSmallFileSimplePrivate newUploadFileType = " + newUploadFileType);
        if (newUploadFileType == null || newUploadFileType.isDefault()) {
            LogUtils.loge("cloudUploadSmallFileSimplePrivate fileType error");
            returnData.setErrorCode(102);
            return returnData;
        }

        // Only videos need the atoken, device id, name, description and client version. Images
        // skip these checks.
        if (newUploadFileType.isVideo()) {

            if (TextUtils.isEmpty(data.getAtoken())) {
                LogUtils.loge("cloudUploadSmallFileSimplePrivate Atoken error");
                returnData.setErrorCode(102);
                return returnData;
            }
            if (TextUtils.isEmpty(data.getDeviceId())) {
                LogUtils.loge("cloudUploadSmallFileSimplePrivate DeviceId error");
                returnData.setErrorCode(102);
                return returnData;
            }
            if (TextUtils.isEmpty(data.getVideoName())) {
                LogUtils.loge("cloudUploadSmallFileSimplePrivate video name error");
                returnData.setErrorCode(102);
                return returnData;
            }
            if (TextUtils.isEmpty(data.getVideoDescription())) {
                LogUtils.loge("cloudUploadSmallFileSimplePrivate video Description error");
                returnData.setErrorCode(102);
                return returnData;
            }
            if (TextUtils.isEmpty(data.getClientVersion())) {
                LogUtils.loge("cloudUploadSmallFileSimplePrivate video Description error");
                returnData.setErrorCode(102);
                return returnData;
            }
        }

        // For example, a video with notice reports steps 0, 1, 2 and 3 of 4. An image reports only
        // step 0 of 1.
        int totalStep = 1;// image 1, video 3 (4 with notice)
        if (newUploadFileType.isVideo()) {
            if (needNotice) {
                totalStep = 4;
            } else {
                totalStep = 3;
            }
        }
        int currentStep = 0;
        if (newUploadFileType.isVideo()) {
            // The token request uses the possibly nulled cookie, the device id, the numeric source
            // type and the caller's atoken.
            AccessTokenResult accessTokenResult = getPaoPaoAccessToken(authCookie,
                    data.getDeviceId(), data.getSourceType().getValue(), data.getAtoken());

            logUploader.appendLog("SmallTaskInteractor: " + "PaoPaoAccessToken result is" + accessTokenResult.toString());
            updateProgress(currentStep, totalStep, listener);


            // The token is used only when the response reports success and carries a non-empty
            // token. Otherwise atoken stays null.
            if (accessTokenResult.isSuccess() && !TextUtils.isEmpty(accessTokenResult.getAccessToken())) {
                LogUtils.loge("cloudUploadSmallFileSimplePrivate AccessToken success");
                atoken = accessTokenResult.getAccessToken();
            }
            if (TextUtils.isEmpty(atoken)) {
                LogUtils.loge("cloudUploadSmallFileSimplePrivate AccessToken empty");
                returnData.setErrorCode(204);
            }
            currentStep++;
        }

        // The media upload runs whether or not a token was obtained, and its result replaces
        // returnData. The file type from data is passed in the versionName position.
        returnData = uploadSmallFileSimple(data.getUploadMediaPath(),
                data.getFileType(), data, newUploadFileType, atoken, needEdge);
        updateProgress(currentStep, totalStep, listener);
        currentStep++;
        // Images, and videos whose media upload failed, return here. Only a successful video goes
        // on to the cover step.
        if (!newUploadFileType.isVideo() || !returnData.isSuccess()) {
            return returnData;
        }
        // The result is marked unsuccessful until the cover and registration steps finish, so an
        // early return below reports failure.
        returnData.setResult(false);

        boolean defaultCover = false;
        String coverPath = data.getVideoCoverPath();

        String coverFileType = data.getVideoCoverFileType();
        // If no usable cover file exists, a default cover is generated from the video or the
        // supplied bitmap, and its file type is cleared.
        if (!FileUtils.isFile(coverPath)) {
            coverPath = UploadUtils.getPaoPaoDefaultVideoCover(context,
                    data.getUploadMediaPath(), data.getDefaultCoverBitmap());
            LogUtils.logd((new StringBuilder()).append("cloudUploadSmallFileSimplePrivate default coverPath = ").
                    append(coverPath).toString());
            coverFileType = "";
            defaultCover = true;
        }

        if(!FileUtils.isFile(coverPath)) {
            returnData.setErrorCode(102);
            return returnData;
        }

        LogUtils.logd("cloudUploadSmallFileSimplePrivate coverPath = " + coverPath);

        // The cover is always uploaded as an image with an empty atoken and the same edge setting
        // as the media.
        UploadSimpleResult uploadCoverResult = uploadSmallFileSimple(coverPath, coverFileType,
                data, UploadFileType.UPLOAD_FILE_TYPE_IMAGE, "",needEdge);
        logUploader.appendLog("SmallTaskInteractor: " + "upload video cover result is:" + uploadCoverResult.toString());
        // A generated default cover is a temporary file and is deleted once uploaded, whether or
        // not the upload succeeded.
        if (defaultCover)
            FileUtils.deleteFile(coverPath);
        updateProgress(currentStep, totalStep, listener);
        currentStep++;
        // A failed cover upload turns the whole video upload into a 102 failure, even though the
        // media itself was uploaded.
        if (!uploadCoverResult.isSuccess()) {
            returnData.setErrorCode(102);
            return returnData;
        }
        returnData.setVideoCoverFileId(uploadCoverResult.getFileId());
        returnData.setVideoCoverShareUrl(uploadCoverResult.getShareUrl());
        if (!needNotice) {
            returnData.setResult(true);
        } else {
            boolean registerResult = registerPaoPaoFileSimple(data, returnData,
                    uploadCoverResult, authCookie);
            updateProgress(currentStep, totalStep, listener);
            currentStep++;
            logUploader.appendLog("SmallTaskInteractor:" + " registerPaoPaoFileSimple isSuccess =" + registerResult);
            // A failed registration sets code 103, but the upload is still reported as successful,
            // since the media and cover are stored.
            if (!registerResult) {
                returnData.setErrorCode(103);
            }
            returnData.setResult(true);
        }
        return returnData;
    }

    /**
     * Fetches an access token with one blocking request. An IllegalArgumentException from the
     * request gives 102, and an empty response gives 202. An unparsable response gives 203, and
     * any other exception from the request propagates. The two error paths also set the instance
     * errorCode.
     */
    public AccessTokenResult getPaoPaoAccessToken(String authCookie, String deviceId, int businessType, String atoken) {
        AccessTokenResult returnData = new AccessTokenResult();
        String netData = null;
        RequestParams requestParams = UploadUtils.getAccessTokenParams(authCookie, deviceId,
                businessType, atoken);

        HttpSyncClient syncClient = new HttpSyncClient();
        try {
            netData = HttpTask.startSyncRequest(syncClient, requestParams);
        } catch (IllegalArgumentException e) {
            errorCode = 102;
            returnData.setErrorCode(102);
            return returnData;
        }

        // the response carries the access token, so only its length is logged
        LogUtils.logd("getPaoPaoAccessToken" + " netData length =" + (netData == null ? 0 : netData.length()));
        // For an empty response, the instance errorCode is mapped from the client's own error
        // type, while the returned result carries 202.
        if (TextUtils.isEmpty(netData)) {
            LogUtils.loge("getPaoPaoAccessToken netData empty");
            errorCode = UploadErrorCode.getErrorCode(syncClient.getErroType());
            returnData.setErrorCode(202);
            return returnData;
        }
        try {
            JSONObject json = new JSONObject(netData);
            JsonUtils.parsePaoPaoAccessToken(json, returnData);
            LogUtils.logd("getPaoPaoAccessToken isSuccess = " + returnData.isSuccess());
            // A parsed response is returned as JsonUtils filled it, so success depends on the
            // response content and not on parsing alone.
            return returnData;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        returnData.setErrorCode(203);
        LogUtils.loge("getPaoPaoAccessToken exception");
        return returnData;
    }
}
