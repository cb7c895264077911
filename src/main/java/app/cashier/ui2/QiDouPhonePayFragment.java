/*
 * Drives a cashier screen where the user buys coin products by paying through their phone number.
 * After the view is created, the fragment reads routing values from the argument URI, builds the
 * phone field and product grid, and asks the presenter to load cashier data. The presenter then
 * calls back through the view interface: showCashierInfo fills the grid and description texts,
 * showLoadError offers a reload, onGetMsgSuccess opens the SMS code dialog, and onConfirmSuccess
 * leaves for the result screen. The selected product, the loaded cashier info and the URI are
 * fields shared by these callbacks.
 */
package app.cashier.ui2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.iqiyi.commoncashier.adapter.QiDouAdapter;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.commoncashier.model.QiDouTelPayCashierInfo;
import com.iqiyi.commoncashier.model.QiDouTelPayConfirmInfo;
import com.iqiyi.commoncashier.model.QiDouTelPayGetMsgInfo;
import com.iqiyi.commoncashier.view.QiDouSmsDialog;

import java.util.ArrayList;

import cashier.api.QiDouTelPayPresenterApi;
import cashier.api.QiDouTelPayView;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import logging.Logger2;
import pay.info.PayBaseInfoUtils;
import cashier.presenter.QiDouTelPayPresenter;
import com.velreren.video.child.R;
import elralin.StatusBarUtils;
import statusbar.StatusBarStyler;
import app.cashier2.QidouCashierTracker;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.DrawableUtil;
import app.util8.ThemeReader;
import app.util8.TimeUtil;

public class QiDouPhonePayFragment extends CashierBaseFragment implements QiDouTelPayView, View.OnClickListener {
    /**
     * Set only by showCashierInfo while the fragment is active; setupAgreements and the submit
     * paths read it without a null check of their own.
     */
    private QiDouTelPayCashierInfo cashierInfo;
    private QiDouTelPayPresenterApi presenter;
    /**
     * Coin rate passed to the adapter, scaled by 100 from the first pay type's ratio, or 50.0 when
     * none is given.
     */
    private double exchangeRatio;
    private EditText phoneInput;
    private ImageView clearButton;
    private QiDouAdapter adapter;
    private QiDouSmsDialog smsDialog;
    /**
     * Recovered from the arguments in parseArguments and reused for every load, reload and the
     * result fragment, so later calls rely on it being non-null.
     */
    private Uri uri;
    /**
     * Updated by grid taps through the adapter listener, or by selectDefaultProduct when nothing
     * has been chosen yet.
     */
    private QiDouProduct selectedProduct;

    /**
     * Copies query parameters from the argument URI into the tracking fields inherited from the
     * base fragment; with no arguments or no URI, those fields keep their prior values.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            uri = ArgsUtils.getUri(bundle);
            if (uri != null) {
                partner = uri.getQueryParameter("partner");
                source = uri.getQueryParameter("rpage");
                orderNo = uri.getQueryParameter("block");
                extraInfo = uri.getQueryParameter("rseat");
                tag = uri.getQueryParameter("diy_tag");
            }
        }
    }

    /**
     * Keeps any choice already made; otherwise it picks the first product whose checked flag is
     * "1", and failing that the first product in the list. For products [A(checked "0"), B(checked
     * "1")] it picks B; for [A, B] with no "1" it picks A.
     */
    private void selectDefaultProduct() {
        if (selectedProduct == null && cashierInfo != null && cashierInfo.products != null) {
            for (QiDouProduct product : cashierInfo.products) {
                if ("1".equals(product.checked)) {
                    selectedProduct = product;
                    break;
                }
            }
        }
        if (selectedProduct == null && cashierInfo != null && cashierInfo.products != null && !cashierInfo.products.isEmpty()) {
            selectedProduct = cashierInfo.products.get(0);
        }
    }

    private void initViews(View view) {
        phoneInput = (EditText) view.findViewById(R.id.phone_input);
        clearButton = (ImageView) view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        TextView submitButton = (TextView) view.findViewById(R.id.submit_button);
        // Paints the submit button with a horizontal gradient using the given colour stops and
        // corner sizes.
        DrawableUtil.setHorizontalGradientStops(submitButton, 0xFF32CCFF, 0xFF00E138, 0xFF00E138, 22, 22, 22, 22);
        submitButton.setOnClickListener(this);
        // The watcher needs phoneInput and clearButton assigned above, so it must come after those
        // lookups.
        addPhoneWatcher(submitButton);
        initProductGrid(view);
    }

    public static QiDouPhonePayFragment newInstance(Uri uri) {
        QiDouPhonePayFragment fragment = new QiDouPhonePayFragment();
        Bundle bundle = new Bundle();
        // Calling toString means uri must be non-null here.
        bundle.putString("uri_data", uri.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initProductGrid(View view) {
        GridView productGrid = (GridView) view.findViewById(R.id.product_grid);
        adapter = new QiDouAdapter(activity);
        adapter.setProductListener(new QiDouAdapter.OnProductListener() {
            @Override
            public void onProductChanged(QiDouProduct product, boolean select) {
                // Stored even when select is false, so a deselect callback can leave the field
                // null and stop the submit click.
                selectedProduct = product;
                if (selectedProduct != null && select) {
                    QidouCashierTracker.reportTelephoneProductDisplay(String.valueOf(selectedProduct.index), partner);
                }
            }

            @Override
            public void onLimitExceeded() {
            }
        });
        productGrid.setAdapter(adapter);
    }

    private void addPhoneWatcher(final TextView submitButton) {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span, so pasting or deleting
                // several characters is handled the same way.
                String text = phoneInput.getText().toString();
                if (!AppUtils.isNullOrEmpty(text)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // Submit is enabled only at exactly 11 characters; 10 or 12 characters disable it.
                // Content is not checked, only length.
                if (text.length() == 11) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads cashierInfo fields directly, so it must only run after showCashierInfo has stored a
     * non-null info.
     */
    private void setupAgreements() {
        TextView agreementText = (TextView) findView(R.id.agreement_text);
        if (agreementText != null) {
            String content = getString(R.string.virtual_coin_agreement);
            SpannableString spannableString = new SpannableString(content);
            // the first three characters are drawn in grey
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFC2C5C8);
            spannableString.setSpan(colorSpan, 0, 3, 33);
            agreementText.setText(spannableString);
            agreementText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder()
                            .setUrl("https://www.paysite.example/common/virtualCoinProtocol.html")
                            .build();
                    PayBaseInfoUtils.toWebview(getContext(), webviewBean);
                }
            });
        }
        TextView agreementLabel = (TextView) findView(R.id.privacy_text);
        if (agreementLabel != null) {
            agreementLabel.setText(getString(R.string.personal_info_agreement));
            agreementLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder()
                            .setUrl("https://www.paysite.example/common/finance/PayPersonalInformation.html")
                            .build();
                    PayBaseInfoUtils.toWebview(getContext(), webviewBean);
                }
            });
        }
        TextView productDesc = (TextView) findView(R.id.product_description);
        if (productDesc != null) {
            productDesc.setText(cashierInfo.product_description);
        }
        TextView mobileDesc = (TextView) findView(R.id.mobile_description);
        if (mobileDesc != null) {
            mobileDesc.setText(cashierInfo.mobile_description);
            // The operator description is clickable only when a page URL is present; otherwise it
            // stays plain text.
            if (!AppUtils.isNullOrEmpty(cashierInfo.mobile_h5url)) {
                mobileDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder()
                                .setUrl(cashierInfo.mobile_h5url)
                                .build();
                        PayBaseInfoUtils.toWebview(getContext(), webviewBean);
                        QidouCashierTracker.reportTelephoneOperatorChange(partner);
                    }
                });
            }
        }
    }

    /**
     * Does nothing once the fragment is no longer active. Hiding uses GONE, so the view also gives
     * up its layout space.
     */
    private void setViewVisible(int viewId, boolean visible) {
        if (!isActive()) {
            return;
        }
        View view = findView(viewId);
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void updateExchangeRatio(QiDouTelPayCashierInfo cashierInfo) {
        if (cashierInfo != null && cashierInfo.qdPayTypes != null && !cashierInfo.qdPayTypes.isEmpty()) {
            // The first pay type sets the rate; a ratio of 0.5 yields 50.0, the same value as the
            // fallback below.
            exchangeRatio = cashierInfo.qdPayTypes.get(0).exchargeRatio * 100.0;
        } else {
            // fallback ratio when no pay type is provided
            exchangeRatio = 50.0;
        }
    }

    private void updateProducts(ArrayList<QiDouProduct> products) {
        // Chooses a default from cashierInfo.products, not from the parameter; in showCashierInfo
        // both are the same list.
        selectDefaultProduct();
        adapter.setCoinRate(exchangeRatio);
        if (products != null) {
            adapter.setProducts(products);
        }
        // Run after setProducts so the adapter can mark the chosen product within the list it now
        // holds.
        adapter.selectProduct(selectedProduct, false);
    }

    @Override
    public void handleBack() {
        // While the SMS dialog is showing, back only resets the dialog and does not leave the
        // screen.
        if (smsDialog != null && smsDialog.isShowing()) {
            smsDialog.reset();
            return;
        }
        super.handleBack();
    }

    @Override
    public void onGetMsgSuccess(final QiDouTelPayGetMsgInfo msgInfo) {
        if (getActivity() == null) {
            return;
        }
        // The phone number is taken once, here, so confirm and resend both use this value even if
        // the field is edited later.
        final String phone = phoneInput.getText().toString();
        smsDialog = (QiDouSmsDialog) findView(R.id.sms_dialog);
        smsDialog.setButtonColors(ThemeReader.getInstance().getBaseColor("color_ffff7e00_ffeb7f13"), ThemeReader.getInstance().getBaseColor("color_ffffffff_fix"));
        smsDialog.setMaskedPhone(phone);
        smsDialog.setConfirmListener(new QiDouSmsDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean success, String code) {
                if (success) {
                    // The presenter is called only when the dialog reports success; a failed entry
                    // leaves the dialog as it is.
                    presenter.confirmTelPay(msgInfo.payType, msgInfo.partnerOrderNo, phone, code);
                }
            }
        });
        smsDialog.setCloseListener(new QiDouSmsDialog.CloseListener() {
            @Override
            public void onClick(View v) {
                smsDialog.reset();
            }
        });
        smsDialog.setResendListener(new QiDouSmsDialog.ResendListener() {
            @Override
            public void onClick(View v) {
                // Resending repeats the first submit, using the current selectedProduct but the
                // phone captured above.
                presenter.submitTelPay(cashierInfo, selectedProduct.amount, phone);
            }
        });
        smsDialog.show();
    }

    @Override
    public void showCashierInfo(QiDouTelPayCashierInfo cashierInfo, String transactionId) {
        // A late callback after the fragment is gone is only counted as a load failure; the info
        // is not stored.
        if (!isActive()) {
            QidouCashierTracker.reportTelephoneLoadFailed(partner);
            return;
        }
        this.cashierInfo = cashierInfo;
        updateExchangeRatio(cashierInfo);
        if (cashierInfo != null && cashierInfo.products != null && !cashierInfo.products.isEmpty()) {
            // Times the work of showing the content, grid and texts, and sends that elapsed time
            // with the QoS report.
            long startNano = System.nanoTime();
            setViewVisible(R.id.content_layout, true);
            updateProducts(this.cashierInfo.products);
            setupAgreements();
            reportQos("qidouphone", transactionId, "", "", TimeUtil.elapsedMillisText(startNano));
            return;
        }
        // A null info or an empty product list counts as bad data: the reload view is shown and
        // the content is hidden.
        QidouCashierTracker.reportTelephoneLoadFailed(partner);
        showLoadError(transactionId, ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
        setViewVisible(R.id.content_layout, false);
    }

    @Override
    public void onConfirmSuccess(QiDouTelPayConfirmInfo confirmInfo) {
        if (smsDialog != null) {
            smsDialog.reset();
        }
        AppUtils.hideSoftInput(getActivity());
        if (confirmInfo != null) {
            // A non-null confirmation opens the result screen, passing along the argument URI; a
            // null one closes the activity with a fixed state code in the result intent.
            showFragment(CashierPayResultFragment.newInstance(confirmInfo.generateCashierResult(), uri.toString()), true);
        } else if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("PAY_RESULT_STATE", 620002);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void showLoading() {
        showLoading("");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.clear_button) {
            phoneInput.setText("");
        } else if (viewId == R.id.submit_button) {
            // The tap is tracked before the product check, so it is counted even when no product
            // is selected and nothing is sent.
            QidouCashierTracker.reportTelephoneGoPay(partner, source, orderNo, extraInfo);
            if (selectedProduct == null) {
                return;
            }
            presenter.submitTelPay(cashierInfo, selectedProduct.amount, phoneInput.getText().toString());
        } else {
            Logger2.log("QiDouSmsFragment", "doNothing");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qidou_phone_pay, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is restyled only when the support flag differs from the stored one, so
        // most resumes skip it.
        if (debugEnabled != PayBaseInfoUtils.isSupported(getContext())) {
            debugEnabled = PayBaseInfoUtils.isSupported(getContext());
            StatusBarUtils.applyDarkMode(getContext(), debugEnabled);
            StatusBarStyler.apply();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        QidouCashierTracker.reportCashierCountdown(String.valueOf(stayDuration), partner);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are parsed first because initViews, the load request and the page-show report
        // all use uri or partner.
        parseArguments();
        initViews(view);
        // The presenter is built here rather than handed in through setPresenter, which leaves the
        // field unchanged.
        presenter = new QiDouTelPayPresenter(getActivity(), this);
        presenter.loadQiDouCashier(uri);
        QidouCashierTracker.reportTelephonePageShow(partner);
        setTitleBar(getString(R.string.qidou_phone_title), -1, -15132646, ThemeReader.getInstance().getBaseDrawableId("pic_top_back"));
    }

    @Override
    public void showLoadError(String transactionId, String errorType, String errorCode) {
        dismissLoading();
        // The reload action repeats the same load with the saved URI; loading is dismissed first
        // so the reload view is not covered.
        showReloadView(R.id.reload_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadQiDouCashier(uri);
            }
        });
        reportQos("qidouphone", transactionId, errorType, errorCode, "");
    }

    @Override
    public void setPresenter(QiDouTelPayPresenterApi presenter) {
    }
}
