/*
 * Lets an H5 game page in a QBBWebView call into the app through @JavascriptInterface methods. The
 * page can read child, user and device details, drive voice recording and TTS in two generations
 * (the V2 set goes through VoiceSearchManager), earn and spend score, share, send pingbacks,
 * launch players, check permissions, use key/value storage and make HTTP requests. Most arguments
 * are JSON objects, often with a single "value" key read by getOneParamFromJson, and most answers
 * are {"value": ...} strings built by makeOneParameterJsonStr. These are either returned at once
 * or passed to a CompletionHandler when the work is asynchronous. The bridge's mutable state is a
 * reused MediaPlayer, the first-generation TTS flag and the last reported block.
 */
package com.velreren.video.child.view.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import androidx.core.content.ContextCompat;

import app.player.dialog.LoginChecker;
import org.teldetix.video.cartoon.router.CartoonRouter;

import com.google.gson.Gson;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.webview.webcore.utils.BitmapUtil;
import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.ClubMedalManager;
import com.velreren.video.child.activity.SearchActivity;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.cocos.CocosPlayerActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import app.pingback3.PingbackHelper;

import com.velreren.cartoon.ai.engine.VoiceEngine;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import score.SignDataParser;
import score.SignProcessParser;

import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.mode.PlayData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;

import app.util6.ImmersionHelper;
import app.util6.BitmapUtil2;
import app.util6.TextHelper;
import app.util6.PermissionHelper2;
import app.util6.ToastUtils;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.CartoonRouterUtils;
import s00.ScreenUtils;
import app.util6.NetworkUtils2;

import app.util9.MissionManager;

import app.account2.LoginGate;
import app.account2.LockListener;

import app.child.permission.PermissionManager2;
import app.child.permission.BooleanCallback;

import app.screen.ScreenUtil;

import psdk.view.OtherWayView;

import app.ads.CartoonApi;

import app.playback.PlayerStatisticsHelper;

import app.webbridge.WebBridge;

import app.voice.VoiceEngineManager;

import app.voicesearch.VoiceSearchManager;

import app.mode.PrefsStore;

import app.url2.UrlParamBuilder;

import lanmetra.RequestParams;

import cartoon.score.ScoreManager;
import cartoon.score.ScoreTaskRequests;

import logging.Logger2;

import app.calendar2.CalendarHelperKt;

import app.globals.AppContext;

import app.network4.NetworkTypeUtils;

import llm.LlmChatManager;

public class CocosH5JsBridage {
    private static final String TAG = "CocosH5JsBridage";
    /**
     * Receives the bridge's UI callbacks: voice begin/end, TTS begin/end, game show/hide, load
     * finish, back-button visibility and sharing.
     */
    private QBBWebView mQBBWebView;
    /**
     * Shared pingback context: pingback methods pass rpage to its setRseat and add extras such as
     * gameid before sending, and the login and network-tip paths hand it on.
     */
    private BabelStatics mBabelStatics;
    /**
     * Several methods cast this to Activity (player launches, exitGame's finish branch, audio
     * permission), so for those calls it must be an Activity or a ClassCastException follows.
     */
    private Context mContext;
    /**
     * Created lazily by playRemoteAudio and reused across plays; stopRemoteAudio releases it and
     * sets it back to null so the next play builds a new one.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Holds the block most recently reported by pingbackWithEvent or pingbackWithBlockShow; it
     * starts as "dhw_login".
     */
    private String mBlock = "dhw_login";
    /**
     * First-generation TTS state: set true when playTTS starts, cleared by its callback or by
     * stopTTS, and read by isPlayingTTS; the V2 methods keep their state in VoiceSearchManager
     * instead.
     */
    private boolean isTTSPlaying = false;

    public CocosH5JsBridage(QBBWebView QBBWebView, BabelStatics pingbackStatics, Context context) {
        mBabelStatics = pingbackStatics;
        mQBBWebView = QBBWebView;
        mContext = context;
    }

    /**
     * Reads "gameid" from a JSON string that the page nests inside its own JSON under "others". It
     * yields "" for null or empty input, malformed JSON or a missing key, e.g.
     * "{\"gameid\":\"g7\"}" gives "g7" and "{}" gives "".
     */
    private String getGameId(String params) {
        if (TextHelper.isNullString(params)) {
            return "";
        }
        String gameId = "";

        try {
            JSONObject jsonObject = new JSONObject(params);
            gameId = jsonObject.optString("gameid");
        } catch (JSONException e) {
            e.printStackTrace();
            return gameId;
        }
        if (gameId == null) {
            gameId = "";
        }
        return gameId;
    }

    private boolean hasMethod(String methodName) {
        Method[] methods = this.getClass().getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(methodName)) {
                    return methods[i].getAnnotation(JavascriptInterface.class) == null ? false : true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the current child's birthday, gender, icon, user id and nickname into a QBBUserInfo
     * and serializes it with Gson, so the page gets a plain object keyed by the field names rather
     * than the usual {"value": ...} wrapper.
     */
    @JavascriptInterface
    public String getChildInfo() {
        UsercontrolDataNew.ChildData childData = UserControlDataOperator.getInstance().getCurrentChild();
        QBBUserInfo qbbUserInfo = new QBBUserInfo();
        qbbUserInfo.birthday = childData.birthday;
        qbbUserInfo.gender = childData.gender;
        qbbUserInfo.icon = childData.icon;
        qbbUserInfo.uid = childData.userId;
        qbbUserInfo.name = childData.nickname;
        Gson gson = new Gson();
        return gson.toJson(qbbUserInfo);
    }

    /**
     * Fills a QBBUserInfo from CartoonPassportUtils and returns it as unwrapped Gson JSON, the
     * same shape getChildInfo returns.
     */
    @JavascriptInterface
    public String getUserInfo() {
        QBBUserInfo qbbUserInfo = new QBBUserInfo();
        qbbUserInfo.gender = CartoonPassportUtils.getPassportMode();
        qbbUserInfo.icon = CartoonPassportUtils.getUserNickname();
        qbbUserInfo.uid = CartoonPassportUtils.getUserId();
        qbbUserInfo.name = CartoonPassportUtils.getUserEmail();
        Gson gson = new Gson();
        return gson.toJson(qbbUserInfo);
    }

    /**
     * Collects device and screen details into a QBBSystemInfo and returns it as unwrapped Gson
     * JSON.
     */
    @JavascriptInterface
    public String getSystemInfo() {
        QBBSystemInfo qbbUserInfo = new QBBSystemInfo();
        qbbUserInfo.brand = Build.BRAND;
        qbbUserInfo.os = "android";
        qbbUserInfo.model = DeviceUtils2.getDeviceModel();
        qbbUserInfo.screenHasNotch = ImmersionHelper.detectCutout(mContext);
        qbbUserInfo.screenIsLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Width and height follow the current orientation rather than fixed sides: with sides 1080
        // and 2340, landscape reports width 2340 and height 1080, and portrait the reverse.
        qbbUserInfo.screenHeight = qbbUserInfo.screenIsLandscape ? ScreenUtils.getInstance().getShortSide() : ScreenUtils.getInstance().getLongSide();
        qbbUserInfo.screenScale = ScreenUtil.getRoundedDensity(mContext);
        qbbUserInfo.screenWidth = qbbUserInfo.screenIsLandscape ? ScreenUtils.getInstance().getLongSide() : ScreenUtils.getInstance().getShortSide();
        qbbUserInfo.bundleID = mContext.getPackageName();
        // If the package lookup fails, bundleVersion stays null; Gson leaves null fields out by
        // default, so the page then sees no bundleVersion key at all.
        try {
            PackageManager manager = mContext.getPackageManager();
            qbbUserInfo.bundleVersion = manager.getPackageInfo(qbbUserInfo.bundleID, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        qbbUserInfo.osVersion = DeviceUtils2.getOsVersion();
        Gson gson = new Gson();
        return gson.toJson(qbbUserInfo);
    }

    /**
     * Passes the raw params JSON straight to CalendarHelperKt and wraps whatever it returns under
     * "value"; deleteCalendar below works the same way.
     */
    @JavascriptInterface
    public String insertCalendar(String params) {
        return makeOneParameterJsonStr(CalendarHelperKt.addEventFromJson(mContext, params));
    }

    @JavascriptInterface
    public String deleteCalendar(String params) {
        return makeOneParameterJsonStr(CalendarHelperKt.deleteEventFromJson(mContext, params));
    }

    /**
     * Sets VoiceEngineManager's ready flag before resetting the engine. isValroViaRecording
     * reports this flag, so it reads true from here until valroViaStopRecord.
     */
    @JavascriptInterface
    public void valroViaStartRecord() {
        VoiceEngineManager.getInstance().ready = true;
        VoiceEngineManager.getInstance().resetEngine();
        if (mQBBWebView != null) {
            mQBBWebView.onValroViaBegin();
        }
    }

    @JavascriptInterface
    public void valroViaStopRecord() {
        // Clears the ready flag first, then stops listening and voice input, then tells the web
        // view recording has ended.
        VoiceEngineManager.getInstance().ready = false;
        VoiceEngineManager.getInstance().stopListening();
        VoiceEngineManager.getInstance().stopVoiceInput();
        if (mQBBWebView != null) {
            mQBBWebView.onValroViaEnd();
        }

    }

    @JavascriptInterface
    public void valroViaStartRecordV2() {
        // Stops any voice input of the first-generation engine before VoiceSearchManager starts
        // its own, then notifies the web view.
        VoiceEngineManager.getInstance().stopVoiceInput();
        VoiceSearchManager.INSTANCE.startVoice();
        if (mQBBWebView != null) {
            mQBBWebView.onValroViaBeginV2();
        }
    }

    @JavascriptInterface
    public void valroViaStopRecordV2() {
        // Ends the V2 session and cancels its pending timeout before the web view is told
        // recording has ended.
        VoiceSearchManager.INSTANCE.endVoice();
        VoiceSearchManager.INSTANCE.cancelTimeout();
        if (mQBBWebView != null) {
            mQBBWebView.onValroViaEndV2();
        }

    }

    @JavascriptInterface
    public String isValroViaRecording() {
        // Reports the ready flag that valroViaStartRecord and valroViaStopRecord set, wrapped as
        // {"value":true|false}.
        return makeOneParameterJsonStr(VoiceEngineManager.getInstance().ready);
    }

    @JavascriptInterface
    public String isValroViaRecordingV2() {
        // Reports VoiceSearchManager's own active state for the V2 recording methods.
        return makeOneParameterJsonStr(VoiceSearchManager.INSTANCE.isActive());
    }

    /**
     * Ignores params and asks for the user's score under task key "point_0", tagging the request
     * with this bridge's hashCode. A null SignData is routed to onFail, so the page always gets an
     * answer: the score under "value" on success, or "" on failure.
     */
    @JavascriptInterface
    public void getUserScore(String params, final CompletionHandler<String> handler) {
        ScoreTaskRequests.INSTANCE.getScoreUserInfo(this.hashCode(), "point_0", new ResponseCallback<SignData>() {
            @Override
            public void onSuccess(int tag, SignData data) {
                if (data == null) {
                    onFail(tag, null);
                    return;
                }
                handler.complete(makeOneParameterJsonStr(data.getScore()));
            }

            @Override
            public void onFail(int tag, Object msg) {
                handler.complete(makeOneParameterJsonStr(""));
            }
        }, new SignDataParser());
    }

    /**
     * Reads "channel" and "score" from params; the task sign is fixed to "point_0" and the system
     * value is the same as the channel. For {"channel":"game","score":5} this completes the task
     * with system "game" and score 5.
     */
    @JavascriptInterface
    public void addUserScore(String params, final CompletionHandler<String> handler) {
        String channel = "";
        String system = "";
        int score = 0;
        String taskSign = "";

        try {
            JSONObject jsonObject = new JSONObject(params);
            channel = jsonObject.optString("channel");
            score = jsonObject.optInt("score");
            taskSign = "point_0";
            system = channel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success, the score returned in SignData (not the requested amount) is added to
        // ScoreManager and the page gets true; a null result or a failure gives false.
        ScoreTaskRequests.INSTANCE.completeTask(mContext.hashCode(), taskSign, system, score, new ResponseCallback<SignData>() {
            @Override
            public void onSuccess(int tag, SignData data) {
                if (data != null) {
                    ScoreManager.getInstance().addScore(data.getScore());
                    handler.complete(makeOneParameterJsonStr(true));
                } else {
                    onFail(tag, null);
                }
            }

            @Override
            public void onFail(int tag, Object msg) {
                handler.complete(makeOneParameterJsonStr(false));
            }

        }, new SignProcessParser());
    }

    /**
     * Spends score: it sends "system" and the amount as a string, and on an accepted reply
     * subtracts that amount locally and returns the raw response JSON to the page.
     */
    @JavascriptInterface
    public void consumeUserScore(String params, final CompletionHandler<String> handler) {
        Logger2.debug(TAG, "consumeUserScore, params == " + params);
        String system = "";
        int score = 0;

        try {
            JSONObject jsonObject = new JSONObject(params);
            system = jsonObject.optString("system");
            score = jsonObject.optInt("score");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parsed amount is copied into a final local because the anonymous callback below
        // needs it to subtract the same value from ScoreManager.
        final int _score = score;

        ScoreTaskRequests.INSTANCE.consumeScore(mContext.hashCode(),
                "" + score, system,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int tag, String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.optString("resultCode");
                            // Only resultCode "A0000" with a non-null handler counts as success.
                            // Any other code goes to onFail with the raw reply, and an unparseable
                            // reply goes to onFail with "", so the page receives that message
                            // under "value".
                            if (handler != null && code.equals("A0000")) {
                                ScoreManager.getInstance().subtractScore(_score);
                                handler.complete(makeOneParameterJsonStr(json));
                            } else {
                                onFail(tag, json);
                            }
                        } catch (JSONException e) {
                            onFail(-1, "");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int tag, Object msg) {
                        if (handler != null) {
                            handler.complete(makeOneParameterJsonStr(msg));
                        }
                    }

                });
    }

    /**
     * Lets the page probe for a bridge method before calling it: {"value":" playTTS "} is trimmed
     * to "playTTS" and answers {"value":true}. Malformed params leave the name empty, which
     * answers false.
     */
    @JavascriptInterface
    public String canUse(String params) {
        String jsMethodName = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsMethodName = jsonObject.optString("value").trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return makeOneParameterJsonStr(hasMethod(jsMethodName));
    }

    /**
     * Malformed params answer "PERMISSION_DENIED" at once; otherwise the answer is whatever
     * PermissionManager2 reports for the given "permissionType".
     */
    @JavascriptInterface
    public String requestPermissionState(String params) {
        String permissionType = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            permissionType = jsonObject.optString("permissionType");
        } catch (JSONException e) {
            e.printStackTrace();
            return makeOneParameterJsonStr("PERMISSION_DENIED");
        }

        return makeOneParameterJsonStr(PermissionManager2.INSTANCE.checkPermission(mContext, permissionType));
    }

    /**
     * Sends an event pingback cloned with page "dhw_login" and then opens login;
     * showUserScorePanel uses it when the user is not logged in.
     */
    private void showSlientLoginDialog() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_login"));
        CartoonPassportUtils.launchLogin(mContext, mBabelStatics);
    }

    /**
     * Maps link, title, desc and imgUrl into a WebViewShareData; shareType defaults to 1 when the
     * page omits it. The web view then does the share and completes the handler.
     */
    @JavascriptInterface
    public void shareWithWeChat(String params, final CompletionHandler<String> handler) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {

        }
        WebViewShareData shareData = new WebViewShareData();
        shareData.setLink(jsonObject.optString("link"));
        shareData.setTitle(jsonObject.optString("title"));
        shareData.setDesc(jsonObject.optString("desc"));
        shareData.setImgUrl(jsonObject.optString("imgUrl"));
        shareData.setShareType(jsonObject.optInt("shareType", 1));
        mQBBWebView.shareToThirdParty(shareData, handler);
    }

    /**
     * Builds share data from link, title, desc and imgUrl, plus an optional base64 image in
     * "imgData", and shows the club-style share dialog. With no image URL, the base64 image is
     * first saved to a file.
     */
    @JavascriptInterface
    public void shareWithUni(String params, final CompletionHandler<String> handler) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {

        }

        final WebViewShareData shareData = new WebViewShareData();
        shareData.setLink(jsonObject.optString("link"));
        shareData.setTitle(jsonObject.optString("title"));
        // Overwrites the title from the line above when "shareTitle" is present:
        // {"title":"A","shareTitle":"B"} shares "B", and {"title":"A"} keeps "A".
        shareData.setTitle(jsonObject.optString("shareTitle", jsonObject.optString("title")));
        shareData.setDesc(jsonObject.optString("desc"));
        shareData.setImgUrl(jsonObject.optString("imgUrl"));
        shareData.setShareType(1);
        shareData.setShareImgBase64Str(jsonObject.optString("imgData"));

        // No image URL: save the base64 image to a file first, then share it
        if (TextHelper.isNullString(shareData.getImgUrl())) {
            // The base64 image is decoded on the calling thread; only the file write runs as the
            // background job "saveShareImg".
            final Bitmap QRBitmap = BitmapUtil.base64ToBitmap(shareData.getShareImgBase64Str());
            JobScheduler2.runAsync(new Runnable() {
                @Override
                public void run() {
                    // Writes the image as a PNG named by the current time in milliseconds inside
                    // the DCIM directory.
                    File file = BitmapUtil2.saveBitmap(QRBitmap, BitmapUtil2.getDcimDirectory()
                            + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
                    // Only when the file exists are imgUrl switched to its absolute path and
                    // shareType to 3. Otherwise nothing is shared and the handler is not
                    // completed.
                    if (file != null && file.exists()) {
                        shareData.setImgUrl(file.getAbsolutePath());
                        shareData.setShareType(3);
                        // The dialog is posted to the main looper because this code runs on the
                        // background job thread and Android UI must be touched on the main thread.
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mQBBWebView.shareWithClubDialogStyle(shareData, handler);
                            }
                        });

                    }
                }
            }, "saveShareImg");

        } else {
            mQBBWebView.shareWithClubDialogStyle(shareData, handler);
        }
    }

    /**
     * Sends a click-style event pingback from rpage, block and rseat, plus a gameid taken from the
     * nested "others" JSON.
     */
    @JavascriptInterface
    public void pingbackWithEvent(String params) {
        JSONObject jsonObject;
        String rpage = "";
        String block = "";
        String rseat = "";
        String gameid = "";

        try {
            jsonObject = new JSONObject(params);
            rpage = jsonObject.optString("rpage");
            block = jsonObject.optString("block");
            rseat = jsonObject.optString("rseat");
            // Updated before "others" is parsed, so a valid block is kept even if the gameid
            // lookup fails.
            mBlock = block;
            gameid = getGameId(jsonObject.optString("others"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rpage goes into mBabelStatics through setRseat, and the block and rseat are applied by
        // the cloning helper.
        BabelStatics cpmbinedStatics = mBabelStatics.setRseat(rpage).putExtra("gameid", gameid);

        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(cpmbinedStatics, block, rseat));
    }

    /**
     * Sends a page exposure pingback for rpage, with gameid taken from the nested "others" JSON.
     */
    @JavascriptInterface
    public void pingbackWithPageShow(String params) {
        JSONObject jsonObject;
        String rpage = "";
        String gameid = "";

        try {
            jsonObject = new JSONObject(params);
            rpage = jsonObject.optString("rpage");
            gameid = getGameId(jsonObject.optString("others"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BabelStatics bStatics = mBabelStatics.setRseat(rpage).putExtra("gameid", gameid);
        PingbackHelper.sendExposureEvent(bStatics);
    }

    /**
     * Sends a block-show pingback and records the block in mBlock, with the same rpage and gameid
     * handling as pingbackWithEvent.
     */
    @JavascriptInterface
    public void pingbackWithBlockShow(String params) {
        JSONObject jsonObject;
        String rpage = "";
        String block = "";
        String gameid = "";

        try {
            jsonObject = new JSONObject(params);
            rpage = jsonObject.optString("rpage");
            block = jsonObject.optString("block");
            mBlock = block;
            gameid = getGameId(jsonObject.optString("others"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BabelStatics bStatics = mBabelStatics.setRseat(rpage).putExtra("gameid", gameid);
        PingbackHelper.sendBlock(bStatics, block);
    }

    /**
     * Measures time spent on each page. The web view's tag holds {rpage, gameid} of the page
     * reported last, and PrefsStore holds that page's start time from System.nanoTime under its
     * rpage. Each call first reports the elapsed time of the previous page, then makes the current
     * page the one being timed.
     */
    @JavascriptInterface
    public void pingbackWithPageTime(String params) {
        JSONObject jsonObject;
        String rpage = "";
        String gameid = "";

        try {
            jsonObject = new JSONObject(params);
            rpage = jsonObject.optString("rpage");
            gameid = getGameId(jsonObject.optString("others"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mQBBWebView != null) {
            // The tag is expected to be the String[] pair this method stores below; a missing or
            // short array skips the duration report.
            String[] tags = (String[]) mQBBWebView.getTag();
            if (tags != null && tags.length > 1) {
                String value1 = tags[0];
                String value2 = tags[1];

                if (!TextHelper.isNullString(value1) && !TextHelper.isNullString(value2)) {
                    // A start of 0 means no start was stored, so nothing is sent and this call
                    // only records a start time.
                    long start = PrefsStore.getLong(mContext, value1, 0L);
                    if (start > 0) {
                        // nanoTime difference converted to milliseconds: a start of 5,000,000,000
                        // and a now of 8,500,000,000 give tm 3500. The gameid attached is the one
                        // from this call's params.
                        long tm = (System.nanoTime() - start) / 1000000;
                        BabelStatics pbStatics = mBabelStatics.setRseat(value1).putExtra("tm", tm + "").putExtra("gameid", gameid);
                        PingbackHelper.sendStatus(pbStatics);
                    }
                }
            }

            // Stores the current page as the one being timed; the key is rpage, which the next
            // call reads back from tags[0].
            String[] pair = {rpage, gameid};
            mQBBWebView.setTag(pair);
            PrefsStore.put(mContext, rpage, System.nanoTime());
        }
    }

    /**
     * Forwards a duration the page measured itself: "tm" is sent as the page gave it, with rpage
     * on mBabelStatics.
     */
    @JavascriptInterface
    public void pingbackWithTM(String params) {
        JSONObject jsonObject;
        String rpage = "";
        String tm = "";

        try {
            jsonObject = new JSONObject(params);
            rpage = jsonObject.optString("rpage");
            tm = jsonObject.optString("tm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BabelStatics bStatics = mBabelStatics.setRseat(rpage).putExtra("tm", tm);
        PingbackHelper.sendStatus(bStatics);
    }

    /**
     * Starts the native player for result with request code 1 for the given album_id and tv_id;
     * missing ids are passed as "". The PlayData is built with setSaveRc(false).
     */
    @JavascriptInterface
    public void playPetLearningVideo(String params) {
        Logger2.debug(TAG, "playPetLearningVideo, params == " + params);

        JSONObject jsonObject;
        String album_id = "";
        String tv_id = "";
        try {
            jsonObject = new JSONObject(params);
            album_id = jsonObject.optString("album_id");
            tv_id = jsonObject.optString("tv_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlayerStatistics playerStatistics = new PlayerStatistics.Builder()
                .fromType(209)
                .fromSubType(1)
                .build();

        PlayData playerData = new PlayData.PlayDataBuilder().setAlbumId(album_id).setTvId(tv_id)
                .setRcCheckPolicy(2).setSaveRc(false).setPlayerStatistics(playerStatistics).build();
        PlayerUIConfig mPlayerUIConfig = new PlayerUIConfig.Builder()
                .setFromType(2)
                .setWindowMode(1)
                .setNeedRequestPlayerTabs(false)
                .build();

        PlayerLauncher.startPlayerForResult((Activity) mContext, playerData, mPlayerUIConfig, 1);
    }

    /**
     * Opens CocosPlayerActivity with a PlayData under the extra "playdata" and request code 2,
     * using album_id, tv_id and title from params.
     */
    @JavascriptInterface
    public void playEmbededVideo(String params) {
        JSONObject jsonObject;
        String rpage = "";
        String rseat = "";
        String block = "";
        String album_id = "";
        String tv_id = "";
        String title = "";

        try {
            jsonObject = new JSONObject(params);
            album_id = jsonObject.optString("album_id");
            tv_id = jsonObject.optString("tv_id");
            title = jsonObject.optString("title");
            jsonObject.optInt("isshortv");

            rpage = jsonObject.optString("rpage");
            block = jsonObject.optString("block");
            rseat = jsonObject.optString("rseat");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The page info is cached for later pingbacks only when at least one of rpage, block or
        // rseat is non-empty, so a call without them leaves any earlier cached info in place.
        if (!TextHelper.isNullString(rpage) || !TextHelper.isNullString(block) || !TextHelper.isNullString(rseat)) {
            PingbackHelper.cachePageInfo(rpage, block, rseat);
        }

        Intent intent = new Intent(mContext, CocosPlayerActivity.class);
        PlayData playData = new PlayData.PlayDataBuilder().setAlbumId(album_id).setTvId(tv_id).setTitle(title)
                .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(0, 1))
                .build();

        intent.putExtra("playdata", playData);
        ((Activity) mContext).startActivityForResult(intent, 2);
    }

    //注意：method name 必须加上 JavascriptInterface 注解 不加的话你会很惨 还找不到原因

    @JavascriptInterface
    public void playAISearchVideo(String params) {
        // Reads the pingback fields and lets VoiceSearchManager open its search result page with
        // them.
        JSONObject jsonObject;
        String rpage = "";
        String rseat = "";
        String block = "";
        try {
            jsonObject = new JSONObject(params);
            rpage = jsonObject.optString("rpage");
            block = jsonObject.optString("block");
            rseat = jsonObject.optString("rseat");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VoiceSearchManager.INSTANCE.openSearchResult(mContext, rpage, block, rseat);
    }

    /**
     * The handler is passed straight to LlmChatManager, which is responsible for completing it.
     */
    @JavascriptInterface
    public void llmChatOpen(CompletionHandler<Boolean> handler) {
        LlmChatManager.getInstance().openChat(mContext, handler);
    }

    @JavascriptInterface
    public void openScheme(String params) {
        // When offline, shows the network tip and opens nothing.
        if (NetworkUtils2.isOffline()) {
            CartoonRouter.showNetworkTip(mContext, mBabelStatics);
            return;
        }
        String scheme;
        try {
            JSONObject jsonObject = new JSONObject(params);
            // The scheme comes from "value" and is trimmed; malformed params give "", which is
            // still passed to openSchemePage.
            scheme = jsonObject.optString("value").trim();
        } catch (JSONException e) {
            e.printStackTrace();
            scheme = "";
        }
        // Falls back to the application context when the bridge was built without one.
        if (mContext != null) {
            CartoonRouterUtils.openSchemePage(mContext, scheme);
        } else {
            CartoonRouterUtils.openSchemePage(AppContext.getContext(), scheme);
        }
    }

    @JavascriptInterface
    public void openSearchPage(String params) {
        JSONObject jsonObject;
        String text = "";
        String type = "";
        try {
            jsonObject = new JSONObject(params);
            text = jsonObject.optString("text");
            type = jsonObject.optString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Maps the search tab: "video" 1, "book" 2, "short" 3, "audio" 4. Any other or missing
        // type keeps 1; type starts as "", so the String switch never sees null.
        int order = 1;
        switch (type) {
            case "video":
                order = 1;
                break;
            case "book":
                order = 2;
                break;
            case "short":
                order = 3;
                break;
            case "audio":
                order = 4;
                break;
        }
        Intent searchIntent = new Intent(mContext, SearchActivity.class);
        HashMap map = new HashMap();
        // The keyword travels as the map's toString text, e.g. text "cat" gives the extra
        // "{keyword=cat}".
        map.put("keyword", text);

        searchIntent.putExtra("command", map.toString());
        searchIntent.putExtra("showVoiceSearch", false);
        searchIntent.putExtra("showLoftInput", false);
        searchIntent.putExtra("SearchOrder", order);
        searchIntent.putExtra("resultToClose", true);
        searchIntent.putExtra("rpage", "dhw_voice");
        mContext.startActivity(searchIntent);
    }

    @JavascriptInterface
    public void exitGame() {
        // A BaseNewActivity gets onBackPressed so its own back handling runs; any other context is
        // cast to Activity and finished.
        if (mContext != null) {
            if (mContext instanceof BaseNewActivity) {
                ((BaseNewActivity) mContext).onBackPressed();
            } else {
                ((Activity) mContext).finish();
            }
        }
    }

    @JavascriptInterface
    public void gameDidFinishLoading(String isSuccess) {
        // Expects {"value":true|false}: true tells the web view loading finished, false shows a
        // short failure toast.
        if ((Boolean) getOneParamFromJson(isSuccess)) {
            mQBBWebView.onGameLoadFinish();
        } else {
            ToastUtils.showShortText("加载失败");
        }
    }

    /**
     * Opens login with pingback fields from params. Because optString returns "" for missing keys,
     * the defaults above survive only when params fail to parse entirely.
     */
    @JavascriptInterface
    public void userLogin(String params) {
        JSONObject jsonObject;
        String pageId = "dhw_h5_game";
        String blockId = "dhw_h5_login";
        String rseat = "dhw_login";
        try {
            jsonObject = new JSONObject(params);
            pageId = jsonObject.optString("rpage");
            blockId = jsonObject.optString("block");
            rseat = jsonObject.optString("rseat");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CartoonPassportUtils.launchLogin(mContext, new BabelStatics().setRseat(pageId).setPageId(blockId).setBlockId(rseat));
    }

    @JavascriptInterface
    public void userLogout() {
        // Logout on the page side only calls saveValidateTokenStatic.
        CartoonPassportUtils.saveValidateTokenStatic();
    }

    @JavascriptInterface
    public void buyVIP(String params) {
        // The "value" string of params becomes the fourth argument to launchVipPay, after two
        // empty strings.
        VipPayLauncher.launchVipPay(mContext, "", "", (String) getOneParamFromJson(params));
    }

    @JavascriptInterface
    public String isVIP() {
        return makeOneParameterJsonStr(CartoonPassportUtils.isVipUser());
    }

    /**
     * Reads "gameId" (capital I, unlike the "gameid" of pingback params) and records a check-in
     * tagged with the context's hashCode, but only when MissionManager reports that item as done.
     */
    @JavascriptInterface
    public void completeMission(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String gameId = jsonObject.optString("gameId");
            if (MissionManager.getInstance().isCheckinItemDone(gameId)) {
                MissionManager.getInstance().recordCheckin(mContext.hashCode(), gameId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public String isUserLogin() {
        // Answers {"value":true|false} from the passport login state; isWeChatInstalled and
        // isQQInstalled below wrap a boolean the same way.
        return makeOneParameterJsonStr(CartoonPassportUtils.isLoggedIn());
    }

    @JavascriptInterface
    public String isWeChatInstalled() {
        return makeOneParameterJsonStr(AppUtil.isWeChatInstalled(mContext));
    }

    @JavascriptInterface
    public String isQQInstalled() {
        return makeOneParameterJsonStr(OtherWayView.isQqInstalled(mContext));
    }

    @JavascriptInterface
    public String getNetworkInfo() {
        // Uses the application context rather than mContext and wraps the network type name under
        // "value".
        String res = NetworkTypeUtils.getNetworkTypeName(AppContext.getContext());
        return makeOneParameterJsonStr(res);
    }

    /**
     * Checks the microphone permission. A null handler returns at once, since every outcome is
     * reported through it.
     */
    @JavascriptInterface
    public void requestAudioRecordPermission(CompletionHandler<String> handler) {
        if (handler == null) {
            return;
        }
        if (mContext instanceof Activity) {
            int state = PermissionHelper2.checkPermissionState((Activity) mContext, Manifest.permission.RECORD_AUDIO);
            switch (state) {
                // In state 0 the page is answered false right away, the authority dialog is shown
                // and the game is hidden. Either dialog button shows the game again.
                case 0:
                    handler.complete(makeOneParameterJsonStr(false));
                    LoginChecker.showAuthorityDialogWithCallback((Activity) mContext, mContext.getString(R.string.dialog_fei_check_permission_audio), mBabelStatics, Manifest.permission.RECORD_AUDIO,
                            new LoginChecker.PopupCallback() {
                                @Override
                                public void positiveBtnClick() {
                                    if (mQBBWebView != null) {
                                        mQBBWebView.onGameShow();
                                    }
                                }

                                @Override
                                public void exitBtnClick() {
                                    if (mQBBWebView != null) {
                                        mQBBWebView.onGameShow();
                                    }
                                }
                            });
                    if (mQBBWebView != null) {
                        mQBBWebView.onGameHide();
                    }
                    break;
                // In state 2 the system permission request goes out with request code 100 and the
                // page is answered false at once, so it has to ask again after the user grants
                // access.
                case 2:
                    PermissionHelper2.requestPermission((Activity) mContext, Manifest.permission.RECORD_AUDIO, 100);
                    handler.complete(makeOneParameterJsonStr(false));
                    break;
                // Any other state counts as granted.
                default:
                    handler.complete(makeOneParameterJsonStr(true));
                    break;
            }
        } else {
            // Without an Activity only a plain permission check is possible: denial shows a long
            // toast and answers false.
            int permissionResult = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showLongRes(R.string.ai_chat_permission_alert);
                handler.complete(makeOneParameterJsonStr(false));
            } else {
                handler.complete(makeOneParameterJsonStr(true));
            }
        }
    }

    @JavascriptInterface
    public String getBackButtonVisible() {
        // Answers {"value":true|false} from the web view, or {"value":""} when there is none.
        if (mQBBWebView != null) {
            String res = makeOneParameterJsonStr(mQBBWebView.isBackBtnVisible());
            return res;
        }
        return makeOneParameterJsonStr("");
    }

    @JavascriptInterface
    public void setBackButtonVisible(String params) {
        if (mQBBWebView != null) {
            // Expects {"value":true|false} and shows or hides the back button to match.
            mQBBWebView.showOrHideBackBtn((Boolean) getOneParamFromJson(params));
        }
    }

    @JavascriptInterface
    public String isPlayingTTS() {
        // Reports the first-generation flag that playTTS sets and its callback or stopTTS clears.
        return makeOneParameterJsonStr(isTTSPlaying);
    }

    @JavascriptInterface
    public String isPlayingTTSV2() {
        // V2 state comes from VoiceSearchManager instead of isTTSPlaying.
        return makeOneParameterJsonStr(VoiceSearchManager.INSTANCE.isTtsRunning());
    }

    /**
     * Hands the "value" text to WebBridge. Between the onTTSBegin and onTTSEnd callbacks
     * isPlayingTTS reports true, and the page gets {"value":true|false} from the bridge's result.
     */
    @JavascriptInterface
    public void playTTS(String params, final CompletionHandler<String> handler) {
        String ttsStr = (String) getOneParamFromJson(params);

        if (mQBBWebView != null) {
            mQBBWebView.onTTSBegin(ttsStr);
        }

        isTTSPlaying = true;
        WebBridge.evaluateJsWithCallback(ttsStr, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("value", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page's handler is completed before onTTSEnd fires and before the flag is
                // cleared.
                handler.complete(jsonObject.toString());

                if (mQBBWebView != null) {
                    mQBBWebView.onTTSEnd(ttsStr, value);
                }
                isTTSPlaying = false;
            }
        });
    }

    /**
     * Speaks the "value" text through VoiceSearchManager; its callback answers the page, fires
     * onTTSEndV2 and clears the manager's running flag.
     */
    @JavascriptInterface
    public void playTTSV2(String params, final CompletionHandler<String> handler) {
        String ttsStr = (String) getOneParamFromJson(params);
        if (mQBBWebView != null) {
            mQBBWebView.onTTSBeginV2(ttsStr);
        }

        VoiceSearchManager.INSTANCE.speak(ttsStr, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("value", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.complete(jsonObject.toString());

                if (mQBBWebView != null) {
                    mQBBWebView.onTTSEndV2(ttsStr, value);
                }
                VoiceSearchManager.INSTANCE.setTtsRunning(false);
            }
        });

    }

    @JavascriptInterface
    public void stopTTS() {
        // Releases WebBridge and clears the flag directly, so isPlayingTTS reads false even if no
        // playTTS callback arrives.
        WebBridge.releaseBridge();
        isTTSPlaying = false;
    }

    @JavascriptInterface
    public void stopTTSV2() {
        // Stops V2 speech and clears the manager's running flag.
        VoiceSearchManager.INSTANCE.stopTts();
        VoiceSearchManager.INSTANCE.setTtsRunning(false);
    }

    /**
     * An empty album id or a null handler returns without answering. Otherwise the answer is true
     * only when UserControlDataOperator does not contain the album: a listed album gives
     * {"value":false}.
     */
    @JavascriptInterface
    public void requestVideoPlayPermission(String params, final CompletionHandler<String> handler) {
        String albumId = (String) getOneParamFromJson(params);
        if (TextHelper.isNullString(albumId) || handler == null) {
            return;
        }

        boolean isLongVideo = UserControlDataOperator.getInstance().containsAlbum(albumId);

        handler.complete(makeOneParameterJsonStr(!isLongVideo));
    }

    /**
     * Asks PermissionManager2 to check or request "permissionType" and completes the page's
     * handler with the boolean it reports. Malformed params answer false at once.
     */
    @JavascriptInterface
    public void requestPermission(String params, final CompletionHandler<String> handler) {
        if (handler == null) {
            return;
        }

        String permissionType = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            permissionType = jsonObject.optString("permissionType");
            jsonObject.optString("alertType");
        } catch (JSONException e) {
            e.printStackTrace();
            handler.complete(makeOneParameterJsonStr(false));
            return;
        }

        BooleanCallback callback = isOpen -> {
            String res = makeOneParameterJsonStr(isOpen);
            handler.complete(res);
        };
        PermissionManager2.INSTANCE.checkPermissionWithCallback(mContext, permissionType, callback, mBabelStatics);
    }

    /**
     * Plays a URL once through the shared MediaPlayer. Completion answers true; an error, or an
     * exception while setting up, answers false. An empty URL returns without answering.
     */
    @JavascriptInterface
    public void playRemoteAudio(String params, final CompletionHandler<String> completionHandler) {
        String url = (String) getOneParamFromJson(params);
        if (TextHelper.isNullString(url)) {
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Listeners are attached again on every call, so a newer play replaces them and the
        // earlier call's handler is no longer answered.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionHandler != null) {
                    completionHandler.complete(makeOneParameterJsonStr(true));
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (completionHandler != null) {
                    completionHandler.complete(makeOneParameterJsonStr(false));
                }
                // Returning true marks the error as handled, and MediaPlayer then does not also
                // call the completion listener, so the page gets only false.
                return true;
            }
        });
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // reset returns a reused player to its idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(false);
            // Preparation is asynchronous; playback starts in onPrepared.
            mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (completionHandler != null) completionHandler.complete(makeOneParameterJsonStr(false));
        } catch (SecurityException e) {
            e.printStackTrace();
            if (completionHandler != null) completionHandler.complete(makeOneParameterJsonStr(false));
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (completionHandler != null) completionHandler.complete(makeOneParameterJsonStr(false));
        } catch (IOException e) {
            e.printStackTrace();
            if (completionHandler != null) completionHandler.complete(makeOneParameterJsonStr(false));
        }
    }

    @JavascriptInterface
    public void stopRemoteAudio() {
        if (mediaPlayer != null) {
            // Listeners are detached first so the released player no longer answers the page's
            // handler.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @JavascriptInterface
    public void checkAndShowMedal(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The "value" string is the path handed to ClubMedalManager.
            String path = jsonObject.optString("value");
            ClubMedalManager.INSTANCE.checkAndShow(mContext, path, mBabelStatics);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @JavascriptInterface
    public String getLocalStorage(String json) {
        String key = "";
        String defValue = "";

        if (getOneParamFromJson(json) != null) {
            key = (String) getOneParamFromJson(json);
            return makeOneParameterJsonStr((String) PrefsStore.get(mContext, key, defValue));
        }

        return "";
    }

    @JavascriptInterface
    public void setLocalStorage(String params) {
        String key = "";
        String value = "";

        try {
            JSONObject jsonObject = new JSONObject(params);
            key = jsonObject.optString("key");
            value = jsonObject.optString("val");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrefsStore.put(mContext, key, value);
    }

    @JavascriptInterface
    public String llmChatSupported() {
        // Reports the CLOUD_AI_CHAT_OPEN switch wrapped as {"value":true|false}.
        boolean openSwitch = CartoonConstants.CLOUD_AI_CHAT_OPEN;
        return makeOneParameterJsonStr(openSwitch);
    }

    @JavascriptInterface
    public void searchMivoVia(String json, CompletionHandler<String> handler) {
        // Sends the "value" text as a voice-search command; the callback wraps the reply under
        // "value" and skips a null handler.
        String query = (String) getOneParamFromJson(json);
        VoiceSearchManager.INSTANCE.searchCommand(query, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (handler != null) {
                    handler.complete(makeOneParameterJsonStr(value));
                }
            }
        });


    }

    @JavascriptInterface
    public void AIChatGuide(String params, CompletionHandler<String> handler) {
        // Passes the "value" text to VoiceEngine.guide and wraps the reply under "value".
        String q = (String) getOneParamFromJson(params);
        VoiceEngine.getInstance().guide(q, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String res = makeOneParameterJsonStr(value);
                handler.complete(res);
            }
        });
    }

    /**
     * Returns whatever sits under "value", in its JSON type (String, Boolean, Integer, JSONObject
     * and so on), which callers cast. A missing key or malformed input gives null: {"value":"hi"}
     * gives "hi".
     */
    public Object getOneParamFromJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.opt("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the standard reply {"value": obj}, e.g. true gives {"value":true}. org.json's put
     * with null removes the key, so null yields "{}".
     */
    public String makeOneParameterJsonStr(Object obj) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Offline calls answer {"value":""} and show the network tip. Otherwise a GET URL is built
     * from "url" and "params" and sent, and the response or failure message is wrapped under
     * "value".
     */
    @JavascriptInterface
    public void httpRequest(String jsonStr, final CompletionHandler<String> completionHandler) {
        if (NetworkUtils2.isOffline()) {
            completionHandler.complete(makeOneParameterJsonStr(""));
            CartoonRouter.showNetworkTip(mContext, mBabelStatics);
            return;
        }
        String url = "";
        JSONObject params = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.optString("method");
            url = jsonObject.optString("url");
            params = jsonObject.optJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (NetworkUtils2.isOffline()) {
            CartoonRouter.showNetworkTip(mContext, mBabelStatics);
            return;
        }

        RequestParams requestParams = new RequestParams();
        // Any URL starting with "http", including https, counts as absolute; anything else is
        // treated as a path under CartoonApi.baseUrl.
        boolean isAbsUrl = url.startsWith("http");
        StringBuffer sb = new StringBuffer();
        sb.append(isAbsUrl ? "" : CartoonApi.baseUrl());
        sb.append(url);

        // Relative paths get the base URL, the shared legacy parameters and then the module
        // parameters, each of which starts with "&".
        if (!isAbsUrl) {
            //拼接基础参数
            UrlParamBuilder.appendLegacyParams(sb, AppContext.getContext(), 3);
            String moduleParams = jsonObjectToParam(params);
            //模块私有参数
            sb.append(moduleParams);
        } else {
            String moduleParams = jsonObjectToParam(params);
            sb.append(moduleParams);
            if (params != null && params.length() > 0 && url.indexOf('?') < 0) {
                int andPos = url.length();
                sb.replace(andPos, andPos + 1, "?");
            }
        }

        requestParams.setUrl(sb.toString());
        // The raw response object or failure message is wrapped under "value" for the page.
        CartoonRequestManager.getInstance().sendWithContext(mContext, requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(int tag, Object json) {
                completionHandler.complete(makeOneParameterJsonStr(json));
            }

            @Override
            public void onFail(int tag, Object msg) {
                completionHandler.complete(makeOneParameterJsonStr(msg));
            }
        });
    }

    /**
     * Turns a flat JSON object into "&key=value" pairs in the order keys() returns them, with no
     * URL encoding: {"a":1,"b":"x"} gives "&a=1&b=x", and null or empty gives "". Nested values
     * are appended as their JSON text.
     */
    public String jsonObjectToParam(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return "";
        }
        StringBuffer params = new StringBuffer();
        Iterator<String> keys = jsonObject.keys();//返回一个 "key" 值的迭代器
        String key = "";

        while (keys.hasNext()) {
            key = keys.next();
            params.append("&");
            params.append(key);
            params.append("=");
            try {
                params.append(jsonObject.get(key).toString());
            } catch (JSONException e) {
            }
        }
        return params.toString();
    }

    /**
     * Answers the page once the login gate ends: true when the user logs in successfully, false
     * when the gate is closed.
     */
    @JavascriptInterface
    public void requireFenbeMex(final CompletionHandler<String> handler) {
        LoginGate.requireLogin(mContext, mBabelStatics, new LockListener() {
            @Override
            public void doClose() {
                String res = makeOneParameterJsonStr(false);
                handler.complete(res);
            }

            @Override
            public void doSuccess() {
                String res = makeOneParameterJsonStr(true);
                handler.complete(res);
            }
        });
    }

    /**
     * Opens the score center only when online and logged in. Offline it shows the network tip;
     * logged out it starts the login flow instead.
     */
    @JavascriptInterface
    public void showUserScorePanel() {
        if (NetworkUtils2.isOffline()) {
            CartoonRouter.showNetworkTip(mContext, mBabelStatics);
            return;
        }
        if (!CartoonPassportUtils.isLoggedIn()) {
            showSlientLoginDialog();
            return;
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_jf"));
        CartoonRouterUtils.openScoreCenter(mContext);
    }

    /**
     * Serialized by Gson using these field names, so renaming a field changes the JSON key the
     * page reads.
     */
    public class QBBUserInfo implements Serializable {
        String name; //nickname 昵称
        String icon;
        int gender;
        String birthday;
        String uid;
    }

    /**
     * The getSystemInfo payload; field names are the JSON keys the page sees, and screenScale is
     * the rounded density as an int.
     */
    public class QBBSystemInfo implements Serializable {
        String os;
        String model;
        String brand;
        int screenScale;
        boolean screenIsLandscape;
        boolean screenHasNotch;
        int screenWidth;
        int screenHeight;
        String bundleID;
        String bundleVersion;
        String osVersion;
    }


}
