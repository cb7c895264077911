/*
 * Bean for a corner ad that holds its position, image URL, pixel size, web view width and height
 * scales, and app identity. It also carries status flags: finished, fetched and an error code.
 * Accessors return stored values unchanged. toString gives a debug summary whose labels partly
 * differ from the field names.
 */
package org.velreren.android.corejar.model.cupid;

public class CornerAD{
    private String position;
    private String imgUrl;
    private int height;
	private int width;
	private double webViewHeightScale;
	private double webViewWidthScale;
	private boolean finish;
	private String adAppQipuId;
	private String appName;
	private String appIcon;
	private boolean needAdBadge = true;
	/**
	 * Read and written through isGet and setGet rather than accessors named after the field.
	 */
	private boolean fetched;
	/**
	 * Starts at -1 so an error code can be told apart from one that was never set.
	 */
	private int errcode = -1;

	@Override
	public String toString() {
		// Prints finish, fetched and adAppQipuId under the labels isFinish, isGet and
		// ad_app_qipu_id. App name, icon and the badge flag are not printed.
		return "CornerAD{" +
				"position='" + position + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", height=" + height +
				", width=" + width +
				", webViewHeightScale=" + webViewHeightScale +
				", webViewWidthScale=" + webViewWidthScale +
				", isFinish=" + finish +
				", ad_app_qipu_id='" + adAppQipuId + '\'' +
				", errcode=" + errcode +
				", isGet=" + fetched +
				'}';
	}

	public boolean isGet() {
		return fetched;
	}

	public void setGet(boolean isGet) {
		this.fetched = isGet;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean isFinish) {
		this.finish = isFinish;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	/**
	 * Accessor pair in snake case over the camel-case field adAppQipuId.
	 */
	public String getAd_app_qipu_id() {
		return adAppQipuId;
	}

	public void setAd_app_qipu_id(String ad_app_qipu_id) {
		this.adAppQipuId = ad_app_qipu_id;
	}

	public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

	public double getWebViewHeightScale() {
		return webViewHeightScale;
	}
	
	public void setWebViewHeightScale(double webViewHeightScale) {
		this.webViewHeightScale = webViewHeightScale;
	}

	public double getWebViewWidthScale() {
		return webViewWidthScale;
	}

	public void setWebViewWidthScale(double webViewWidthScale) {
		this.webViewWidthScale = webViewWidthScale;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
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
	
}
