/*
 * Builds a Baidu express interstitial ad for the slot's position id, framed and with this object
 * as its load listener, and exposes that ad's bidding token. BaiduBiddingManager creates a new one
 * for each style 6 token request.
 */
package com.norvabex.unionsdk.BQTAdapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import ads.union.AdSlotRequest;

class BaiduInterstitialAdapter implements BiddingTokenProvider, ExpressInterstitialListener {

  private final ExpressInterstitialAd expressAd;

  BaiduInterstitialAdapter(Context context, AdSlotRequest slot) {
    expressAd = new ExpressInterstitialAd(context, slot.getPosId());
    expressAd.setDialogFrame(true); // 设置边框
    expressAd.setLoadListener(this);
  }

  @Override
  public String getBiddingToken() {
    return expressAd.getBiddingToken();
  }
}
