/*
 * Provides an inline panel for redeeming a coupon code with a verification code, and reports to an
 * ExchangeCouponListener. initViews inflates the layout into this view and attaches a formatter
 * that groups the code field in fours. It also points the VCodeView at a verification URL built
 * from user and client info, and wires the submit and cancel buttons. Submitting validates both
 * inputs, strips the grouping spaces and calls onExchange, while a focus change on the
 * verification field calls onRefreshRequested. setExchangeCallback must be called before either
 * path can run, because both use the listener directly.
 */
package com.iqiyi.vipcashier.views;


import com.velreren.video.child.R;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.toast.PayToast;

import cashierhook.CashierHook;
import clientinfo.ClientInfo;
import payutil.StringUtil;
import userinfo.UserInfo;
import vipres.ResIds;
import vipres.ResLayouts;
import vipres.ResStrings;

public class ExchangeCouponDialog extends LinearLayout {
    private View rootView;
    private EditText codeInput;
    private VCodeView vCodeView;
    private TextView submitButton;
    private TextView cancelButton;
    private TextView titleView;
    private ExchangeCouponListener exchangeListener;

    /**
     * onRefreshRequested fires when the verification field reports a focus change. onExchange gets
     * the coupon code with its spaces removed and the verification text as typed.
     */
    public interface ExchangeCouponListener {
        void onRefreshRequested();
        void onExchange(String couponCode, String vCode);
    }

    public ExchangeCouponDialog(Context context) {
        super(context);
        initViews();
    }

    public ExchangeCouponDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExchangeCouponDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Validation stops at the first empty field and shows that field's toast, so the listener runs
     * only when both the coupon code and the verification code are non-empty.
     */
    private void submitExchange() {
        String couponCode = codeInput.getText().toString();
        String msgCode = vCodeView.getText();
        if (StringUtil.isEmpty(couponCode)) {
            PayToast.showToast(getContext(), getContext().getString(R.string.p_coupon_code_not_empty));
            return;
        }
        if (StringUtil.isEmpty(msgCode)) {
            PayToast.showToast(getContext(), getContext().getString(R.string.p_input_msg_code_2_hint));
            return;
        }
        if (!StringUtil.isEmpty(couponCode)) {
            // Removes the separators added by the formatter, e.g. "ABCD EFGH" becomes "ABCDEFGH".
            couponCode = couponCode.replace(" ", "");
        } else {
            couponCode = "";
        }
        exchangeListener.onExchange(couponCode, msgCode);
    }

    // 输入兑换码时每4位插入一个空格
    private void addCodeFormatter(){
        if (codeInput == null) {
            return;
        }
        // The watcher keeps its own copy of the text in str. beforeTextChanged records the old
        // length and clears str. onTextChanged copies in the new text and decides whether to
        // reformat. afterTextChanged rebuilds the grouped text and writes it back.
        codeInput.addTextChangedListener(new TextWatcher() {

            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private StringBuilder str = new StringBuilder();

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                str.append(s.toString());
                // Reformatting is skipped when the length is unchanged or the text has three or
                // fewer characters. It is also skipped when the flag is still set, and clearing
                // the flag then lets the nested change caused by setText pass through without
                // looping.
                if(onTextLength == beforeTextLength || onTextLength <=3 || isChanged==true){
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                if (str.length() > 0) {
                    str.delete(0,str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // charsBeforeCursor counts the non-space characters ahead of the cursor, so
                    // the cursor can stay after the same character once the spaces move.
                    location = codeInput.getSelectionEnd();
                    int charsBeforeCursor = 0;
                    for (int i = 0; i < location && i < str.length(); i++) {
                        if (str.charAt(i) != ' ') {
                            charsBeforeCursor++;
                        }
                    }
                    int index = 0;
                    while (index < str.length()) {
                        if (str.charAt(index) == ' ') {
                            str.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    // Inserts a space wherever index % 5 == 4, so each group holds four
                    // characters, e.g. "ABCDEFGHI" becomes "ABCD EFGH I" and "ABCDEFGH" gets no
                    // trailing space.
                    index = 0;
                    while (index < str.length()) {
                        if (index % 5 == 4) {
                            str.insert(index, ' ');
                        }
                        index++;
                    }
                    // The cursor is placed after the same character it followed, counting only
                    // the separators that now lie before it, then is clamped to the text bounds.
                    location = charsBeforeCursor > 0 ? charsBeforeCursor + (charsBeforeCursor - 1) / 4 : 0;
                    // Example: with 6 characters before the cursor, location is 6 + 5/4 = 7, which
                    // in "ABCD EF" is just after F.
                    String str2 = str.toString();
                    if (location > str2.length()) {
                        location = str2.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // setText re-enters this watcher while isChanged is still true, so the nested
                    // onTextChanged clears the flag and the nested afterTextChanged does nothing.
                    codeInput.setText(str2);
                    Selection.setSelection(codeInput.getText(), location);
                }
            }
        });

    }


    /**
     * Runs from every constructor and again from show. Each run inflates the layout into this view
     * once more and points the field references at the newly inflated views.
     */
    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(ResLayouts.p_vip_coupon_exchange, this);
        // The empty click listener makes the root consume taps so they do not reach views behind
        // the panel.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        codeInput = (EditText) rootView.findViewById(ResIds.p_ex_code);
        addCodeFormatter();
        vCodeView = (VCodeView) rootView.findViewById(ResIds.p_ex_scode);
        // The URL is built when initViews runs, from the user id, ClientInfo.getQiyiId, the client
        // version and the auth cookie read at that moment.
        vCodeView.setVCodeUrl("https://i.vip.example/order/gvc.action?userId=" + UserInfo.getUserId()
                + "&qyid=" + ClientInfo.getQiyiId() + "&type=vdCoupon" + "&gphone=1" + "&version=" + ClientInfo.getClientVersion() + "&P00001="
                + UserInfo.getAuthCookie());
        vCodeView.setVCodeInputListener(new VCodeView.InputListener() {
            @Override
            public void onInputChanged(boolean hasFocus, String text) {
            }
        });
        vCodeView.setIOnFocusChangeListener(new VCodeView.FocusChangeListener() {
            @Override
            public void onFocusChange2(View v) {
                exchangeListener.onRefreshRequested();
            }
        });
        // Passes false to refreshCode right after setup; callers change it later through
        // setVCodeEnabled.
        setVCodeEnabled(false);
        submitButton = (TextView) rootView.findViewById(ResIds.p_ex_submit);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExchange();
            }
        });
        cancelButton = (TextView) rootView.findViewById(ResIds.p_ex_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        titleView = (TextView) rootView.findViewById(ResIds.p_ex_title);
    }

    public void setVCodeEnabled(boolean enabled) {
        if (this.vCodeView != null) {
            vCodeView.refreshCode(enabled);
        }
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void show() {
        // The hook runs before the views are rebuilt, and the panel becomes visible only after
        // they are.
        CashierHook.beforeExchangeDialogShow();
        initViews();
        this.setVisibility(VISIBLE);
    }

    public void setExchangeCallback(ExchangeCouponListener listener) {
        exchangeListener = listener;
    }
}
