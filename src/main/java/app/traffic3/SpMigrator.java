/*
 * Moves traffic settings out of the store read by SpUtils' getString8, getInt5, getLong5 and
 * getBoolean4, and cleared by remove2, into the "qy_traffic_plugin_sp" file. migrate runs two
 * batches in order. Each batch is guarded by its own done-flag in the plugin file,
 * "SP_COPY_CTCC_VAL" or "SP_COPY_OTHER_VAL". Once a flag is 1, that batch is skipped. Each flag is
 * written only after its batch has finished, so a batch cut short runs again on the next call.
 */
package app.traffic3;

import android.content.Context;
import android.text.TextUtils;

import util3.SpUtils;

/**
 * 将application sp 上的流量相关的配置信息，都迁移到插件sp
 *
 */
public class SpMigrator {

    /**
     * Unlike the helpers below, this batch copies each value even when it is absent. It writes the
     * default 0, 0 or "" into the plugin file, then removes the old key.
     */
    private static void migrateNoFlowUserAndFlowUser(Context context) {
        if (context == null) {
            return;
        }
        int copyCTCCVal = SpUtils.getIntInFile(context, "SP_COPY_CTCC_VAL", -1, "qy_traffic_plugin_sp");
        // Any value other than 1, including the -1 default for a missing flag, lets the batch run.
        if (copyCTCCVal == 1) {
            return;
        }
        long telcTime = SpUtils.getLong5(context, "key_no_flow_user_req_ts", 0L);
        SpUtils.putLongInFile(context, "key_no_flow_user_req_ts", telcTime, "qy_traffic_plugin_sp");
        SpUtils.remove2(context, "key_no_flow_user_req_ts");
        int telcTimes = SpUtils.getInt5(context, "key_no_flow_user_req_times", 0);
        SpUtils.putIntInFile(context, "key_no_flow_user_req_times", telcTimes, "qy_traffic_plugin_sp");
        SpUtils.remove2(context, "key_no_flow_user_req_times");
        String flowUserMonth = SpUtils.getString8(context, "key_flow_user_req_month", "");
        SpUtils.putStringInFile(context, "key_flow_user_req_month", flowUserMonth, "qy_traffic_plugin_sp");
        SpUtils.remove2(context, "key_flow_user_req_month");
        // The flag is set only after all three keys have moved, so this batch repeats until it
        // reaches this line.
        SpUtils.putIntInFileSync(context, "SP_COPY_CTCC_VAL", 1, "qy_traffic_plugin_sp", true);
    }

    private static void migrateOtherKeys(Context context){
        if(context == null){
            return;
        }
        int copyCMCCVal = SpUtils.getIntInFile(context, "SP_COPY_OTHER_VAL", -1, "qy_traffic_plugin_sp");
        if(copyCMCCVal == 1){
            return;
        }

        // Every helper below copies a key only when its value differs from that helper's sentinel.
        // Keys holding the sentinel stay in the old store.
        migrateString(context, "key_cmcc_response");
        migrateString(context, "key_ctcc_response");
        migrateInt(context, "key_ctcc_aixiangka_status");
        migrateInt(context, "key_ctcc_bdpackage_status");
        migrateInt(context, "key_ctcc_cdw_status");
        migrateBoolean(context, "SP_OPEN_IN_CELLUAR");
        migrateInt(context, "sp_ctcc_order_retry_ts");

        migrateString(context, "key_traffic_player_description_abtest_traditional");
        migrateString(context, "key_traffic_player_description_abtest");
        migrateString(context, "key_traffic_switch_flow_promotion_is_valid");
        migrateString(context, "key_traffic_switch_flow_promotion_img_url");
        migrateString(context, "key_traffic_switch_flow_promotion_text_url");
        migrateString(context, "key_traffic_switch_flow_cmcc_leftquota_interval");
        migrateLong(context, "free_net_data_show_times");
        migrateString(context, "SP_TRAFFIC_LIVE_BIZ");
        migrateString(context, "player_entry_ui");
        migrateString(context, "player_entry_ui_traditional");

        // 接口间隔
        migrateString(context, "SP_UNICOM_INTERVAL");
        migrateString(context, "SP_UNICOM_INTERVAL2");

        migrateString(context, "SP_SIM_INTERVAL");

        // These maximum-request and interval keys are moved as strings, so the plugin file holds
        // them as strings too.
        migrateString(context, "SP_TRAFFIC_MAX_REQ_CTCC");
        migrateString(context, "SP_TRAFFIC_MAX_REQ_CUCC");
        migrateString(context, "SP_TRAFFIC_MAX_REQ_CMCC");
        migrateString(context, "SP_NET_CHANGE_INTERVAL");

        migrateInt(context, "SP_UNICOM_SCARD_TYPE");

        // cmcc 剩余流量
        migrateInt(context, "key_cmcc_traffic_left_in_percentage");
        migrateString(context, "key_cmcc_traffic_left_in_percentage_product_id");
        migrateString(context, "key_cmcc_traffic_left_in_percentage_product");
        migrateString(context, "key_cmcc_traffic_left_in_percentage_tip");

        // 地理省份
        migrateString(context, "SP_CMCC_LOC_PROV");

        // 请求相关
        migrateLong(context, "key_unicom_userid_req_suc_time");
        migrateLong(context, "key_unicom_userid_req_suc_time_4_change");
        migrateLong(context, "key_unicom_userid_req_suc_time_4_other");
        migrateLong(context, "key_unicom_no_userid_time");
        migrateLong(context, "key_unicom_no_userid_time_4_change");
        migrateLong(context, "key_unicom_no_userid_time_4_other");

        migrateInt(context, "key_wo_flow_sheng_order_status");
        migrateString(context, "key_wo_flow_sheng_phone_number");

        migrateString(context, "KEY_CARD_USERID_RESPONSE");
        migrateString(context, "key_wo_flow_card_switchkey");
        migrateString(context, "key_wo_flow_card_order_response");

        migrateInt(context, "UNICOM_CS_ORDER_STATUS");

        migrateInt(context, "CUCC_LN_STATUS");
        migrateString(context, "CUCC_LN_PHONE_NUMBER");
        migrateString(context, "CUCC_LN_RESPONSE");

        // 用户请求时间
        migrateLong(context, "KEY_LAST_OPER_REQUEST_TIME_CMCC");
        migrateLong(context, "KEY_LAST_OPER_REQUEST_TIME_CUCC");
        migrateLong(context, "KEY_LAST_OPER_REQUEST_TIME_CTCC");

        // Marks the second batch done; from then on, later migrate calls skip every key above.
        SpUtils.putIntInFileSync(context, "SP_COPY_OTHER_VAL", 1, "qy_traffic_plugin_sp", true);
    }

    /**
     * The two batches are independent: each checks only its own flag, and both do nothing on a
     * null context.
     */
    public static void migrate(Context context){
        migrateNoFlowUserAndFlowUser(context);

        migrateOtherKeys(context);
    }

    /**
     * An empty string counts as absent: nothing is copied or removed, so the old key stays. For
     * example, a stored "" is left untouched.
     */
    private static void migrateString(Context context, String key) {
        if(context == null || TextUtils.isEmpty(key)){
            return;
        }
        String val = SpUtils.getString8(context, key, "");
        if(!TextUtils.isEmpty(val)){
            SpUtils.putStringInFile(context, key, val, "qy_traffic_plugin_sp");
            SpUtils.remove2(context, key);
        }
    }

    private static void migrateInt(Context context, String key) {
        if(context == null || TextUtils.isEmpty(key)){
            return;
        }
        // The -1 sentinel means a stored -1 cannot be told apart from a missing key, so it is left
        // in the old store.
        int val = SpUtils.getInt5(context, key, -1);
        if(val != -1) {
            SpUtils.putIntInFile(context, key, val, "qy_traffic_plugin_sp");
            SpUtils.remove2(context, key);
        }
    }

    private static void migrateLong(Context context, String key) {
        if(context == null || TextUtils.isEmpty(key)){
            return;
        }
        // Same sentinel rule as migrateInt: a stored -1L is not moved.
        long val = SpUtils.getLong5(context, key, -1L);
        if(val != -1L) {
            SpUtils.putLongInFile(context, key, val, "qy_traffic_plugin_sp");
            SpUtils.remove2(context, key);
        }
    }

    private static void migrateBoolean(Context context, String key) {
        if(context == null || TextUtils.isEmpty(key)){
            return;
        }
        // Only true is migrated and removed; a stored false is left in the old store.
        boolean val = SpUtils.getBoolean4(context, key, false);
        if(val){
            SpUtils.putBooleanInFile(context, key, val, "qy_traffic_plugin_sp");
            SpUtils.remove2(context, key);
        }
    }
}
