/*
 * Carries an auto-renew status string, the URLs for closing and opening auto-renew and a tip text,
 * read from JSON and written back under the same four keys.
 */
package org.velreren.android.video.pay.models;

import java.io.Serializable;

import org.json.JSONObject;

public class PayAutoRenewData implements Serializable {
	public String status = "";
	public String closeUrl = "";// 关闭接口Url
	public String openUrl = "";// 开启接口Url
	public String tips = "";// 提示文案

	public PayAutoRenewData() {
	}

	/**
	 * A null object keeps the empty defaults, and a missing key also yields empty text, since
	 * optString returns "" for it.
	 */
	public PayAutoRenewData(JSONObject json) {
		if (json != null) {
			try {
				this.status = json.optString("status");
				this.closeUrl = json.optString("closeUrl");
				this.openUrl = json.optString("openUrl"); 
				this.tips = json.optString("tips");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("status", status);
			json.put("closeUrl", closeUrl);
			json.put("openUrl", openUrl);
			json.put("tips", tips);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

}
