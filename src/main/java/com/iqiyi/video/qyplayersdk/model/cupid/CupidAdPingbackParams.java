/*
 * Builds the extra parameters sent with ad pingbacks, mainly the click type and whether the
 * advertised app is installed. Instances come only from the three getParams factories, each of
 * which reads a different ad model and returns null when that model is missing. An install check
 * runs only for deep-link or direct-download clicks, and, in the PlayerCupidAdParams overload,
 * also for web-view clicks that carry an APK download URL. The check also needs a non-empty
 * package name and a non-null Context. Public fields such as rpage, block or displayProportion are
 * not filled by any factory.
 */
package com.iqiyi.video.qyplayersdk.model.cupid;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerCommonAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidData;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RateAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import cupid.platform.PackageUtil;

import java.util.HashMap;
import java.util.Map;

public class CupidAdPingbackParams {
    public static final int INSTALL_STATUS_UNKNOW = -1;
    public static final int INSTALL_STATUS_NOT = 0;
    public static final int INSTALL_STATUS_YES = 1;

    public String t;
    public String rpage;                // 用于曝光时上报块位来源，如全屏信息流的曝光时来源为cont_ply_half
    public String ht;                   // 老求片器用的，用于加载块位分析曝光上报
    public String sc1;                  // 老求片器用的，用于加载块位分析曝光上报
    public String block;                // 用于广告曝光和广告点击上报
    public String packageName;
    /**
     * Stays -1 unless a factory's install check actually runs. After a check, 0 means the package
     * was not found and 1 means it was, so -1 means "not checked" rather than "not installed".
     */
    public int packageInstalled = INSTALL_STATUS_UNKNOW;
    public int clickThroughType;        // 点击类型
    public double displayProportion;    // logo曝光上报参数
    public String displayArea;          // 头部广告上报参数，只有真旋转（暂停开始）和圆点上报的参数有差异
    public String slidingSkipType;   //startup_ad广告跳过方式
    /**
     * Starts as an empty map, but the PlayerCupidAdParams factory replaces it with that object's
     * own map reference, so afterwards it may be shared or null.
     */
    public Map<String, Object> locations = new HashMap<>();         //IP 上报参数

    /**
     * Private, so instances are made only through getParams.
     */
    private CupidAdPingbackParams() {

    }

    /**
     * Copies the click type and, for deep-link or direct-download clicks, checks whether
     * data.packageName is installed. It never sets the packageName field itself.
     */
    public static CupidAdPingbackParams getParams(Context context, CupidData data) {
        if (data == null) {
            return null;
        }

        CupidAdPingbackParams params = new CupidAdPingbackParams();
        params.clickThroughType = data.clickType;
        if ((CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value() == data.clickType ||
                CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() == data.clickType)) {
            String packageName = data.packageName;
            if (!StringUtils.isEmpty(packageName) && context != null) {
                params.packageInstalled = PackageUtil.isInstalled(context, packageName) ? INSTALL_STATUS_YES : INSTALL_STATUS_NOT;
            }
        }
        return params;
    }

    /**
     * Returns null when the ad or its creative object is null. Otherwise it stores the click type,
     * and updateCreativeObjectParams finds the package name from the creative's concrete type.
     */
    public static CupidAdPingbackParams getParams(Context context, CupidAD data) {
        if (data == null || data.getCreativeObject() == null) {
            return null;
        }

        CupidAdPingbackParams params = new CupidAdPingbackParams();
        params.clickThroughType = data.getClickThroughType();
        return updateCreativeObjectParams(context, data.getClickThroughType(), data.getCreativeObject(), params);
    }

    public static CupidAdPingbackParams getParams(Context context, PlayerCupidAdParams data) {
        if (data == null) {
            return null;
        }

        CupidAdPingbackParams params = new CupidAdPingbackParams();
        // Assigns the same map instance, so later changes made through either object are seen by
        // both.
        params.locations = data.locations;
        int clickThroughType = data.mCupidClickThroughType;
        params.clickThroughType = clickThroughType;
        String packageName = data.mPackageName;
        // With an empty package name, no install check runs whatever the click type, and
        // packageInstalled stays -1. Like the CupidData overload, this one leaves the packageName
        // field unset.
        if (!StringUtils.isEmpty(packageName)) {
            //Webview 点击，如果存在下载地址，那么等同于下载广告
            boolean isWebviewDownLoad = clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value()
                    && !StringUtils.isEmpty(data.mApkDownloadUrl);
            // Example: a web-view click with a package name and a non-empty mApkDownloadUrl is
            // checked like a download ad, while the same click without the URL is not checked.
            if ((CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value() == clickThroughType ||
                    CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() == clickThroughType || isWebviewDownLoad)
                    && context != null) {
                params.packageInstalled = PackageUtil.isInstalled(context, packageName) ? INSTALL_STATUS_YES : INSTALL_STATUS_NOT;
            }
        }
        return params;
    }

    /**
     * Returns null only when creativeObject or params is null. The instanceof chain is tested in
     * order, and the first match supplies the package name. A creative of any other type leaves
     * the name empty, so neither packageName nor packageInstalled changes.
     */
    private static CupidAdPingbackParams updateCreativeObjectParams(Context context, int operateType, Object creativeObject, CupidAdPingbackParams params) {
        if (null == creativeObject || null == params) {
            return null;
        }

        String packageName = "";
        if (creativeObject instanceof PreAD) {
            PreAD ad = (PreAD) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof CommonPauseAD) {
            CommonPauseAD ad = (CommonPauseAD) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof TemplateRenderAD) {
            TemplateRenderAD ad = (TemplateRenderAD) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof WholeCornerAD) {
            WholeCornerAD ad = (WholeCornerAD) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof BannerAD) {
            BannerAD ad = (BannerAD) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof BannerCommonAD) {
            BannerCommonAD ad = (BannerCommonAD) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof CommonOverlay) {
            CommonOverlay ad = (CommonOverlay) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof CornerAD) {
            CornerAD ad = (CornerAD) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof RateAD) {
            RateAD ad = (RateAD) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof ViewPointAD) {   // 播停，播中，暂停视图按钮，右下角视频封面
            ViewPointAD ad = (ViewPointAD) creativeObject;
            packageName = ad.getPackageName();
        } else if (creativeObject instanceof ContentAD) {   //hotArea
            ContentAD ad = (ContentAD) creativeObject;
            packageName = ad.getPackageName();
        }

        // packageName is recorded whenever it is non-empty, even for click types that skip the
        // install check.
        if (!StringUtils.isEmpty(packageName)) {
            params.packageName = packageName;
            if (CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value() == operateType ||
                    CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() == operateType) {
                // Without a Context, the package name is still kept, but packageInstalled stays
                // -1.
                if (context != null) {
                    params.packageInstalled = PackageUtil.isInstalled(context, packageName) ? INSTALL_STATUS_YES : INSTALL_STATUS_NOT;
                }
            }
        }
        return params;
    }

    /**
     * Prints only the click, package, display-proportion and skip fields; block, rpage and
     * locations are left out.
     */
    @Override
    public String toString() {
        return "clickThroughType: " + clickThroughType + " packageName: " + packageName + " packageInstalled: " + packageInstalled +
                " displayProportion:" + displayProportion + "slidingSkipType" + slidingSkipType;
    }
}
