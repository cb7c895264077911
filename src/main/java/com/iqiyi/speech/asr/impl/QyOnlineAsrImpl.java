/*
 * Streams audio to a remote recognizer over an OkHttp WebSocket and passes its text replies to
 * listeners on the main thread. sendEvent maps command strings to actions; asr.start opens the
 * connection lazily, and work issued before onOpen waits in pendingTasks, then runs in order on a
 * single-thread executor once the socket exists. The object's monitor guards webSocket and
 * pendingTasks across caller, OkHttp callback, executor and keep-alive threads. A keep-alive
 * handler thread closes the socket once 30 seconds pass after the last keepalive, and failures or
 * closes clear the socket so that a later start opens a new one.
 */
package com.iqiyi.speech.asr.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import asr.AsrEngine;
import asr.AsrEventListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

// 这是一个基于okhttp来实现的WebSocket类型的接入
public class QyOnlineAsrImpl extends WebSocketListener implements AsrEngine {
    private final Context appContext;
    private ExecutorService executor;
    /**
     * Dedicated thread whose handler runs the delayed close-warning and idle-check tasks posted by
     * keepAlive.
     */
    private HandlerThread keepAliveThread;
    private Handler keepAliveHandler;
    private Handler mainHandler = null;

    OkHttpClient httpClient;
    WebSocket webSocket;
    /**
     * Default endpoint; asr.set_server replaces it, and the change takes effect at the next
     * connection made by asr.start.
     */
    String serverUrl = "wss://asr.service.example/apis/v1/baseline_asr/asr-ws/";

    public QyOnlineAsrImpl(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(context.getMainLooper());

        keepAliveThread = new HandlerThread("qy_asr_keep_alive");
        keepAliveThread.start();
        keepAliveHandler = new Handler(keepAliveThread.getLooper());

        closeWarningTask = new Runnable() {
            @Override
            public void run() {
                Log.d("QyOnlineAsrImpl", "1 sec before close runnable");
            }
        };

        // Checks expiry again under the lock: with lastActivityTime 100000, expireMillis is
        // 130000, so a run at 130000 or later closes the socket with normal code 1000 and drops
        // any queued work.
        idleCheckTask = new Runnable() {
            @Override
            public void run() {
                synchronized (QyOnlineAsrImpl.this) {
                    long currentMillis = System.currentTimeMillis();
                    long expireMillis = lastActivityTime + 30000;
                    boolean expire = currentMillis >= expireMillis;
                    if (expire) {
                        Log.w("QyOnlineAsrImpl", "close web socket for idle over 30 secs");
                        if (webSocket != null) {
                            webSocket.close(1000, "idle");
                        }
                        webSocket = null;
                        pendingTasks.clear();
                    }
                }
            }
        };
    }

    /**
     * Closes the socket, drops queued work and shuts the executor down, so a later asr.start has
     * to build a new executor; the keep-alive thread is quit as well.
     */
    private void release() {
        if (webSocket != null) {
            try {
                webSocket.close(1000, "exit");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        webSocket = null;
        pendingTasks.clear();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        keepAliveThread.quit();
    }

    /**
     * Listeners are called on the main thread; the list is copied under its lock so that adding or
     * removing listeners during the callbacks cannot disturb the loop.
     */
    private void notifyListeners(final String event, final String params) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<AsrEventListener> snapshot;
                synchronized (listeners) {
                    snapshot = new ArrayList<>(listeners);
                }
                for (AsrEventListener listener : snapshot) {
                    listener.onEvent(event, params, null, 0, 0);
                }
            }
        });
    }

    @Override
    public void sendEvent(final String command, final String params, final byte[] data, final int offset, final int length) {
        // Audio chunks are not logged; every other command is.
        boolean log = !command.equals("asr.data");
        if (log) {
            Log.d("QyOnlineAsrImpl", "CMD: " + command + " PARAMS:" + (params != null ? params : " NULL") + " WebSocket: " + webSocket);
        }
        if (command.equals("asr.set_server")) {
            serverUrl = params;
        } else if (command.equals("asr.keepalive")) {
            keepAlive();
        } else if (command.equals("asr.start")) {
            synchronized (this) {
                // Cancels any scheduled idle close so the socket is not dropped while a new
                // session starts.
                keepAliveHandler.removeCallbacks(idleCheckTask);
                keepAliveHandler.removeCallbacks(closeWarningTask);
                // Leftover queued tasks mean an earlier request has not been sent yet; start logs
                // their names, discards them and reports busy rather than queuing a second start
                // behind them.
                if (pendingTasks.size() > 0) {
                    for (NamedTask task : pendingTasks) {
                        Log.e("NamedRunnable: ", task.name());
                    }
                    pendingTasks.clear();
                    notifyListeners("asr.error", "busy");
                    return;
                }
            }
            if (executor == null)
                executor = Executors.newSingleThreadExecutor();

            if (httpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit mills = TimeUnit.MILLISECONDS;
                // A read timeout of 0 means no read timeout, so long gaps between results are
                // allowed; connect and write give up after 1.5 s, and a ping every 10 s keeps the
                // connection alive.
                httpClient = builder.readTimeout(0, mills).connectTimeout(1500, mills).writeTimeout(1500, mills)
                        .pingInterval(10000, mills).build();
            }
            // The connecting flag stops a second handshake while one is pending; the outcome
            // arrives later in onOpen or onFailure.
            if (webSocket == null && !connecting) {
                Log.d("QyOnlineAsrImpl", "connecting qy asr");
                Request request = new Request.Builder().url(serverUrl).build();
                connecting = true;
                httpClient.newWebSocket(request, this);
            }
            submitCommand(new NamedTask() {
                @Override
                public String name() {
                    return "start";
                }
                @Override
                public void run() {
                    try {
                        started = true;
                        // Runs on the executor, so it sees the socket that exists at run time;
                        // errors from send are ignored.
                        webSocket.send("start " + params);
                    } catch (Throwable e) {
                    }
                }
            });
        } else if (command.equals("asr.stop")) {
            synchronized (this) {
                // With no socket, a stop after start reports a network error, and a stop without
                // start reports busy unless a connect is pending, in which case stop is queued.
                if (webSocket == null && started) {
                    started = false;
                    notifyListeners("asr.error", "network");
                    return;
                } else if (webSocket == null && !started && !connecting) {
                    started = false;
                    notifyListeners("asr.error", "busy");
                    return;
                }
            }
            // When a connection is still pending, the stop is queued behind the start and sent
            // after onOpen.
            submitCommand(new NamedTask() {
                @Override
                public String name() {
                    return "stop";
                }
                @Override
                public void run() {
                    try {
                        started = false;
                        webSocket.send("stop");
                    } catch (Throwable e) {
                    }
                }
            });
        } else if (command.equals("asr.data")) {
            // The task captures the caller's array, which is read only when the executor runs it,
            // so the caller must not change those bytes until then.
            submitWhenReady(new NamedTask() {
                @Override
                public String name() {
                    return "data";
                }
                @Override
                public void run() {
                    try {
                        // The length bytes starting at offset are sent.
                        webSocket.send(ByteString.of(data, offset, length));
                    } catch (Throwable e) {
                        return;
                    }
                }
            });
        } else if (command.equals("asr.cancel")) {
            synchronized (this) {
                if (webSocket != null)
                    try {
                        // The socket is captured so the cancel still goes to it even if the field
                        // is cleared before the executor runs.
                        final WebSocket cancelSocket = webSocket;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                cancelSocket.send("cancel");
                            }
                        });
                    } catch (Throwable err) {
                        Log.e("QyOnlineAsrImpl", "ASR Cancel Error: " + err.getMessage());
                    }

                // Queued work is dropped whether or not a socket was open.
                pendingTasks.clear();
            }

        } else if (command.equals("asr.exit")) {
            release();
        }
    }

    private ArrayList<AsrEventListener> listeners = new ArrayList<>();

    @Override
    public void addListener(AsrEventListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener))
                listeners.add(listener);
        }
    }

    @Override
    public void removeListener(AsrEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Set by the start task and cleared by the stop task or by a stop that finds no socket; only
     * the asr.stop branch reads it, to choose between a network and a busy error.
     */
    boolean started = false;


    /**
     * The name lets the busy check in asr.start log which tasks were still waiting.
     */
    interface NamedTask extends Runnable {
        String name();
    }

    /**
     * Updated only by keepAlive; idleCheckTask compares the current time against it.
     */
    private long lastActivityTime = 0;


    /**
     * FIFO queue of work waiting for a socket; read and changed only while holding this object's
     * monitor.
     */
    private ArrayList<NamedTask> pendingTasks = new ArrayList<NamedTask>();

    /**
     * With a socket present, earlier queued tasks go to the executor first, so the new task keeps
     * its place after them.
     */
    void submitWhenReady(final NamedTask task) {
        synchronized (this) {
            if (webSocket == null) {
                pendingTasks.add(task);
            } else {
                if (pendingTasks.size() > 0) {
                    for (NamedTask pendingTask : pendingTasks) {
                        executor.execute(pendingTask);
                    }
                    pendingTasks.clear();
                }
                executor.execute(task);
            }
        }
    }

    void submitCommand(final NamedTask command) {
        synchronized (this) {
            if (webSocket == null) { //socket对应的任务先暂存，建立连接好后一并上去
                pendingTasks.add(command);
            } else {
                if (pendingTasks.size() > 0) {
                    for (NamedTask pendingTask : pendingTasks) {
                        executor.execute(pendingTask);
                    }
                    pendingTasks.clear();
                }
                executor.execute(command);
            }
        }
    }

    private Runnable closeWarningTask;
    private Runnable idleCheckTask;
    private boolean connecting = false;

    /**
     * Does nothing without an open socket; each call reschedules both tasks, so repeated
     * keepalives keep pushing the idle close further back.
     */
    public void keepAlive() {
        Log.d("QyOnlineAsrImpl", "keep alive web socket, setup ping and idle check");
        synchronized (this) {
            if (webSocket != null) {
                lastActivityTime = System.currentTimeMillis();
                keepAliveHandler.removeCallbacks(closeWarningTask);
                keepAliveHandler.removeCallbacks(idleCheckTask);
                keepAliveHandler.postDelayed(closeWarningTask, 29000); // one second before the idle check
                keepAliveHandler.postDelayed(idleCheckTask, 30000);
            }
        }
    }


    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // A late close from a replaced socket leaves the live socket alone.
        if (this.webSocket != null && this.webSocket != webSocket) {
            return;
        }
        // A close that arrives while the connecting flag is still set is reported to listeners as
        // a network error.
        if (connecting) {
            notifyListeners("asr.error", "network");
        }
        Log.w("QyOnlineAsrImpl", "CLOSE: " + code + " " + reason + " WebSocket: " + webSocket);
        synchronized (this) {
            // The field is cleared only if it still holds this socket, checked again under the
            // lock.
            if (this.webSocket == webSocket) {
                this.webSocket = null;
            }
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.d("QyOnlineAsrImpl", "CLOSING: " + code + " " + reason + " WebSocket: " + webSocket);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        String info = "Failure: ";
        if (t != null) {
            info = info + t.getClass().getSimpleName() + "|" + t.getMessage();
            Log.e("QyOnlineAsrImpl", "web socket failed:", t);
        }
        if (response != null) {
            info += " | " + response.message();
        }
        Log.e("QyOnlineAsrImpl", info);
        // A late failure from a replaced socket leaves the live socket alone.
        if (this.webSocket != null && this.webSocket != webSocket) {
            return;
        }
            // Clearing connecting lets the next asr.start try a new handshake; queued work is
            // discarded and listeners get a network error.
            connecting = false;
        synchronized (this) {
            pendingTasks.clear();
        }
        notifyListeners("asr.error", "network");
        this.webSocket = null;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Each text frame goes to listeners as an asr.data event, with the text as params.
        notifyListeners("asr.data", text);
        Log.d("QyOnlineAsrImpl", "MSG: " + text + " WebSocket: " + webSocket);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are only logged as hex and never reach listeners.
        Log.e("QyOnlineAsrImpl", "Binary Msg: " + bytes.hex());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d("QyOnlineAsrImpl", "onOpen: " + "  WebSocket: " + webSocket);
        // Storing the socket and flushing the queue happen under one lock, so a command submitted
        // at the same moment either joins the queue before the flush or runs after it; the
        // executor exists because asr.start creates it before connecting.
        synchronized (this) {
            connecting = false;
            this.webSocket = webSocket;
            for (NamedTask task : pendingTasks) {
                executor.execute(task);
            }
            pendingTasks.clear();
        }

    }

}
