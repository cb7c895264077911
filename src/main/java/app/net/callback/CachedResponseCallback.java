/*
 * Adapts an HTTP callback so subclasses get the result together with the cached response's
 * multi-value headers through deliver; onResponse does nothing.
 */
package app.net.callback;

import cache.Cache;

import java.util.List;
import java.util.Map;

import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;

public abstract class CachedResponseCallback<T> implements IHttpCallback<T> {
	@Override
	public void onResponse(T entity) {
	}

	public void dispatchResponse(Response<T> response) {
		try {
			Cache.CacheEntry cacheEntry = response.cacheEntry;
			// Headers are null when the response has no cache entry, so deliver must accept a null
			// map.
			Map<String, List<String>> multiValueHeaders =
					cacheEntry != null ? cacheEntry.multiValueHeaders : null;
			deliver(response.result, multiValueHeaders);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void deliver(T entity,
	                             Map<String, List<String>> multiValueHeaders);
}
