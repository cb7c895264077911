/*
 * Bean for a rate-switch ad holding a URL and a badge flag. It also holds two tip texts, one for
 * switching in progress and one for switching done, plus a play source. Every string starts empty
 * and the badge starts on.
 */
package org.velreren.android.corejar.model.cupid;

public class RateAD {
	private String url = "";
	private boolean needAdBadge = true;
	private String switchingTip = "";
	private String switchedTip = "";
	private String playSource = "";

	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isNeedAdBadge() {
		return needAdBadge;
	}
	public void setNeedAdBadge(boolean needAdBadge) {
		this.needAdBadge = needAdBadge;
	}

	public String getSwitchedTip() {
		return switchedTip;
	}
	public void setSwitchedTip(String switchedTip) {
		this.switchedTip = switchedTip;
	}
	public String getSwitchingTip() {
		return switchingTip;
	}
	public void setSwitchingTip(String switchingTip) {
		this.switchingTip = switchingTip;
	}

	public String getPlaySource() {
		return playSource;
	}
	
	public void setPlaySource(String playSource) {
		this.playSource = playSource;
	}
	

}
