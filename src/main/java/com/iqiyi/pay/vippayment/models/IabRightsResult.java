/*
 * Plain holder for a rights response: top-level status fields plus the nested rights data.
 */
package com.iqiyi.pay.vippayment.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class IabRightsResult extends PayBaseModel
{
    public String code;
    public String appLm;
    public String message;
    public String lang;

    /**
     * Filled by IabRightsDataParser from the "data" object; null when that parser gets no object.
     */
    public IabRightsData data;

}
