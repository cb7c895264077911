package com.iqiyi.video.download.pribeno;

/**
 * Keys of a download trace record as PribeNoModel.parseHashMap hands it to the trace collector.
 */
public final class PribeNoConst {

    public static final String START_TIME = "start_time";
    public static final String BIZ_ID = "biz_id";
    public static final String SUB_BIZ_ID = "sub_biz_id";
    public static final String BIZ_TYPE = "biz_type";
    public static final String BIZ_ERROR_CODE = "biz_error_code";
    public static final String BIZ_ERROR_MSG = "biz_error_msg";
    public static final String BIZ_TRACE_TOTAL_INTERVAL = "biz_trace_total_interval";
    public static final String PREAPRE_INTERVAL = "prepare_interval";

    private PribeNoConst() {
    }
}
