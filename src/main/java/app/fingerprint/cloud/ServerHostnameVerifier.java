/*
 * Checks HTTPS hostnames by passing the server URL from AppFlags.hostConfig, not the hostname
 * argument, to the platform's default verifier together with the session.
 */
package app.fingerprint.cloud;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.fingerprint.config.AppFlags;

public final class ServerHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(AppFlags.hostConfig.getServerUrl(), session);
    }

}
