/*
 * Stand-in for the Tencent (GDT) ad SDK's native ad listener (the ad network's SDK is not served
 * here); no ad is ever loaded, so it is never called.
 */
package com.qq.e.ads.nativ;

public interface NativeADUnifiedListener {
}
