/*
 * Answers every ad result request, whatever the slot's style, with error -999 and the style
 * appended, for example ad_type_error_2. It holds the context and a load manager fetched from
 * KsAdSDK at construction.
 */
package com.norvabex.unionsdk.KSAdAdapter;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;

import ads.union.AdResultCallback;
import ads.union.AdSlotRequest;

public class KSNativeAdapter implements AdResultCallback {
  private final KsLoadManager loadManager;

  private final Context context;

  public KSNativeAdapter(Context context) {
    this.loadManager = KsAdSDK.getLoadManager();
    this.context = context;
  }

  @Override
  public void onResult(AdSlotRequest slot, ErrorAwareCallback callback) {
    callback.onError(-999, "ad_type_error_" + slot.getStyle());
  }
}
