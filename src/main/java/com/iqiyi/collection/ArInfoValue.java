/*
 * Plain holder of public fields describing the device, the app and a request; QiyiCollection fills
 * it through ArInfoProvider and turns it into JSON. Every field except dev_nt and dev_wifi is a
 * String that stays null until it is set. toString lists every field by name, quoting the strings
 * and leaving the int and the boolean bare, so an unset string prints as 'null'.
 */
package com.iqiyi.collection;

public class ArInfoValue {

	public String ar_id, app_k;
	public String req_time, scrn_res, dev_openudid, dev_imei, dev_androidid, dev_mac;
	public String dev_imei_md5, dev_androidid_md5, dev_aid, dev_mac_md5, dev_mac_umd5;
	public String dev_os, app_n, app_v, app_c, ar_ua, dev_ua;
	public String dev_lang, dev_producer, dev_manufacturer, dev_model, app_pn, dev_nc;
	/**
	 * Primitive, so it defaults to 0 rather than null.
	 */
	public int dev_nt;
	public String dev_bt, dev_gps, dev_grv, dev_uc, dev_break;
	public String dev_cid, dev_lac, dev_lon, dev_lat, net_sts;
	/**
	 * Defaults to false.
	 */
	public boolean dev_wifi;
	public String req_ua;


	@Override
	public String toString() {
		// Fields appear in declaration order, and a new field shows up here only if it is added to
		// this chain.
		return "ArInfoValue{" +
				"ar_id='" + ar_id + '\'' +
				", app_k='" + app_k + '\'' +
				", req_time='" + req_time + '\'' +
				", scrn_res='" + scrn_res + '\'' +
				", dev_openudid='" + dev_openudid + '\'' +
				", dev_imei='" + dev_imei + '\'' +
				", dev_androidid='" + dev_androidid + '\'' +
				", dev_mac='" + dev_mac + '\'' +
				", dev_imei_md5='" + dev_imei_md5 + '\'' +
				", dev_androidid_md5='" + dev_androidid_md5 + '\'' +
				", dev_aid='" + dev_aid + '\'' +
				", dev_mac_md5='" + dev_mac_md5 + '\'' +
				", dev_mac_umd5='" + dev_mac_umd5 + '\'' +
				", dev_os='" + dev_os + '\'' +
				", app_n='" + app_n + '\'' +
				", app_v='" + app_v + '\'' +
				", app_c='" + app_c + '\'' +
				", ar_ua='" + ar_ua + '\'' +
				", dev_ua='" + dev_ua + '\'' +
				", dev_lang='" + dev_lang + '\'' +
				", dev_producer='" + dev_producer + '\'' +
				", dev_manufacturer='" + dev_manufacturer + '\'' +
				", dev_model='" + dev_model + '\'' +
				", app_pn='" + app_pn + '\'' +
				", dev_nc='" + dev_nc + '\'' +
				", dev_nt=" + dev_nt +
				", dev_bt='" + dev_bt + '\'' +
				", dev_gps='" + dev_gps + '\'' +
				", dev_grv='" + dev_grv + '\'' +
				", dev_uc='" + dev_uc + '\'' +
				", dev_break='" + dev_break + '\'' +
				", dev_cid='" + dev_cid + '\'' +
				", dev_lac='" + dev_lac + '\'' +
				", dev_lon='" + dev_lon + '\'' +
				", dev_lat='" + dev_lat + '\'' +
				", net_sts='" + net_sts + '\'' +
				", dev_wifi=" + dev_wifi +
				", req_ua='" + req_ua + '\'' +
				'}';
	}
}
