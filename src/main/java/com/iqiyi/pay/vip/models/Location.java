/*
 * Base text, URL and icon entry that the other location models extend; it implements Serializable.
 */
package com.iqiyi.pay.vip.models;

import java.io.Serializable;

public class Location implements Serializable {
    /**
     * 文本
     */
    public String text;
    /**
     * url
     */
    public String url;
    /**
     * 图标
     */
    public String icon;
}
