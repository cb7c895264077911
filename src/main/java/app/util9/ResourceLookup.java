/*
 * Maps resource names to integer ids in the app's own package through Resources.getIdentifier.
 * init must first capture a context's package name and resources; before that, every lookup
 * returns -1. The id and string lookups consult their name caches only when cacheEnabled is true
 * and otherwise ask Resources directly.
 */
package app.util9;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ResourceLookup {

	 static Resources resources;
	 static String packageName;
	private static boolean cacheEnabled;

	/**
	 * Name-to-id caches, one per resource kind; the initial capacities are only sizing hints.
	 */
	private final static Map<String, Integer> stringCache = new HashMap<String, Integer>(32);
	private final static Map<String, Integer> colorCache = new HashMap<String, Integer>(32);
	private final static Map<String, Integer> styleCache = new HashMap<String, Integer>(32);
	private final static Map<String, Integer> layoutCache = new HashMap<String, Integer>(16);

	private final static Map<String, Integer> idCache = new HashMap<String, Integer>(64);
	private final static Map<String, Integer> animCache = new HashMap<String, Integer>(64);
	private final static Map<String, Integer> styleableCache = new HashMap<String, Integer>(64);
	private final static Object LOCK = new Object();

	/**
	 * -1 means not initialised or an empty name, while getIdentifier itself returns 0 when nothing
	 * matches, so callers can see two different failure values.
	 */
	private static int getResourceId(String resName, String resType) {
		if (resources == null || TextUtils.isEmpty(resName) == true)
			return -1;
		return resources.getIdentifier(resName, resType, packageName);
	}

	public static int getIdResId(String nidResName) {
		Integer resId = null;
		if (cacheEnabled) {
			resId = idCache.get(nidResName);
		}
		// On a cache hit the cached id is returned; otherwise the lookup uses type "id".
		return null != resId ? resId.intValue() : getResourceId(nidResName, "id");
	}

	/**
	 * Falls back to the emptey_string_res resource when the name is not found (0); before init
	 * the result stays -1.
	 */
	public static int getStringResId(String nameStr) {
		// A null or empty name is swapped for the fallback up front, so it resolves straight to
		// the fallback id.
		if (TextUtils.isEmpty(nameStr)) {
			nameStr = "emptey_string_res";
		}

		Integer resId = null;
		if (cacheEnabled) {
			resId = stringCache.get(nameStr);
		}
		if (null != resId)
			return resId.intValue();

		int res = getResourceId(nameStr, "string");
		// For example, a name missing from the package gives 0 and the fallback id is returned
		// instead; if the fallback is also missing, the result stays 0.
		if (res == 0)
			res = getResourceId("emptey_string_res", "string");

		return res;
	}

	/** The resources that init took from its context, or null before init. */
	public static Resources getResources() {
		return resources;
	}

	public static void init(Context context) {
		// Only the first call, made while both values are unset, takes effect, and later calls
		// keep the first context's values. LOCK stops two concurrent first calls from interleaving
		// the two assignments.
		synchronized (LOCK) {
			if (resources == null && TextUtils.isEmpty(packageName)) {
				packageName = context.getPackageName();
				resources = context.getResources();
			}
		}
	}
}
