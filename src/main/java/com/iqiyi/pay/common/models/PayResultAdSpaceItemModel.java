/*
 * Holds one ad card from the pay result ad space, with its texts, links, image URLs and colours,
 * filled by parse from one market_info entry.
 */
package com.iqiyi.pay.common.models;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.parser.PayBaseModel;

import org.json.JSONObject;

public class PayResultAdSpaceItemModel extends PayBaseModel {
    public String title = "";
    public String description = "";
    public String H5Link = "";
    public String couponsLink = "";
    public String type = "";
    public String btnNane = "";
    public String rseat = "";
    public String cardBackground = "";
    public String buttonBackgroud = "";
    public String logo = "";

    public String titleColor = "";
    public String descriptionColor = "";
    public String buttonNameColor = "";
    public String bizData;


    /**
     * Server keys differ from the field names: background_pic feeds cardBackground, btn_pic feeds
     * buttonBackgroud and logo_pic feeds logo. biz_data is kept as its JSON text and stays null
     * when it is missing, since that field has no default.
     */
    public PayResultAdSpaceItemModel parse(@NonNull JSONObject data) {
        title = readString(data, "title");
        description = readString(data, "description");
        H5Link = readString(data, "h5_link");
        couponsLink = readString(data, "coupons_link");
        type = readString(data,  "type");
        btnNane = readString(data, "btn_name");
        rseat = readString(data, "rseat");
        cardBackground = readString(data, "background_pic");
        buttonBackgroud = readString(data, "btn_pic");
        logo = readString(data, "logo_pic");
        titleColor = readString(data, "title_color");
        descriptionColor = readString(data, "description_color");
        buttonNameColor = readString(data, "btn_name_color");
        JSONObject obj = readObj(data, "biz_data");
        if (obj != null) {
            bizData = obj.toString();
        }
        return this;
    }

}
