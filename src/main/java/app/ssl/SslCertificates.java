package app.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds an SSLSocketFactory that trusts the given X.509 certificates and, when a PKCS#12 client
 * key store and its password are given, presents that key. Null streams in the certificate array
 * are skipped (a missing raw resource); with no certificate at all the platform's trust applies.
 * Any failure gives null, and the caller then keeps its default factory.
 */
public final class SslCertificates {

    private SslCertificates() {
    }

    public static SSLSocketFactory createSocketFactory(InputStream[] certificates, InputStream keyStore, String password) {
        try {
            TrustManager[] trustManagers = trustManagers(certificates);
            KeyManager[] keyManagers = keyManagers(keyStore, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            closeAll(certificates, keyStore);
            return null;
        }
    }

    private static void closeAll(InputStream[] certificates, InputStream keyStore) {
        if (certificates != null) {
            for (InputStream in : certificates) {
                if (in != null) {
                    closeQuietly(in);
                }
            }
        }
        if (keyStore != null) {
            closeQuietly(keyStore);
        }
    }

    private static TrustManager[] trustManagers(InputStream[] certificates) throws Exception {
        if (certificates == null) {
            return null;
        }
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        int index = 0;
        for (InputStream in : certificates) {
            if (in == null) {
                continue;
            }
            try {
                Certificate certificate = factory.generateCertificate(in);
                trusted.setCertificateEntry("cert" + index++, certificate);
            } finally {
                closeQuietly(in);
            }
        }
        if (index == 0) {
            return null;
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        return tmf.getTrustManagers();
    }

    private static KeyManager[] keyManagers(InputStream keyStore, String password) throws Exception {
        if (keyStore == null || password == null) {
            return null;
        }
        try {
            KeyStore clientStore = KeyStore.getInstance("PKCS12");
            clientStore.load(keyStore, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(clientStore, password.toCharArray());
            return kmf.getKeyManagers();
        } finally {
            closeQuietly(keyStore);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
