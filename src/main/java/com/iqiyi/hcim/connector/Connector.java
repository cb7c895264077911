/*
 * Keeps one process-wide connection to the IM server and runs login, messaging, heartbeat and
 * logout exchanges over it. Outgoing protobuf messages are serialized and wrapped with a business
 * type, length and MD5 digest, then sent through the NexusConnection. Request/response calls
 * register a collector keyed by reply type and message id before sending, then wait a bounded time
 * for the matching reply. Incoming packets arrive through onArcaneReceive: business type 3 is
 * parsed as a QYOneMessage and dispatched to the QimMessageListener, and any other type except 1
 * goes to the DataListener. init supplies the domain and context that connection building and
 * session storage rely on. The isQimLoginSuccess flag is set by an accepted auth reply and cleared
 * by kickoff or conflict packets, socket close and a logout reply.
 */
package com.iqiyi.hcim.connector;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.iqiyi.hcim.core.im.HCLogin;
import com.iqiyi.hcim.core.im.HermesInitializer;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.BaseSignal;
import com.iqiyi.hcim.entity.ConflictError;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.KickoffCommand;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.proto.nano.ProtoPackets;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QAuth;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QAuthResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QCommand;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QLogout;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QMessage;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QMessageResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QNegotiation;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QNegotiationResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QNotice;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QPing;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QSignalResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QYOneMessage;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;
import com.iqiyi.hcim.utils.encode.EncoderUtils;
import com.iqiyi.hcim.utils.xmpp.XMPPUtils;
import com.iqiyi.nexus.NexusConfiguration;
import com.iqiyi.nexus.NexusConnection;
import com.iqiyi.nexus.NexusException;
import com.iqiyi.nexus.PacketCollector;

import java.net.SocketException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import message.filter.AllMatcher;
import message.filter.MessageIdMatcher;
import message.filter.MessageMatcher;
import message.filter.MessageTypeMatcher;
import app.events2.ConnectionListener;

/**
 * Implemented as a single-constant enum, so all callers share one socket, one set of listeners and
 * one login flag; it also receives socket close events and raw packets from the connection it
 * registers itself on.
 */
public enum Connector implements ConnectionListener, ArcaneListener {

    INSTANCE;
    private final String TAG = "Connector";

    /**
     * Built by getConnection and stored by init; sendAndCollectOne, testTls and negotiate read
     * this field directly, while the other paths go through getConnection.
     */
    private NexusConnection connection;

    private String domain;
    private boolean mDebuggerEnable;
    private Context context;

    private DataListener dataListener;
    private ConnectorCallback connectorCallback;
    private QimMessageListener qimMessageListener;

    /**
     * True only after an auth reply maps to OK or REPEAT_LOGIN; cleared by kickoff or conflict
     * packets, either socket-close callback and an answered logout.
     */
    private boolean isQimLoginSuccess;

    /**
     * Receives each element parsed from a business-3 packet in processQimArcane, one method per
     * handled element case.
     */
    public interface QimMessageListener {
        /**
         * 异常消息通知
         *
         * @param baseError 异常消息体
         */
        void onErrorReceived(BaseError baseError);

        /**
         * 指令消息通知
         *
         * @param baseCommand 指令消息体
         */
        void onCommandReceived(BaseCommand baseCommand);

        /**
         * 通知消息通知
         *
         * @param baseNotice 通知消息体
         */
        void onNoticeReceived(BaseNotice baseNotice);

        /**
         * 聊天消息通知
         *
         * @param baseMessage 聊天消息体
         */
        void onMessageReceived(BaseMessage baseMessage);

        /**
         * 音视频信令消息通知
         *
         * @param baseSignal 信令消息体
         */
        void onSignalReceived(BaseSignal baseSignal);

        /**
         * 响应消息通知
         *
         * @param messageId 响应消息体
         */
        void onMessageResponseReceived(String messageId);
    }

    /**
     * Kickoff commands and conflict errors both mean the server ended this login, so the flag is
     * dropped before the listener is told; null and every other type leave it unchanged.
     */
    private void checkSpecialMessage(Object object) {
        if (object != null) {
            if (object instanceof KickoffCommand) {
                setQimDisconnected();
            }
            if (object instanceof ConflictError) {
                setQimDisconnected();
            }
        }
    }

    /**
     * Gets every incoming packet whose business type is neither 3 nor 1, with the raw Arcane
     * untouched.
     */
    public interface DataListener {
        void onDataReceived(int businessType, Arcane arcane);
    }

    /**
     * Notified by connectSocket around a connect attempt, and by the two close callbacks when the
     * socket goes down.
     */
    public interface ConnectorCallback {

        void onStartSocketConnect();

        void onSocketConnected();

        void onSocketConnectFailed();

        void onSocketClosed();

        void onSocketClosedOnError(Throwable throwable);
    }

    /**
     * QIM 连接登录
     *
     * @param loginInfo 登录信息
     * @return 登录结果
     */
    public synchronized LoginResult authenticate(ImLoginInfo loginInfo, ImDevice imDevice) {
        // Runs in three stages: make sure the socket is up, send a QAuth and wait up to 10 seconds
        // for the reply, then map the reply code. Every failure path also reports a ConnState
        // event, so the connection state machine stays in step with the returned result.
        try {
            // The shortcut needs both the local flag and a valid ConnState, so a stale flag alone
            // does not skip a real login.
            if (isQimLoginSuccess && ConnState.INSTANCE.isValidState()) {
                L.d("Connector authenticate, already connected.");
                ConnState.INSTANCE.onAlreadyLoggedIn();
                return LoginResult.ALREADY_CONNECTED;
            }
            // Check if nexus is connected
            if (!isNexusConnected()) {
                ConnectResult connectResult;

                QuillHelper.pd(TAG, "authenticate, isNexusConnected: false.");

                // Connect socket
                connectResult = connectSocket();

                // A failed socket connect is reported as SOCKET_TIMEOUT carrying the connect error
                // code, for example C00001 when the connection was refused.
                if (!connectResult.isSuccess()) {
                    ConnState.getInstance().onLoginTimeout();
                    return LoginResult.SOCKET_TIMEOUT.setCode(connectResult.getCode()).setMessage(connectResult.getMessage());
                }
            }


            // Construct Auth
            QAuth auth = ProtoConverter.createAuth(loginInfo, imDevice);

            // Send message, and wait
            QYOneMessage authMessage = ProtoConverter.wrapInOneMessage(auth);
            QYOneMessage recvMessage;

            // The reply is matched on element type 5 and the auth id, so other traffic on the
            // socket cannot be taken for the auth answer.
            MessageMatcher msgMatcher = buildTypeIdFilter(5, auth.mId);

            L.d("ConnState is " + ConnState.INSTANCE.getConnState());
            // Returns null on send failure, on any exception inside the helper, or when no
            // matching reply arrives in time; all of these end up as SESSION_TIMEOUT with code
            // C00002.
            recvMessage = sendAndCollectOne("auth_" + auth.mId, msgMatcher, authMessage, 10, TimeUnit.SECONDS);
            if (recvMessage == null) {
                ConnState.getInstance().onLoginTimeout();
                return LoginResult.SESSION_TIMEOUT.setCode(ConnectResult.ERROR_PROTO).setMessage("no response").setMid(auth.mId);
            }
            L.d("Connector authenticate, recvOne type: " + recvMessage.getElementCase());
            String tip = "response: " + recvMessage.toString();
            QAuthResponse response = recvMessage.getAuthrsp();
            // A reply that matched but carries no auth response element is treated as a rejected
            // login rather than a timeout.
            if (response == null) {
                ConnState.getInstance().onLoginIncorrect();
                return LoginResult.AUTH_FAILED.setMessage(tip).setMid(auth.mId);
            }
            L.d("Connector authenticate, message: (" + response.code + ") " + response.msg);
            // setMid is applied to whatever constant processLoginResult returns, so callers can
            // link the outcome to the request id.
            return processLoginResult(loginInfo, imDevice, response).setMid(auth.mId);

        } catch (Throwable e) {
            // Any throwable, including one from a listener or converter, becomes SESSION_TIMEOUT
            // whose code is the exception's simple class name and whose message starts with the
            // code location.
            ConnState.getInstance().onLoginTimeout();
            String error = e.getClass().getSimpleName();
            String msg = HCTools.codeLocation(e) + e.getMessage();
            L.e("Connector authenticate, " + error + ": " + msg);
            return LoginResult.SESSION_TIMEOUT.setCode(error).setMessage(msg);
        }
    }

    /**
     * Maps the server code to a LoginResult and reports it to ConnState. Success variants store
     * the session and raise the flag; bind errors are reported as a timeout; everything else is an
     * incorrect login carrying the server's own code and message.
     */
    private LoginResult processLoginResult(ImLoginInfo loginInfo, ImDevice imDevice, QAuthResponse response) {
        LoginResult loginResult = toLoginResult(response.code);
        switch (loginResult) {
            case OK:
            case REPEAT_LOGIN:
                ConnState.getInstance().onLoginSuccess(loginInfo, imDevice);
                // The stored session id is read back by logoutQim to build the logout request, so
                // it must be written before a later logout.
                storeSessionInfo(response.sessionId, response.hydratoken);
                setQimLoginSuccess();
                break;

            // For example, code "A00006" maps to BIND_ERROR and is returned as SESSION_TIMEOUT
            // whose code is copied from the BIND_ERROR constant.
            case SERVER_UNKNOWN:
            case BIND_ERROR:
                ConnState.getInstance().onLoginTimeout();
                return LoginResult.SESSION_TIMEOUT.setCode(loginResult.getCode()).setMessage(loginResult.getMessage()).setMid(loginResult.getMid());

            // For example, "A00005" gives NOT_LAST_DEVICE and "B123" gives AUTH_FAILED; either way
            // the constant is overwritten with the server's code and message.
            default:
                ConnState.getInstance().onLoginIncorrect();
                loginResult.setCode(response.code).setMessage(response.msg);
                break;
        }
        return loginResult;
    }

    /**
     * 针对Qim消息做的一些处理，把数据都分发到listener中
     *
     * @param arcane
     */
    private void processQimArcane(Arcane arcane) throws InvalidProtocolBufferNanoException {
        L.d("Connector processQimArcane");
        // Only business type 3 with a body is parsed; a body that is not a valid QYOneMessage
        // throws InvalidProtocolBufferNanoException to the caller.
        if (arcane.getSpell().getBusiness() == 3 && arcane.getBody() != null) {
            QYOneMessage qyOneMessage = QYOneMessage.parseFrom(arcane.getBody());
            int ecase = qyOneMessage.getElementCase();
            L.d("Connector processQimArcane, parse one, case: " + ecase);
            // Element cases not listed here are parsed but not forwarded to the listener.
            switch (ecase) {
                case 2:
                    BaseMessage baseMessage = ProtoConverter.toBaseMessage(qyOneMessage.getMsg());
                    qimMessageListener.onMessageReceived(baseMessage.setFromCloudStore(false));
                    break;

                case 3:
                    String messageId = ProtoConverter.getResponseMessageId(qyOneMessage.getMsgrsp());
                    qimMessageListener.onMessageResponseReceived(messageId);
                    break;

                case 8:
                    BaseCommand baseCommand = ProtoConverter.toBaseCommand(qyOneMessage.getCmd());
                    // The kickoff check runs before the listener so the login flag is already
                    // false when listeners react.
                    checkSpecialMessage(baseCommand);
                    qimMessageListener.onCommandReceived(baseCommand);
                    break;

                case 13:
                    BaseNotice baseNotice = ProtoConverter.toBaseNotice(qyOneMessage.getNotice());
                    qimMessageListener.onNoticeReceived(baseNotice);
                    break;

                case 10:
                    L.e("Connector, processQimArcane, parse error: " + qyOneMessage.toString());
                    BaseError baseError = ProtoConverter.toBaseError(qyOneMessage.getError());
                    checkSpecialMessage(baseError);
                    qimMessageListener.onErrorReceived(baseError);
                    break;

                case 17:
                    BaseSignal baseSignal = ProtoConverter.toBaseSignal(qyOneMessage.getSignal());
                    qimMessageListener.onSignalReceived(baseSignal);
                    break;
            }
            // ping responses do not count as received messages
            if (ecase != 7) {
                HeartbeatState.onMessageReceived();
            }
        }
    }

    private void setQimDisconnected() {
        L.d("Connector, setQimDisconnected");
        isQimLoginSuccess = false;
    }

    private void setQimLoginSuccess() {
        L.d("Connector, setQimConnected");
        isQimLoginSuccess = true;
    }

    /**
     * Exact string match on the server code; any unlisted code, including "A10000", falls through
     * to AUTH_FAILED.
     */
    private LoginResult toLoginResult(String code) {
        switch (code) {
            case "A00000":
                return LoginResult.OK;

            case "A00005":
                return LoginResult.NOT_LAST_DEVICE;

            case "A00006":
                return LoginResult.BIND_ERROR;

            case "A00007":
                return LoginResult.REPEAT_LOGIN;

            default:
                return LoginResult.AUTH_FAILED;
        }
    }

    /**
     * QIM登录返回结果
     */
    public enum LoginResult {
        /**
         * Only constants built with a code start with one; the others have a null code until a
         * setter fills it.
         */
        OK("A00000"),
        SESSION_TIMEOUT,
        SOCKET_TIMEOUT,
        AUTH_FAILED,
        STATE_ERROR,
        ALREADY_CONNECTED,

        NOT_LAST_DEVICE("A00005"), //不是最后一台终端
        BIND_ERROR("A00006"), // 绑定失败
        REPEAT_LOGIN("A00007"), //重复登录
        SERVER_UNKNOWN("A10000"), //服务端未知错误
        OTHER_ERROR,
        ;

        /**
         * These fields live on the shared enum constants, so values set for one login stay on that
         * constant and appear in later results that reuse it unless overwritten.
         */
        String code;
        String message;
        String mid;

        LoginResult() {
        }

        LoginResult(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getMid() {
            return mid;
        }

        /**
         * Setters mutate the constant itself and return it for chaining.
         */
        public LoginResult setCode(String code) {
            this.code = code;
            return this;
        }

        public LoginResult setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoginResult setMid(String mid) {
            this.mid = mid;
            return this;
        }

        @Override
        public String toString() {
            // For example, SESSION_TIMEOUT with mid "m1", code "C00002" and message "no response"
            // prints as "[SESSION_TIMEOUT] <m1>(C00002) no response"; null parts are left out.
            StringBuilder builder = new StringBuilder(128);
            builder.append("[").append(name()).append("] ");
            String m = (mid == null) ? "" : "<" + mid + ">";
            builder.append(m);
            String c = (code == null) ? "" : "(" + code + ")";
            builder.append(c);
            String t = (message == null) ? "" : (" " + message);
            builder.append(t);
            return builder.toString();
        }
    }

    /**
     * Outcome of a socket connect attempt; success results from connectSocket carry no code or
     * message.
     */
    public static class ConnectResult {
        /**
         * C00001 is a refused connection, C00003 any other NexusException, C00004 a non-Nexus or
         * missing throwable, and C00002 is used by authenticate when no auth reply came.
         */
        static final String ERROR_CONNECT = "C00001";
        public static final String ERROR_NETWORK = "C00003";
        static final String ERROR_OTHER = "C00004";
        static final String ERROR_PROTO = "C00002";

        private String code;
        private String message;
        private boolean success;

        ConnectResult(boolean success) {
            this.success = success;
        }

        ConnectResult(boolean success, String code, String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    Connector() {

    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setConnectorCallback(ConnectorCallback connectorCallback) {
        this.connectorCallback = connectorCallback;
    }

    public void setQimMessageListener(QimMessageListener qimMessageListener) {
        this.qimMessageListener = qimMessageListener;
    }

    /**
     * Must run before login, because storeSessionInfo and the pingback use the context and
     * getConnection builds from the domain.
     */
    public void init(Context context, String domain, boolean mDebuggerEnable) {
        this.context = context;
        this.mDebuggerEnable = mDebuggerEnable;

        // A changed domain drops the old connection so getConnection builds a new one for the new
        // host; the same domain keeps it.
        if (!TextUtils.equals(this.domain, domain)) {
            this.domain = domain;
            this.connection = null;
        }
        this.connection = getConnection();
    }

    /**
     * Only the context is checked, so this is true after any init call, whatever the domain.
     */
    public boolean hasInit() {
        return this.context != null;
    }

    /**
     * Reuses the stored connection only when it exists and has a server host; otherwise it builds
     * a new one but does not store it, so only init keeps the result.
     */
    private NexusConnection getConnection() {
        if (connection != null && connection.hasServerHost()) {
            return connection;
        }
        // Compression is off, security mode disabled, SSL on and automatic reconnect off, so
        // reconnecting is left to callers of connectSocket.
        NexusConfiguration nexusConfiguration = new NexusConfiguration(domain);
        nexusConfiguration.setCompressionEnabled(false);
        nexusConfiguration.setSecurityMode(NexusConfiguration.SecurityMode.disabled);
        nexusConfiguration.setSslEnabled(true);
        nexusConfiguration.setDebugEnabled(mDebuggerEnable);
        nexusConfiguration.setReconnectAllowed(false);
        return new NexusConnection(nexusConfiguration);
    }

    /**
     * The user id is taken from the current session id and converted with NumUtils.parseLong.
     */
    public long getUserId() {
        NexusConnection nexusConnection = getConnection();
        String sessionId = nexusConnection.getSessionId();
        String user = XMPPUtils.parseUserId(sessionId);
        return NumUtils.parseLong(user);
    }

    /**
     * 判断连接是否已经建立
     *
     * @return
     */
    public boolean isNexusConnected() {
        // Any exception while getting or querying the connection is logged and reported as not
        // connected.
        try {
            NexusConnection conn = getConnection();
            return conn.isConnected();
        } catch (Exception e) {
            L.e(TAG + " isNexusConnected, check connected", e);
        }
        return false;
    }

    public boolean isQimLoginSuccess() {
        return isQimLoginSuccess;
    }

    /**
     * Socket连接
     *
     * @return
     */
    public synchronized ConnectResult connectSocket() {
        // Synchronized with authenticate, disconnect and the other locked methods, so only one
        // connect attempt runs at a time.
        Throwable throwable = null;
        try {
            NexusConnection conn = getConnection();
            // An already connected socket returns success without firing callbacks or
            // re-registering listeners.
            if (conn.isConnected()) {
                QuillHelper.pd(TAG, "connectSocket, isConnected! Return True.");
                return new ConnectResult(true);
            }
            QuillHelper.pd(TAG, "connectSocket, begin.");
            if (connectorCallback != null) {
                connectorCallback.onStartSocketConnect();
            }
            conn.connect();
            QuillHelper.pd(TAG, "connectSocket, " + "connection isConnected: " + conn.isConnected());
            if (conn.isConnected()) {
                // Listeners are attached only after a successful connect, so close events and
                // incoming packets reach this class only from then on.
                conn.addConnectionListener(this);
                conn.setArcaneListener(this);
                if (connectorCallback != null) {
                    connectorCallback.onSocketConnected();
                }
                return new ConnectResult(true);
            }
            if (connectorCallback != null) {
                connectorCallback.onSocketConnectFailed();
            }
        } catch (Throwable e) {
            throwable = e;
            if (connectorCallback != null) {
                connectorCallback.onSocketConnectFailed();
            }
        }
        // Reached both when connect threw and when it returned without connecting; in the second
        // case the throwable is null and the result is C00004 with "null throwable".
        ConnectResult connectResult = processConnectException(throwable);
        String code = connectResult.getCode();
        // onConnectError runs for every failure code except C00003, while the failure pingback is
        // posted for all of them.
        if (!ConnectResult.ERROR_NETWORK.equals(code)) {
            onConnectError();
        }
        HermesInitializer.getPingbackManager().postConnectFailurePingback(context);
        return connectResult;
    }

    /**
     * Classifies a failed connect. For a NexusException the message of the wrapped cause decides:
     * one containing "Connection refused" gives C00001, anything else C00003; other throwables
     * give C00004 with their own message.
     */
    private ConnectResult processConnectException(Throwable throwable) {
        if (throwable == null) {
            return new ConnectResult(false, ConnectResult.ERROR_OTHER, "null throwable");
        }
        L.w("Connector", "processConnectException", throwable);
        if (throwable instanceof NexusException) {
            NexusException ne = (NexusException) throwable;
            Throwable origin = ne.getWrappedThrowable();
            String message = origin != null ? origin.getMessage() : "";
            // Turns a null or empty message into "" so the contains check below cannot throw.
            message = TextUtils.isEmpty(message) ? "" : message;
            if (message.contains("Connection refused")) {
                return new ConnectResult(false, ConnectResult.ERROR_CONNECT, message);
            }
            return new ConnectResult(false, ConnectResult.ERROR_NETWORK, message);
        }
        return new ConnectResult(false, ConnectResult.ERROR_OTHER, throwable.getMessage());
    }

    /**
     * 连接错误的时候回调处理
     */
    private synchronized void onConnectError() {
    }

    /**
     * A normal close still clears the login flag, so the next authenticate does a full login.
     */
    @Override
    public void connectionClosed() {
        L.d("Connector, connectionClosed");
        setQimDisconnected();
        if (connectorCallback != null) {
            connectorCallback.onSocketClosed();
        }
    }

    @Override
    public void connectionClosedOnError(Throwable e) {
        L.d("Connector, connectionClosedOnError");
        // The flag is cleared before the callback so a callback that checks isQimLoginSuccess
        // already sees false.
        setQimDisconnected();
        if (connectorCallback != null) {
            connectorCallback.onSocketClosedOnError(e);
        }
        if (e instanceof SocketException) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnect connection
     */
    public synchronized void disconnect() {
        // Exceptions are logged and swallowed; if disconnect throws, the ConnState update below is
        // skipped.
        try {
            NexusConnection conn = getConnection();
            conn.disconnect();
            ConnState.INSTANCE.setConnState(6000);
        } catch (Exception e) {
            L.e("Connector disconnect", e);
        }
    }

    /**
     * These reconnect notifications only log; automatic reconnect is disabled in the connection
     * configuration.
     */
    public void reconnectingIn(int seconds) {
        L.d("Connector, reconnectingIn " + seconds + "s");
    }

    public void reconnectionFailed(Exception e) {
        L.e("Connector, reconnectionFailed");
    }

    public void reconnectionSuccessful() {
        L.d("Connector, reconnectionSuccessful");
    }

    @Override
    public void onArcaneReceive(Arcane arcane) throws Exception {
        // Without a DataListener every packet is dropped, business 3 chat traffic included, so
        // setDataListener must be called before packets arrive.
        if (dataListener == null) {
            L.d("Connector onArcaneReceive: dataListener == null");
            return;
        }
        int business = arcane.getSpell().getBusiness();
        L.d("Connector onArcaneReceive, biz: " + business);
        switch (business) {
            case 3:
                processQimArcane(arcane);
                break;

            // Business type 1 packets are ignored here.
            case 1:
                break;

            default:
                dataListener.onDataReceived(arcane.getSpell().getBusiness(), arcane);
                break;
        }
    }

    /**
     * Each constant carries the string sent on the wire; toString returns it, so DEVICE prints as
     * "anonymous".
     */
    public enum SaslType {

        ATOKEN("atoken"),
        DEVICE("anonymous"),  // 游客SaslType
        PASSPORT("passport_authcookie"),
        QTOKEN("qtoken"),
        OPEN_APP("open_app"),
        DEMO("demo");

        private String value;

        SaslType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    /**
     * 存储服务下发的会话ID以及token
     *
     * @param collectId
     * @param token
     */
    private synchronized void storeSessionInfo(String collectId, String token) {
        // Both values are written through HCPrefUtils with the init context.
        HCPrefUtils.setQimSessionId(context, collectId);
        HCPrefUtils.setHydraToken(context, token);
    }

    /**
     * Wraps a body as an Arcane whose Spell records business type, body length and the MD5 of the
     * body, then hands it to the connection. Empty or null bodies and send-time throwables map to
     * error codes instead of exceptions.
     */
    private ConnectorExceptionCode castArcane(int businessType, byte[] arcBody) {
        if (arcBody == null || arcBody.length == 0) {
            return ConnectorExceptionCode.ERR_PACKET_EXCEPTION;
        }
        try {
            // 16 << 20 is 16,777,216 bytes; a body of exactly that size is already rejected.
            if (arcBody.length >= (16 << 20)) { // 16 * 1024 * 1024
                return ConnectorExceptionCode.ERR_PACKET_TOO_LARGE;
            } else {
                byte[] arcMd5 = EncoderUtils.encodeMD5Byte(arcBody);
                Spell arcSpell = Spell.build(businessType, arcBody.length, arcMd5);
                Arcane arcane = new Arcane(arcSpell, arcBody);
                PacketConverter arcToSend = new PacketConverter(arcane);
                NexusConnection conn = getConnection();
                ConnectorExceptionCode code = conn.sendPacket(arcToSend);
                return code;
            }
        } catch (Throwable w) {
            QuillHelper.pw(TAG, "castArcane", w);
            return ConnectorExceptionCode.ERR_SOCKET_EXCEPTION;
        }
    }

    /**
     * Public entry for non-IM business data; callers get the send status code instead of an
     * exception.
     */
    public ConnectorExceptionCode sendData(int businessType, byte[] body) {
        return castArcane(businessType, body);
    }

    /**
     * Uses the stored connection directly; any exception is printed and turned into false.
     */
    public boolean testTls() {
        try {
            connection.startTls();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 协商，判断是否需要启动TLS
     * @return
     */
    public boolean negotiate() {
        // Sends a negotiation request and waits up to 5 seconds for a type-16 reply with the same
        // id. TLS starts only when the reply is present and asks for it; any exception yields
        // false.
        try {
            QNegotiation negotiation = ProtoConverter.createNegotiation(true);
            QYOneMessage oneMessage = ProtoConverter.wrapInOneMessage(negotiation);
            MessageMatcher matcher = buildTypeIdFilter(16, negotiation.mId);
            QYOneMessage qyOneMessage = sendAndCollectOne("negotiate_" + negotiation.mId, matcher, oneMessage, 5, TimeUnit.SECONDS);
            // A null reply is passed to CodeUtils.checkNotNull before the response is read.
            CodeUtils.checkNotNull(qyOneMessage);
            QNegotiationResponse response = qyOneMessage.getNegrsp();
            boolean needTls;
            needTls = response != null && response.needTLS;
            L.d("Connector negotiate, negResponse needTls: " + needTls);
            if (needTls) {
                connection.startTls();
                L.d("Connector negotiate, start Tls successful!");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            L.e("Connector negotiate, error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Sends a bare PingMana packet without waiting for a reply; true means only that the send call
     * reported SUCCESS.
     */
    public synchronized boolean ping() {
        try {
            PingMana pingMana = new PingMana();
            PacketConverter arcToSend = new PacketConverter(pingMana);
            NexusConnection conn = getConnection();
            ConnectorExceptionCode code = conn.sendPacket(arcToSend);
            if (code != ConnectorExceptionCode.SUCCESS) {
                throw code.getThrowableException();
            }
            return true;
        } catch (Exception e) {
            QuillHelper.pw(TAG, "ping", e);
            return false;
        }
    }

    /**
     * Unlike ping, this waits up to 5 seconds for a type-7 reply with the ping's id, so true means
     * the server answered.
     */
    public synchronized boolean pingIm() {
        QPing ping = ProtoConverter.createPing();
        QYOneMessage oneMessage = ProtoConverter.wrapInOneMessage(ping);

        MessageMatcher matcher = buildTypeIdFilter(7, ping.mId);

        L.d("pingIm start");
        QYOneMessage qyOneMessage = sendAndCollectOne("ping_" + ping.mId, matcher, oneMessage, 5, TimeUnit.SECONDS);
        L.d("pingIm finish");
        return qyOneMessage != null;
    }


    /**
     * 发送图片， 音视频，广播消息
     *
     * @param
     * @return
     */

    public String sendBaseMessage(BaseMessage baseMessage) throws TimeoutException {
        // Commands and notices are checked first; every other BaseMessage goes out as a chat
        // message and waits for its response.
        if (baseMessage instanceof BaseCommand) {
            BaseCommand baseCommand = (BaseCommand) baseMessage;
            return sendImCommand(baseCommand);

        } else if (baseMessage instanceof BaseNotice) {
            BaseNotice baseNotice = (BaseNotice) baseMessage;
            return sendImNotice(baseNotice);
        } else {
            return sendImMessage(baseMessage);
        }
    }

    private String sendImNotice(BaseNotice baseNotice) throws TimeoutException {
        QNotice qNotice = ProtoConverter.toQNotice(baseNotice);
        // When conversion yields null, null is returned; send errors are logged and surfaced as
        // TimeoutException, like the other send methods.
        if (qNotice != null) {
            QYOneMessage qyOneMessage = ProtoConverter.wrapInOneMessage(qNotice);
            try {
                sendOne(qyOneMessage);
            } catch (Exception e) {
                e.printStackTrace();
                throw new TimeoutException("Notice send failed.");
            }
        } else {
            return null;
        }
        // The caller's message id is returned; nothing is waited for after the send.
        return baseNotice.getMessageId();
    }

    /**
     * Fire-and-forget acknowledgement; failures are printed and the caller is not told.
     */
    public void sendMessageResponse(String messageId, BaseMessage.SessionType sessionType) {
        try {
            QMessageResponse qMessageResponse = ProtoConverter.createMessageResponse(messageId, sessionType);
            QYOneMessage qyOneMessage = ProtoConverter.wrapInOneMessage(qMessageResponse);
            ConnectorExceptionCode state = sendOne(qyOneMessage);
            QuillHelper.pd(TAG, "sendMessageResponse, ack result:" + state.name() + ", " + messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送信令应答
     *
     * @param signalId
     * @param currentTime
     */
    public void sendSignalResponse(String signalId, long currentTime) {
        // Sent once with no reply expected; send failures are printed and swallowed.
        QSignalResponse signalResponse = ProtoConverter.createSignalResponse(signalId, currentTime);

        try {
            sendOne(ProtoConverter.wrapInOneMessage(signalResponse));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送Command消息
     *
     * @param baseCommand
     */
    public String sendImCommand(BaseCommand baseCommand) throws TimeoutException {
        QCommand qCommand = ProtoConverter.toQCommand(baseCommand);
        QYOneMessage oneMessage = ProtoConverter.wrapInOneMessage(qCommand);
        // The reply is matched on type 9 and the converted command's id, while the log tag and the
        // return value use the BaseCommand's own id.
        MessageMatcher matcher = buildTypeIdFilter(9, qCommand.mId);
        QYOneMessage response = sendAndCollectOne("im_cmd_" + baseCommand.getMessageId(), matcher, oneMessage,
                5, TimeUnit.SECONDS);
        // A null reply covers send failure as well as a late reply, so both surface as
        // TimeoutException.
        if (response == null) {
            throw new TimeoutException("Command Timeout.");
        }
        return baseCommand.getMessageId();
    }

    /**
     * 发送图片、文本、音视频消息
     *
     * @param baseMessage
     * @return
     */
    public String sendImMessage(BaseMessage baseMessage) throws TimeoutException {
        // Same pattern as commands: waits up to 5 seconds for a type-3 reply with the message id
        // and throws TimeoutException on any null result.
        QMessage qMessage = ProtoConverter.toQMessage(baseMessage);
        QYOneMessage oneMessage = ProtoConverter.wrapInOneMessage(qMessage);
        MessageMatcher matcher = buildTypeIdFilter(3, qMessage.mId);
        QYOneMessage response = sendAndCollectOne("im_msg_" + baseMessage.getMessageId(), matcher, oneMessage, 5, TimeUnit.SECONDS);
        if (response == null) {
            throw new TimeoutException("Message Timeout.");
        }
        return baseMessage.getMessageId();
    }

    /**
     * 退出qim 登录
     */
    public synchronized void logout(HCLogin.Callback loginResultCallback) {
        // Exceptions from the logout exchange become an OTHER_ERROR failure callback instead of
        // propagating.
        try {
            logoutQim(loginResultCallback);

        } catch (Exception e) {
            L.e(TAG + " logout, " + e.getClass().getSimpleName() + ": " + e.getMessage());
            if (loginResultCallback != null) {
                loginResultCallback.onFailure(HCLogin.ResultCode.OTHER_ERROR.setMessage(e.getMessage()));
            }
        }
    }

    private void logoutQim(HCLogin.Callback loginResultCallback) {
        // With no active login the callback gets success at once and no logout packet is sent.
        if (!isQimLoginSuccess) {
            L.d(TAG + " logoutQim, already disconnected.");
            if (loginResultCallback != null) {
                loginResultCallback.onSuccess();
            }
            return;
        }

        // The post-decrement lets the loop run with 3, 2 and 1, so at most three sends of up to 5
        // seconds each, stopping at the first matching type-12 reply.
        int retryTimes = 3;
        QLogout qLogout = ProtoConverter.createLogout(HCPrefUtils.getQimSessionId(context));
        QYOneMessage authMessage = ProtoConverter.wrapInOneMessage(qLogout);
        QYOneMessage recvMessage = null;
        MessageMatcher msgMatcher = buildTypeIdFilter(12, qLogout.mId);
        while (recvMessage == null && retryTimes-- > 0) {
            recvMessage = sendAndCollectOne("logout_" + qLogout.mId, msgMatcher, authMessage,
                    5, TimeUnit.SECONDS);
        }
        // Only an answered logout clears the flag; after three unanswered attempts it stays true.
        if (recvMessage != null) {
            setQimDisconnected();
        }
        // The callback gets success and ConnState gets onLogout whether or not the server replied.
        if (loginResultCallback != null) {
            loginResultCallback.onSuccess();
        }
        ConnState.getInstance().onLogout();
    }

    /**
     * 发送消息
     *
     * @param arcane
     * @return
     */
    private ConnectorExceptionCode sendOne(QYOneMessage arcane) throws Exception {
        // All IM protobuf traffic goes out as business type 3, the same type onArcaneReceive
        // routes to processQimArcane.
        ConnectorExceptionCode result = castArcane(3, MessageNano.toByteArray(arcane));
        // The message is logged as sent even when the send failed; the failure is then thrown as
        // the status code's exception.
        L.printProtoSent(arcane);
        if (result != ConnectorExceptionCode.SUCCESS) {
            throw result.getThrowableException();
        }
        return result;
    }

    /**
     * Returns the first matching reply within the timeout, or null when the send does not succeed
     * or anything throws, so callers only check for null.
     */
    private ProtoPackets.QYOneMessage sendAndCollectOne(String tip, MessageMatcher matcher, ProtoPackets.QYOneMessage authMessage, long timeOut, TimeUnit timeoutUnit) {
        PacketCollector collector = null;
        try {
            // The collector is registered before sending so a reply that arrives immediately is
            // still captured.
            collector = connection.createCollector(matcher);
            ConnectorExceptionCode sendResult = sendOne(authMessage);
            QuillHelper.pd(TAG, "sendAndCollectOne, result: " + sendResult.name() + ", " + tip);
            if (sendResult == ConnectorExceptionCode.SUCCESS) {
                L.d(TAG, "sendOne state: Success");
                return collector.nextMessage(timeOut,
                        timeoutUnit);
            } else {
                QuillHelper.pd(TAG, "sendAndCollectOne, failure");
            }
        } catch (Throwable throwable) {
            QuillHelper.pw(TAG, "sendAndCollectOne", throwable);
        } finally {
            if (collector != null) {
                // Cancelled in every path so collectors do not pile up on the connection.
                collector.cancel();
            }
        }
        return null;
    }

    /**
     * 生成匹配器
     *
     * @param qType
     * @param messageId
     * @return
     */
    private MessageMatcher buildTypeIdFilter(int qType, String messageId) {
        // Combines a type matcher and an id matcher in an AllMatcher, so a reply is tied to both
        // the expected element type and the request's id.
        MessageTypeMatcher typeMatcher = new MessageTypeMatcher(qType);
        MessageIdMatcher idMatcher = new MessageIdMatcher(messageId);
        return new AllMatcher(typeMatcher, idMatcher);
    }
}
