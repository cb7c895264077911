/*
 * Fills two lookup maps for the account pages. routerTable maps two route URIs to activity class
 * names, and mappingTable maps fourteen underscore-joined number keys to the module name
 * "passport". Both maps are filled with put, so any key already present is overwritten by the
 * value given here.
 */
package org.velreren.video.router;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

public class RouterTableInitializerQYPassportUI implements IRouterTableInitializer {
    @Override
    public void initRouterTable(Map<String, String> routerTable) {
        routerTable.put("iqiyi://router/passport/lite",
                "org.velreren.android.video.ui.account.lite.LiteAccountActivity");
        routerTable.put("iqiyi://router/passport",
                "org.velreren.android.video.ui.account.PhoneAccountActivity");
    }

    @Override
    public void initMappingTable(Map<String, String> mappingTable) {
        // Each key joins two numbers with an underscore, as in "103_101". Every key in this method
        // resolves to the same module name.
        mappingTable.put("103_101", "passport");//KEY_REGISTER
        mappingTable.put("103_115", "passport");//KEY_UPDATE
        mappingTable.put("103_121", "passport");//KEY_ONEKEYLOGIN
        mappingTable.put("103_126", "passport");//KEY_SSOLOGIN_HALFSCREEN
        mappingTable.put("103_125", "passport");//KEY_OAUTHAUTH_HALFSCREEN
        mappingTable.put("103_129", "passport");//KEY_OAUTHLOGIN_PHONENUMBERLOGIN_REGISTER

        mappingTable.put("100_408", "passport");//KEY_TO_PERSONAL_INFORMATION
        mappingTable.put("100_409", "passport");//KEY_PERSONAL_INFORMATION_PERSONALPREFERENCE

        //完善网络项弹窗
        mappingTable.put("103_132", "passport");
        //实名认证半屏
        mappingTable.put("103_133", "passport");
        //验证人脸半屏
        mappingTable.put("103_145", "passport");
        //验证旧手机页面
        mappingTable.put("103_134", "passport");
        //电子保单
        mappingTable.put("103_158", "passport");
        //电子保单详情
        mappingTable.put("103_159", "passport");
    }


}
