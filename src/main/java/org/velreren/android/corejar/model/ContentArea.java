/*
 * Parses an area code from JSON and maps cn and tw to localized strings from the app resources.
 */
package org.velreren.android.corejar.model;

import org.velreren.basecore.utils.ResourceUtils;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.context.QyContext;

public class ContentArea implements Serializable {

    public String area;

    /**
     * A missing area key yields an empty string; jsonObject itself must not be null.
     */
    public static ContentArea parse(JSONObject jsonObject) {
        ContentArea contentArea = new ContentArea();
        contentArea.area = jsonObject.optString("area", "");
        return contentArea;
    }

    /**
     * Compares case-insensitively; a null or unknown area returns an empty string.
     */
    public String getAreaStr() {
        if ("cn".equalsIgnoreCase(area)) {
            return QyContext.j().getString(ResourceUtils.getStringId("cn"));
        } else if ("tw".equalsIgnoreCase(area)) {
            return QyContext.j().getString(ResourceUtils.getStringId("tw"));
        } else {
            return "";
        }
    }

    /**
     * Differs from getAreaStr only for tw, which uses the tw_region resource.
     */
    public String getRegionStr() {
        if ("cn".equalsIgnoreCase(area)) {
            return QyContext.j().getString(ResourceUtils.getStringId("cn"));
        } else if ("tw".equalsIgnoreCase(area)) {
            return QyContext.j().getString(ResourceUtils.getStringId("tw_region"));
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        return "ContentArea{" +
                "area='" + area + '\'' +
                '}';
    }
}
