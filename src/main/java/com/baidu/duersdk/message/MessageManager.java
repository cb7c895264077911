/*
 * Builds chat requests, posts them over HTTP, turns the JSON replies into one DuerMessage row per
 * bubble, and keeps a per-user local message table in step with the server. A send starts with
 * createMessage. It copies SDK config, login, location and the shared deviceStatus and deviceEvent
 * objects into a JSON string stored on the message. sendMessageCore then stores the message with a
 * sort key, removes the local-only fields, posts it and clears the device state. Replies and
 * fetched history go through createBubbleMessageList, which splits result_list into rows; every
 * query is scoped to the current user id.
 */
package com.baidu.duersdk.message;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.baidu.duersdk.DuerSDKFactory;
import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.constant.QAConfig;
import com.baidu.duersdk.datas.DuerMessage;
import com.baidu.duersdk.db.ChatDbManager;
import com.baidu.duersdk.longconnect.LongConnectInterface;
import com.baidu.duersdk.sdkverify.SdkVerifyManager;
import com.baidu.duersdk.statusevent.DeviceSession;
import com.baidu.duersdk.statusevent.StatusEventLisener;
import com.baidu.duersdk.statusevent.model.event.CaptureEvent;
import com.baidu.duersdk.utils.AppLogger;
import com.baidu.duersdk.utils.BitmapUtil;
import com.baidu.duersdk.utils.FileUtil;
import com.baidu.duersdk.utils.NetWorkUtil;
import com.baidu.duersdk.utils.PreferenceUtil;
import com.baidu.duersdk.utils.Tools;
import com.baidu.robot.framework.network.http.BaseResponse;
import com.baidu.robot.framework.network.http.IResponseListener;
import com.baidu.robot.http.impl.request.ChatHistoryRequest;
import com.baidu.robot.http.impl.request.GetChatHistoryRequest;
import com.baidu.robot.http.impl.request.GetChatMsgRequest;
import com.baidu.robot.http.impl.response.ChatHistoryResponse;
import com.baidu.robot.http.impl.response.GetChatHistoryResponse;
import com.baidu.robot.http.impl.response.GetChatMsgResponse;
import com.baidu.robot.thirdparty.afinal.FinalDb;
import com.baidu.robot.thirdparty.bolts.Continuation;
import com.baidu.robot.thirdparty.bolts.Task;
import com.baidu.robot.thirdparty.bolts.TaskCompletionSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 消息管理类
 * 包括处理，格式化，发送，接收
 * 当前包括文本消息，图片消息
 */
public class MessageManager implements MessageInterface {
    private static final String TAG = "MessageManager";
    /**
     * Values written to the type field; every message built locally by createMessageWithBotInfo is
     * tagged MessageTypeUser, and reply bubbles take the type given by the server.
     */
    public static final String MessageTypeUser = "user";
    public static final String MessageTypeServer = "server";
    /**
     * Values of the msg_operation column: history reads keep only rows holding 0, and delMessage
     * writes 1 for a logged-in user instead of removing the row.
     */
    public static final int MessageOperationShow = 0;
    public static final int MessageOperationDelete = 1;

    /**
     * Suffix of the per-user preference key that holds the time of the last full clear; the user
     * id is put in front, so nothing is stored while logged out.
     */
    private static final String KEY_DEL_DATA_SERVER_TIME="del_data_server_time";

    /**
     * Default reply listener used by the sendMessage overloads that are not given one; set through
     * setReceiveMessageListener and may be null, in which case parsed replies are not delivered.
     */
    private IReceiveMessageListener mReceiveMessageListener;
    /**
     * Receives long-connection events forwarded by startSocketConnect; only event type 1 reaches
     * it.
     */
    private IMessageEventListener messageEventListener;
    private boolean isDebug;
    private HashMap<String, Object> extrasMessageElems;
    private Context mContext;
    /**
     * Pending device status for the next request, keyed by section name; when it has any key it is
     * sent instead of the DeviceSession status, and it is emptied after each send.
     */
    private JSONObject deviceStatus;//UiControl,Speaker,SpeechSynthesizer,AudioPlayer,SmartHomeControl
    /**
     * Pending device event (header and payload) copied into the next request and emptied after
     * each send; a bot switch in createMessageWithBotInfo replaces it for that one request.
     */
    private JSONObject deviceEvent;//header,payload
    /**
     * Built on the first startSocketConnect call and reused by later calls.
     */
    private LongConnectInterface.LonconnectLisener lonconnectLisener;
    /**
     * Non-null only while a getHistory request is in flight; it is the guard that drops
     * overlapping history calls.
     */
    private ChatHistoryRequest chatHistoryRequest;
    /**
     * Action of the broadcast sent by delAllMessage once the local rows are removed.
     */
    protected static final String ACTION_CLEAR_CHART_DATE = "com.baidu.robot.send.clearChartData";

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }
    public JSONObject getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(JSONObject deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public JSONObject getDeviceEvent() {
        return deviceEvent;
    }

    public void setDeviceEvent(JSONObject deviceEvent) {
        this.deviceEvent = deviceEvent;
    }

    /**
     * After this mContext is null, so later calls that hand it to the database, preferences or a
     * broadcast pass null.
     */
    public void destory() {
        mContext=null;
        if (DuerSDKImpl.getSdkConfig().isNeedDataBase()) {
            ChatDbManager.getInstance().destory();
        }
    }

    /**
     * Starts with empty status and event objects so the deprecated setters and clearDeviceInfo,
     * which skip their work on null, always have an object to write to.
     */
    public MessageManager(Context mContext) {
        this.mContext = mContext;
        extrasMessageElems=new HashMap<String, Object>();
        deviceStatus=new JSONObject();
        deviceEvent=new JSONObject();
    }
    /**
     * Sets or clears the pending event: a null header or payload removes that key, so passing two
     * nulls empties the event.
     */
    @Deprecated
    public void addMessageDeviceEvent(Object header,Object payload) {
        try {
            if(deviceEvent!=null)
            {
                if(header!=null)
                {
                    deviceEvent.put("header",header);
                }else {
                    deviceEvent.remove("header");
                }
                if(payload!=null)
                {
                    deviceEvent.put("payload",payload);
                }else {
                    deviceEvent.remove("payload");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only adds: a null argument leaves any earlier UiControl value in place. The other
     * single-section setters that follow behave the same way for their own key.
     */
    @Deprecated
    public void addMessageUiContorl(Object uiControl) {
        if(uiControl!=null&&deviceStatus!=null)
        {
            try {
                deviceStatus.put("UiControl",uiControl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Deprecated
    public void addMessageSmartHomeControl(Object smartHomeControl) {
        if(smartHomeControl!=null&&deviceStatus!=null)
        {
            try {
                deviceStatus.put("SmartHomeControl",smartHomeControl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Deprecated
    public void addMessageAudioPlayer(Object audioPlayer) {
        if(audioPlayer!=null&&deviceStatus!=null)
        {
            try {
                deviceStatus.put("AudioPlayer",audioPlayer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Deprecated
    public void addMessageSpeaker(Object speaker) {
        if(speaker!=null&&deviceStatus!=null)
        {
            try {
                deviceStatus.put("Speaker",speaker);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Deprecated
    public void addMessageSpeechSynthesizer(Object speechSynthesizer) {
        if(speechSynthesizer!=null&&deviceStatus!=null)
        {
            try {
                deviceStatus.put("SpeechSynthesizer",speechSynthesizer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Replaces all five sections at once; unlike the single setters, a null argument removes that
     * section, so afterwards the status holds exactly the non-null arguments.
     */
    @Deprecated
    public void addMessageDeviceStatus(Object uiControl, Object speaker, Object speechSynthesizer, Object audioPlayer,Object smartHomeControl) {
        try {
            if(deviceStatus!=null)
            {
                if(uiControl!=null)
                {
                    deviceStatus.put("UiControl",uiControl);
                }else {
                    deviceStatus.remove("UiControl");
                }
                if(speaker!=null)
                {
                    deviceStatus.put("Speaker",speaker);
                }else {
                    deviceStatus.remove("Speaker");
                }
                if(speechSynthesizer!=null)
                {
                    deviceStatus.put("SpeechSynthesizer",speechSynthesizer);
                }else {
                    deviceStatus.remove("SpeechSynthesizer");
                }
                if(audioPlayer!=null)
                {
                    deviceStatus.put("AudioPlayer",audioPlayer);
                }else {
                    deviceStatus.remove("AudioPlayer");
                }
                if(smartHomeControl!=null)
                {
                    deviceStatus.put("SmartHomeControl",smartHomeControl);
                }else {
                    deviceStatus.remove("SmartHomeControl");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Empties the pending event and status in place rather than replacing the objects, so any
     * holder of a reference to them sees the cleared state.
     */
    @Deprecated
    public void clearDeviceInfo()
    {
        if(deviceEvent!=null)
        {
            deviceEvent.remove("header");
            deviceEvent.remove("payload");
        }
        if(deviceStatus!=null)
        {
            deviceStatus.remove("UiControl");
            deviceStatus.remove("Speaker");
            deviceStatus.remove("SpeechSynthesizer");
            deviceStatus.remove("AudioPlayer");
            deviceStatus.remove("SmartHomeControl");
        }

    }

    /**
     * Plain build with no bot switch; the empty bot id is never read because HandleBotType.NONE
     * matches neither bot branch.
     */
    public DuerMessage createMessage(SendMessageData sendMessageData) {

       return createMessageWithBotInfo(sendMessageData,"", HandleBotType.NONE);
    }
    /**
     * Builds the request JSON and a DuerMessage that carries it as bubble_raw_data. The JSON mixes
     * fields for the server with local-only fields (_idx, _status, type, ctime, _ori_image,
     * result_list, sort_key) that let the message be shown as a bubble before any reply;
     * sendMessageCore strips the local ones before posting. Any exception ends the build and the
     * partly filled message is still returned, missing every field set after the failing step.
     */
    public DuerMessage createMessageWithBotInfo(SendMessageData sendMessageData,String botId,HandleBotType handleBotType) {
        DuerMessage duerMessage = new DuerMessage();
        try {
            // The random client id links the request, the stored row and the server reply, and is
            // reused as message_id in any bot-switch event built below.
            String client_msg_id = UUID.randomUUID().toString();
            // ctime is in seconds, while sort_key set near the end is in milliseconds.
            long ctime = System.currentTimeMillis() / 1000;
            JSONObject joReq = new JSONObject();

            String request_query = sendMessageData.getQuery();
            String request_type = sendMessageData.getQueryType();
            String hint_id = sendMessageData.getHintId();
            String speech_id = sendMessageData.getSpeechId();
            String remoteImgUrl = sendMessageData.getRemoteImgUrl();
            String oriImageUrl = sendMessageData.getOriImageUrl();
            String thumbnailImgUrl = sendMessageData.getThumbnailImgUrl();
            String content_type = sendMessageData.getContentType();
            String im_message_type = sendMessageData.getImMessageType();
            boolean isWisecall = sendMessageData.iswisecall();

            // Identity and client fields sent with every request; the CUID value goes out twice,
            // under CUID and request_uid.
            joReq.put("appid", SdkVerifyManager.getInstance().getAppId());
            joReq.put("appkey", SdkVerifyManager.getInstance().getAppKey());
            joReq.put("sdk_ui", DuerSDKImpl.getSdkConfig().getSdkWithUi());
            joReq.put("sdk_init", "no");
            joReq.put("appname", DuerSDKImpl.getInstance().getmContext().getPackageName());
            joReq.put("channel_from", DuerSDKImpl.getSdkConfig().getChannelFrom());
            joReq.put("channel_ctag",  DuerSDKImpl.getSdkConfig().getChannelCtag());
            joReq.put("from_client", DuerSDKImpl.getSdkConfig().getFromClient());
            joReq.put("hint_id", hint_id);
            joReq.put("client_msg_id", client_msg_id);
            joReq.put("CUID", DuerSDKImpl.getSdkConfig().getCUID());
            joReq.put("operation_system", DuerSDKImpl.getSdkConfig().getOperationSystem());
            joReq.put("sample_name", "bear_brain_wireless");

            joReq.put("request_uid", DuerSDKImpl.getSdkConfig().getCUID());
            joReq.put("app_ver", DuerSDKImpl.getSdkConfig().getAppVersion());
            joReq.put("device_brand", Build.BRAND);
            joReq.put("device_model", Build.MODEL);
            // The shared deviceEvent is embedded as an object, but toString at the end serializes
            // it, so clearing it after the send does not change the stored request.
            if(deviceEvent!=null)
            {
                joReq.put("device_event",deviceEvent);
            }

            // Chooses between the pending local status and the DeviceSession status.
            addDeviceStatus(joReq);
            // device_interface is always sent, whatever DeviceSession returns for it.
            joReq.put("device_interface", DeviceSession.getInstance().getDeviceInterfaceJson());

            if(DuerSDKImpl.getSdkConfig().getIsOffline()){
                joReq.put("request_mode","offline");
                joReq.put("debug",1);
            }
            if(isDebug){
                Log.i("MYLOG","配置线下url");
                joReq.put("debug",1);
                joReq.put("debug_token","<debug_token>");
                joReq.put("debug_ws_url","http://10.48.38.15:8082/saiya/ws");
            }

            // Optional fields below are added only when set, so an unset value leaves the key out
            // instead of sending an empty one.
            JSONArray supportedContentType = sendMessageData.getSupportedContentType();
            if (supportedContentType != null) {
                joReq.put("supported_content_type", supportedContentType);
            }

            String imgSearchResult = sendMessageData.getImgsearch_result();
            if (!TextUtils.isEmpty(imgSearchResult)) {
                joReq.put("imgsearch_result", imgSearchResult);
            }
            String serviceName=sendMessageData.getServiceName();
            if(!TextUtils.isEmpty(serviceName))
            {
                joReq.put("service_name",serviceName);
            }

            // Both fields must be present; the intent string is parsed as JSON, and if parsing
            // throws neither key is added while the rest of the request is still built.
            if (!TextUtils.isEmpty(sendMessageData.getRequest_from()) &&
                    !TextUtils.isEmpty(sendMessageData.getClient_query_intent())) {
                try {
                    joReq.put("client_query_intent", new JSONObject(sendMessageData.getClient_query_intent()));
                    joReq.put("request_from", sendMessageData.getRequest_from());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // For an image message the query text is ignored: request_query becomes the remote
            // URL, or the thumbnail when no remote URL is set yet; sendImgMsg later swaps in the
            // uploaded URL.
            if (!TextUtils.isEmpty(content_type)) {
                if (!TextUtils.isEmpty(remoteImgUrl)) {
                    joReq.put("request_query", remoteImgUrl);
                } else {
                    joReq.put("request_query", thumbnailImgUrl);
                }
                joReq.put("content_type", content_type);
            } else {
                joReq.put("request_query", request_query);
            }

            // speech_id is sent only together with query type "0".
            if ("0".equals(request_type) && !TextUtils.isEmpty(speech_id)) {
                joReq.put("speech_id", speech_id);
            }

            // query_type and ais_switch are always sent, even when their values are null or empty.
            joReq.put("query_type", request_type);
            joReq.put("ais_switch", sendMessageData.getAisSwitch());
            try {
                // If reading the network state throws, only that key is left out and the build
                // goes on.
                joReq.put("network_status", NetWorkUtil.netState(DuerSDKImpl.getInstance().getmContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This put replaces any debug value set in the offline or isDebug branches above,
            // since a JSONObject key holds a single value.
            joReq.put("debug", QAConfig.getIsImdebug(mContext));
            // A missing login token is sent as an empty string, so the BDUSS key is always
            // present.
            String bdUss = DuerSDKImpl.getLogin().getBduss();
            if (!TextUtils.isEmpty(bdUss)) {
                joReq.put("BDUSS", bdUss);
            } else {
                joReq.put("BDUSS", "");
            }

            // A caller-supplied location wins and is also saved to preferences under the
            // NullLocationImpl keys; otherwise the SDK location provider fills all three fields.
            if (!TextUtils.isEmpty(sendMessageData.getLocalSystemName())) {
                joReq.put("location_system", sendMessageData.getLocalSystemName());
                joReq.put("longitude", sendMessageData.getLocalLongitude());
                joReq.put("latitude", sendMessageData.getLocalLatitude());
                PreferenceUtil.saveString(mContext, "com.baidu.duersdk.location.NullLocationImpl.systemtype", sendMessageData.getLocalSystemName());
                PreferenceUtil.saveFloat(mContext, "com.baidu.duersdk.location.NullLocationImpl.longitude", sendMessageData.getLocalLongitude());
                PreferenceUtil.saveFloat(mContext, "com.baidu.duersdk.location.NullLocationImpl.latitude", sendMessageData.getLocalLatitude());

            } else {
                joReq.put("location_system", DuerSDKImpl.getLocation().getLocationInfo().coorType);
                joReq.put("longitude", DuerSDKImpl.getLocation().getLocationInfo().longitude);
                joReq.put("latitude", DuerSDKImpl.getLocation().getLocationInfo().latitude);
            }

            String box_version = DuerSDKImpl.getSdkConfig().getBoxVersion();
            if (!TextUtils.isEmpty(box_version)) {
                joReq.put("searchbox_ver", box_version);
            }

            if (!TextUtils.isEmpty(im_message_type)) {
                joReq.put("im_type", im_message_type);
            }

            if (isWisecall) {
                joReq.put("opentype", "");
            }

            // Local bubble state: _status starts as sending and is later removed on success or set
            // to send_fail on failure.
            joReq.put("_idx", 0);
            joReq.put("_status", "sending");
            joReq.put("type", MessageTypeUser);
            joReq.put("ctime", ctime);

            String result_type;
            // Builds a one-item result_list so the outgoing message renders like a reply: an image
            // message shows its thumbnail under result_type img_comm, and a text message echoes
            // request_query as its answer.
            if (!TextUtils.isEmpty(content_type)) {
                result_type = "img_comm";
                joReq.put("_ori_image", oriImageUrl);

                JSONObject jo1 = new JSONObject();
                JSONObject jo2 = new JSONObject();
                jo1.put("result_type", result_type);
                JSONArray ja = new JSONArray();
                ja.put(thumbnailImgUrl);
                jo2.put("imgs", ja);
                jo1.put("result_content", jo2);
                JSONArray result_list = new JSONArray();

                result_list.put(jo1);
                joReq.put("result_list", result_list);
            } else {
                result_type = "txt";

                JSONObject jo1 = new JSONObject();
                JSONObject jo2 = new JSONObject();
                jo1.put("result_type", "txt");
                jo2.put("answer", joReq.opt("request_query"));
                jo1.put("result_content", jo2);
                JSONArray result_list = new JSONArray();

                result_list.put(jo1);
                joReq.put("result_list", result_list);
            }
            // Extra parameters are written after the standard fields and so override any of them
            // with the same key, except device_event for bot switches and sort_key, which are
            // written later. Only String, Integer, Float, JSONObject and JSONArray values are
            // copied; other types such as Long or Boolean are skipped, and a Float is widened to
            // double.
            if (sendMessageData.getExtraParamMap() != null && sendMessageData.getExtraParamMap().size() > 0) {
                Set<Map.Entry<String, Object>> extraSet = sendMessageData.getExtraParamMap().entrySet();
                for (Map.Entry<String, Object> value : extraSet) {
                    String keyStr = value.getKey();
                    Object valueStr = value.getValue();
                    if (!TextUtils.isEmpty(keyStr) && valueStr != null) {
                        Log.i("MYLOG", "extras msg: key:" + keyStr + "  value:" + valueStr);
                        if (valueStr instanceof String) {
                            joReq.put(keyStr, (String) valueStr);
                        } else if (valueStr instanceof Integer) {
                            joReq.put(keyStr, ((Integer) valueStr).intValue());
                        } else if (valueStr instanceof Float) {
                            joReq.put(keyStr, ((Float) valueStr).doubleValue());
                        } else if (valueStr instanceof JSONObject) {
                            joReq.put(keyStr, (JSONObject) valueStr);
                        } else if (valueStr instanceof JSONArray) {
                            joReq.put(keyStr, (JSONArray) valueStr);
                        }

                    }
                }
            }
            // A bot switch replaces whatever device_event was set above for this request;
            // ACTIVE_BOT needs a non-empty bot id, and without one no switch event is added.
            if(handleBotType==HandleBotType.ACTIVE_BOT&&!TextUtils.isEmpty(botId))
            {
                JSONObject deviceEvent=new JSONObject();
                JSONObject header=new JSONObject();
                header.put("namespace","System");
                header.put("name","SwitchActBot");
                header.put("message_id",client_msg_id);

                JSONObject payload=new JSONObject();
                payload.put("id",botId);
                payload.put("action","");

                deviceEvent.put("header",header);
                deviceEvent.put("payload",payload);


                joReq.put("device_event",deviceEvent);

            }else if(handleBotType==HandleBotType.CLOSE_ALL_ACTIVE_BOT){

                JSONObject deviceEvent=new JSONObject();
                JSONObject header=new JSONObject();
                header.put("namespace","System");
                header.put("name","CloseAllActBot");
                header.put("message_id",client_msg_id);

                JSONObject payload=new JSONObject();

                deviceEvent.put("header",header);
                deviceEvent.put("payload",payload);

                joReq.put("device_event",deviceEvent);
            }

            // Provisional order key in milliseconds; sendMessageCore replaces it when the message
            // is stored, and a successful reply replaces it again with a key built from the server
            // id.
            long sort_key = System.currentTimeMillis();
            joReq.put("sort_key", sort_key);
            duerMessage.setSort_key(sort_key);
            duerMessage.setClient_msg_id(client_msg_id);
            // A sent message is a single bubble, so its sub id is always 0.
            duerMessage.setSub_msg_id(String.valueOf(0));
            duerMessage.setType(MessageTypeUser);
            duerMessage.setResult_type(result_type);
            duerMessage.setCtime(ctime);
            duerMessage.setQuery_type(request_type);
            duerMessage.setUserid(getUserId());
            duerMessage.setBubble_raw_data(joReq.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duerMessage;
    }


    /*
     * 发送消息封装
     * SendMessageData 被封装的初始消息
     * ISendMessageFinishListener 发送后监听
     * return 气泡消息
     */
    @Override
    public DuerMessage sendMessage(SendMessageData sendMessageData,
            final ISendMessageFinishListener iSendMessageFinishListener) {
        // Goes through the DuerMessage overload, so parsed replies reach the instance-wide reply
        // listener.
        DuerMessage duerMessage = createMessage(sendMessageData);
        return sendMessage(duerMessage, iSendMessageFinishListener);
    }

    /*
         * 发送消息封装
         * SendMessageData 被封装的初始消息
         * ISendMessageFinishListener 发送后监听
         * IReceiveMessageContentListener 消息内容监听
         * return 气泡消息
         */
    @Override
    public DuerMessage sendMessage(SendMessageData sendMessageData,
            ISendMessageFinishListener iSendMessageFinishListener,
            IReceiveMessageContentListener iReceiveMessageContentListener) {
        DuerMessage duerMessage = createMessage(sendMessageData);
        return sendMessage(duerMessage, iSendMessageFinishListener, iReceiveMessageContentListener);
    }

    /*
     * 发送消息封装
     * DuerMessage 发送的消息体
     * ISendMessageFinishListener 发送后监听
     * return 气泡消息
     */
    @Override
    public DuerMessage sendMessage(DuerMessage duerMessage,
            ISendMessageFinishListener iSendMessageFinishListener) {
        // Falls back to the listener set by setReceiveMessageListener, which may be null.
        return sendMessage(duerMessage, iSendMessageFinishListener,
                mReceiveMessageListener);
    }

    /*
     * 发送消息封装
     * DuerMessage 发送的消息体
     * ISendMessageFinishListener 发送后监听
     * IReceiveMessageListener 消息监听
     * return 气泡消息
     */
    public DuerMessage sendMessage(DuerMessage duerMessage,
            ISendMessageFinishListener iSendMessageFinishListener,
            IReceiveMessageListener iReceiveMessageListener) {
        return sendMessageCore(duerMessage, iSendMessageFinishListener, iReceiveMessageListener,
                null);
    }

    /*
     * 发送消息封装
     * DuerMessage 发送的消息体
     * ISendMessageFinishListener 发送后监听
     * IReceiveMessageContentListener 消息内容监听
     * return 气泡消息
     */
    public DuerMessage sendMessage(DuerMessage duerMessage,
                                   ISendMessageFinishListener iSendMessageFinishListener,
                                   IReceiveMessageContentListener iReceiveMessageContentListener) {
        return sendMessageCore(duerMessage, iSendMessageFinishListener, null,
                iReceiveMessageContentListener);
    }

    /*
     	 * 发送消息封装
	     * SendMessageData 被封装的初始消息
	     * ISendMessageFinishListener 发送后监听
	     * IReceiveMessageListener 消息监听
         * IReceiveMessageContentListener 消息内容监听
	     * return 气泡消息
	     */
    public DuerMessage sendMessage(SendMessageData sendMessageData,
            ISendMessageFinishListener iSendMessageFinishListener,
            IReceiveMessageListener iReceiveMessageListener,
            IReceiveMessageContentListener iReceiveMessageContentListener) {
        // The only overload that passes both a parsed-list listener and a raw-content listener.
        DuerMessage duerMessage = createMessage(sendMessageData);
        return sendMessageCore(duerMessage, iSendMessageFinishListener, iReceiveMessageListener,
                iReceiveMessageContentListener);
    }

    /*
     * 发送消息内核
     * duerMessage 发送的消息体
     * finishListener 发送后监听
     * return 发送后的消息
     */
    public DuerMessage sendMessageCore(final DuerMessage duerMessage,
                                       final ISendMessageFinishListener finishListener,
                                       final IReceiveMessageListener mReceiveMessageListener,
                                       final IReceiveMessageContentListener mReceiveMessageContentListener) {
        // Stores the message first, unless the database is off or the query type is "-1" or "6",
        // then posts it. On status 0 or 5 the message is marked sent, the raw reply goes to the
        // content listener and the parsed bubbles to the reply listener; any other status, a
        // missing body or a failed response reports failure. The call returns at once with the
        // message, and the listeners fire later from the request callback.
        try {
            if (DuerSDKImpl.getSdkConfig().isNeedDataBase() && duerMessage != null
                    && !"-1".equals(duerMessage.getQuery_type()) &&
                    !"6".equals(duerMessage.getQuery_type())) {

                //！！！ 确保顺序
                long sort_key = getSendingMessageSortKey();

                // The stored sort key is one above every row already saved for this user, so the
                // sent bubble lands last in local history even if the clock has gone back; the
                // request JSON and the field are kept equal.
                JSONObject joReq = new JSONObject(duerMessage.getBubble_raw_data());
                joReq.put("sort_key", sort_key);
                duerMessage.setSort_key(sort_key);
                duerMessage.setBubble_raw_data(joReq.toString());

                // A stored row with the same client id means the message is being sent again, so
                // it is updated in place instead of being saved a second time.
                if (getDuerMessageWithClientMsgId(duerMessage.getClient_msg_id()) != null) {
                    updateMessageToDBWithClientMsgId(duerMessage);
                } else {
                    ChatDbManager.getFinalDb(mContext).save(duerMessage);
                }
            }
            // Removes the local-only bubble fields so only request fields reach the server; the
            // stored copy keeps them.
            if (duerMessage != null) {
                String bubble_raw_data = duerMessage.getBubble_raw_data();
                JSONObject joReq = new JSONObject(bubble_raw_data);
                joReq.remove("sort_key");
                joReq.remove("_idx");
                joReq.remove("_status");
                joReq.remove("type");
                joReq.remove("ctime");
                joReq.remove("_ori_image");
                joReq.remove("result_list");

                String server_url = DuerSDKImpl.getSdkConfig().getSendMessageUrl();
                // A debug host saved in preferences replaces the configured send URL; if the flag
                // is on but no host is stored, the URL becomes an empty string.
                if (PreferenceUtil.getBoolean(mContext, "PreferencesKeys_isdebughost",
                        false)) {
                    server_url = PreferenceUtil.getString(mContext, "PreferencesKeys_debughost", "");
                }
                GetChatMsgRequest getChatMsgRequest = new GetChatMsgRequest(
                        server_url,
                        joReq);
                AppLogger.w("AsrTime", "send duer message:" + System.currentTimeMillis());
                getChatMsgRequest.StartRequest(new IResponseListener() {
                    @Override
                    public void onRequestComplete(BaseResponse response) {
                        try {
                            if (response != null && response.isSuccess() &&
                                    response.getData() instanceof GetChatMsgResponse) {
                                GetChatMsgResponse getChatMsgResponse =
                                        (GetChatMsgResponse) response.getData();

                                JSONObject joResp = getChatMsgResponse.getMsgJsonObj();

                                AppLogger.w("AsrTime", "asr_duer_result:" + System.currentTimeMillis());
                                AppLogger.w("AsrTime", "asr_duer_result_content:" + joResp);
                                if (joResp != null) {
                                    int mStatus = joResp.getInt("status");
                                    // Status 0 and 5 both count as success; sendHttpMessageSuccess
                                    // runs first, so the stored row is already updated when the
                                    // listeners see the reply.
                                    if (mStatus == 0 || 5 == mStatus) {
                                        sendHttpMessageSuccess(duerMessage, joResp, finishListener);
                                        if (mReceiveMessageContentListener != null) {
                                            mReceiveMessageContentListener.messageContentReceive(joResp.toString());
                                        }
                                        if (mReceiveMessageListener != null) {
                                            // receiveMessage parses with update off, so bubbles
                                            // already stored for this reply are not overwritten.
                                            List<DuerMessage> listMessages = receiveMessage(joResp);
                                            mReceiveMessageListener.messageReceive(listMessages);
                                        }
                                    } else {
                                        sendMessageFailure(duerMessage, joResp, finishListener);
                                    }
                                } else {
                                    // A reply with no message object is reported with the same
                                    // synthetic status 1350 as a failed request.
                                    JSONObject joError = new JSONObject();
                                    joError.put("status", 1350);
                                    joError.put("msg", "network error");
                                    sendMessageFailure(duerMessage, joError, finishListener);
                                }
                            } else {
                                JSONObject joError = new JSONObject();
                                joError.put("status", 1350);
                                joError.put("msg", "network error");
                                sendMessageFailure(duerMessage, joError, finishListener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Device status and event are one-shot: they are cleared as soon as the request is
            // dispatched, and also when building it threw, so they never carry over to the next
            // message.
            clearDeviceStatus();
        } catch (Exception e) {
            e.printStackTrace();
            clearDeviceStatus();
        }
        return duerMessage;
    }

    /**
     * The local status wins only when it has at least one key; an empty object falls back to
     * DeviceSession, and when that is null as well no device_status is sent.
     */
    private void addDeviceStatus(JSONObject joReq) {
        try {
            if(deviceStatus!=null&&deviceStatus.keys().hasNext())
            {
                joReq.put("device_status",deviceStatus);
                AppLogger.i("MYLOG"," device_status: "+deviceStatus);
            }else if(DeviceSession.getInstance().getDeviceStatus()!=null)
            {
                joReq.put("device_status",DeviceSession.getInstance().getDeviceStatus());
                AppLogger.i("MYLOG","SET DeviceSession device_status: "+DeviceSession.getInstance().getDeviceStatus());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears both the local pending state and the DeviceSession map.
     */
    public void clearDeviceStatus(){
        clearDeviceInfo();
        DeviceSession.getInstance().clearMap();
    }

    @Override
    public boolean isSocketMsgAvailable() {
        return DuerSDKImpl.getLongConnect().isAvailable();
    }

    @Override
    public void setReceiveMessageListener(IReceiveMessageListener iReceiveMessageListener) {
        this.mReceiveMessageListener = iReceiveMessageListener;
    }

    @Override
    public void setEventListener(IMessageEventListener iMessageEventListener) {
        this.messageEventListener=iMessageEventListener;
    }
    /**
     * The listener is built once and registered again on every call, so each call starts the
     * connection with the same listener. Incoming socket messages are only logged here.
     */
    @Override
    public void startSocketConnect() {
        if(lonconnectLisener==null)
        {
            lonconnectLisener= new LongConnectInterface.LonconnectLisener() {
                @Override
                public void onReceiveMessage(String message) {
                    AppLogger.w("MessageManager","socketConnect-onReceiveMessage:"+message);
                }

                @Override
                public void onEvent(int type, String message) {
                    AppLogger.w("MessageManager","startSocketConnect-onEvent:"+type);
                    // Only event type 1 reaches messageEventListener, always passed on as
                    // onEvent(1).
                    if(messageEventListener!=null&&type==1) {
                        messageEventListener.onEvent(1);
                    }
                }
            };
        }
        DuerSDKImpl.getLongConnect().setReceiveLisener(lonconnectLisener);
        DuerSDKImpl.getLongConnect().startConnect();
    }

    /**
     * Matches on client id and current user, so rows with that client id under another user id are
     * not touched.
     */
    private void updateMessageToDBWithClientMsgId(DuerMessage duerMessage) {
        try {
            if (duerMessage != null) {
                FinalDb db = ChatDbManager.getFinalDb(mContext);
                String user_id = getUserId();
                db.update(duerMessage,
                        "client_msg_id='" + escapeSql(duerMessage.getClient_msg_id()) + "' AND userid='" +
                                escapeSql(user_id) + "'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one more than the largest stored sort key for the user, for example 501 when the
     * highest key is 500. With no rows, a top key of 0 or less, or a query error it returns the
     * current time in milliseconds.
     */
    private long getSendingMessageSortKey() {
        long send_message_sort_key = System.currentTimeMillis();

        try {
            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id=getUserId();
            List<DuerMessage> listDuerMessage = db.findAllByWhere(DuerMessage.class,
                    "userid='" + escapeSql(user_id) + "'", "sort_key desc");
            if (listDuerMessage != null && listDuerMessage.size() > 0) {
                DuerMessage duerMessage = listDuerMessage.get(0);
                if (duerMessage.getSort_key() > 0) {
                    send_message_sort_key = duerMessage.getSort_key() + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return send_message_sort_key;
    }

    /**
     * Builds a sort key from a server id of the form front_after by joining front with the first
     * three characters of after: "12345_6789" gives 12345678. Ids without exactly two parts after
     * splitting keep the current time; a second part shorter than three characters or a
     * non-numeric result throws inside the try and also leaves the current time.
     */
    private long getSortKeyWithServerId(String serverid) {
        long sort_key = System.currentTimeMillis();
        try {
            if (!TextUtils.isEmpty(serverid) && serverid.indexOf("_") != -1) {
                String[] message_number = serverid.split("_");
                if (message_number.length == 2) {
                    String front = message_number[0];
                    String after = message_number[1];
                    StringBuilder sb = new StringBuilder(front);
                    String after_part = after.substring(0, 3);
                    sb.append(after_part);
                    sort_key = Long.parseLong(sb.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sort_key;
    }

    /**
     * Every query is scoped by this value; when not logged in it is the empty string, so all
     * logged-out data shares userid ''.
     */
    private String getUserId() {
        String user_id = DuerSDKImpl.getLogin().getBaiduUid();
        if (!DuerSDKImpl.getLogin().isLogin()) {
            user_id = "";
        }
        return user_id;
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal, so a'b becomes a''b; a null value
     * becomes the text null through String.valueOf.
     */
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * First row with this server id for the current user, or null when none matches or the query
     * throws.
     */
    private DuerMessage getDuerMessageWithServerId(String serverid) {
        DuerMessage duerMessage = null;
        try {
            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id=getUserId();

            List<DuerMessage>
                    listDuerMessage =db.findAllByWhere(DuerMessage.class,"server_id='" + escapeSql(serverid) + "' AND userid='" + escapeSql(user_id) + "'");
            if (listDuerMessage != null && listDuerMessage.size() > 0) {
                duerMessage = listDuerMessage.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duerMessage;
    }

    /**
     * First row with this client id for the current user, or null; sendMessageCore uses it to tell
     * a resend from a first send.
     */
    private DuerMessage getDuerMessageWithClientMsgId(String client_msg_id) {
        DuerMessage duerMessage = null;
        try {
            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id = getUserId();

            List<DuerMessage>
                    listDuerMessage =
                    db.findAllByWhere(DuerMessage.class,
                            "client_msg_id='" + escapeSql(client_msg_id) + "' AND userid='" + escapeSql(user_id) + "'");
            if (listDuerMessage != null && listDuerMessage.size() > 0) {
                duerMessage = listDuerMessage.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duerMessage;
    }

    /**
     * Stores a message with a fresh sort key without sending it, under the same database and
     * query-type filters as sendMessageCore; unlike that method it always calls save and does not
     * look for an existing row with the same client id.
     */
    public void saveSendMessage(final DuerMessage duerMessage) {
        try {
            if (DuerSDKImpl.getSdkConfig().isNeedDataBase() && duerMessage != null
                    && !"-1".equals(duerMessage.getQuery_type()) &&
                    !"6".equals(duerMessage.getQuery_type())) {
                long sort_key = getSendingMessageSortKey();

                JSONObject joReq = new JSONObject(duerMessage.getBubble_raw_data());
                joReq.put("sort_key", sort_key);
                duerMessage.setSort_key(sort_key);
                duerMessage.setBubble_raw_data(joReq.toString());
                ChatDbManager.getFinalDb(mContext).save(duerMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the server's view of a sent message: the sort key comes from the reply id, ctime
     * from the reply (0 if absent) and _status is removed, since org.json drops a key put with
     * null. The row is found again by client id, so the new sort key is written over the stored
     * one.
     */
    public void sendHttpMessageSuccess(DuerMessage duerMessage, JSONObject joResp,
            ISendMessageFinishListener finishListener) {
        if (duerMessage != null && joResp != null) {
            try {
                duerMessage.setSort_key(getSortKeyWithServerId(joResp.optString("id")));

                long send_message_ctime = joResp.optLong("ctime");
                duerMessage.setCtime(send_message_ctime);

                String bubble_raw_data = duerMessage.getBubble_raw_data();
                if (!TextUtils.isEmpty(bubble_raw_data)) {
                    JSONObject jsonObject = new JSONObject(bubble_raw_data);
                    jsonObject.put("_status", null);
                    jsonObject.put("ctime", send_message_ctime);
                    duerMessage.setBubble_raw_data(jsonObject.toString());
                }
                if (DuerSDKImpl.getSdkConfig().isNeedDataBase()) {
                    updateMessageToDBWithClientMsgId(duerMessage);
                }
                if (finishListener != null) {
                    finishListener.messageSendStatus(
                            ISendMessageFinishListener.MSG_SENDSTATUS.MSG_SENDSUCESS, duerMessage,
                            null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the stored copy send_fail and passes the server or synthetic error object to the
     * listener; a null message is ignored without any callback.
     */
    public void sendMessageFailure(DuerMessage duerMessage, JSONObject joError,
            ISendMessageFinishListener finishListener) {
        if (duerMessage != null) {
            try {
                String bubble_raw_data = duerMessage.getBubble_raw_data();
                if (!TextUtils.isEmpty(bubble_raw_data)) {
                    JSONObject jsonObject = new JSONObject(bubble_raw_data);
                    jsonObject.put("_status", "send_fail");
                    duerMessage.setBubble_raw_data(jsonObject.toString());
                }
                if (DuerSDKImpl.getSdkConfig().isNeedDataBase()) {
                    updateMessageToDBWithClientMsgId(duerMessage);
                }
                if (finishListener != null) {
                    finishListener.messageSendStatus(
                            ISendMessageFinishListener.MSG_SENDSTATUS.MSG_SENDFAILURE, duerMessage,
                            joError);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the columns shared by every bubble of one reply; sub_msg_id is the bubble's index in
     * result_list. Missing fields become empty strings or 0 through the opt getters.
     */
    private DuerMessage createSingleBubbleMessage(JSONObject joResp, int sub_msg_id) {
        DuerMessage bubbleMessage = new DuerMessage();
        try {
            bubbleMessage.setSort_key(getSortKeyWithServerId(joResp.optString("id")));
            bubbleMessage.setServer_id(joResp.optString("id"));
            bubbleMessage.setClient_msg_id(joResp.optString("client_msg_id"));
            bubbleMessage.setSub_msg_id(String.valueOf(sub_msg_id));
            bubbleMessage.setKuangim_msgid(joResp.optString("kuangim_msgid"));
            AppLogger.i("AsrTime", "timeuse :" + joResp.optString("timeuse"));

            bubbleMessage.setType(joResp.optString("type"));
            bubbleMessage.setCtime(joResp.optLong("ctime"));
            bubbleMessage.setQuery_type(joResp.optString("query_type"));
            bubbleMessage.setLogid(joResp.optString("logid"));
            bubbleMessage.setUserid(getUserId());
            bubbleMessage.setInstant(joResp.optString("instant"));
            bubbleMessage.setInstant_url(joResp.optString("instant_url"));
            bubbleMessage.setInstant_type(joResp.optString("instant_type"));
            bubbleMessage.setResult_type(getResultType(joResp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bubbleMessage;
    }

    /**
     * The result type is the type of the first entry of result.views, or empty when any level is
     * missing.
     */
    public String getResultType(JSONObject joResp) {
        String result_type = "";
        try {
            JSONObject jsonObjectResult = joResp.optJSONObject("result");
            if (jsonObjectResult != null) {
                JSONArray jsonArrayViews = jsonObjectResult.optJSONArray("views");
                if (jsonArrayViews != null && jsonArrayViews.length() > 0) {
                    JSONObject jsonObjectViews = jsonArrayViews.getJSONObject(0);
                    if (jsonObjectViews != null) {
                        result_type = jsonObjectViews.optString("type");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result_type;
    }

    /**
     * Splits a reply into one DuerMessage per result_list entry. All bubbles of one reply share
     * the sort key derived from the server id and are told apart by sub_msg_id. With update true,
     * as in history sync, stored rows are overwritten; with false they are left as they are.
     */
    public List<DuerMessage> createBubbleMessageList(JSONObject joResp, boolean update) {
        List<DuerMessage> listMessages = new ArrayList<DuerMessage>();
        try {
            if (joResp != null) {
                JSONArray ja = joResp.optJSONArray("result_list");
                if (ja != null && ja.length() > 0) {
                    for (int index = 0; index < ja.length(); index++) {
                        DuerMessage bubbleMessage = createSingleBubbleMessage(joResp, index);
                        JSONObject sunObjectResultList = ja.optJSONObject(index);
                        if (sunObjectResultList != null) {
                            // Every bubble gets the reply-level type from the first view, not a
                            // type from its own list entry.
                            bubbleMessage.setResult_type(getResultType(joResp));
                            bubbleMessage.setSource_type(sunObjectResultList.optString("source_type"));
                            bubbleMessage.setSource_sub_type(sunObjectResultList.optString("source_sub_type"));
                            bubbleMessage.setBatch_id(sunObjectResultList.optString("batch_id"));
                        }
                        // Copying through toString gives each bubble its own JSON, so narrowing
                        // result_list to one entry does not touch joResp or the other bubbles.
                        JSONObject jo = new JSONObject(joResp.toString());
                        jo.remove("result_list");
                        JSONArray ja2 = new JSONArray();
                        ja2.put(ja.optJSONObject(index));
                        jo.put("result_list", ja2);
                        jo.put("_idx", index);
                        jo.put("sort_key", bubbleMessage.getSort_key());
                        bubbleMessage.setBubble_raw_data(jo.toString());
                        if (DuerSDKImpl.getSdkConfig().isNeedDataBase()) {
                            // Looks for a stored row with the same server id or client id and the
                            // same sub id for the current user.
                            DuerMessage duerMessage = messageByServerIdOrClientMsgIdAndSubMsgId(
                                    bubbleMessage.getServer_id(),
                                    bubbleMessage.getClient_msg_id(),
                                    bubbleMessage.getSub_msg_id());
                            // Rows with query type "-1" or "6", or result type command or alert,
                            // are never written. A new bubble is saved, and an existing row is
                            // overwritten only when update is true, keeping its msg_operation so a
                            // deleted message stays deleted.
                            if (!"-1".equals(bubbleMessage.getQuery_type()) &&
                                    !"6".equals(bubbleMessage.getQuery_type()) && !"command"
                                    .equals(bubbleMessage.getResult_type()) &&
                                    !"alert".equals(bubbleMessage.getResult_type())) {
                                if (duerMessage == null) {
                                    ChatDbManager.getFinalDb(mContext).save(bubbleMessage);
                                } else if (update) {
                                    bubbleMessage.setMsg_operation(duerMessage.getMsg_operation());
                                    ChatDbManager.getFinalDb(mContext).update(bubbleMessage,
                                            "(server_id='" + escapeSql(bubbleMessage.getServer_id()) +
                                                    "' OR client_msg_id ='" +
                                                    escapeSql(bubbleMessage.getClient_msg_id()) +
                                                    "') AND sub_msg_id='" +
                                                    escapeSql(bubbleMessage.getSub_msg_id()) +
                                                    "' AND userid='" + escapeSql(getUserId()) + "'");
                                }
                            }
                            // A stored row with a non-zero msg_operation hides the bubble from the
                            // returned list; new bubbles, and all bubbles when the database is
                            // off, are returned.
                            if (duerMessage != null) {
                                if (duerMessage.getMsg_operation() == 0) {
                                    listMessages.add(bubbleMessage);
                                }
                            } else {
                                listMessages.add(bubbleMessage);
                            }
                        } else {
                            listMessages.add(bubbleMessage);
                        }
                    }
                } else {
                    // A reply with no result_list items yields one bubble holding the whole reply,
                    // with sub id 0, and it is not stored.
                    DuerMessage bubbleMessage = createSingleBubbleMessage(joResp, 0);
                    JSONObject jo = new JSONObject(joResp.toString());
                    bubbleMessage.setBubble_raw_data(jo.toString());
                    listMessages.add(bubbleMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listMessages;
    }

    /**
     * Parses a live reply without overwriting rows already stored.
     */
    public List<DuerMessage> receiveMessage(JSONObject joResp) {
        return createBubbleMessageList(joResp, false);
    }

    /**
     * Where clause example: server id s1 and client id c1 give (server_id='s1' OR
     * client_msg_id='c1') followed by the sub id and user filters; with only one id given, the
     * parentheses and OR are left out.
     */
    private DuerMessage messageByServerIdOrClientMsgIdAndSubMsgId(String server_id,
            String client_msg_id, String sub_msg_id) {
        DuerMessage duerMessage = null;
        try {
            String where_condition = "";
            if (!TextUtils.isEmpty(server_id)) {
                where_condition = "server_id='" + escapeSql(server_id) + "'";
            }
            if (!TextUtils.isEmpty(client_msg_id)) {
                if (!TextUtils.isEmpty(where_condition)) {
                    where_condition =
                            "(" + where_condition + " OR client_msg_id='" + escapeSql(client_msg_id) + "')";
                } else {
                    where_condition = where_condition + "client_msg_id='" + escapeSql(client_msg_id) + "'";
                }
            }

            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id=getUserId();

            List<DuerMessage> listDuerMessage =
                    db.findAllByWhere(DuerMessage.class,
                            where_condition + " AND sub_msg_id='" + escapeSql(sub_msg_id) +
                                    "' AND userid='" + escapeSql(user_id) + "'");
            if (listDuerMessage != null && listDuerMessage.size() > 0) {
                duerMessage = listDuerMessage.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duerMessage;
    }

    /**
     * Fetches one message by server id. A body goes to dealGetAsyncHistorySuccess; a null body or
     * a failed response goes to the error path with the response status, or 1350 when there is no
     * response at all.
     */
    public void launchGetAsyncHistoryRequest(final String server_id,
            final IAsyncMsgListener iAsyncMsgListener) {
        try {
            GetChatHistoryRequest getChatHistoryRequest = new GetChatHistoryRequest(server_id);
            getChatHistoryRequest.StartRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse response) {
                    try {
                        if (response != null && response.isSuccess() &&
                                response.getData() instanceof GetChatHistoryResponse) {
                            GetChatHistoryResponse getChatHistoryResponse =
                                    (GetChatHistoryResponse) response.getData();

                            JSONObject joObj = getChatHistoryResponse.getObj();
                            if (joObj != null) {
                                dealGetAsyncHistorySuccess(server_id, joObj, iAsyncMsgListener);
                            } else {
                                dealGetAsyncHistoryError(server_id, response.getStatus(),
                                        iAsyncMsgListener);
                            }
                        } else {
                            dealGetAsyncHistoryError(server_id,
                                    response != null ? response.getStatus() : 1350,
                                    iAsyncMsgListener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the stored rows for that server id first, so receiveMessage finds no match and saves
     * the fresh bubbles as new rows before the listener gets them.
     */
    private void dealGetAsyncHistorySuccess(final String server_id, final JSONObject joObj,
            final IAsyncMsgListener iAsyncMsgListener) {
        try {
            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id=getUserId();

            db.deleteByWhere(DuerMessage.class, "server_id='" + escapeSql(server_id) + "' AND userid='" + escapeSql(user_id) + "'");

            List<DuerMessage> listMessages = receiveMessage(joObj);
            if (iAsyncMsgListener != null) {
                iAsyncMsgListener.messageReceiveSuccess(listMessages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a stored message with raw data is marked load_fail, written back and reported; when no
     * stored row is found the listener is not called.
     */
    private void dealGetAsyncHistoryError(final String server_id, int error,
            final IAsyncMsgListener iAsyncMsgListener) {
        try {
            DuerMessage duerMessage = getDuerMessageWithServerId(server_id);
            if (duerMessage != null) {
                String bubble_raw_data = duerMessage.getBubble_raw_data();
                if (!TextUtils.isEmpty(bubble_raw_data)) {
                    JSONObject joReq = new JSONObject(bubble_raw_data);
                    joReq.put("_status", "load_fail");
                    duerMessage.setBubble_raw_data(joReq.toString());
                    if (DuerSDKImpl.getSdkConfig().isNeedDataBase()) {
                        ChatDbManager.getFinalDb(mContext).update(duerMessage,
                                "server_id='" + escapeSql(duerMessage.getServer_id()) + "' AND userid='" +
                                        escapeSql(getUserId()) + "'");
                    }
                    if (iAsyncMsgListener != null) {
                        iAsyncMsgListener.messageReceiveFailure(duerMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void testSendImg() {
        final TaskCompletionSource<Boolean> getSendImgStatus =
                new TaskCompletionSource<Boolean>();
        // The path is built from the external storage root, so the file must sit directly there.
        String picPath = Environment.getExternalStorageDirectory() + File.separator;
        String imgPath = picPath + "screenshot.jpg";

        // Uses the five-argument sendImgMsg with empty type and message id, so the upload is
        // reported as a capture event rather than sent as a chat message.
        sendImgMsg(imgPath, "15", "", "", getSendImgStatus);
        getSendImgStatus.getTask().continueWith(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> sendTaskResult) throws Exception {
                if (sendTaskResult != null) {
                    boolean result = sendTaskResult.getResult();
                }
                return null;
            }
        });
    }

    //TASK 流程控制
    @Deprecated
    public void sendImgMsg(final String imagePath, final String questyType,
            final TaskCompletionSource<Boolean> getSendImgStatus) {

        // Flow: check the file, build an image message, upload in the background, then rewrite
        // request_query and the result_list image with the uploaded URL and send it as a chat
        // message. getSendImgStatus resolves false for an empty path, a missing file, a failed or
        // empty upload or an exception, and otherwise follows the send status.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                SendMessageData sendMessageData = new SendMessageData();
                sendMessageData.setContentType("image");
                sendMessageData.setOriImageUrl(imagePath);
                sendMessageData.setQueryType(questyType);

                // Only the local path is set on the data, so createMessage stores it as _ori_image
                // and the message has no remote URL until the upload finishes.
                final DuerMessage duerMessage =
                        DuerSDKImpl.getMessage().createMessage(sendMessageData);

                // Bridges the upload callback into a task: success sets the remote URL, failure
                // sets null, and the continuation treats a null or empty URL as failure.
                final TaskCompletionSource<String> sendMsgTcs = new TaskCompletionSource<String>();

                uploadImg(imagePath,
                        new ImageUploadManager.ImageUploadListener() {
                            @Override
                            public void imageUploadStatus(IMG_UPLOADSTATUS imgUploadstatus,
                                    String remoteImgUrl) {
                                if (IMG_UPLOADSTATUS.IMG_UPLOADSUCESS == imgUploadstatus) {
                                    if (sendMsgTcs != null) {
                                        sendMsgTcs.setResult(remoteImgUrl);
                                    }
                                } else if (IMG_UPLOADSTATUS.IMG_UPLOADFAIL == imgUploadstatus) {
                                    if (sendMsgTcs != null) {
                                        sendMsgTcs.setResult(null);
                                    }
                                }
                            }
                        });
                sendMsgTcs.getTask().continueWith(new Continuation<String, Void>() {
                    @Override
                    public Void then(Task<String> remoteImgUrlTask) throws Exception {
                        // Cancelled and faulted tasks both resolve the outer task false.
                        if (remoteImgUrlTask.isCancelled()) {
                            getSendImgStatus.setResult(false);
                        } else if (remoteImgUrlTask.isFaulted()) {
                            getSendImgStatus.setResult(false);
                        } else {
                            try {
                                String sendMessageRemoteImgUrl = remoteImgUrlTask.getResult();
                                if (!TextUtils.isEmpty(sendMessageRemoteImgUrl)) {

                                    String bubble_raw_data = duerMessage.getBubble_raw_data();

                                    if (!TextUtils.isEmpty(bubble_raw_data)) {

                                        JSONObject jsonObject = new JSONObject(bubble_raw_data);
                                        jsonObject.put("request_query", sendMessageRemoteImgUrl);

                                        // Only the first result_list entry is kept, and its imgs
                                        // array is replaced by the single remote URL.
                                        JSONArray result_list = jsonObject.optJSONArray("result_list");
                                        JSONArray newResultList = new JSONArray();
                                        if (result_list != null && result_list.length() > 0) {
                                            JSONObject joSub = result_list.optJSONObject(0);
                                            if (joSub != null) {
                                                JSONObject result_content =
                                                        joSub.optJSONObject("result_content");
                                                if (result_content != null) {
                                                    result_content.remove("imgs");
                                                    JSONArray jaImgs = new JSONArray();
                                                    jaImgs.put(sendMessageRemoteImgUrl);
                                                    result_content.put("imgs", jaImgs);
                                                    joSub.put("result_content", result_content);
                                                }
                                            }
                                            newResultList.put(joSub);
                                            jsonObject.put("result_list", newResultList);
                                        }
                                        duerMessage.setBubble_raw_data(jsonObject.toString());
                                        // Sent with this instance's default reply listener; only
                                        // the send status decides the outer task's result.
                                        sendMessage(duerMessage,
                                                new ISendMessageFinishListener() {
                                                    @Override
                                                    public void messageSendStatus(
                                                            MSG_SENDSTATUS msgSendstatus,
                                                            DuerMessage sendMessage,
                                                            JSONObject joError) {
                                                        if (msgSendstatus ==
                                                                MSG_SENDSTATUS.MSG_SENDSUCESS) {
                                                            getSendImgStatus.setResult(true);
                                                        } else {
                                                            getSendImgStatus.setResult(false);
                                                        }
                                                    }
                                                });
                                    }
                                } else {
                                    getSendImgStatus.setResult(false);
                                }
                            } catch (Exception e) {
                                getSendImgStatus.setResult(false);
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                });
            } else {
                getSendImgStatus.setResult(false);
            }
        } else {
            getSendImgStatus.setResult(false);
        }
    }

    public void sendImgMsg(final String imagePath, final String questyType, final String type,
            final String messageId,
            final TaskCompletionSource<Boolean> getSendImgStatus) {

        // Same upload flow, but the uploaded URL is reported as an ImageRecognizer Recognize
        // capture event instead of being sent as a chat message; the built message is only used to
        // check that its raw data is not empty.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                SendMessageData sendMessageData = new SendMessageData();
                sendMessageData.setContentType("image");
                sendMessageData.setOriImageUrl(imagePath);
                sendMessageData.setQueryType(questyType);

                final DuerMessage duerMessage =
                        DuerSDKImpl.getMessage().createMessage(sendMessageData);

                final TaskCompletionSource<String> sendMsgTcs = new TaskCompletionSource<String>();

                uploadImg(imagePath,
                        new ImageUploadManager.ImageUploadListener() {
                            @Override
                            public void imageUploadStatus(IMG_UPLOADSTATUS imgUploadstatus,
                                                          String remoteImgUrl) {
                                AppLogger.i(TAG,"IMG_UPLOADSTATUS : "+imgUploadstatus);
                                AppLogger.i("remoteUrl", "remoteImgUrl :"+remoteImgUrl);
                                if (IMG_UPLOADSTATUS.IMG_UPLOADSUCESS == imgUploadstatus) {
                                    if (sendMsgTcs != null) {
                                        sendMsgTcs.setResult(remoteImgUrl);
                                    }
                                } else if (IMG_UPLOADSTATUS.IMG_UPLOADFAIL == imgUploadstatus) {
                                    if (sendMsgTcs != null) {
                                        sendMsgTcs.setResult(null);
                                    }
                                }
                            }
                        });
                sendMsgTcs.getTask().continueWith(new Continuation<String, Void>() {
                    @Override
                    public Void then(Task<String> remoteImgUrlTask) throws Exception {
                        if (remoteImgUrlTask.isCancelled()) {
                            getSendImgStatus.setResult(false);
                        } else if (remoteImgUrlTask.isFaulted()) {
                            getSendImgStatus.setResult(false);
                        } else {
                            try {
                                String sendMessageRemoteImgUrl = remoteImgUrlTask.getResult();
                                if (!TextUtils.isEmpty(sendMessageRemoteImgUrl)) {

                                    String bubble_raw_data = duerMessage.getBubble_raw_data();

                                    if (!TextUtils.isEmpty(bubble_raw_data)) {

                                        CaptureEvent captureEvent = new CaptureEvent();
                                        captureEvent.setHeaderNameSpace("ImageRecognizer");
                                        captureEvent.setHeaderName("Recognize");
                                        // messageId and type are set on the event only when
                                        // non-null.
                                        if (messageId != null) {
                                            captureEvent.setMessageId(messageId);
                                        }
                                        if (type != null) {
                                            captureEvent.setType(type);
                                        }
                                        captureEvent.setUrl(sendMessageRemoteImgUrl);
                                        DuerSDKFactory.getDuerSDK().getStatusEvent().getCaptureImpl()
                                                .setCaptuerInfo(captureEvent,
                                                        new StatusEventLisener() {
                                                            @Override
                                                            public void onResult(int code) {
                                                                // Result code -1 resolves false and 0 resolves true.
                                                                if (code == -1) {
                                                                    getSendImgStatus.setResult(false);
                                                                } else if (code == 0) {
                                                                    getSendImgStatus.setResult(true);
                                                                }
                                                            }
                                                        });
                                    }
                                } else {
                                    getSendImgStatus.setResult(false);
                                }
                            } catch (Exception e) {
                                getSendImgStatus.setResult(false);
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                });
            } else {
                getSendImgStatus.setResult(false);
            }
        } else {
            getSendImgStatus.setResult(false);
        }
    }

    /**
     * Reads and prepares the file on a background thread, then starts the upload on the UI thread;
     * the listener receives the upload status.
     */
    public void uploadImg(final String localFilePath,
            final ImageUploadManager.ImageUploadListener listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    String path = localFilePath;
                    File srcFile = new File(localFilePath);
                    if (srcFile != null && srcFile.exists()) {
                        byte[] data = null;
                        // Files above 512000 bytes are re-encoded at most 1000 by 1000 pixels at
                        // quality 85, smaller ones are sent as read; a 600000-byte photo is
                        // compressed, a 300000-byte one is not.
                        if (srcFile.length() >
                                512000) { // 超过512000字节则压缩  质量 85 最大宽高 1000
                            data = new BitmapUtil().compressBitmapToBytes(path, 1000, 1000, 85);
                        } else {
                            data = FileUtil.File2byte(path);
                        }
                        if (data != null) {
                            // base64编码扰码
                            String base64Img = Base64.encodeToString(data, Base64.DEFAULT);
                            // The bytes are Base64 encoded with DEFAULT flags, which wrap lines,
                            // and the text is passed through Tools.getDisorderByte before upload.
                            byte[] disorderImg = Tools.getDisorderByte(base64Img);
                            return disorderImg;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).onSuccess(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                try {
                    // Only a non-null result is uploaded; a new upload manager is built for each
                    // upload.
                    if (task != null && task.getResult() != null) {
                        byte[] disorderImgBytes = (byte[]) task.getResult();
                        new ImageUploadManager(mContext, listener).startUpload(disorderImgBytes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * A logged-in user gets a soft delete: the row stays with msg_operation 1, so history reads
     * skip it and a later history sync keeps it hidden. With no user id the matching row is
     * removed. Only rows of the current user with the given sub id are affected, and only the
     * first match is read.
     */
    public void delMessage(String server_id, String client_msg_id,
            String sub_msg_id) {
        try {
            String where_condition = "";
            if (!TextUtils.isEmpty(server_id)) {
                where_condition = "server_id='" + escapeSql(server_id) + "'";
            }
            if (!TextUtils.isEmpty(client_msg_id)) {
                if (!TextUtils.isEmpty(where_condition)) {
                    where_condition =
                            "(" + where_condition + " OR client_msg_id='" + escapeSql(client_msg_id) + "')";
                } else {
                    where_condition = where_condition + "client_msg_id='" + escapeSql(client_msg_id) + "'";
                }
            }

            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id=getUserId();

            List<DuerMessage> listDuerMessage =
                    db.findAllByWhere(DuerMessage.class,
                            where_condition + " AND sub_msg_id='" + escapeSql(sub_msg_id) +
                                    "' AND userid='" + escapeSql(user_id) + "'");
            if (listDuerMessage != null && listDuerMessage.size() > 0) {
                DuerMessage duerMessage = listDuerMessage.get(0);
                // getUserId is read again here, so the soft or hard choice follows the same user
                // id used in the where clause.
                if (!TextUtils.isEmpty(getUserId())) {
                    duerMessage.setMsg_operation(MessageOperationDelete);
                    ChatDbManager.getFinalDb(mContext).update(duerMessage,
                            where_condition + " AND sub_msg_id='" + escapeSql(sub_msg_id) +
                                    "' AND userid='" + escapeSql(getUserId()) + "'");
                } else {
                    FinalDb fdb = ChatDbManager.getFinalDb(mContext);
                    String myuser_id=getUserId();

                    fdb.deleteByWhere(DuerMessage.class,
                            where_condition + " AND sub_msg_id='" + escapeSql(sub_msg_id) +
                                    "' AND userid='" + escapeSql(myuser_id) + "'");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row of the current user and records the clear time locally in milliseconds,
     * then asks the server for its time and stores that instead when it is non-zero. The broadcast
     * is sent right away, without waiting for the server reply.
     */
    public void delAllMessage() {
        try {
            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id=getUserId();

            db.deleteByWhere(DuerMessage.class, "userid='"+escapeSql(user_id)+"'");
            setDelDataServerTime(System.currentTimeMillis());

            // Request with 0 as the time; only server_time is read from its reply.
            ChatHistoryRequest chatHistoryRequest= new ChatHistoryRequest(0L);
            chatHistoryRequest.StartRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse response) {
                    try {
                        if(response!=null&&response.isSuccess()&&
                                response.getData() instanceof ChatHistoryResponse)
                        {
                            ChatHistoryResponse chatHistoryResponse=(ChatHistoryResponse)response.getData();
                            if(chatHistoryResponse!=null)
                            {
                                long server_time=chatHistoryResponse.getServer_time();
                                if(0!=server_time)
                                {
                                    setDelDataServerTime(server_time);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Intent intent = new Intent();
            intent.setAction(ACTION_CLEAR_CHART_DATE);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Saved only when a user id exists, under the user id followed by del_data_server_time.
     */
    private void setDelDataServerTime(long server_time)
    {
        try {
            String user_id=getUserId();
            if(!TextUtils.isEmpty(user_id))
            {
                PreferenceUtil.saveLong(mContext, user_id+KEY_DEL_DATA_SERVER_TIME,server_time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns 0 for a logged-out user or when nothing was saved; getHistory passes it on only when
     * positive.
     */
    private long getDelDataServerTime()
    {
        String user_id=getUserId();
        if(!TextUtils.isEmpty(user_id))
        {
            return PreferenceUtil.getLong(mContext, user_id+KEY_DEL_DATA_SERVER_TIME, 0L);
        }
        return 0;
    }
    /**
     * Reads one page of at most 20 visible rows for the current user. before_time is in seconds
     * and compared with sort_key after multiplying by 1000, so 1700 becomes sort_key <= 1700000; 0
     * or less means the newest page. Rows are fetched newest first and reversed, so the caller
     * gets oldest to newest; null is returned on a query error.
     */
    public List<DuerMessage> getLocalHistory(long before_time) {
        List<DuerMessage> mListDuerMessage = null;
        try {
            int getMessageLimit = 20;
            long time = before_time * 1000;
            String asrSortKey = "";
            if (time > 0) {
                asrSortKey = " AND sort_key <= " + time;
            }

            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String where_condition = "userid='" + escapeSql(getUserId()) + "' AND msg_operation = 0" + asrSortKey;
            // Within one sort key, sub ids are fetched high to low and server before user; after
            // the reversal bubbles of one reply come in list order with the user row first.
            String order = "sort_key desc, sub_msg_id desc, type asc limit " + getMessageLimit;
            mListDuerMessage = db.findAllByWhere(
                    DuerMessage.class,where_condition, order);
            if (mListDuerMessage != null && mListDuerMessage.size() > 0) {
                Collections.reverse(mListDuerMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mListDuerMessage;
    }

    /**
     * 服务器拉取聊天记录
     * @param before_time       单位 秒
     * @param iGetHistoryListener
     */
    public void getHistory(final long before_time, final IGetHistoryListener iGetHistoryListener) {
        // Logged-in users sync the page from the server into the table and then read it back
        // locally; logged-out users read only locally. A call made while a request is pending
        // returns with no callback. On failure, or when logged out, a before_time of 0 gives no
        // callback, and a failure also shows a toast chosen by connectivity.
        try {

            if(DuerSDKImpl.getLogin().isLogin()){

                //网络请求
                if(chatHistoryRequest!=null)
                {
                    return;
                }
                chatHistoryRequest = new ChatHistoryRequest(before_time);
                // A recorded clear time is passed to the request through setDelFrom.
                long delDataServerTime=getDelDataServerTime();
                if(delDataServerTime>0)
                {
                    chatHistoryRequest.setDelFrom(delDataServerTime);
                }
                chatHistoryRequest.StartRequest(new IResponseListener() {
                    @Override
                    public void onRequestComplete(BaseResponse response) {
                        // Cleared before parsing so a new request can start even if handling this
                        // reply throws.
                        chatHistoryRequest=null;
                        try {
                            if (response != null && response.isSuccess() &&
                                    response.getData() instanceof ChatHistoryResponse) {
                                ChatHistoryResponse chatHistoryResponse = (ChatHistoryResponse) response.getData();
                                JSONArray jaMsgs = chatHistoryResponse.getMsgs();

                                saveHistoryMessage(jaMsgs);

                                // The callback always gets the local view, so deleted rows stay
                                // hidden and the page holds at most 20 rows.
                                List<DuerMessage> mListDuerMessage = getLocalHistory(before_time);
                                if(iGetHistoryListener!=null){
                                    iGetHistoryListener.onGetHistoryResult(mListDuerMessage);
                                }
                            }else {
                                if(before_time!=0){
                                    List<DuerMessage> mListDuerMessage = getLocalHistory(before_time);
                                    if(iGetHistoryListener!=null){
                                        iGetHistoryListener.onGetHistoryResult(mListDuerMessage);
                                    }
                                }

                                if(NetWorkUtil.isNetworkConnected(mContext)){
                                    Toast.makeText(mContext,"服务器错误，请重试",Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(mContext,"网络不给力，请检查网络设置",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                //只获取本地历史
                if (before_time != 0) {
                    List<DuerMessage> mListDuerMessage = getLocalHistory(before_time);
                    if (iGetHistoryListener != null) {
                        iGetHistoryListener.onGetHistoryResult(mListDuerMessage);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each history message is parsed with update on, so stored bubbles are overwritten with server
     * data while keeping their msg_operation; only the effect on the database matters here.
     */
    private void saveHistoryMessage(JSONArray jaMsgs) {
        try {
            if (jaMsgs != null && jaMsgs.length() > 0) {
                int size = jaMsgs.length();
                for (int x = 0; x < size; x++) {
                    JSONObject joMsg = jaMsgs.optJSONObject(x);
                    if (joMsg != null) {
                        createBubbleMessageList(joMsg, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all visible rows of the current user with sort_key at least minTime, oldest first;
     * no result type filter is applied. Unlike getLocalHistory, minTime is compared with sort_key
     * as given, without scaling, and 0 or less returns every visible row.
     */
    public List<DuerMessage> getImageMessages(long minTime) {
        List<DuerMessage> mListDuerMessage = null;
        try {

            String asrSortKey = "";
            if (minTime > 0) {
                asrSortKey = " AND sort_key >= " + " " + minTime;
            }

            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id=getUserId();

            String where_condition2 =
                    "userid='" + escapeSql(user_id) + "' AND msg_operation = 0" + asrSortKey;
            mListDuerMessage = db.findAllByWhere(DuerMessage.class,
                    where_condition2, "sort_key asc, sub_msg_id asc, type desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mListDuerMessage;
    }

    /**
     * The client id takes precedence over the server id, and either one is combined with the sub
     * id. With both ids empty only the user and visibility filters apply, so every visible row is
     * returned, ordered by type.
     */
    public List<DuerMessage> getSingleImageMessage(String clientMsgId, String serverId, String sneMsgId) {
        List<DuerMessage> mListDuerMessage = null;
        try {
            String asrSortKey = "";
            if (!TextUtils.isEmpty(clientMsgId)) {
                asrSortKey = " AND client_msg_id = '" + escapeSql(clientMsgId) + "' AND sub_msg_id = '" + escapeSql(sneMsgId) +"'";
            }else if(!TextUtils.isEmpty(serverId)){
                asrSortKey = " AND server_id = '" + escapeSql(serverId) + "' AND sub_msg_id = '" + escapeSql(sneMsgId) +"'";
            }

            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id=getUserId();

            String where_condition2 =
                    "userid='" + escapeSql(user_id) + "' AND msg_operation = 0" + asrSortKey;
            mListDuerMessage = db.findAllByWhere(DuerMessage.class,
                    where_condition2, " type asc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mListDuerMessage;
    }


    //历史记录查询
    public DuerMessage searchSingleMessage(String serverId, String subMsgId) {
        // First stored row matching the server id and sub id for the current user, including rows
        // marked deleted, or null when none matches or the query throws.
        DuerMessage duerMessage = null;
        try {

            String where_condition = "";
            if (!TextUtils.isEmpty(serverId)) {
                where_condition = "server_id='" + escapeSql(serverId) + "'";
            }

            FinalDb db = ChatDbManager.getFinalDb(mContext);
            String user_id = getUserId();

            List<DuerMessage> listDuerMessage =
                    db.findAllByWhere(DuerMessage.class,
                            where_condition + " AND sub_msg_id='" + escapeSql(subMsgId) + "' AND userid='" +
                                    escapeSql(user_id) + "'");
            if (listDuerMessage != null && listDuerMessage.size() > 0) {
                duerMessage = listDuerMessage.get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return duerMessage;
    }

}
