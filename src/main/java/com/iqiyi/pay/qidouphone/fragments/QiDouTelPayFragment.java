/*
 * Shows a product grid and a phone-number field, and drives a phone payment through a presenter
 * that it creates once its views exist. On view creation it reads the launch URI, wires the inputs
 * and asks for cashier data, which updateQiDouView turns into the grid with a default product.
 * Submitting sends the selected product and typed number for verification, and the response opens
 * a half-screen sheet whose finished input triggers doPay. The payment outcome either replaces
 * this fragment with a result page or finishes the activity, and pingbacks are sent on show,
 * selection, submit, load failure and stop.
 */
package com.iqiyi.pay.qidouphone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import logging.DbLog;
import com.iqiyi.basepay.pingback.PayPingbackHelper;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.PayUriDataUtils;
import com.iqiyi.pay.common.fragments.CommonBaseFragment;
import com.iqiyi.pay.qidou.adapter.QiDouOrderAdapter;
import com.iqiyi.pay.qidou.fragments.QiDouRechargeResultFragment;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.pay.qidouphone.contracts.IQiDouTelPayConstract;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayCashierInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayConfirmInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayGetMsgInfo;
import com.iqiyi.pay.qidouphone.presenters.QiDouTelPayPresenter;
import com.iqiyi.pay.qidouphone.view.QiDouTelPayHalfScreenPayView;

import java.util.ArrayList;

import org.velreren.android.video.pay.R;

public class QiDouTelPayFragment extends CommonBaseFragment implements View.OnClickListener, IQiDouTelPayConstract.IView {

    EditText phoneEditText;

    ImageView clearButton;
    Uri uri;
    /**
     * Holds the last response accepted by updateQiDouView; verification requests read its pay
     * types and ot, so it must be loaded before submit works.
     */
    QiDouTelPayCashierInfo cashierInfo;
    /**
     * Ratio handed to the adapter: the first pay type's exchargeRatio times 100, or 50.0 when
     * there are no pay types.
     */
    private double percent;
    private com.iqiyi.pay.qidou.adapter.QiDouOrderAdapter orderAdapter;

    /**
     * Null until the list loads or the user taps a product; submit does nothing while it is null.
     */
    QiDouProduct selectedProduct;

    IQiDouTelPayConstract.IPresenter presenter;
    /**
     * Looked up only when verification succeeds, so it stays null before that, and the dismiss and
     * back paths check for null.
     */
    QiDouTelPayHalfScreenPayView halfScreenPayView;


    /**
     * Stores the URI as a string under uri_data, which readArguments reads back through
     * PayUriDataUtils; a null uri throws here on toString.
     */
    public static QiDouTelPayFragment newInstance(Uri uri) {

        QiDouTelPayFragment fragment = new QiDouTelPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", uri.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.p_qd_phone_tele_pay_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments and views must be ready before the presenter is built, because offline the
        // first request calls showReLoadView at once, and its retry reuses uri.
        readArguments();
        initViews(view);

        presenter = new QiDouTelPayPresenter(getActivity(), this);
        presenter.getQiDouCashierInfo(uri);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendShowPingback();
        setTopTitle(getString(R.string.p_qd_title));
    }

    /**
     * The tracking fields partner, rpage, block and rseat are set only when the URI has the
     * expected scheme; otherwise they keep whatever values they had, and the pingbacks send those.
     */
    private void readArguments() {
        if (getArguments() != null) {
            uri = PayUriDataUtils.getUriData(getArguments());
            if (uri != null && "iqiyi".equals(uri.getScheme())) {
                partner = uri.getQueryParameter("partner");
                rpage = uri.getQueryParameter("rpage");
                block = uri.getQueryParameter("block");
                rseat = uri.getQueryParameter("rseat");
            }
        }
    }

    private void initViews(View view) {
        phoneEditText = (EditText) view.findViewById(R.id.qd_phone_pay_tel_et);
        clearButton = (ImageView) view.findViewById(R.id.qd_phone_pay_tel_X);
        clearButton.setOnClickListener(this);
        TextView submitButton = (TextView) view.findViewById(R.id.txt_phone_submit);
        submitButton.setOnClickListener(this);
        setupPhoneInput(submitButton);
        initOrderGrid(view);
    }

    private void setupPhoneInput(final TextView submitButton) {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than ten characters, for example an 11-digit number, shows the clear button
                // and enables submit at full opacity; ten or fewer hides the button and dims
                // submit to 0.3.
                if (s.length() > 10) {
                    clearButton.setVisibility(View.VISIBLE);
                    submitButton.setAlpha(1.0f);
                    submitButton.setEnabled(true);
                } else {
                    clearButton.setVisibility(View.GONE);
                    submitButton.setAlpha(0.3f);
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Prefilling runs after the watcher is attached, so the stored user phone passes through
        // the same enable check.
        String userPhone = UserInfoTools.getUserPhone();
        if (!TextUtils.isEmpty(userPhone)) {
            phoneEditText.setText(userPhone);
            phoneEditText.setSelection(userPhone.length());
        }
    }

    private void initOrderGrid(View view) {
        GridView gridView = (GridView) view.findViewById(R.id.qd_phone_orders);

        orderAdapter = new QiDouOrderAdapter(mBasePayActivity);
        orderAdapter.setAdapterType("qidou");
        // A grid tap replaces selectedProduct, so the user's choice wins over the default and
        // survives a reload.
        orderAdapter.setOnQiDouSelectedCallback(new QiDouOrderAdapter.OnQiDouSelectedCallback() {
            @Override
            public void onQiDouSelectedCallback(QiDouProduct product) {
                selectedProduct = product;
                sendProductDisplayPingback();
            }
        });
        gridView.setAdapter(orderAdapter);
    }

    @Override
    public void updateQiDouView(final QiDouTelPayCashierInfo cashierInfo) {
        // When the UI can't be touched, the response is dropped without being stored and counts
        // only as a load failure.
        if (!isUISafe()) {
            sendLoadFailPingback();
            return;
        }
        this.cashierInfo = cashierInfo;
        // Percent is computed before the product check so that updateProductList can hand it to
        // the adapter.
        updatePercent(cashierInfo);
        // A null response or an empty product list counts as a failure: the retry view is shown
        // and the main scroll view is hidden.
        if (cashierInfo == null || cashierInfo.products == null || cashierInfo.products.isEmpty()) {
            sendLoadFailPingback();
            showReLoadView();
            showCurrentView(R.id.sview, false);
        } else {
            showCurrentView(R.id.sview, true);
            updateProductList(cashierInfo.products);
        }
    }

    /**
     * For example, an exchargeRatio of 0.8 gives 80.0. If reading the ratio throws, the error is
     * logged and percent keeps its previous value.
     */
    private void updatePercent(QiDouTelPayCashierInfo cashierInfo) {
        try {
            if (cashierInfo != null
                    && cashierInfo.qdPayTypes != null
                    && !cashierInfo.qdPayTypes.isEmpty()) {
                percent = cashierInfo.qdPayTypes.get(0).exchargeRatio * 100.0;
            } else {
                percent = 50.0;
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

    @Override
    public void toPayResultView(QiDouTelPayConfirmInfo info) {
        if (halfScreenPayView != null) {
            halfScreenPayView.dismiss();
        }
        // A confirmation replaces this fragment with the recharge result page, given the converted
        // result and the launch URI string. A null info, which the presenter sends on a request
        // error, returns RESULT_OK with state 620002 to the caller and finishes the activity.
        if (info != null) {
            QiDouRechargeResultFragment fragment = QiDouRechargeResultFragment.newInstance(info.generateCashierResult(), uri.toString());
            replaceContainerFragmemt(fragment, true);
        } else {
            if (mBasePayActivity != null) {
                Intent intent = new Intent();
                intent.putExtra("PAY_RESULT_STATE", 620002);
                mBasePayActivity.setResult(Activity.RESULT_OK, intent);
                mBasePayActivity.finish();
            }
        }
    }

    /**
     * Left empty because onViewCreated assigns the presenter directly; the presenter's constructor
     * still calls this.
     */
    @Override
    public void setPresenter(IQiDouTelPayConstract.IPresenter presenter) {
    }

    @Override
    public void showLoading() {
        showDefaultLoading(getString(R.string.loading_data));
    }

    @Override
    public void showReLoadView() {
        dismissLoading();
        // The retry button repeats the cashier request with the same uri, and its result comes
        // back through updateQiDouView.
        showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getQiDouCashierInfo(uri);
            }
        });
    }

    @Override
    public void close() {
        if (mBasePayActivity != null) {
            mBasePayActivity.finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends the exit pingback every time the fragment stops, including when the app only goes
        // to the background.
        sendExitPingback();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qd_phone_pay_tel_X) {
            phoneEditText.setText("");
        } else if (id == R.id.txt_phone_submit) {
            // The button is also disabled until the number passes the length check, so both
            // conditions must hold before verification runs.
            if (selectedProduct == null) {
                return;
            }
            sendGoPayPingback();
            // selectedProduct is set by default selection or by the grid once the product list
            // has loaded; the amount is sent as the price id.
            presenter.verifyTelephoneNum(cashierInfo, selectedProduct.amount, phoneEditText.getText().toString());
        } else {
            DbLog.e("QiDouTelPayFragment", "doNothing");
        }
    }

    @Override
    public void showHalfScreenPay(final QiDouTelPayGetMsgInfo info) {
        if (getActivity() == null) {
            return;
        }
        // The number is captured now, so a new code request from the sheet reuses the verified
        // number even if the field changes later.
        final String tel = phoneEditText.getText().toString();
        halfScreenPayView = (QiDouTelPayHalfScreenPayView) findViewById(R.id.p_half_screen_pay);
        halfScreenPayView.setTel(tel);
        // When input finishes, doPay gets the response token, its first pay type and its ot, with
        // the finished string as the last argument.
        halfScreenPayView.setIInputListener(new QiDouTelPayHalfScreenPayView.IInputListener() {

            @Override
            public void onInputFinish(String str) {
                presenter.doPay(info.token, info.qdPayTypes.get(0).payType, info.ot, str);
            }
        });
        halfScreenPayView.setIClickCloseImgListener(new QiDouTelPayHalfScreenPayView.IClickCloseImgListener() {

            @Override
            public void onCloseImgClick() {
                halfScreenPayView.dismiss();
            }
        });
        // Requesting a new code reruns verification, and its response calls this method again,
        // which rewires the same sheet.
        halfScreenPayView.setIGetMsgCodeListener(new QiDouTelPayHalfScreenPayView.IGetMsgCodeListener() {

            @Override
            public void onGetMsgCode() {
                presenter.verifyTelephoneNum(cashierInfo, selectedProduct.amount, tel);
            }
        });
        halfScreenPayView.show();
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onSupportKeyBack() {
        // Back closes an open sheet first; a second back leaves through doback.
        if (halfScreenPayView != null && halfScreenPayView.isShowing()) {
            halfScreenPayView.dismiss();
        } else {
            doback();
        }
    }

    /**
     * The default is chosen before the data is set, so setSelectedOrder can mark it after the
     * adapter has the new list.
     */
    private void updateProductList(ArrayList<QiDouProduct> products) {
        selectDefaultProduct();
        orderAdapter.setPrecent(percent);
        if (products != null) {
            orderAdapter.updateData(products);
        }
        orderAdapter.setSelectedOrder(selectedProduct);
    }

    private void selectDefaultProduct() {

        // Runs only when nothing is selected yet. It takes the first product whose checked is "1",
        // otherwise the first product. For example, with A (checked "0") and B (checked "1") it
        // picks B; with none marked it picks A.
        if (selectedProduct == null) {
            if (cashierInfo != null && cashierInfo.products != null) {
                for (QiDouProduct product : cashierInfo.products) {
                    if ("1".equals(product.checked)) {
                        this.selectedProduct = product;
                        break;
                    }
                }
            }

            if (selectedProduct == null) {
                if (cashierInfo != null && cashierInfo.products != null && !cashierInfo.products.isEmpty()) {
                    selectedProduct = cashierInfo.products.get(0);
                }
            }
        }
    }

    private void sendShowPingback() {
        PayPingbackHelper
                .initPingback()
                .add("t", "22")
                .add("rpage", "qidou_cashier_telephone")
                .add("bzid", partner)
                .send();
    }

    private void sendLoadFailPingback() {
        PayPingbackHelper
                .initPingback()
                .add("t", "22")
                .add("rpage", "qidou_cashier_telephone_loadfail")
                .add("mcnt", "qidou cashier of telphone loads failed")
                .send();
    }

    final void sendProductDisplayPingback() {
        PayPingbackHelper
                .initPingback()
                .add("t", "20")
                .add("rpage", "qidou_cashier_telephone")
                .add("block", "product_display")
                .send();
    }

    /**
     * Each sender builds a fresh pingback; bzid, s2, s3 and s4 come from the fields set in
     * readArguments.
     */
    private void sendGoPayPingback() {
        PayPingbackHelper
                .initPingback()
                .add("t", "20")
                .add("rpage", "qidou_cashier_telephone")
                .add("block", "go_pay")
                .add("rseat", "go_pay")
                .add("bzid", partner)
                .add("s2", rpage)
                .add("s3", block)
                .add("s4", rseat)
                .send();
    }

    private void sendExitPingback() {
        PayPingbackHelper
                .initPingback()
                .add("t", "22")
                .add("rpage", "qidou_cashier_telephone_out")
                .send();
    }
}
