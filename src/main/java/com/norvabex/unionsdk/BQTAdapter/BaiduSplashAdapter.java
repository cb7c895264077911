/*
 * Builds a Baidu splash ad for the slot's position id with fixed string extras and this object as
 * its interaction listener, and exposes its bidding token.
 */
package com.norvabex.unionsdk.BQTAdapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import ads.union.AdSlotRequest;

class BaiduSplashAdapter implements BiddingTokenProvider, SplashInteractionListener {

  private SplashAd splashAd;

  private final String placementId;

  BaiduSplashAdapter(Context context, AdSlotRequest slot) {
    this.placementId = slot.getPosId();
    // BaiduBiddingManager caches one instance per position id, so these extras apply only when
    // that instance is first created.
    RequestParameters requestParam = new RequestParameters
      .Builder()
      .addExtra("timeout", "1500")
      .addExtra("displayDownloadInfo", "true")
      .addExtra("loadAfterCacheEnd", "true") // 为开屏设置loadAfterCacheEnd
      .build();
    splashAd = new SplashAd(context,
      slot.getPosId(), requestParam, this);
  }

  @Override
  public String getBiddingToken() {
    return splashAd.getBiddingToken();
  }
}
