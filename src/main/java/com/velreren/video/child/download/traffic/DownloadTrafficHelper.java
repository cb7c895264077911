/*
 * Static entry points through which download code asks the traffic module about cellular-data
 * state, direct-flow validity, order parameters and toast or dialog texts. Most methods forward
 * unchanged to DownloadTrafficModuleHelper, so their fallbacks ("" or false when no traffic module
 * is registered or the reply has the wrong type) come from there.
 */
package com.velreren.video.child.download.traffic;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

public class DownloadTrafficHelper
{
	public static boolean isDirectFlowValidActually() 
	{
        return DownloadTrafficModuleHelper.isDirectFlowValidActually();
    }
	
	public static boolean isTrafficSufficient()
	{
	    return DownloadTrafficModuleHelper.isTrafficSufficient();
	}
	
    /**
     * Unlike its neighbours, this method queries the traffic module itself, with request code
     * 2023. It returns "" when ModuleManager has no traffic module or the reply is not a String,
     * so callers can show the result without a null check.
     */
    public static String getDownloadToastOnAddVideoInMobile()
    {
        String dataNeed = "";
        ICommunication moduleTraffic = ModuleManager.getInstance().getTrafficModule();
        if (null != moduleTraffic) {
            TrafficExBean exBean = new TrafficExBean(2023);
            Object data = moduleTraffic.getDataFromModule(exBean);
            if (data instanceof String) {
                dataNeed = (String) data;
            }
        }
        return dataNeed;
    }
	
    public static boolean isDirectFlowValid()
    {
        return DownloadTrafficModuleHelper.isDirectFlowValid();
    }
    
    public static String getDirectParams()
    {
        return DownloadTrafficModuleHelper.getDirectParams();
    }
    
    public static String getDeliverFlowType()
    {
    	return DownloadTrafficModuleHelper.getDeliverTrafficType();
    }
    
    /**
     * Sends a request without waiting for a reply; nothing is returned, and without a registered
     * traffic module the call does nothing.
     */
    public static void requestCMCCTrafficPercent()
    {
    	DownloadTrafficModuleHelper.requestCMCCTrafficPercent();
    }
    
    /**
     * Both flags are passed through; the module helper encodes them as 1 or 0 in the request bean.
     */
    public static String getDownloadToastOnAddSuccess(boolean isHttp, boolean isHevc)
    {
    	return DownloadTrafficModuleHelper.getDownloadToastOnAddSuccess(isHttp, isHevc);
    }
    
    public static String getDownoadToastOnWifiToCelluar()
    {
    	return DownloadTrafficModuleHelper.getDownloadToastOnWifiToCelluar();
    }
    
    public static String getTrafficFlowUsageStatus()
    {
    	return DownloadTrafficModuleHelper.getTrafficFlowUsageStatus();
    }
    
    public static String getTrafficFlowUsageDialogText()
    {
    	return DownloadTrafficModuleHelper.getTrafficFlowUsageDialogText();
    }
}
