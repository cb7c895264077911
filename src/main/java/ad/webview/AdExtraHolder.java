/*
 * Wraps the ad extras parsed from a web view configuration; getExtra returns null when that
 * configuration's string is empty or invalid.
 */
package ad.webview;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

public class AdExtraHolder {
    private AdExtraEntity extra;

    public static AdExtraHolder fromConfiguration(CommonWebViewConfiguration config) {
        AdExtraHolder holder = new AdExtraHolder();
        holder.extra = AdExtraEntity.parseFromJson(config.mAdExtrasInfo);
        return holder;
    }

    public AdExtraEntity getExtra() {
        return extra;
    }
}
