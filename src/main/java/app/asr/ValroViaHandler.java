/*
 * Sends input messages to a remote recognition service over a Volley queue and dispatches the
 * parsed answers to a ResultListener2 or to the player. handleMessage parses the message's
 * directives and calls sendToValroVia. parseCommand reduces the response to a command string,
 * which a ResultCallback feeds into handleResult; that method parses it into a typed result and
 * switches on its type. Two fields carry state between rounds: sessionId, taken from each
 * successful response, and act, the source tag of the last handled result. Both go into later
 * requests and are reset by cleanUp. listener.isCurrent is checked before sending and again before
 * handling, so answers to superseded messages are dropped.
 */
package app.asr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import speech.InternalConfig;
import speech.SpeechGlobals;
import app.display.PersonInfo;
import app.display.ResultBundle;
import app.display.ResultItem;
import app.model3.StarInfo2;
import app.model3.UserProfile;
import app.net3.Logger2;
import app.network.JsonRequest;
import app.network.RequestQueues;
import app.player3.PlayerManager;
import app.query.ActivityIntent;
import app.query.ActivityParams;
import app.result.ActionResult2;
import app.result.AlbumResult;
import app.result.AnswerRecord;
import app.result.ChannelRangeResult;
import app.result.DetailRecord;
import app.result.GridResult;
import app.result.InfoSetRecord;
import app.result.ItemTitleRecord;
import app.result.LinkTitleRecord;
import app.result.NoticeRecord;
import app.result.RankRecord;
import app.result.Result2;
import app.result.ResultRecord;
import app.result.SearchResult;
import app.result.SearchResult2;
import app.result.SkillRecord;
import app.result.SummaryRecord;
import app.result.TimedVideoResult;
import app.result.VideoErrorResult;
import app.result.VideoResult;
import app.tts.TtsManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ValroViaHandler {

    /**
     * Relative paths appended to settings.getBaseUrl(), in order for the recognition request, the
     * warm-up ping, image recognition and event upload.
     */
    private static final String SEVENINFO_ASR = "/apis/public/gateway/dueros/v2full";
    private static final String SEVENINFO_ASR_PING = "/apis/public/gateway/dueros/ping";
    private static final String SEVENINFO_RECOG = "/apis/public/gateway/imagerecog";
    private static final String SEVENINFO_EVENT = "/apis/public/gateway/info/client";

    /**
     * Application context taken from the constructor's context, used for the request queue, the
     * request JSON and the device id.
     */
    private Context appContext;
    private String appName;

    /**
     * Queue from RequestQueues.getInstance for the application context; every request built in
     * this class is added to it.
     */
    private RequestQueue requestQueue;
    /**
     * Package-private so SelectCallback can pass this same player and these settings into a
     * re-send.
     */
    final PlayerManager player;
    final InternalConfig settings;
    /**
     * Receives the outcome of each round and decides through isCurrent whether a message is still
     * the active one; it is read at callback time, so a replacement set mid-request gets the
     * pending answer.
     */
    private ResultListener2 listener;
    /**
     * Session id from the last successful response: null until one arrives, empty after cleanUp,
     * and sent as sessionid only when non-empty.
     */
    private String sessionId;
    /**
     * Most recent speaker profile found in a parsed result; a result without one leaves the stored
     * profile unchanged.
     */
    private UserProfile pendingEntry = null;
    /**
     * Source tag of the last handled result, or the local marker after handleLocally serves an
     * audio message; sent as act with every recognition and image request.
     */
    private String act = "";

    public ValroViaHandler(Context context, String app, PlayerManager pm, InternalConfig s) {
        appContext = context.getApplicationContext();
        appName = app;
        requestQueue  = RequestQueues.getInstance(appContext);
        player = pm;
        settings = s;
    }

    public void setListener(ResultListener2 l) {
        listener = l;
    }

    /**
     * Copies each non-null episode into a ResultItem in order; a null list yields an empty list,
     * never null.
     */
    private List<ResultItem> convertResults(List<SearchResult.Episode> episodes) {
        List<ResultItem> list = new ArrayList<>();
        if (null != episodes) {
            for (SearchResult.Episode ep : episodes) {
                if (null != ep) {
                    list.add(convertItem(ep));
                }
            }
        }
        return list;
    }

    /**
     * Field-by-field copy of an episode into a display item; extra is always the empty string.
     */
    private ResultItem convertItem(SearchResult.Episode ep) {
        ResultItem result = new ResultItem();
        result.name = ep.name;
        result.poster = ep.poster;
        result.id = ep.id;
        result.channel = ep.channel;
        result.finished = ep.finished;
        result.score = ep.score;
        result.paymark = ep.paymark;
        result.maxRes = ep.maxRes;
        result.exclusive = ep.exclusive;
        result.size = ep.size;
        result.site = ep.site;
        result.docId = ep.docId;
        result.is3D = ep.is3D;
        result.isAlbum = ep.isAlbum;
        result.isVRStandalone = ep.isVRStandalone;

        result.panoType = ep.panoType;
        result.videoDocType = ep.videoDocType;
        result.epg = ep.epg;
        result.extra = "";

        return result;
    }

    /**
     * Builds the recognition request for a message and queues it. A faceTypes set containing 1
     * changes three things: the message must carry audio, the timeout becomes 10 s, and onQueued
     * is reported after queuing. The response goes through parseCommand to callback, except for
     * ASR-only messages.
     */
    final void sendToValroVia(
            final InputMessage message,
            final ClientEnv env,
            final PlayerManager pm,
            InternalConfig s,
            Set<Integer> faceTypes,
            final ValueCallback<String> callback
    ) {
        // The stale check only runs with a listener set; without one every message is sent.
        if (null != listener && !listener.isCurrent(message)) {
            Logger2.logErrorAlways("MessageHandler", "skip message which is out of date.");
            return;
        }
        Logger2.logErrorIfEnabled("PROFILE", "Send to Home AI");


        // faceTypes also goes into the request body, besides steering the audio check and timeout
        // below.
        JSONObject request = message
                .toAsrJson(appContext, env, s, pm, faceTypes);
        // Without audio the message is reported as skipped and nothing is queued.
        if (null != faceTypes && faceTypes.contains(1)
                && !message.hasAudio()) {
            listener.onSkip(message);
            return;
        }
        // act is always added, empty string included, while sessionid is added only when
        // non-empty; a failing put is only printed and the request is sent without that key.
        try {
            request.put("act", act);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(sessionId)) {
            try {
                request.put("sessionid", sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger2.logErrorIfEnabled("PROFILE", "composed json to upload");

        // one retry is allowed for failures other than timeouts
        final int[] retries = new int[] { 1 };
        // The default timeout is 5 s. The policy below gives Volley zero retries, so the
        // one-element array above is the only retry budget, and each re-send's error listener
        // decrements that same counter.
        int timeout = 5000;
        if (null != faceTypes && faceTypes.contains(1)) {
            timeout = 10000;
        }
        // parseCommand runs before the callback, so sessionId is already refreshed when
        // handleResult runs; for ASR-only messages nothing is parsed and the session stays as it
        // was.
        requestValroVia(
                message,
                request,
                new DefaultRetryPolicy(timeout, 0, 1f),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        Logger2.logJsonIfEnabled("MessageHandler", response);
                        if (!message.isOnlyAsr()) {
                            if (null != callback) {
                                callback.onReceiveValue(parseCommand(response));
                            }
                        }
                    }
                },
                retries
        );
        Logger2.logErrorIfEnabled("PROFILE", "request add to queue");
        // onQueued fires right after the add, before any response can arrive.
        if (null != faceTypes && faceTypes.contains(1)) {
            if (null != listener) {
                listener.onQueued(message);
            }
        }
    }

    /**
     * Posts json to the recognition path with the caller's policy. A failure that is not a timeout
     * is re-sent with the same body, policy and listeners while retries[0] is positive. For
     * example, a first network error drops the counter from 1 to 0 and re-sends, and a second
     * error reports onFail. Timeouts are reported at once.
     */
    private void requestValroVia(
            final InputMessage message,
            final JSONObject json,
            final RetryPolicy policy,
            final Response.Listener<JSONObject> responseListener,
            final int[] retries) {
        JsonRequest request = new JsonRequest(
                Request.Method.POST,
                settings.getBaseUrl() + SEVENINFO_ASR,
                json,
                responseListener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // ASR-only messages are neither retried nor reported.
                        if (message.isOnlyAsr()) {
                            // ignore error for only asr
                            return;
                        }
                        // The retry sits inside this check, so without a listener a failure is
                        // only logged and never re-sent.
                        if (null != listener) {
                            int errCode = -1;
                            String hint = null;
                            if (null != error) {
                                Logger2.logErrorAlways("MessageHandler", "err at valrovia request: "
                                        +  error.getClass().getSimpleName());
                                if (!(error instanceof TimeoutError)) {
                                    if (retries[0] > 0) {
                                        retries[0] -= 1;
                                        Logger2.logErrorAlways("MessageHandler", "retry for valrovia request: " + retries[0]);
                                        requestValroVia(message, json, policy, responseListener, retries);
                                        Logger2.logErrorWithThrowable("MessageHandler", "home ai request error", error);
                                        return;
                                    }
                                }
                                // A server reply gives code -2 and a hint of body plus status, so
                                // body busy with status 503 becomes busy(503); without a reply the
                                // code stays -1 and the hint is the error message.
                                if (null != error.networkResponse) {
                                    errCode = -2;
                                    String body;
                                    try {
                                        // Decodes the body with the platform default charset; if
                                        // that throws, the error message is used as the body.
                                        body = new String(error.networkResponse.data);
                                    } catch (Throwable t) {
                                        body = error.getMessage();
                                    }
                                    hint = body + '(' + error.networkResponse.statusCode + ')';
                                } else {
                                    hint = error.getMessage();
                                }
                            } else {
                                Logger2.logErrorAlways("MessageHandler", "err at valrovia request: null");
                                // A null error still reaches onFail, with code -1 and an empty
                                // hint.
                                hint = "";
                            }
                            listener.onFail(message, errCode, hint);
                        }
                        Logger2.logErrorWithThrowable("MessageHandler", "home ai request error", error);
                    }
                });
        request.L(false);
        // The same policy object is reused by every re-send of this message.
        request.setRetryPolicy(policy);
        Logger2.logErrorIfEnabled("PROFILE", "before request add to queue");
        requestQueue.add(request);
    }

    /**
     * Fallback for answers that handleResult does not handle. Only message type 1 is served. With
     * the cache setting off it fails with code -2; otherwise the content is played as a local
     * file, and onDone is reported only if the player accepts it. Any other type reports code -4.
     * The boolean says whether the type was served, and handleResult discards it.
     */
    private boolean handleLocally(final InputMessage message) {
        Logger2.logErrorIfEnabled("MessageHandler", "handle message on our own");
        switch (message.getType()) {
            case 1:
                if (!settings.isCacheAllowed()) {
                    listener.onError(message, -2);
                    return false;
                }
                String file = message.getContent();
                Logger2.logErrorIfEnabled("MessageHandler", "ongoing home ai audio contents");
                // act is set before the play attempt, so an empty path or a refused play still
                // changes the tag sent with the next request.
                act = "_valrovia";
                if (!TextUtils.isEmpty(file)) {
                    if (player.playLocalFile(file)) {
                        if (null != listener) listener.onDone(message, false);
                    }
                }
                // Returns true even when the path is empty or the play fails, in which case the
                // listener hears nothing.
                return true;
            default:
                if (null != listener) listener.onError(message, -4);
                return false;
        }
    }

    /**
     * Accepts only a non-null response whose code is A00000 and that holds a data object; anything
     * else yields null, which handleResult routes like an empty answer. On success the session id
     * is replaced by data's sessionid, or kept if data lacks one, and the command string is
     * returned, empty when missing.
     */
    public String parseCommand(final JSONObject response) {
        if (null != response) {
            if ("A00000".equals(response.optString("code", ""))) {
                Logger2.logErrorIfEnabled("PROFILE", "Received result from Home AI");
                JSONObject data = response.optJSONObject("data");
                if (null != data) {
                    sessionId = data.optString("sessionid", sessionId);
                    String command = data.optString("command", "");
                    Logger2.logErrorIfEnabled("MessageHandler", "resp cmd: " + command);
                    return command;
                }
            }
        }
        return null;
    }

    public void release() {
    }

    /**
     * Fire-and-forget event report posting the event type, app name, device id, token URL as
     * userId and the optional extra to the event path. The response and any error are only logged.
     * If a put throws, the fields after it are left out and the rest is still sent.
     */
    public void uploadEvent(int event, JSONObject extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("source", "_valrovia");
            json.put("app", appName);
            json.put("eventType", event);
            json.put("qyid", settings.getDeviceId(appContext));
            json.put("userId", settings.getTokenUrl());
            if (null != extra) {
                json.put("extra", extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequest request = new JsonRequest(
                Request.Method.POST,
                settings.getBaseUrl() + SEVENINFO_EVENT,
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger2.logJsonIfEnabled("MessageHandler", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger2.logErrorWithThrowable("MessageHandler", "event upload error", error);
                    }
                });
        requestQueue.add(request);
    }

    /**
     * Pings the ping path with no body, a 300 ms timeout and no Volley retries; any response
     * reports true and any error, timeout included, reports false. callback may be null.
     */
    public void warmUp(final ValueCallback<Boolean> callback) {
        Logger2.logErrorIfEnabled("PROFILE", "WARM UP");
        JsonRequest request = new JsonRequest(
                Request.Method.POST,
                settings.getBaseUrl() + SEVENINFO_ASR_PING,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger2.logErrorIfEnabled("PROFILE", "WARM UP END");
                        if (null != callback) {
                            callback.onReceiveValue(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger2.logErrorIfEnabled("PROFILE", "WARM UP ERROR");
                        if (null != callback) {
                            callback.onReceiveValue(false);
                        }
                    }
                });
        request.L(false);
        request.setRetryPolicy(new DefaultRetryPolicy(300, 0, 1f));
        requestQueue.add(request);
    }

    /**
     * Entry point for one message. A null message reports error -1, passing that null along.
     * Otherwise parseDirectives runs before the face types are read. The message is then sent with
     * its own face types and a fresh ResultCallback that routes the answer into handleResult.
     */
    public void handleMessage(final InputMessage message, ClientEnv env) {
        if (null == message) {
            if (null != listener) listener.onError(message, -1);
            return;
        }
        message.parseDirectives();
        sendToValroVia(message, env, player, settings, message.getFaceTypes(), new ResultCallback(this, message, env));
    }

    /**
     * Same flow as sendToValroVia, sent to the image endpoint. Audio is always required, the timeout
     * is fixed at 10 s with no retry, and onQueued always fires. listener.onSkip is called without
     * a null check.
     */
    public void sendImageRecognition(final InputMessage message, ClientEnv env, InternalConfig s, PlayerManager pm, final ValueCallback<String> callback) {
        if (null != listener && !listener.isCurrent(message)) {
            Logger2.logErrorAlways("MessageHandler", "skip message which is out of date.");
            return;
        }
        Logger2.logErrorIfEnabled("PROFILE", "Send image recog request to Home AI");

        // Built with toJson, which takes no face-type set, unlike toAsrJson in sendToValroVia.
        JSONObject request = message
                .toJson(appContext, env, pm, s);
        if (!message.hasAudio()) {
            listener.onSkip(message);
            return;
        }
        try {
            request.put("act", act);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(sessionId)) {
            try {
                request.put("sessionid", sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger2.logErrorIfEnabled("PROFILE", "composed json to upload");
        JsonRequest r = new JsonRequest(
                Request.Method.POST,
                settings.getBaseUrl() + SEVENINFO_RECOG,
                request,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        Logger2.logJsonIfEnabled("MessageHandler", response);
                        if (!message.isOnlyAsr()) {
                            if (null != callback) {
                                callback.onReceiveValue(parseCommand(response));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A server reply gives code -2 and a body(status) hint, a reply-less error
                        // gives -1 with its message, and a null error gives -1 with an empty hint.
                        if (message.isOnlyAsr()) {
                            // ignore error for only asr
                            return;
                        }
                        if (null != listener) {
                            int errCode = -1;
                            String hint = "";
                            if (null != error) {
                                if (null != error.networkResponse) {
                                    errCode = -2;
                                    String body;
                                    try {
                                        body = new String(error.networkResponse.data);
                                    } catch (Throwable t) {
                                        body = error.getMessage();
                                    }
                                    hint = body + '(' + error.networkResponse.statusCode + ')';
                                } else {
                                    hint = error.getMessage();
                                }
                            }
                            listener.onFail(message, errCode, hint);
                        }
                        Logger2.logErrorWithThrowable("MessageHandler", "home ai request error", error);
                    }
                });
        r.L(false);
        r.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        Logger2.logErrorIfEnabled("PROFILE", "before request add to queue");
        requestQueue.add(r);
        Logger2.logErrorIfEnabled("PROFILE", "request add to queue");
        if (null != listener) {
            listener.onQueued(message);
        }
    }

    /**
     * Dispatches one answer. ASR-only and stale messages are dropped. With
     * settings.isOfflineAllowed() false, the raw string goes to onText unparsed; otherwise it is
     * parsed into a Result2 and its type selects a handler. A handled result stores its source tag
     * in act. An empty answer, a null parse result or an unhandled case goes to handleLocally.
     * listener2 is non-null only on a ResultCallback's first round and lets a selection trigger
     * one re-send.
     */
    public void handleResult(final InputMessage message, String resp, final ClientEnv env, final SelectListener listener2) {
        if (message.isOnlyAsr()) {
            Logger2.logErrorIfEnabled("MessageHandler", "ignore result from only asr request");
            return;
        }
        if (null != listener && !listener.isCurrent(message)) {
            Logger2.logErrorAlways("MessageHandler", "ignore result from last round of message");
            return;
        }
        // With this setting off, even an empty or null answer goes straight to onText.
        if (settings.isOfflineAllowed()) {
            Result2 result = null;
            if (!TextUtils.isEmpty(resp)) {
                result = Result2.parseFull(resp);
            }
            if (null != result) {
                UserProfile entry = result.getSpeakerInfo();
                if (null != entry) {
                    pendingEntry = entry;
                }
                Log.e("MessageHandler", "command type: " + result.getType());
                // when the result is not handled here it falls back to local handling
                boolean handled = true;
                switch (result.getType()) {
                    // Grid results carry a player command: the row count picks the action and the
                    // column count, held in count, is its argument.
                    case 1:
                        GridResult action = (GridResult) result;
                        int count = action.getColumnCount();
                        switch (action.getRowCount()) {
                            // Row 1 stops playback and resets the session, then returns, so act
                            // stays empty from cleanUp instead of taking this result's tag.
                            case 1:
                                player.stopAll();
                                cleanUp();
                                if (null != listener) listener.onDone(message, false);
                                return;
                            case 2:
                                player.pauseByUser();
                                break;
                            case 3:
                                player.resumeByUser();
                                break;
                            case 4:
                                player.enterFullScreen();
                                break;
                            case 5:
                                player.exitFullScreen();
                                break;
                            case 7:
                                player.setDeviceVolume(false, count);
                                break;
                            case 8:
                                player.setDeviceVolume(true, count);
                                break;
                            case 9:
                                player.setSpeakerVolume(false, count);
                                break;
                            case 10:
                                player.setSpeakerVolume(true, count);
                                break;
                            // Row 11 scales a percentage: count 40 gives 0.4f, and any count of
                            // 100 or more is sent as -1f rather than 1f.
                            case 11:
                                if (count >= 100) {
                                    player.setSpeakerVolume(true, -1f);
                                } else {
                                    player.setSpeakerVolume(true, count / 100f);
                                }
                                break;
                            case 12:
                                player.setMuted(true);
                                break;
                            case 13:
                                player.setMuted(false);
                                break;
                            case 14:
                                player.setSeekPosition(count);
                                break;
                            case 15:
                                player.setVolumeLevel(true, 0);
                                break;
                            case 16:
                                player.setVolumeLevel(true, -1);
                                break;
                            case 17:
                                player.setVolumeLevel(false, count);
                                break;
                            case 18:
                                player.setVolumeLevel(true, count);
                                break;
                            case 19:
                                player.playPrevious();
                                break;
                            case 20:
                                player.playNext();
                                break;
                            // Rows 21 and 22 need TTS enabled; with it off they are unhandled and
                            // fall back to handleLocally. With TTS on, row 21 toggles for a
                            // positive count and notifies for zero or less.
                            case 21:
                                if (settings.isTtsEnabled()) {
                                    if (count > 0) {
                                        player.toggleDefault();
                                    } else {
                                        player.notifyDefault();
                                    }
                                } else {
                                    handled = false;
                                }
                                break;
                            case 22:
                                if (settings.isTtsEnabled()) {
                                    player.setPlaybackIndex(count);
                                } else {
                                    handled = false;
                                }
                                break;
                            case 25:
                                // Cases 25 and 26 reset the session and return before the common
                                // onDone, so onDone fires exactly once and act is not updated.
                                player.setLooping(false);
                                cleanUp();
                                if (null != listener) listener.onDone(message, false);
                                return;
                            case 26:
                                player.setLooping(true);
                                cleanUp();
                                if (null != listener) listener.onDone(message, false);
                                return;
                            case 27:
                                if (null != listener) listener.onRepeat(message);
                                break;
                            // Row 28 keeps the scaled value strictly inside -1 to 1: count 150
                            // gives 1.5, sent as 0.99; count -30 gives -0.3, sent unchanged.
                            case 28:
                                float volume = count / 100f;
                                if (volume >= 1f) {
                                    volume = 0.99f;
                                } else if (volume <= -1f) {
                                    volume = -0.99f;
                                }
                                player.setSpeakerVolume(false, volume);
                                break;
                            case 29:
                                if (null != listener) listener.onSeek(message, count);
                                break;
                            // Only count 1 selects mode 2; every other count, 0 and 2 included,
                            // selects mode 0.
                            case 30:
                                if (null != listener) {
                                    if (count == 1) {
                                        listener.onMode(message, 2);
                                    } else {
                                        listener.onMode(message, 0);
                                    }
                                }
                                break;
                            case 31:
                                if (null != listener) listener.onProgress(message, count);
                                break;
                            case 32:
                                player.openMenu();
                                break;
                            case 33:
                                player.setStreamVolume(false, count);
                                break;
                            case 34:
                                player.setStreamVolume(true, count);
                                break;
                            // Same scaling as row 11, applied to stream volume: 100 or more sends
                            // -1f.
                            case 35:
                                if (count >= 100) {
                                    player.setStreamVolume(true, -1f);
                                } else {
                                    player.setStreamVolume(true, count / 100f);
                                }
                                break;
                            // Rows not listed, such as 6, 23 and 24, are unhandled and fall back
                            // to handleLocally.
                            default:
                                handled = false;
                        }
                        // Every row that stays handled reports onDone here, after its player or
                        // listener call.
                        if (handled && null != listener) {
                            listener.onDone(message, false);
                        }
                        break;
                    // Detail and summary results pass the subtitle as the first string and the
                    // title as the second, with an empty channel.
                    case 20:
                        DetailRecord detail = (DetailRecord) result;
                        if (null != listener) {
                            listener.onSearch(message, detail.getSubtitle(), detail.getTitle(), "");
                        }
                        break;
                    case 21:
                        SummaryRecord summary = (SummaryRecord) result;
                        if (null != listener) {
                            listener.onInfo(message, summary.getSubtitle(), summary.getTitle(), "");
                        }
                        break;
                    // Rank results pick the callback by value and pass the level; values outside 1
                    // to 5 are unhandled and fall back to handleLocally.
                    case 5:
                        RankRecord rank = (RankRecord) result;
                        int level = rank.getLevel();
                        switch (rank.getValue()) {
                            case 1:
                                if (null != listener) listener.onStatus(message, level);
                                break;
                            case 2:
                                if (null != listener) listener.onVolume(message, level);
                                break;
                            case 3:
                                if (null != listener) listener.onSetting(message, true, level);
                                break;
                            case 4:
                                if (null != listener) listener.onSetting(message, false, level);
                                break;
                            case 5:
                                if (null != listener) listener.onRange(message, level, rank.getRank());
                                break;
                            default:
                                handled = false;
                        }
                        break;
                    case 24:
                        SkillRecord skill = (SkillRecord) result;
                        if (null != listener) listener.onAction(message, skill.skillName, skill.resultText);
                        break;
                    case 4:
                        NoticeRecord notice = (NoticeRecord) result;
                        if (null != listener) listener.onNotice(message, notice.text);
                        break;
                    case 25:
                        AnswerRecord answer = (AnswerRecord) result;
                        if (null != listener) listener.onSpeak(message, answer.answer, false);
                        break;
                    // Type 99 reports error -7 yet counts as handled, so act still takes its
                    // source tag.
                    case 99:
                        if (null != listener) listener.onError(message, -7);
                        break;
                    // Result types 1 and 2 return right after the callback, leaving act unchanged;
                    // any other result type is handled silently and does update act.
                    case 9:
                        ResultRecord res = (ResultRecord) result;
                        switch (res.resultType) {
                            case 1:
                                if (null != listener) listener.onAnswer(message, res.resultValue);
                                return;
                            case 2:
                                if (null != listener) listener.onOpen(message, res.resultValue);
                                return;
                        }
                        break;
                    case 7:
                        LinkTitleRecord link = (LinkTitleRecord) result;
                        ActivityIntent intent = link.getValue();
                        // A link without an activity is ignored but still counts as handled.
                        if (!TextUtils.isEmpty(intent.activity)) {
                            if (null != listener) listener.onWeb(
                                    message, intent.activity, intent.intent, intent.slots);
                        }
                        break;
                    case 10:
                        Logger2.logErrorIfEnabled("MessageHandler", "handle life skill");
                        ActionResult2 lr = (ActionResult2) result;
                        if (null != listener) {
                            if (null != lr.info) {
                                // A missing info object is sent as an empty JSON object, so
                                // onLifeSkill never gets a null info.
                                listener.onLifeSkill(message, lr.answer, lr.infoType, lr.info.toJson());
                            } else {
                                listener.onLifeSkill(message, lr.answer, lr.infoType, new JSONObject());
                            }
                        }
                        break;
                    case 2:
                        VideoResult video = (VideoResult) result;
                        if (null != listener) {
                            ResultItem item = new ResultItem();
                            item.channel = video.channel;
                            item.poster = video.poster;
                            item.paymark = video.paymark;
                            item.exclusive = video.exclusive;
                            item.name = video.title;
                            item.id = video.tvid;
                            item.site = video.site;
                            item.docId = video.docId;
                            item.is3D = video.is3D;
                            // An item is an album unless tvid is set and equals albumId: tvid a
                            // with albumId a gives false, while tvid a with albumId b, or an empty
                            // tvid, gives true.
                            item.isAlbum = (TextUtils.isEmpty(video.tvid) || !video.tvid.equals(video.albumId));
                            item.isVRStandalone = video.isVRStandalone;
                            item.panoType = video.panoType;
                            item.videoDocType = video.videoDocType;
                            item.epg = video.epg;
                            item.extra = video.epgAlbum;
                            // With no tvid, the album id becomes the item id.
                            if (TextUtils.isEmpty(item.id)) {
                                item.id = video.albumId;
                            }
                            // A tvid starting with http goes in the path argument with an empty
                            // icon; any other tvid, empty included, goes in the icon argument with
                            // an empty path. The id list is copied into a new ArrayList for the
                            // call.
                            if (!TextUtils.isEmpty(video.tvid) && video.tvid.startsWith("http")) {
                                listener.onImage(
                                        message,
                                        video.tvid,
                                        "",
                                        video.albumId,
                                        new ArrayList<String>(video.tvids),
                                        item);
                            } else {
                                listener.onImage(
                                        message,
                                        "",
                                        video.tvid,
                                        video.albumId,
                                        new ArrayList<String>(video.tvids),
                                        item);
                            }
                        }
                        break;
                    case 13:
                        TimedVideoResult videoAt = (TimedVideoResult) result;
                        String videoId = videoAt.vid;
                        if (null != listener) {
                            String desc = videoAt.desc;
                            long time = videoAt.time;
                            String source = videoAt.title;
                            // onMedia fires only for a non-empty id and a positive time; otherwise
                            // nothing is reported, though the result still counts as handled.
                            if (!TextUtils.isEmpty(videoId) && time > 0) {
                                listener.onMedia(message, videoId, time, desc, source);
                            }
                        }
                        break;
                    case 3:
                        ResultBundle bundle;
                        SearchResult search = (SearchResult) result;
                        bundle = new ResultBundle();
                        bundle.title = search.title;
                        bundle.episodes = convertResults(search.episodes);
                        bundle.isRecommend = search.isRecommend;
                        // needsChoice is true when any query type is 4 or 5, or when there are no
                        // query types and exactly one query. Types {x:6} with queries [x] give
                        // false, while no types with queries [x] give true.
                        bundle.needsChoice =
                                (null != search.queryTypes
                                        && (search.queryTypes.values().contains(4)
                                        || search.queryTypes.values().contains(5)))
                                || ((null == search.queryTypes || search.queryTypes.isEmpty())
                                && (null != search.queries && search.queries.size() == 1));
                        bundle.extra = search.extra;
                        bundle.queries = search.queries;
                        // Sorts each named query by its type: 4 and 5 into videoNames, 1, 2 and 14
                        // into albumNames, 6 into personNames, 9 into tagNames. Each list is
                        // created on first use, so a bundle list stays null when no name of that
                        // kind exists. Empty names, null types and other types are skipped.
                        if (null != search.queryTypes && !search.queryTypes.isEmpty()) {
                            for (String name : search.queryTypes.keySet()) {
                                if (TextUtils.isEmpty(name)) continue;
                                Integer type = search.queryTypes.get(name);
                                if (null == type) continue;
                                List<String> list = null;
                                switch (type) {
                                    case 4:
                                    case 5:
                                        if (null == bundle.videoNames) {
                                            bundle.videoNames = new ArrayList<>();
                                        }
                                        list = bundle.videoNames;
                                        break;
                                    case 1:
                                    case 2:
                                    case 14:
                                        if (null == bundle.albumNames) {
                                            bundle.albumNames = new ArrayList<>();
                                        }
                                        list = bundle.albumNames;
                                        break;
                                    case 6:
                                        if (null == bundle.personNames) {
                                            bundle.personNames = new ArrayList<>();
                                        }
                                        list = bundle.personNames;
                                        break;
                                    case 9:
                                        if (null == bundle.tagNames) {
                                            bundle.tagNames = new ArrayList<>();
                                        }
                                        list = bundle.tagNames;
                                        break;
                                }
                                if (null != list) {
                                    list.add(name);
                                }
                            }
                        }
                        // Copies blockReason into the bundle and, only when it is positive,
                        // converts the blocked item if one is present.
                        if ((bundle.blockReason = search.blockReason) > 0) {
                            if (null != search.blockedItem) {
                                bundle.blockedItem = convertItem(search.blockedItem);
                            }
                        }
                        if (null != listener) listener.onResult(message, bundle, search.pageNum, search.pageCount, search.hint);
                        break;
                    case 16:
                        AlbumResult album = (AlbumResult) result;
                        ResultBundle bundle1 = new ResultBundle();
                        StarInfo2 star = album.starInfo;
                        bundle1.episodes = convertResults(album.episodes);
                        // With star info the bundle becomes a person view whose single query is
                        // the star's name and which is never marked as a recommendation; without
                        // it the album is shown as a plain result with its own title, queries and
                        // hint.
                        if (null != star) {
                            bundle1.title = star.name;
                            bundle1.isRecommend = false;
                            bundle1.extra = album.extra;
                            bundle1.queries = new ArrayList<>();
                            bundle1.queries.add(star.name);
                            Logger2.logErrorIfEnabled("MessageHandler", "show person result: " + star.name);
                            if (null != listener) {
                                listener.onPerson(
                                        message,
                                        new PersonInfo(star),
                                        bundle1,
                                        album.pageNum,
                                        album.pageCount
                                );
                            }
                        } else {
                            bundle1.title = album.title;
                            bundle1.isRecommend = album.isRecommend;
                            bundle1.extra = album.extra;
                            bundle1.queries = album.queries;
                            if (null != listener) listener.onResult(
                                    message, bundle1, album.pageNum, album.pageCount, album.hint);
                        }
                        break;
                    case 12:
                        final SearchResult2 answer2 = (SearchResult2) result;
                        if (null != listener) {
                            listener.onCard(
                                    message,
                                    answer2.results,
                                    answer2.goods,
                                    answer2.scoreItems,
                                    answer2.rangeBlocks
                            );
                        }
                        break;
                    case 6:
                        ItemTitleRecord icon = (ItemTitleRecord) result;
                        ActivityParams params = icon.getValue();
                        // The link is reported only when params are present; hasTts is the inverse
                        // of finished.
                        if (null != params.params) {
                            if (null != listener) listener.onLink(
                                    message, params.activity, params.intent, !params.finished, params.params);
                        }
                        break;
                    case 8:
                        VideoErrorResult playList = (VideoErrorResult) result;
                        String videoId2 = playList.vid;
                        // Success is reported as errorCode equal to 0, and the id list is copied
                        // for the call.
                        ArrayList<String> results = new ArrayList<>(playList.ids);
                        if (null != listener) {
                            listener.onPlayList(
                                    message,
                                    videoId2,
                                    results,
                                    playList.errorCode == 0,
                                    playList.hint);
                        }
                        break;
                    case 11:
                        InfoSetRecord selection = (InfoSetRecord) result;
                        // A selection with ids and a select listener re-sends through
                        // SelectCallback and returns, leaving act unchanged. Without either it is
                        // unhandled and falls back to handleLocally, which is what happens when a
                        // re-sent round answers with another selection.
                        if (null != listener2 && null != selection.infoIds && selection.infoIds.size() > 0) {
                            listener2.onSelect(selection);
                            return;
                        }
                        handled = false;
                        break;
                    case 14:
                        ChannelRangeResult channel = (ChannelRangeResult) result;
                        if (null != listener) {
                            listener.onCall(message, channel.channel, channel.extend,
                                    channel.hint);
                        }
                        break;
                    // Unknown types reach no callback but stay handled, so act still takes their
                    // source tag.
                    default:
                        break;
                }
                if (handled) {
                    Logger2.logErrorIfEnabled("MessageHandler", "ongoing home ai video contents");
                    act = result.getSourceTag();
                    return;
                }
            }
            // Reached with an empty answer, a null parse result or an unhandled case.
            handleLocally(message);
            return;
        }
        if (null != listener) listener.onText(message, resp);
    }

    /**
     * Source tag as last set by a handled result, by handleLocally or by cleanUp.
     */
    public String getAct() {
        return act;
    }

    /**
     * Null before any successful response and empty after cleanUp.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Resets the conversation: stops TTS unless the TTS debug flag is set, and empties sessionId
     * and act, so the next request sends an empty act and no sessionid. handleResult calls it for
     * grid rows 1, 25 and 26.
     */
    public void cleanUp() {
        Logger2.logErrorIfEnabled("MessageHandler", "clean up context");
        if (!SpeechGlobals.isTtsDebug()) {
            TtsManager.getInstance().stop();
        }
        sessionId = "";
        act = "";
    }

    /**
     * Receiver of each round's outcome, with every call naming the message it concerns. Error
     * codes seen in this class: -1 for a null message or a failure without a server reply, -2 for
     * a server error reply or a local play with caching off, -4 for an unsupported local type, -7
     * for result type 99.
     */
    public interface ResultListener2 {

        public boolean isCurrent(InputMessage message);
        public void onFail(final InputMessage message, int errorCode, String errorMessage);
        public void onSkip(final InputMessage message);
        public void onQueued(final InputMessage message);
        public void onDone(final InputMessage message, boolean finish);
        public void onSearch(final InputMessage message, String name, String hint, String channel);
        public void onInfo(final InputMessage message, String type, String hint, String channel);
        public void onStatus(final InputMessage message, int level);
        public void onVolume(final InputMessage message, int level);
        public void onSetting(final InputMessage message, boolean code, int level);
        public void onRange(final InputMessage message, int value, int range);
        public void onAction(final InputMessage message, String name, String value);
        public void onWeb(final InputMessage message, String link, String title, HashMap<String, String> extra);
        public void onAnswer(final InputMessage message, String hint);
        public void onText(final InputMessage message, String hint);
        public void onError(final InputMessage message, int type);
        public void onOpen(final InputMessage message, String url);
        public void onMode(final InputMessage message, int mode);
        public void onMedia(final InputMessage message, String title, long time, String name, String channel);
        public void onImage(final InputMessage message, String path, String icon, String albumId, List<String> ids, ResultItem result);
        public void onResult(final InputMessage message, ResultBundle bundle, int pageNum, int pageCount, String extra);
        public void onPerson(final InputMessage message, PersonInfo info, ResultBundle bundle, int pageNum, int pageCount);
        public void onProgress(final InputMessage message, int level);
        public void onLink(final InputMessage message, String url, String task, boolean hasTts, HashMap<String, String> params);
        public void onSeek(final InputMessage message, int position);
        public void onNotice(final InputMessage message, String name);
        public void onSpeak(final InputMessage message, String text, boolean useCloud);
        public void onLifeSkill(final InputMessage message, String answer, int type, JSONObject info);
        public void onPlayList(final InputMessage message, String name, List<String> list, boolean hasTts, String hint);
        public void onCall(final InputMessage message, String name, String title, String hint);
        public void onCard(final InputMessage message, List<SearchResult2.ItemInfo> poster, List<SearchResult2.GoodsItem> goods, List<SearchResult2.ScoreItem> scoreItems, List<SearchResult2.TimeRange> rangeBlocks);
        public void onRepeat(final InputMessage message);
    }

    /**
     * Called by handleResult with a selection holding at least one id; SelectCallback implements
     * it to re-send the message.
     */
    public interface SelectListener{
        void onSelect(InfoSetRecord result);
    }

}
