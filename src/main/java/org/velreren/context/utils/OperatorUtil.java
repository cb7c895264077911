package org.velreren.context.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The mobile operator of the SIM, told from its MCC+MNC.
 */
public class OperatorUtil {

    /** Mobile network operator; UNKNOWN when it cannot be told. */
    public enum OPERATOR {
        UNKNOWN,
        China_Mobile,
        China_Telecom,
        China_Unicom
    }

    private OperatorUtil() {
    }

    /** The SIM's operator; UNKNOWN without a context, without a SIM or for other operators. */
    public static OPERATOR getOperator(Context context) {
        if (context == null) {
            return OPERATOR.UNKNOWN;
        }
        String simOperator = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                simOperator = tm.getSimOperator();
            }
        } catch (SecurityException e) {
            simOperator = null;
        }
        if (TextUtils.isEmpty(simOperator)) {
            return OPERATOR.UNKNOWN;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR.China_Mobile;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR.China_Unicom;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR.China_Telecom;
            default:
                return OPERATOR.UNKNOWN;
        }
    }
}
