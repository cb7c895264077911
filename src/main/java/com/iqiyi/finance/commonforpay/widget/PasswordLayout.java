package com.iqiyi.finance.commonforpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.finance.commonforpay.widget.keyboard.FinanceKeyboard;

import m9.DrawableResIds;
import m9.PayLayoutIds;
import m9.PayViewIds;
import app.ui.theme.TextHelper;
import app.verify.TextHolder;
import t9.KeyboardListener;

public class PasswordLayout extends ConstraintLayout implements KeyboardListener {
    private FinanceKeyboard keyboard;
    private LinearLayout headerLayout;
    private CodeInputLayout codeInput;
    private ImageView backIcon;
    private TextView helpText, titleText, subtitleText, forgotText;

    public PasswordLayout(Context context) {
        this(context, null);
    }

    public PasswordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, PayLayoutIds.passwordLayout, this);
        bindViews();
        setBackgroundResource(DrawableResIds.passwordBackground);
    }

    private void bindViews() {
        backIcon = findViewById(PayViewIds.backIcon);
        titleText = findViewById(PayViewIds.titleText);
        helpText = findViewById(PayViewIds.helpText);
        headerLayout = findViewById(PayViewIds.headerLayout);
        subtitleText = findViewById(PayViewIds.subtitleText);
        codeInput = findViewById(PayViewIds.codeInput);
        // Editing must be on before any key press, or append drops the digits.
        codeInput.startInput();
        forgotText = findViewById(PayViewIds.forgotText);
        keyboard = findViewById(PayViewIds.keyboard);
        keyboard.setListener(this);
    }

    public void setInfo(TextHolder info) {
        // info must be non-null. Only the title is made null-safe.
        titleText.setText(TextHelper.emptyIfNull(info.text));
        subtitleText.setText(info.styledText);
    }

    public void clearCode() {
        codeInput.clear();
    }

    public FinanceKeyboard getKeyboard() {
        return keyboard;
    }

    public TextView getForgotText() {
        return forgotText;
    }

    public ImageView getBackIcon() {
        return backIcon;
    }

    public TextView getHelpText() {
        return helpText;
    }

    public void setCodeListener(CodeInputLayout.CompleteListener listener) {
        this.codeInput.setListener(listener);
    }

    @Override
    public void onKeyPress(int type, String obj) {
        // 0: 输入字符, 1: 删除
        if (type == 0) {
            codeInput.append(obj);
        } else if (type == 1) {
            codeInput.deleteLast();
        }
    }
}
