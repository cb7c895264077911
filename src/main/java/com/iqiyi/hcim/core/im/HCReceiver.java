/*
 * Receives inbound IM traffic as the Connector's registered listener and hands each item to the
 * single OnReceiveListener set by build. For messages and commands, the listener's boolean result
 * decides whether processAck sends an acknowledgement to the server, and a listener exception
 * counts as true. Acks are de-duplicated against the last successfully acked id, with separate
 * counters for messages and signals, all held in this singleton's fields. Signals are acked first,
 * then filtered by config, device list and MessageFilterManager before the listener sees them.
 * initReceiver pulls offline commands over HTTP, and parseXmlMessage and processMessage convert a
 * raw packet, putting a RevokeCommand in its place when the body is a revoke JSON.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.BaseSignal;
import com.iqiyi.hcim.entity.ConflictError;
import com.iqiyi.hcim.entity.QueryCommand;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.entity.SignalMessage;
import com.iqiyi.hcim.entity.UploadCommand;
import com.iqiyi.hcim.http.HCHttpActions;
import app.message.filter.MessageFilterManager;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.nexus.packet.Message;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public enum HCReceiver implements Connector.QimMessageListener {

    INSTANCE;


    private final static String TAG = "HCReceiver";

    /**
     * Read once, when the enum constant is first created, so it holds whatever HCSDK.getSDKContext
     * returned at that moment. HCSDK sets its context in a background task, so this is null if the
     * receiver is first touched before that task runs.
     */
    private Context context = HCSDK.getInstance().getSDKContext();

    /**
     * Single sink for all inbound events, set by build. Only publishSignal checks it for null; the
     * other publish methods rely on their catch blocks.
     */
    private OnReceiveListener listener;
    private ExecutorService executor;

    /**
     * Id of the last message or command whose ack was sent without throwing, and how many repeat
     * deliveries of that id have since been skipped; both are used by processAck.
     */
    private String lastSuccessAck = "";
    private int repeatAckNum = 0;
    /**
     * The same pair for signal acks, used by processSignalAck.
     */
    private String lastSuccSignalAck = "";
    private int repeatSignalAckNum = 0;

    public static HCReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the SDK's shared executor on first use and keeps it from then on.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = HCSDK.getInstance().getExecutor();
        }

        return executor;
    }


    @Override
    public void onMessageReceived(final BaseMessage message) {
        QuillHelper.pd(TAG, "onMessageReceived, msg: " + message);

        // An ack goes out unless the listener explicitly returns false; a listener exception or a
        // null listener still leads to an ack.
        if (publishMessage(message)) {
            processAck(message.getMessageId(), message.getSessionType());
        }
    }

    @Override
    public void onCommandReceived(final BaseCommand command) {

        QuillHelper.write(TAG, "onCommandReceived, cmd: " + command);

        // UploadCommand and QueryCommand stop here: they are never published and never acked.
        if (isInternalCommand(command)) return;

        if (publishCommand(command)) {
            processAck(command.getMessageId(), command.getSessionType());
        }
    }

    @Override
    public void onMessageResponseReceived(String messageId) {

        L.d(TAG + ", onMessageResponseReceived, messageId: " + messageId);
        // The response id goes into HCSender's ack cache before the listener hears about it.
        HCSender.INSTANCE.updateCacheAckId(messageId);
        publishMessageResponse(messageId);
    }

    @Override
    public void onNoticeReceived(BaseNotice notice) {

        QuillHelper.write(TAG, "onNoticeReceived, notice: " + notice);
        // The listener's boolean is discarded, and notices are never acked here.
        publishNotice(notice);
    }

    @Override
    public void onErrorReceived(BaseError error) {

        QuillHelper.write(TAG, "onErrorReceiver, error: " + error);
        // Runs before publishing, so a ConflictError has already changed ConnState by the time the
        // listener is told.
        checkSpecialError(error);
        publishError(error);
    }

    @Override
    public void onSignalReceived(BaseSignal signal) {
        QuillHelper.pd(TAG, "onSignalReceived, signal: " + signal);
        // The ack is sent before any of the checks below, so a signal later dropped by config,
        // device or filter is still acknowledged. The time argument is always 0 on this path.
        processSignalAck(signal.getMessageId(), 0);
        HCSDK mKepler = HCSDK.getInstance();
        if(mKepler.getConfig() == null) {
            L.e("[onSignalReceived] HCConfig has not been initialed.");
            return;
        }

        String deviceId = mKepler.getConfig().getUniqueId();
        if(TextUtils.isEmpty(deviceId)) {
            L.e("[onSignalReceived] deviceId is empty.");
            return;
        }

        // A null or empty device list targets every device. Otherwise this device's unique id must
        // match one entry exactly: devices {"a","b"} with id "b" passes, while id "c" returns
        // silently.
        if(signal.getDevices() != null && signal.getDevices().length != 0) {
            boolean pass = false;
            for(String device : signal.getDevices()) {
                if(TextUtils.equals(deviceId, device)) {
                    pass = true;
                    break;
                }
            }
            if(!pass) {
                return;
            }
        }

        // The listener sees the signal only when it asks for a callback and filterAndRecord
        // returns false for its message id; the fields are then copied into a SignalMessage.
        if(signal.isNeedCallback() && !MessageFilterManager.getInstance().filterAndRecord(HCSDK.getInstance().getSDKContext(),
        signal.getMessageId())) {
            L.d("[publicSignal] signal: " + signal.getMessageId());
            SignalMessage signalMessage = new SignalMessage();
            signalMessage.setBid(signal.getBid());
            signalMessage.setContent(signal.getContent());
            signalMessage.setCreateTime(signal.getCreateTime());
            signalMessage.setDomain(signal.getDomain());
            signalMessage.setMessageId(signal.getMessageId());
            signalMessage.setTtl(signal.getTtl());
            signalMessage.setUser(signal.getUser());
            publishSignal(signalMessage);
        }
    }

    /**
     * Runs on the executor: pulls offline commands over HTTP and passes each non-null one to the
     * listener in list order. build must have set the listener first, or checkNotNull throws and
     * the pull is only logged. Listener results are ignored and no acks are sent for these
     * commands.
     */
    public void initReceiver() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CodeUtils.checkNotNull(listener, "OnReceiveListener is null.");
                    List<BaseCommand> offlineCmds = HCHttpActions.pullOfflineCommand(context);

                    if (offlineCmds != null) {
                        for (BaseCommand cmd : offlineCmds) {
                            if (cmd != null) {
                                listener.onCommandReceive(cmd);
                            }
                        }
                    }
                } catch (Exception e) {
                    L.w(TAG, "initReceiver", e);
                }
            }
        });
    }

    /**
     * Sets the listener before registering with Connector, so the first callback already has a
     * target; call this before initReceiver.
     */
    public void build(OnReceiveListener l) {
        listener = l;
        Connector.INSTANCE.setQimMessageListener(this);
    }

    /**
     * Records the id in HCSender's ack cache and, when a listener is set, reports it as a message
     * ACK.
     */
    private void convertAckMessage(String messageId) {

        HCSender.INSTANCE.updateCacheAckId(messageId);
        if (null != listener) {
            listener.onMessageACKReceive(messageId);
        }
    }

    private boolean isInternalCommand(BaseCommand command) {

        if (command instanceof UploadCommand) {
            return true;
        } else if (command instanceof QueryCommand) {
            return true;
        }
        return false;
    }

    /**
     * A new id is acked at once. For the id last acked successfully, repeats are counted: the next
     * two deliveries raise repeatAckNum to 1 and 2 and send nothing, and the third makes it 3 and
     * resends, which resets the count to 0.
     */
    private void processAck(String messageId, BaseMessage.SessionType type) {
        if (!TextUtils.equals(lastSuccessAck, messageId)) {
            sendMessageAck(messageId, type);
        } else {
            repeatAckNum++;
            if (repeatAckNum > 2) {
                sendMessageAck(messageId, type);
            }
        }
    }

    private void processSignalAck(String ack, long time) {
        // The counter advances only when the id equals the last signal ack, because ||
        // short-circuits. A new id sends at once; the same id resends on its third repeat (1, 2,
        // then 3). State is updated after the call returns, and an exception from the send reaches
        // onSignalReceived.
        if(!TextUtils.equals(lastSuccSignalAck, ack) || ++repeatSignalAckNum >= 3) {
            Connector.INSTANCE.sendSignalResponse(ack, time);
            repeatSignalAckNum = 0;
            lastSuccSignalAck = ack;
        }
    }

    /**
     * lastSuccessAck and the counter change only when sendMessageResponse returns normally. After
     * a failure, the next delivery is compared against the older ack, so the same id is tried
     * again.
     */
    private void sendMessageAck(String ack, BaseMessage.SessionType type) {

        try {
            Connector.INSTANCE.sendMessageResponse(ack, type);
            lastSuccessAck = ack;
            repeatAckNum = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true, so only an explicit false from the listener suppresses the ack.
     */
    private boolean publishMessage(final BaseMessage message) {

        boolean isNeedAck = true;

        try {
            isNeedAck = listener.onMessageReceive(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNeedAck;
    }

    private void publishMessageResponse(final String messageId) {
        try {
            listener.onMessageACKReceive(messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same ack rule as publishMessage: true unless the listener returns false.
     */
    private boolean publishCommand(final BaseCommand command) {

        boolean isNeedAck = true;
        try {
            isNeedAck = listener.onCommandReceive(command);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNeedAck;
    }

    private boolean publishNotice(final BaseNotice notice) {

        boolean isNeedAck = true;
        try {
            isNeedAck = listener.onNoticeReceive(notice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNeedAck;
    }

    private void publishError(final BaseError error) {
        try {
            listener.onErrorReceive(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void publishSignal(final SignalMessage message) {
        try {
            if(listener != null) {
                listener.onSignalReceive(message);
            } else {
                L.e("[publishSignal] listener is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ConflictError sets the connection state code 6000 in ConnState; other errors leave the
     * state unchanged.
     */
    private void checkSpecialError(BaseError error) {

        if (error instanceof ConflictError) {
            ConnState.INSTANCE.setConnState(6000);
        }
    }

    /**
     * Returns the RevokeCommand in place of the converted message when the body describes a
     * revoke; otherwise returns the converted message.
     */
    public BaseMessage parseXmlMessage(Message message, boolean isFiltered) {
        BaseMessage baseMessage = convertMessage(message, isFiltered);
        RevokeCommand command = parseRevokeCommand(baseMessage);
        if (command != null) {
            return command;
        }
        return baseMessage;
    }

    /**
     * Behaves exactly like processMessage(message, false).
     */
    public void processMessage(Message message) {

        boolean isFiltered = false;
        BaseMessage baseMessage = convertMessage(message, isFiltered);

        RevokeCommand command = parseRevokeCommand(baseMessage);
        if (command != null) {
            baseMessage = command;
        }

        if (baseMessage instanceof MessageResult.NeedAckFalse) {
            return;
        } else if(baseMessage instanceof MessageResult.NeedAckTrue) {
            return;
        } else if (baseMessage instanceof BaseCommand) {
            publishCommand((BaseCommand) baseMessage);
        } else {
            publishMessage(baseMessage);
        }
    }

    public void processMessage(Message message, boolean isFiltered) {

        BaseMessage baseMessage = convertMessage(message, isFiltered);

        RevokeCommand command = parseRevokeCommand(baseMessage);
        if (command != null) {
            baseMessage = command;
        }

        // Results typed as MessageResult.NeedAckFalse or NeedAckTrue stop here, while commands and
        // other messages go to the listener. Unlike the socket callbacks, this path never sends an
        // ack, whatever the listener returns.
        if (baseMessage instanceof MessageResult.NeedAckFalse) {
            return;
        } else if(baseMessage instanceof MessageResult.NeedAckTrue) {
            return;
        } else if (baseMessage instanceof BaseCommand) {
            publishCommand((BaseCommand) baseMessage);
        } else {
            publishMessage(baseMessage);
        }
    }

    private BaseMessage convertMessage(Message message, boolean isFiltered) {

        BaseMessage baseMessage = null;
        Message.Type type = Message.Type.normal;
        switch (type) {
            case normal:
                baseMessage = convertPrivateMessage(message, isFiltered);
                break;
            case groupchat:
                baseMessage = convertGroupMessage(message, isFiltered);
                break;
            case error:
                baseMessage = convertErrorMessage(message);
                break;
            case none:
                baseMessage = convertReceiptMessage(message);
                break;
            case sync:
                baseMessage = convertSyncMessage(message, isFiltered);
                break;
            default:
                break;
        }

        return baseMessage;
    }

    private BaseMessage convertErrorMessage(Message message) {

        BaseMessage baseMessage = new MessageResult.NeedAckTrue();
        return baseMessage;
    }

    private BaseMessage convertPrivateMessage(Message message, boolean isFiltered) {

        BaseMessage baseMessage = new MessageResult.NeedAckTrue();
        return baseMessage;
    }

    private BaseMessage convertGroupMessage(Message message, boolean isFiltered) {

        BaseMessage baseMessage = new MessageResult.NeedAckTrue();
        return baseMessage;
    }

    private BaseMessage convertSyncMessage(Message message, boolean isFiltered) {

        BaseMessage baseMessage = new MessageResult.NeedAckTrue();
        return baseMessage;
    }

    private BaseMessage convertReceiptMessage(Message message) {

        BaseMessage baseMessage = new MessageResult.NeedAckTrue();

        return baseMessage;
    }

    /**
     * Returns null for an empty body, for any type other than "revoke", for a missing revoke
     * object or revoke messageId, or for invalid JSON.
     */
    private RevokeCommand parseRevokeCommand(BaseMessage baseMessage) {
        String body = baseMessage.getBody();
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(body);
            // optString yields "" for a missing key, so a body without itype falls through to
            // null.
            String type = json.optString("itype");
            if ("revoke".equals(type)) {
                JSONObject revokeObj = json.optJSONObject("revoke");
                if (revokeObj == null) {
                    return null;
                }
                String from = revokeObj.optString("from");
                String toUser = "";
                String toGroup = "";

                String messageId = revokeObj.optString("messageId");
                if (TextUtils.isEmpty(messageId)) {
                    return null;
                }
                // An empty from inside the revoke object falls back to the sender of the carrying
                // message.
                if (TextUtils.isEmpty(from)) {
                    from = baseMessage.getFrom();
                }
                // isNull is true for an absent key as well as for JSON null. groupId wins over
                // userId and fills both to and groupId: {"groupId":42} gives to="42",
                // groupId="42", while {"userId":7} gives to="7", groupId="". With neither key,
                // both stay empty.
                if (!revokeObj.isNull("groupId")) {
                    long groupId = revokeObj.optLong("groupId");
                    toGroup = String.valueOf(groupId);
                    toUser = toGroup;
                } else if (!revokeObj.isNull("userId")) {
                    long userId = revokeObj.optLong("userId");
                    toUser = String.valueOf(userId);
                }

                // The revoked id from the JSON goes to the constructor. setMessageId then copies
                // the id of the carrying message, and the remaining fields also come from that
                // message.
                RevokeCommand command = new RevokeCommand(messageId);
                command.setEncryptType(baseMessage.getEncryptType())
                        .setFrom(String.valueOf(from))
                        .setTo(toUser)
                        .setGroupId(toGroup)
                        .setDate(baseMessage.getDate())
                        .setMessageId(baseMessage.getMessageId())
                        .setAtList(baseMessage.getAtList())
                        .setStoreId(baseMessage.getStoreId());
                return command;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; null is returned, so callers keep the original
            // message.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Callbacks for inbound traffic. The booleans from onMessageReceive and onCommandReceive
     * decide whether the socket path acks; the other boolean results never trigger an ack here.
     */
    public interface OnReceiveListener {

        void onErrorReceive(BaseError error);
        boolean onNoticeReceive(BaseNotice notice);
        boolean onMessageReceive(BaseMessage message);
        boolean onCommandReceive(BaseCommand command);
        void onMessageACKReceive(String messageId);
        boolean onSignalReceive(SignalMessage message);
    }
}
