/*
 * Supplies a device fingerprint string to the passport code. getDeviceFingerprint first takes the
 * value the login API already holds. Only when that is null or empty does it ask the fingerprint
 * module synchronously. requestFingerprint sends a separate module request whose callback only
 * logs the outcome.
 */
package passport.util;

import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

import app.passport2.PassportBridge;
import callback6.ActionCallback;

public class FingerPrintHelper {

    public static String getDeviceFingerprint() {
        String dfp;
        dfp = PassportBridge.getLoginApi().getDfp();
        if (PBUtils.isNullOrEmpty(dfp)) {
            dfp = fetchFingerprintFromModule();
        }
        return dfp;
    }

    private static String fetchFingerprintFromModule() {
        FingerPrintExBean exBean;
        try {
            exBean = new FingerPrintExBean(101);
            exBean.context = PassportBridge.getContext();
            return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(exBean);
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
        }
        return "";
    }

    public static String getBlankFingerprint() {
        return "";
    }

    public static void requestFingerprint() {
        FingerPrintExBean exBean;
        exBean = new FingerPrintExBean(104);
        exBean.context = PassportBridge.getContext();
        exBean.callBack = new ActionCallback() {

            @Override
            public void onFailed(String obj) {
                PassportLog.logInfo("PBModules", "getFingerPrint failed!");
            }

            @Override
            public void onSuccess(String obj) {
                PassportLog.logInfo("PBModules", "getFingerPrint success!");
            }
        };
        // The return value is discarded here; the callback above only logs success or failure.
        ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(exBean);
    }
}
