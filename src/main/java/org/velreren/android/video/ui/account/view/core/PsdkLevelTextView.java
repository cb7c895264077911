/*
 * A TextView whose text color is chosen by the XML attribute textcolor_level, from 1 to 6. For
 * each level, a non-empty value from Passport.uiconfig() is used first, and otherwise the matching
 * default field of PsdkUIBean. The color is set once during construction.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkLevelTextView extends TextView {
    public PsdkLevelTextView(Context context) {
        this(context, null);
    }

    public PsdkLevelTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkLevelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkLevelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PsdkLevelTextView, defStyleAttr, defStyleRes);
        // A missing attribute gives level 1.
        int textcolor_level = a.getInt(R.styleable.PsdkLevelTextView_textcolor_level, 1);
        a.recycle();
        onTextcolorLevel(textcolor_level);
    }

    /**
     * Levels 1 to 3 map to the three text-color levels, 4 to the primary or highlight color, 5 to
     * the warning or caution color, and 6 to the title or top-bar color. Any out-of-range value,
     * such as 0 or 7, falls back to level 1.
     */
    private void onTextcolorLevel(int level) {
        switch (level){
            case 1:
                setTextcolorOnLevel1();
                break;
            case 2:
                setTextcolorOnLevel2();
                break;
            case 3:
                setTextcolorOnLevel3();
                break;
            case 4:
                setTextcolorOnLevel4();
                break;
            case 5:
                setTextcolorOnLevel5();
                break;
            case 6:
                setTopBarTextColor();
                break;
            default:
                setTextcolorOnLevel1();
                break;
        }
    }

    /**
     * Both color sources are read at call time, so the config value must already be set before the
     * view is inflated to take effect. The chosen string goes through PsdkUtils.parseColor.
     */
    private void setTextcolorOnLevel1(){
        String textColorLevel1 = PsdkUIController.getInstance().getUIBean().textColorLevel1;
        setTextColor(PsdkUtils.parseColor(TextUtils.isEmpty(Passport.uiconfig().getTextColorLevel1())? textColorLevel1: Passport.uiconfig().getTextColorLevel1()));
    }

    private void setTextcolorOnLevel2(){
        String textColorLevel2 = PsdkUIController.getInstance().getUIBean().textColorLevel2;
        setTextColor(PsdkUtils.parseColor(TextUtils.isEmpty(Passport.uiconfig().getTextColorLevel2())? textColorLevel2: Passport.uiconfig().getTextColorLevel2()));
    }

    private void setTextcolorOnLevel3(){
        String textColorLevel3 = PsdkUIController.getInstance().getUIBean().textColorLevel3;
        setTextColor(PsdkUtils.parseColor(TextUtils.isEmpty(Passport.uiconfig().getTextColorLevel3())? textColorLevel3: Passport.uiconfig().getTextColorLevel3()));
    }

    /**
     * Level 4 pairs getTextColorPrimary() with the bean field highLightTextcolor.
     */
    private void setTextcolorOnLevel4(){
        String highLightTextcolor = PsdkUIController.getInstance().getUIBean().highLightTextcolor;
        setTextColor(PsdkUtils.parseColor(TextUtils.isEmpty(Passport.uiconfig().getTextColorPrimary())? highLightTextcolor: Passport.uiconfig().getTextColorPrimary()));
    }

    private void setTextcolorOnLevel5(){
        String cautionTextColor = PsdkUIController.getInstance().getUIBean().cautionTextColor;
        setTextColor(PsdkUtils.parseColor(TextUtils.isEmpty(Passport.uiconfig().getTextColorWarning())? cautionTextColor: Passport.uiconfig().getTextColorWarning()));
    }

    /**
     * Level 6 pairs getTitleTextColor() with topBarTextColor.
     */
    private void setTopBarTextColor(){
        String topBarTextColor = PsdkUIController.getInstance().getUIBean().topBarTextColor;
        setTextColor(PsdkUtils.parseColor(TextUtils.isEmpty(Passport.uiconfig().getTitleTextColor())? topBarTextColor: Passport.uiconfig().getTitleTextColor()));
    }
}
