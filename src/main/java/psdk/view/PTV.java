package psdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

/**
 * The account pages' plain text view: a {@link FSTV}, so its size follows the font-size setting
 * through the size key of the layout.
 */
public class PTV extends FSTV {

    public PTV(Context context) {
        this(context, null);
    }

    public PTV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colours the text by its level, as the account pages' level text view does: 1 to 3 the
     * three text levels, 4 the highlight (primary) colour, 5 the warning colour, 6 the title bar's;
     * any other level is level 1. A colour set in the passport UI config wins over the default.
     */
    public void setTextcolorLevel(int level) {
        PsdkUIBean bean = PsdkUIController.getInstance().getUIBean();
        String color;
        String configured;
        switch (level) {
            case 2:
                color = bean.textColorLevel2;
                configured = Passport.uiconfig().getTextColorLevel2();
                break;
            case 3:
                color = bean.textColorLevel3;
                configured = Passport.uiconfig().getTextColorLevel3();
                break;
            case 4:
                color = bean.highLightTextcolor;
                configured = Passport.uiconfig().getTextColorPrimary();
                break;
            case 5:
                color = bean.cautionTextColor;
                configured = Passport.uiconfig().getTextColorWarning();
                break;
            case 6:
                color = bean.topBarTextColor;
                configured = Passport.uiconfig().getTitleTextColor();
                break;
            default:
                color = bean.textColorLevel1;
                configured = Passport.uiconfig().getTextColorLevel1();
                break;
        }
        setTextColor(PsdkUtils.parseColor(TextUtils.isEmpty(configured) ? color : configured));
    }
}
