/*
 * Fills a marketing entry from JSON; MarketClick later reads type, H5Link and bizData from it when
 * the entry's view is clicked. parse returns this for chaining.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import org.json.JSONObject;

public class MarketItem extends PayBaseModel {
    /**
     * parse never writes topTitle, so it stays "" unless set directly.
     */
    public String topTitle = "";
    public String title = "";
    public String des1;
    public String des2;
    public String H5Link = "";
    public String type = "";
    public String btnNane;//按钮展示的文案
    public String logo_pic = "";
    public String tip_pic = "";
    public String bizData;

    public MarketItem parse(JSONObject jObjData) {
        this.title = readString(jObjData, "title");
        this.des1 = readString(jObjData, "descp_1");
        this.des2 = readString(jObjData, "descp_2");
        this.H5Link = readString(jObjData, "h5_link");
        this.type = readString(jObjData, "type");
        this.btnNane = readString(jObjData, "btn_name");
        this.logo_pic = readString(jObjData, "logo_pic");
        this.tip_pic = readString(jObjData, "tip_pic");
        JSONObject bizjO = readObj(jObjData, "biz_data");
        // When readObj gives null, bizData stays null and MarketClick's biz branch then does
        // nothing.
        if (bizjO != null) {
            this.bizData = bizjO.toString();// 这儿转成了一个str，用于点击时处理
        }
        return this;
    }

}
