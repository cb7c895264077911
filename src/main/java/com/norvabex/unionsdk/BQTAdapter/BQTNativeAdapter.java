/*
 * Passes a bidding result into Baidu's native feed manager. onResult wraps the slot's extra info
 * in the bidding-data shape. For style 2 slots only, it hands that data and the slot's position id
 * to the native manager that BaiduBiddingManager shares. Every failure reports code -999 through
 * the callback.
 */
package com.norvabex.unionsdk.BQTAdapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;

import org.json.JSONObject;
import org.json.JSONStringer;

import ads.union.AdResultCallback;
import ads.union.AdSlotRequest;

import cupid.Logger2;

public class BQTNativeAdapter implements AdResultCallback {
  private final Context appContext;

  public BQTNativeAdapter(Context context) {
    this.appContext = context;
  }

  /**
   * Wraps the bidding token as {"ad":[token],"n":1}.
   */
  private String wrapTokenFormat(String bidToken, ErrorCallback2 callback) {
    try {
      // Throws if the extra info is not a JSON object, and the catch handles it. For example,
      // {"a":1} becomes {"ad":[{"a":1}],"n":1}.
      JSONObject tokenJO = new JSONObject(bidToken);
      JSONStringer jsonStringer = new JSONStringer();
      jsonStringer.object()
        .key("ad").array().value(tokenJO).endArray()
        .key("n").value(1L)
        .endObject();

      return jsonStringer.toString();
    } catch (Exception e) {
      Logger2.logException("changeTokenFormat:", e);
      callback.onError(-999, "changeTokenFormat error");
      // A null return means the error callback has already fired, so onResult must stop without
      // reporting a second time.
      return null;
    }
  }

  @Override
  public void onResult(AdSlotRequest slot, ErrorAwareCallback callback) {
    String adInfoV1 = wrapTokenFormat(slot.getExtraInfo(), callback);
    if(adInfoV1 == null)
      return;
    // The token is wrapped before the style is checked, so a malformed token on any style reports
    // the wrap error rather than function_use_error.
    if(slot.getStyle() == 2) {
      BaiduNativeManager baiduNativeManager = BaiduBiddingManager.getInstance().getNativeManager();
      // The manager is created only inside BaiduBiddingManager.getBiddingToken for a style 2 slot,
      // so a token request has to come before this call.
      if (baiduNativeManager == null) {
        callback.onError(-999, "baiduNativeManager is null");
        return;
      }
      RequestParameters requestParameters = new RequestParameters.Builder()
        .setAdPlaceId(slot.getPosId())
        .build();
      baiduNativeManager.setFeedBiddingData(requestParameters, adInfoV1,
          new BaiduNativeManager.FeedAdListener() {});
    } else {
      callback.onError(-999, "function_use_error");
    }
  }
}
