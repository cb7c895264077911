/*
 * Holds test-only override values in static strings. loadTestData fills them from a key==value
 * text file, and getters return them, logging any value that is not empty. An empty string means
 * no override, so a caller such as OperatorHelper falls back to real data when a getter returns
 * empty.
 */
package app.traffic3;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import appcontext.AppContextHolder;
import base.BaseConfigRequest;
import util3.FileUtils2;

/**
 * 线程不安全
 */

public final class MockConfig extends BaseConfigRequest {
    private static String sOperatorsNode = "";
    private static String sPartnerNode = "";
    private static String sCuccUserId = "";
    private static String sCmccUserId = "";
    private static String sCtccUserId = "";
    private static String sCtccBidResponse = "";
    private static String sNetwork = "";
    private static String sOperator = "";
    private static String sRequestConfig = "";

    /**
     * The value is logged only when it is not empty, so unset overrides stay silent; every getter
     * below follows the same pattern.
     */
    public static String getCmccUserId() {
        if (!TextUtils.isEmpty(sCmccUserId)) {
            Logger2.logMessage("ObreRix_mock", "MockData sCmccUserId:" + sCmccUserId);
        }
        return sCmccUserId;
    }

    public static String getCtccBidResponse() {
        if (!TextUtils.isEmpty(sCtccBidResponse)) {
            Logger2.logMessage("ObreRix_mock", "MockData sCtccBidResponse:" + sCtccBidResponse);
        }
        return sCtccBidResponse;
    }

    public static String getCtccUserId() {
        if (!TextUtils.isEmpty(sCtccUserId)) {
            Logger2.logMessage("ObreRix_mock", "MockData sCtccUserId:" + sCtccUserId);
        }
        return sCtccUserId;
    }

    public static String getCuccUserId() {
        if (!TextUtils.isEmpty(sCuccUserId)) {
            Logger2.logMessage("ObreRix_mock", "MockData sCuccUserId:" + sCuccUserId);
        }
        return sCuccUserId;
    }

    public static String getNetwork() {
        if (!TextUtils.isEmpty(sNetwork)) {
            Logger2.logMessage("ObreRix_mock", "MockData sNetwork:" + sNetwork);
        }
        return sNetwork;
    }

    /**
     * OperatorHelper recognises only "cmcc", "cucc" and "ctcc" from this value; any other
     * non-empty text is logged but ignored there.
     */
    public static String getOperator() {
        if (!TextUtils.isEmpty(sOperator)) {
            Logger2.logMessage("ObreRix_mock", "MockData sOperator:" + sOperator);
        }
        return sOperator;
    }

    public static String getOperatorsNode() {
        if (!TextUtils.isEmpty(sOperatorsNode)) {
            Logger2.logMessage("ObreRix_mock", "MockData sOperatorsNode:" + sOperatorsNode);
        }
        return sOperatorsNode;
    }

    public static String getPartnerNode() {
        if (!TextUtils.isEmpty(sPartnerNode)) {
            Logger2.logMessage("ObreRix_mock", "MockData sPartnerNode:" + sPartnerNode);
        }
        return sPartnerNode;
    }

    /**
     * 如果检查到存在该文件，测试环境强制使用文件中的值
     */
    public static void loadTestData() {

        // Requires debug mode to be on already, so Logger2.checkDebugMode or setDebug(true) must
        // run first; otherwise nothing loads and every override stays empty.
        if (!Logger2.isDebug()) {
            return;
        }
        if (AppContextHolder.getContext() == null) {
            return;
        }
        if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = AppContextHolder.getContext().getExternalFilesDir("");
        if (dir == null) {
            return;
        }
        // This is the same marker file whose presence checkDebugMode uses to enable debugging, so
        // one file both turns on debug mode and supplies the mock values.
        String filePath = dir.getPath() + "/traffic.plugin.log";
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // An empty read result stops loading here, before any override is touched.
        String str = FileUtils2.readFileWithCharset(file, "UTF_8");
        Logger2.logMessage("ObreRix_mock", "readTestData:" + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // Each line is trimmed after the emptiness check, which also removes a trailing carriage
        // return left by splitting on "\n". A line of only spaces trims to empty and then matches
        // no key.
        String[] lines = str.split("\n");
        for (String oneLine : lines) {
            if (TextUtils.isEmpty(oneLine)) {
                continue;
            }
            oneLine = oneLine.trim();

            // The first key in this chain that the line contains wins. The value is everything
            // after the key's length, which is correct only when the key starts the line:
            // "operator==cmcc" yields "cmcc". A repeated key overwrites the earlier value, an
            // empty value such as "network==" clears that override, and lines with no known key
            // are ignored.
            if (oneLine.contains("operators_node==")) {
                String oldValue = oneLine.substring("operators_node==".length());
                setOperatorsNode(oldValue);
                Logger2.logMessage("ObreRix_mock", "KEY_OPERATORS_NODE:" + oldValue);

            } else if (oneLine.contains("partner_node==")) {
                String oldValue = oneLine.substring("partner_node==".length());
                setPartnerNode(oldValue);
                Logger2.logMessage("ObreRix_mock", "KEY_PARTNER_NODE:" + oldValue);

            } else if (oneLine.contains("cucc_user_id==")) {
                String oldValue = oneLine.substring("cucc_user_id==".length());
                setCuccUserId(oldValue);
                Logger2.logMessage("ObreRix_mock", "KEY_CUCC_USER_ID:" + oldValue);

            } else if (oneLine.contains("cmcc_user_id==")) {
                String oldValue = oneLine.substring("cmcc_user_id==".length());
                MockConfig.setCmccUserId(oldValue);
                Logger2.logMessage("ObreRix_mock", "KEY_CMCC_USER_ID:" + oldValue);

            } else if (oneLine.contains("ctcc_user_id==")) {
                String oldValue = oneLine.substring("ctcc_user_id==".length());
                setCtccUserId(oldValue);
                Logger2.logMessage("ObreRix_mock", "KEY_CTCC_USER_ID:" + oldValue);

            } else if (oneLine.contains("ctcc_bid_response==")) {
                String oldValue = oneLine.substring("ctcc_bid_response==".length());
                setCtccBidResponse(oldValue);
                Logger2.logMessage("ObreRix_mock", "KEY_CTCC_BID_RESPONSE:" + oldValue);

            } else if (oneLine.contains("network==")) {
                String oldValue = oneLine.substring("network==".length());
                setNetwork(oldValue);
                Logger2.logMessage("ObreRix_mock", "KEY_NETWORK:" + oldValue);

            } else if (oneLine.contains("request_config==")) {
                String oldValue = oneLine.substring("request_config==".length());
                setRequestConfig(oldValue);
                Logger2.logMessage("ObreRix_mock", "KEY_REQUEST_CONFIG:" + oldValue);

            } else if (oneLine.contains("operator==")) {
                String oldValue = oneLine.substring("operator==".length());
                setOperator(oldValue);
                Logger2.logMessage("ObreRix_mock", "KEY_OPERATOPR:" + oldValue);
            }

        }
    }

    /**
     * Setters replace the value outright with no trimming or null check; after a null, the
     * getters' emptiness test treats it as unset but still return null.
     */
    public static void setCmccUserId(String sCmccUserId) {
        MockConfig.sCmccUserId = sCmccUserId;
    }

    public static void setCtccBidResponse(String sCtccBidResponse) {
        MockConfig.sCtccBidResponse = sCtccBidResponse;
    }

    public static void setCtccUserId(String sCtccUserId) {
        MockConfig.sCtccUserId = sCtccUserId;
    }

    public static void setCuccUserId(String sCuccUserId) {
        MockConfig.sCuccUserId = sCuccUserId;
    }

    public static void setNetwork(String network) {
        MockConfig.sNetwork = network;
    }

    public static void setOperator(String operator) {
        MockConfig.sOperator = operator;
    }

    public static void setOperatorsNode(String operatorsNode) {
        MockConfig.sOperatorsNode = operatorsNode;
    }

    public static void setPartnerNode(String partnerNode) {
        MockConfig.sPartnerNode = partnerNode;
    }

    public static void setRequestConfig(String requestConfig) {
        MockConfig.sRequestConfig = requestConfig;
    }
}
