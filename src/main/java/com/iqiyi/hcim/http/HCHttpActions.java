/*
 * Static HTTP helpers for the IM client: they pull offline commands, send one chat message as
 * signed JSON, read a standard time, and upload error text, log files and pingbacks.
 * pullOfflineCommand reads the uid, token and last command timestamp from preferences and picks a
 * history-service fetch by the current business. It then stores the returned date tag so the next
 * pull resumes from it. sendMessage collects the SDK context, auth values and config and passes
 * them to sendMessageByProxy, which validates the input, builds the JSON, signs it, posts it and
 * maps the reply to a SendCode.
 */
package com.iqiyi.hcim.http;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.core.im.SendCode;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.HistoryCommand;
import com.iqiyi.hcim.entity.HistoryMessage;
import com.iqiyi.hcim.entity.HistorySession;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OfflineMessage;
import com.iqiyi.hcim.manager.BizManager;
import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;
import com.iqiyi.hcim.utils.http.ImHttpIpv6Utils;
import com.iqiyi.hcim.utils.json.HCJsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HCHttpActions {

    private static final String TAG = "HCHttpActions";

    /**
     * Fetches revoke records newer than lastTimeStamp and keeps only those whose base message is a
     * BaseCommand. It pairs them with the server's date tag, which pullOfflineCommand stores as
     * the next lastTimeStamp. The body and its revoke list are read directly, so both must be
     * non-null.
     */
    private static Pair<String, List<BaseCommand>> getHotchatOfflineRevokeCommand(final String token, final String lastTimeStamp) {
        HistoryServiceApi service = HistoryServiceImple.getInstance();
        final HttpResult<OfflineMessage> result = service.getRevokeMessage(token, lastTimeStamp);
        OfflineMessage data = result.getBody();
        List<BaseCommand> commandList = new ArrayList<>();
        List<HistoryMessage> historyMessages = data.getHistoryRevokes();
        for (HistoryMessage historyMessage : historyMessages) {
            BaseMessage base = historyMessage.getBaseMessage();
            if (base instanceof BaseCommand) {
                BaseCommand command = (BaseCommand) base;
                commandList.add(command);
            }
        }
        return Pair.create(data.getDateTag(), commandList);
    }

    /**
     * Joins private sessions first, then group sessions, skipping either list when it is null.
     * Each session's commands are flattened into one list in that order.
     */
    private static Pair<String, List<BaseCommand>> getOfflineCommand(final String token, final String lastTimeStamp) {
        HistoryServiceApi service = HistoryServiceImple.getInstance();
        final HttpResult<OfflineMessage> result = service.getOfflineCommand(token, lastTimeStamp, Business.paopao.domain());
        OfflineMessage data = result.getBody();
        List<HistorySession> sessionList = new ArrayList<>();
        if (data.getPrivateCommands() != null) {
            sessionList.addAll(data.getPrivateCommands());
        }
        if (data.getGroupCommands() != null) {
            sessionList.addAll(data.getGroupCommands());
        }
        List<BaseCommand> commandList = new ArrayList<>();
        for (HistorySession session : sessionList) {
            List<HistoryCommand> historyCommands = session.getHistoryCommandList();
            for (HistoryCommand historyCommand : historyCommands) {
                commandList.add(historyCommand.getBaseCommand());
            }
        }
        return Pair.create(data.getDateTag(), commandList);
    }

    /**
     * Any exception, whether from the network or from parsing, is logged and yields 0, so callers
     * must read 0 as "no time available" and not as epoch time.
     */
    public static long getStandardTime() {
        String url = String.format("http://%s/t", "standard-time.example");
        L.d(TAG + " getStandardTime, URL: " + url);
        try {
            String res = ImHttpIpv6Utils.doGetRequestForString(url);
            L.d(TAG + " getStandardTime, RES: " + HCTools.replaceIp(res));
            return HCJsonUtils.getStandardTime(res);
        } catch (Exception ex) {
            L.e(TAG + " getStandardTime", ex);
            return 0;
        }
    }

    /**
     * Takes the object stored under userId and maps each numeric key to its long value. For
     * example, {"42":{"7":100}} with userId "42" gives {7=100}. If the user key is absent, keys()
     * is called on null and the catch returns null; malformed JSON also returns null.
     */
    private static Map<Long, Long> parseStoreIdMap(final String userId, final String res) {
        try {
            JSONObject object = new JSONObject(res).optJSONObject(userId);
            Iterator iterator = object.keys();
            Map<Long, Long> currents = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                currents.put(NumUtils.parseLong(key), object.optLong(key));
            }
            return currents;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static List<BaseCommand> pullOfflineCommand(Context context) {
        String uid = HCPrefUtils.getUid(context);
        String token = HCPrefUtils.getAuthToken(context);
        String lastCommandTimeStamp = HCPrefUtils.getLastCommandTimestamp(context);
        Pair<String, List<BaseCommand>> offlineDatas = null;
        // Only hotchat fetches anything here; for any other business offlineDatas stays null and
        // the method returns null, not an empty list.
        switch (BizManager.getInstance().currentBiz()) {
            case hotchat:
                offlineDatas = getHotchatOfflineRevokeCommand(token, lastCommandTimeStamp);

                break;
        }

        if (offlineDatas != null) {
            // The stored timestamp advances only when the server sends a non-empty date tag, so an
            // empty tag makes the next pull ask for the same window again.
            if (!TextUtils.isEmpty(offlineDatas.first)) {
                HCPrefUtils.setLastCommandTimestamp(context, offlineDatas.first);
            }
            return offlineDatas.second;
        }

        return null;
    }

    public static SendCode sendMessage(BaseMessage message) {
        Context applicationContext = HCSDK.getInstance().getSDKContext();
        SendCode.checkNotNullObject(applicationContext, SendCode.NULL_CONTEXT);
        int atype = HCTools.getAuthTypeParam();
        String atoken = HCPrefUtils.getAuthToken(applicationContext);
        String uid = HCPrefUtils.getUid(applicationContext);
        HCConfig config = HCSDK.INSTANCE.getConfig();
        // The domain argument comes from the SDK config's business, while the business argument
        // comes from the message itself.
        return sendMessageByProxy(message, config.getBusiness(), message.getBusiness(),
                atype, atoken, uid, config.getClientVersion());
    }

    public static SendCode sendMessageByProxy(BaseMessage message, String domain, String business,
                                              Integer atype, String atoken, String uid, String ver) {
        // check
        SendCode.checkParams(atoken, uid, message.getTo(), message.getBody(), message.getMessageId(), ver);
        // prepare data
        String chatType = (message.isFromGroup() ? BaseMessage.SessionType.groupchat :
                BaseMessage.SessionType.chat).name();
        String date = String.valueOf(message.getDate());
        // A null atype falls back to "1". A missing type or privacy becomes an empty string, and
        // empty privacy is left out of the JSON further down.
        String atypeStr = (atype == null ? "1" : String.valueOf(atype));
        String itype = message.getType() == null ? "" : message.getType().getCustomType();
        String privacy = message.getPrivacyType() == null ? "" :
                message.getPrivacyType().name().toUpperCase();
        // build json message
        String receiveType = String.valueOf(message.getRequestType());
        JSONObject object = new JSONObject();
        try {
            object.put("from", uid);
            object.put("to", message.getTo());
            object.put("chattype", chatType);
            object.put("date", date);
            object.put("msgid", message.getMessageId());
            object.put("atype", atypeStr);
            object.put("atoken", atoken);
            object.put("ver", ver);
            object.put("content", message.getBody());
            object.put("itype", itype);
            object.put("receiptType", receiveType);
            JSONObject hint = new JSONObject();
            try {
                // The push switch is true only for the exact string "on"; null or any other value
                // gives false.
                hint.put("pushswitch", "on".equals(message.getPushSwitch()) ? true : false);
                hint.put("hint", message.getHint());
                if (message.getAtList() != null && !message.getAtList().isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String name : message.getAtList()) {
                        sb.append(",").append(name);
                    }
                    // Each name is written with a leading comma and substring(1) drops the first
                    // one. For example, ["a","b"] builds ",a,b" and sends "a,b".
                    hint.put("at", sb.substring(1, sb.length()));
                }
                // The hint is sent as a JSON string nested in a field, not as a nested object. A
                // failure while building it drops only the hint, and the main message is still
                // built.
                object.put("hint", hint.toString());
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
            // The optional fields are added only when non-empty, so absent values never reach the
            // signed parameter set.
            if (!TextUtils.isEmpty(privacy)) {
                object.put("privacy", privacy);
            }
            if (!TextUtils.isEmpty(domain)) {
                object.put("domain", domain);
            }
            if (!TextUtils.isEmpty(business)) {
                object.put("business", business);
            }
            // put params into map to calculate the signature
            Map<String, String> params = new TreeMap<>();
            params.put("uid", uid);
            Iterator iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = object.getString(key);
                params.put(key, value);
                // The token is masked in the debug log, while the other values are logged in full.
                L.d(TAG + " sendMessage param, " + key + ":" + ("atoken".equals(key) ? "***" : value));
            }
            String signature = ImHttpIpv6Utils.sign(params, "SIGN_SECRET_PLACEHOLDER");
            object.put("sign", signature);
            L.d(TAG + " sendMessage param, sign:" + signature);
            // category
            object.put("category", message.getCategory());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String finalDomain = DomainManager.getInstance().api();
        // IP-literal API hosts are reached over http and host names over https.
        String protocol = HCTools.isIpAddress(finalDomain) ? "http" : "https";
        String url = String.format("%s://%s/apis/msg/send.action?uid=%s", protocol, finalDomain, uid);
        L.d(TAG + " sendMessage URL: " + url);
        String json = object.toString();
        String res = ImHttpIpv6Utils.doPostJsonRequest(url, null, json);
        L.d(TAG + " sendMessage RES: " + res);
        SendCode.checkNotEmpty(res, SendCode.NO_RESPONSE);
        try {
            JSONObject response = new JSONObject(res);
            long code = response.getLong("code");
            // Any numeric code, success or failure, is wrapped as HTTP_SERVER_CODE with that
            // detail code, so callers must check the detail to tell outcomes apart.
            return SendCode.HTTP_SERVER_CODE.setDetailCode(code);
        } catch (JSONException ex) {
            // When the reply has no code or is not JSON, the request is logged with the
            // JSON-quoted token replaced by "***", and BAD_JSON is returned carrying the raw
            // response.
            String info = "sendMessageByProxy failed: " + res + "\n"
                    + (TextUtils.isEmpty(atoken) ? json : json.replace(JSONObject.quote(atoken), "\"***\""));
            QuillHelper.write(TAG, info);
            SendCode sendCode = SendCode.BAD_JSON;
            return sendCode.setMessage("Res: " + res);
        }
    }

    /**
     * Returns false only for null input; any sent request returns true whatever its HTTP status,
     * and the status (msg.what) only picks the log level.
     */
    public static boolean uploadLogError(final String error) {
        if (error == null) {
            return false;
        }
        String domain = "upload.example",
                url = String.format(" http://%s/apis/msg?msg=", domain) + Uri.encode(error);
        Message msg = ImHttpIpv6Utils.doGetRequest(url);
        if (msg.what == 200) {
            QuillHelper.pd(TAG, "uploadLogError success, msg: " + error);
        } else {
            QuillHelper.pw(TAG, "uploadLogError failure, msg: " + error);
        }
        return true;
    }

    /**
     * Returns null for a missing file or on any exception; otherwise it returns the upload's
     * Message, whose what field is checked against 200 only for logging.
     */
    public static Message uploadLogInfo(final File logfile) {
        if (logfile == null || !logfile.exists()) {
            return null;
        }
        String url = String.format("http://%s/apis/upload", "upload.example");
        try {
            Message messages = ImHttpIpv6Utils.doPostFile(url, logfile);
            String path = logfile.getName();
            String[] paths = path.split("/");
            String logName = paths[paths.length - 1];
            if (messages.what == 200) {
                L.d(TAG, "upload success, logFile: " + logName);
            } else {
                L.w(TAG, "upload failed, logFile: " + logName);
            }
            return messages;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A null or empty message counts as success and sends nothing. Otherwise the result is true
     * only for HTTP 200, and any Throwable gives false.
     */
    public static boolean uploadPingback(final String msg) {
        if (msg == null || msg.isEmpty()) {
            return true;
        }
        try {
            L.d(TAG + " uploadPingback, msg: " + HCTools.replaceIp(msg));
            FormBody body = new FormBody.Builder().add("msg", msg).build();
            String url = String.format("https://%s/v5/ypt/im", "pingback.example");
            int code = ImHttpIpv6Utils.doPostRequestCode(url, body);
            L.d(TAG + " uploadPingback, code: " + code);
            return code == 200 ? true : false;
        } catch (Throwable throwable) {
            L.e("HCHttpAction uploadPingback", throwable);
        }
        return false;
    }
}
