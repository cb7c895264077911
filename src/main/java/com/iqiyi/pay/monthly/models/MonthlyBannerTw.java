/*
 * Holds banner data for the Taiwan auto-renew page: a code and items, each with image, link and
 * title. items starts as an empty list, but data stays null until set.
 */
package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 台湾自动续费页面上面的banner展示
 */
public class MonthlyBannerTw extends PayBaseModel{

    public String code;

    public BannerData data;

    public static class BannerData{
        public List<BannerItem> items = new ArrayList<>();
        public static class BannerItem{

            public String imageUrl;
            public String linkUrl;
            public String title;
        }
    }
}
