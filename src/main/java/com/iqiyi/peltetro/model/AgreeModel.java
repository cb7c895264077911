/*
 * Carries a list of agreement entries, each with display text, a link url and a title.
 */
package com.iqiyi.peltetro.model;

import java.util.List;

//协议数据
public class AgreeModel extends MarketBaseModel {
    public List<AgreeItem> list;

    public static class AgreeItem {
        public String text;
        public String url;
        public String title;

    }
}
