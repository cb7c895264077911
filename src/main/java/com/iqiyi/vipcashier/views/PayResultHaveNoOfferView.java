/*
 * Inflates a fixed no-offer layout into itself and holds no state; all three constructors do the
 * same, and a null context leaves the view empty.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.iqiyi.vipcashier.R;

public class PayResultHaveNoOfferView extends RelativeLayout {
    public PayResultHaveNoOfferView(Context context) {
        super(context);
        initView(context);
    }

    public PayResultHaveNoOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayResultHaveNoOfferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }

        // The layout becomes a child of this view at construction, so no later setup call is
        // needed.
        LayoutInflater.from(context).inflate(R.layout.pay_result_no_offer, this);
    }
}
