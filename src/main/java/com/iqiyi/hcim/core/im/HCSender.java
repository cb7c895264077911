/*
 * Queues outgoing IM messages and sends them one at a time through a state machine. It tries the
 * persistent connection first, falls back to HTTP, and retries with pauses until a queue timeout
 * expires. sendMessage and initMessageQueue prepare each message with processMessage, add it to
 * the static QUEUE, and schedule handleMessageQueue on the SDK executor. Each States handler works
 * on the head of QUEUE and returns the next state; the loop stops at DONE, and StateHolder keeps
 * the last state between runs. Results reach OnSendListener.onMessageSent as status codes 102, 103
 * or 104 set on the message itself.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ReceiptMessage;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.http.HCHttpActions;
import com.iqiyi.hcim.listener.BaseCallback;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.manager.statistics.Pingback;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.BroadcastUtils;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.SendException;
import com.iqiyi.hcim.utils.StandardTimeUtils;

import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public enum HCSender {
    INSTANCE;
    private final static String TAG = "HCSender";
    /**
     * Fixed five minute floor for dropping a queued message, even when the configured sender
     * timeout is shorter.
     */
    private static final long QUEUE_TIMEOUT = TimeUnit.MINUTES.toMillis(5);
    /**
     * FIFO shared by every caller. Its head is the message in progress, and only the state
     * handlers remove entries, always from the head.
     */
    private static final ConcurrentLinkedQueue<BaseMessage> QUEUE = new ConcurrentLinkedQueue<>();
    /**
     * Ids of queued messages that CHECK_ACK_CACHE has started to send; each is removed when its
     * message is polled. sendMessages uses it to avoid queueing such a message a second time.
     */
    private static final Set<String> MSG_ID_SET = new CopyOnWriteArraySet<>();
    /**
     * When this equals the head's message id, CHECK_ACK_CACHE counts the head as delivered without
     * sending it. Every state that polls the queue clears it.
     */
    private String cacheAckId;
    private ExecutorService executor;
    private OnSendListener listener;
    /**
     * Set by each handleMessageQueue call and reset in START, so AWAIT_LONG can end its wait early
     * when a message arrives during the pause.
     */
    private boolean hasNewMessage;
    /**
     * While a loop is running, further handleMessageQueue calls only set hasNewMessage and return,
     * so at most one loop drains the queue per instance.
     */
    private boolean isEngineRunning;

    /**
     * Adds an itype field from the message type when the body is a JSON object without one, then
     * writes the body back re-serialized. A body that is not valid JSON throws before setBody, so
     * it stays unchanged.
     */
    private void checkItype(BaseMessage msg) {
        try {
            JSONObject bodyJson = new JSONObject(msg.getBody());
            if (!bodyJson.has("itype")) {
                bodyJson.put("itype", msg.getType().getCustomType());
            }
            msg.setBody(bodyJson.toString());
        } catch (JSONException ignore) {
        }
    }

    private void clearCacheAckId() {
        this.cacheAckId = null;
    }

    private String getCacheAckId() {
        return cacheAckId;
    }

    /**
     * The executor is fetched from HCSDK on first use and kept afterwards.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = HCSDK.INSTANCE.getExecutor();
        }
        return executor;
    }

    public static HCSender getInstance() {
        return INSTANCE;
    }

    /**
     * A configured value of 0 means unset and falls back to five minutes.
     */
    private static long getQueueTimeout() {
        long queueTimeout = HCSDK.getInstance().getConfig().getSenderQueueTimeout();
        if (queueTimeout == 0) {
            queueTimeout = TimeUnit.MINUTES.toMillis(5L);
        }
        return queueTimeout;
    }

    /**
     * Every outcome becomes a SendCode: a SendException supplies its own code, any other Throwable
     * maps to UNKNOWN with the error text, and the call duration is attached in each case.
     */
    private SendCode httpSend(BaseMessage msg) {
        long start = SystemClock.elapsedRealtime();
        SendCode result;
        try {
            result = HCHttpActions.sendMessage(msg);
        } catch (SendException ex) {
            result = ex.getCode();
        } catch (Throwable e) {
            L.e("Sender sendByHttp", e);
            result = SendCode.UNKNOWN.setMessage(e.toString());
        }
        long end = SystemClock.elapsedRealtime();
        long elapsed = end - start;
        return result.setElapsed(elapsed);
    }

    /**
     * A null message counts as timed out. Example: with a 2 minute configured timeout, status 103
     * is reported at 2 minutes but the result stays false until 5 minutes. With a 10 minute
     * configured timeout, both happen at 10 minutes.
     */
    private static boolean isQueueTimeout(BaseMessage msg) {
        if (msg == null) {
            return true;
        }
        // Status 103 is reported to the UI once, as soon as the configurable timeout passes; the
        // message keeps retrying and is dropped below after the fixed five minute QUEUE_TIMEOUT,
        // or after the configured timeout when that is longer.
        if (msg.getSendStatus() != 103 && SystemClock.elapsedRealtime() - msg.getQueueDate() > getQueueTimeout()) {
            msg.setSendStatus(103);
            INSTANCE.uiCallback(msg);
        }
        return SystemClock.elapsedRealtime() - msg.getQueueDate() > Math.max(QUEUE_TIMEOUT, getQueueTimeout());
    }

    private String messageInfo(BaseMessage msg) {
        return msg == null ? "null" : String.format("%s %s", msg.getClass().getSimpleName(), msg.getMessageId());
    }

    /**
     * Treats a non-zero standard time from the HTTP time request as proof that the network is
     * reachable.
     */
    public static boolean pingNetwork() {
        return HCHttpActions.getStandardTime() != 0;
    }

    /**
     * The reported return code is the detail code, unless that is -1, in which case the main code
     * is used. Any error is logged and swallowed, so statistics never break the send loop.
     */
    private void pingback(Pingback.Action action, BaseMessage message, long elapsed, SendCode code) {
        try {
            String retcodeStr = null;
            String retmsgStr = null;
            if (code != null) {
                String code1 = String.valueOf(code.getDetailCode() == -1 ? code.getCode() : code.getDetailCode());
                retcodeStr = code1;
                retmsgStr = code.getMessage();
            }
            String messageTypeStr = null;
            if (message.getType() != null) {
                messageTypeStr = message.getType().getCustomType();
            }
            HermesInitializer.getPingbackManager().postMessagePingback(action, message.getMessageId(), messageTypeStr, message.isFromGroup(), elapsed, retcodeStr, retmsgStr);
        } catch (Throwable e) {
            L.e("Sender pingback", e);
        }
    }

    /**
     * Validates and completes a message, throwing NullPointerException in the caller's thread.
     * This happens without an SDK context, for a null message, for an empty body on typed messages
     * other than receipts, notices and commands, and when neither a recipient nor a group id is
     * set. It fills in a missing id, date and sender. The queue date is restamped on every call,
     * which restarts the timeout clock.
     */
    private BaseMessage processMessage(BaseMessage msg) {
        Context context = HCSDK.INSTANCE.getSDKContext();
        if (context == null) {
            throw new NullPointerException("context 不能为空，请先初始化 SDK");
        } else if (msg == null) {
            throw new NullPointerException("消息不能为空");
        } else {
            if (msg.getType() != null) {
                if (msg.getType() != BaseMessage.Type.RECEIPT && !(msg instanceof BaseNotice) && !(msg instanceof BaseCommand) && TextUtils.isEmpty(msg.getBody())) {
                    throw new NullPointerException("消息体不能为空");
                }
                this.checkItype(msg);
            }

            if (TextUtils.isEmpty(msg.getTo()) && TextUtils.isEmpty(msg.getGroupId())) {
                throw new NullPointerException("会话ID不能为空");
            } else {
                if (TextUtils.isEmpty(msg.getMessageId())) {
                    msg.setMessageId(HCTools.genMsgId(context, msg.getTo(), msg.toString()));
                }
                if (msg.getDate() == 0) {
                    msg.setDate(StandardTimeUtils.getStandardTime());
                }
                if (TextUtils.isEmpty(msg.getFrom())) {
                    msg.setFrom(HCPrefUtils.getUid(context));
                }
                QuillHelper.write(TAG, "processMessage，" + messageInfo(msg));
                msg.setQueueDate(SystemClock.elapsedRealtime());
                return msg;
            }
        }
    }

    /**
     * Every message is processed, and its queue date reset, even when its id is already in
     * MSG_ID_SET and it is not queued. A validation error stops the loop partway. One executor
     * task then drains the whole batch.
     */
    private void sendMessages(List<BaseMessage> messages) {
        for (BaseMessage message : messages) {
            this.processMessage(message);
            if (!MSG_ID_SET.contains(message.getMessageId())) {
                QUEUE.offer(message);
            }
        }

        this.getExecutor().execute(new Runnable() {
            public void run() {
                HCSender.this.handleMessageQueue();
            }
        });
    }

    /**
     * Status 105 (sent over HTTP) is rewritten to 102 on the message itself, so the listener sees
     * one success code for both routes. Without a listener nothing is reported.
     */
    private void uiCallback(BaseMessage msg) {
        if (this.listener != null) {
            if (msg.getSendStatus() == 105) {
                msg.setSendStatus(102);
            }

            this.listener.onMessageSent(msg);
        }

    }

    public void build(HCSender.OnSendListener listener) {
        INSTANCE.listener = listener;
    }

    /**
     * Runs on the executor thread. The run resumes from the stored state, and a stored DONE
     * restarts at START. The queue is checked before each handler runs, so an empty queue ends the
     * loop whatever the current state is.
     */
    public void handleMessageQueue() {
        QuillHelper.write(TAG, "handleMessageQueue, isRunning: " + this.isEngineRunning);
        this.hasNewMessage = true;
        if (!this.isEngineRunning) {
            this.isEngineRunning = true;
            HCSender.States state = HCSender.StateHolder.getState();
            if (HCSender.States.DONE.equals(state)) {
                state = HCSender.States.START;
            }

            while (!HCSender.States.DONE.equals(state)) {
                Queue<BaseMessage> queue = QUEUE;
                BaseMessage message = queue.peek();
                QuillHelper.write(TAG, String.format("handleMessageQueue(%s), [%s] -> %s", queue.size(), state, this.messageInfo(message)));
                if (!queue.isEmpty()) {
                    state = (HCSender.States) state.handle();
                } else {
                    state = HCSender.States.DONE;
                }

                HCSender.StateHolder.setState(state);
            }

            this.isEngineRunning = false;
        }

    }

    /**
     * Rebuilds the queue from the listener's pending messages. With none, it still runs the loop
     * so anything already queued is sent. Without a listener the task does nothing.
     */
    public void initMessageQueue() {
        this.getExecutor().execute(new Runnable() {
            public void run() {
                if (HCSender.this.listener != null) {
                    List<BaseMessage> messages = HCSender.this.listener.getSortedSendingMessages();
                    if (messages == null || messages.isEmpty()) {
                        QuillHelper.write(TAG, "initMessageQueue, sendingMessages is null or empty.");
                        HCSender.this.handleMessageQueue();
                        return;
                    }

                    QuillHelper.write(TAG, "initMessageQueue, size: " + messages.size());
                    HCSender.this.sendMessages(messages);
                }

            }
        });
    }

    /**
     * Broadcasts the message id and new status. A missing context or broadcast failure is printed
     * and not rethrown.
     */
    public void modifySendStatus(String msgId, int sendStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("id", msgId);
        bundle.putInt("status", sendStatus);

        try {
            Context context = CodeUtils.checkNotNull(HCSDK.INSTANCE.getSDKContext());
            BroadcastUtils.send(context, bundle, "com.iqiyi.hotchat.msg.send.status");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Deprecated
    public void revokeMessage(RevokeCommand message, BaseCallback<String> callback) {
        HCCommander.INSTANCE.revokeMessage(message, callback);
    }

    /**
     * The message is validated in the calling thread, so invalid input throws here before anything
     * is queued. Unlike sendMessages, this path does not check MSG_ID_SET.
     */
    public void sendMessage(BaseMessage msg) {
        HCRestart.INSTANCE.resetRepeatCount();
        QUEUE.offer(this.processMessage(msg));
        this.getExecutor().execute(new Runnable() {
            public void run() {
                HCSender.this.handleMessageQueue();
            }
        });
    }

    public void sendNotice(BaseNotice message) {
        this.sendMessage(message);
    }

    public void sendReceipt(ReceiptMessage message) {
        this.sendMessage(message);
    }

    protected void updateCacheAckId(String cacheAckId) {
        this.cacheAckId = cacheAckId;
    }

    /**
     * getSortedSendingMessages supplies the messages that initMessageQueue queues again, in the
     * order returned. onMessageSent receives each message after its send status has been updated.
     */
    public interface OnSendListener {
        List<BaseMessage> getSortedSendingMessages();

        boolean isMessageSent(String id);

        void onMessageSent(BaseMessage msg);
    }

    @Deprecated
    public enum EncryptType {
        NO_ENCRYPT(0),
        AES256(1),
        @Deprecated
        AES128(2),
        QIM_ENCRYPT(3);

        private int encryptValue;

        EncryptType(int value) {
            this.encryptValue = value;
        }

        public int getValue() {
            return this.encryptValue;
        }
    }

    interface StateHandler {
    }

    /**
     * Keeps the state machine's position between loop runs; it starts at START.
     */
    static class StateHolder {
        private static HCSender.States state;

        public static HCSender.States getState() {
            return state;
        }

        public static void setState(HCSender.States state) {
            StateHolder.state = state;
        }

        static {
            state = HCSender.States.START;
        }
    }

    public static enum States implements HCSender.StateHandler {
        START {
            public HCSender.States handle() {
                // Clearing the flag here lets AWAIT_LONG notice messages queued after this pass
                // began.
                INSTANCE.hasNewMessage = false;
                return HCSender.States.CHECK_ACK_CACHE;
            }
        },
        /**
         * An empty queue, or a head matching the cached ack id, goes to SENT_SUCCESSFUL without
         * any sending. Otherwise the head is marked in flight and the route depends on connection
         * state. A valid connection uses keep-alive, an invalid one uses HTTP with this state
         * recorded as its origin, and any other state goes to the error timeout check and a short
         * wait.
         */
        CHECK_ACK_CACHE {
            public HCSender.States handle() {
                Queue<BaseMessage> queue = QUEUE;
                BaseMessage peekMessage = queue.peek();
                String cacheAckId = INSTANCE.getCacheAckId();
                if (peekMessage != null) {
                    L.d("Sender checkAckCache, equals: " + TextUtils.equals(cacheAckId, peekMessage.getMessageId()) + " cacheAck: " + cacheAckId + " msgAck: " + peekMessage.getMessageId());
                }

                if (peekMessage != null && !TextUtils.equals(peekMessage.getMessageId(), cacheAckId)) {
                    MSG_ID_SET.add(peekMessage.getMessageId());
                    if (ConnState.INSTANCE.isValidState()) {
                        return HCSender.States.SEND_BY_KEEP_ALIVE;
                    } else {
                        return ConnState.INSTANCE.isInvalidState() ? HCSender.States.SEND_BY_HTTP.setFrom(this) : HCSender.States.CHECK_ERROR_CODE_TIMEOUT;
                    }
                } else {
                    return HCSender.States.SENT_SUCCESSFUL;
                }
            }
        },
        SEND_BY_KEEP_ALIVE {
            // Only used to log the gap between consecutive keep-alive sends.
            long lastRealtime;

            public HCSender.States handle() {
                Queue<BaseMessage> queue = QUEUE;
                BaseMessage peekedMessage = queue.peek();
                L.d("Sender sendByKeepAlive, after peek: " + peekedMessage.getBody());

                long start = SystemClock.elapsedRealtime();
                States state;
                try {
                    // Success means this call returned without throwing. Any exception falls back
                    // to HTTP, with this state as the origin.
                    Connector.INSTANCE.sendBaseMessage(peekedMessage);
                    long end = SystemClock.elapsedRealtime();
                    long elapsed = end - start;
                    HCSender.INSTANCE.pingback(Pingback.Action.MESSAGE_SENT_KEEP_ALIVE, peekedMessage, elapsed, null);
                    state = States.SENT_SUCCESSFUL;
                } catch (Exception e) {
                    L.e("Sender sendByKeepAlive", e);
                    state = States.SEND_BY_HTTP.setFrom(this);
                }
                finally {
                    long current = SystemClock.elapsedRealtime();
                    long dur = current - start;
                    L.d("Sender sendByKeepAlive, dur: " + dur + " gap: " + (current - lastRealtime));
                    lastRealtime = current;
                }

                return state;
            }
        },
        /**
         * Notices and commands are never sent over HTTP; they are polled as successful. An HTTP
         * success records INVALID_STATE as the reason when it came from CHECK_ACK_CACHE, and
         * PERSISTENT_TIMEOUT otherwise. A bad response code drops the message as an exception. Bad
         * parameters or other exceptions go to the error timeout check. Any remaining failure
         * waits 300 ms and checks the network timeout.
         */
        SEND_BY_HTTP {
            public HCSender.States handle() {
                L.d("Sender sendByHttp, start from: " + fromState);
                HCPing.INSTANCE.sendOnChildThread();
                BaseMessage peekedMessage = QUEUE.peek();
                if (peekedMessage != null && !(peekedMessage instanceof BaseNotice) && !(peekedMessage instanceof BaseCommand)) {
                    L.d("Sender sendByHttp, after peek: " + peekedMessage.getBody());

                    SendCode result = INSTANCE.httpSend(peekedMessage);
                    L.d("Sender sendByHttp, after send: " + peekedMessage.getBody());
                    if (result.isHttpSuccessful()) {
                        SendCode code = States.CHECK_ACK_CACHE.equals(fromState) ? SendCode.INVALID_STATE : SendCode.PERSISTENT_TIMEOUT;
                        HCSender.INSTANCE.pingback(Pingback.Action.MESSAGE_SENT_HTTP, peekedMessage, result.getElapsed(), code);
                        return States.SENT_HTTP_SUCCESSFUL;
                    } else if (!result.isBadParams() && !result.isOtherException()) {
                        if (result.isBadResponseCode()) {
                            HCSender.INSTANCE.pingback(Pingback.Action.MESSAGE_SEND_EXCEPTION, peekedMessage, result.getElapsed(), result);
                            return States.SENT_EXCEPTION;
                        } else {
                            HCTools.sleep(300L, TimeUnit.MILLISECONDS);
                            return States.CHECK_NETWORK_TIMEOUT;
                        }
                    } else {
                        HCSender.INSTANCE.pingback(Pingback.Action.MESSAGE_SEND_EXCEPTION_OTHER, peekedMessage, result.getElapsed(), result);
                        return States.CHECK_ERROR_CODE_TIMEOUT;
                    }
                } else {
                    return HCSender.States.SENT_SUCCESSFUL;
                }
            }
        },
        /**
         * Before the timeout, the retry goes straight back to CHECK_ACK_CACHE, skipping START and
         * any further pause.
         */
        CHECK_NETWORK_TIMEOUT {
            public HCSender.States handle() {
                BaseMessage message = QUEUE.peek();
                return HCSender.isQueueTimeout(message) ? HCSender.States.SENT_FAILED : HCSender.States.CHECK_ACK_CACHE;
            }
        },
        /**
         * Before the timeout, retries go through AWAIT_SHORT, a 3 second pause each time.
         */
        CHECK_ERROR_CODE_TIMEOUT {
            public HCSender.States handle() {
                BaseMessage message = QUEUE.peek();
                return HCSender.isQueueTimeout(message) ? HCSender.States.SENT_EXCEPTION : HCSender.States.AWAIT_SHORT;
            }
        },
        /**
         * Drops the head with status 103. The statistics action depends on pingNetwork, which
         * makes an HTTP request on this thread.
         */
        SENT_FAILED {
            public HCSender.States handle() {
                HCSender.INSTANCE.clearCacheAckId();
                Queue<BaseMessage> queue = QUEUE;
                BaseMessage message = queue.poll();
                if (message != null) {
                    HCSender.MSG_ID_SET.remove(message.getMessageId());
                    message.setSendStatus(103);
                    HCSender.INSTANCE.uiCallback(message);
                    HCSender.INSTANCE.pingback(HCSender.pingNetwork() ? Pingback.Action.MSG_FAILS : Pingback.Action.MSG_FAILS_NO_NETWORK, message, 0L, null);
                }

                return HCSender.States.AWAIT_LONG;
            }
        },
        /**
         * Drops the head with status 104 and no statistics event, then pauses like SENT_FAILED.
         */
        SENT_EXCEPTION {
            public States handle() {
                INSTANCE.clearCacheAckId();
                Queue<BaseMessage> queue = QUEUE;
                BaseMessage message = queue.poll();
                if (message != null) {
                    MSG_ID_SET.remove(message.getMessageId());
                    message.setSendStatus(104);
                    INSTANCE.uiCallback(message);
                }

                return States.AWAIT_LONG;
            }
        },
        SENT_SUCCESSFUL {
            public States handle() {
                INSTANCE.clearCacheAckId();
                Queue<BaseMessage> queue = QUEUE;
                BaseMessage message = queue.poll();
                if (message != null) {
                    MSG_ID_SET.remove(message.getMessageId());
                    message.setSendStatus(102);
                    INSTANCE.uiCallback(message);
                }

                return States.CHECK_NEXT;
            }
        },
        /**
         * Status 105 marks HTTP delivery; uiCallback turns it into 102 before the listener sees
         * it.
         */
        SENT_HTTP_SUCCESSFUL {
            public States handle() {
                INSTANCE.clearCacheAckId();
                Queue<BaseMessage> queue = QUEUE;
                BaseMessage message = queue.poll();
                if (message != null) {
                    MSG_ID_SET.remove(message.getMessageId());
                    message.setSendStatus(105);
                    INSTANCE.uiCallback(message);
                }

                return States.CHECK_NEXT;
            }
        },
        /**
         * Waits up to 10 × 3 s = 30 s. The flag is only checked between sleeps, so a message
         * queued 7 s in ends the wait at 9 s.
         */
        AWAIT_LONG {
            public States handle() {
                if (QUEUE.isEmpty()) {
                    return States.DONE;
                } else {
                    for(int i = 0; i < 10 && !INSTANCE.hasNewMessage; ++i) {
                        HCTools.sleep(3L, TimeUnit.SECONDS);
                    }

                    return States.START;
                }
            }
        },
        AWAIT_SHORT {
            public States handle() {
                if (QUEUE.isEmpty()) {
                    return States.DONE;
                } else {
                    HCTools.sleep(3L, TimeUnit.SECONDS);
                    return States.START;
                }
            }
        },
        /**
         * Goes straight to the next message with no pause.
         */
        CHECK_NEXT {
            public States handle() {
                return QUEUE.isEmpty() ? States.DONE : States.START;
            }
        },
        DONE {
            public States handle() {
                return this;
            }
        };

        /**
         * Each enum constant is a single shared object, so this value stays until the next
         * setFrom. Only SEND_BY_HTTP reads it.
         */
        HCSender.States fromState;

        /**
         * Returns this so a transition can set its origin inside a return expression.
         */
        public HCSender.States setFrom(HCSender.States state) {
            this.fromState = state;
            return this;
        }

        public abstract HCSender.StateHandler handle();
    }
}
