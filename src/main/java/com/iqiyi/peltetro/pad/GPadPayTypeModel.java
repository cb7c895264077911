/*
 * Market model carrying two pay-type flags; mobileConsent starts false.
 */
package com.iqiyi.peltetro.pad;

import com.iqiyi.peltetro.model.MarketBaseModel;

public class GPadPayTypeModel extends MarketBaseModel {
    public boolean mobileConsent = false;
    public boolean isMoreSence;

}
