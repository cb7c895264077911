/*
 * Serializable link entry with an icon, url, url type and text.
 */
package com.iqiyi.peltetro.model;

import java.io.Serializable;

public class Location implements Serializable {
    public String icon;
    public String url;
    public String urlType;
    public String text;
}
