/*
 * Response model with a code, a message, tips and a list of bound pay types kept as untyped
 * objects.
 */
package com.iqiyi.peltetro.autorenew.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class MonthlyOpenResult extends PayBaseModel {
    public String code;
    public String msg;
    public String tips;
    public List<Object> bindPayTypes;
}
