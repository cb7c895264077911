/*
 * Requests simple user info from the server with a GET, passing the result to a PingbackManager
 * callback through a UserInfoCallback.
 */
package user.info;

import android.content.Context;
import android.os.Bundle;

import biz.BizWhitelist;

import callback.PingbackManager;

import com.tencent.open.utils.HttpUtils;

import render.IpGridRenderer;

import storage.BaseMessageStorage;

/**
 * 获取用户信息的接口
 */
public class UserInfoFetcher extends BizWhitelist {

    public UserInfoFetcher(Context context, IpGridRenderer ipGridRenderer) {
        super(ipGridRenderer);
    }

    /**
     * 从服务端获取简单用户信息，结果通过回调返回
     */
    public void fetchSimpleUserInfo(PingbackManager callback) {

        Bundle fp = composeParams();

        UserInfoCallback listener = new UserInfoCallback(callback);
        // Sends the parameters from composeParams, together with the token field, to the
        // "user/get_simple_userinfo" path.
        HttpUtils.i(token, BaseMessageStorage.getContext(), "user/get_simple_userinfo", fp, "GET", listener);
    }
}
