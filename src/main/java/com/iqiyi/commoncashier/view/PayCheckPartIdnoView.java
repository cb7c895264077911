/*
 * Collects a six-character value through six single-character boxes and sends it to a certificate
 * check. The host calls setActivity, setResultListener and setOrderId, then initViews to inflate
 * the layout and apply theme colors, then show(phoneNumber), which fills the tip text and rebuilds
 * the watchers that move focus from box to box. Filling the sixth box calls verifyIdno, which
 * joins the boxes, sends the request and passes "SUCC" to the listener on success, while closing
 * passes an empty string. The constructors inflate nothing, so every view field stays null until
 * initViews runs.
 */
package com.iqiyi.commoncashier.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util6.ToastUtils;
import com.iqiyi.commoncashier.model.CertData;

import pay.info.PayBaseInfoUtils;
import app.http3.ResponseListener;
import payment.CashierRequests;
import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import elralin.StatusBarUtils;
import statusbar.StatusBarStyler;
import app.cashier2.QidouCashierTracker;
import app.util8.AppUtils;
import app.util8.DrawableUtils;
import app.util8.ThemeReader;

public class PayCheckPartIdnoView extends LinearLayout {

    /**
     * Used to hide the soft keyboard and to build the check request, so setActivity must run
     * before show or verifyIdno.
     */
    private Activity activity;

    /**
     * One watcher per box, kept so removeTextWatchers can detach exactly the listener that was
     * added; show removes and re-adds them so repeated show calls do not stack duplicate watchers
     * on a box.
     */
    private TextWatcher watcher1;
    private TextWatcher watcher2;
    private TextWatcher watcher3;
    private TextWatcher watcher4;
    private TextWatcher watcher5;
    private TextWatcher watcher6;

    private View rootView;
    private TextView tipText;
    /**
     * Joined in order 1 to 6 by verifyIdno; only box 1 starts enabled, and each later box is
     * enabled only once the box before it receives a character.
     */
    private EditText idPart1;
    private EditText idPart2;
    private EditText idPart3;
    private EditText idPart4;
    private EditText idPart5;
    private EditText idPart6;
    /**
     * Underline for each box; its background switches between two theme color keys depending on
     * whether the box above holds a character.
     */
    private View underline1;
    private View underline2;
    private View underline3;
    private View underline4;
    private View underline5;
    private View underline6;

    private ImageView closeButton;

    /**
     * Receives "SUCC" after a successful check, or an empty string when the user closes the view.
     */
    private ResultListener2 resultListener;
    /**
     * Passed to the tracker on every show and on every verification attempt.
     */
    private String orderId;

    public PayCheckPartIdnoView(Context context) {
        super(context);
    }

    public PayCheckPartIdnoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCheckPartIdnoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Detaches each watcher from its box, skipping pairs that are still null because initViews or
     * initTextWatchers has not run yet; key listeners are not removed here because
     * initTextWatchers replaces them through setOnKeyListener.
     */
    private void removeTextWatchers() {
        if (watcher1 != null && idPart1 != null) {
            idPart1.removeTextChangedListener(watcher1);
        }
        if (watcher2 != null && idPart2 != null) {
            idPart2.removeTextChangedListener(watcher2);
        }
        if (watcher3 != null && idPart3 != null) {
            idPart3.removeTextChangedListener(watcher3);
        }
        if (watcher4 != null && idPart4 != null) {
            idPart4.removeTextChangedListener(watcher4);
        }
        if (watcher5 != null && idPart5 != null) {
            idPart5.removeTextChangedListener(watcher5);
        }
        if (watcher6 != null && idPart6 != null) {
            idPart6.removeTextChangedListener(watcher6);
        }
    }

    /**
     * Builds the focus chain. Typing into an empty box enables and focuses the next box; any other
     * change, such as deleting its character, disables the next box and moves focus back one box.
     * Pressing delete in an already empty box 2 to 6 also moves focus back and disables that box.
     * Example: typing into box 3 enables and focuses box 4; clearing box 3 disables box 4 and
     * focuses box 2.
     */
    private void initTextWatchers() {
        if (idPart1 != null) {
            watcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // before == 0 limits the advance to an insertion into an empty box; replacing
                    // the existing character (before == 1) falls into the else branch and disables
                    // box 2 again.
                    if (idPart1.getText().toString().length() == 1 && before == 0) {
                        idPart2.setEnabled(true);
                        idPart2.requestFocus();
                        DrawableUtils.setBackground(underline1, "color_ff333333_dbffffff");
                    } else {
                        idPart2.setEnabled(false);
                        DrawableUtils.setBackground(underline1, "color_ffd0d0d0_26ffffff");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // The box is cleared before addTextChangedListener so the reset does not fire the new
            // watcher; box 1 takes focus as the only entry point.
            idPart1.setText("");
            idPart1.requestFocus();
            DrawableUtils.setBackground(underline1, "color_ffd0d0d0_26ffffff");
            idPart1.addTextChangedListener(watcher1);
        }
        if (idPart2 != null) {
            watcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (idPart2.getText().toString().length() == 1 && before == 0) {
                        idPart3.setEnabled(true);
                        idPart3.requestFocus();
                        DrawableUtils.setBackground(underline2, "color_ff333333_dbffffff");
                    } else {
                        idPart3.setEnabled(false);
                        // Focus goes back to box 1 so further deletes continue in the previous
                        // box.
                        idPart1.requestFocus();
                        DrawableUtils.setBackground(underline2, "color_ffd0d0d0_26ffffff");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Boxes 2 to 6 start disabled and empty, so entry can only proceed from box 1 onward.
            idPart2.setText("");
            idPart2.setEnabled(false);
            DrawableUtils.setBackground(underline2, "color_ffd0d0d0_26ffffff");
            idPart2.addTextChangedListener(watcher2);
            // Returning true consumes the delete so it does not reach the empty box itself; this
            // box stays disabled until box 1 is filled again.
            idPart2.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 如果删除键按下，且idPart2文本框中没有字符，则跳转到idPart1
                    if (keyCode == KeyEvent.KEYCODE_DEL && AppUtils.isNullOrEmpty(idPart2.getText().toString())) {
                        idPart1.requestFocus();
                        DrawableUtils.setBackground(underline2, "color_ffd0d0d0_26ffffff");
                        // 禁用idPart2
                        idPart2.setEnabled(false);
                        return true;
                    }
                    return false;
                }
            });
        }
        if (idPart3 != null) {
            watcher3 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (idPart3.getText().toString().length() == 1 && before == 0) {
                        idPart4.setEnabled(true);
                        idPart4.requestFocus();
                        DrawableUtils.setBackground(underline3, "color_ff333333_dbffffff");
                    } else {
                        idPart4.setEnabled(false);
                        idPart2.requestFocus();
                        DrawableUtils.setBackground(underline3, "color_ffd0d0d0_26ffffff");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            idPart3.setText("");
            idPart3.setEnabled(false);
            DrawableUtils.setBackground(underline3, "color_ffd0d0d0_26ffffff");
            idPart3.addTextChangedListener(watcher3);
            idPart3.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_DEL && AppUtils.isNullOrEmpty(idPart3.getText().toString())) {
                        idPart2.requestFocus();
                        DrawableUtils.setBackground(underline3, "color_ffd0d0d0_26ffffff");
                        idPart3.setEnabled(false);
                        return true;
                    }
                    return false;
                }
            });
        }
        if (idPart4 != null) {
            watcher4 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (idPart4.getText().toString().length() == 1 && before == 0) {
                        idPart5.setEnabled(true);
                        idPart5.requestFocus();
                        DrawableUtils.setBackground(underline4, "color_ff333333_dbffffff");
                    } else {
                        idPart5.setEnabled(false);
                        idPart3.requestFocus();
                        DrawableUtils.setBackground(underline4, "color_ffd0d0d0_26ffffff");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            idPart4.setText("");
            idPart4.setEnabled(false);
            DrawableUtils.setBackground(underline4, "color_ffd0d0d0_26ffffff");
            idPart4.addTextChangedListener(watcher4);
            idPart4.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_DEL && AppUtils.isNullOrEmpty(idPart4.getText().toString())) {
                        idPart3.requestFocus();
                        DrawableUtils.setBackground(underline4, "color_ffd0d0d0_26ffffff");
                        idPart4.setEnabled(false);
                        return true;
                    }
                    return false;
                }
            });
        }
        if (idPart5 != null) {
            watcher5 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (idPart5.getText().toString().length() == 1 && before == 0) {
                        idPart6.setEnabled(true);
                        idPart6.requestFocus();
                        DrawableUtils.setBackground(underline5, "color_ff333333_dbffffff");
                    } else {
                        idPart6.setEnabled(false);
                        idPart4.requestFocus();
                        DrawableUtils.setBackground(underline5, "color_ffd0d0d0_26ffffff");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            idPart5.setText("");
            idPart5.setEnabled(false);
            DrawableUtils.setBackground(underline5, "color_ffd0d0d0_26ffffff");
            idPart5.addTextChangedListener(watcher5);
            idPart5.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_DEL && AppUtils.isNullOrEmpty(idPart5.getText().toString())) {
                        idPart4.requestFocus();
                        DrawableUtils.setBackground(underline5, "color_ffd0d0d0_26ffffff");
                        idPart5.setEnabled(false);
                        return true;
                    }
                    return false;
                }
            });
        }
        if (idPart6 != null) {
            watcher6 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The last box has no successor, so filling it starts verification straight
                    // away.
                    if (idPart6.getText().toString().length() == 1 && before == 0) {
                        DrawableUtils.setBackground(underline6, "color_ff333333_dbffffff");
                        verifyIdno();
                    } else {
                        // With no box 7 to disable, the else branch only moves focus back to box 5
                        // and resets the underline.
                        idPart5.requestFocus();
                        DrawableUtils.setBackground(underline6, "color_ffd0d0d0_26ffffff");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            idPart6.setText("");
            idPart6.setEnabled(false);
            DrawableUtils.setBackground(underline6, "color_ffd0d0d0_26ffffff");
            idPart6.addTextChangedListener(watcher6);
            idPart6.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_DEL && AppUtils.isNullOrEmpty(idPart6.getText().toString())) {
                        idPart5.requestFocus();
                        DrawableUtils.setBackground(underline6, "color_ffd0d0d0_26ffffff");
                        idPart6.setEnabled(false);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Applies the status-bar mode and the theme colors; the findViewById lookups need the inflated
     * layout, which is why initViews calls this last.
     */
    private void initTheme() {
        StatusBarUtils.applyDarkMode(getContext(), PayBaseInfoUtils.isSupported(getContext()));
        StatusBarStyler.apply();

        DrawableUtils.setBackground(findViewById(R.id.dialogMask), "color_7f000000_cc0c0d0f");
        DrawableUtils.setBackground(findViewById(R.id.idnoContentLayout), "color_ffffffff_ff131f30");
        DrawableUtils.setTextColor((TextView) findViewById(R.id.idnoTitleText), "color_ff333333_dbffffff");
        DrawableUtils.setImage((ImageView) findViewById(R.id.idnoCloseButton), "pic_common_close");
        DrawableUtils.setBackground(findViewById(R.id.idnoDivider), "color_ffe6e6e6_14ffffff");

        DrawableUtils.setTextColor(tipText, "color_ff333333_dbffffff");
        DrawableUtils.setTextColor(idPart1, "color_ff333333_dbffffff");
        DrawableUtils.setTextColor(idPart2, "color_ff333333_dbffffff");
        DrawableUtils.setTextColor(idPart3, "color_ff333333_dbffffff");
        DrawableUtils.setTextColor(idPart4, "color_ff333333_dbffffff");
        DrawableUtils.setTextColor(idPart5, "color_ff333333_dbffffff");
        DrawableUtils.setTextColor(idPart6, "color_ff333333_dbffffff");
    }

    /**
     * Hides the keyboard, concatenates the six boxes in order and sends them with the fixed source
     * "2" and an empty message id. Empty or missing boxes add nothing, so with boxes
     * "1","2","3","4","5","X" the request carries "12345X".
     */
    public void verifyIdno() {
        AppUtils.hideSoftInput(activity);
        String idNum = "";
        if (idPart1 != null) {
            idNum += idPart1.getText().toString();
        }
        if (idPart2 != null) {
            idNum += idPart2.getText().toString();
        }
        if (idPart3 != null) {
            idNum += idPart3.getText().toString();
        }
        if (idPart4 != null) {
            idNum += idPart4.getText().toString();
        }
        if (idPart5 != null) {
            idNum += idPart5.getText().toString();
        }
        if (idPart6 != null) {
            idNum += idPart6.getText().toString();
        }

        String source = "2";
        String msgId = "";

        CashierRequests.buildCertCheckRequest(activity, source, msgId, idNum)
                .setCallback(new ResponseListener<CertData>() {
                    @Override
                    public void onError(Exception e) {
                        // A request error only shows the generic failure toast; the listener is
                        // not called and the boxes keep their text.
                        ToastUtils.show(getContext(), getContext().getString(R.string.idnoCheckFailed));
                    }

                    @Override
                    public void onResponse(CertData data) {
                        // Any status other than "SUCC" counts as a failure; the server's msg is
                        // shown when present, otherwise the generic failure string.
                        if (data != null) {
                            String status = data.checkStatus;
                            // Only the exact string "SUCC" reaches the listener; a null status
                            // also takes the failure branch.
                            if (!"SUCC".equals(status)) {
                                // 验证失败
                                if (!AppUtils.isNullOrEmpty(data.msg)) {
                                    ToastUtils.show(getContext(), data.msg);
                                } else {
                                    ToastUtils.show(getContext(), getContext().getString(R.string.idnoCheckFailed));
                                }
                            } else {
                                // 验证成功
                                resultListener.onResult(status);
                            }
                        } else {
                            ToastUtils.show(getContext(), getContext().getString(R.string.idnoCheckFailed));
                        }
                    }
                });

        // Reported on every call of verifyIdno, whatever the response turns out to be.
        QidouCashierTracker.reportReplenishCheckContinue(orderId);
    }

    /**
     * Hides the view, detaches the watchers and hides the keyboard without calling the listener;
     * the close button calls notifyCancel right after. Box text is left as is until the next show
     * clears it.
     */
    public void dismiss() {
        setVisibility(GONE);
        removeTextWatchers();
        AppUtils.hideSoftInput(activity);
    }

    /**
     * The empty string lets the listener tell a cancel apart from the "SUCC" result.
     */
    public void notifyCancel() {
        // 取消时回调空字符串
        if (resultListener != null) {
            resultListener.onResult("");
        }
    }

    public interface ResultListener2 {

        void onResult(String result);
    }

    /**
     * Inflating with this view as root attaches the layout to it; every field lookup and initTheme
     * depend on this running before show.
     */
    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.idnoCheckView, this);

        closeButton = rootView.findViewById(R.id.idnoCloseButton);
        tipText = rootView.findViewById(R.id.idnoTipText);
        idPart1 = rootView.findViewById(R.id.idnoInput1);
        idPart2 = rootView.findViewById(R.id.idnoInput2);
        idPart3 = rootView.findViewById(R.id.idnoInput3);
        idPart4 = rootView.findViewById(R.id.idnoInput4);
        idPart5 = rootView.findViewById(R.id.idnoInput5);
        idPart6 = rootView.findViewById(R.id.idnoInput6);
        underline1 = rootView.findViewById(R.id.idnoUnderline1);
        underline2 = rootView.findViewById(R.id.idnoUnderline2);
        underline3 = rootView.findViewById(R.id.idnoUnderline3);
        underline4 = rootView.findViewById(R.id.idnoUnderline4);
        underline5 = rootView.findViewById(R.id.idnoUnderline5);
        underline6 = rootView.findViewById(R.id.idnoUnderline6);

        initTheme();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(ResultListener2 resultListener) {
        this.resultListener = resultListener;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Wires the close button, builds the tip text, resets all boxes and reports the display; each
     * call starts entry from an empty box 1.
     */
    public void show(String phoneNumber) {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    notifyCancel();
                }
            });
        }
        if (tipText != null) {
            String tipString = getContext().getString(R.string.idnoCheckTip, phoneNumber);
            Spannable spna = new SpannableString(tipString);
            // The highlight runs from index 17 to phoneNumber.length() + 18, so an 11-character
            // phone number is colored from 17 to 29; phoneNumber must not be null because its
            // length is read here.
            spna.setSpan(new ForegroundColorSpan(ThemeReader.getInstance().getBaseColor("color_ffff7e00_ffeb7f13")), 17, phoneNumber.length() + 18,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(spna);
        }
        // Removing before re-adding leaves exactly one watcher on each box after every show.
        removeTextWatchers();
        initTextWatchers();

        QidouCashierTracker.reportReplenishCheckShow(orderId);
    }
}
