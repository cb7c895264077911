/*
 * Mutable record for one ad, read and written mostly through public fields; only the play-error
 * flag goes through accessors.
 */
package org.velreren.android.corejar.model.cupid;

import com.norvabex.cupid.constant.CupidClickThroughType;

public class AdsModel {
    /**
     * Sentinel ad type for image ads, kept negative.
     */
    public static final int AdType_Image = -100;

    public int show_type;
    public int ad_id;
    public int ad_type;
    public String ad_url;
    /**
     * Duration and skip time start at 0, and the app name and icon start empty rather than null.
     */
    public int duration = 0;
    public int skipableTime = 0;
    public String app_name = "";
    public String app_icon = "";
    public String package_name;
    public String ad_app_qipu_id;
    public CupidClickThroughType ad_onclick_type;
    public String ad_onclick_url;
    public String tips;
    private boolean adPlayError;

    public boolean isAdPlayError() {
        return adPlayError;
    }

    public void setAdPlayError(boolean adPlayError) {
        this.adPlayError = adPlayError;
    }
}
