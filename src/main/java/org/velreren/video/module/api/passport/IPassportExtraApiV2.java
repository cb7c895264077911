package org.velreren.video.module.api.passport;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * The passport module's extra API (module "passport_extra"): third-party binds and logins, profile
 * defaults and edits, device protection and authorization. PassportExtraModule implements it.
 */
public interface IPassportExtraApiV2 {

    void baiduBind(Bundle bundle, Callback<PassportExBean> callback);

    void bindThirdPartyInfo(Context context, int type, Callback<String> callback);

    void checkIfNeedGuidForPaopaoAndCallback(PassportExBean passportExBean, Callback<Void> callback);

    void checkNeedModifySelfInfo(PassportExBean passportExBean, Callback<String> callback);

    void customLogin(Bundle bundle, Callback callback);

    void doOPTLoginDirect(String optToken, Callback callback);

    void doOptLogin(String optToken, Callback callback);

    void getCityList(Callback<JSONObject> callback);

    void getDeviceProtectStatus(Callback callback);

    void getInfoFromQQ(Callback<String> callback);

    void getInfoFromWx(Callback<String> callback);

    boolean ifgoAuthrization(String url);

    void importContacts(String contactStr, Callback callback);

    void importInfoFromQQ(Callback<String> callback);

    void importInfoFromWx(Callback<String> callback);

    boolean isBirthDefault();

    boolean isGenderDefault();

    boolean isIconDefault();

    boolean isIntroDefault();

    void isMdevice(Callback callback);

    boolean isNameDefault();

    boolean isProvinceOrCityDefault();

    void loginAndBind(String address, Callback callback);

    void modifyUserIcon(String path, Callback<String> callback);

    void modifyUsername(String nickname, Callback<String> callback);

    void obtainQqAuthInfo(Callback<String> callback);

    void obtainWxAuthInfo(Callback<String> callback);

    void onAuthorizationResult(int status, Callback callback);

    void openMainDevice(Callback<String> callback);

    void ott_token_bind(String token, Callback callback);

    void sendBaiduAtoken();

    void updatePersonalInfo(String nickname, String gender, String birthday, String province, String city, String intro, Callback<String> callback);

    void updateUserData(String nickname, String gender, String birthday, String province, String city, String intro, Callback<String> callback);
}
