/*
 * Reads and writes a province string for each mobile operator in the "qy_traffic_plugin_sp"
 * preferences file. Each operator code has its own key, and every access is logged.
 */
package app.traffic3;

import android.content.Context;

import util3.SpUtils;

/**
 * 保存地理信息
 *
 */
public final class LocationProvinceStore {


    /**
     * Only "cmcc", "cucc" and "ctcc" map to a key. Any other operator, including null, returns the
     * empty string but is still logged; a null context returns "" without logging.
     */
    public static String getLocProvince(Context context, String operator){
        String prov = "";
        if(context == null){
            return prov;
        }
        if("cmcc".equals(operator)){
            prov = SpUtils.getStringInFile(context, "SP_CMCC_LOC_PROV", "", "qy_traffic_plugin_sp");
        }
        else if("cucc".equals(operator)){
            prov = SpUtils.getStringInFile(context, "SP_CUCC_LOC_PROV", "", "qy_traffic_plugin_sp");
        }
        else if("ctcc".equals(operator)){
            prov = SpUtils.getStringInFile(context, "SP_CTCC_LOC_PROV", "", "qy_traffic_plugin_sp");
        }
        Logger2.logMessage("ObreRix", "getLocProv: operator=", operator, ",prov=", prov);
        return prov;
    }

    /**
     * A null context stores nothing and logs nothing. An unknown operator stores nothing but is
     * still logged. Example: ("cucc", "x") writes "x" under SP_CUCC_LOC_PROV.
     */
    public static void setLocProvince(Context context, String operator, String locProv){
        if(context == null){
            return;
        }
        if("cmcc".equals(operator)){
            SpUtils.putStringInFile(context, "SP_CMCC_LOC_PROV", locProv, "qy_traffic_plugin_sp");
        }
        else if("cucc".equals(operator)){
            SpUtils.putStringInFile(context, "SP_CUCC_LOC_PROV", locProv, "qy_traffic_plugin_sp");
        }
        else if("ctcc".equals(operator)){
            SpUtils.putStringInFile(context, "SP_CTCC_LOC_PROV", locProv, "qy_traffic_plugin_sp");
        }
        Logger2.logMessage("ObreRix", "setLocProv: operator=", operator, ",locProv=", locProv);
    }
}
