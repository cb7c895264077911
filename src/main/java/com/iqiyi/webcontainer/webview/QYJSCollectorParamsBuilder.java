/*
 * Supplies the app-specific values the JS collector attaches to timing records: network type,
 * device id, logged-in user id, app version and cache-hit status. It also decides for each page
 * whether timing is collected at all.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.net.Uri;

import app.network4.NetworkTypeUtils;
import memcache.MemoryCacheManager;
import cupid.platform.PackageUtil;
import h5.offline.ResMapUtils;
import org.velreren.basecore.widget.commonwebview.webviewutils.WebViewToast;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.dependent.DelegateUtil;

import java.util.Random;

import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;

public class QYJSCollectorParamsBuilder extends IJSCollectorParamsBuilder{
    public QYJSCollectorParamsBuilder() {
    }

    @Override
    public String getNetWorkType(Context context){
        return NetworkTypeUtils.getNetworkTypeCode(context);
    }

    @Override
    public String getQiyiId(Context context){
        return QyContext.getQiyiId(context);
    }

    @Override
    public String getUserId(){
        // The user is fetched from the passport module with request code 101. Without a login
        // response the id is an empty string.
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(101));
        if (userInfo != null && userInfo.getLoginResponse() != null) {
            return userInfo.getLoginResponse().getUserId();
        }
        return "";
    }

    @Override
    public String getVersionName(Context context){
        return PackageUtil.getSelfVersionName(context);
    }

    @Override
    public boolean needJSCollector(Context context, String url, Random random){
        // Collection is off unless the collect mode is exactly 1.
        if(WebViewToast.getCollectMode(context) != 1){
            return false;
        }

        Uri uri = Uri.parse(url);
        // Checks the full-URL white list, then the host white list, then a random draw within the
        // sample rate, drawing only when neither list matches. With a rate of 0.05, a draw of 0.03
        // collects. Any hit also turns pingback on.
        if (WebViewToast.matchesUrl(url, WebViewToast.getWhiteList(context)) ||
                WebViewToast.matchesUrl(uri.getHost(), WebViewToast.getHostWhiteList(context)) ||
                random.nextDouble() <= WebViewToast.getSampleRate(context)) {
            //更新pingback开关状态
            DelegateUtil.getInstance().setShouldPingback(true);
        } else{
            return false;
        }
        return true;
    }

    @Override
    public boolean isHitCache(String pageUrl){
        // Checks the memory cache first, then the offline resource map.
        if (MemoryCacheManager.getInstance().contains(pageUrl)) {
            return true;
        } else if (ResMapUtils.isResCached(pageUrl)) {
            return true;
        }
        return false;
    }
}
