/*
 * Data holder for one payment option: its label, an icon and two boolean flags.
 */
package com.iqiyi.peltetro.model;

public class GPadPayTypeModel extends MarketBaseModel {
    public String text;         //支付方式
    public String lightModeIcon;//图标
    public boolean isMoreSence; //区分多泰
    public boolean defaultScanPayType; //区分多泰
}
