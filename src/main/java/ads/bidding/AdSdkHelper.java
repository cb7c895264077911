/*
 * Wraps the ad SDK's static entry points so that callers get null or false instead of an exception
 * when the SDK is not ready. A bidding token is taken from BiddingTokenCache first, and on a miss
 * or a stale entry it is fetched synchronously through the manager. init starts the SDK at most
 * once per process.
 */
package ads.bidding;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.norvabex.unionsdk.QiUnion;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.union.AdSlotRequest;

public class AdSdkHelper {

	/**
	 * Set by the first init call, so every later call skips initialisation even if the first start
	 * failed.
	 */
	private static final AtomicBoolean initStarted = new AtomicBoolean(false);

	public static TTAdManager getAdManager() {
		TTAdManager adManager = null;
		try {
			// The manager is requested only after the SDK reports a successful init, and any
			// throwable from the SDK yields null.
			if (TTAdSdk.isInitSuccess()) {
				adManager = TTAdSdk.getAdManager();
			}
		} catch (Throwable e) {
		}
		return adManager;
	}

	public static String getBiddingToken(AdSlotRequest slot) {
		String csjToken = BiddingTokenCache.getInstance().takeToken(slot);
		if(csjToken == null) {
			TTAdManager adManager = getAdManager();
			if (adManager != null) {
				// Builds the same slot and type code that the background prefetch uses, so cached
				// and direct tokens are requested alike.
				csjToken = adManager.getBiddingToken(
						AdSlotFactory.createAdSlot(slot),
						false,
						AdSlotFactory.toSdkAdType(slot.getStyle()));
			}
		}
		return csjToken;
	}

	public static void init(Context context, TTAdConfig config, final QiUnion.InitCallback initCallback) {
		if (initStarted.compareAndSet(false, true)) {
			TTAdSdk.init(context, config);
			TTAdSdk.start(new TTAdSdk.Callback() {
				@Override
				public void success() {
				}

				@Override
				public void fail(int code, final String info) {
				}
			});
		}
	}

	public static boolean isInitialized() {
		try {
			return TTAdSdk.isInitSuccess();
		} catch (Throwable e) {
			return false;
		}
	}
}
