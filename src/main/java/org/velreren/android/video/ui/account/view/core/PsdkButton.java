/*
 * A TextView styled as a rounded, state-aware button using colors from the shared PsdkUIBean. The
 * XML attribute button_type is read once at construction. Type 1 keeps the colors from the layout,
 * and any other value builds the green style. Both the background and the text color change with
 * the pressed and enabled states.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkButton extends TextView {
    public PsdkButton(Context context) {
        this(context, null);
    }

    public PsdkButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The typed array is recycled as soon as the single int is read. The styling is applied after
     * super() so that it overrides the background and text color set from XML.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PsdkButton, defStyleAttr, defStyleRes);
        // If the attribute is missing, the value is 0, which leads to the green style.
        int button_type = a.getInt(R.styleable.PsdkButton_button_type, 0);
        a.recycle();
        buildBgAndTextColor(button_type);
    }

    private void buildBgAndTextColor(int type) {
        switch (type){
            case 1:
                break;
            default:
                buildGreenBtn();
                break;
        }
    }

    /**
     * Every color string in the bean must be parseable by Color.parseColor. A malformed value
     * throws an exception while the view is being constructed. Each of the three shapes uses a 25
     * dp corner radius, converted to pixels.
     */
    private void buildGreenBtn() {
        PsdkUIBean bean = PsdkUIController.getInstance().getUIBean();

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(Color.parseColor(bean.greenBtnPressColor));
        pressed.setCornerRadius(PsdkUtils.dip2px(25));

        GradientDrawable enableNormal = new GradientDrawable();
        enableNormal.setColor(Color.parseColor(bean.greenBtnNormalColor));
        enableNormal.setCornerRadius(PsdkUtils.dip2px(25));

        GradientDrawable disable = new GradientDrawable();
        disable.setColor(Color.parseColor(bean.greenBtnDisableColor));
        disable.setCornerRadius(PsdkUtils.dip2px(25));

        // A StateListDrawable also uses the first matching entry. Pressed comes first, then
        // enabled, then disabled. The empty state set last acts as a fallback that shows the
        // normal shape.
        StateListDrawable press_bg = new StateListDrawable();
        press_bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        press_bg.addState(new int[]{android.R.attr.state_enabled}, enableNormal);
        press_bg.addState(new int[]{-android.R.attr.state_enabled}, disable);
        press_bg.addState(new int[]{}, enableNormal);

        // setBackground exists only from API 16. Older devices use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(press_bg);
        } else {
            setBackgroundDrawable(press_bg);
        }

        int textNormal = Color.parseColor(bean.greenBtnNormalTextColor);
        int textDisable = Color.parseColor(bean.greenBtnDisableTextColor);
        int textPress = Color.parseColor(bean.greenBtnPressTextColor);
        // The catch-all entry in the states array reuses the normal text color.
        int textFocus = Color.parseColor(bean.greenBtnNormalTextColor);
        int[] colors = {textPress, textDisable, textNormal, textFocus};
        // ColorStateList also matches the first state in order. Pressed is listed before enabled,
        // so a pressed button shows the press text color.
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        setTextColor(colorStateList);
    }

    /**
     * Same structure and state order as the green style, but it reads the white-button fields of
     * the bean.
     */
    private void buildWhiteBtn(){
        PsdkUIBean bean = PsdkUIController.getInstance().getUIBean();

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(Color.parseColor(bean.whiteBtnPressColor));
        pressed.setCornerRadius(PsdkUtils.dip2px(25));

        GradientDrawable enableNormal = new GradientDrawable();
        enableNormal.setColor(Color.parseColor(bean.whiteBtnNormalColor));
        enableNormal.setCornerRadius(PsdkUtils.dip2px(25));

        GradientDrawable disable = new GradientDrawable();
        disable.setColor(Color.parseColor(bean.whiteBtnDisableColor));
        disable.setCornerRadius(PsdkUtils.dip2px(25));

        StateListDrawable press_bg = new StateListDrawable();
        press_bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        press_bg.addState(new int[]{android.R.attr.state_enabled}, enableNormal);
        press_bg.addState(new int[]{-android.R.attr.state_enabled}, disable);
        press_bg.addState(new int[]{}, enableNormal);

        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(press_bg);
        } else {
            setBackgroundDrawable(press_bg);
        }

        int textNormal = Color.parseColor(bean.whiteBtnNormalTextColor);
        int textDisable = Color.parseColor(bean.whiteBtnDisableTextColor);
        int textPress = Color.parseColor(bean.whiteBtnPressTextColor);
        int textFocus = Color.parseColor(bean.whiteBtnNormalTextColor);
        int[] colors = {textPress, textDisable, textNormal, textFocus};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        setTextColor(colorStateList);
    }
}
