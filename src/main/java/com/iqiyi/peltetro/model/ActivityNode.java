/*
 * Holds one activity entry's text, link, link type and codes; isValid accepts the entry only when
 * text is neither null nor empty.
 */
package com.iqiyi.peltetro.model;

import android.text.TextUtils;

/**
 * *
 * 右上角活动的model
 */
public class ActivityNode extends MarketBaseModel {
    public String text;
    public String url;
    public String urlType;
    public String fv;
    public String fc;

    public String cCode;
    public String sCode;

    public boolean isValid() {
        return !TextUtils.isEmpty(text);
    }
}
