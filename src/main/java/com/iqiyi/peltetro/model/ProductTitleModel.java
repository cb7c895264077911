/*
 * Holds product title texts, the selected image with its link and rights type, and arrow and
 * single-tab flags that start false.
 */
package com.iqiyi.peltetro.model;

public class ProductTitleModel extends MarketBaseModel {
    public String title;
    public String selectedImage;
    public String vipType;
    public int selectedRightsType;
    public String selectedImageRedirectUrl;

    public boolean hasArrow = false;
    public boolean isSingleTab = false;
}
