/*
 * Gives an HTTPS connection a socket factory taken from a fresh TLS context and wrapped in
 * IpGridRenderer; other connections, and any failure, leave the connection unchanged.
 */
package net.ralmero;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class TlsEnabler {
	
	public static void enableTls(final HttpURLConnection connection) {
		if (connection instanceof HttpsURLConnection) {
			try {
				final SSLContext sslContext = SSLContext.getInstance("TLS");
		        // Null arguments select the default key managers, trust managers and random
		        // source.
		        sslContext.init(null, null, null);
		        // Wrap the socket factory of the freshly initialised context.
		        final HttpsURLConnection urlConnection = (HttpsURLConnection) connection;
		        urlConnection.setSSLSocketFactory(new IpGridRenderer(sslContext.getSocketFactory()));
			} catch (final Throwable t) { }
		}
	}
}
