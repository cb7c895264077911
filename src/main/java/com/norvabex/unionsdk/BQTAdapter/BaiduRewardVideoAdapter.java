/*
 * Builds a Baidu reward video ad for the slot's position id, with this object as its listener and
 * a dialog shown on skip, and exposes its bidding token. BaiduBiddingManager keeps one per
 * position id.
 */
package com.norvabex.unionsdk.BQTAdapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import ads.union.AdSlotRequest;

class BaiduRewardVideoAdapter implements BiddingTokenProvider, RewardVideoAd.RewardVideoAdListener {

  private RewardVideoAd rewardVideoAd;

  private final String placementId;

  BaiduRewardVideoAdapter(Context context, AdSlotRequest slot) {
    this.placementId = slot.getPosId();
    rewardVideoAd = new RewardVideoAd(context, placementId, this);
    rewardVideoAd.setShowDialogOnSkip(true);
  }

  @Override
  public String getBiddingToken() {
    return rewardVideoAd.getBiddingToken();
  }
}
