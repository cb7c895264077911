/*
 * Drives the phone-bill QiDou recharge screen. onViewCreated loads the theme, reads partner and
 * tracking values from the launch URI, builds the input field and product grid, then hands the URI
 * to a QiDouSmsPresenter that is given this fragment as its view. The SmsView callbacks then carry
 * the flow: onCashierInfoLoaded stores the cashier data, derives the exchange rate and fills the
 * grid; a submit click sends the selected amount and the input text to presenter.pay;
 * showSmsDialog opens the confirm dialog; and onConfirmResult either opens the result page or
 * finishes the activity. The fields uri, cashierInfo, selectedProduct, rate and theme are shared
 * across these steps.
 */
package com.iqiyi.pay.qidouphone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.userinfo.SavedPhoneUtils;
import com.iqiyi.basepay.utils.ColorUtils;
import com.iqiyi.basepay.utils.PayBundleUtils;
import com.iqiyi.pay.common.fragments.CommonBaseFragment;
import com.iqiyi.pay.common.theme.ThemeManager;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.qidou.adapter.QiDouOrderAdapter;
import com.iqiyi.pay.qidou.fragments.QiDouRechargeResultFragment;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.pay.qidou.models.QiDouTheme;
import com.iqiyi.pay.qidou.pingback.QiDouPingback;
import com.iqiyi.pay.qidouphone.contract.QiDouSmsContract.SmsPresenter;
import com.iqiyi.pay.qidouphone.contract.QiDouSmsContract.SmsView;
import com.iqiyi.pay.qidouphone.presenter.QiDouSmsPresenter;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayCashierInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayConfirmInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayGetMsgInfo;
import com.iqiyi.pay.qidouphone.view.QiDouSmsDialog;

import org.velreren.android.video.pay.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

import java.util.ArrayList;

// 奇兜话费-短信付款
public class QiDouSmsFragment extends CommonBaseFragment implements View.OnClickListener, SmsView {
  private QiDouOrderAdapter orderAdapter;
  SmsPresenter presenter;
  EditText smsCodeInput;
  ImageView clearButton;
  QiDouSmsDialog smsDialog;
  /**
   * Product whose amount is paid on submit; set by selectDefaultProduct, and once set, later
   * cashier loads keep it.
   */
  QiDouProduct selectedProduct;
  Uri uri;
  /**
   * Last cashier data from onCashierInfoLoaded, handed back to presenter.pay on submit; null until
   * the first load arrives.
   */
  QiDouTelPayCashierInfo cashierInfo;
  // 兑换比例，取第一个支付通道的比例，没有通道时为50
  private double rate;
  private QiDouTheme theme;

  /**
   * @param uri 启动参数
   */
  public static QiDouSmsFragment newInstance(Uri uri) {
    // uri must be non-null because toString is called on it; the stored arguments are read back
    // through getArguments in readUriParams.
    QiDouSmsFragment fragment = new QiDouSmsFragment();
    Bundle args = new Bundle();
    args.putString("uri_data", uri.toString());
    fragment.setArguments(args);
    return fragment;
  }

  /* lifecycle */
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.p_qidou_sms_layout, container, false);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initTheme has to run before initViews and setTitleBar, since both read colors from theme.
    initTheme();
    readUriParams();
    initViews(view);

    // The presenter is created only after readUriParams, so loadCashierInfo receives the parsed
    // uri; its answer comes back in onCashierInfoLoaded.
    presenter = new QiDouSmsPresenter(getActivity(), this);
    presenter.loadCashierInfo(uri);

    // pingback
    QiDouPingback.sendPageShow(partner);
    setTitleBar(getString(R.string.p_qidou_sms_title), theme.titleBgColor, theme.titleTextColor, theme.titleIconColor);
  }

  private void initTheme() {
    theme = ThemeManager.getTheme();
  }

  private void readUriParams() {
    if (getArguments() != null) {
      uri = PayBundleUtils.getUri(getArguments());
      // Only an iqiyi-scheme URI fills partner, rpage, block and rseat; with any other scheme or
      // no arguments they keep their inherited values, and the pingbacks send those.
      if (uri != null && "iqiyi".equals(uri.getScheme())) {
        partner = uri.getQueryParameter("partner");
        rpage = uri.getQueryParameter("rpage");
        block = uri.getQueryParameter("block");
        rseat = uri.getQueryParameter("rseat");
      }
    }
  }

  private void initViews(View parent) {
    smsCodeInput = (EditText) parent.findViewById(R.id.phone_input);
    clearButton = (ImageView) parent.findViewById(R.id.phone_clear);
    clearButton.setOnClickListener(this);
    TextView commitButton = (TextView) parent.findViewById(R.id.submit_btn);
    commitButton.setTextColor(ColorUtils.parseColor(theme.mainTextColor));
    commitButton.setBackgroundColor(ColorUtils.parseColor(theme.mainColor));
    commitButton.setOnClickListener(this);
    initSmsInput(commitButton);
    initProductGrid(parent);
  }

  private void initSmsInput(TextView commitButton) {
    smsCodeInput.addTextChangedListener(new SmsTextWatcher(this, commitButton));
    // The field is prefilled with the saved phone and the cursor placed after its last character.
    String phone = SavedPhoneUtils.getSavedPhone();
    if (!TextUtils.isEmpty(phone)) {
      smsCodeInput.setText(phone);
      smsCodeInput.setSelection(phone.length());
    }
  }

  private void initProductGrid(View parent) {
    GridView productGrid = (GridView) parent.findViewById(R.id.product_grid);
    orderAdapter = new QiDouOrderAdapter(activity);
    orderAdapter.setColors(theme.mainColor, theme.mainTextColor, theme.subTextColor);
    orderAdapter.setAmountText("qidou");
    orderAdapter.setSelectListener(new ProductSelectListener(this));
    productGrid.setAdapter(orderAdapter);
  }

  /* SmsView */
  @Override
  public void setPresenter(SmsPresenter presenter) {
  }

  @Override
  public void onCashierInfoLoaded(QiDouTelPayCashierInfo info) {
    // A result that arrives after the activity is gone is dropped: nothing is stored and only an
    // error pingback is sent.
    if (!isActivityAlive()) {
      QiDouPingback.sendPayError(partner);
      return;
    }
    cashierInfo = info;
    // The rate is computed before the empty check, so it is set even when no products came back.
    calculateRate(info);

    if (cashierInfo == null || cashierInfo.products == null || cashierInfo.products.isEmpty()) {
      // 奇兜金额信息获取失败的话，没有必要继续
      QiDouPingback.sendPayError(partner);
      // A missing or empty product list shows the retry view and hides the content area.
      showSendSmsView();
      setViewVisible(R.id.content_view, false);
      return;
    }
    setViewVisible(R.id.content_view, true);
    updateProducts(cashierInfo.products);
  }

  private void calculateRate(QiDouTelPayCashierInfo info) {
    try {
      // A null info or a null or empty channel list gives the default; otherwise only the first
      // channel counts, scaled by 100, so an exchargeRatio of 0.5 gives a rate of 50.
      if (info == null || info.qdPayTypes == null || info.qdPayTypes.isEmpty()) {
        // 默认值
        rate = 50d;
      } else {
        PayType payType = info.qdPayTypes.get(0);
        rate = payType.exchargeRatio * 100d;
      }
    } catch (Exception ex) {
      // On an exception the rate keeps its previous value.
      ExceptionLogger.logException(ex);
    }
  }

  @Override
  public void onConfirmResult(QiDouTelPayConfirmInfo confirmInfo) {
    // 短信窗口关闭
    if (smsDialog != null) {
      // The dialog is hidden before either the result page or the fallback runs.
      smsDialog.hide();
    }
    // 跳转结果页面
    if (confirmInfo != null) {
      // Any non-null confirmation goes to the result page, whatever its code or status, together
      // with the launch uri string.
      CashierPayResultInternal resultInternal =
            confirmInfo.generateCashierResult();
      switchFragment(QiDouRechargeResultFragment.newInstance(
            resultInternal, uri.toString()), true);
      return;
    }

    // fallback
    if (activity != null) {
      // With no confirmation data the activity returns RESULT_OK carrying PAY_RESULT_STATE 620002
      // and closes.
      Intent intent = new Intent();
      intent.putExtra("PAY_RESULT_STATE", 620002);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
  }

  @Override
  public void showLoading2() {
    String loading = this.getString(R.string.p_loading);
    showProgress(loading);
  }

  @Override
  public void showSendSmsView() {
    // Open dialogs are dismissed before the error view is shown in load_error_view with a
    // SendSmsListener attached.
    dismissAllDialogs();
    showNetworkError(R.id.load_error_view, new SendSmsListener(this));
  }

  @Override
  public void onStop() {
    super.onStop();
    // lastDuration comes from the base fragment and is sent with the partner in the stop pingback.
    QiDouPingback.sendPageStop(String.valueOf(lastDuration), partner);
  }

  @Override
  public void onClick(View v) {
    // 清除字符
    if (v.getId() == R.id.phone_clear) {
      smsCodeInput.setText("");
      return;
    }

    // 提交付款
    if (v.getId() == R.id.submit_btn) {
      // pingback
      QiDouPingback.sendClick(partner, rpage, block, rseat);
      if (selectedProduct == null) {
        return;
      }
      // The input text is passed as typed; no length or format check happens here.
      presenter.pay(cashierInfo, selectedProduct.amount,
            smsCodeInput.getText().toString());
      return;
    }

    // fallback
    ExceptionLogger.logDebug("QiDouSmsFragment", "doNothing");
  }

  /* sms dialog */
  @Override
  public void showSmsDialog(QiDouTelPayGetMsgInfo sms) {
    if (getActivity() == null) {
      return;
    }
    // The input text is captured once and shared by the masked display, the confirm listener and
    // the dismiss listener, so edits made after this point don't reach the dialog.
    String phone = smsCodeInput.getText().toString();
    // The dialog is a view found in the layout, not created here, so each call reuses it and
    // replaces its colors and listeners.
    smsDialog = (QiDouSmsDialog) findView(R.id.sms_dialog);
    smsDialog.setColors(theme.mainColor, theme.mainTextColor);
    smsDialog.setMaskedPhone(phone);
    smsDialog.setConfirmListener(new SmsDialogConfirmListener(this, sms, phone));
    smsDialog.setCloseListener(new DialogCancelListener(this));
    smsDialog.setResultListener(new DialogDismissListener(this, phone));
    smsDialog.show();
  }

  @Override
  public void onRetry() {
    // While the SMS dialog is showing, a retry only hides it; otherwise the loading indicator is
    // dismissed.
    if (smsDialog != null && smsDialog.isShowing()) {
      smsDialog.hide();
      return;
    }

    dismissLoading();
  }

  private void updateProducts(ArrayList<QiDouProduct> products) {
    // The default product is picked before select is called, and the rate is handed to the adapter
    // before the product list.
    selectDefaultProduct();
    orderAdapter.setExchangeRate(rate);
    if (products != null) {
      orderAdapter.setProducts(products);
    }
    orderAdapter.select(selectedProduct);
  }

  // 设置选中的产品
  private void selectDefaultProduct() {
    // An existing selection is kept, so reloading cashier info does not reset the user's choice.
    if (null != selectedProduct) {
      return;
    }
    if (cashierInfo != null && cashierInfo.products != null) {
      for (QiDouProduct tmp : cashierInfo.products) {
        // The first product with checked equal to "1" wins, else the first product: for A("0"),
        // B("1"), C("1") B is chosen; for A("0"), B("") A is chosen.
        if ("1".equals(tmp.checked)) {
          selectedProduct = tmp;
          break;
        }
      }
    }

    if (selectedProduct == null && cashierInfo != null && cashierInfo.products != null
          && !cashierInfo.products.isEmpty()) {
      selectedProduct = cashierInfo.products.get(0);
    }
  }

  @Override
  public boolean onBackPressed() {
    return true;
  }
}
