/*
 * Opens a WeChat mini program through the WeChat open SDK. Given a non-empty user name, it builds
 * a launch request for the release build, adds the page path when one is given, and sends the
 * request through an API object created with the app's WeChat id.
 */
package app.util6;

import android.content.Context;

import com.velreren.video.child.common.CartoonConstants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramLauncher {

    public static void launchMiniProgram(Context context,String userName,String path) {
        if (TextHelper.isNullString(userName)) {//用户名有问题不用跳
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, CartoonConstants.WEIXIN_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  //填小程序原始id
        if (!TextHelper.isNullString(path)) {
            req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
        api.sendReq(req);
    }
}
