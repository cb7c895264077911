/*
 * Hands out one JsItem per URL from a single shared instance, using three lazily created maps: two
 * keyed by normalizeUri output and one keyed by the URL exactly as given. Each get method creates
 * its map on first use and adds a new JsItem for an unseen key, so repeated calls with equivalent
 * URLs return the same object. After clearAll the map accessors return null until the next get
 * call.
 */
package app.cupid;

import com.velreren.baselib.utils.StringHelper;
import passport.util.ExceptionLogger;
import app.calendar.JsItem;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class UriCache {
	private ConcurrentHashMap<String, JsItem> concurrentNormalizedMap;
	private HashMap<String, JsItem> normalizedMap;
	private ConcurrentHashMap<String, JsItem> rawKeyMap;

	private final static UriCache instance = new UriCache();

	private UriCache() {

	}

	public static UriCache getInstance() {
		return instance;
	}

	public static String normalizeUri(String url) {

		if (StringHelper.isEmpty(url)) {
			return "";
		}
		try {
			URI uri = new URI(url);
			uri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null);
			return uri.toString();
		} catch (URISyntaxException e) {
			ExceptionLogger.reportException(e);
			return url;
		}
	}

	public synchronized JsItem getConcurrentEntry(String url) {
		if (StringHelper.isEmpty(url)) {
			return null;
		}
		if (concurrentNormalizedMap == null) {
			concurrentNormalizedMap = new ConcurrentHashMap<String, JsItem>();
		}
		url = normalizeUri(url);
		// The check and the insert both run inside the synchronized method, so two threads asking
		// for the same URL share one item.
		if (!concurrentNormalizedMap.containsKey(url)) {
			JsItem item = new JsItem();
			item.url = url;
			concurrentNormalizedMap.put(url, item);
		}
		return concurrentNormalizedMap.get(url);
	}

	public synchronized JsItem getRawEntry(String url) {
        if (StringHelper.isEmpty(url)) {
            return null;
        }
        if (rawKeyMap == null) {
            rawKeyMap = new ConcurrentHashMap<>();
        }
        // The key is not normalized here, so "/p?x=1" and "/p?x=2" get separate items, and
        // item.url is not assigned.
        if (!rawKeyMap.containsKey(url)) {
            rawKeyMap.put(url, new JsItem());
        }
        return rawKeyMap.get(url);
    }

    /**
     * Returns the live map rather than a copy, or null before the first getRawEntry call or after
     * clearAll.
     */
    public ConcurrentHashMap<String, JsItem> getRawMap() {
		return rawKeyMap;
	}

	public ConcurrentHashMap<String, JsItem> getConcurrentMap() {
		return concurrentNormalizedMap;
	}

	public JsItem getEntry(String url) {
		if (StringHelper.isEmpty(url)) {
			return null;
		}
		if (normalizedMap == null) {
			normalizedMap = new HashMap<String, JsItem>();
		}
		url = normalizeUri(url);
		if (!normalizedMap.containsKey(url)) {
			JsItem item = new JsItem();
			item.url = url;
			normalizedMap.put(url, item);
		}
		return normalizedMap.get(url);
	}

	public HashMap<String, JsItem> getPlainMap() {
		return normalizedMap;
	}

	public synchronized void clearAll() {
		if (concurrentNormalizedMap != null) {
			concurrentNormalizedMap = null;
		}
		if (normalizedMap != null) {
			normalizedMap = null;
		}
		if (rawKeyMap != null) {
			rawKeyMap = null;
		}

	}
}
