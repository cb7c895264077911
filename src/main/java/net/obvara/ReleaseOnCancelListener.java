/*
 * Tracks which connection, peer address and host a call uses, and when the call ends it reports
 * the outcome to a DnsManager: 1 on failure and 2 on success. On failure it can also stop a
 * multiplexed connection from taking new streams, either for socket timeouts or for stream resets
 * with CANCEL, each enabled by a constructor flag. The state lives in instance fields, so it
 * reflects the latest call that used this instance.
 */
package net.obvara;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.ConnUtils;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.RealCall;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

import org.velreren.net.NetLog;

import dns.resolver.DnsManager;

public class ReleaseOnCancelListener extends EventListener {

    private boolean releaseOnReset;
    private boolean releaseOnTimeout;
    private RealConnection connection = null;
    private InetAddress address = null;
    private String host = null;
    /**
     * Receives results in notifyFinished; nothing is reported while it is null.
     */
    private DnsManager listener = null;

    public ReleaseOnCancelListener(boolean rReset, boolean rTimeout) {
        releaseOnReset = rReset;
        releaseOnTimeout = rTimeout;
    }

    private void releaseConnection(Call call) {
        if (connection != null) {
            // Only a multiplexed, healthy connection is marked; with noNewStreams set, running
            // streams finish but new calls are kept off it.
            if (connection.isMultiplexed() && connection.isHealthy(false)) {
                connection.noNewStreams = true;
            }
        }
    }

    private void notifyFinished(int result) {
        // Reporting is skipped unless a connection with both a host and an address was seen.
        if (TextUtils.isEmpty(host) || address == null) {
            return;
        }
        if (listener != null) {
            listener.recordConnectionResult(host, address, result);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (releaseOnTimeout && ioe instanceof SocketTimeoutException) {
            NetLog.log("release h2 on SocketTimeoutException");
            releaseConnection(call);
        } else if (releaseOnReset && ioe instanceof StreamResetException &&
                ((StreamResetException) ioe).errorCode == ErrorCode.CANCEL) {
            NetLog.log("release h2 on StreamResetException");
            releaseConnection(call);
        }

        notifyFinished(1);
    }

    @Override
    public void callSuccess(Call call) {
        notifyFinished(2);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Keeps the address of the failed attempt so the failure report names it; the host stays
        // as connectStart recorded it.
        address = inetSocketAddress.getAddress();
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connection = ConnUtils.getConnection((RealCall) call);
        if (connection != null) {
            address = inetSocketAddress.getAddress();
            host = ConnUtils.getHostName(connection);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        // This also runs for pooled connections, where connectStart never fires, and takes the
        // address from the connection itself.
        connection = ConnUtils.getConnection((RealCall) call);
        if (connection != null) {
            address = connection.getConnectionAddress();
            host = ConnUtils.getHostName(connection);
        }
    }
}
