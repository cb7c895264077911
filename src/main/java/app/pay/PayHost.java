package app.pay;

import android.app.Activity;
import android.content.Context;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

/**
 * 支付接口，业务接入点
 */
public interface PayHost {
    /**
     * 客户端类型
     */
    String getPlatform();

    /**
     * 客户端版本
     *
     * @return 客户版本
     */
    String getClientVersion();

    /**
     * 业务方合作商 id
     *
     * @return 业务方合作商 id
     */
    String getAgentType();

    /**
     * @return ptid
     */
    String getPtid();

    /**
     * @return device id
     */
    String getDfp();

    /**
     * 获取userid
     *
     * @return userid
     */
    String getUserId();

    /**
     * @return auth cookie
     */
    String getUserAuthCookie();

    /**
     * User IsLogin
     *
     * @return isLogin
     */
    boolean isLoggedIn(Context context);

    /**
     * User OpenLogin
     */
    void openLogin(Activity activity);

    /**
     * @return 密钥
     */
    String getKey();

    /**
     * @return qiyi Id
     */
    String getQiyiId();

    /**
     * @return phone
     */
    String getUserPhone();

    /**
     * @return debug mode
     */
    boolean isDebug();

    /**
     * @return night mode
     */
    boolean isAppNightMode(Context context);

    /**
     * 发起网页支付
     *
     * @param context           context
     * @param qyPayWebviewBean  支付参数
     */
    void startWebPay(Context context, QYPayWebviewBean qyPayWebviewBean);

    /**
     * 支付接入方 app id
     */
    int getAppId();
}
