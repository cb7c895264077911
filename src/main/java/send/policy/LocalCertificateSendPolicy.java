/*
 * Retries an SSL failure with the SSL socket factory and trust manager held by OkHttpStack, and is
 * never available up front.
 */
package send.policy;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

import app.network3.OkHttpStack;

import net.jalvovia.core.RequestConfig2;

/**
 * <pre>
 *       作用：使用本地证书发送。
 * </pre>
 */

public class LocalCertificateSendPolicy extends BaseSendPolicy {
    public LocalCertificateSendPolicy(RequestConfig2 config, int retryTimes) {
        super(config, retryTimes);
    }

    @Override
    public boolean matchesError(Request req, HttpException error) {
        // Also matches SSLException subclasses such as handshake failures, since instanceof is
        // used.
        return error.getCause() instanceof SSLException;
    }

    @Override
    public void configureClient(Request req, OkHttpClient.Builder clientBuilder) {
        // Builds the shared factory on first use; if it is still null afterwards, the builder
        // keeps its default SSL setup.
        if (OkHttpStack.sslSocketFactory == null) {
            OkHttpStack.initSslSocketFactory();
        }

        SSLSocketFactory factory = OkHttpStack.sslSocketFactory;
        if (factory != null) {
            clientBuilder.sslSocketFactory(factory, OkHttpStack.trustManager);
        }
    }

    @Override
    public void configureRequest(Request req, okhttp3.Request.Builder requestBuilder) {
        req.addMarker("local certificate send policy");
        req.getPerformanceListener().markSendPolicy(1);
    }

    @Override
    public boolean isAvailable(Request req) {
        return false;
    }
}
