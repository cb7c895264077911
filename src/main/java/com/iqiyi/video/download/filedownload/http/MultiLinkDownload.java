/*
 * Downloads a file over HttpURLConnection, resuming from the current length of the partial file,
 * and on retries can route the request over an alternate network taken from TurboNetworkManager.
 * downloadFile increments the retryTimes counter on every call, builds the URL and connection, and
 * then passes the response code to the inherited dispatchResponse, or any exception to
 * dispatchException. The connection is disconnected in finally. Re-entry through
 * downloadFileRecursive decrements the counter first, so a recursive call is not counted as a new
 * attempt. The counter is a private instance field that nothing here resets, so it accumulates
 * across every file this instance downloads.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.http.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.pingback.OnlineSwitch;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.iqiyi.video.download.filedownload.utils.UserAgentUtils;
import com.velreren.multilink.bean.TurboNetwork;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.AudioAuthDialog;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.network4.NetworkTypeUtils;

import app.turbo.TurboNetworkManager;

import logging.Logger2;

public class MultiLinkDownload<B extends AudioAuthDialog> extends AbstractFileDownload<B> {

    private static final String TAG = AbstractFileDownload.TAG + "_MultiLink";

    /* 重试次数 */
    private int retryTimes = -1;

    public MultiLinkDownload(Context context) {
        super(context);
    }

    /**
     * Builds a GET that asks for bytes from the current length of the downloading file onward; for
     * example, a 4096-byte partial file yields Range bytes=4096-. A null network opens on the
     * default route. Otherwise the connection is opened through the given Network, and the
     * traffic-parameter helper is told that multi-network is in use. Redirects are not followed
     * automatically, and both the connect and the read timeout are 30 s.
     */
    protected HttpURLConnection assembleConnection(B fileDownloadObject, Network network, URL url)
            throws Exception {
        long downloadStart = new File(fileDownloadObject.getDownloadingPath()).length();
        HttpURLConnection connection;
        boolean isMultiNetworkEnable = false;
        if (network == null) {
            connection = (HttpURLConnection) url.openConnection();
            Logger2.debug(TAG, "cur network open connection...");
        } else {
            connection = (HttpURLConnection) network.openConnection(url);
            isMultiNetworkEnable = true;
            Logger2.debug(TAG, "multi network open connection...");
        }

        connection.setRequestMethod("GET");
        connection.addRequestProperty("Connection", "Keep-Alive");

        String userAgent = getUserAgent(fileDownloadObject);
        // A user agent set on the object wins; an empty or null one falls back to the A/B-test
        // user agent built from the context.
        if (TextUtils.isEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", UserAgentUtils.getUserAgentInfoAbTest
                    (mContext));
        } else {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        connection.addRequestProperty("Range", "bytes=" + downloadStart + "-");

        // 添加qyid和网络类型
        connection.addRequestProperty("qyid", QyContext.getQiyiId(mContext));
        connection.addRequestProperty("NetType", NetworkTypeUtils.getNetworkTypeName(mContext));
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(false);
        FileDownloadHelper.addTrafficParamsToHeader(mContext, connection, isMultiNetworkEnable);
        return connection;
    }

    @Override
    public void dispatchMessage(String message) {
        Logger2.log(TAG, "multilink file download:", message);
    }

    @Override
    public int downloadFile(B fileDownloadObject, long callbackInterval, DownloadProgressCallback<B> callback) {
        // The first call moves the counter from -1 to 0, so the multi-link path is only considered
        // from the second attempt onward.
        retryTimes++;
        Logger2.log(TAG, formatId(fileDownloadObject), "download file by multilink***");
        mStartTime = System.currentTimeMillis();
        mInterval = callbackInterval;
        mCallback = callback;
        URL url = assembleUrl(fileDownloadObject);
        if (null == url) {
            return 1001;
        }
        HttpURLConnection connection = null;
        try {
            Network network = null;
            // All three conditions must hold: the business type is listed by OnlineSwitch, the
            // traffic condition is met, and there has been at least one earlier attempt.
            if (isMultiLinkBiz(fileDownloadObject) && OnlineSwitch.trafficConditionQualified() && retryTimes >= 1) {
                Logger2.info(TAG, formatId(fileDownloadObject), " enable multilink,retry time:" + retryTimes);
                // Only on the first retry is the download URL replaced by the object's id and the
                // URL rebuilt; later retries keep the URL that step produced.
                if (retryTimes == 1) {
                    fileDownloadObject.setDownloadUrl(fileDownloadObject.getId());
                    url = assembleUrl(fileDownloadObject);
                }
                TurboNetwork turboNetwork = TurboNetworkManager.getInstance().getNetwork();
                // If the manager returns no TurboNetwork, network stays null and the request goes
                // over the default route, but the attribute is still updated.
                if (turboNetwork != null) {
                    network = turboNetwork.getNetwork();
                }
                updateAttribute(fileDownloadObject, turboNetwork);

            }
            connection = assembleConnection(fileDownloadObject, network, url);
            int responseCode = getResponseCode(fileDownloadObject, connection);
            return dispatchResponse(fileDownloadObject, connection, responseCode);
        } catch (Exception e) {
            return dispatchException(fileDownloadObject, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 判断是否为复用业务，重试时才开启多链路
     */

    private boolean isMultiLinkBiz(B fileDownloadObject) {
        // Objects that are not a FileDownloadObject are never treated as multi-link business.
        boolean isValid = false;
        if (fileDownloadObject instanceof FileDownloadObject) {
            FileDownloadObject mObject = (FileDownloadObject) fileDownloadObject;
            isValid = OnlineSwitch.isMultiLinkBiz(mObject.getBizType());
        }
        Logger2.log(TAG, formatId(fileDownloadObject), " isMultiLinkBiz:", isValid);
        return isValid;
    }

    /**
     * Maps the turbo network type to a recommendation type: type 1 gives 4, type 2 gives 3, and
     * other types leave -1. A null network, or an object that is not a FileDownloadObject, takes
     * the else branch and gives 5.
     */
    private void updateAttribute(B fileDownloadObject, TurboNetwork turboNetwork) {
        int recomType = -1;
        if (fileDownloadObject instanceof FileDownloadObject && turboNetwork != null) {
            switch (turboNetwork.getNetType()) {
                case 1:
                    recomType = 4;
                    break;
                case 2:
                    recomType = 3;
                    break;
                default:
                    break;
            }
        } else {
            // 默认标识
            recomType = 5;
        }
        ((FileDownloadObject) fileDownloadObject).setRecomType(recomType);
        Logger2.log(TAG, formatId(fileDownloadObject), " recomType:" + recomType);
    }

    /**
     * downloadFile increments the counter on entry, so decrementing it first leaves the count
     * unchanged across the recursion.
     */
    @Override
    int downloadFileRecursive(B fileDownloadObject, long callbackInterval, DownloadProgressCallback<B> callback) {
        //注意：此处递归会导致retryTimes不断自加1
        retryTimes--;
        return downloadFile(fileDownloadObject, callbackInterval, callback);
    }
}
