/*
 * Shows an auto-renew line on the payment page and hides itself when the text is empty. When
 * explanation text is also given, an info icon is appended to the line. Tapping the line then
 * opens a tip dialog titled with the explanation's first line and filled with the rest. After each
 * bind it waits for layout and sets the text's top margin from its line count.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vip.dialog.VipDialogs;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.view.OffsetImageSpan;

/**
 * 支付页面自动续费层
 */
public class VipAutoRenewView extends LinearLayout {

    private View rootView;
    private View iconView;
    private TextView renewText;
    private String agreementText;

    public VipAutoRenewView(Context context) {
        super(context);
        initViews();
    }

    public VipAutoRenewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipAutoRenewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.autoRenewLayout, this);
        iconView = rootView.findViewById(R.id.autoRenewIcon);
        renewText = rootView.findViewById(R.id.autoRenewText);

        applyFontSize();
    }

    /**
     * 绑定自动续费信息，主要是文本
     *
     * @param text          自动续费文案
     * @param agreementText 说明弹窗文本，首行为标题，其余为内容
     */
    public void bind(String text, String agreementText) {
        if (renewText == null) {
            return;
        }

        if (!AppUtils.isNullOrEmpty(text)) {
            // Stored even when empty. The click listener reads this field at tap time, so after a
            // later bind without explanation text an old listener does nothing.
            this.agreementText = agreementText;
            if (!AppUtils.isNullOrEmpty(agreementText)) {
                // Two spaces are appended: the first is a gap and the icon replaces the second.
                // For example, "abc" becomes 5 characters with the icon at index 4.
                SpannableString span = new SpannableString(text + "  ");
                Drawable iconImg = getContext().getResources().getDrawable(R.drawable.infoIcon);

                // 根据字体大小模式，设置icon的大小
                if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                    // The icon is 12 dp in standard font mode and 14 dp otherwise.
                    iconImg.setBounds(0, 0, AppUtils.dpToPx(getContext(), 12), AppUtils.dpToPx(getContext(), 12));
                } else {
                    iconImg.setBounds(0, 0, AppUtils.dpToPx(getContext(), 14), AppUtils.dpToPx(getContext(), 14));
                }
                OffsetImageSpan vSpan = new OffsetImageSpan(iconImg);
                span.setSpan(vSpan, text.length() + 1, text.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                renewText.setText(span);

                renewText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String currentText = VipAutoRenewView.this.agreementText;
                        // Nothing opens without a newline. "Title\nBody" splits at the first
                        // newline into title "Title" and content "Body", and any later newlines
                        // stay in the content.
                        if ((!AppUtils.isNullOrEmpty(currentText)) && currentText.contains("\n")) {
                            int index = currentText.indexOf("\n");
                            String title = currentText.substring(0, index);
                            String content = currentText.substring(index + 1);

                            VipDialogs.showTipDialog(getContext(), title, content);
                        }
                    }
                });
            } else {
                renewText.setText(text);
            }

            // Caps lines at 2 in standard mode and 3 otherwise, before the margin check runs.
            applyMaxLines();
            setVisibility(View.VISIBLE);

            // Posted so the count is read after the text has been laid out. If no layout exists
            // yet, it falls back to getLineCount.
            renewText.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = 0;
                    if (renewText.getLayout() != null) {
                        lineCount = renewText.getLayout().getLineCount();
                    } else {
                        lineCount = renewText.getLineCount();
                    }

                    // Assumes the text's layout params are RelativeLayout.LayoutParams. Two or
                    // more lines get a 9 dp top margin, and a single line gets 11 dp.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) renewText.getLayoutParams();
                    if (params != null) {
                        if (lineCount > 1) {
                            params.topMargin = AppUtils.dpToPx(getContext(), 9);
                        } else {
                            params.topMargin = AppUtils.dpToPx(getContext(), 11);
                        }
                        renewText.setLayoutParams(params);
                    }
                }
            });
        } else {
            // Empty text hides the whole view and clears the old line. The stored explanation text
            // is left unchanged.
            setVisibility(View.GONE);
            renewText.setText("");
        }
    }

    private void applyMaxLines() {
        if (renewText != null) {
            // 标准模式最多支持2行，超大模式最多3行
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                renewText.setMaxLines(2);
            } else {
                renewText.setMaxLines(3);
            }
        }
    }

    private void applyFontSize() {
        if (renewText != null) {
            float size = VipFontUtils.getFontSize("vip_font_size_12");
            renewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }
}
