/*
 * Bean describing an overlay ad: its creative URL and pixel size, horizontal and vertical scale
 * factors, maximum width and height scales, and close, finish and badge flags. It also holds app
 * name, icon, show status and play source. Values are stored and returned unchanged, and only
 * isShowHalf derives anything.
 */
package org.velreren.android.corejar.model.cupid;

public class CommonOverlay{
	private String creativeUrl;
	private int height;
	/**
	 * The four scale fields start at 0.0 until set, and nothing here limits their range.
	 */
	private double xScale;
	private double yScale;
	private double maxWidthScale;
	private double maxHeightScale;
	/**
	 * Both start false; the badge flag below starts true.
	 */
	private boolean closeable;
	private int width;
	private String appName;
	private String appIcon;
	private boolean needAdBadge = true;
	private boolean finish;
	/**
	 * Starts as "full", so an overlay counts as full until a status is set.
	 */
	private String showStatus = "full"; // ["half", "full"]
	private String playSource = "";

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

	public String getCreativeUrl() {
		return creativeUrl;
	}
	
	public void setCreativeUrl(String creativeUrl) {
		this.creativeUrl = creativeUrl;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isCloseable() {
		return closeable;
	}
	
	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}
	
	public double getMaxHeightScale() {
		return maxHeightScale;
	}

	public void setMaxHeightScale(double maxHeightScale) {
		this.maxHeightScale = maxHeightScale;
	}
	
	public double getMaxWidthScale() {
		return maxWidthScale;
	}
	
	public void setMaxWidthScale(double maxWidthScale) {
		this.maxWidthScale = maxWidthScale;
	}
	
	public boolean isNeedAdBadge() {
		return needAdBadge;
	}
	public void setNeedAdBadge(boolean needAdBadge) {
		this.needAdBadge = needAdBadge;
	}

	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

	public double getxScale() {
		return xScale;
	}
	
	public void setxScale(double xScale) {
		this.xScale = xScale;
	}

	public double getyScale() {
		return yScale;
	}
	
	public void setyScale(double yScale) {
		this.yScale = yScale;
	}
	
	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public String getShowStatus() {
		return showStatus;
	}

	public boolean isShowHalf() {
		// Exact, case-sensitive match on "half"; any other text counts as full.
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
