/*
 * Carries whether the user is an auto-renew user, as a string, and a tip text, read from and
 * written back to JSON under the keys isAutoRenewUser and tips.
 */
package org.velreren.android.video.pay.models;

import java.io.Serializable;

import org.json.JSONObject;

public class VipIsAutoRenewInfo implements Serializable {
	public String isAutoRenewUser = "";
	public String tips = "";// 提示文案

	public VipIsAutoRenewInfo() {
	}

	/**
	 * A null object leaves both fields empty.
	 */
	public VipIsAutoRenewInfo(JSONObject json) {
		if (json != null) {
			try {
				this.isAutoRenewUser = json.optString("isAutoRenewUser");
				this.tips = json.optString("tips");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("isAutoRenewUser", isAutoRenewUser);
			json.put("tips", tips);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

}
