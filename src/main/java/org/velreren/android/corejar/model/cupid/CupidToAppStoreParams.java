package org.velreren.android.corejar.model.cupid;

/**
 * What an ad hands to the app download flow: the link (a download url or a registration), the ad
 * type (4101 to 4107 name the ad's place), the app's name, icon, package, version and md5, the
 * ad's ids and tunnel, and how the app is to be opened.
 */
public class CupidToAppStoreParams {
    public String _id;
    public int ad_id;
    public String ad_link;
    public String ad_name;
    public int app_type;
    public String deeplink;
    public String list_logo;
    public String md5;
    public int open_type;
    public String pack_name;
    public String pack_version;
    public String partner_id;
    public String recomType;
    public int slotid;
    public String tunnel;
    public int type;
}
