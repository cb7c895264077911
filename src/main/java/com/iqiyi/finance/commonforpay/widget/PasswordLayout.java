/*
 * Builds a password entry screen from an inflated layout holding a header, a CodeInputLayout and a
 * FinanceKeyboard. It listens to the keyboard and forwards each key to the code input. Callers
 * attach a completion listener through setCodeListener, and attach handlers to the exposed back
 * icon, help text, forgotText and keyboard.
 */
package com.iqiyi.finance.commonforpay.widget;

import com.velreren.video.child.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.finance.commonforpay.widget.keyboard.FinanceKeyboard;

import payres.PayLayoutIds;
import app.ui.theme.TextHelper;
import app.verify.TextHolder;
import paykeyboard.KeyboardListener;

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
        // Inflation must come before bindViews, since every lookup there searches the inflated
        // children.
        inflate(context, PayLayoutIds.passwordLayout, this);
        bindViews();
        setBackgroundResource(R.drawable.passwordBackground);
    }

    private void bindViews() {
        backIcon = findViewById(R.id.backIcon);
        titleText = findViewById(R.id.titleText);
        helpText = findViewById(R.id.helpText);
        headerLayout = findViewById(R.id.headerLayout);
        subtitleText = findViewById(R.id.subtitleText);
        codeInput = findViewById(R.id.codeInput);
        // Input starts at once, so the first cell shows a cursor as soon as the view is built.
        codeInput.startInput();
        forgotText = findViewById(R.id.forgotText);
        keyboard = findViewById(R.id.keyboard);
        keyboard.setListener(this);
    }

    public void setInfo(TextHolder info) {
        // info must be non-null; the subtitle takes the styled text as given.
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
    public void onKeyboardInput(int type, String obj) {
        // 0: 输入字符, 1: 删除
        if (type == 0) {
            // Ignored when the code is already full or input is not active.
            codeInput.append(obj);
        } else if (type == 1) {
            // Returns an empty string when there is nothing to delete; the removed digit is
            // discarded here.
            codeInput.deleteLast();
        }
    }
}
