/*
 * Describes a privilege grid whose dataList holds rows of cells; the selection starts at index 0
 * with vip type "1".
 */
package com.iqiyi.peltetro.model;

import java.util.List;

public class ListPrivilegeModel extends MarketBaseModel {
    public String url;
    public String subtitle;
    public int totalCount;
    public int rows;
    public int colums;
    public List<List<PrivilegeCell>> dataList;

    public int selectedIndex = 0;

    public String selectedVipType = "1";
}
