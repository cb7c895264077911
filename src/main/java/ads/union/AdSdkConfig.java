/*
 * Holds ad SDK settings: an app id and key, plus configuration objects for the TouTiao, Baidu and
 * Kuaishou SDKs, all read through getters. Only the app id and the TouTiao config have setters
 * here.
 */
package ads.union;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.kwad.sdk.api.SdkConfig;

public class AdSdkConfig {
   private String appId;
   private String appKey;
   private TTAdConfig touTiaoConfig;
   private BDAdConfig baiduConfig;
   private SdkConfig kuaishouConfig;

   public BDAdConfig getBaiduConfig() {
      return baiduConfig;
   }

   public String getAppKey() {
      return appKey;
   }

   public String getAppId() {
      return appId;
   }

   public SdkConfig getKuaishouConfig() {
      return kuaishouConfig;
   }

   public TTAdConfig getTouTiaoConfig() {
      return touTiaoConfig;
   }

   public void setAppId(String appId) {
      this.appId = appId;
   }

   public void setTouTiaoConfig(TTAdConfig touTiaoConfig) {
      this.touTiaoConfig = touTiaoConfig;
   }
}
