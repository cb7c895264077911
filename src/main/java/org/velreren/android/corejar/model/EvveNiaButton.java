package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * One button of a marketing / multi-device intercept dialog: the server's link fields (type, url,
 * cashier parameters) plus the phone-verify data the action handler needs. Travels in Bundles.
 */
public class EvveNiaButton implements Serializable {
    public String text;
    public String bubble;
    public String type;
    public String url;
    public String zimuUrl;
    public String fc;
    public String fv;
    public String rPage;
    public String fromRpage;
    public String pelteTroType;
    public String vipProduct;
    public String autoRenew;
    public String marketExtendContent;
    public String isLoginFirst;
    public String strategyCode;
    public String coverCode;
    public String interfaceCode;
    public String token;
    public String phone;
    public String areaCode;
    public int threshold;
    public int isVipMultilLock;
}
