/*
 * Fills a pingback parameter map with fixed fields: the type, platform, user and device ids,
 * client version, login flag, key and a region/language mode. It never overwrites keys the caller
 * has already set. send must store the type value in the bstp field first, because addFixedParams
 * reads it from there for the "t" entry.
 */
package org.velreren.android.video.pay.tools;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.context.mode.AreaMode;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.pingback.PingbackNoBatch;
import org.velreren.android.corejar.utils.AppChecker;
import org.velreren.android.corejar.utils.UserInfoUtils;

public class PingBackSendHelper extends PingbackNoBatch{

	/** The pingback type, sent as "t". */
	private int bstp;

	public PingBackSendHelper(Map<String, String> parameters,String url) {
		super(parameters, url);
	}
	
	public void send(Map<String, String> parameters,Context context,String filid,int bstpValue) {
		this.bstp=bstpValue;
		addFixedParams(parameters,context);
	}
	
	@Override
	protected Map<String, String> addFixedParams(Map<String, String> paramenters , Context context) {
		// A null map is replaced by an insertion-ordered map, so the fixed keys keep the order
		// they are added in. A map passed in is changed in place and returned.
		if(paramenters == null) {
			paramenters = new LinkedHashMap<String, String>();
		}
		addIfAbsent(paramenters, "t", String.valueOf(this.bstp));
		// The platform value is "14" when AppChecker.check passes for this context and "22"
		// otherwise.
		addIfAbsent(paramenters, "p1", (AppChecker.check(context) ? "14" : "22"));
		addIfAbsent(paramenters, "u", QYVideoLib.getQiyiId());
		addIfAbsent(paramenters, "v", QYVideoLib.getClientVersion(context));
		addIfAbsent(paramenters, "de", QYVideoLib.getSid());
		addIfAbsent(paramenters, "hu", UserInfoUtils.isLogin((UserInfo) null) ? "1" : "-1");
		addIfAbsent(paramenters, "mkey", QYVideoLib.param_mkey_phone);
		StringBuilder sb = new StringBuilder();
		// Builds the mode from a region prefix and a script letter. For example, Taiwan mode with
		// a non-CN language gives "tw_t", and mainland mode with the CN language gives "cn_s".
		sb.append((QYVideoLib.isTaiwanMode()?"tw_":"cn_")).append((QYVideoLib.getSysLang().ordinal() == AreaMode.Lang.CN.ordinal() ? "s" : "t"));
		addIfAbsent(paramenters, "mod", sb.toString());
		return paramenters;
	}
	
	protected static void addIfAbsent(final Map<String, String> paramenters, final String key, final String value) {
		// Values the caller supplied win. A key that is mapped to null still counts as present, so
		// it is left alone.
		if (!paramenters.containsKey(key)) {
			paramenters.put(key, value);
		}
	}

}
