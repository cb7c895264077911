/*
 * Gets a device fingerprint string from the fingerprint module by sending a request bean with code
 * 101 and the player context. In a plugin process the request goes through the host-process call;
 * otherwise it goes to the module in this process.
 */
package org.teldetix.video.util;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class FingerPrintUtils {

    public static String getDfp(){
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(101);
        fingerPrintExBean.context = PlayerGlobalStatus.playerGlobalContext;
        String dfp;
        if (QyContext.isPluginProcess(PlayerGlobalStatus.playerGlobalContext)) {
            // The module returns an Object, and it is cast to String.
            dfp = (String)ModuleManager.getInstance().getFingerPrintModule().getDataFromHostProcessModule(
                    fingerPrintExBean);
        }
        else {
            dfp = (String)ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(
                    fingerPrintExBean);
        }
        return dfp;
    }
}
