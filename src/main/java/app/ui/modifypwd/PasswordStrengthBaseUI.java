/*
 * Base page that checks new passwords and draws a three-bar strength meter. validatePassword
 * applies its rules in a fixed order, sends a matching pingback for the first rule that fails and
 * returns that rule's message. initStrengthViews must look up the meter views before
 * updateStrength or setStrength touch them.
 */
package app.ui.modifypwd;

import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import app.passport.finger.PasswordUtils;
import uipage.BasePage;

import passport.util.PingbackSender;

public abstract class PasswordStrengthBaseUI extends BasePage {
    /**
     * Filled by initStrengthViews, as are the three bar views; all are null until then.
     */
    protected TextView strengthTipsView;
    protected View strengthView1;
    protected View strengthView2;
    protected View strengthView3;

    /**
     * Returns the error message for an invalid password, or null if the password is acceptable.
     */
    protected String validatePassword(String password) {
        if (!PasswordUtils.isValidCharset(password)) {
            String msg = activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_invalid);
            // Each rule sends its own pingback key with this page's rpage, then returns without
            // checking later rules.
            PingbackSender.sendPassportPingback("psprt_mimabaohanwuxiaozifu", getRpage());
            return msg;
        }

        if (!PasswordUtils.isLengthValid(8, 20, password)) {
            String msg = activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short);
            PingbackSender.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", getRpage());
            return msg;
        }

        if (!PasswordUtils.hasMultipleCharTypes(password)) {
            String msg = activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_hint);
            PingbackSender.sendPassportPingback("psprt_mimayingweizimushuzizifuzhongdeliangzhong", getRpage());
            return msg;
        }

        return null;
    }

    public void initStrengthViews() {
        strengthTipsView = contentView.findViewById(R.id.tv_strength_tips);
        strengthView1 = contentView.findViewById(R.id.view1);
        strengthView2 = contentView.findViewById(R.id.view2);
        strengthView3 = contentView.findViewById(R.id.view3);
    }

    protected void setStrength(int strength) {
        // Always updates the tip text as well as the bars.
        updateStrength(strength, true);
    }

    protected void updateStrength(int strength, boolean showTextHint) {
        // Strength n gives the first n bars the _normal drawable and the rest the plain strength
        // drawable; 2, for example, sets bars 1 and 2 to normal and bar 3 to plain. Values outside
        // 0 to 3 leave the bars and the text unchanged.
        switch (strength) {
            case 3:
                strengthView1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthView2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthView3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);

                // With showTextHint false only the bars change, and the previous tip text stays.
                if (showTextHint) {
                    strengthTipsView.setText(R.string.psdk_phone_my_account_strenth3);
                }

                break;

            case 2:
                strengthView1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthView2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthView3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);

                if (showTextHint) {
                    strengthTipsView.setText(R.string.psdk_phone_my_account_strenth2);
                }

                break;

            case 1:
                strengthView1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthView2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthView3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);

                if (showTextHint) {
                    strengthTipsView.setText(R.string.psdk_phone_my_account_strenth1);
                }

                break;

            case 0:
                strengthView1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthView2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthView3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);

                if (showTextHint) {
                    strengthTipsView.setText(R.string.psdk_phone_my_account_strenth0);
                }

                break;
        }
    }
}
