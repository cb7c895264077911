/*
 * Wraps a ResourceRequest as an Android WebResourceRequest for code that expects the platform
 * type.
 */
package app.util;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

import webevent.ResourceRequest;

public class WebRequestAdapter {
	public static WebResourceRequest adapt(final ResourceRequest request) {
		return new WebResourceRequest() {
			@Override
			public Uri getUrl() {
				// The URL string is parsed again on each call.
				return Uri.parse(request.getUrl());
			}

			@Override
			public boolean isForMainFrame() {
				return request.isMainFrame();
			}

			@Override
			public boolean isRedirect() {
				// isRedirect and hasGesture always report false, and getRequestHeaders always
				// returns null.
				return false;
			}

			@Override
			public boolean hasGesture() {
				return false;
			}

			@Override
			public String getMethod() {
				return request.getMethod();
			}

			@Override
			public Map<String, String> getRequestHeaders() {
				return null;
			}
		};
	}
}
