/*
 * Turns a banner response into a MonthlyBannerTw holding the code and one BannerItem per element
 * of data.autopayTWBannerItems. Each item carries the image, link and short title.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.MonthlyBannerTw;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyBannerTwParser extends PayBaseParser<MonthlyBannerTw> {
    @Nullable
    @Override
    public MonthlyBannerTw parse(@NonNull JSONObject jsonObject) {
        MonthlyBannerTw bannerTw = new MonthlyBannerTw();
        bannerTw.code = readString(jsonObject, "code");
        // BannerData is always created, so callers get a non-null data even when the response has
        // none. Its items list is added to without being created here, so the model must
        // initialise it.
        bannerTw.data = new MonthlyBannerTw.BannerData();
        JSONObject data = readObj(jsonObject, "data");
        // The null check and the loop read the same key, so both places must change together.
        if (data != null && readArr(data, "autopayTWBannerItems") != null) {
            JSONArray bannerItems = readArr(data, "autopayTWBannerItems");
            for (int i = 0; i < bannerItems.length(); i++) {
                JSONObject bannerItem = readObj(bannerItems, i);
                MonthlyBannerTw.BannerData.BannerItem item = new MonthlyBannerTw.BannerData.BannerItem();
                // A null element still adds an empty BannerItem, so the item count always equals
                // the array length.
                if (bannerItem != null) {
                    item.imageUrl = readString(bannerItem, "img");
                    item.linkUrl = readString(bannerItem, "url");
                    item.title = readString(bannerItem, "shortTitle");
                }
                bannerTw.data.items.add(item);
            }
        }

        return bannerTw;
    }
}
