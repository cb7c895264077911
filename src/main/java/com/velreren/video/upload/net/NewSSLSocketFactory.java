/*
 * Supplies the HTTPS socket factory used by HttpTools. TLS sockets come from an SSLContext built
 * on the platform's default trust managers, and the host name is checked after each socket is
 * layered over an existing connection.
 */
package com.velreren.video.upload.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class NewSSLSocketFactory  extends SSLSocketFactory {
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public NewSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null keystore makes the factory use the runtime's default trusted certificates. The
        // keystore passed to the constructor therefore reaches only the superclass, not this
        // context.
        tmf.init((KeyStore) null);
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException{
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        try {
            // Uses whatever verifier the owner set; HttpTools sets the browser-compatible one. On
            // a mismatch the socket is closed before the exception is rethrown, so the layered
            // connection is not left open.
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            sslSocket.close();
            throw e;
        }
        return sslSocket;
    }
}
