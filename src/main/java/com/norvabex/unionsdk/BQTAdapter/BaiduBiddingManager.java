/*
 * Singleton that produces Baidu bidding tokens by slot style. Style 2 uses one lazily created
 * native manager, which BQTNativeAdapter later reads back to submit bidding data. Style 6 builds a
 * new interstitial adapter on every call. Styles 4 and 5 reuse a reward-video or splash adapter
 * cached by position id. Any other style yields null.
 */
package com.norvabex.unionsdk.BQTAdapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.HashMap;
import java.util.Map;

import ads.union.AdSlotRequest;

public class BaiduBiddingManager {
  private static volatile BaiduBiddingManager instance;
  private volatile BaiduNativeManager nativeManager;
  private Map<String, BiddingTokenProvider> adapters;

  private BaiduBiddingManager() {}

  /**
   * Double-checked locking; the volatile field makes sure other threads see a fully constructed
   * instance.
   */
  public static BaiduBiddingManager getInstance() {
    if (instance == null) {
      synchronized (BaiduBiddingManager.class) {
        if (instance == null) {
          instance = new BaiduBiddingManager();
        }
      }
    }
    return instance;
  }

  synchronized BaiduNativeManager getNativeManager() {
    return nativeManager;
  }

  /**
   * The cache is keyed by position id alone, so a later slot with the same id but a different
   * style gets the adapter created first. Styles other than 4 and 5 are never cached and return
   * null.
   */
  synchronized BiddingTokenProvider getAdapter(Context context, AdSlotRequest slot) {
    if (adapters == null) {
      adapters = new HashMap<>();
    }
    BiddingTokenProvider adapter = adapters.get(slot.getPosId());
    if (adapter == null) {
      if (slot.getStyle() == 5) {
        adapter = new BaiduSplashAdapter(context, slot);
        adapters.put(slot.getPosId(), adapter);
      } else if (slot.getStyle() == 4) {
        adapter = new BaiduRewardVideoAdapter(context, slot);
        adapters.put(slot.getPosId(), adapter);
      }
    }
    return adapter;
  }

  public String getBiddingToken(Context context, AdSlotRequest slot) {
    if (slot.getStyle() == 2) {
      if (nativeManager == null) {
        // This locks on the class rather than the instance, so it is not serialized with the
        // synchronized getNativeManager. The volatile field still publishes the new manager to
        // that reader.
        synchronized (BaiduBiddingManager.class) {
          if (nativeManager == null) {
            nativeManager = new BaiduNativeManager(context.getApplicationContext(), "");
          }
        }
      }

      RequestParameters requestParameters = new RequestParameters.Builder()
        .setAdPlaceId(slot.getPosId())
        .build();
      return nativeManager.getFeedBiddingToken(requestParameters);
    } else if (slot.getStyle() == 6) {
      // Not cached: each call constructs a fresh interstitial ad object just to read its token.
      return new BaiduInterstitialAdapter(context, slot).getBiddingToken();
    } else {
      BiddingTokenProvider adapter = getAdapter(context, slot);
      if (adapter != null) {
        return adapter.getBiddingToken();
      }
      return null;
    }
  }
}
