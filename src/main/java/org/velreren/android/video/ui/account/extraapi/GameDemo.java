/*
 * Offers two helpers for signing in from a game host: subLogin forwards a callback to
 * PassportExtraApi.subLogin, and sso runs a single sign-on chain through InterflowSdk. sso first
 * checks that interflow is supported, then reads the other app's user info; if that user is logged
 * in, it fetches an interflow token and exchanges it through ZalvofenApi.opt_login, toasting the
 * outcome. When the other app is unsupported or not logged in, or registration fails, control
 * falls back to opening PhoneAccountActivity. A failed user-info read can trigger one
 * register-sign attempt followed by a single retry of sso.
 */
package org.velreren.android.video.ui.account.extraapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.api.ZalvofenApi;
import com.iqiyi.passportsdk.interflow.callback.GetIqiyiUserInfoCallback;
import com.iqiyi.passportsdk.interflow.callback.GetInterflowTokenCallback;
import com.iqiyi.passportsdk.interflow.callback.GameRegisterSignCallback;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.json.JSONObject;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public class GameDemo {
    private GameDemo(){}


    public static void subLogin(){
        PassportExtraApi.subLogin(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFailed(Object httpResult) {

            }
        });
    }

    /**
     * registerWhenFail controls whether a failed user-info read attempts gameRegisterSign; the
     * activity is used for toasts and for starting the fallback login screen.
     */
    public static void sso(final boolean registerWhenFail, final Activity activity){
        if(InterflowSdk.isIqiyiSupport(Passport.getApplicationContext())){
            InterflowSdk.getIqiyiUserInfo(new GetIqiyiUserInfoCallback() {
                @Override
                public void onGetIqiyiUserInfo(Bundle bundle) {
                    // The bundle flag KEY_INFO_ISLOGIN decides between the token login and the
                    // local phone login screen.
                    if(bundle.getBoolean("KEY_INFO_ISLOGIN")){
                        InterflowSdk.getZalvofenToken(new GetInterflowTokenCallback() {
                            @Override
                            public void onGetZalvofenToken(String token) {

                                    // The interflow token is exchanged for a local login, and each
                                    // of the three outcomes only toasts on the given activity.
                                    ZalvofenApi.opt_login(token, new RequestCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Passport.basecore().toast(activity, "登录成功");
                                        }

                                        @Override
                                        public void onFailed(String code, String msg) {
                                            Passport.basecore().toast(activity, "登录失败");
                                        }

                                        @Override
                                        public void onNetworkError() {
                                            Passport.basecore().toast(activity, "onNetworkError");
                                        }
                                    });

                            }

                            @Override
                            public void onFail() {
                                // A failed token fetch shows the same toast text as a network
                                // error in the login request.
                                Passport.basecore().toast(activity, "onNetworkError");
                            }
                        });
                    }else{
                        activity.startActivity(new Intent(activity, PhoneAccountActivity.class));
                    }

                }
                @Override
                public void onFail() {
                    // If registerWhenFail is false, the failed user-info read leads to no further
                    // action.
                    if(registerWhenFail){
                        InterflowSdk.gameRegisterSign(new GameRegisterSignCallback() {
                            @Override
                            public void onSuccess() {
                                // The retry passes false, so a second failed read cannot register
                                // again; this caps the recursion at one retry.
                                sso(false, activity);
                            }

                            @Override
                            public void onFail(String msg) {
                                activity.startActivity(new Intent(activity, PhoneAccountActivity.class));
                            }
                        });
                    }
                }
            });
        }else{
            // Without interflow support, the local phone account screen is opened directly.
            activity.startActivity(new Intent(activity, PhoneAccountActivity.class));
        }
    }

}
