/*
 * Holds the single title string used as cross-screen text.
 */
package com.iqiyi.peltetro.model;

public class CrossPriceModel extends MarketBaseModel {//跨屏文案
    public String title;
}
