/*
 * Keeps at most one prefetched bidding token per position id, so that a token request can be
 * answered without calling the SDK. Each take removes the entry and queues a refetch on a single
 * background thread, so the next take for that id can find a fresh token. Entries older than one
 * hour are discarded when taken. Map access is synchronized on the instance, because the fetch
 * thread and callers both touch the map.
 */
package ads.bidding;

import com.bytedance.sdk.openadsdk.TTAdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import ads.union.AdSlotRequest;
import cupid.Logger2;

class BiddingTokenCache {

	private static class SingletonHolder{
		private static final BiddingTokenCache instance = new BiddingTokenCache();
	}

	/**
	 * A single thread runs the fetches one at a time, in the order they were submitted.
	 */
	private final ExecutorService cacheExecutor = Executors.newSingleThreadExecutor(
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					return new Thread(r, "cupid_union_cache_token");
				}
			});

	private void submitTokenFetch(final AdSlotRequest slot) {
		cacheExecutor.submit(new Runnable() {
			@Override
			public void run() {
				fetchToken(slot);
			}
		});
	}

	public static BiddingTokenCache getInstance() {
		return SingletonHolder.instance;
	}

	private final Map<String, CachedToken> tokenCache = new HashMap<>(2);

	private BiddingTokenCache() {}

	private void fetchToken(AdSlotRequest slot) {
		try {
			// Each fetch waits 200 ms before it asks the SDK for a token.
			Thread.sleep(200);
			TTAdManager manager = AdSdkHelper.getAdManager();
			if(manager != null) {
				String csjToken = manager.getBiddingToken(AdSlotFactory.createAdSlot(slot),
						false,
						AdSlotFactory.toSdkAdType(slot.getStyle()));
				synchronized (this) {
					// Replaces any earlier entry for the same id, and the entry's timestamp is
					// taken at the moment it is stored.
					tokenCache.put(slot.getPosId(), new CachedToken(csjToken));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String takeToken(AdSlotRequest slot) {
		CachedToken cachedToken;
		synchronized (this) {
			cachedToken = tokenCache.remove(slot.getPosId());
		}
		// A miss returns null at once so that the caller falls back to a direct fetch, while the
		// queued fetch fills the cache for the next call.
		if(cachedToken == null) {
			submitTokenFetch(slot);
			return null;
		} else {
			submitTokenFetch(slot);
		}
		// 3600 * 1000 ms is one hour. A token stored 59 minutes ago is returned, and one stored 61
		// minutes ago gives null even though a refresh is already queued.
		if(cachedToken.timestamp > System.currentTimeMillis() - 3600 * 1000) {
			Logger2.debug(" use cache csj token, code id:" + slot.getPosId());
			return cachedToken.token;
		}
		return null;
	}

	private static class CachedToken {
		long timestamp;
		String token;

		CachedToken(String token) {
			this.token = token;
			this.timestamp = System.currentTimeMillis();
		}
	}
}
