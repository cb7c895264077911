package com.iqiyi.peltetro.model;

import java.util.List;

/**
 * The cashier's content-resource section: a card of content pictures with up to two summary lines
 * and the link the card opens (urlType "4" or "10").
 */
public class VipContentResModel {
    public String title;
    public String url;
    public String urlType;
    public List<ContentInfo> contentInfoList;
    public List<Summary> summaryList;

    public static class ContentInfo {
        public String imageUrl;
        public String urlType;
        public String url;

        public ContentInfo(String imageUrl, String urlType, String url) {
            this.imageUrl = imageUrl;
            this.urlType = urlType;
            this.url = url;
        }
    }

    /**
     * A summary line: its number, shown highlighted, and the text after it.
     */
    public static class Summary {
        public String primaryText;
        public String secondaryText;

        public Summary(String primaryText, String secondaryText) {
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
        }
    }
}
