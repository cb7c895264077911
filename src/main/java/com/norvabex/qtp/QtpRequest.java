/*
 * Wraps one native QTP request: a Request whose setters push options to the native handle, a
 * Response filled after the call, and a QtpCallback that the native side drives while the request
 * runs. execute marks the request as used, hands it to the QtpClient singleton and, when not
 * async, runs it on the calling thread. run calls executeWait, which starts QTP.execute and then
 * waits on asyncLock until the callback's waitStatus reaches the stage it needs. cancel and close
 * may come from other threads: they set flags under asyncLock, which every wait loop rechecks, and
 * they touch the native handle under nativeLock.
 */
package com.norvabex.qtp;

import android.util.Log;

import java.io.IOException;

public class QtpRequest implements Runnable {
    // QtpRequest构造类: 集合Request/Response/QtpCallback/native_handle. 一个QtpRequest包括:
    // Request, 发送的请求, 包含header/body等, 都是自己设置的;
    // Response, 收到的应答, 包含header/body, 其中, header和body, 调用接口后, 才会有;
    // QtpCallback, 回调类. 设置qtp底层异步回调时所需的推送数据类.
    // asyncLock, 该对象用作异步锁;
    private boolean async;
    private Request request = null;
    private Response response = null;
    private QtpCallback qtpCallback = null;
    /**
     * Stays false for synchronous requests, because the constructor clears it when async is false.
     */
    private boolean fragmentCallback = false;
    // native_handle, 3个成员变量所示.
    private long jNativeRequestHandle = 0;
    private long jNativeResponseHandle = 0;
    private long jNativeStatusHandle = 0;
    // 用来判断本Request是否调用结束, 执行过, 在执行中以及是否关闭结束; 默认false, 调用执行
    // 后, executed为true, 在线程中run为true, 调用结束closed为true, 并且不可再执行.
    private volatile boolean userCanceled = false;
    private volatile boolean executed = false;
    private volatile boolean running = false;
    /**
     * Set by cancel; each wait loop in executeWait stops on it, and run refuses to start once it
     * is set.
     */
    private volatile boolean canceled = false;
    private volatile boolean closed = false;
    // QTP error code, 用于输出错误代码和错误origin.
    private long requestID = -1;
    /**
     * While null, getQtpErrorMsg fetches the native message; once set, that value is returned
     * instead.
     */
    private String errMsg = null;
    private String simpleErrCode = null;
    // asyncLock, 该对象用作异步锁;
    private final Object asyncLock = new Object();
    // nativeLock keeps the native stop and the native destroy from overlapping.
    private final Object nativeLock = new Object();

    /**
     * QtpRequest构造类.
     * @param async 该参数设为true, 内核异步运行本请求. 运行结后会有主动回调返回结果或状态.
     * @param fragment 该参数设为true, 请求header返回后会有一次主动回调, 后续通过调用read阻塞读取
     *                   body; 该参数设为false, 请求完成后才会主动回调(一次).
     */
    public QtpRequest(boolean async, boolean fragment) {
        // fragment为true只支持异步工作的request.
        if (!async && fragment) fragment = false;
        request = new Request();
        response = new Response();
        // 构造了一个qtpCallback, 传入asyncLock.
        qtpCallback = new QtpCallback(asyncLock);
        fragmentCallback = fragment;
        this.async = async;
        // Must follow the creation of request, since create hands the new native handle to it.
        create();
    }

    public QtpRequest(boolean async) {
        this(async, false);
    }

    public QtpRequest() {
        this(false, false);
    }

    // 创建native请求, 填写jNativeRequestHandle并传给request.
    private void create() {
        // create is only called from the constructor, so each object gets one native request.
        if (jNativeRequestHandle == 0) {
            jNativeRequestHandle = QTP.create_req();
            // Passes the handle to Request and its RequestConf; until this runs, their setters
            // would send 0 as the handle.
            request.setReqpuestHandle(jNativeRequestHandle);
        }
    }

    /**
     * 本request, 阻塞方式运行. 内部调用QTP.execute.
     * 如果是异步request, 回调QtpCallback里面的onFinish类; 如果是同步request, 仅阻塞返回.
     */
    private void executeWait() throws IOException {
        // Call the QTP core.
        QTP.execute(jNativeRequestHandle, this, qtpCallback, request.getMethod(), async, fragmentCallback);
        // 给Response设置handle和url
        response.setHandle(jNativeRequestHandle, jNativeResponseHandle, jNativeStatusHandle);
        response.setUrl(request.getUrl());
        // Checks right after QTP.execute returns, so a request canceled or closed during the call
        // fills nothing more.
        synchronized (asyncLock) {
            if (canceled || closed) return;
        }

        // fragment模式, 只支持异步请求.
        if (fragmentCallback) {
            // 这段代码, 是关于header的入口与回调逻辑.
            // 先在异步锁里, 轮询waitStatus的值. 为0时, 阻塞等待; 不为0时, 跳出轮询, 等待header.
            // 被取消或关闭时, 停止等待.
            String operation = "";
            synchronized (asyncLock) {
                if (canceled || closed) return;
                // Fragment mode first waits for waitStatus to leave 0, or for cancel or close.
                while ((qtpCallback.waitStatus.get() == 0) && (!canceled) && (!closed)) {
                    try {
                        asyncLock.wait();
                    } catch (InterruptedException e) {
                        // A non-empty operation marks the interrupted wait; the code below turns
                        // it into error 1001.
                        operation = "thread interrupted";
                        break;
                    }
                }
            }
            // 等待被中断时, 异步回调错误.
            if (!operation.isEmpty()) {
                errMsg = operation;
                // Only async requests get the onFinish callback; a synchronous request just keeps
                // errMsg.
                if (async)
                    qtpCallback.onFinish(response, 1001, operation);
            // 解析header, 然后等待body开始.
            } else {
                synchronized (asyncLock) {
                    if (canceled || closed) return;
                    // With waitStatus 3 or more and a nonzero error code, the header is not
                    // parsed; any other state parses the header stream.
                    if ((qtpCallback.waitStatus.get() >= 3) && (qtpCallback.getErrCode() != 0)) {
                        // 已出错, 不解析header.
                    } else {
                        response.parseHeader(qtpCallback.getHeaderStream());
                    }
                    // 等待waitStatus不小于2.
                    while (qtpCallback.waitStatus.get() < 2 && !canceled && !closed) {
                        try {
                            asyncLock.wait();
                        } catch (InterruptedException e) {
                            operation = "thread interrupted";
                            break;
                        }
                    }
                }
                if (!operation.isEmpty()) {
                    errMsg = operation;
                    if (async)
                        qtpCallback.onFinish(response, 1001, operation);
                } else {
                    // 异步时, 根据状态回调onBodyStart或onFinish.
                    synchronized (asyncLock) {
                        if (canceled || closed) return;
                        if (async) {
                            // For async requests, an error at stage 3 or later reports finish;
                            // otherwise the body stream is handed over through onBodyStart.
                            if ((qtpCallback.waitStatus.get() >= 3) && (qtpCallback.getErrCode() != 0)) {
                                operation = "finish";
                            } else {
                                operation = "bodyStart";
                            }
                        }
                    }
                    // If async is false, operation is still empty, so neither callback runs.
                    if (operation.equals("bodyStart")) {
                        qtpCallback.onBodyStart(response, qtpCallback.getBodyStream());
                    } else if (operation.equals("finish")) {
                        Log.i("QTPJAVA", " has finished");
                        // Passes the callback's error code together with the message from
                        // getQtpErrorMsg.
                        qtpCallback.onFinish(response, qtpCallback.getErrCode(), getQtpErrorMsg());
                    }
                }
            }
        } else {
            // 非fragment模式, 既可为异步也可为阻塞.
            // 等待请求完成(waitStatus到达9).
            String operation = "";
            synchronized (asyncLock) {
                if (canceled || closed) return;
                // Non-fragment mode waits until waitStatus reaches 9, the last stage checked here.
                while (qtpCallback.waitStatus.get() < 9 && !canceled && !closed) {
                    try {
                        asyncLock.wait();
                    } catch (InterruptedException e) {
                        operation = "thread interrupted";
                        break;
                    }
                }
            }
            // 异步请求等待被中断时, 回调错误并返回.
            if (async && !operation.isEmpty()) {
                errMsg = operation;
                qtpCallback.onFinish(response, 1001, operation);
                return;
            }
            // 等响应结束.
            synchronized (asyncLock) {
                if (canceled || closed) return;
                // Same stage-9 condition as above, so after a normal first wait it exits at once.
                while (qtpCallback.waitStatus.get() < 9 && !closed && !canceled) {
                    try {
                        asyncLock.wait();
                    } catch (InterruptedException e) {
                        operation = "thread interrupted";
                        break;
                    }
                }
            }
            if (async && !operation.isEmpty()) {
                errMsg = operation;
                qtpCallback.onFinish(response, 1001, operation);
                return;
            }
            // 取错误码; 成功时解析header/body, 填Response; 失败时记录错误信息.
            long error_code;
            synchronized (asyncLock) {
                if (canceled || closed) return;
                // Uses the callback's code, or the native code when the callback still holds -1.
                error_code = getQtpErrorCode();
                if (error_code == 0) {
                    // The long read first gives the length used when fetching the matching byte
                    // array; the body below follows the same two steps.
                    long headerLength = QTP.get_info_long(jNativeRequestHandle, jNativeResponseHandle, jNativeStatusHandle, 2097161);
                    byte[] headerInfo = QTP.get_info_byte(jNativeRequestHandle, jNativeResponseHandle, jNativeStatusHandle, 1048584, headerLength);
                    response.parseHeader(headerInfo, headerLength);

                    long bodyLength = QTP.get_info_long(jNativeRequestHandle, jNativeResponseHandle, jNativeStatusHandle, 2097163);
                    byte[] bodyInfo = QTP.get_info_byte(jNativeRequestHandle, jNativeResponseHandle, jNativeStatusHandle, 1048586, bodyLength);
                    response.parseBody(bodyInfo, bodyLength);
                    errMsg = null;
                } else {
                    errMsg = "user canceled";
                    // Code 1000 keeps the message "user canceled" and marks userCanceled.
                    if (error_code == 1000) {
                        userCanceled = true;
                    } else {
                        // Clearing errMsg first makes getQtpErrorMsg query the native message
                        // instead of returning "user canceled".
                        errMsg = null;
                        errMsg = getQtpErrorMsg();
                        requestID = getRequestID();
                    }
                }
            }

            // The message is passed as null; callers can read it through getQtpErrorMsg.
            if (async)
                qtpCallback.onFinish(response, error_code, null);
        }
    }

    // 取消请求: 标记canceled, 通知QtpClient, 停止native请求并关闭回调.
    public void cancel(boolean force) {
        synchronized (asyncLock) {
            // Returns early if already canceled or closed, or if close has already zeroed the
            // handle.
            if (canceled || closed||jNativeRequestHandle == 0) return;
            canceled = true;
            Log.w("QTPJAVA", "has cancled");
        }
        // The client is told outside asyncLock, after the flag is set.
        QtpClient.getInstance().cancel(this);
        // nativeLock keeps stop_req from running during destroy_req in close; the handle is
        // checked again because close may have zeroed it after the first check.
        synchronized (nativeLock) {
            if (jNativeRequestHandle != 0)
                QTP.stop_req(jNativeRequestHandle, force);
        }
        qtpCallback.close();
    }

    /**
     * 销毁native请求, 清空request, response, status句柄.
     */
    public void close() {
        synchronized (asyncLock) {
            // A second close returns here, so destroy_req runs once; wait loops stop when they
            // next check closed.
            if (closed) return;
            closed = true;
        }
        synchronized (nativeLock) {
            // Zeroing the handles afterwards makes a later cancel skip stop_req.
            QTP.destroy_req(jNativeRequestHandle);
            jNativeRequestHandle = 0;
            jNativeResponseHandle = 0;
            jNativeStatusHandle = 0;
        }
    }

    /**
     * 交给QtpClient执行本请求. 内部调用QtpClient.execute.
     */
    public void execute() {
        synchronized (asyncLock) {
            // executed is set under the lock, so only the first call gets through; later calls
            // just log.
            if (executed) {
                Log.e("QTPJAVA", "Already Executed");
                return;
            }
            executed = true;
        }
        QtpClient.getInstance().execute(this);
        // 同步请求, 直接在当前线程run.
        if (!async) {
            // A synchronous request runs here, and execute blocks until executeWait returns.
            run();
        }
    }

    public void executeEnd() {
        execute();
        // Only synchronous requests are closed here; an async request is left open.
        if (!async)
            close();
    }

    public QtpStream getBodyStream() {
        return qtpCallback.getBodyStream();
    }

    public String getHost() {
        return request.getHost();
    }

    public QtpCallback getQtpCallback() {
        return qtpCallback;
    }

    public long getQtpErrorCode() {
        long errCode = qtpCallback.getErrCode();
        // -1 from the callback means no code was recorded, so the native side is asked; if that
        // throws, -1 is returned.
        if (errCode == -1) {
            try {
                errCode = QTP.get_info_long(jNativeRequestHandle, jNativeResponseHandle, jNativeStatusHandle, 2097153);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errCode;
    }

    public String getQtpErrorMsg() {
        if (errMsg == null) {
            errMsg = QTP.get_info_str(jNativeRequestHandle, jNativeResponseHandle, jNativeStatusHandle, 1048578);
        }
        return errMsg;
    }

    public Request getRequest() {
        return request;
    }

    public long getRequestID() {
        if (requestID == -1) {
            requestID = QTP.get_info_long(jNativeRequestHandle, jNativeResponseHandle, jNativeStatusHandle, 2097166);
        }
        return requestID;
    }

    public Response getResponse() {
        return response;
    }

    public String getSimpleErrorCode() {
        if (simpleErrCode == null) {
            simpleErrCode = QTP.get_info_str(jNativeRequestHandle, jNativeResponseHandle, jNativeStatusHandle, 1048636);
        }
        return simpleErrCode;
    }

    public boolean isAsync() {
        return async;
    }

    public boolean isFragmentCallback() {
        return fragmentCallback;
    }

    public Request request() {
        long readtimeOutMs = request.getRequestConf().getReadtimeOutMs();
        // Each call copies the read timeout to the callback when it is at least 100 ms: 3000 is
        // applied, 50 is ignored. getRequest does not do this.
        if (readtimeOutMs >= 100) {
            qtpCallback.setReadTimeOut(readtimeOutMs);
        }
        return request;
    }

    public RequestConf requestConf() {
        return request.getRequestConf();
    }

    /**
     * 执行请求, 结束后通知QtpClient.
     */
    @Override
    public void run() {
        try {
            synchronized (asyncLock) {
                // running is set before the canceled and closed checks, so a request refused here
                // can never run later.
                if (running) {
                    Log.e("QTPJAVA", "Already Running");
                    return;
                } else {
                    running = true;
                }
                if (canceled) {
                    Log.w("QTPJAVA", "Already cancled");
                    return;
                } else if (closed) {
                    Log.e("QTPJAVA", "Already closed");
                    return;
                }
            }
            // Call QTP core.
            executeWait();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early returns above, so the client is always told
            // the request ended.
            QtpClient.getInstance().finished(this);
        }
    }

    public void setAsync(boolean async) {
        // Only the flag changes; fragmentCallback keeps the value the constructor chose.
        this.async = async;
    }

    public void setAsyncCallback(AsyncCallback callback) {
        qtpCallback.setAsyncCallback(callback);
    }
}
