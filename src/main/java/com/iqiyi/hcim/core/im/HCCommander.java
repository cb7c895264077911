/*
 * Entry point for account and message commands: kicking another device offline, listing online
 * devices and revoking a sent message. Each public method queues a task on the SDK executor. The
 * task reads the auth token and uid from preferences and client settings from the HCSDK config,
 * then calls CommandServiceImple. Results go to the optional callback as onNext or onError, always
 * followed by onComplete. Context and executor are taken from HCSDK once, when the enum constant
 * is first used, so the SDK must be set up before then. Revocation goes through a private helper
 * that builds a JSON body and retries the request.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OnlineDevice;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.http.CommandServiceImple;
import com.iqiyi.hcim.listener.BaseCallback;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有命令的入口
 */
public enum HCCommander {
    INSTANCE;

    private ExecutorService executor;
    private Context context;

    /**
     * Both references are read from HCSDK only here, when the constant is first touched; a later
     * change inside HCSDK is not picked up by this instance.
     */
    HCCommander() {
        context = HCSDK.INSTANCE.getSDKContext();
        executor = HCSDK.INSTANCE.getExecutor();
    }

    /**
     * 踢人下线
     * @param deviceUniqueId 设备ID
     * @param callback       结果
     */
    public void kickoff(final String deviceUniqueId, final BaseCallback<Boolean> callback){
        // The request runs off the caller's thread, so kickoff returns at once and the callback is
        // invoked on an executor thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HCConfig config = HCSDK.INSTANCE.getConfig();
                    String token = HCPrefUtils.getAuthToken(context);
                    String uid = HCPrefUtils.getUid(context);
                    int tokenType = HCTools.getAuthTypeParam();
                    String clientVersion = config.getClientVersion();
                    String business = config.getBusiness();
                    // deviceUniqueId2 is this device's own id from the config, sent together with
                    // deviceUniqueId, the id of the device to be kicked.
                    String deviceUniqueId2 = config.getUniqueId();
                    HttpResult<?> result = CommandServiceImple
                            .getInstance()
                            .kickOff(token, uid, tokenType, clientVersion, business, deviceUniqueId2, deviceUniqueId);
                    // A null result makes isSuccess() throw, which lands in the catch and is
                    // reported through onError instead of onNext.
                    if (callback != null){
                        callback.onNext(result.isSuccess());
                    }
                } catch (Exception e) {
                    if (callback != null){
                        callback.onError(e);
                    }
                } finally {
                    // The finally block makes onComplete follow either onNext or onError, so a
                    // non-null callback gets exactly one completion per call.
                    if (callback != null){
                        callback.onComplete();
                    }
                }
            }
        });
    }

    /**
     * 查看在线设备列表
     * @param callback 结果
     */
    public void onlineList(final BaseCallback<List<OnlineDevice>> callback){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    HCConfig config = HCSDK.INSTANCE.getConfig();
                    String token = HCPrefUtils.getAuthToken(context);
                    String uid = HCPrefUtils.getUid(context);
                    int tokenType = HCTools.getAuthTypeParam();
                    String clientVersion = config.getClientVersion();
                    String business = config.getBusiness();
                    HttpResult<List<OnlineDevice>> result = CommandServiceImple
                            .getInstance()
                            .onlineList(token, uid, tokenType, clientVersion, business);
                    // The body is handed over as is; isSuccess is not checked here, unlike in
                    // kickoff.
                    if (callback != null){
                        callback.onNext(result.getBody());
                    }
                } catch (Exception e) {
                    if (callback != null){
                        callback.onError(e);
                    }
                } finally {
                    if (callback != null){
                        callback.onComplete();
                    }
                }
            }
        });
    }

    /**
     * 撤回消息
     * @param command  需要撤回的消息
     * @param callback 结果
     */
    public void revokeMessage(final RevokeCommand command, final BaseCallback<String> callback) {
        // These checks run on the caller's thread before anything is queued, so a missing command
        // or message id is thrown to the caller rather than passed to the callback.
        if (command == null) {
            throw new NullPointerException("消息不能为空");
        }
        if (TextUtils.isEmpty(command.getRevokeMessageId())){
            throw new NullPointerException("无效的 messageId");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    CodeUtils.checkNotNull(context);
                    // A null result means the helper rejected its parameters; it is still
                    // delivered through onNext, not onError.
                    String result = revokeMessage(context, command);
                    if (callback != null){
                        callback.onNext(result);
                    }
                } catch (Exception e) {
                    if (callback != null){
                        callback.onError(e);
                    }
                } finally {
                    if (callback != null){
                        callback.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Blocking helper run on the executor thread: gathers auth and routing values, builds the JSON
     * body and sends the revoke request up to three times. Returns the last server code ("0" on
     * success), or null when a required parameter is empty or every attempt gave a null result.
     */
    private String revokeMessage(Context context, RevokeCommand revokeMessage) {
        L.d("HCHttpActions revokeMessage, revoke messageId: " + revokeMessage.getRevokeMessageId());
        String token = HCPrefUtils.getAuthToken(context);
        String localUserId = HCPrefUtils.getUid(context);
        String tokenType = String.valueOf(HCTools.getAuthTypeParam());
        String to = revokeMessage.getTo();
        // Group revocations use the groupchat session type and all others chat; the same flag
        // chooses groupId or userId in the body.
        String sessionType = (
                revokeMessage.isFromGroup() ?
                        BaseMessage.SessionType.groupchat :
                        BaseMessage.SessionType.chat).name();
        String messageId = revokeMessage.getRevokeMessageId();
        Long storeId = revokeMessage.getRevokeStoreId();
        // The request carries the privacy type as its upper-cased name, while the body carries its
        // ordinal; a missing type becomes an empty string here, and in the body the null put
        // removes the privacy key.
        String privacy = revokeMessage.getPrivacyType() == null ? "" : revokeMessage
                .getPrivacyType().name()
                .toUpperCase();
        String body = buildRevokeMessage(messageId, storeId, localUserId, to, revokeMessage.isFromGroup(), revokeMessage.getPrivacyType());
        String clientVersion = HCSDK.getInstance().getConfig().getClientVersion();
        String businessName = HCSDK.INSTANCE.getConfig().getBusiness();
        // body is null when building the JSON failed, so that case also stops here before any
        // request is sent; token and businessName are not checked.
        if (TextUtils.isEmpty(localUserId) || TextUtils.isEmpty(to) || TextUtils.isEmpty(messageId)
                || TextUtils.isEmpty(body) || TextUtils.isEmpty(clientVersion)) {
            L.e("HCHttpActions revokeMessage, invalid params.");
            return null;
        }
        int retry = 0;
        String code = null;
        // 最多重试 3 次，直到返回码为 "0"
        while (!TextUtils.equals("0", code) && retry < 3) {
            HttpResult<Long> result = CommandServiceImple.getInstance().revokeMessage(localUserId, to, sessionType, messageId, storeId, body, token,
                    tokenType, clientVersion, privacy, businessName);
            code = result != null ? result.getCode() : null;
            retry++;
            try {
                // The pause follows every attempt, the successful one included, so even a
                // first-try success holds the thread for about 500 ms.
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt is only printed and the loop continues.
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * Builds {"itype":"revoke","revoke":{...}} holding privacy ordinal, messageId, storeId when
     * present, from, and either groupId or userId parsed as a long from to. Returns null if a
     * JSONException is thrown.
     */
    private String buildRevokeMessage(String messageId, Long storeId, String from, String to, boolean isGroupChat, BaseMessage.PrivacyType privacy) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itype", "revoke");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("privacy", privacy != null ? privacy.ordinal() : null);
            jsonObject1.put("messageId", messageId);
            if (storeId != null) {
                jsonObject1.put("storeId", storeId);
            }
            jsonObject1.put("from", from);
            long toId = NumUtils.parseLong(to);
            if (isGroupChat) {
                jsonObject1.put("groupId", toId);
            } else {
                jsonObject1.put("userId", toId);
            }
            jsonObject.put("revoke", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }
}
