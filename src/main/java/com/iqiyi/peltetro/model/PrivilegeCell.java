/*
 * One grid cell whose string type picks its style: "1" is text, "2" small and "3" big.
 * TextUtils.equals lets a null type match none of them.
 */
package com.iqiyi.peltetro.model;

import android.text.TextUtils;

public class PrivilegeCell extends MarketBaseModel {
    public String type;
    public String imageUrl;
    public String text;
    public boolean headerColumn;

    public boolean isBigStyle() {
        return TextUtils.equals(type, "3");
    }

    public boolean isSmallStyle() {
        return TextUtils.equals(type, "2");
    }

    public boolean isTextCell() {
        return TextUtils.equals(type, "1");
    }
}
