/*
 * Starts third-party login flows for Weibo, QQ, identity verification and Douyin. Each method
 * first stores a LoginCallback in the shared CallbackHolder slot and then opens the auth screen or
 * SDK, so the callback is in place before the screen opens. Starting another login replaces a
 * pending callback. Each callback turns the returned Bundle into a thirdpartyLogin call on success
 * or an onLoginFailure call otherwise, using one fixed numeric code per flow. The view callback
 * and launcher are held through soft references, so if either has been collected the result is
 * dropped without notice.
 */
package app.login4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.third.IdentityAuthActivity;
import com.iqiyi.pui.login.third.QQAuthActivity;
import com.iqiyi.pui.login.third.WbAuthActivity;
import com.iqiyi.pui.util.LoginMatchUtil;

import java.lang.ref.SoftReference;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.context.QyContext;

import passport.util.DeviceUtils2;
import passport.util.PBUtils;

/**
 * 处理SPA模式下的第三方登录实现类
 */
public class SingleAppLoginHandler {

    /**
     * 微博登录处理
     *
     * @param context  上下文环境
     * @param callback 登录结果回调
     * @param launcher 第三方登录启动器
     */
    public void loginWithWeibo(Context context,
                               ThirdPartyViewCallback callback,
                               ThirdPartyLoginLauncher launcher) {
        // Soft references keep the stored callback from holding the caller's objects strongly
        // while the auth screen is open. Each reference is checked for null before use.
        SoftReference<ThirdPartyViewCallback> callback1 = new SoftReference<>(callback);
        SoftReference<ThirdPartyLoginLauncher> launcher1 = new SoftReference<>(launcher);

        CallbackHolder.getInstance().callback = new LoginCallback() {
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    String uid = bundle.getString("uid");
                    String loginToken = bundle.getString("access_token");
                    String expires = bundle.getString("expires_in");
                    long expire_in = 0L;
                    // expires_in is in seconds and becomes an absolute time in milliseconds:
                    // "7200" at time T gives T + 7200000. When the field is absent the value
                    // passed on is "0".
                    if (expires != null) {
                        long expires_in = PBUtils.parseLongOrZero(expires);
                        expire_in = System.currentTimeMillis() + expires_in * 1000L;
                    }
                    String refreshToken = bundle.getString("refresh_token");
                    String mobile = bundle.getString("phone_num");

                    ThirdPartyLoginLauncher loginLauncher = launcher1.get();
                    if (null != loginLauncher) {
                        // Code 2 marks this flow and is reused in the failure call; phone_num is
                        // passed as the mobile argument.
                        loginLauncher.thirdpartyLogin(2, uid, mobile, loginToken,
                                String.valueOf(expire_in));
                    }
                } else {
                    // Only a null bundle counts as failure here; a bundle with missing fields
                    // still reaches thirdpartyLogin with null values.
                    ThirdPartyViewCallback callback2 = callback1.get();
                    if (callback2 != null)
                        callback2.onLoginFailure(2, "", "");
                }
            }
        };

        Intent intent = new Intent(context, WbAuthActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * QQ登录处理
     *
     * @param context  上下文环境
     * @param callback 登录结果回调
     * @param launcher 第三方登录启动器
     */
    public void loginWithQQ(Context context,
                            ThirdPartyViewCallback callback,
                            ThirdPartyLoginLauncher launcher) {
        SoftReference<ThirdPartyViewCallback> callback1 = new SoftReference<>(callback);
        SoftReference<ThirdPartyLoginLauncher> launcher1 = new SoftReference<>(launcher);

        CallbackHolder.getInstance().callback = new LoginCallback() {
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    String uid = bundle.getString("uid");
                    String loginToken = bundle.getString("access_token");
                    String expires = bundle.getString("expires_in");
                    PassportLog.log("SingleAppLoginHandler: ","access_token received");
                    // expire_in 值为超时时间毫秒
                    long expire_in = 0L;
                    if (expires != null) {
                        // Same conversion as the Weibo flow: seconds times 1000, added to the
                        // current time.
                        long expires_in = PBUtils.parseLongOrZero(expires) * 1000L;
                        expire_in = System.currentTimeMillis() + expires_in;
                    }

                    ThirdPartyLoginLauncher loginLauncher = launcher1.get();
                    if (null != loginLauncher) {
                        // QQ supplies no mobile, so an empty string is passed; code 4 is used for
                        // both success and failure.
                        loginLauncher.thirdpartyLogin(4, uid, "", loginToken,
                                String.valueOf(expire_in));
                    }
                } else {
                    PassportLog.log("SingleAppLoginHandler: ","bundle is null");
                    ThirdPartyViewCallback callback2 = callback1.get();
                    if (callback2 != null)
                        callback2.onLoginFailure(4, "", "");
                }
            }
        };

        Intent intent = new Intent(context, QQAuthActivity.class);

        //在activity外启动activity，需要设置FLAG
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 登录手机实名认证处理函数
     *
     * @param context  上下文环境
     * @param callback 登录结果回调
     * @param launcher 第三方登录启动器
     */
    public void loginWithIdentity(LiteAccountActivity context,
                                  ThirdPartyViewCallback callback,
                                  ThirdPartyLoginLauncher launcher){
        SoftReference<ThirdPartyViewCallback> callback1 = new SoftReference<>(callback);
        SoftReference<ThirdPartyLoginLauncher> launcher1 = new SoftReference<>(launcher);

        CallbackHolder.getInstance().callback =  (bundle) -> {
            if (null != bundle) {
                String errorCode=bundle.getString("resultCode");

                String resultDesc=bundle.getString("resultDesc");
                String mobilePwd = bundle.getString("certPwdData");
                String accessToken = bundle.getString("idCardAuthData");
                String authCode = bundle.getString("bizSeq");

                // Success needs the exact result code plus a non-empty idCardAuthData. Any other
                // result reports the returned resultCode and resultDesc, which may be null.
                if ("C0000000".equals(errorCode) && !PBUtils.isNullOrEmpty(accessToken)) {
                    ThirdPartyLoginLauncher loginLauncher = launcher1.get();
                    if (null != loginLauncher) {
                        // Arguments are passed in the order certPwdData, bizSeq, idCardAuthData,
                        // then an empty expiry.
                        loginLauncher.thirdpartyLogin(63, mobilePwd, authCode, accessToken,"");
                    }
                } else {
                    ThirdPartyViewCallback callback2 = callback1.get();
                    if(callback2!=null)callback2.onLoginFailure(63, errorCode,resultDesc);
                }
            }else{
                ThirdPartyViewCallback callback2 = callback1.get();
                if(callback2!=null)callback2.onLoginFailure(63, "","");
            }
        };

        // The caller's landscape mode is passed to the auth screen.
        IdentityAuthActivity.start(context,1,
                context.isLandscapeMode());
    }

    /**
     * 抖音登录处理
     *
     * @param context  上下文环境
     * @param callback 登录结果回调
     * @param launcher 第三方登录启动器
     */
    public void loginWithDouYin(Activity context,
                                ThirdPartyViewCallback callback,
                                ThirdPartyLoginLauncher launcher) {
        SoftReference<ThirdPartyViewCallback> callback1 = new SoftReference<>(callback);
        SoftReference<ThirdPartyLoginLauncher> launcher1 = new SoftReference<>(launcher);

        CallbackHolder.getInstance().callback = new LoginCallback() {
            public void onResult(Bundle data) {
                // The empty defaults mean a null bundle reports failure with an empty code and
                // message.
                String errorCode = "";
                String errorMsg = "";
                if (null != data) {
                    errorCode = data.getString("code");
                    errorMsg = data.getString("authMsg");
                    String accessToken = data.getString("authCode");
                    if ("0".equals(errorCode) && !PBUtils.isNullOrEmpty(accessToken)) {
                        ThirdPartyLoginLauncher loginLauncher = launcher1.get();
                        if (null != loginLauncher) {
                            loginLauncher.thirdpartyLogin(56, "", "", accessToken,"");
                        }
                        // Returning here keeps a successful result from falling through to the
                        // failure report, even when the launcher has been collected.
                        return;
                    }
                }
                ThirdPartyViewCallback callback2 = callback1.get();
                if(callback2!=null)callback2.onLoginFailure(56, errorCode, errorMsg);
            }
        };
        String clientKey = LoginMatchUtil.INSTANCE.getSdkConfigValue();
        // The SDK is initialized with the configured client key on every call, before the API
        // object is created.
        DouYinOpenApiFactory.init(new DouYinOpenConfig(clientKey));
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(context);

        // Lite app builds request the mobile scope; other builds request mobile_alert.
        String scope = DeviceUtils2.isLiteApp(QyContext.getAppContext()) ? "user_info,mobile" : "user_info,mobile_alert";
        if (douYinOpenApi.isAppSupportAuthorization()) {
            Authorization.Request request = new Authorization.Request();
            // 用户授权时必选权限
            request.scope = scope;
            // 用户授权后的回传参数
            request.state = "videoapp";
            // 调用者的入口页面完整类名，用于在登录完成后跳转回第三方应用程序
            request.callerLocalEntry =  "com.velreren.video.douyinapi.DouYinEntryActivity";
            // 发送请求
            PassportLog.log("SingleAppLoginHandler: ","douYinOpenApi.authorize");
            douYinOpenApi.authorize(request);
        } else {
            // When authorization is unsupported only a toast is shown; the stored callback stays
            // set and is not invoked here.
            PassportLog.log("SingleAppLoginHandler: ","douYinOpenApi.isAppSupportAuthorization() is false");
            ToastUtils.showToast(context, "抖音授权失败");
        }
    }
}
