/*
 * Marketing tag: a text plus separate icon URLs for light and dark display modes.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class MarkTag extends PayBaseModel {

    public String text;

    public String lightUrl; //浅色模式icon
    public String darkUrl;  //深色模式icon
}
