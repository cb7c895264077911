/*
 * Serializable holder for a red-envelope share layer; PayResultDataParser fills it from the
 * "redLayer" object.
 */
package com.iqiyi.pay.vippayment.models;

import java.io.Serializable;

public class WXHBData implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String redShareTitle = "";
    public String redShareDesc = "";
    public String redShareIcon = "";

    public String redTitle = "";
    public String redDecs = "";
    /**
     * Filled from the JSON key "redIcon".
     */
    public String redBgUrl = "";
    public String redBtn = "";
    public String redShareUrl = "";
}
