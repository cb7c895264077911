/*
 * Small privilege card: title, subtitle, link and a list of Location entries for its sub-items.
 */
package com.iqiyi.peltetro.model;

import java.util.List;

public class SmallPrivilegeModel extends MarketBaseModel {
    public String title;
    public String subtitle;
    public String url;
    public List<Location> list; //右侧子模板
}
