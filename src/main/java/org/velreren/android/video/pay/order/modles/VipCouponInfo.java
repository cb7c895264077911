/*
 * Holds one coupon's fields, mostly as strings plus a boxed long deadline and a view-only
 * selection flag, and fills them from a JSON object string through paras. Each read in paras
 * passes its own default, "" for strings and 0L for deadlineTime. A malformed string makes paras
 * return null instead of this. The class is Serializable so an instance can travel in an Intent
 * bundle from the exchange screen back to the list screen.
 */
package org.velreren.android.video.pay.order.modles;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.android.video.pay.parser.BaseParser;

/**
 * 
 * 优惠券资料
 * 
 *
 */
public class VipCouponInfo extends BaseParser implements Serializable{
	
	public String key = "";
	public String fee = "";
	public String name = "";
	public String conditionDes = "";
	public String suitableAmount = "";
	public String startTime = "";
	public String deadline = "";
	/**
	 * Boxed Long, so a caller unboxing it must not assume a value; paras supplies 0L as the
	 * default.
	 */
	public Long deadlineTime = 0L;
	/**
	 * The list screen treats a coupon as selectable only when this equals "1".
	 */
	public String usable = "";

    public String remind="";
    
	/**
	 * UI-only state; paras never reads or writes it.
	 */
	private boolean isViewSelected = false;
	
	@Override
	public VipCouponInfo paras(Context act, Object pObj)
	{
		// The cast sits outside the try block, so a non-String argument throws ClassCastException
		// to the caller instead of returning null.
		String result = (String)pObj;
		try
		{
			JSONObject jsonObj = new JSONObject(result);
			setKey(readString(jsonObj, "key", ""));
			setFee(readString(jsonObj, "fee", ""));
			setName(readString(jsonObj, "name", ""));
			setConditionDes(readString(jsonObj, "conditionDes", ""));
			setSuitableAmount(readString(jsonObj, "suitableAmount", ""));
			setStartTime(readString(jsonObj, "startTime", ""));
			setDeadline(readString(jsonObj, "deadline", ""));
			setDeadlineTime(readLong(jsonObj, "deadlineTime", 0L));
			setUsable(readString(jsonObj, "usable", ""));
            setRemind(readString(jsonObj, "remind", ""));
		} catch (Exception e)
		{
			e.printStackTrace();
			// Setters that ran before the failing read keep their new values on this object even
			// though null is returned.
			return null;
		}
		return this;
	}
	
	public boolean isViewSelected() {
		return isViewSelected;
	}

	public void setIsViewSelected(boolean isViewSelected) {
		this.isViewSelected = isViewSelected;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
	    this.remind = remind;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConditionDes() {
		return conditionDes;
	}

	public void setConditionDes(String conditionDes) {
		this.conditionDes = conditionDes;
	}

	public String getSuitableAmount() {
		return suitableAmount;
	}

	public void setSuitableAmount(String suitableAmount) {
		this.suitableAmount = suitableAmount;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public Long getDeadlineTime() {
		return deadlineTime;
	}

	public void setDeadlineTime(Long deadlineTime) {
		this.deadlineTime = deadlineTime;
	}

	public String getUsable() {
		return usable;
	}

	public void setUsable(String usable) {
		this.usable = usable;
	}
}
