/*
 * Loads the downloaded passport switch file from app storage, parses it as one JSON object and
 * spreads its fields into persisted state. Login switches go through PassportSpUtils setters, the
 * caller white list through SignChecker, and third-party login entries through ThirdLoginStrategy.
 * readFileInfoAndRefreshSwitch is the only public entry point that does this; it runs the three
 * private helpers in a fixed order on the same parsed object. The class holds no fields and its
 * constructor is private.
 */
package com.iqiyi.passportsdk.utils;

import passport.util.PassportLog;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import zalvofen.sign.SignChecker;
import org.velreren.basecore.utils.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PsdkSwitchUtils {

    private PsdkSwitchUtils() {
    }

    public static String getDownloadFilePath(Context context) {
        // Yields the app files directory plus "passport"; the switch file is looked up there under
        // the name from getPassportSwitchName.
        return context.getFilesDir().getAbsolutePath() + File.separator + "passport";
    }

    /**
     * 下载完成后的文件名
     */
    public static String getPassportSwitchName() {
        return "psdk_switch_info";
    }

    public static void readFileInfoAndRefreshSwitch(Context context) {
        String filePath = getDownloadFilePath(context);
        String fileName = getPassportSwitchName();
        String jsonString = FileUtils.file2String(new File(filePath, fileName), null);
        // A null or empty result returns here before any setter runs, so every stored switch keeps
        // its earlier value.
        if (TextUtils.isEmpty(jsonString)) {
            PassportLog.d("PsdkSwitchUtils-->", "The switch file info is null, so return");
            return;
        }
        // Only the JSONObject constructor can throw the checked JSONException here, because the
        // helpers use opt accessors and declare no checked exceptions. Malformed text therefore
        // skips all three steps, and nothing is written.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            applyLoginSwitches(context, jsonObject);
            applyAuthWhiteList(context, jsonObject.optJSONArray("auth_white_list"));
            refreshThirdLoginStrategy(context, jsonObject.optJSONObject("third_login_entry"));
        } catch (JSONException e) {
            PassportLog.d("PsdkSwitchUtils-->", "parse json exception");
            e.printStackTrace();
        }
    }

    private static void refreshThirdLoginStrategy(Context context, JSONObject thirdLoginEntryObj) {
        if (context == null) return;
        // A file without "third_login_entry" leaves the strategy untouched. An entry that lacks
        // "thirdlogin" passes null into ThirdLoginStrategy.parse.
        if (thirdLoginEntryObj != null) {
            ThirdLoginStrategy.parse(thirdLoginEntryObj.optJSONObject("thirdlogin"));
        }

    }

    /**
     * @param whiteList signChecker 白名单
     */
    private static void applyAuthWhiteList(Context context, JSONArray whiteList) {
        if (context == null) return;
        // A missing or zero-length array skips saveAuthorizedCallers, so an empty list is never
        // passed on.
        if (whiteList != null && whiteList.length() != 0) {
            SignChecker.saveAuthorizedCallers(whiteList);
        }
    }

    /**
     * 验证登录的接口总开关
     * 将每个总开关的值，存储起来
     */
    private static void applyLoginSwitches(Context context, JSONObject jsonObject) {
        if (context == null) return;
        if (jsonObject == null) return;
        // optInt and optString fall back to 0 and "" for absent keys. Every switch below is
        // rewritten on each refresh, and a key missing from the file turns its switch off or
        // stores 0.
        int mobile_version = jsonObject.optInt("mobile_version");
        //mobile_carrier=1  移动 2 联通 3电信 4移动、电信，5移动、联通，6电信、联通，7移动、联通、电信
        int mobile_carrier = jsonObject.optInt("mobile_carrier");
        String mobile_login = jsonObject.optString("mobile_login");//mobile_login 手机登录开关（1=打开0=关闭）
        int mobile_oppo=jsonObject.optInt("mobile_oppo");
        int mobile_data=jsonObject.optInt("mobile_data");
        PassportSpUtils.setMobileLoginAPILEVEL(context,mobile_version);
        PassportSpUtils.setOpenMobileLogin(context, "1".equals(mobile_login));
        // Each carrier flag is set for the codes that include that carrier. For example,
        // mobile_carrier 6 gives CMCC false, CUCC true and CTCC true, and 0 from a missing field
        // gives all three false.
        PassportSpUtils.setOpenMobileLoginCMCC(context, mobile_carrier == 1 || mobile_carrier == 4 || mobile_carrier == 5 || mobile_carrier == 7);
        PassportSpUtils.setOpenMobileLoginCUCC(context, mobile_carrier == 2 || mobile_carrier == 5 || mobile_carrier == 6 || mobile_carrier == 7);
        PassportSpUtils.setOpenMobileLoginCTCC(context, mobile_carrier == 3 || mobile_carrier == 4 || mobile_carrier == 6 || mobile_carrier == 7);
        PassportSpUtils.setMobileLoginOPPO(context, mobile_oppo==1);
        PassportSpUtils.setMobileLoginDATA(context, mobile_data==1);

        String retry_switch = jsonObject.optString("retry_switch");


        //master_dev 主设备开关（1=打开0=关闭）
        String master_dev = jsonObject.optString("master_dev");
        // 账号申诉系统的开关（1=打开0=关闭），
        String appeal_sys = jsonObject.optString("appeal_sys");
        // 读取但未使用
        String finger_print = jsonObject.optString("finger_print");
        String tennis_buy_float = jsonObject.optString("tennis_buy_float");
        //控制用户是否可以进行密码修改的界面（1=打开0=关闭）
        String mod_pwd = jsonObject.optString("mod_pwd");
        //控制用户是否可以更改手机号码的界面（1=打开0=关闭）
        String mod_phone_num = jsonObject.optString("mod_phone_num");
        //控制登录保护流程界面的开关（1= 打开0=关闭）
        String dev_prot = jsonObject.optString("dev_prot");
        // dev_admin	账户保护开关
        String dev_admin = jsonObject.optString("dev_admin");
        PassportSpUtils.setOpenMasterDevice(context, "1".equals(master_dev));
        PassportSpUtils.setOpenAccountProtect(context, "1".equals(dev_admin));
        PassportSpUtils.setOpenEditPhone(context, "1".equals(mod_phone_num));
        PassportSpUtils.setOpenAppealSys(context, "1".equals(appeal_sys));
        PassportSpUtils.setModPwdSwitch(context, "1".equals(mod_pwd));
        PassportSpUtils.setPassportRetry(context, "1".equals(retry_switch));
        PassportSpUtils.setLoginProtectSwitch(context, "1".equals(dev_prot));

        //登陆页用户信息开关
        String passport_info_guide = jsonObject.optString("passport_info_guide");
        //退出登陆页引导开关
        String guide_login_exit = jsonObject.optString("guide_login_exit");
        //登录页引导开关
        String guide_login = jsonObject.optString("guide_login");
        //guide_edit_userInfo 注册后编辑 头像+昵称 开关
        String guide_edit_userInfo = jsonObject.optString("guide_edit_userInfo");
        //default_login	默认登录方式
        int default_login = jsonObject.optInt("default_login");
        //finger_login_enable	是否支持指纹登录的开关
        String finger_login_enable = jsonObject.optString("finger_login_enable");
        //mobile_login_qdec 是否获取qdec
        String mobile_login_qdec = jsonObject.optString("mobile_login_qdec");

        PassportSpUtils.setPassportUserInfoGuide(context, "1".equals(passport_info_guide));
        PassportSpUtils.setGuideMobileLogin(context, "1".equals(guide_login));
        PassportSpUtils.setGuideMobileLoginExit(context, "1".equals(guide_login_exit));
        // Stores the raw int, so a missing default_login writes 0 and replaces the getter's
        // fallback of 1.
        PassportSpUtils.setDefaultLoginSwitch(context, default_login);
        PassportSpUtils.setFingerLoginEnable(context, "1".equals(finger_login_enable));
        // A missing or non-"1" value stores false here, overriding the true default in
        // isPassportMobileLoginObtaiinQdsc.
        PassportSpUtils.setPassportMobileLoginObtainQdec(context,"1".equals(mobile_login_qdec));
        PassportSpUtils.setEditUserInfoAfterRegister(context, "1".equals(guide_edit_userInfo));
    }
}
