/*
 * Runs a real-name identity check panel with a name field and an ID-number field; both must hold
 * text before the submit button is enabled. Submit sends both values in a cert-check request and
 * reports the outcome to a ResultListener2. A host must call initView first, since it inflates the
 * layout and assigns the view fields that applyTheme, reset and updateSubmitState dereference.
 * reset then clears both fields, attaches the text watchers and click handlers, and logs a show
 * event with bizId, so setBizId belongs before it. setActivity supplies the Activity used by the
 * request and by hide.
 */
package com.iqiyi.commoncashier.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.commoncashier.model.CertData;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;

import app.cashier2.QidouCashierTracker;

import app.http3.ResponseListener;

import payment.CashierRequests;

import app.util8.DrawableUtil;
import app.util8.ThemeReader;
import app.util8.DrawableUtils;
import app.util8.AppUtils;

import pay.info.PayBaseInfoUtils;

import elralin.StatusBarUtils;
import statusbar.StatusBarStyler;

public class PayCheckIdnoView extends LinearLayout{

    /**
     * Host Activity passed to the cert-check request and to hideSoftInput; set it with setActivity
     * before verifyIdentity or hide runs.
     */
    private Activity activity;

    private View rootView;

    private View titleBar;
    private View backButton;
    private TextView titleView;
    /**
     * Both watchers are created anew on every reset, and hide detaches whichever pair is current.
     */
    private TextWatcher nameWatcher;
    private TextWatcher idnoWatcher;
    private TextView nameLabel;
    private EditText nameEditText;
    private ImageView nameClearButton;
    private View nameDivider;
    private TextView idnoLabel;
    private ImageView idnoClearButton;
    private View idnoDivider;
    private EditText idnoEditText;
    private TextView submitButton;

    /**
     * Business id used only in the tracker's show and continue reports.
     */
    private String bizId;

    /**
     * Receives the check outcome: "SUCC" on success, and an empty string on cancel or on an empty
     * response.
     */
    public interface ResultListener2{
        void onResult(String statusResult);
    }

    private ResultListener2 resultListener;

    /**
     * Enables submit only when both fields hold text; for example, name "A" with an empty ID
     * number leaves it disabled. The text colour and the gradient with its four 22dp values are
     * reapplied on every call, so the only visual difference between the two states is alpha 1
     * versus 0.8.
     */
    private void updateSubmitState(){
        boolean isEnabled = true;
        if (AppUtils.isNullOrEmpty(nameEditText.getText().toString()) || AppUtils.isNullOrEmpty(idnoEditText.getText().toString())) {
            isEnabled = false;
        }
        submitButton.setEnabled(isEnabled);
        DrawableUtils.setTextColor(submitButton, "color_ffffffff_fix");
        DrawableUtil.setHorizontalGradient(submitButton, ThemeReader.getInstance().getBaseColor("color_ffff7e00_ffeb7f13"),
                ThemeReader.getInstance().getBaseColor("color_ffff7e00_ffeb7f13"),
                AppUtils.dpToPx(getContext(), 22.0f), AppUtils.dpToPx(getContext(), 22.0f),
                AppUtils.dpToPx(getContext(), 22.0f), AppUtils.dpToPx(getContext(), 22.0f));
        if (isEnabled) {
            submitButton.setAlpha(1f);
        } else {
            submitButton.setAlpha(0.8f);
        }
    }

    /**
     * Colours the content area, title and tip by looking them up directly, then each field's
     * label, hint, text, clear icon and divider through the references initView assigned. The
     * dividers start with the same key that reset and the watchers use for an empty field.
     */
    private void applyTheme() {
        DrawableUtils.setBackgroundColor(findViewById(R.id.contentLayout), "color_ffffffff_ff131f30");
        DrawableUtils.setTextColor((TextView) findViewById(R.id.checkTitle), "color_ff333333_dbffffff");
        DrawableUtils.setTextColor((TextView) findViewById(R.id.checkTip), "color_ff999999_75ffffff");
        //姓名
        DrawableUtils.setTextColor(nameLabel, "color_ffcccccc_75ffffff");
        DrawableUtils.setHintTextColor(nameEditText, "color_ffcccccc_75ffffff");
        DrawableUtils.setTextColor(nameEditText, "color_ff333333_dbffffff");
        DrawableUtils.setImage(nameClearButton, "pic_qidou_check_id_no_x");
        DrawableUtils.setBackgroundColor(nameDivider, "color_ffe5e5e5_26ffffff");
        //身份证号
        DrawableUtils.setTextColor(idnoLabel, "color_ffcccccc_75ffffff");
        DrawableUtils.setHintTextColor(idnoEditText, "color_ffcccccc_75ffffff");
        DrawableUtils.setTextColor(idnoEditText, "color_ff333333_dbffffff");
        DrawableUtils.setImage(idnoClearButton, "pic_qidou_check_id_no_x");
        DrawableUtils.setBackgroundColor(idnoDivider, "color_ffe5e5e5_26ffffff");
    }

    /**
     * None of the constructors inflates anything; initView does that.
     */
    public PayCheckIdnoView(Context context) {
        super(context);
    }

    public PayCheckIdnoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCheckIdnoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * 实名验证
     */
    public void verifyIdentity(final String name, final String idno) {
        // Sends the name and ID number with the fixed argument "1". The continue report at the end
        // of this method runs as soon as the callback is set, not after the response arrives.
        CashierRequests.buildCertCheckRequest(activity, "1", name, idno).setCallback(new ResponseListener<CertData>() {
            @Override
            public void onError(Exception e) {
                // A request failure only shows a generic toast; the listener is not called and the
                // panel stays visible.
                PayToast.show(getContext(), getContext().getString(R.string.requestError));
            }

            @Override
            public void onResponse(CertData certData) {
                if (certData != null) {
                    String status = certData.checkStatus;
                    // Only the exact string "SUCC" counts as success. Any other status, including
                    // null, goes to the toast branch without notifying the listener.
                    if("SUCC".equals(status))
                    {
                        resultListener.onResult(status);
                    }
                    else
                    {
                        // Uses the server's message when it is present, and the generic error text
                        // when it is null or empty.
                        if (!AppUtils.isNullOrEmpty(certData.msg)) {
                            PayToast.show(getContext(), certData.msg);
                        } else {
                            PayToast.show(getContext(), getContext().getString(R.string.requestError));
                        }
                    }

                }
                else
                {
                    // A null body is the one failure that also notifies the listener, with an
                    // empty string, the same value a cancel sends.
                    PayToast.show(getContext(), getContext().getString(R.string.requestError));
                    resultListener.onResult("");
                }
            }
        });
        QidouCashierTracker.reportRealNameCheckContinue(bizId);
    }

    /**
     * Hides the view and detaches the current watchers, so later setText calls on the fields no
     * longer run them. The null checks cover a hide called before initView or reset; hideSoftInput
     * uses the Activity from setActivity.
     */
    public void hide()
    {
        setVisibility(GONE);
        if (idnoWatcher != null && idnoEditText != null) {
            idnoEditText.removeTextChangedListener(idnoWatcher);
        }
        if (nameEditText != null && nameWatcher != null) {
            nameEditText.removeTextChangedListener(nameWatcher);
        }
        AppUtils.hideSoftInput(activity);
    }

    /**
     * Reports a cancel as an empty string, and unlike verifyIdentity it checks for a missing
     * listener.
     */
    public void notifyCancel()
    {
        if(resultListener != null)
            resultListener.onResult("");
    }

    public void initView()
    {
        // Inflates with this view as the parent, so the layout's views become children here and
        // rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.payCheckIdno, this);
        StatusBarUtils.applyDarkMode(getContext(), PayBaseInfoUtils.isSupported(getContext()));
        StatusBarStyler.apply();

        titleBar = rootView.findViewById(R.id.titleBar);
        DrawableUtils.setBackgroundColor(titleBar, "color_ff191919_ff202d3d");

        backButton = rootView.findViewById(R.id.backButton);
        DrawableUtils.setImage((ImageView) backButton, "pic_top_back");

        titleView = (TextView) rootView.findViewById(R.id.titleText);
        DrawableUtils.setTextColor(titleView, "color_ffffffff_dbffffff");

        //姓名
        nameLabel = (TextView) rootView.findViewById(R.id.nameLabel);
        idnoLabel = (TextView) rootView.findViewById(R.id.idnoLabel);

        submitButton = (TextView) rootView.findViewById(R.id.submitButton);

        nameEditText = (EditText) rootView.findViewById(R.id.nameEdit);
        nameClearButton = (ImageView) rootView.findViewById(R.id.nameClear);
        idnoClearButton = (ImageView) rootView.findViewById(R.id.idnoClear);
        nameDivider = rootView.findViewById(R.id.nameDivider);
        idnoDivider = rootView.findViewById(R.id.idnoDivider);
        idnoEditText = (EditText) rootView.findViewById(R.id.idnoEdit);
        // Must follow all the lookups above, because applyTheme reads these fields.
        applyTheme();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(ResultListener2 listener)
    {
        resultListener = listener;
    }

    public void setBizId(String str)
    {
        bizId = str;
    }

    /**
     * Both fields are cleared before this call's watchers are attached, so the explicit
     * updateSubmitState near the end sets the initial button state.
     */
    public void reset()
    {
        nameEditText.setText("");
        nameClearButton.setVisibility(GONE);
        DrawableUtils.setBackgroundColor(nameDivider, "color_ffe5e5e5_26ffffff");
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field is empty, hides the floating label (INVISIBLE keeps its space)
                // and the clear button and restores the idle divider key. When it has text, shows
                // both and switches the divider to the text-colour key.
                if (AppUtils.isNullOrEmpty(nameEditText.getText().toString())) {
                    updateSubmitState();
                    nameLabel.setVisibility(View.INVISIBLE);
                    nameClearButton.setVisibility(GONE);
                    DrawableUtils.setBackgroundColor(nameDivider, "color_ffe5e5e5_26ffffff");
                } else {
                    updateSubmitState();
                    nameLabel.setVisibility(View.VISIBLE);
                    nameClearButton.setVisibility(VISIBLE);
                    DrawableUtils.setBackgroundColor(nameDivider, "color_ff333333_dbffffff");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        nameEditText.removeTextChangedListener(nameWatcher);
        nameEditText.addTextChangedListener(nameWatcher);
        nameClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setText fires the watcher, which then hides this button and
                // disables submit.
                nameEditText.setText("");
            }
        });

        idnoEditText.setText("");
        idnoClearButton.setVisibility(GONE);
        DrawableUtils.setBackgroundColor(idnoDivider, "color_ffe5e5e5_26ffffff");
        idnoWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same logic as the name watcher to the ID-number field's label, clear
                // button and divider.
                if (AppUtils.isNullOrEmpty(idnoEditText.getText().toString())) {
                    updateSubmitState();
                    idnoLabel.setVisibility(View.INVISIBLE);
                    idnoClearButton.setVisibility(GONE);
                    DrawableUtils.setBackgroundColor(idnoDivider, "color_ffe5e5e5_26ffffff");
                } else {
                    updateSubmitState();
                    idnoLabel.setVisibility(View.VISIBLE);
                    idnoClearButton.setVisibility(VISIBLE);
                    DrawableUtils.setBackgroundColor(idnoDivider, "color_ff333333_dbffffff");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        idnoEditText.removeTextChangedListener(idnoWatcher);
        idnoEditText.addTextChangedListener(idnoWatcher);
        idnoClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                idnoEditText.setText("");
            }
        });
        // Both fields were emptied above, so this leaves submit disabled until the user types into
        // both.
        updateSubmitState();

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not recheck for empty text; a disabled button receives no clicks, so
                // updateSubmitState is what gates this call.
                if (nameEditText != null && idnoEditText != null) {
                    verifyIdentity(nameEditText.getText().toString(), idnoEditText.getText().toString());
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back hides the panel first, then sends the empty-string cancel result.
                hide();
                notifyCancel();
            }
        });

        // The show event is logged on every reset, with whatever bizId was set beforehand.
        QidouCashierTracker.reportRealNameCheckShow(bizId);
    }
}
