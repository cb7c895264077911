/*
 * Holds process-wide ad lists keyed by ad type in a static SparseArray shared by all callers.
 */
package com.velreren.video.child.ads;

import android.util.SparseArray;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

public class AdsFactory {

    public static SparseArray<List<_AD>> sTotalAdsData = new SparseArray<>();

    public static int has_pet = 0;

    public static List<_AD> productAds(int type){
        // Returns null, not an empty list, when nothing is stored for the type.
        return sTotalAdsData.get(type, null);
    }

    public static int findAdType(_AD ad){
        if (sTotalAdsData == null|| sTotalAdsData.size() == 0){
            return  - 1;
        }

        // Keys are visited in ascending order, so an ad stored under several types reports the
        // smallest one; -1 means not found.
        for (int i = 0; i < sTotalAdsData.size(); i ++){
            int adType = sTotalAdsData.keyAt(i);
            if (sTotalAdsData.valueAt(i) != null){
                if (sTotalAdsData.valueAt(i).contains(ad)){
                    return adType;
                }
            }
        }
        return -1;
    }
}
