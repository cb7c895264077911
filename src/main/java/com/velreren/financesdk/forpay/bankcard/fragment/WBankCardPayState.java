/*
 * Runs the bank card payment page as a fragment that the presenter drives through the
 * IPayContract.IView callbacks. readArguments fills the card and order fields from the arguments
 * bundle. onResumeExtra finds the shared layouts and wires the presenter's click listener, and
 * refreshLayout then shows either the identity check inputs (PIN, SMS code, optional CVV2 and
 * expiry) or the fingerprint, set-password or pay code path. The flags cvv2Empty, validityEmpty
 * and codeEmpty are shared by the text listeners and onPause, and they decide when the SMS and
 * confirm buttons are enabled. Errors open one reused dialog, and dialogPending makes onResume
 * reopen it until a button is pressed; a card switch leaves with request code 1008 and comes back
 * through onActivityResult into setCardList.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.BankCardCache;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;
import com.velreren.financesdk.forpay.bankcard.contracts.IPayContract;
import com.velreren.financesdk.forpay.bankcard.contracts.IPayVerifyContract;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.bankcard.presenters.BankCardPayPresenter;
import com.velreren.financesdk.forpay.bankcard.presenters.FingerprintPayRecommendPresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.dialog.CommonDialog;
import com.velreren.financesdk.forpay.base.toast.ToastUtil;
import com.iqiyi.finance.imageloader.ImageLoader;
import logging.DbLog;
import com.iqiyi.basepay.pingback.PingbackSender;
import com.velreren.financesdk.forpay.util.EditTextUtils;
import com.velreren.financesdk.forpay.util.NetworkUtil;
import com.velreren.financesdk.forpay.util.PriceFormatter;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

public class WBankCardPayState extends WalletBaseFragment implements IPayContract.IView  {
  static final String logTag = "WBankCardPayState";

  IPayContract.IPresenter presenter;
  WBankCardPayModel payModel;
  /**
   * True from the moment an error dialog is shown until one of its buttons is pressed; onResume
   * uses it to show the dialog again after onPause has dismissed dialogs.
   */
  boolean dialogPending;
  LinearLayout animationLayout;
  private RelativeLayout setPwdLayout;
  private RelativeLayout payCodeLayout;
  private ImageView bankIcon;
  private TextView cardInfoView, giftMsgView;
  private String cardId = "";
  /**
   * The value "0" selects the set-password layout in showPayCodeMode; readArguments can replace
   * the default with null when the key is missing.
   */
  private String setPwdFlag = "0";
  private String partner = "";
  private String orderCode = "";
  private String bankCode = "";
  private String bankName = "";
  private String cardType = "";
  private String cardNumLast = "";
  /**
   * A value of 1 sends showPayCodeMode straight to fingerprint verification; resetAndShow puts it
   * back to 0.
   */
  private int fpOpen = 0;
  private EditText payCodeInput;
  private RelativeLayout offerLayout, giftLayout;
  private TextView sendSmsView;
  private View rootView;
  /**
   * "cashier" picks the cashier banner in onResumeExtra; any other value, null included, picks the
   * default banner.
   */
  private String fromSource = "noneCashier";
  private View divider = null;
  private ScrollView scrollView;

  private EditText pinInput;
  private EditText cvv2Input;
  EditText validityInput;

  /**
   * secondCheckIdentity picks the identity check layout, the two display flags decide which extra
   * inputs appear and gate the SMS button, and canCardSwitch decides whether the card row opens
   * the card list; setCardList replaces the first three for each chosen card.
   */
  private boolean secondCheckIdentity, cardValidityDisplay, cvv2Display, canCardSwitch;

  /**
   * Each flag is true while its field holds too little to submit; the text listeners and onPause
   * recompute them, and updateSendEnabled and updateCodeState read them.
   */
  boolean cvv2Empty = true;
  boolean validityEmpty = true;
  boolean codeEmpty = true;
  private boolean fromPlus = false;
  boolean sendEnabled = true;

  private IPayVerifyContract.IPayListener listener;

  @Override
  public void setupBackAction(IPayContract.IPresenter presenter) {
    // Falls back to a new BankCardPayPresenter bound to this view when none is given; onResume
    // calls the presenter without a null check, so this must run before the page resumes.
    if (presenter != null) {
      this.presenter = presenter;
    } else {
      this.presenter = new BankCardPayPresenter(getActivity(), this);
    }
  }

  @Override
  public boolean interceptBackPress() {
    return true;
  }

  /**
   * show dialog
   */
  @Override
  public void showError(String msg) {
    // Passes no error code, so neither case in handleErrorCode matches and the dialog buttons only
    // close it; the fail pingback is sent on every call.
    restoreViewState();
    showErrorDialog(msg, "", "");
    sendPayFailEvent();
  }

  @Override public void goBack() {
    // hide key board
    WCustomKeyBoardUtils.dismissKeyBoard();

    super.goBack();
  }

  private void handleErrorCode(String code, String msg) {
    // Acts on two codes only: CAR00006 reports -198 with the message to
    // BankCardCache.payResultCallback when one is set and then leaves the page, and ERR00011 hands
    // over to presenter.onPasswordLocked; other codes, or an empty one, only reach the log.
    DbLog.log(logTag, "code: " + code);
    if (NetworkUtil.isEmpty(code)) {
      return;
    }
    switch (code) {
      case "CAR00006":
        // go back
        if (BankCardCache.payResultCallback != null) {
          BankCardCache.payResultCallback.onResult(-198, msg);
        }
        goBack();
        return;
      case "ERR00011":
        presenter.onPasswordLocked();
        return;
    }
  }

  final void handleCardCode(String code) {
    // Handles CAR00006 like handleErrorCode but without calling the result callback; the lock
    // dialog's cancel button calls it with ERR00011, which matches no case, so that button only
    // closes the dialog.
    if (NetworkUtil.isEmpty(code)) {
      return;
    }
    switch (code) {
      case "CAR00006":
        // go back
        goBack();
        return;
    }
  }

  /**
   * show dialog
   */
  private void showErrorDialog(String msg, final String errorCode, final String errorMsg) {
    // Builds one non-cancelable CommonDialog on first use and reuses it for later errors,
    // restyling the buttons on each call.
    if (!isActive()) {
      return;
    }
    if (loadingDialog == null) {
      loadingDialog = CommonDialog.newInstance(getActivity(), null);
      loadingDialog.setTitleShown(false);
      loadingDialog.setCancelable(false);
      loadingDialog.setCanceledOnTouchOutside(false);
      loadingDialog.setTitle("");
      loadingDialog.setTitleTextSize(18);

      loadingDialog.setMessageTextSize(16.0F);
      loadingDialog.setButtonTextSize(18.0F);
    }

    // In the lock case the locker button runs handleErrorCode, so ERR00011 reaches
    // presenter.onPasswordLocked, while cancel runs handleCardCode and so only closes the dialog.
    if ("ERR00011".equals(errorCode)) {
      DbLog.log(logTag, "is lock");
      loadingDialog.setLeftButtonTextColor(ContextCompat.getColor(getContext(), R.color.p_gray_dot6));
      loadingDialog.setLeftButtonBackground(ContextCompat.getDrawable(getContext(),
          R.drawable.p_withdraw_dialog_left_button));
      loadingDialog.setRightButtonTextColor(ContextCompat.getColor(getContext(), R.color.p_black));
      loadingDialog.setRightButtonBackground(ContextCompat.getDrawable(getContext(),
          R.drawable.p_withdraw_dialog_right_button));
      loadingDialog.setLeftButton(getResources().getString(R.string.p_payverify_locker),
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialogPending = false;
              loadingDialog.dismiss();
              handleErrorCode(errorCode, errorMsg);
            }
          });
      loadingDialog.setRightButton(getResources().getString(R.string.p_cancel),
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialogPending = false;
              loadingDialog.dismiss();
              handleCardCode(errorCode);
            }
          });
    } else {
      // Any other code gets a gray cancel button that hands the code to handleErrorCode, so
      // CAR00006 still reports to the callback and ends the page.
      DbLog.log(logTag, "not is lock");
      loadingDialog.setSubTitle("");
      loadingDialog.setLeftButtonBackground(ContextCompat.getDrawable(getContext(),
          R.drawable.p_withdraw_dialog_bg));
      loadingDialog.setLeftButton(getResources().getString(R.string.p_cancel),
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialogPending = false;
              loadingDialog.dismiss();
              handleErrorCode(errorCode, errorMsg);
            }
          });
      loadingDialog.setLeftButtonWithColor(getResources().getString(R.string.p_cancel),
          ContextCompat.getColor(getContext(), R.color.p_gray_dot6),
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialogPending = false;
              loadingDialog.dismiss();
              handleErrorCode(errorCode, errorMsg);
            }
          });
    }
    loadingDialog.setMessage(msg);
    // Dismissing first lets a dialog that is already on screen show again with the new message.
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    loadingDialog.show();

    // Set after show so that onResume can reopen the dialog if the page is paused before the user
    // answers.
    dialogPending = true;
  }

  public void setListener(IPayVerifyContract.IPayListener listener) {
    // showPayCodeMode calls listener.verify without a null check when fpOpen is 1, so this must be
    // set before that path can run.
    this.listener = listener;
  }

  @Override public void f() {
    close();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1008 is the request code that createViewStateBundle passes to the card list; only result
    // 1009 carries a "cards" JSON string, which Gson parses into the list model handed to
    // setCardList.
    if (requestCode == 1008) {
      if (resultCode == 1009) {
        // refresh bank card list
        Gson gson = new Gson();
        WBankCardListModel wBankCardListModel =
            gson.fromJson(data.getStringExtra("cards"), WBankCardListModel.class);
        setCardList(wBankCardListModel);
      }
    }
  }

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    // Slides the page vertically by its own height over 500 ms. Entering moves it up from one
    // height below into place, and leaving moves it down by one height. Leaving also clears the
    // anim_layout background (0 is a fully transparent color) so the screen behind shows during
    // the slide.
    TranslateAnimation animation;
    if (enter) {
      animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    } else {
      if (animationLayout == null) {
        animationLayout = (LinearLayout) findViewSafely(R.id.anim_layout);
      }
      animationLayout.setBackgroundColor(0);
      animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    }
    animation.setDuration(500L);
    return animation;
  }

  @Override
  public void showOfferAndGift(WBankCardOfferAndGiftModel wBankCardOfferAndGiftModel) {
    // show offer
    DbLog.log(logTag, "wBankCardOfferAndGiftModel.has_off: "
        + wBankCardOfferAndGiftModel.has_off);
    // The offer part runs only when has_off is set; it looks views up through rootView, which
    // onCreateView stores.
    if (wBankCardOfferAndGiftModel.has_off) {
      TextView offerText = (TextView) rootView.findViewById(R.id.p_offer_text);
      if (wBankCardOfferAndGiftModel.off_price > 0) {
        offerText.setText(Html.fromHtml(getString(R.string.p_offer_title,
            PriceFormatter.formatPrice(wBankCardOfferAndGiftModel.off_price, 1))));
      }
      if (offerLayout == null && rootView != null) {
        offerLayout = (RelativeLayout) rootView.findViewById(R.id.p_offer_layout);
      }
      // With card switching allowed and a positive off_price the offer text is shown and the row
      // gets the p_dimen_102 height; otherwise the text is hidden and the row gets p_dimen_122.
      if (canCardSwitch && wBankCardOfferAndGiftModel.off_price > 0) {
        offerText.setVisibility(View.VISIBLE);
        offerLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.p_dimen_102);
      } else {
        offerText.setVisibility(View.GONE);
        offerLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.p_dimen_122);
      }
    }
    // show gift
    DbLog.log(logTag, "wBankCardOfferAndGiftModel.has_gift: "
        + wBankCardOfferAndGiftModel.has_gift + "wBankCardOfferAndGiftModel.gift_msg: "
        + wBankCardOfferAndGiftModel.gift_msg);

    // The gift row appears only when has_gift and canCardSwitch are both true, and gift_msg is
    // shown in gray; in every other case the row is hidden.
    if (wBankCardOfferAndGiftModel.has_gift && canCardSwitch) {
      if (giftLayout == null) {
        giftLayout = (RelativeLayout) rootView.findViewById(R.id.p_gift_layout);
      }
      giftLayout.setVisibility(View.VISIBLE);
      if (giftMsgView != null) {
        giftMsgView.setTextColor(ContextCompat.getColor(getContext(), R.color.p_gray_dot6));
      }
      String giftMsg = wBankCardOfferAndGiftModel.gift_msg;
      giftMsgView.setText(giftMsg);
      DbLog.log(logTag, "GET Text: " + giftMsgView.getText().toString());
    } else {
      if (giftLayout == null) {
        giftLayout = (RelativeLayout) rootView.findViewById(R.id.p_gift_layout);
      }
      giftLayout.setVisibility(View.GONE);
    }
  }

  @Override public String getCardNumLast() {
    return orderCode;
  }

  @Override
  public String saveViewState() {
    // Returns the current card id, which setCardList replaces after a switch.
    return cardId;
  }

  @Override
  public void createViewStateBundle() {
    // Opens the card list for a result, passing the current card, password flag, order and
    // partner; the answer arrives in onActivityResult under 1008.
    BankCardCache.toCardListForResult(this, getActivity().getPackageName(), "from_bank_card_pay",
        cardId, setPwdFlag, orderCode, partner, 1008);
  }

  @Override
  public void restoreViewState() {
    dismissDialogs();
  }

  @Override
  public String applyRestoredState() {
    // Returns the trimmed CVV2 text, or an empty string when the CVV2 field was never set up
    // because cvv2Display was false.
    if (cvv2Input != null) {
      return cvv2Input.getText().toString().trim();
    }
    return "";
  }

  @Override
  public String getValidity() {
    // Passes the raw expiry text through formatValidity, so "12/25" comes back as "2512"; when the
    // field was never set up, empty text goes in and no toast appears.
    String validity = formatValidity(validityInput != null ? validityInput.getText().toString
        () : "");
    return validity;
  }

  @Override public String getPin() {
    // Returns the trimmed PIN, or an empty string before focusInputSetup has found the field.
    if (pinInput != null)
      return pinInput.getText().toString().trim();
    return "";
  }

  @Override public String getPageName() {
    // The pingback page name follows the layout that refreshLayout chooses for the same flag.
    String pageName = secondCheckIdentity ? "highly_verify_card2nd" : "input_paycode_card2nd";
    return pageName;
  }

  @Override
  public void showFingerprintRecommend(String payResultJsonData) {
    // Builds the recommend fragment with its own FingerprintPayRecommendPresenter and gives it the
    // pay result JSON and a source marker of 1 through its arguments before navigating there.
    hideKeyboard();
    WFingerprintPayRecommandState fingerprintRecommandState = new WFingerprintPayRecommandState();
    fingerprintRecommandState.setupBackAction(
        new FingerprintPayRecommendPresenter(getActivity(), fingerprintRecommandState));

    Bundle recommandBundle = new Bundle();
    recommandBundle.putString("pay_result_json_data", payResultJsonData);
    recommandBundle.putInt("to_recommand_from_page", 1);
    fingerprintRecommandState.setArguments(recommandBundle);
    navigateToFragmentOptions(fingerprintRecommandState, true, false);
  }

  @Override
  public void finishPage() {
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void hideKeyboard() {
    WCustomKeyBoardUtils.dismissKeyBoard();
  }

  @Override
  public void handlePayError(String msg, String errorCode, String errorMsg) {
    // Unlike showError, it keeps errorCode and errorMsg, so the dialog buttons can act on CAR00006
    // or ERR00011.
    restoreViewState();
    showErrorDialog(msg, errorCode, errorMsg);
    sendPayFailEvent();
  }

  @Override
  public void showToast(String hint) {
    // Skipped when the fragment is not active, so no toast is shown for a page that has gone away.
    if (isActive()) {
      ToastUtil.showToast(getActivity(), hint);
    }
  }

  @Override
  public void onBackKeyPressed() {
    super.onBackKeyPressed();
    // Casts the host to WBankCardPayActivity, so this page must live in that activity; the
    // activity steps back through its own pages first, and the page leaves only when it cannot.
    if (((WBankCardPayActivity) getActivity()).canGoBack()) {
      ((WBankCardPayActivity) getActivity()).goBackPage();
    } else {
      goBack();
    }
  }

  public void showSmsCodeDialog(final WBankCardPayModel payModel, final String extra) {
    if (payModel == null) {
      return;
    }
    // The dialog text is msg, a colon and the mobile number; the code the user enters goes back to
    // presenter.verifySmsCode with the same payModel and extra.
    StringBuilder message = new StringBuilder(payModel.msg).append(":").append(payModel.mobile);
    ((WBankCardPayActivity) getActivity()).showSmsVerifyDialog(
        getContext().getResources().getString(R.string.p_sms_verify_title), message.toString(),
        new WBankCardPayActivity.SmsCodeCallback() {
          @Override
          public void onSmsCode(String smsCode) {
            presenter.verifySmsCode(payModel, extra, smsCode);
          }
        });
  }

  @Override
  public void returnToPreviousPage() {
    // Closes any open dialog before the activity steps back a page.
    restoreViewState();
    ((WBankCardPayActivity) getActivity()).goBackPage();
  }

  @Override
  public void onSmsVerifyRequired(WBankCardPayModel payModel, String extra) {
    // Keeps the model in the field so it stays reachable after the dialog is shown.
    this.payModel = payModel;
    showSmsCodeDialog(payModel, extra);
  }

  @Override
  protected void onResumeExtra() {
    // Looks up the layouts that refreshLayout and showPayCodeMode use without null checks
    // (setPwdLayout, payCodeLayout, scrollView and divider), so those methods need this to have
    // run first.
    super.onResumeExtra();
    // The identity check gets a plain title, and the normal flow gets a title wired to the
    // presenter.
    if (secondCheckIdentity) {
      setTitle(getString(R.string.p_verify_id));
    } else {
      setupTitleAction(this.presenter, getString(R
          .string.p_cashier_recharge_topbar_title));
    }
    setPwdLayout = (RelativeLayout) findViewSafely(R.id.p_paysdk_set_paw_layout);
    payCodeLayout = (RelativeLayout) findViewSafely(R.id.p_paysdk_paycode_layout);
    scrollView = (ScrollView) findViewSafely(R.id.p_scroll_view);
    divider = findViewSafely(R.id.p_divider);
    scrollView.setVerticalScrollBarEnabled(false);
    // Begin animation
    startAnimation();
    sendSmsView = (TextView) findViewSafely(R.id.p_smscode_send);

    TextView protocolView = (TextView) findViewSafely(R.id.p_smscode_protocol);
    // fromPlus swaps the protocol and send texts and tells the presenter, so both follow the same
    // variant.
    if (fromPlus) {
      protocolView.setText(getString(R.string.p_plus_pay_protocol));
      sendSmsView.setText(getString(R.string.p_plus_send_sms_code));
      if (presenter != null) {
        presenter.setFromPlus(fromPlus);
      }
    }

    TextView protocolLink = (TextView) findViewSafely(R.id.p_pay_protocol);
    if (presenter != null) {
      if (protocolLink != null) {
        protocolLink.setOnClickListener(presenter.getClickListener());
      }
      if (sendSmsView != null) {
        sendSmsView.setOnClickListener(presenter.getClickListener());
      }
    }
    ImageView banner = (ImageView) findViewSafely(R.id.p_banner);
    // fromSource comes from the "from" argument; only the exact value "cashier" changes the
    // banner.
    if ("cashier".equals(fromSource)) {
      banner.setImageResource(R.drawable.p_pay_cashier_bg);
    } else {
      banner.setImageResource(R.drawable.p_pay_default_bg);
    }
  }

  /**
   * Picks one of three exclusive modes and always hides the identity check area afterwards.
   */
  private void showPayCodeMode() {
    // show input pay code
    if (fpOpen == 1) {// fingerprint pay open
      payCodeLayout.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      listener.verify(1, cardId);
    } else if (!TextUtils.isEmpty(setPwdFlag) && "0".equals(setPwdFlag)) {
      payCodeLayout.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      setPwdLayout.setVisibility(View.VISIBLE);
    } else {
      payCodeLayout.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
      setPwdLayout.setVisibility(View.GONE);
      // input focus
      LinearLayout scrollView = (LinearLayout) findViewSafely(R.id.linear_layout);
      payCodeInput = (EditText) findViewSafely(R.id.p_paysdk_paycode_input);
      payCodeInput.requestFocus();
      presenter.bindPayCodeInput(scrollView, payCodeInput);
    }
    // hide other
    scrollView.setVisibility(View.GONE);
  }

  final void refreshLayout() {
    // The identity check shows scrollView and hides the three other layouts; bindCardView runs in
    // both cases and rewires the inputs through focusInputSetup.
    if (secondCheckIdentity) {
      scrollView.setVisibility(View.VISIBLE);
      payCodeLayout.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      setPwdLayout.setVisibility(View.GONE);
    } else {
      showPayCodeMode();
    }
    bindCardView();
  }

  public void resetAndShow() {
    // Clearing fpOpen first stops showPayCodeMode from going straight back to fingerprint
    // verification, so the set-password or pay code layout appears instead.
    fpOpen = 0;
    refreshLayout();
  }

  /*
  * Focus input setup
  * */
  private void focusInputSetup() {
    //button
    final TextView verifyBtn = (TextView) scrollView.findViewById(R.id.p_card_auth_confirm);
    // The confirm button sends the go_pay pingback before it forwards the click to the presenter's
    // shared listener.
    verifyBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendGoPayEvent();
        if (presenter != null) {
          presenter.getClickListener().onClick(v);
        }
      }
    });

    // pin input setup
    final RelativeLayout inputLayout = (RelativeLayout) scrollView.findViewById(R.id.p_layout_input);

    pinInput = (EditText) inputLayout.findViewById(R.id.p_pin_code);
    // The PIN is capped at 10 characters and codeEmpty stays true up to 3 trimmed characters, so
    // confirm is enabled for 4 to 10; for example, "123" keeps it off and "1234" turns it on.
    pinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    // pin input listener
    EditTextUtils.addTextWatcher(pinInput, new EditTextUtils.OnTextChangeListener() {
      @Override
      public void onchange(String content) {
        content = content.trim();
        codeEmpty = TextUtils.isEmpty(content) || content.length() <= 3;
        // set button enabled
        updateCodeState(verifyBtn);
      }
    });

    // setup sms code part
    final TextView smsCodeSend = (TextView) inputLayout.findViewById(R.id.p_get_sms_code);
    // The SMS link starts with the first-time label and asks the presenter to send on each click,
    // passing the view so the presenter can update it.
    smsCodeSend.setText(R.string.p_smscode_firsttime);
    smsCodeSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        presenter.sendSms(smsCodeSend);
      }
    });

    // send the sms code at once when no card details are asked for
    if (secondCheckIdentity && !cardValidityDisplay && !cvv2Display) {
      presenter.sendSms(smsCodeSend);
    }

    // Applies the current flags right away rather than waiting for the first keystroke, so after a
    // refresh or resume the buttons match the values that onPause recomputed.
    updateCodeState(verifyBtn);
    updateSendEnabled(smsCodeSend);
    // The CVV2 and expiry fields must be set up before focusInput, which calls requestFocus on
    // them.
    setupCvv2View(smsCodeSend);
    setupValidityView(smsCodeSend);

    // focus logic
    focusInput();
  }

  private void setupValidityView(final TextView smsCodeSend) {
    // The expiry field takes up to 5 characters as a date, and validityEmpty stays true up to 4,
    // so only a full "MM/YY" such as "12/25" counts as filled.
    LinearLayout expiryLayout = (LinearLayout) scrollView.findViewById(R.id.p_layout_expiry);
    if (cardValidityDisplay) {
      expiryLayout.setVisibility(View.VISIBLE);
      TextView description = (TextView) expiryLayout.findViewById(R.id.p_input_description);
      description.setText(getString(R.string.p_card_expiry_description));
      validityInput = (EditText) expiryLayout.findViewById(R.id.p_input_text);
      validityInput.setHint(getString(R.string.p_card_expiry_input_hint));
      validityInput.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
      validityInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
      validityInput.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          String content = s.toString();
          validityEmpty = TextUtils.isEmpty(content) || content.length() <= 4;
          updateSendEnabled(smsCodeSend);
        }
      });
    } else {
      expiryLayout.setVisibility(View.GONE);
    }
  }

  private void setupCvv2View(final TextView smsCodeSend) {
    LinearLayout cvv2Layout = (LinearLayout) scrollView.findViewById(R.id.p_layout_cvv2);
    // The CVV2 field is capped at 3 digits and counts as empty below 3, so exactly 3 digits are
    // needed.
    if (cvv2Display) {
      cvv2Layout.setVisibility(View.VISIBLE);
      TextView description = (TextView) cvv2Layout.findViewById(R.id.p_input_description);
      description.setText(getString(R.string.p_card_cvv2_description));
      cvv2Input = (EditText) cvv2Layout.findViewById(R.id.p_input_text);
      cvv2Input.setHint(getString(R.string.p_card_cvv2_input_hint));
      cvv2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
      cvv2Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
      EditTextUtils.addTextWatcher(cvv2Input, new EditTextUtils.OnTextChangeListener() {
        @Override
        public void onchange(String content) {
          content = content.trim();
          cvv2Empty = TextUtils.isEmpty(content) || content.length() < 3;
          updateSendEnabled(smsCodeSend);
        }
      });

    } else {
      cvv2Layout.setVisibility(View.GONE);
    }
  }


  private void updateSendEnabled(TextView smsCodeSend) {
    // The SMS button needs every extra field that is shown to be filled: CVV2 alone, expiry alone,
    // or both; with neither shown it stays enabled. For example, with both shown, "123" and "12/2"
    // keep it off until the fifth expiry character.
    if (cvv2Display && !cardValidityDisplay) {
      if (cvv2Empty) {
        smsCodeSend.setEnabled(false);
      } else {
        smsCodeSend.setEnabled(true);
      }
    } else if (!cvv2Display && cardValidityDisplay) {
      if (validityEmpty) {
        smsCodeSend.setEnabled(false);
      } else {
        smsCodeSend.setEnabled(true);
      }
    } else if (cvv2Display && cardValidityDisplay) {
      if (!cvv2Empty && !validityEmpty) {
        smsCodeSend.setEnabled(true);
      } else {
        smsCodeSend.setEnabled(false);
      }
    } else {
      smsCodeSend.setEnabled(true);
    }
  }

  private void updateCodeState(TextView verifyBtn) {
    if (codeEmpty) {
      verifyBtn.setEnabled(false);
    } else {
      verifyBtn.setEnabled(true);
    }
  }

  private void startAnimation() {
    // The layout is looked up only once, and onCreateAnimation reuses it for the exit slide.
    if (animationLayout == null) {
      animationLayout = (LinearLayout) findViewSafely(R.id.anim_layout);
      // use a delay
      animationLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
        }
      }, 500L);
    }
  }

  /**
   * set card information
   */
  private void bindCardView() {
    // Does nothing when there is no activity or no p_offer_layout, so the inputs are then not
    // wired either.
    if (getActivity() != null) {
      View square = findViewSafely(R.id.square);
      offerLayout = (RelativeLayout) findViewSafely(R.id.p_offer_layout);
      if (offerLayout != null) {
        ImageView cardSwitch = (ImageView) offerLayout.findViewById(R.id.p_card_switch);
        // With switching allowed the card row opens the card list through the presenter, the pay
        // code gets a p_dimen_100 top margin and square is hidden; without it the row and its
        // switch icon are hidden, the margin becomes p_dimen_120 and square is shown.
        if (canCardSwitch) {
          // set click
          if (presenter != null) {
            offerLayout.setOnClickListener(presenter.getClickListener());
          }
          // margin Top
          if (payCodeLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                payCodeLayout.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.p_dimen_100);
            square.setVisibility(View.GONE);

          }
        } else {
          if (payCodeLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                payCodeLayout.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.p_dimen_120);
            square.setVisibility(View.VISIBLE);

          }
          offerLayout.setVisibility(View.GONE);
          cardSwitch.setVisibility(View.INVISIBLE);
        }
        bankIcon = (ImageView) findViewSafely(R.id.p_card_bind_bank_icon);
        // The icon address is a fixed base followed by bankCode, stored as the view tag before
        // ImageLoader.reset is called on the view.
        String bankIconUrl = "https://pay.example/image/bank_icon/" + bankCode;
        bankIcon.setTag(bankIconUrl);
        ImageLoader.reset(bankIcon);

        giftMsgView = (TextView) findViewSafely(R.id.p_gift_text);
        // set card info
        cardInfoView = (TextView) findViewSafely(R.id.p_card_bind_bank_info);
        // The parts are joined with no separator, so "Demo Bank", "Debit" and "1234" give "Demo
        // BankDebit(1234)".
        String cardInfo = bankName + cardType + "(" + cardNumLast + ")";
        cardInfoView.setText(cardInfo);
        // focus input
        focusInputSetup();
        // when card info is empty, hide offer layout
        if (NetworkUtil.isEmpty(bankName) && NetworkUtil.isEmpty(cardType)
            && NetworkUtil.isEmpty(cardNumLast)) {
          offerLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * set card information after switch
   *
   * @param wBankCardListModel the card list with the selected card id
   */
  public void setCardList(WBankCardListModel wBankCardListModel) {
    // reset card id
    cardId = wBankCardListModel.cardId;
    // cardId is replaced before the search, so when no card matches only cardId changes and the
    // layout is not refreshed; canCardSwitch and fpOpen are never touched here.
    for (WBankCardModel bankCardModel : wBankCardListModel.cards) {
      if (bankCardModel.card_id.equals(wBankCardListModel.cardId)) {
        bankCode = bankCardModel.bank_code;
        bankName = bankCardModel.bank_name;
        cardType = bankCardModel.card_type;
        cardNumLast = bankCardModel.card_num_last;
        this.secondCheckIdentity = bankCardModel.secondCheckIdentity;
        this.cardValidityDisplay = bankCardModel.cardValidityDisplay;
        this.cvv2Display = bankCardModel.cardCvv2Display;
        //deal with cvv2,card exp, secondCheckIdentity
        refreshLayout();
        break;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.p_bank_card_pay_state, container, false);
    giftLayout = (RelativeLayout) view.findViewById(R.id.p_gift_layout);
    giftMsgView = (TextView) view.findViewById(R.id.p_gift_text);
    // Stored so that showOfferAndGift can find the offer views through it.
    rootView = view;
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Reading the arguments here puts the flags, fromPlus and fromSource in place before
    // onResumeExtra and onResume use them.
    readArguments();
  }

  private void readArguments() {
    Bundle bundle = getArguments();
    // A missing string key gives null and overwrites the "" default; for example, no "from" key
    // makes fromSource null, which selects the default banner. Of the flags, only canCardSwitch
    // defaults to true.
    if (null != bundle) {
      this.setPwdFlag = bundle.getString("isSetPwd");
      this.orderCode = bundle.getString("order_code");
      this.partner = bundle.getString("partner");
      this.bankCode = bundle.getString("bank_code");
      this.bankName = bundle.getString("bank_name");
      this.cardType = bundle.getString("card_type");
      this.cardId = bundle.getString("card_id");
      this.fpOpen = bundle.getInt("is_fp_open");
      this.cardNumLast = bundle.getString("card_num_last");
      this.canCardSwitch = bundle.getBoolean("canCardSwitch", true);
      this.secondCheckIdentity = bundle.getBoolean("secondCheckIdentity");
      this.cardValidityDisplay = bundle.getBoolean("cardValidityDisplay");
      this.cvv2Display = bundle.getBoolean("cardCvv2Display");
      this.fromPlus = bundle.getBoolean("fromplus");
      this.fromSource = bundle.getString("from");
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Sends a page-view pingback with the page name and the buildPageTag suffix; the presenter
    // must already be set by setupBackAction.
    PingbackSender.create("t", "22").add("rpage", getPageName()).add("mcnt", buildPageTag()).send();
    presenter.onPageResume();
    if (dialogPending) {
      if (loadingDialog != null && !loadingDialog.isShowing()) {
        loadingDialog.show();
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // stayDuration comes from the base fragment and is sent as the time spent on the page.
    PingbackSender.create("t", "22").add("rpage", getPageName()).add("rtime", String.valueOf(stayDuration)).send();
  }

  @Override
  public void onPause() {
    // Recomputes the empty flags from the current field text, with the same limits as the text
    // listeners, so the buttons match what was typed when the page resumes.
    super.onPause();
    dismissDialogs();
    cvv2Empty = cvv2Input == null || cvv2Input.getText().toString().trim().length() < 3;
    // Unlike the other two checks, the expiry check uses the untrimmed length, as its text
    // listener does.
    validityEmpty = validityInput == null || validityInput.length() <= 4;
    codeEmpty = pinInput == null || pinInput.getText().toString().trim().length() <= 3;
  }

  private void sendPayFailEvent() {
    // Always reports the input_paycode_card2nd page, even when the identity check layout is on
    // screen.
    PingbackSender.create("t", "20").add("rpage", "input_paycode_card2nd").add("rseat", "error_msg")
        .add("block", "input_code").add("mcnt", "to pay failed").send();

  }

  final void sendGoPayEvent() {
    PingbackSender.create("t", "20").add("rpage", "highly_verify_card2nd").add("rseat", "go_pay").send();
  }

  /**
   * Turns "MM/YY" into "YYMM", so "12/25" becomes "2512". Text longer than 5, or "00/00", or text
   * without exactly one slash such as "1225", shows an error toast and comes back unchanged. Empty
   * text comes back as is, with no toast.
   */
  private String formatValidity(String validityInput) {
    if (!TextUtils.isEmpty(validityInput)) {
      if (validityInput.length() > 5 || validityInput.length() < 0 ||
          validityInput.equals("00/00")) {
        ToastUtil.showToast(getActivity(),
            getString(R.string.p_card_expiry_hint_input_error));
      } else {
        String[] strings = validityInput.split("/");
        if (strings.length == 2) {
          validityInput = strings[1] + strings[0];
        } else {
          ToastUtil.showToast(getActivity(),
              getString(R.string.p_card_expiry_hint_input_error));
        }
      }
    }
    return validityInput;
  }

  private String buildPageTag() {
    // Adds a suffix for each extra field shown; with both shown the tag is
    // "card_smscode-card_cvv2_display-card_validity_display".
    String pageTag = "card_smscode";
    if (cvv2Display) {
      pageTag += "-card_cvv2_display";
    }
    if (cardValidityDisplay) {
      pageTag += "-card_validity_display";
    }
    return pageTag;
  }

  private void focusInput() {
    // CVV2 takes focus before expiry, and with neither shown no focus is requested here.
    if (cvv2Display) {
      cvv2Input.requestFocus();
    } else if (cardValidityDisplay) {
      validityInput.requestFocus();
    }
  }
}
