/*
 * Runs one client socket session. connect() tries the configured nodes in order, then
 * initConnection() takes the socket's streams, binds and starts the shared NexusWriter and
 * NexusReader, and marks the connection live. startTls() can replace the socket with a TLSv1.2
 * wrapper in place. disconnect() and notifyConnectionClosedOnError() tear down through shutdown(),
 * while a failed initConnection() cleans up on its own. The connected, closed and reconnectPending
 * flags carry state between these paths.
 */
package com.iqiyi.nexus;

import android.text.TextUtils;

import app.events2.Callback2;
import app.events2.ConnectionListener;

import com.iqiyi.hcim.connector.ConnectorExceptionCode;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.nexus.packet.NexusError;
import com.iqiyi.nexus.packet.NexusPacket;

import net.HostAddress;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class NexusConnection extends BaseNexusConnection {
    private String sessionId = null;
    private String streamId = null;
    private boolean connected = false;
    private boolean closing = false;
    private volatile boolean closed = false;
    private boolean autoResume = true;
    private boolean tlsRequested = false;
    /**
     * Raised only through markReconnect, which never lowers it; disconnect() resets it to false.
     */
    private boolean reconnectPending = false;
    private boolean tlsActive = false;
    private boolean handshakeDone = false;
    private boolean pendingFlag = false;
    private Socket socket;
    NexusReader reader;
    private NexusWriter writer;

    public NexusConnection(NexusConfiguration configuration) {
        super(configuration);
    }

    private void connectToServer(NexusConfiguration configuration) throws NexusException {
        L.d("Nexus connectUsingConfiguration");
        // Nodes are tried in list order; the first one that opens a socket wins and is written
        // back through setServer.
        Iterator<HostAddress> iterator = configuration.getNodes().iterator();

        while(iterator.hasNext()) {
            HostAddress host = iterator.next();
            String fqdn = host.getFqdn();
            int port = host.getPort();
            NexusException nexusException = null;

            try {
                if (configuration.getSocketFactory() == null) {
                    this.socket = new Socket(fqdn, port);
                } else {
                    this.socket = configuration.getSocketFactory().createSocket(fqdn, port);
                }

                // 2097152 bytes is 2 MiB (2 × 1024 × 1024) of receive buffer.
                this.socket.setReceiveBufferSize(2097152);
                InetAddress address = this.socket.getInetAddress();

                L.d(String.format("Nexus connectUsingConfiguration, connect: %s(%s)", address.getHostName(), address.getHostAddress()));
            } catch (UnknownHostException e) {
                String errorMessage = "Could not connect to " + fqdn + ":" + port;
                nexusException = new NexusException(errorMessage, new NexusError(NexusError.ErrorCondition.UNKNOWN_HOST), e);
            } catch (ConnectException e) {
                String errorMessage = "ConnectException connecting to " + fqdn + ":" + port;
                nexusException = new NexusException(errorMessage, new NexusError(NexusError.ErrorCondition.CONNECT_FAILED), e);
            } catch (IOException e) {
                String errorMessage = "IOException connecting to " + fqdn + ":" + port;
                nexusException = new NexusException(errorMessage, new NexusError(NexusError.ErrorCondition.IO_ERROR), e);
            } catch (Throwable e) {
                nexusException = new NexusException(e);
            }

            // A failed node keeps its exception and the loop moves on; only the last node's
            // failure is thrown. Example: with nodes A and B, A fails and B connects, so the call
            // succeeds and A's exception stays stored on A.
            if (nexusException != null) {
                host.setException(nexusException);
                if (!iterator.hasNext()) {
                    throw nexusException;
                }
            } else {
                configuration.setServer(host);
                break;
            }
        }

        // Reached after a successful break, or when the node list is empty and no attempt was
        // made.
        this.closed = false;
    }

    private void initConnection() throws NexusException {
        L.d("Nexus initConnection");
        this.reader = null;
        this.writer = null;
        this.pendingFlag = false;
        // This call sits outside the try, so if the streams cannot be obtained, the NexusException
        // propagates without the cleanup in the catch below.
        this.initReaderAndWriter();

        try {
            // Both are shared instances bound to this connection, and the writer is started before
            // the reader.
            this.writer = NexusWriter.getInstance().bind(this);
            this.reader = NexusReader.getInstance().bind(this);
            this.writer.startup();
            this.reader.startup();
            this.connected = true;
            this.closing = false;
            // Each registered Callback2 is told about this connection. shutdown() clears
            // autoResume, which makes a later start skip this step.
            if (this.autoResume) {
                Collection<Callback2> connections = BaseNexusConnection.getConnections();
                Iterator<Callback2> iterator = connections.iterator();

                while (iterator.hasNext()) {
                    Callback2 connection = iterator.next();
                    connection.onEvent(this);
                }
            }
        } catch (Exception e) {
            L.d("Nexus initConnection, error: " + e);
            if (this.writer != null) {
                try {
                    this.writer.shutdown();
                } catch (Throwable ignored) {
                }

                this.writer = null;
            }

            if (this.reader != null) {
                try {
                    this.reader.shutdown();
                } catch (Throwable ignored) {
                }

                this.reader = null;
            }

            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (Throwable ignored) {
                }

                this.inputStream = null;
            }

            if (this.outputStream != null) {
                try {
                    this.outputStream.close();
                } catch (Throwable ignored) {
                }

                this.outputStream = null;
            }

            if (this.socket != null) {
                try {
                    this.socket.close();
                } catch (Exception ignored) {
                }

                this.socket = null;
            }

            // Records the reconnect need before tlsRequested is cleared, since markReconnect reads
            // the old value.
            this.markReconnect(this.tlsRequested);
            this.tlsRequested = false;
            this.connected = false;
            this.closing = false;
            throw e;
        }
    }

    private void initReaderAndWriter() throws NexusException {
        L.d("Nexus initReaderAndWriter");
        try {
            this.inputStream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
        } catch (IOException e) {
            throw new NexusException("NexusError establishing connection with server.", new NexusError(NexusError.ErrorCondition.IO_ERROR, "NexusError establishing connection with server."), e);
        }
    }

    /**
     * Only ever raises the flag. Example: markReconnect(true) followed by markReconnect(false)
     * leaves reconnectPending true.
     */
    private void markReconnect(boolean needs) {
        if (!this.reconnectPending) {
            this.reconnectPending = needs;
        }
    }

    public void startTls() throws Exception {
        L.d("Nexus startTls");
        Socket plainSocket = this.socket;
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        // Null arguments select the default key managers, trust managers and random source.
        sslContext.init(null, null, null);
        SSLSocketFactory factory = sslContext.getSocketFactory();
        // Layers TLS over the already connected socket, using the host and port that setServer
        // recorded. autoClose true means closing the SSL socket also closes the plain one.
        this.socket = factory.createSocket(plainSocket, this.configuration.getHost(), this.configuration.getPort(), true);
        SSLSocket sslSocket = (SSLSocket) this.socket;
        sslSocket.setUseClientMode(true);
        sslSocket.setEnabledProtocols(new String[]{"TLSv1.2"});
        // Streams are fetched again so that later reads and writes go through the TLS socket
        // instead of the plain one.
        this.initReaderAndWriter();
        sslSocket.startHandshake();
        this.handshakeDone = true;
        L.d("Nexus startTls, end.");
    }

    public void connect() throws NexusException {
        // Order matters: initConnection needs the socket that connectToServer opens.
        this.connectToServer(this.configuration);
        this.initConnection();
    }

    public void disconnect() {
        NexusReader connReader = this.reader;
        NexusWriter connWriter = this.writer;
        // Does nothing unless both reader and writer exist and the connection is live.
        if (connReader != null && connWriter != null) {
            L.d("Nexus disconnect, disconnectWithoutPresence.");
            if (!this.isConnected()) {
                return;
            }
            L.d("Nexus disconnect, isConnected.");

            this.shutdown();
            L.d("Nexus disconnect, shutdown.");
            // Cleared after shutdown, which may have just set it through markReconnect, so a
            // deliberate disconnect leaves no reconnect pending.
            this.reconnectPending = false;
            return;
        }
        L.d("Nexus disconnect, (connReader == null || connWriter == null)");
    }

    public String getSessionId() {
        // isAuthenticated() reports tlsRequested, so the stream id is withheld until that flag is
        // set.
        if (!this.isAuthenticated()) {
            return null;
        }
        return this.streamId;
    }

    public boolean isAuthenticated() {
        return tlsRequested;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean hasServerHost() {
        // Null-safe check that the first node has a non-empty fqdn; later nodes are ignored.
        if (this.configuration != null && this.configuration.getNodes() != null && !this.configuration.getNodes().isEmpty()) {
            return !TextUtils.isEmpty(this.configuration.getNodes().get(0).getFqdn());
        }
        return false;
    }

    public boolean isDefaultPort() {
        return getConfigValue() == 5333;
    }

    public boolean isClosed() {
        return closed;
    }

    synchronized void notifyConnectionClosedOnError(Throwable e) {
        // Counts how many of reader and writer are already closed; a missing one counts as closed.
        boolean readerClosed = this.reader == null || this.reader.closed;
        int count = 0;
        if (readerClosed) {
            count++;
        }

        boolean writerClosed = this.writer == null || this.writer.closed;
        if (writerClosed) {
            count++;
        }

        // Skipped only when both were already closed, so repeated error reports after teardown do
        // not shut down or notify twice. Example: reader closed and writer open gives count 1, so
        // shutdown and notification run.
        if (count != 2) {
            if (this.reader != null) {
                this.reader.closed = true;
            }

            if (this.writer != null) {
                this.writer.closed = true;
            }

            this.shutdown();
            Collection<ConnectionListener> listeners = this.getConnectionListeners();
            Iterator<ConnectionListener> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                ConnectionListener listener = iterator.next();

                // An exception from one listener is printed, and the remaining listeners are still
                // notified.
                try {
                    listener.connectionClosedOnError(e);
                } catch (Exception listenerError) {
                    listenerError.printStackTrace();
                }
            }

        }
    }

    public ConnectorExceptionCode sendPacket(NexusPacket packet) {
        // Checks run in order (SDK initialised, connection live, packet non-null), and the first
        // failing check's code is returned without touching the writer.
        if(HCSDK.INSTANCE.getSDKContext() == null) {
            return ConnectorExceptionCode.ERR_NOT_INITIALIZE;
        }
        if (!this.isConnected()) {
            return ConnectorExceptionCode.ERR_NOT_CONNECT;
        }
        if (packet == null) {
            return ConnectorExceptionCode.ERR_PACKET_EXCEPTION;
        }

        return this.writer.sendPacket(packet);
    }

    protected void shutdown() {
        // Copies tlsRequested into the reconnect flag before clearing it, because that value
        // cannot be recovered afterwards.
        this.markReconnect(this.tlsRequested);
        this.tlsRequested = false;
        this.autoResume = false;
        try {
            // Pauses 150 ms before stopping reader and writer; an interruption is swallowed and
            // the shutdown continues.
            Thread.sleep(150);
        } catch (Exception ignored) {
        }
        if (this.reader != null) {
            this.reader.shutdown();
        }

        if (this.writer != null) {
            this.writer.shutdown();
        }

        this.closed = true;
        try {
            this.socket.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.connected = false;
        this.closing = false;
        // Stream references are dropped rather than closed, because closing the socket already
        // closes its streams.
        this.inputStream = null;
        this.outputStream = null;
    }
}
