/*
 * Starts a GDT unified native ad load for style 2 slots, requesting a single ad. The slot's extra
 * info goes in as the fourth constructor argument. Any other style reports -999 with the style
 * appended, for example ad_type_error_4.
 */
package com.norvabex.unionsdk.GDTAdapter;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;

import ads.union.AdResultCallback;
import ads.union.AdSlotRequest;

public class GDTNativeAdapter implements AdResultCallback {
  private final Context context;

  public GDTNativeAdapter(Context context) {
    this.context = context;
  }

  @Override
  public void onResult(AdSlotRequest slot, ErrorAwareCallback callback) {
    if(slot.getStyle() == 2) {
      NativeUnifiedAD gdtAdManager =
        new NativeUnifiedAD(context, slot.getPosId(),
          new NativeADUnifiedListener() {}, slot.getExtraInfo());
      gdtAdManager.loadData(1);
    } else {
      callback.onError(-999, "ad_type_error_" + slot.getStyle());
    }
  }
}
