/*
 * Models a retain response as a chain of nested holders, from InterfaceResult through RespInfo,
 * StrategyInfo and CoverInfo down to DetailInfo. RetainDataParser attaches the chain to mData only
 * after reading every level, so mData is either null or filled down to detail.
 */
package com.iqiyi.pay.vip.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class RetainData extends PayBaseModel {
    public String code;
    public String msg;
    /**
     * RetainDataParser leaves this null; the parsed data array goes into mData instead.
     */
    public EmptyData data;

    public InterfaceResult mData;

    public static class InterfaceResult {
        public String interfaceCode = "";
        public RespInfo interfaceData;
    }

    public static class RespInfo {
        public String respCode = "";
        public String respMsg = "";
        public StrategyInfo respData;
    }

    public static class StrategyInfo {
        public String strategyCode = "";
        public String type = "";
        public String validPeriod = "";
        /**
         * Only the first element of the covers array is kept here.
         */
        public CoverInfo cover;
    }

    public static class CoverInfo {
        public String code = "";
        public String fc = "";
        public String fv = "";
        public String gateway = "";
        public DetailInfo detail;
    }

    public static class DetailInfo {
        public String others1 = "";
        public String others2 = "";
        public String others3 = "";
        public String others4 = "";
        public String pic1 = "";
        public String txt1 = "";
        public String txt2 = "";
        public String txt3 = "";
        public String txt4 = "";
        public String txt5 = "";
    }

    public static class EmptyData {

    }
}
