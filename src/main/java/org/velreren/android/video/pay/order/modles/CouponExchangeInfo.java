/*
 * Parses a coupon-exchange response string into a code, a message and, when a "data" object is
 * present, a nested VipCouponInfo. paras returns this when the JSON parses and null on empty input
 * or any exception, so callers must check for null before reading the fields.
 */
package org.velreren.android.video.pay.order.modles;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;
import logging.AppLogger;
import org.velreren.android.video.pay.parser.BaseParser;

/**
 * 
 * 兑换优惠券资料
 * 
 *
 */
public class CouponExchangeInfo extends BaseParser implements Serializable{

	private String code = "";
	private String msg = "";
	private VipCouponInfo vipCouponInfo = null;
	
	public VipCouponInfo getVipCouponInfo() {
		return vipCouponInfo;
	}

	public void setVipCouponInfo(VipCouponInfo vipCouponInfo) {
		this.vipCouponInfo = vipCouponInfo;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public CouponExchangeInfo paras(Context act, Object pObj)
	{
		String result = (String)pObj;

		if (TextUtils.isEmpty(result))
				return null;
		
		AppLogger.log("CouponExchangeInfo", (Object) ("result = " + result));
		try
		{
			JSONObject jsonObj = new JSONObject(result);
			if (null != jsonObj)
			{
				setCode(readString(jsonObj, "code"));
				setMsg(readString(jsonObj, "msg"));
				JSONObject data = readObj(jsonObj, "data");
				if(null != data){
					vipCouponInfo = new VipCouponInfo();
					// The nested object is turned back into a string because VipCouponInfo.paras
					// casts its input to String; a null from it leaves vipCouponInfo null while
					// code and msg are still set.
					setVipCouponInfo(vipCouponInfo.paras(act, data.toString()));
				}
				return this;
			}
			
	   } catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
