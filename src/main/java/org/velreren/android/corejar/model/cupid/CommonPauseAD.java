/*
 * Bean for a pause ad that holds a render type, a content URL, pixel size, width and height
 * scales, and app name and icon. It also holds a play source and a badge flag, and values are
 * stored and returned as given.
 */
package org.velreren.android.corejar.model.cupid;

public class CommonPauseAD {
	/**
	 * Values expected in renderType: 2 for an image creative, 4 for HTML.
	 */
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_HTML = 4;
	/**
	 * Starts at 0, which matches neither TYPE_IMAGE nor TYPE_HTML until set.
	 */
	private int renderType;
    private String url;
	private int width;
    private int height;
	private double widthScale;
	private double heightScale;
	private String appName;
	private String appIcon;
	private String playSource = "";
	/**
	 * The badge is on and the play source is empty unless set.
	 */
	private boolean needAdBadge = true;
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
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public double getHeightScale() {
		return heightScale;
	}
	public void setHeightScale(double heightScale) {
		this.heightScale = heightScale;
	}
	public boolean isNeedAdBadge() {
		return needAdBadge;
	}
	public void setNeedAdBadge(boolean needAdBadge) {
		this.needAdBadge = needAdBadge;
	}
	
	public int getRenderType() {
		return renderType;
	}
	public void setRenderType(int renderType) {
		this.renderType = renderType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public double getWidthScale() {
		return widthScale;
	}
	public void setWidthScale(double widthScale) {
		this.widthScale = widthScale;
	}

	public String getPlaySource() {
		return playSource;
	}

	public void setPlaySource(String playSource) {
		this.playSource = playSource;
	}

}
