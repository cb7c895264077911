/*
 * Chooses which profile-completion dialog to show after login, from "need" flags in passport
 * preferences and an edit-guide switch. Only the first matching flag shows a dialog, and with no
 * match or the switch off the activity finishes. The Paopao entry point marks the login flow,
 * checks fewer flags in a different order and finishes through finishAndCallback, so a registered
 * guide listener hears success. initAllInfoWhenRegister turns every flag on, so a new account goes
 * through the full sequence.
 */
package org.velreren.android.video.ui.account.lite.info.page.helper;

import android.content.Context;

import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.SwitchApi;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteBirthUI;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteEditInfoUINew;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteGenderUI;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteSingeAvatarUI;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteSingleNicknameUI;

/**
 * 自引导完善信息帮助类
 */
public class LiteSelfInfoShowHelper
{
    public static final String TAG = "LiteSelfInfoShowHelper";
    public static final String NICK = "NICK";
    public static String ICON = "ICON";
    public static String GENDER = "GENDER";
    public static String SELF_INTRO = "SELF_INTRO";
    public static String BIRTHDAY = "BIRTHDAY";

    /**
     * 登录进入的注册和登录 统一show方法
     */
    public static void showSelfIntroDialog(LiteAccountActivity activity)
    {
        // With the switch off the activity finishes and no dialog appears.
        if (SwitchApi.isOpenEditGuide())
        {
            // The branch order sets priority: combined nickname and icon, then nickname, icon,
            // gender, birth. For example, a user needing only gender and birth is shown the gender
            // dialog.
            if (PassportSpUtils.isNeedNickAndIcon())
            {
                LiteEditInfoUINew.show(activity, null);

                PassportLog.d(TAG,"enter LiteEditInfoUINew");
            }
            else if (PassportSpUtils.isNeedNickname())
            {
                LiteSingleNicknameUI.show(activity);

                PassportLog.d(TAG,"enter LiteSingleNicknameUI");
            }
            else if (PassportSpUtils.isNeedIcon())
            {
                LiteSingeAvatarUI.show(activity, null);

                PassportLog.d(TAG,"enter LiteSingeAvatarUI");
            }
            else if (PassportSpUtils.isNeedGender())
            {
                LiteGenderUI.show(activity);
                PassportLog.d(TAG,"enter LiteBirthUI");
            }
            else if (PassportSpUtils.isNeedBirth())
            {
                LiteBirthUI.show(activity);
                PassportLog.d(TAG,"enter LiteBirthUI");
            }
            else
            {
                activity.finish();
                PassportLog.d(TAG,"enter default, so finish");
            }
        }
        else
        {
            activity.finish();
            PassportLog.d(TAG,"switch is  off, so finish");
        }
    }

    /**
     * 泡泡登录过来的需要展示的dialog逻辑
     */
    public static void showSelfIntroDialogForPaopao(LiteAccountActivity activity) {
        // Set before any check, so the flag stays on even when no dialog is shown.
        LoginFlow.get().setSelfInfoGuideFromPaopao(true);
        //注册跟登录都需要完善的信息
        if (SwitchApi.isOpenEditGuide())
        {
            if (PassportSpUtils.isNeedNickAndIcon())
            {
                LiteEditInfoUINew.show(activity, null);

                PassportLog.d(TAG,"enter LiteEditInfoUINew for paopao");
            }
            else if (PassportSpUtils.isNeedIcon())
            {
                // Icon is checked before nickname here, the reverse of showSelfIntroDialog, and
                // gender and birth are not considered.
                LiteSingeAvatarUI.show(activity, null);

                PassportLog.d(TAG,"enter LiteSingeAvatarUI for paopao");
            }
            else if (PassportSpUtils.isNeedNickname())
            {
                LiteSingleNicknameUI.show(activity);

                PassportLog.d(TAG,"enter LiteSingleNicknameUI for paopao");
            }
            else
            {
                finishAndCallback(activity);
            }
        }
        else
        {
            finishAndCallback(activity);
        }
    }

    /**
     * 是否需要引导完善昵称或头像
     */
    public static boolean checkIfNeedGuideSelfInfo() {
        boolean switchInfo = SwitchApi.isOpenEditGuide();
        boolean isNeedGuideName = PassportSpUtils.isNeedNickname();
        boolean isNeedGuideIcon = PassportSpUtils.isNeedIcon();
        // True only when the switch is on and the nickname or icon flag is set; gender, birth and
        // self-intro flags don't count.
        return switchInfo && (isNeedGuideName || isNeedGuideIcon);
    }

    public static void finishAndCallback(LiteAccountActivity activity) {
        // The listener may be absent; when present it gets success with null before the activity
        // finishes.
        IOnSelfInfoGuideListener listener = LoginFlow.get().getOnSelfInfoGuideListener();
        if(listener!=null)
            listener.onSuccess(null);
        activity.finish();
        PassportLog.d(TAG,"enter showSelfIntroDialogForPaopao default, so finish");
    }

    /**
     * 注册的时候 初始化完善信息的状态
     */
    public static void initAllInfoWhenRegister(Context mContext)
    {
        // Turns on the guide switch and all five need-flags, so both show methods find work to do.
        SwitchApi.setNeedGuidUserInfo(true);
        PassportSpUtils.setNeedNickname(true);
        PassportSpUtils.setNeedIcon(true);
        PassportSpUtils.setNeedBirth(true);
        PassportSpUtils.setNeedGender(true);
        PassportSpUtils.setNeedSelfIntro(true);
    }

}
