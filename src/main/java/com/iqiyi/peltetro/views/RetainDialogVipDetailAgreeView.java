/*
 * Shows the retain dialog's agreement tick row only when the bound price has an addition flagged
 * commonSelect. The tick reflects the static AdditionModel.consentGiven, which the row and the
 * label's leading text both toggle. When text, text2 and a url are all present, the label becomes
 * one string: the first part toggles and the second part dispatches the url. Pingbacks keyed by
 * the addition's code are sent on each visible bind and on each switch to agreed.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.peltetro.model.PriceModel;

import player.action.ActionData;
import player.action.ActionDispatcher;
import payment.cashier2.AdditionModel;
import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.util8.AppUtils;

/**
 * 挽留弹窗专用的协议勾选
 */
public class RetainDialogVipDetailAgreeView extends VipDetailAgreeView {

    private View rootView;
    private LinearLayout containerLayout;
    private ImageView checkIcon;
    private TextView agreeText;
    private PriceModel priceModel;
    private TextView secondaryText;

    public RetainDialogVipDetailAgreeView(Context context) {
        super(context);
        initViews();
    }

    public RetainDialogVipDetailAgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RetainDialogVipDetailAgreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        // Inflated with this as root, so the layout's views become children of this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.retainDialogAgreeLayout, this);
        containerLayout = rootView.findViewById(R.id.agreeContainer);
        checkIcon = rootView.findViewById(R.id.agreeCheckIcon);
        agreeText = rootView.findViewById(R.id.agreeText);
        secondaryText = rootView.findViewById(R.id.agreeSubText);
    }

    /**
     * 绑定套餐的协议信息
     */
    public void bindPrice(PriceModel model) {
        if (model == null) {
            return;
        }
        // Uses the model's own agreeUrl as the link target. A null model leaves the view
        // unchanged.
        bindAddition(model, model.agreeUrl);
    }

    protected void bindAddition(final PriceModel price, final String url) {
        if (price == null || containerLayout == null) {
            return;
        }

        // 重置
        containerLayout.setVisibility(View.GONE);
        if (checkIcon != null) {
            checkIcon.setVisibility(View.GONE);
        }
        if (agreeText != null) {
            agreeText.setVisibility(View.GONE);
        }

        if (price.additionModel == null || !price.additionModel.commonSelect) {
            return;
        }

        // Stored only when the row will be shown.
        this.priceModel = price;

        // 曝光
        String pageId = String.valueOf(price.additionModel.code);
        // Sent on every bind that reaches this point, not once per view.
        CasherPingback.showAgreement(pageId);

        containerLayout.setVisibility(View.VISIBLE);
        refreshCheckIcon();

        View.OnClickListener containerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AdditionModel.consentGiven is static, so every instance and page share the
                // toggle. A ping is sent only on the switch to agreed, which also ends the tip.
                AdditionModel.consentGiven = !AdditionModel.consentGiven;
                // 点击打点，只有在点击同意时需要
                if (AdditionModel.consentGiven) {
                    String pageId = String.valueOf(price.additionModel.code);
                    CasherPingback.clickAgreement(pageId);
                    AdditionModel.showTip = false;
                }
                refreshCheckIcon();
            }
        };
        containerLayout.setOnClickListener(containerClick);

        // All three strings must be non-empty; otherwise the label stays hidden from the reset
        // while the row and tick still show.
        if (agreeText != null && !AppUtils.isNullOrEmpty(price.additionModel.text) &&
                !AppUtils.isNullOrEmpty(price.additionModel.text2) &&
                !AppUtils.isNullOrEmpty(url)) {
            agreeText.setVisibility(View.VISIBLE);
            secondaryText.setVisibility(View.GONE);

            // Example: a text of length 4 and a text2 of length 6 give a 10-character string. The
            // toggle span covers 0 to 4 and the link span covers 4 to 10.
            SpannableString span = new SpannableString(price.additionModel.text + price.additionModel.text2);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Same toggle as the row listener, so tapping the leading words also ticks or
                    // unticks.
                    AdditionModel.consentGiven = !AdditionModel.consentGiven;
                    // 点击打点，只有在点击同意时需要
                    if (AdditionModel.consentGiven) {
                        String pageId = String.valueOf(price.additionModel.code);
                        CasherPingback.clickAgreement(pageId);

                        AdditionModel.showTip = false;
                    }
                    refreshCheckIcon();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(0xffffffff);
                }
            };
            ClickableSpan clickUrl = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ActionData data = new ActionData();
                    data.url = url;
                    // Dispatches the agreement url with action code 6.
                    ActionDispatcher.dispatch(getContext(), 6, data);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(0xffffffff);
                }
            };

            span.setSpan(clickSpan, 0, price.additionModel.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(clickUrl, price.additionModel.text.length(), (price.additionModel.text + price.additionModel.text2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeText.setText(span);
            // ClickableSpan only receives taps when a LinkMovementMethod is set. The transparent
            // highlight hides the tap background.
            agreeText.setMovementMethod(LinkMovementMethod.getInstance());
            agreeText.setHighlightColor(0x00000000);
        }
    }

    /**
     * Shows the tick and picks its drawable from the shared static flag, so it reflects a toggle
     * made by any instance.
     */
    public void refreshCheckIcon() {
        if (checkIcon != null) {
            checkIcon.setVisibility(VISIBLE);
            checkIcon.setBackgroundResource(AdditionModel.consentGiven ? R.drawable.checkedIcon : R.drawable.uncheckedIcon);
        }
    }

}
