/*
 * Gives password-change screens shared logic to bind a strength tip label and three strength bars
 * from includeView, to check a candidate password, and to repaint the bars for a strength level.
 * initView must run before either setPwdStrength overload, because the bar and label fields stay
 * null until it does. checkPasswdValid runs three RegisterHelper checks in a fixed order and stops
 * at the first failure. It returns that failure's message and sends a click pingback tagged with
 * getRpage(), or returns null when every check passes.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.common.RegisterHelper;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;

public abstract class AbsModifyPwdUI extends AccountBaseUIPage {

    /**
     * The three bars fill left to right: level n gives the first n bars the normal drawable and
     * leaves the rest on the plain one.
     */
    protected View pwdStrenthWeakView;
    protected View pwdStrenthMediemView;
    protected View pwdStrenthStrongView;
    protected TextView tv_strength_tips;

    /**
     * Views are looked up in includeView, so it must already hold the inflated layout, or
     * findViewById has nothing to search.
     */
    public void initView() {
        tv_strength_tips = (TextView) includeView.findViewById(R.id.tv_strength_tips);
        pwdStrenthWeakView = includeView
                .findViewById(R.id.view1);
        pwdStrenthMediemView = includeView
                .findViewById(R.id.view2);
        pwdStrenthStrongView = includeView
                .findViewById(R.id.view3);
    }

    /**
     * Always updates the tip text along with the bars.
     */
    public void setPwdStrength(int level){
        setPwdStrength(level, true);
    }

    public String checkPasswdValid(String text) {
        // Stays null only if all three checks pass, so a null return means the password is
        // acceptable.
        String error = null;
        if(!RegisterHelper.checkValid(text)){
            error = mActivity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_invalid);
            PassportPingback.click("psprt_mimabaohanwuxiaozifu",getRpage());
        }else if(!RegisterHelper.checkLength(8, 20, text)){
            error = mActivity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short);
            PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu",getRpage());
        }else if(!RegisterHelper.checkComplexity(text)){
            error = mActivity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_hint);
            PassportPingback.click("psprt_mimayingweizimushuzizifuzhongdeliangzhong",getRpage());
        }
        return error;
    }

    /**
     * Colors the three strength bars for a level from 0 to 3.
     *
     * @param level   password strength level
     * @param setTips whether the tip text is updated as well
     */
    public void setPwdStrength(int level, boolean setTips){
        // For example, level 2 takes case 2: the weak and medium bars get the normal drawable, the
        // strong bar keeps the plain one, and the tip shows the level-2 text.
        switch (level) {
            case 0:
                pwdStrenthWeakView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                pwdStrenthMediemView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                pwdStrenthStrongView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if(setTips) {
                    tv_strength_tips.setText(R.string.psdk_phone_my_account_strenth0);
                }
                break;
            case 1:
                pwdStrenthWeakView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                pwdStrenthMediemView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                pwdStrenthStrongView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if(setTips) {
                    tv_strength_tips.setText(R.string.psdk_phone_my_account_strenth1);
                }
                break;
            case 2:
                pwdStrenthWeakView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                pwdStrenthMediemView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                pwdStrenthStrongView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if(setTips) {
                    tv_strength_tips.setText(R.string.psdk_phone_my_account_strenth2);
                }
                break;
            case 3:
                pwdStrenthWeakView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                pwdStrenthMediemView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                pwdStrenthStrongView
                        .setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                if(setTips) {
                    tv_strength_tips.setText(R.string.psdk_phone_my_account_strenth3);
                }
                break;
            // Levels outside 0 to 3, such as -1 or 4, change neither the bars nor the tip, so the
            // previous display stays.
            default:
                break;
        }
    }
}
