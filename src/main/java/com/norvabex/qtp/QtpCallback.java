package com.norvabex.qtp;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The QtpCallback receives data from native callbacks, writes it to the header
 * and body streams and forwards events to an optional {@link AsyncCallback}.
 */
@SuppressWarnings("unused")
public final class QtpCallback {

    private final static int initHeaderSize = 1024;  // init value for head predict size
    private final static int initBodySize = 10240;  // init value para for body predict size

    private AsyncCallback asyncCallback;
    private long errCode = -1;  // request error code
    private boolean redirect = false;  // redirect info
    private boolean headerFinish = false;  // finish write to statusLine and headerStream
    private String statusLine = "";  // status code and reason
    private boolean bodyWrite = true;  // allowed to write to bodyStream
    private volatile boolean finish = false;  // native callback finish
    private volatile boolean close = false;  // close headerStream and bodyStream
    private final QtpStream headerStream;  // header stream
    private final QtpStream bodyStream;  // body stream
    private final Object lock;  // object lock
    public AtomicInteger waitStatus = new AtomicInteger(0);

    /**
     * Constructor for QtpCallback.
     *
     * @param asyncCallback callback, if open this will be async task
     * @param lock object lock for async finish
     */
    public QtpCallback(AsyncCallback asyncCallback, Object lock) {
        this.asyncCallback = asyncCallback;
        headerStream = new QtpStream(initHeaderSize);
        bodyStream = new QtpStream(initBodySize);
        this.lock = lock;
    }

    /**
     * Constructor for QtpCallback.
     *
     * @param asyncCallback callback, if open this will be async task
     * @param headerSize init size for header stream
     * @param bodySize init size for body stream
     * @param lock object lock for async finish
     */
    public QtpCallback(AsyncCallback asyncCallback, int headerSize, int bodySize, Object lock) {
        this.asyncCallback = asyncCallback;
        headerStream = new QtpStream(headerSize);
        bodyStream = new QtpStream(bodySize);
        this.lock = lock;
    }

    /**
     * Constructor for QtpCallback.
     */
    public QtpCallback(int headerSize, int bodySize, Object lock) {
        asyncCallback = null;
        headerStream = new QtpStream(headerSize);
        bodyStream = new QtpStream(bodySize);
        this.lock = lock;
    }

    /**
     * Constructor for QtpCallback.
     */
    public QtpCallback(Object lock) {
        asyncCallback = null;
        headerStream = new QtpStream(initHeaderSize);
        bodyStream = new QtpStream(initBodySize);
        this.lock = lock;
    }

    /**
     * Retrieve initial headerStream buffer size.
     */
    public static int getInitHeaderSize() {
        return initHeaderSize;
    }

    /**
     * Retrieve initial bodyStream buffer size.
     */
    public static int getInitBodySize() {
        return initBodySize;
    }

    /**
     * Check redirect status.
     */
    public void checkRedirect() {
        // Only 300, 301, 302, 303, 307 and 308 count as a redirect, matched with surrounding spaces
        // so a code inside the reason phrase is not taken for a status.
        if (statusLine.contains(" 300 ") || statusLine.contains(" 301 ") ||
                statusLine.contains(" 302 ") || statusLine.contains(" 303 ") ||
                statusLine.contains(" 307 ") || statusLine.contains(" 308 ")) {
            redirect = true;
        }
    }

    /**
     * Close headerStream and bodyStream.
     */
    public void close() {
        // Checked without the lock, so two callers that race here can both get through; closing
        // the streams a second time then relies on QtpStream.close tolerating it.
        if (close)
            return;
        // Set before the lock is taken so a body callback running at the same moment stops writing
        // as early as possible.
        bodyWrite = false;
        close = true;
        synchronized (lock) {
            headerStream.close();
            bodyStream.close();
            // notifyAll wakes every thread waiting on the shared lock, whatever waitStatus it is
            // waiting for.
            lock.notifyAll();
        }
    }

    /**
     * Retrieve bodyStream.
     */
    public QtpStream getBodyStream() {
        return bodyStream;
    }

    /**
     * Retrieve error code.
     */
    public long getErrCode() {
        return errCode;
    }

    /**
     * Retrieve headerStream.
     */
    public QtpStream getHeaderStream() {
        return headerStream;
    }

    /**
     * Retrieve status line.
     */
    public String getStatusLine() {
        return statusLine;
    }

    /**
     * Check body write status.
     */
    public boolean isBodyWrite() {
        return bodyWrite;
    }

    /**
     * Check close status.
     */
    public boolean isClose() {
        return close;
    }

    /**
     * Check finish status.
     */
    public boolean isFinish() {
        return finish;
    }

    /**
     * Check header finish status.
     */
    public boolean isHeaderFinish() {
        return headerFinish;
    }

    /**
     * Check redirect status.
     */
    public boolean isRedirect() {
        return redirect;
    }

    /**
     * Forward onBodyStart to asyncCallback, if set.
     *
     * @param response response info
     * @param bodyStream http body stream
     */
    public void onBodyStart(Response response, QtpStream bodyStream) {
        if (asyncCallback != null) {
            asyncCallback.onBodyStart(response, bodyStream);
        }
    }

    /**
     * Forward onFinish to asyncCallback, if set.
     *
     * @param response response info
     * @param errCode if success, errCode is 0. otherwise this is qtp_error_code
     * @param message insight info
     */
    public void onFinish(Response response, long errCode, String message) {
        if (asyncCallback != null) {
            asyncCallback.onFinish(response, errCode, message);
        }
    }

    /**
     * Callback from native, to write http body data.
     *
     * @param buffer data buffer
     * @param len data length
     */
    public void onHttpBodyCallBack(byte[] buffer, int len) {
        // Body data arriving first ends the header phase; with zero header bytes the body is
        // dropped, and header readers get finish(0), as for a normal header.
        if (!headerFinish) {
            // Body data arrived before the header was finished;
            // without any header data the body is not written
            if (headerStream.getSize() == 0)
                bodyWrite = false;
            headerFinish = true;
            headerStream.finish(0);
        }
        // waitStatus moves 0 to 1 when headers are done, then 2 on the first body chunk; it is
        // never lowered here, so a waiter sees 2 once and later chunks skip the lock.
        if (waitStatus.get() < 2) {
            synchronized (lock) {
                waitStatus.set(2);
                lock.notify();
            }
        }
        // Writes stop after close() or once a finish callback has cleared bodyWrite, so a late
        // chunk is discarded.
        if (!close && bodyWrite) {
            bodyStream.write(buffer, len);
        }
    }

    /**
     * Callback from native, to get http info.
     *
     * @param dnsIP dns ip
     * @param dnsPort dns port
     * @param fd handle
     * @param retCode error code
     */
    public void onHttpCallBack(long dnsIP, long dnsPort, long fd, long retCode) {
        // Status 9 marks a completed request without closing either stream.
        errCode = retCode;
        synchronized (lock) {
            waitStatus.set(9);
            lock.notify();
        }
        finish = true;
    }

    /**
     * Callback from native, to reset and quit.
     *
     * @param dnsIP dns ip
     * @param dnsPort dns port
     * @param fd handle
     * @param retCode error code
     */
    public void onHttpFinishCallBack(long dnsIP, long dnsPort, long fd, long retCode) {
        // bodyWrite is cleared before the streams are finished so a body callback racing this one
        // stops writing.
        errCode = retCode;
        bodyWrite = false;
        finish = true;
        bodyStream.finish(retCode);
        // Status 3 means the request ended before the header finished, and 4 means it ended after;
        // both streams are finished with the same retCode.
        if (!headerFinish) {
            synchronized (lock) {
                waitStatus.set(3);
                lock.notify();
            }
            headerFinish = true;
            headerStream.finish(retCode);
        } else {
            synchronized (lock) {
                waitStatus.set(4);
                lock.notify();
            }
        }
    }

    /**
     * Callback from native, to write status header data before fully done.
     *
     * @param buffer data buffer
     * @param len data length
     */
    public void onHttpHeaderCallBack(byte[] buffer, int len) {
        // The interface is called by native many times,
        // the first call carries the status line.

        if (statusLine.isEmpty()) {
            // Only the first chunk is kept as the status line; after a redirect it is reset to
            // empty so the next response's first chunk replaces it.
            statusLine = new String(buffer, 0, len, StandardCharsets.UTF_8);
            checkRedirect();
        }

        // Reading the status line happens before this check, so a closed callback still records
        // the status and redirect flag.
        if (close)
            return;

        headerStream.write(buffer, len);
        // A bare CRLF of exactly two bytes ends one header block.
        if (len == 2 && new String(buffer, 0, len, StandardCharsets.UTF_8).equals("\r\n")) {
            // The header callback will be called even for redirect status,
            // we need check the redirect flag at first.
            if (redirect) {
                // For a redirect, the headers gathered so far are dropped and the state is reset,
                // so the headers of the next response are collected from scratch and waiters are
                // not woken.
                synchronized (lock) {
                    statusLine = "";
                    headerStream.clear();
                    redirect = false;
                    return;
                }
            }
            // Guards against finishing the header stream twice when several header blocks end.
            if (!headerFinish) {
                headerFinish = true;
                headerStream.finish(0);
                synchronized (lock) {
                    waitStatus.set(1);
                    lock.notify();
                }
            }
        }
    }

    /**
     * Replace asyncCallback with designated asyncCallback.
     *
     * @param asyncCallback callback
     */
    public void setAsyncCallback(AsyncCallback asyncCallback) {
        this.asyncCallback = asyncCallback;
    }

    /**
     * Replace status of headerFinish with designated status.
     *
     * @param headerFinish status
     */
    public void setHeaderFinish(boolean headerFinish) {
        this.headerFinish = headerFinish;
    }

    /**
     * Set timeout for QtpStream.
     *
     * @param timeout mills second
     */
    public void setReadTimeOut(long timeout) {
        bodyStream.setReadTimeOut(timeout);
    }

    /**
     * Replace redirect with designated values.
     *
     * @param redirect status
     */
    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    /**
     * Replace statusLine with designated value.
     *
     * @param statusLine status line
     */
    public void setStatusLine(String statusLine) {
        this.statusLine = statusLine;
    }
}
