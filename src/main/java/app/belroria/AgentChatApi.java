/*
 * Drives a text chat with a remote AI agent over HTTP and controls the voice-call side of it.
 * initAgentChat and agentChat both go through sendMessage. sendMessage posts a JSON body built by
 * buildRequestBody, which can include earlier question and answer pairs from buildPromptList. It
 * also hands the listener one placeholder AgentMessage that later responses fill in. A successful
 * send triggers fetchVoiceUrl, which adds the audio link to that same message. fetchToken gets
 * room credentials for the real-time call, startVoiceChat and stopVoiceChat post start and stop
 * actions for a room, and the static voiceChatActive flag is shared by all these calls.
 */
package app.belroria;

import android.text.TextUtils;

import com.velreren.video.child.agent.RtcAgentError;
import com.velreren.video.child.agent.model.AgentListener;
import com.velreren.video.child.agent.model.AgentMessage;
import com.velreren.video.child.agent.model.AgentMessageState;
import com.velreren.video.child.agent.model.ErrorStatus;
import com.velreren.video.child.agent.model.MsgType;
import com.velreren.video.child.agent.model.NullMessageState;
import com.velreren.video.child.agent.model.UserMessageState;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import app.url2.UrlParamBuilder;
import app.ads.CartoonApi;
import payparams.AppInfo;
import lanmetra.RequestParams;
import logging.Logger2;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentChatApi {
    /**
     * Action values placed in the voice_chat URL; sendVoiceChatAction compares the action against
     * stopAction to decide whether a command parameter is added.
     */
    private static String startAction = "StartVoiceChat";
    private static String stopAction = "StopVoiceChat";
    /**
     * Set true by any successful send response; while it is true, the success reply to a start
     * request is dropped. Only resetVoiceChat or setVoiceChatActive(false) clears it.
     */
    private static boolean voiceChatActive;

    static boolean isVoiceChatActive() {
        return voiceChatActive;
    }

    static void setVoiceChatActive(boolean active) {
        voiceChatActive = active;
    }

    /**
     * The send callback uses this to chain the audio request onto a successful reply.
     */
    static void requestVoiceUrl(String content, String roleId, String sessionId, String messageId, AgentMessage agentMessage, AgentListener agentListener) {
        fetchVoiceUrl(content, roleId, sessionId, messageId, agentMessage, agentListener);
    }

    /**
     * Sends a user turn with isStart false; the history list becomes prompt_list in the body.
     */
    public static void agentChat(String content, List<AgentMessage> list, String roleId, String sessionId, String messageId, AgentListener agentListener) {
        Logger2.log("OpenAPIUtils", "agentChat: roleId: " + roleId + "   timeStamp: " + System.currentTimeMillis() + " sessionId: " + sessionId);
        sendMessage(content, list, roleId, false, sessionId, messageId, agentListener);
    }

    /**
     * Builds the JSON body for the send endpoint. content, session_id and message_id are left out
     * when null or empty, and prompt_list is left out when the history is null or empty. role_id
     * and is_start are always written, so initAgentChat's call yields a body with just those two.
     */
    private static String buildRequestBody(String content, List<AgentMessage> list, String roleId, boolean isStart, String sessionId, String messageId) {
        try {
            JSONObject body = new JSONObject();
            if (!TextUtils.isEmpty(content)) {
                body.put("content", content);
            }
            body.put("role_id", roleId);
            body.put("is_start", isStart);
            if (!TextUtils.isEmpty(sessionId)) {
                body.put("session_id", sessionId);
            }
            if (!TextUtils.isEmpty(messageId)) {
                body.put("message_id", messageId);
            }
            if (list != null && !list.isEmpty()) {
                body.put("prompt_list", buildPromptList(list));
            }
            return body.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * After this, the reply to the next start request is handled again instead of being dropped.
     */
    public static void resetVoiceChat() {
        voiceChatActive = false;
    }

    // Pairs each user message with the directly following agent reply of the same state the voice url request sets.
    private static JSONArray buildPromptList(List<AgentMessage> list) throws JSONException {
        int i;
        JSONArray prompts = new JSONArray();
        int index = 0;
        // Finds the first USER entry; if there is none, scanning starts at 0 and produces no
        // pairs.
        while (true) {
            if (index >= list.size()) {
                i = 0;
                break;
            } else if (list.get(index).getMsg_type() == MsgType.USER) {
                i = index;
                break;
            } else {
                index++;
            }
        }
        // Example: [AGENT greeting, USER q1, AGENT a1 with audio, USER q2, AGENT a2 text only]
        // starts at index 1 and yields only {q1, a1}, because a2 still carries the state set
        // before its audio arrived. A USER at the end of the list, or one followed by another
        // USER, adds nothing.
        while (i < list.size()) {
            if (list.get(i).getMsg_type() == MsgType.USER) {
                int next = i + 1;
                if (next < list.size() && list.get(next).getMsg_type() == MsgType.AGENT && list.get(next).getMsg_status() == UserMessageState.INSTANCE) {
                    JSONObject pair = new JSONObject();
                    pair.put("question", list.get(i).getContent());
                    pair.put("answer", list.get(next).getContent());
                    prompts.put(pair);
                }
            }
            i++;
        }
        return prompts;
    }

    /**
     * Requests room credentials for the real-time call. A response without a data object gives
     * DATA_ERROR, unparseable JSON gives JSON_ERROR, and a transport failure gives NET_ERROR.
     */
    public static void fetchToken(final TokenCallback tokenCallback) {
        RequestParams<String> requestParams = new RequestParams<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.chatUrl() + "cartoon_chat/ai_call/get_token");
        UrlParamBuilder.appendBaseParams(buffer);
        buffer.append("&ptid=").append(AppInfo.getPtid());
        buffer.append("&agent_type=").append(AppInfo.getAgentType());
        requestParams.setUrl(buffer.toString());
        CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
            @Override // com.velreren.video.child.httpmanager.ResponseCallback
            public void onSuccess(int i, String response) {
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (data != null) {
                        // A JSONException thrown by onTokenReceived itself is caught below and
                        // reported as JSON_ERROR as well.
                        tokenCallback.onTokenReceived(data.optString("roomId"), data.optString("token"), data.optString("encodeUserId"), data.optString("appId"));
                    } else {
                        tokenCallback.onTokenError(RtcAgentError.DATA_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tokenCallback.onTokenError(RtcAgentError.JSON_ERROR);
                }
            }

            @Override // com.velreren.video.child.httpmanager.ResponseCallback
            public void onFail(int i, Object obj) {
                tokenCallback.onTokenError(RtcAgentError.NET_ERROR);
            }
        });
    }

    /**
     * Second step after a successful send: asks for the spoken version of the reply text. On code
     * A00000 it stores the link and duration on the same AgentMessage the listener already holds
     * and marks it with UserMessageState. That state is what makes buildPromptList include this
     * reply in later history. Any other code leaves the message unchanged and makes no callback.
     */
    private static void fetchVoiceUrl(String content, String roleId, String sessionId, String messageId, final AgentMessage agentMessage, final AgentListener agentListener) {
        RequestParams<String> requestParams = new RequestParams<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.chatUrl() + "cartoon_chat/ai_agent/get_voice_url");
        UrlParamBuilder.appendBaseParams(buffer);
        buffer.append("&session_id=").append(sessionId);
        buffer.append("&role_id=").append(roleId);
        buffer.append("&message_id=").append(messageId);
        requestParams.setUrl(buffer.toString());
        // The reply text travels as a text/plain body, while the ids go in the query string.
        requestParams.setTextBody(content);
        requestParams.setMethod(2);
        requestParams.setContentType("text/plain");
        // Connect, read and write are each limited to 15000 ms, the same as for the send request.
        requestParams.setConnectTimeout(15000);
        requestParams.setReadTimeout(15000);
        requestParams.setWriteTimeout(15000);
        CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
            @Override // com.velreren.video.child.httpmanager.ResponseCallback
            public void onSuccess(int i, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if ("A00000".equals(json.optString("code"))) {
                        agentMessage.setVoice_url(json.optString("voice_url"));
                        agentMessage.setDuration(json.optInt("duration"));
                        agentMessage.setMsg_status(UserMessageState.INSTANCE);
                        if (agentListener != null) {
                            agentListener.onMessageSent(agentMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(-1, "");
                }
            }

            @Override // com.velreren.video.child.httpmanager.ResponseCallback
            public void onFail(int i, Object obj) {
            }
        });
    }

    /**
     * Opens a conversation for a role: isStart is true, with no content, history, session id or
     * message id.
     */
    public static void initAgentChat(String roleId, AgentListener agentListener) {
        Logger2.log("OpenAPIUtils", "initAgentChat: roleId: " + roleId + "   timeStamp: " + System.currentTimeMillis());
        sendMessage("", null, roleId, true, "", "", agentListener);
    }

    /**
     * The listener first gets an empty placeholder through onMessageReceived, before the network
     * call. On success the same object is filled in and passed to onMessageSent, then
     * fetchVoiceUrl fills it further and passes it again, so one message can arrive up to three
     * times. Errors arrive instead as new AgentMessage objects carrying an ErrorStatus.
     */
    private static void sendMessage(String content, List<AgentMessage> list, String roleId, boolean isStart, String sessionId, String messageId, AgentListener agentListener) {
        RequestParams<String> requestParams = new RequestParams<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.chatUrl() + "cartoon_chat/ai_agent/send");
        UrlParamBuilder.appendBaseParams(buffer);
        buffer.append("&ptid=").append(AppInfo.getPtid());
        buffer.append("&agent_type=").append(AppInfo.getAgentType());
        String url = buffer.toString();
        String body = buildRequestBody(content, list, roleId, isStart, sessionId, messageId);
        requestParams.setUrl(url);
        requestParams.setBody(body);
        requestParams.setMethod(2);
        requestParams.setContentType("application/json");
        requestParams.setConnectTimeout(15000);
        requestParams.setReadTimeout(15000);
        requestParams.setWriteTimeout(15000);
        // The placeholder has NullMessageState, so the listener can show a pending reply before
        // any text exists.
        final AgentMessage agentMessage = new AgentMessage("", "", sessionId, -1, MsgType.AGENT, NullMessageState.INSTANCE);
        if (agentListener != null) {
            agentListener.onMessageReceived(agentMessage);
        }
        CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
            @Override // com.velreren.video.child.httpmanager.ResponseCallback
            public void onSuccess(int i, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("code");
                    String msg = json.optString("msg");
                    if ("A00000".equals(code)) {
                        // A start reply that arrives while a voice chat is already marked active
                        // is ignored, which leaves the placeholder empty.
                        if (isStart && AgentChatApi.isVoiceChatActive()) {
                            return;
                        }
                        // Any successful reply, whether from a start request or not, marks the
                        // voice chat active.
                        AgentChatApi.setVoiceChatActive(true);
                        String replyContent = json.optString("content");
                        agentMessage.setContent(json.optString("content"));
                        String replySessionId = json.optString("session_id");
                        String replyMessageId = json.optString("message_id");
                        agentMessage.setSession_id(replySessionId);
                        agentMessage.setMsg_type(MsgType.AGENT);
                        agentMessage.setMsg_status(AgentMessageState.INSTANCE);
                        AgentListener listener = agentListener;
                        if (listener != null) {
                            listener.onMessageSent(agentMessage);
                        }
                        // Uses the session and message ids from the server reply, not the ones
                        // that were sent.
                        AgentChatApi.requestVoiceUrl(replyContent, roleId, replySessionId, replyMessageId, agentMessage, agentListener);
                    } else if (agentListener != null) {
                        // A non-success code becomes an error message whose text is the server's
                        // msg; it keeps the request's session id.
                        agentListener.onMessageSent(new AgentMessage(msg, "", sessionId, -1, MsgType.AGENT, new ErrorStatus(code, msg)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Routes parse failures through onFail with -1, so they get their own status
                    // text.
                    onFail(-1, "");
                }
            }

            @Override // com.velreren.video.child.httpmanager.ResponseCallback
            public void onFail(int i, Object obj) {
                AgentListener listener = agentListener;
                if (listener != null) {
                    // -1 comes from the parse-failure path above; any other value is reported as
                    // the status code. Both cases show the user the same fixed fallback text.
                    if (i == -1) {
                        listener.onMessageSent(new AgentMessage("抱歉刚才开小差啦，可以再说一遍吗？", "", sessionId, -1, MsgType.AGENT, new ErrorStatus("-1", "JSON PARSE ERROR")));
                    } else {
                        listener.onMessageSent(new AgentMessage("抱歉刚才开小差啦，可以再说一遍吗？", "", sessionId, -1, MsgType.AGENT, new ErrorStatus(i + "", "net ERROR")));
                    }
                }
            }
        });
    }

    /**
     * Either branch sends the start action with an empty command and no callback.
     */
    public static void startVoiceChat(String roomId, String roleId) {
        if (Objects.equals(roleId, "kaiqi")) {
            sendVoiceChatAction(roomId, startAction, roleId, "", null);
        } else {
            sendVoiceChatAction(roomId, startAction, roleId, "", null);
        }
    }

    public static void stopVoiceChat(String roomId, String roleId, VoiceChatCallback voiceChatCallback) {
        // Sends the stop action; the request carries an empty command parameter.
        sendVoiceChatAction(roomId, stopAction, roleId, "", voiceChatCallback);
    }

    /**
     * The query begins with roomId and action. role_id is added only when it is non-empty, command
     * only for the stop action, and the base parameters come last.
     */
    private static void sendVoiceChatAction(String roomId, String action, String roleId, String command, final VoiceChatCallback voiceChatCallback) {
        RequestParams<String> requestParams = new RequestParams<>();
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.chatUrl() + "cartoon_chat/ai_call/voice_chat");
        stringBuffer.append("?roomId=").append(roomId);
        stringBuffer.append("&action=").append(action);
        if (!TextUtils.isEmpty(roleId)) {
            stringBuffer.append("&role_id=").append(roleId);
        }
        if (action.equals(stopAction)) {
            stringBuffer.append("&command=").append(command);
        }
        stringBuffer.append("&ptid=").append(AppInfo.getPtid());
        stringBuffer.append("&agent_type=").append(AppInfo.getAgentType());
        UrlParamBuilder.appendBaseParams(stringBuffer);
        requestParams.setUrl(stringBuffer.toString());
        // Both outcomes are ignored, so the caller receives no result.
        CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
            @Override // com.velreren.video.child.httpmanager.ResponseCallback
            public void onSuccess(int i, String response) {
            }

            @Override // com.velreren.video.child.httpmanager.ResponseCallback
            public void onFail(int i, Object obj) {
            }
        });
    }

    /**
     * Receives fetchToken's outcome: either the four values from the response's data object or an
     * RtcAgentError.
     */
    public interface TokenCallback {
        void onTokenError(RtcAgentError error);

        void onTokenReceived(String roomId, String token, String encodeUserId, String appId) throws JSONException;
    }

    /**
     * Declares no methods; stopVoiceChat passes it on to sendVoiceChatAction.
     */
    public interface VoiceChatCallback {
    }
}
