/*
 * Static one-shot calls into the traffic module found through ModuleManager, with nothing cached
 * between calls: each method looks the module up again. Queries go through getDataFromModule and
 * keep the reply only if it has the expected type. Notifications go through sendDataToModule and
 * read no reply. A request is a TrafficExBean carrying an action code, and some requests also
 * carry arguments in iValue1/iValue2 or sValue1.
 */
package com.iqiyi.video.download.traffic;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

/**
 * Each query builds a TrafficExBean with an action code and asks the traffic module through
 * ModuleManager. A missing module or a reply of the wrong type yields the default ("" or false)
 * rather than null or an exception.
 */
public class DownloadTrafficModuleHelper {

    /**
     * Action 133. A null reply fails the instanceof test like any other non-String, so callers can
     * use the result without a null check.
     */
    public static String getTrafficFlowUsageStatus() {
        String string = "";
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            Object dataResult = moduleCommunicator.getDataFromModule(new TrafficExBean(133));
            if (dataResult instanceof String) {
                string = (String) dataResult;
            }
        }
        return string;
    }

    /**
     * Action 134. It follows the same lookup-and-type-check path as the usage status, with its own
     * code.
     */
    public static String getTrafficFlowUsageDialogText() {
        String string = "";
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            Object dataResult = moduleCommunicator.getDataFromModule(new TrafficExBean(134));
            if (dataResult instanceof String) {
                string = (String) dataResult;
            }
        }
        return string;
    }

    /**
     * Fire-and-forget action 1006. With no module the call does nothing, and no failure reaches
     * the caller.
     */
    public static void requestCMCCTrafficPercent() {
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            moduleCommunicator.sendDataToModule(new TrafficExBean(1006));
        }
    }

    public static String getDownloadToastOnAddSuccess(boolean deliverFlowValid, boolean isMobileNetwork) {
        String string = "";
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            // Action 1005 is the only query here that carries two integer arguments.
            TrafficExBean trafficExBean = new TrafficExBean(1005);
            // Booleans travel as 1/0: deliverFlowValid=true, isMobileNetwork=false gives iValue1=1
            // and iValue2=0.
            trafficExBean.iValue1 = deliverFlowValid ? 1 : 0;
            trafficExBean.iValue2 = isMobileNetwork ? 1 : 0;
            Object dataResult = moduleCommunicator.getDataFromModule(trafficExBean);
            if (dataResult instanceof String) {
                string = (String) dataResult;
            }
        }
        return string;
    }

    /**
     * Action 1007. Exposed to download code as getDeliverFlowType.
     */
    public static String getDeliverTrafficType() {
        String string = "";
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            Object dataResult = moduleCommunicator.getDataFromModule(new TrafficExBean(1007));
            if (dataResult instanceof String) {
                string = (String) dataResult;
            }
        }
        return string;
    }


    /**
     * Action 1004.
     */
    public static String getDownloadToastOnWifiToCelluar() {
        String string = "";
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            Object dataResult = moduleCommunicator.getDataFromModule(new TrafficExBean(1004));
            if (dataResult instanceof String) {
                string = (String) dataResult;
            }
        }
        return string;
    }

    /**
     * Action 1001. A Boolean reply is unboxed, and anything else, including null, leaves false.
     */
    public static boolean isDirectFlowValid() {
        boolean z = false;
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            Object dataResult = moduleCommunicator.getDataFromModule(new TrafficExBean(1001));
            if (dataResult instanceof Boolean) {
                z = ((Boolean) dataResult).booleanValue();
            }
        }
        return z;
    }

    /**
     * Action 1002 is a separate code from isDirectFlowValid's 1001, so the module answers the two
     * queries independently and they can differ.
     */
    public static boolean isDirectFlowValidActually() {
        boolean z = false;
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            Object dataResult = moduleCommunicator.getDataFromModule(new TrafficExBean(1002));
            if (dataResult instanceof Boolean) {
                z = ((Boolean) dataResult).booleanValue();
            }
        }
        return z;
    }

    /**
     * Action 1008.
     */
    public static String getDirectParams() {
        String string = "";
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            Object dataResult = moduleCommunicator.getDataFromModule(new TrafficExBean(1008));
            if (dataResult instanceof String) {
                string = (String) dataResult;
            }
        }
        return string;
    }

    public static String getTrafficOrderUrl() {
        String str="";
        ICommunication moduleCommunicator=ModuleManager.getInstance().getTrafficModule();
        if(moduleCommunicator!=null){
            // Action 172 with sValue1 set to "cache_data" as its argument.
            TrafficExBean bean = new TrafficExBean(172);
            bean.sValue1 = "cache_data";
            Object obj = moduleCommunicator.getDataFromModule(bean);
            if(obj instanceof String){
                str = (String) obj;
            }
        }
        return str;
    }

    public static boolean isShowFlowItem(){
        boolean show=false;
        ICommunication moduleCommunicator=ModuleManager.getInstance().getTrafficModule();
        if(moduleCommunicator!=null){
            // Action 112. It defaults to false, so the item stays hidden when the module is
            // missing.
            Object obj=moduleCommunicator.getDataFromModule(new TrafficExBean(112));
            if(obj instanceof Boolean){
                show=((Boolean) obj).booleanValue();
            }
        }
        return show;
    }


    /** The free-data status the cube sends with its requests. */
    public static String getTfStatus() {
        String string = "";
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            // Action 2029 is qualified by sValue1 = "download". Another sValue1 would be a
            // different request to the module.
            TrafficExBean trafficExBean = new TrafficExBean(2029);
            trafficExBean.sValue1 = "download";
            Object dataResult = moduleCommunicator.getDataFromModule(trafficExBean);
            if (dataResult instanceof String) {
                string = (String) dataResult;
            }
        }
        return string;
    }

    /** The free data ran out: the traffic module takes the flow state of the operator anew. */
    public static void sendTrafficExhaustBroadcast(android.content.Context context) {
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            // The same action 1006 that requestCMCCTrafficPercent sends.
            moduleCommunicator.sendDataToModule(new TrafficExBean(1006));
        }
    }

    /** The cube refused the Unicom free data: the traffic module drops its Unicom caches. */
    public static void sendCuccBroadcast(android.content.Context context) {
        ICommunication moduleCommunicator = ModuleManager.getInstance().getTrafficModule();
        if (moduleCommunicator != null) {
            // Action 1009. Like the other notifications, it does nothing when the traffic module
            // is absent.
            moduleCommunicator.sendDataToModule(new TrafficExBean(1009));
        }
    }
}
