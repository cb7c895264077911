package weiboshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

import callback.ShareResultCallback;

/**
 * 微博ヽ(￣▽￣)و分享接口
 */
public interface  WeiboShareHandler {

    /**
     * 发起微博分享授权并处理回调结果
     */
    void authorize(Context context, AuthInfo authInfo, ShareListener listener,ShareStatus status);

    /**
     * 启动sso授权
     */
    void startSsoAuthorize(Activity activity, com.sina.weibo.sdk.auth.nul listener);

    /**
     * 处理回调返回的数据
     */
    void handleResponse(Intent data, ShareResultCallback listener);

    /**
     * 发起分享
     */
    void shareMessage(Activity activity, WeiboMultiMessage message, boolean hasUI);

    /**
     * 处理activity另外的返回结果
     */
    void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
