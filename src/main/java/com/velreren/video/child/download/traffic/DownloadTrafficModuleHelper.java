/*
 * Reads values from the traffic module through the ModuleManager singleton's module-communication
 * interface. Each method takes the module fresh on every call, builds a TrafficExBean around a
 * fixed numeric request code, may add arguments to the bean, and calls getDataFromModule. A reply
 * is kept only if it has the expected type, so a missing module, a null reply or a reply of
 * another type all give the default ("" for text, false for flags). The only send-only call is
 * requestCMCCTrafficPercent, which uses sendDataToModule and returns nothing. No state is kept
 * between calls.
 */
package com.velreren.video.child.download.traffic;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

public class DownloadTrafficModuleHelper
{
    /**
     * The instanceof check both guards the cast and filters null, since null is never an instance
     * of String; either way the caller gets "".
     */
    public static String getTrafficFlowUsageStatus()
    {
        String dataNeed = "";
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(133);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof String) {
                dataNeed = (String) data;
            }
        }
        return dataNeed;
    }
    
    public static String getTrafficFlowUsageDialogText()
    {
        String dataNeed = "";
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(134);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof String) {
                dataNeed = (String) data;
            }
        }
        return dataNeed;
    }
    
    /**
     * Uses sendDataToModule rather than getDataFromModule, so any result must arrive through some
     * other path; the module being absent is silently ignored.
     */
    public static void requestCMCCTrafficPercent()
    {
    	ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
    	if (null != moduleTraffic) {
    		TrafficExBean exBean = new TrafficExBean(1006);
    		moduleTraffic.sendDataToModule(exBean);
    	}
    }
    
    /**
     * The two booleans travel as ints in the bean: for example isHttp=true, isHevc=false sets
     * iValue1=1 and iValue2=0 before the request is made.
     */
    public static String getDownloadToastOnAddSuccess(boolean isHttp, boolean isHevc)
    {
        String dataNeed = "";
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(1005);
            exBean.iValue1 = isHttp ? 1 : 0;
            exBean.iValue2 = isHevc ? 1 : 0;
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof String) {
                dataNeed = (String) data;
            }
        }
        return dataNeed;
    }
    
    public static String getDeliverTrafficType()
    {
    	String dataNeed = "";
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(1007);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof String) {
            	dataNeed = (String)data;
            }
        }
        return dataNeed;
    }
    
    public static String getDownloadToastOnWifiToCelluar()
    {
    	String dataNeed = "";
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(1004);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof String) {
            	dataNeed = (String) data;
            }
        }
        return dataNeed;
    }
	
    /**
     * A Boolean reply is unboxed into the primitive; a null or non-Boolean reply leaves the
     * default false, so false also means the module could not answer.
     */
    public static boolean isDirectFlowValid()
    {
    	boolean dataNeed = false;
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic)
        {
            TrafficExBean exBean = new TrafficExBean(1001);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof Boolean) {
                dataNeed = (Boolean) data;
            }
        }
        return dataNeed;
    }
    
    /**
     * Same pattern as isDirectFlowValid but with request code 1002; the two flags are separate
     * questions to the module and are not derived from each other here.
     */
    public static boolean isDirectFlowValidActually() 
    {
    	boolean dataNeed = false;
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(1002);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof Boolean) {
                dataNeed = (Boolean) data;
            }
        }
        return dataNeed;
    }
    
    /**
     * Returns false, not true, when the module is absent, so callers treat an unknown state as
     * insufficient traffic.
     */
    public static boolean isTrafficSufficient()
	{
    	boolean dataNeed = false;
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(1003);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof Boolean) {
                dataNeed = (Boolean) data;
            }
        }
        return dataNeed;
	}
    
    public static String getDirectParams()
    {
    	String dataNeed = "";
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(1008);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof String) {
            	dataNeed = (String) data;
            }
        }
        return dataNeed;
    }
    
    /**
     * The request carries the string argument "cache_data" in sValue1, set before
     * getDataFromModule so the module receives it with request code 172.
     */
    public static String getTrafficOrderUrl()
    {
    	String url = "";
    	ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(172);
            exBean.sValue1 = "cache_data";
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof String) {
            	url = (String) data;
            }
        }
        return url;
    }
    
    /**
     * Defaults to false, so the item stays hidden unless the module explicitly returns Boolean
     * true.
     */
    public static boolean isShowFlowItem()
    {
    	boolean dataNeed = false;
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(112);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof Boolean) {
                dataNeed = (Boolean) data;
            }
        }
        return dataNeed;
    }
}
