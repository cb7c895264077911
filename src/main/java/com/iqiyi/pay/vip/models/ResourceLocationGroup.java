/*
 * Plain data holder for one resource slot; string fields start empty and interval starts at 5000.
 */
package com.iqiyi.pay.vip.models;

public class ResourceLocationGroup {

    public String style = "";

    public String text = "";

    public String imgUrl = "";

    public String redirectUrl = "";

    public String isScrollable = "";

    public int interval = 5000;

}
