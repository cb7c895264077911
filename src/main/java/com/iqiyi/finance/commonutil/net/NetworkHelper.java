package com.iqiyi.finance.commonutil.net;

import java.io.Serializable;

public class NetworkHelper {

    /**
     * Identity of a cell tower: area code, cell id, country and network codes.
     */
    public static class BaseStation implements Serializable {
        /**
         * Keys under which the matching fields are stored or read.
         */
        private static final String KEY_LAC_NID = "lac_nid";
        private static final String KEY_CI_BID = "ci_bid";
        private static final String KEY_MCC = "mcc";
        private static final String KEY_MNC = "mnc";
        private static final String KEY_TYPE = "type";
        public int lac_nid = 0;
        public int ci_bid = 0;
        public int mcc = 0;
        public int mnc = 0;
        public String type;
    }

}
