/*
 * Mutable holder for one ad's material: image and app strings, pixel size, two scale values and
 * the state of a request made for it, all set and read through plain accessors. The request state
 * is three fields that start as not finished, not received and error code -1, so a new object
 * reads as having no result until a caller sets them. toString joins most fields into one line.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * 定义 角标贴片广告 可扩展变量
 */
public class CornerAD {
    private String position; // 素材横竖屏位置,android:直播竖屏，横屏，视频横屏，   iphone：竖屏，横屏
    private String imgUrl;
    private String appIcon;
    private String appName;
    /**
     * Height and width start at 0 and are stored as given, with no check for negative values.
     */
    private int height;
    private int width;
    private double webViewHeightScale;                         //webview 高度构成的webViewHeightScale
    private double webViewWidthScale;                          //webview 宽度构成的webViewWidthScale
    /**
     * isFinish, errcode and isGet are set independently and nothing here keeps them consistent, so
     * a caller may see finished as true with errcode still -1 unless both are set.
     */
    private boolean isFinish = false;                          //请求的结果是否回来了
    private String appQipuId;                                  //应用的qipuId
    private int errcode = -1;                                  //请求的结果异常码 200 ..0
    private boolean isGet = false;                             //是否请求到了数据
    private String packageName;                                //应用包名
    private String deeplink;                                   //应用深度链接
    /**
     * Starts true, as in the content ad model, so the badge is needed unless a caller clears it.
     */
    private boolean needAdBadge = true;

    /**
     * Empty constructor: every field keeps its declared default until a setter runs.
     */
    public CornerAD() {

    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setWebViewHeightScale(double webViewHeightScale) {
        this.webViewHeightScale = webViewHeightScale;
    }

    public double getWebViewHeightScale() {
        return webViewHeightScale;
    }


    public void setWebViewWidthScale(double webViewWidthScale) {
        this.webViewWidthScale = webViewWidthScale;
    }

    public double getWebViewWidthScale() {
        return webViewWidthScale;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * The parameter is named finish but writes isFinish; isFinish() with setFinish, and isGet()
     * with setGet, follow the boolean-property naming pattern.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppQipuId(String appQipuId) {
        this.appQipuId = appQipuId;
    }

    public String getAppQipuId() {
        return appQipuId;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setGet(boolean get) {
        isGet = get;
    }

    public boolean isGet() {
        return isGet;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }
    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }
    @Override
    public String toString() {
        // Leaves out appIcon, appName and needAdBadge; most strings are wrapped in single quotes
        // while packageName and deeplink are printed bare, so a null shows as 'null' or null
        // respectively.
        return "CornerAD{" +
                "position='" + position + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", webViewHeightScale=" + webViewHeightScale +
                ", webViewWidthScale=" + webViewWidthScale +
                ", isFinish=" + isFinish +
                ", appQipuId='" + appQipuId + '\'' +
                ", errcode=" + errcode +
                ", isGet=" + isGet +
                ", packageName=" + packageName +
                ", deeplin=" + deeplink +
                '}';
    }
}
