/*
 * Resolves a direct MP4 URL for an episode through two chained dash requests. The first request
 * goes out with vid "0", and its response is parsed for the real vid. A second request is then
 * built with that vid, which switches vt to "1", and its response is parsed for the MP4 URL that
 * is passed to callback.onSuccess. Each failure path ends in callback.onFail with a code.
 */
package com.iqiyi.video.download.http;

import android.text.TextUtils;

import com.iqiyi.video.download.monitor.DownloadInfoMonitor;
import com.iqiyi.video.download.parser.DashCodeSt;
import com.iqiyi.video.download.parser.DashMp4Info;
import com.velreren.video.child.utils.StringUtils;

import java.util.Hashtable;

import org.velreren.context.QyContext;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.icommunication.Callback;

import logging.Logger2;

public class IfaceGetMp4Url extends IfaceGetDownloadVRSInfo {
    private static final String TAG = "IfaceGetMp4Url";

    /**
     * Replaces, on both requests, the k_ft1 value that the base constructor sets.
     */
    private static final String FEATURE = "757014024163328";


    public IfaceGetMp4Url (String vid) {
        this.vid = vid;
    }

    /**
     * Only null counts as missing; an empty response body passes this check and is left to
     * DashMp4Info parsing.
     */
    protected static boolean hasContent(final String message) {
        return message != null;
    }

    /**
     * maxRetryCount is handed unchanged to each of the two requests. An empty album id or tv id
     * fails at once with -1, before any request is made and without a download-log entry.
     */
    public static void requestMp4Url(final int maxRetryCount, final String albumId, final String tvId, final int rate, final Callback<String> callback) {
        if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(tvId)) {
            Logger2.error(TAG, "aid tvid null");
            callback.onFail(-1);
            return;
        }
        final IfaceGetMp4Url firstRequest = new IfaceGetMp4Url("0");
        firstRequest.ft1 = FEATURE;
        // Each request gets its own new header table.
        firstRequest.setRequestHeader(new Hashtable<>(2));
        firstRequest.todoWithoutAppendParam(maxRetryCount, QyContext.getAppContext(), "mp4", new IfaceTask.AbsOnAnyTimeCallBack() {
            @Override
            public void onNetWorkException(HttpException e) {
                Logger2.error(TAG, "vd onNetWorkException");
                onFail(-2, String.valueOf(e));
            }

            @Override
            public void onPostExecuteCallBack(String out) {
                if (!hasContent(out)) {
                    Logger2.error(TAG, "vd !hasContent");
                    onFail(-3, "");
                    return;
                }

                DashMp4Info firstInfo = new DashMp4Info(albumId, tvId, rate);
                // Stage-0 parse; on success, firstInfo.vid holds the vid for the second request.
                int firstState = firstInfo.getInfo(out, 0);
                Logger2.log(TAG, "Dash state,", firstState);

                boolean vidInvalid = TextUtils.isEmpty(firstInfo.vid) || "0".equals(firstInfo.vid);
                // A status that DashCodeSt.filter selects is reported as its negation. Otherwise,
                // a non-zero parse state or a vid that is empty or "0" gives -18.
                if (DashCodeSt.filter(firstInfo.st)) {
                    Logger2.log(TAG, "DashCodeSt,", firstInfo.st);
                    onFail(-firstInfo.st, out);
                } else if (firstState != 0 || vidInvalid) {
                    Logger2.error(TAG, "dash isUrlInValid");
                    onFail(-18, out);
                } else {
                    Logger2.info(TAG, "vid ", firstInfo.vid);
                    // A new instance, so the vid is set through the constructor and getVt sends
                    // "1".
                    IfaceGetMp4Url request = new IfaceGetMp4Url(firstInfo.vid);
                    request.ft1 = FEATURE;
                    request.setRequestHeader(new Hashtable<String, String>(2));
                    request.todoWithoutAppendParam(maxRetryCount, QyContext.getAppContext(), "mp4", new IfaceTask
                            .AbsOnAnyTimeCallBack() {
                        @Override
                        public void onNetWorkException(HttpException e) {
                            Logger2.error(TAG, "dash onNetWorkException");
                            onFail(-5, String.valueOf(e));
                        }

                        @Override
                        public void onPostExecuteCallBack(String out) {
                            if (!hasContent(out)) {
                                Logger2.error(TAG, "dash !hasContent");
                                onFail(-6, out);
                                return;
                            }

                            DashMp4Info secondInfo = new DashMp4Info(albumId, tvId, rate);
                            // Carries the vid from the first stage into the stage-1 parse.
                            secondInfo.vid = firstInfo.vid;
                            int secondState = secondInfo.getInfo(out, 1);
                            Logger2.log(TAG, "Dash state,", secondState);
                            boolean isUrlInValid = TextUtils.isEmpty(secondInfo.mp4Url);
                            if (DashCodeSt.filter(secondInfo.st)) {
                                Logger2.log(TAG, "DashCodeSt,", -10000 - secondInfo.st);
                                onFail(-secondInfo.st, out);
                                return;
                            }
                            // An empty mp4Url counts as a failure even when parsing returned 0.
                            if (secondState != 0 || isUrlInValid) {
                                Logger2.error(TAG, "dash isUrlInValid");
                                onFail(-8, out);
                            } else {
                                Logger2.info(TAG, "mp4Url ", secondInfo.mp4Url);
                                callback.onSuccess(secondInfo.mp4Url);
                            }
                        }

                    }, albumId, tvId, rate, 0L);
                }
            }

            // Appends "[mp4<origin>@<url>@<message>]" to the download log, then maps origin to an
            // error code. -2 gives 80110001, and any other value gives 80111000 minus origin; for
            // example, -3 gives 80111003 and -18 gives 80111018.
            private void onFail(int origin, String message) {
                DownloadInfoMonitor.recordDownloadLogSync("[mp4" + origin + "@" + url + "@" + message + "]\n");
                if (origin == -2) {
                    onErr(80110001L, message);
                } else {
                    onErr(80111000 - origin, message);
                }
                callback.onFail(origin);
            }

        }, albumId, tvId, rate, 0L);
    }

    @Override
    protected String getSrc() {
        return super.getSrc();
    }

    @Override
    protected String getVt() {
        // vid "0", used by the first request, keeps the base "0"; any other vid sends "1".
        return "0".equals(vid) ? super.getVt() : "1";
    }

}
