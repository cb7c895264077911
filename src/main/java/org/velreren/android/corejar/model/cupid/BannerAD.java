/*
 * Bean for a banner ad that holds its type, URL, link and recommendation labels, app name and
 * icon, and display flags. The only derived value is isShowHalf, which reads the show status.
 */
package org.velreren.android.corejar.model.cupid;

public class BannerAD {
	private int type;
	private String url;
	private String checkFrom;
	private String linkType;
	private String recomType;
	private String appIcon;
	private String appName;
	/**
	 * The ad badge is on by default, and the play source starts as an empty string.
	 */
	private boolean needAdBadge = true;
	private String showStatus = "full"; // ["half", "full"]
	private String playSource = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getRecomType() {
		return recomType;
	}

	public void setRecomType(String recomType) {
		this.recomType = recomType;
	}

	public String getCheckFrom() {
		return checkFrom;
	}

	public void setCheckFrom(String checkFrom) {
		this.checkFrom = checkFrom;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public boolean isNeedAdBadge() {
		return needAdBadge;
	}

	public void setNeedAdBadge(boolean needAdBadge) {
		this.needAdBadge = needAdBadge;
	}

	public String getShowStatus() {
		return showStatus;
	}

	public boolean isShowHalf() {
		// Exact, case-sensitive match, so "HALF" or "full" both give false.
		return getShowStatus().equals("half");
	}

	public void setShowStatus(String showStatus) {
		this.showStatus = showStatus;
	}

	public String getPlaySource() {
		return playSource;
	}

	public void setPlaySource(String playSource) {
		this.playSource = playSource;
	}

}
