/*
 * Keeps one OkHttp WebSocket to a speech server and turns string commands from sendCommand into
 * frames on it. Commands that need the socket become named tasks. While no socket is open, these
 * tasks wait in pendingTasks, and onOpen or the next enqueue drains them in arrival order onto a
 * single-thread executor. Socket callbacks run on OkHttp threads, but every listener notification
 * is reposted to the main looper by postEvent. The expected order is asr.set_server, then
 * asr.start, asr.data frames and asr.stop, with asr.exit ending all use.
 */
package app.speech;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import app.speech.base.AsrClient;
import app.speech.base.AsrListener;

/**
 * This class is both the command sink and the listener of every socket it opens. The callbacks
 * below therefore compare the reporting socket with the socket field to ignore sockets that have
 * been replaced.
 */
public class AsrSocket extends WebSocketListener implements AsrClient {
    public static final String TAG = "c";
    public String serverUrl;
    public ArrayList<AsrListener> listeners = new ArrayList<>();
    public Handler mainHandler;
    public Handler keepAliveHandler;
    public HandlerThread keepAliveThread;
    public ExecutorService executor;
    public OkHttpClient client;
    /**
     * The open socket. It is null while connecting and after any close, failure or exit. Tasks
     * read it when they run, not when they are created.
     */
    public WebSocket socket;
    /**
     * True from the moment a start task runs until a stop task runs or asr.stop finds no socket.
     * asr.stop uses it to choose between a network and a busy error.
     */
    public boolean sessionStarted = false;
    /**
     * Set when a connect is issued and cleared by onOpen or onFailure.
     */
    public boolean connecting = false;
    /**
     * Tasks waiting for a socket, guarded by this object's monitor. The list is cleared on
     * failure, cancel, exit and a refused start.
     */
    public ArrayList<AsrTask> pendingTasks = new ArrayList<>();
    public Runnable preCloseTask;
    /**
     * Closes the socket with code 1000 and drops pending tasks. asr.start removes both runnables
     * from keepAliveHandler before connecting.
     */
    public Runnable idleCloseTask;

    public AsrSocket(Context context) {
        context.getApplicationContext();
        this.mainHandler = new Handler(context.getMainLooper());
        // Dedicated looper on which preCloseTask and idleCloseTask are scheduled; asr.exit quits
        // it.
        HandlerThread handlerThread = new HandlerThread("vasdk_asr_keep_alive");
        this.keepAliveThread = handlerThread;
        handlerThread.start();
        this.keepAliveHandler = new Handler(this.keepAliveThread.getLooper());
        this.preCloseTask = new Runnable() {
            @Override
            public void run() {
                String str = AsrSocket.TAG;
                Log.d(str, "1 sec before close runnable");
            }
        };
        this.idleCloseTask = new Runnable() {
            @Override
            public void run() {
                // Locks the same monitor as enqueue and onOpen, so the socket and the queue change
                // together.
                synchronized (AsrSocket.this) {
                    long now = System.currentTimeMillis();
                    if (now >= 30000L) {
                        String str = AsrSocket.TAG;
                        Log.w(str, "close web socket for idle over 30 secs");
                        if (AsrSocket.this.socket != null) {
                            AsrSocket.this.socket.close(1000, "idle");
                        }
                        AsrSocket.this.socket = null;
                        AsrSocket.this.pendingTasks.clear();
                    }
                }
            }
        };
    }

    /**
     * Duplicates are ignored, so each listener receives each event once.
     */
    public void addListener(AsrListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Every listener gets the same command and message, with no binary payload and zero for both
     * options.
     */
    private void notifyListeners(String cmd, String msg) {
        Iterator<AsrListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            AsrListener l = it.next();
            byte[] bArr = null;
            l.onEvent(cmd, msg, bArr, 0, 0);
        }
    }

    /**
     * Hops to the main thread, so listeners never run on OkHttp or executor threads. Events arrive
     * in the order they were posted.
     */
    public final void postEvent(final String cmd, final String msg) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AsrSocket.this.notifyListeners(cmd, msg);
            }
        });
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // The close reason hello marks a close made by asr.close, which has already cleared the
        // socket field, so it is skipped. A close from a socket that has since been replaced is
        // skipped too.
        if ((reason == null || !reason.equals("hello")) && (this.socket == null || this.socket == webSocket)) {
            // A close while still connecting means the handshake never finished, so listeners get
            // a network error.
            if (this.connecting) {
                postEvent("asr.error", "network");
            }
            String str = TAG;
            Log.w(str, "CLOSE: " + code + " " + reason + " WebSocket: " + webSocket);
            this.socket = null;
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        String str = TAG;
        Log.d(str, "CLOSING: " + code + " " + reason + " WebSocket: " + webSocket);
        // Answers the server's close frame with a normal close, so the handshake can complete and
        // onClosed can follow.
        webSocket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        String str = "Failure: ";
        if (t != null) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("Failure: ");
            sb1.append(t.getClass().getSimpleName());
            sb1.append("|");
            sb1.append(t.getMessage());
            str = sb1.toString();
            String str2 = TAG;
            Log.e(str2, "web socket failed:", t);
        }
        if (response != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str);
            sb2.append(" | ");
            sb2.append(response.message());
            str = sb2.toString();
        }
        String str3 = TAG;
        Log.e(str3, str);
        // A late failure from a replaced socket leaves the live socket alone.
        if (this.socket != null && this.socket != webSocket) {
            return;
        }
        // Clearing connecting lets the next asr.start try a new connection. Queued tasks are
        // dropped because they could only have been sent on the failed socket.
        this.connecting = false;
        synchronized (this) {
            this.pendingTasks.clear();
        }
        postEvent("asr.error", "network");
        this.socket = null;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Each text frame goes to listeners unparsed as asr.data; AsrWrapper reads its JSON.
        postEvent("asr.data", text);
        String str = TAG;
        Log.d(str, "MSG: " + text + " WebSocket: " + webSocket);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        String str = TAG;
        // Binary frames are only logged as hex and never reach listeners.
        Log.e(str, "Binary Msg: " + bytes.hex());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        String str = TAG;
        Log.d(str, "onOpen:   WebSocket: " + webSocket);
        synchronized (this) {
            this.connecting = false;
            // Setting the socket and draining the queue under one lock means a racing enqueue
            // either lands in the list before it is drained or sees the socket and runs directly.
            // Queued start, data and stop tasks run in the order they came.
            this.socket = webSocket;
            Iterator<AsrTask> it = this.pendingTasks.iterator();
            while (it.hasNext()) {
                AsrTask task = it.next();
                this.executor.execute(task);
            }
            this.pendingTasks.clear();
        }
    }

    /**
     * Runs the task once a socket exists, first draining earlier pending tasks so the
     * single-thread executor keeps submission order. With no socket, the task waits for onOpen.
     */
    public void enqueue(AsrTask task) {
        synchronized (this) {
            if (this.socket == null) {
                this.pendingTasks.add(task);
            } else {
                if (this.pendingTasks.size() > 0) {
                    Iterator<AsrTask> it = this.pendingTasks.iterator();
                    while (it.hasNext()) {
                        AsrTask pt = it.next();
                        this.executor.execute(pt);
                    }
                    this.pendingTasks.clear();
                }
                this.executor.execute(task);
            }
        }
    }

    /**
     * Routes one command. asr.data carries audio in data; the length bytes starting at offset are
     * sent.
     */
    public void sendCommand(String command, final String params, final byte[] data, final int offset, final int length) {
        // Audio chunks are skipped here, so each chunk does not add a log line.
        if (!command.equals("asr.data")) {
            String str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("CMD: ");
            sb.append(command);
            sb.append(" PARAMS:");
            sb.append(params == null ? " NULL" : params);
            sb.append(" WebSocket: ");
            sb.append(this.socket);
            Log.d(str, sb.toString());
        }
        // Only stores the URL; an already open socket keeps its old server.
        if (command.equals("asr.set_server")) {
            this.serverUrl = params;
        } else if (command.equals("asr.close")) {
            WebSocket webSocket = this.socket;
            if (webSocket != null) {
                try {
                    // The reason hello tells onClosed that this close was requested, so no error
                    // is reported for it.
                    webSocket.close(1000, "hello");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            this.socket = null;
        } else if (!command.equals("asr.keepalive")) {
            if (command.equals("asr.start")) {
                synchronized (this) {
                    // A new start cancels any idle close scheduled on the keep-alive thread.
                    this.keepAliveHandler.removeCallbacks(this.idleCloseTask);
                    this.keepAliveHandler.removeCallbacks(this.preCloseTask);
                    // Tasks still pending mean an earlier request is waiting for a connection.
                    // They are logged by name and discarded, and the start is refused with a busy
                    // error.
                    if (this.pendingTasks.size() > 0) {
                        Iterator<AsrTask> it = this.pendingTasks.iterator();
                        while (it.hasNext()) {
                            AsrTask pt = it.next();
                            String str2 = "NamedRunnable: ";
                            Log.e(str2,pt.getName());
                        }
                        this.pendingTasks.clear();
                        postEvent("asr.error", "busy");
                        return;
                    }
                }
                // The executor and client are created lazily on the first start and reused
                // afterwards; asr.exit discards only the executor.
                if (this.executor == null) {
                    this.executor = Executors.newSingleThreadExecutor();
                }
                if (this.client == null) {
                    // A read timeout of 0 disables it, so a long silence while listening does not
                    // drop the socket. Connect and write give up after 1.5 seconds, and a ping
                    // every 10 seconds checks the link.
                    this.client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).connectTimeout(1500, TimeUnit.MILLISECONDS).writeTimeout(1500, TimeUnit.MILLISECONDS).pingInterval(10000, TimeUnit.MILLISECONDS).build();
                }
                // Connects only when there is neither a socket nor a connect attempt, so repeated
                // starts share one socket.
                if (this.socket == null && !this.connecting) {
                    String str3 = TAG;
                    Log.d(str3, "connecting asr server " + this.serverUrl);
                    // Nothing is started if serverUrl was never set by asr.set_server.
                    if (this.serverUrl == null || this.serverUrl.isEmpty()) {
                        return;
                    }
                    Request request = new Request.Builder().url(this.serverUrl).build();
                    this.connecting = true;
                    // The result of the connect arrives through onOpen or onFailure on this
                    // object.
                    this.client.newWebSocket(request, this);
                }
                // Sends a text frame made of the word start, a space and params; for example,
                // params {} gives "start {}". Any send error, including one from a null socket, is
                // swallowed.
                AsrTask start = new AsrTask() {
                    @Override
                    public String getName() {
                        return "start";
                    }

                    @Override
                    public void run() {
                        try {
                            AsrSocket.this.sessionStarted = true;
                            AsrSocket.this.socket.send("start " + params);
                        } catch (Throwable th) {
                        }
                    }
                };
                // If the connect is still pending, this task lands in pendingTasks and runs from
                // onOpen.
                enqueue(start);
            } else if (command.equals("asr.stop")) {
                synchronized (this) {
                    // Without a socket, stop reports "network" if a session was started, otherwise
                    // "busy" unless a connect is in flight, in which case stop is queued.
                    if (this.socket == null && this.sessionStarted) {
                        this.sessionStarted = false;
                        postEvent("asr.error", "network");
                        return;
                    } else if (this.socket == null && !this.sessionStarted && !this.connecting) {
                        this.sessionStarted = false;
                        postEvent("asr.error", "busy");
                        return;
                    } else {
                        // Reached with an open socket, or while connecting, in which case enqueue
                        // holds the task until onOpen.
                        AsrTask stop = new AsrTask() {
                            @Override
                            public String getName() {
                                return "stop";
                            }

                            @Override
                            public void run() {
                                try {
                                    AsrSocket.this.sessionStarted = false;
                                    AsrSocket.this.socket.send("stop");
                                } catch (Throwable th) {
                                }
                            }
                        };
                        enqueue(stop);
                    }
                }
            } else if (command.equals("asr.data")) {
                // When the task runs, the length bytes of data starting at offset are sent as one
                // binary frame.
                AsrTask send = new AsrTask() {
                    @Override
                    public String getName() {
                        return "data";
                    }

                    @Override
                    public void run() {
                        try {
                            String str = AsrSocket.TAG;
                            Log.e(str, "send data size:" + length);
                            AsrSocket.this.socket.send(ByteString.of(data, offset, length));
                        } catch (Throwable th) {
                        }
                    }
                };
                // The same queue-or-drain logic as enqueue, written inline.
                synchronized (this) {
                    if (this.socket == null) {
                        this.pendingTasks.add(send);
                    } else {
                        if (this.pendingTasks.size() > 0) {
                            Iterator<AsrTask> it2 = this.pendingTasks.iterator();
                            while (it2.hasNext()) {
                                AsrTask pt2 = it2.next();
                                this.executor.execute(pt2);
                            }
                            this.pendingTasks.clear();
                        }
                        this.executor.execute(send);
                    }
                }
            } else if (command.equals("asr.cancel")) {
                synchronized (this) {
                    if (this.socket != null) {
                        try {
                            // The current socket is captured, so cancel goes to the socket open
                            // now even if the field changes before the executor runs it. The
                            // cancel is queued behind tasks already submitted.
                            final WebSocket cancelSocket = this.socket;
                            this.executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    cancelSocket.send("cancel");
                                }
                            });
                        } catch (Throwable e2) {
                            String str4 = TAG;
                            Log.e(str4, "ASR Cancel Error: " + e2.getMessage());
                        }
                    }
                    // Pending tasks are dropped whether or not a socket was open, so queued audio
                    // or a queued stop never reaches the server.
                    this.pendingTasks.clear();
                }
            } else if (command.equals("asr.exit")) {
                WebSocket webSocket2 = this.socket;
                if (webSocket2 != null) {
                    try {
                        // The reason exit is not hello, so onClosed still handles this close.
                        webSocket2.close(1000, "exit");
                    } catch (Throwable e3) {
                        e3.printStackTrace();
                    }
                }
                this.socket = null;
                this.pendingTasks.clear();
                // Shutdown lets submitted tasks finish but accepts no new ones; the next asr.start
                // creates a fresh executor.
                if (this.executor != null) {
                    this.executor.shutdown();
                    this.executor = null;
                }
                // Stops the keep-alive looper, so runnables posted to keepAliveHandler after this
                // do not run.
                this.keepAliveThread.quit();
            }
        }
    }

    /**
     * A named runnable, so the busy path in asr.start can log which tasks it dropped.
     */
    public interface AsrTask extends Runnable {
        String getName();
    }
}
