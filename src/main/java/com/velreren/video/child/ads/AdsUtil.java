/*
 * Reads the first ad stored in AdsFactory for a given type. It uses that ad to fill a banner text
 * view, to test whether the type has ads, or to compare the ad's page id with a target id.
 */
package com.velreren.video.child.ads;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;
import com.velreren.video.child.utils.StringUtils;

public class AdsUtil {

    public static _AD setAdsBannerText(int adType, TextView bannerTv, View baseView) {
        List<_AD> ads = AdsFactory.productAds(adType);
        // When the type has no ads the container is hidden. When the first ad is null or has no
        // description, visibility is left unchanged and null is returned.
        if (ads != null && ads.size() > 0) {
            _AD rightTopAd = ads.get(0);
            if (rightTopAd != null && bannerTv != null) {
                if (!TextUtils.isEmpty(rightTopAd.ad_desc)) {
                    if (baseView != null) {
                        baseView.setVisibility(View.VISIBLE);
                    }
                    bannerTv.setVisibility(View.VISIBLE);
                    bannerTv.setText(rightTopAd.ad_desc);
                    return rightTopAd;
                }
            }
        } else {
            if (baseView != null) {
                baseView.setVisibility(View.GONE);
            }
        }
        return null;
    }

    public static boolean isAdsEmpty(int adType){
        return StringUtils.isEmptyList(AdsFactory.productAds(adType));
    }

    public static  boolean checkAdsType(int adType,int targetId) {
        List<_AD> ads = AdsFactory.productAds(adType);
        if (!StringUtils.isEmptyList(ads)) {
            _AD.Data data = ads.get(0).data;
            if (data != null && !TextUtils.isEmpty(data.page_id)) {
                // Only the first ad's page_id is compared. Missing data or an empty page_id gives
                // false.
                int page_id = Integer.parseInt(data.page_id);
                return page_id == targetId;
            }
        }
        return false;
    }

}
