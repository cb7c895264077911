package com.iqiyi.peltetro.autorenew.model;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * The survey shown when auto-renew is cancelled: its texts, up to four choices, two buttons and the fc code.
 */
public class AutoRenewResearchData extends PayBaseModel {
    public String title;
    public String desc;
    public String select1;
    public String select2;
    public String select3;
    public String select4;
    public String button1;
    public String button2;
    public String fc;
}
