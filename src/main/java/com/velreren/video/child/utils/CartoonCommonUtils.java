/*
 * Reads account and item state for display. getHu maps the passport VIP state to a level string,
 * and getMarkFlagPicUrl returns the n field of an item's "tr" mark.
 */
package com.velreren.video.child.utils;

import com.velreren.video.child.passport.CartoonPassportUtils;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

public class CartoonCommonUtils {

    public static String getHu() {
        // Tiers are checked highest first: "4", then "3", then "2", and "1" for any other valid
        // VIP. A suspended VIP gives "0", and everything else gives "-1".
        String hu = "-1";
        if (CartoonPassportUtils.isVipValid()) {
            if(CartoonPassportUtils.isBaijinVip()){
                hu = "4";
            } else if(CartoonPassportUtils.isHuangjinVip()){
                hu = "3";
            } else if(CartoonPassportUtils.isBaiyinVip()){
                hu = "2";
            } else {
                hu = "1";
            }

        } else if (CartoonPassportUtils.isVipSuspended()) {
            hu = "0";
        }
        return hu;
    }

    public static String getMarkFlagPicUrl(_B item) {
        // Stays an empty string when the item is null, has no marks, or has no mark under "tr".
        String flagUrl = "";
        if(item != null && !CollectionUtils.isNullOrEmpty(item.marks)) {
            _MARK mark = item.marks.get("tr");
            if(mark!=null){
                flagUrl = mark.n;
            }
        }
        return flagUrl;
    }

}
