/*
 * OkHttp interceptor that forwards each request to a swappable delegate, or passes it through
 * unchanged when none is set.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DelegatingInterceptor implements Interceptor {

	private Interceptor delegate;
	public static DelegatingInterceptor DEFAULT = new DelegatingInterceptor();

	@Override
	public Response intercept(Chain chain) throws IOException {
		// A null delegate means a plain pass-through via chain.proceed.
		if (delegate != null) {
			return delegate.intercept(chain);
		}

		return chain.proceed(chain.request());
	}
}
