/*
 * Resolves the SIM operator in a fixed order: a mock override from MockConfig, then the operator
 * ID stored through NetUtils, then a one-time subscriber-ID lookup that needs the phone-state
 * permission. When all of these give UNKNOWN, it asks OperatorFlowManager to fetch the operator,
 * and keeps asking until one request reports true. The code, name and label methods each map the
 * resolved operator to another form. The cache fields are static and unsynchronised, so every
 * caller in the process shares them.
 */
package app.traffic3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.traffic5.OperatorFlowManager;
import app.traffic5.ObreRix;
import base.BaseConfigRequest;
import com.velreren.qytraffic.basewrapper.OperatorUtil;
import privacy.PrivacyApi2;
import com.velreren.video.child.R;
import util3.ExceptionUtils2;

public class OperatorHelper extends BaseConfigRequest {
    private static OperatorUtil.OPERATOR cachedOperator =
            OperatorUtil.OPERATOR.UNKNOWN;
    /**
     * Set on the first SIM lookup attempt and never cleared, so the permission check and
     * subscriber-ID read happen at most once per process.
     */
    private static boolean permissionChecked = false;
    /**
     * Becomes true once the launch request reports success; until then, every UNKNOWN result sends
     * another request.
     */
    private static boolean onlyGetOperatorFlag = false;

    /**
     * Returns 1, 2 or 3 for the three known operator constants, and -1 for a null context or
     * UNKNOWN; getOperatorLabel relies on this numbering.
     */
    public static int getOperatorCode(Context context) {
        int code = -1;
        if (context == null) {
            return code;
        }

        OperatorUtil.OPERATOR operator = getOperatorType(context);
        switch (operator) {
            case CHINA_MOBILE:
                code = 1;
                break;
            case CHINA_UNICOM:
                code = 3;
                break;
            case CHINA_TELECOM:
                code = 2;
                break;
            default:
                break;
        }
        if (Logger2.isDebug()) {
            Logger2.logMessage("ObreRix", "OPERATOR:", operator);
        }
        return code;
    }
    
    /**
     * Calls getOperatorType only when the direct-flow support check returns true for this context;
     * otherwise it answers UNKNOWN at once.
     */
    public static OperatorUtil.OPERATOR getOperatorSafe(Context context) {
        if (ObreRix.supportDirectFlow(context)) {
            return getOperatorType(context);
        }
        return OperatorUtil.OPERATOR.UNKNOWN;
    }

    public static String getOperatorName(Context context) {
        String ret = "";
        if (context == null) {
            return ret;
        }

        OperatorUtil.OPERATOR operator = getOperatorType(context);
        switch (operator) {
            case CHINA_MOBILE:
                ret = "china mobile";
                break;
            case CHINA_UNICOM:
                ret = "china uinicom";
                break;
            case CHINA_TELECOM:
                ret = "china telecom";
                break;
            default:
                ret = "unknown";
                break;
        }
        return ret;
    }

    public static String getOperatorLabel(Context context) {
        String ret = "";
        if (context == null) {
            return ret;
        }

        // Codes come from getOperatorCode, so -1 for UNKNOWN falls through to an empty string.
        int operatorCode = getOperatorCode(context);
        if (operatorCode == 1) {
            return context.getResources().getString(R.string.operator_name_cmcc);
        } else if (operatorCode == 2) {
            return context.getResources().getString(R.string.operator_name_ctcc);
        } else if (operatorCode == 3) {
            return context.getResources().getString(R.string.operator_name_cucc);
        }

        return ret;
    }

    public static OperatorUtil.OPERATOR getOperatorType(Context context) {
        if (context == null) {
            return OperatorUtil.OPERATOR.UNKNOWN;
        }

        // A recognised mock override wins over every stored or SIM-derived value.
        OperatorUtil.OPERATOR result = getOperatorFromConfig();
        if (result != null) {
            return result;
        }

        result = OperatorUtil.OPERATOR.UNKNOWN;
        try {
            int operatorId = NetUtils.getOperatorId(context);

            if (Logger2.isDebug()) {
                Logger2.logMessage("ObreRix", "getOperatorType##operator_id:",
                        operatorId, " ", cachedOperator);
            }

            // Stored IDs 1, 2 and 3 each return a fixed constant immediately, without triggering a
            // fetch. Any other value except -1, such as 0 or 4, leaves the result UNKNOWN.
            if (operatorId == 1) {
                return OperatorUtil.OPERATOR.CHINA_UNICOM;
            } else if (operatorId == 2) {
                return OperatorUtil.OPERATOR.CHINA_MOBILE;
            } else if (operatorId == 3) {
                return OperatorUtil.OPERATOR.CHINA_TELECOM;
            } else if (operatorId == -1) { //未保存过运营商，从 SIM 动态获取Operator类型
                result = getOperatorFromSim(context);
            }
        } catch (IllegalArgumentException | SecurityException e) {
            ExceptionUtils2.logException(e);
        }

        if (result == OperatorUtil.OPERATOR.UNKNOWN) {
            //动态获取Operator类型
            if (!onlyGetOperatorFlag) {
                onlyGetOperatorFlag = OperatorFlowManager.requestOperatorOnLaunch(context,
                        "ONLY_GET_OPERATOR");
            }
        }

        return result;
    }

    /**
     * Returns null rather than UNKNOWN when no override, or an unrecognised one, is set, so the
     * caller can tell "not overridden" apart from a real answer.
     */
    private static OperatorUtil.OPERATOR getOperatorFromConfig() {
        String operator = MockConfig.getOperator();
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case "cmcc":
                    return OperatorUtil.OPERATOR.CHINA_MOBILE;
                case "cucc":
                    return OperatorUtil.OPERATOR.CHINA_UNICOM;
                case "ctcc":
                    return OperatorUtil.OPERATOR.CHINA_TELECOM;
                default:
                    break;
            }
        }
        return null;
    }

    private static OperatorUtil.OPERATOR getOperatorFromSim(Context context) {

        if (permissionChecked) {
            return cachedOperator;
        }

        permissionChecked = true;
        // The flag is already set before this check, so if permission is missing now, later calls
        // return the cached UNKNOWN even after permission is granted.
        boolean isHavePermission =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (isHavePermission) {
            if (cachedOperator != OperatorUtil.OPERATOR.UNKNOWN) {
                return cachedOperator;
            }

            String iimiString = PrivacyApi2.getSubscriberId(context);
            if (Logger2.isDebug()) {
                Logger2.logMessage("ObreRix", "GetPhoneNumberBySelf: " + iimiString);
            }

            // Each prefix group sets the cache on its own. An ID that matches no group leaves the
            // cache UNKNOWN, and later calls keep returning that.
            if (!TextUtils.isEmpty(iimiString)) {
                if (iimiString.startsWith("46001") || iimiString.startsWith("46006") || iimiString.startsWith("46009")) {
                    Logger2.logMessage("ObreRix", "get operator from imsi.(unicom)");
                    cachedOperator = OperatorUtil.OPERATOR.CHINA_UNICOM;
                }

                if (iimiString.startsWith("46000") || iimiString.startsWith("46002") || iimiString.startsWith("46007")) {
                    Logger2.logMessage("ObreRix", "get operator from imsi.(mobile)");
                    cachedOperator = OperatorUtil.OPERATOR.CHINA_MOBILE;
                }

                if (iimiString.startsWith("46003") || iimiString.startsWith("46011")
                        || iimiString.startsWith("46005")) {
                    Logger2.logMessage("ObreRix", "get operator from imsi.(telecom)");
                    cachedOperator = OperatorUtil.OPERATOR.CHINA_TELECOM;
                }

                return cachedOperator;
            }
        }
        // Reached when permission is denied or the subscriber ID is empty.
        return OperatorUtil.OPERATOR.UNKNOWN;
    }
}
