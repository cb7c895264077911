/*
 * A thin divider view whose background color is picked from PsdkUIBean by the XML attribute
 * line_level. Levels 1 to 4 map to the edit-text, other-way, divide and middle line colors. The
 * color is set once during construction, after super(), so it overrides any background from the
 * layout.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkLineView extends View {
    public PsdkLineView(Context context) {
        this(context, null);
    }

    public PsdkLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PsdkLineView, defStyleAttr, defStyleRes);
        // If the attribute is missing, level 3 is used, which is the general divider color.
        int line_level = a.getInt(R.styleable.PsdkLineView_line_level, 3);
        a.recycle();
        setLineBgOnLevel(line_level);
    }

    /**
     * Any value outside 1 to 4, such as 0 or 5, is handled like level 3.
     */
    private void setLineBgOnLevel(int level) {
        switch (level){
            case 1:
                setLineBgLevel1();
                break;
            case 2:
                setLineBgLevel2();
                break;
            case 3:
                setLineBgLevel3();
                break;
            case 4:
                setLineBgLevel4();
                break;
            default:
                setLineBgLevel3();
                break;
        }
    }

    /**
     * Unlike PsdkLevelTextView, no Passport.uiconfig() override is checked here. Only the bean
     * field is used.
     */
    private void setLineBgLevel1(){
        setBackgroundColor(PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().editTextLineColor));
    }

    private void setLineBgLevel2(){
        setBackgroundColor(PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().otherWayLineColor));
    }

    private void setLineBgLevel3(){
        setBackgroundColor(PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().devideLineColor));
    }

    private void setLineBgLevel4(){
        setBackgroundColor(PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().middleLineColor));
    }
}
