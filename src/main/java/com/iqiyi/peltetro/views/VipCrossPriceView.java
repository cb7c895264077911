/*
 * Shows one bottom tip line for a cross-price item. Unlike some sibling views, every constructor
 * inflates the layout itself, so bindModel can be called straight after construction.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.peltetro.model.CrossPriceModel;

import android.text.TextUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip.QyCommonVipFontSizeUtil;

import payres.PayIds;
import payres.PayLayouts;

public class VipCrossPriceView extends LinearLayout {
    private View contentView;
    private View rootLayout;

    private TextView tipsBottom;

    private Context context;

    public VipCrossPriceView(Context context) {
        super(context);
        initViews();
    }

    public VipCrossPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipCrossPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(PayLayouts.p_vip_pricedetail, this);
        rootLayout = contentView.findViewById(PayIds.root_layout);
        tipsBottom = contentView.findViewById(PayIds.tips_bottom);

        initExtras();
    }

    /**
     * A null model or an empty title both become the empty string, and that hides the tip rather
     * than showing a blank line. The null check on tipsBottom covers a layout that lacks that id.
     * The index parameter does not affect the result.
     */
    public void bindModel(Context context, CrossPriceModel model, int index) {
        this.context = context;
        if (tipsBottom != null) {
            String title = "";
            if (model != null && !TextUtils.isEmpty(model.title)) {
                title = model.title;
            }
            tipsBottom.setText(title);
            tipsBottom.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            // The size is set in dp, not sp, so it does not follow the system font scale; elder
            // mode picks 18 dp instead of 9 dp.
            tipsBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QyCommonVipFontSizeUtil.isElderModel() ? 18f : 9f);
        }
    }

    private void initExtras() {}
}
