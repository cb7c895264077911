/*
 * An EditText whose text and hint colors come from the shared PsdkUIBean as soon as it is built,
 * whichever constructor is used.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class PsdkEditText extends EditText {
    public PsdkEditText(Context context) {
        super(context);
        init();
    }

    public PsdkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PsdkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Level 1 is used for typed text and level 3 for the hint. Colors from XML are overridden
     * because this runs after super().
     */
    private void init() {
        PsdkUIBean bean = PsdkUIController.getInstance().getUIBean();
        setTextColor(PsdkUtils.parseColor(bean.textColorLevel1));
        setHintTextColor(PsdkUtils.parseColor(bean.textColorLevel3));
    }
}
