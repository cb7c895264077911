/*
 * Shows the payment result page for a cancelled or still-processing payment, and an error message
 * for any other code. initView inflates the layout and applies skin colors and a dark or light
 * animation. setData then stores the code and listener and redraws the titles. In the processing
 * state the subtitle acts as a refresh button: it reports to the listener and disables itself
 * until the next setData.
 */
package com.iqiyi.vipcashier.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import app.theme6.DarkModeUtil;
import app.util8.DrawableUtil;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.adapter.PayResultAdapter;
import com.iqiyi.vipcashier.skin.VipSkinHelper;
import com.iqiyi.vipcashier.util.CashierUtils;

public class ResultCancelView extends FrameLayout {
    private TextView mainTitleView;
    private TextView subTitleView;
    /**
     * Optional; every call on it is null-checked.
     */
    private PayResultAdapter.ResultListener listener;
    private String payCode;

    public ResultCancelView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Clears earlier children so the inflate below leaves exactly one copy of the page.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.p_result_cancel_page, this, true);
        boolean isDark = DarkModeUtil.isDarkMode(getContext());
        // Skin setup comes before the SkinManager color lookups that follow.
        VipSkinHelper.initSkin(getContext(), isDark);
        setBackgroundColor(SkinManager.getInstance().getColor("vip_base_bg_color1"));
        LottieAnimationView lottieAnimationView = findViewById(R.id.pay_img);
        if (isDark) {
            lottieAnimationView.setAnimation("p_payment_processing_dark.json");
        } else {
            lottieAnimationView.setAnimation("p_payment_processing_light.json");
        }
        mainTitleView = findViewById(R.id.pay_main_title_tv);
        mainTitleView.setTextColor(SkinManager.getInstance().getColor("empty_title_color"));
        subTitleView = findViewById(R.id.pay_sub_title_tv);

        subTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 仅在处理中状态下可点击刷新
                if (TextUtils.equals(payCode, "Q00301")) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    // Disabling stops repeated refresh requests; updateStatusViews enables it
                    // again when setData is next called.
                    subTitleView.setEnabled(false);
                }
            }
        });
    }

    private void updateStatusViews() {
        // Re-enables a subtitle that a tap in the processing state disabled.
        subTitleView.setEnabled(true);
        subTitleView.setTextColor(SkinManager.getInstance().getColor("vip_base_text_color1"));
        // payCode must be non-null, because a switch on a null String throws NullPointerException.
        switch (this.payCode) {
            case "Q00300":
                if (listener != null) {
                    listener.setTitle(getContext().getString(R.string.p_result_pay_cancel));
                }

                CashierUtils.setText(mainTitleView, getContext().getString(R.string.p_cancel_pay));
                CashierUtils.setText(subTitleView, getContext().getString(R.string.p_notice_cancel_info));
                // Removes a rounded button background that an earlier processing state may have
                // set.
                subTitleView.setBackgroundDrawable(null);
                break;
            case "Q00301":
                if (listener != null) {
                    listener.setTitle(getContext().getString(R.string.p_result_pay_processing));
                }
                // The main title reuses the processing string with an ellipsis appended.
                CashierUtils.setText(mainTitleView,getContext().getString(R.string.p_result_pay_processing) + "...");
                CashierUtils.setText(subTitleView, getContext().getString(R.string.p_result_pay_refresh));
                DrawableUtil.setRoundBackground(subTitleView, SkinManager.getInstance().getColor("empty_btn_bg"), 3.0F);
                break;
            default:
                // Unknown codes, including an empty string, hide the main title and show only the
                // error text.
                mainTitleView.setVisibility(GONE);
                CashierUtils.setText(subTitleView, getContext().getString(R.string.p_result_pay_data_error));
                subTitleView.setBackgroundDrawable(null);
        }
    }

    public void setData(String payCode, PayResultAdapter.ResultListener listener) {
        this.listener = listener;
        // Both fields are set before updateStatusViews, which reads them.
        this.payCode = payCode;
        updateStatusViews();
    }

    public ResultCancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ResultCancelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
