/*
 * Runs the card-number entry page of a payment flow and hands the entered number to the next page.
 * The view field named presenter does the network and action work: it calls back into
 * showPromotion, showCardInfo, showCardDetail, verifyCardNum and showError, and this fragment
 * updates its views from those results. onPageResume binds the input, clear and next buttons and
 * the protocol checkbox, then works out the submit state. Each length change of the card number
 * feeds onCardNumberChanged and updateSubmitState. A verified number is packed into arguments for
 * BankCardInfoFragment, and a scanned card is packed into arguments for BankCardConfirmFragment.
 */
package app.pay.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.bankcard.models.FBankProtocolModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.financesdk.forpay.bankcard.view.BankCardQuickListView;
import com.velreren.financesdk.forpay.bankcard.viewbean.BankCardQuickListViewBean;
import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.velreren.financesdk.forpay.base.dialog.CustomDialogView;

import androidx.fragment.app.DialogFragment;

import bankcard.BankCardConfirmFragment;
import payconfig.AppConfig;
import bankcard.contract.QuickPayPresenter;
import bankcard.contract.QuickPayView;
import app.pay6.CardInfoPresenter;
import app.pay6.CardInputPresenter;
import app.ui.UserInfoDialogLauncher;
import callback.DialogCallback;
import ui.dialog.MessageDialog;
import app.bankcard.BankCardNavigator;
import pay.fragment.PayStatusFragment;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.CardNumberFormatter;
import forpay.ui.CommonUtils;
import forpay.ui.MaskUtils;
import forpay.ui.PayDialogUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.TextHighlightUtils;
import forpay.ui.TextLengthListener;
import forpay.ui.ThemeColorHelper;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;

import java.util.List;
import java.util.Map;

/**
 * 银行卡输入页面
 */
public class BankCardInputFragment extends PayStatusFragment implements QuickPayPresenter, BankCardQuickListView.QuickListListener {

    private EditText cardNumberEdit;
    private ImageView clearButton;
    /**
     * Typed as QuickPayView although this class itself implements QuickPayPresenter. Most
     * callbacks dereference it without a check, so setPresenter must run before the page resumes.
     */
    private QuickPayView presenter;
    private Button nextButton;
    private RelativeLayout bankInfoLayout;
    private TextView bankMsgView;
    /**
     * Latest data passed to showPromotion. updateSubmitState and handleScannedBitmap read its
     * members directly, so they rely on showPromotion having run first.
     */
    private WPromotionalInfoModel promotionalInfo;
    //卡号输入框中是否有内容
    private boolean cardNumberValid;
    /**
     * Read from the arguments at the end of onPageResume. verifyCardNum and showCardNumResult use
     * it to tell a withdraw entry apart from other entries.
     */
    private String fromPage;
    //是否已返回用户实名姓名
    private boolean hasUserName = false;

    /**
     * Becomes true once the compliance dialog is answered with action 0 or 1. While it is true,
     * showPromotion does not open the dialog again. restoreComplianceState clears it.
     */
    private boolean complianceShown = false;
    /**
     * Set only by action 1 of the compliance dialog. It picks the "1" or "0" value passed to
     * presenter.showBankName in onViewCreated and restoreComplianceState.
     */
    private boolean complianceAgreed = false;
    /**
     * Holds the last verified card, and is set only in showCardNumResult. trackBackClick uses its
     * user_name to report the auth state, so a back press before any verification always reports
     * authN.
     */
    private WVerifyBankCardNumModel cardModel;

    private View protocolLayout;
    /**
     * Its view tag holds the checked state as a Boolean. updateSubmitState casts that tag, so
     * initContractView must set it before the submit state is computed.
     */
    private ImageView protocolCheckBox;
    private TextView protocolTextView;

    @Override
    public void setPresenter(final QuickPayView presenter) {
        // When no presenter is supplied, a CardInputPresenter is built on the current activity
        // with this fragment as its view.
        if (presenter == null) {
            this.presenter =
                    new CardInputPresenter(getActivity(), this);
        } else {
            this.presenter = presenter;
        }
    }

    @Override
    public void verifyCardNum(WVerifyBankCardNumModel model) {
        // The loading dialog is dismissed first, so it closes on both branches below.
        dismissDialog();
        String cardType = model.card_type;
        // Both the page and the card type must match before the presenter's hideQuickCard is
        // called. Every other combination moves on to the card info page through
        // showCardNumResult.
        if ("from_withdraw".equals(fromPage)
                && ("2".equals(cardType) || "3".equals(cardType))) {
            //针对提现页面，如果输入的卡是贷记卡，则取贷记卡列表
            presenter.hideQuickCard();
        } else {
            showCardNumResult(model);
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // Whether the back action is intercepted depends entirely on the presenter's
        // isActionEnabled.
        return presenter.isActionEnabled();
    }

    @Override
    public void showNumError() {
        // cardNumberValid is true only while the last length seen by updateSubmitState was above
        // zero, so an empty field is neither cleared nor reported.
        if (cardNumberValid) {
            //清空卡号
            PingbackHelper.createPingback("t", "20")
                    .addParam("rpage", "input_cardno")
                    .addParam("rseat", "clear")
                    .send();
            if (cardNumberEdit != null) {
                cardNumberEdit.setText("");
            }
        }
    }

    @Override
    public void onLeave() {
        cancelPay();
    }

    @Override
    public void cancelPay() {
        // The listener is static on BankCardNavigator and may be unset. When it is set, it gets
        // -199 with no data before the page pops.
        if (BankCardNavigator.resultListener != null) {
            BankCardNavigator.resultListener.onResult(-199, null);
        }
        goBack();
        // The back click is reported after goBack, and its auth state comes from cardModel.
        trackBackClick();
    }

    @Override
    public void showCardInfo(WBankCardInfoModel model) {
        if (model != null) {
            // The views are looked up again on each call. bankInfoLayout is also read by
            // onCardNumberChanged, which hides it again when the input drops below 12.
            bankInfoLayout = (RelativeLayout) findViewSafe(R.id.bankInfoLayout);
            ImageView bankIcon = (ImageView) findViewSafe(R.id.bankIcon);
            TextView bankName = (TextView) findViewSafe(R.id.bankName);
            // All checks must pass before the layout shows. A missing icon value, or one made only
            // of digits, which includes an empty string, leaves any previous bank info as it was.
            if (!TextUtils.isEmpty(model.bankIconUrl) && !TextUtils.isDigitsOnly(model.bankIconUrl) && !TextUtils.isEmpty(model.bankName)) {
                bankInfoLayout.setVisibility(View.VISIBLE);
                //图片加载以tag中的url为准
                bankIcon.setTag(model.bankIconUrl);
                ImageLoader.reset(bankIcon);
                bankName.setText(model.bankName);
                // Any message shown earlier by showCardDetail is hidden, so the bank row and that
                // message do not show together.
                if (bankMsgView != null) {
                    bankMsgView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public String getCardNumber() {
        // Formatting spaces are stripped, so "6222 0212 3456" becomes "622202123456". An empty
        // field gives "".
        return removeSpaces(cardNumberEdit.getText().toString());
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Order matters. initInputViews creates the edit text and buttons, initContractView resets
        // the checkbox tag to false, and only then can updateSubmitState read both. As a result,
        // the protocol box is unchecked again after every resume.
        showErrorMessage(presenter, getString(ResIdsMain.inputCardTitle));
        initInputViews();
        initContractView();
        updateSubmitState(cardNumberEdit.getText().length());
        fromPage = getArguments().getString("fromPage");
    }

    @Override
    public String getCardHolder() {
        // The cardholder value is simply the "contract" argument. It is forwarded unchanged to the
        // confirm page.
        return getArguments().getString("contract");
    }

    @Override
    public void showPromotion(WPromotionalInfoModel promotionalInfo) {
        // The dialog opens only if it was not answered before and its title is not empty. An
        // action other than 0 or 1 leaves complianceShown false, so the dialog can open again on
        // the next call.
        if (!complianceShown && promotionalInfo.complianceState != null && !CommonUtils.isEmptyString(promotionalInfo.complianceState.title)) {
            promotionalInfo.complianceState.fromPage = "security";
            UserInfoDialogLauncher.show(getContext(), promotionalInfo.complianceState, "input_cardno", new DialogCallback() {
                @Override
                public void onResult(int action, DialogFragment Fragment) {
                    if (action == 0) {
                        complianceShown = true;
                    } else if (action == 1) {
                        complianceShown = true;
                        complianceAgreed = true;
                        // Agreeing refreshes the bank-name state with "1" right away, instead of
                        // waiting for the next onViewCreated or restoreComplianceState.
                        presenter.showBankName("1");
                    }
                }
            }, PayInfoUtils.isAppNightMode(getContext()));
        }
        // The field is stored before refreshPromotionView, which reads promotionalInfo instead of
        // taking the parameter.
        this.promotionalInfo = promotionalInfo;
        if (!TextUtils.isEmpty(promotionalInfo.userName)) {
            // The flag is only ever set to true here. A later promotion without a name does not
            // turn it back off for the page reports.
            hasUserName = true;
        }
        PingbackHelper.sendPage("22", "input_cardno", null, null, getAuthState());
        Map<String, String> params = StatsReporter.commonParams();
        params.put("stat", getAuthState());
        StatsReporter.sendWithParams("22", "pay_input_cardno", "", "", params);
        refreshPromotionView();
        // The presenter builds the quick card list from the promotion and its list title.
        // showQuickBankList hides the list when there is nothing to show.
        showQuickBankList(presenter.createQuickCard(promotionalInfo, promotionalInfo.bankListTitle));
        showProtocolText(promotionalInfo.protocol);
    }

    @Override
    public void showToast(String message) {
        // Skipped once the view is gone, when there is no context to show it in.
        if (isViewAlive()) {
            com.velreren.financesdk.forpay.base.toast.PayToast.showText(getContext(), message);
        }
    }

    @Override
    public void hideLoading() {
        // Loading is hidden through the same dismissDialog used by the error and verification
        // paths.
        dismissDialog();
    }

    @Override
    public void showLoading() {
        // finishFlow shows the host activity's loading dialog.
        finishFlow();
    }

    /** The quick list asks to close when the user has no phone on record: offer to bind one. */
    @Override
    public void onCloseClicked() {
        showCancelDialog();
    }

    @Override
    public void showError(String errorMsg) {
        dismissDialog();
        showToast(errorMsg);
    }

    /**
     * Computes the clear and next button state from the current input length. Text colours are
     * applied in layers: the primary colour first, then the secondary one for a non-empty field or
     * the mode colour for an empty one. For example, length 5 with a titled protocol and the box
     * unchecked leaves the button disabled, and checking the box enables it.
     */
    protected void updateSubmitState(int length) {
        ThemeColorHelper.applyTextPrimaryColor(nextButton, getActivity());
        if (length > 0) {
            cardNumberValid = true;
            ThemeColorHelper.applyTextSecondaryColor(nextButton, getContext());
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.clearIcon));
            // When a protocol with a title is on show, the checkbox must also be ticked. Without a
            // protocol, any non-empty input enables next.
            if (promotionalInfo.protocol != null && !CommonUtils.isEmptyString(promotionalInfo.protocol.title)) {
                nextButton.setEnabled((Boolean) protocolCheckBox.getTag());
            } else {
                nextButton.setEnabled(true);
            }
        } else {
            cardNumberValid = false;
            // Here the clear button's visibility comes from updateClearIconVisibility. Its image
            // is then removed, so it can stay visible with no image.
            updateClearIconVisibility();
            nextButton.setEnabled(false);
            ThemeColorHelper.applyTextColorForMode(nextButton, getContext());
            clearButton.setImageDrawable(null);
        }
    }

    private String removeSpaces(String number) {
        // Null or empty input returns "" instead of null. Only plain spaces are removed.
        if (!TextUtils.isEmpty(number)) {
            return number.replace(" ", "");
        } else {
            return "";
        }
    }

    /**
     * Reacts to each change in the input length. Only a length of exactly 12 sends the number to
     * the presenter, so passing 12 again while editing sends it again, and lengths above 12 do
     * nothing here. Any length below 12 hides the bank row and the bank message from earlier
     * lookups.
     */
    protected void onCardNumberChanged(int length) {
        if (length == 12) {
            //调接口，查询银行信息
            presenter.showQuickCardError(getCardNumber());
        } else if (length < 12) {
            if (bankInfoLayout != null) {
                bankInfoLayout.setVisibility(View.GONE);
            }
            if (bankMsgView != null) {
                bankMsgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新营销公告、用户姓名及清空按钮
     */
    private void refreshPromotionView() {
        final WPromotionalInfoModel model = promotionalInfo;
        // Notices are added only when display is on and the list is non-empty. Old notice views
        // are cleared first, so a repeated load does not stack them.
        if (model.display && model.noticeList != null && model.noticeList.size() > 0) {
            RelativeLayout rlPromotionalInfo = (RelativeLayout) findViewSafe(R.id.promotionLayout);
            ViewFlipper viewFlipper = (ViewFlipper) findViewSafe(R.id.promotionFlipper);
            // Notices rotate every 3000 ms with the enter and exit animations. Each one is a
            // single line of at most 18 characters at text size 13.
            viewFlipper.setInAnimation(getActivity(), R.anim.noticeIn);
            viewFlipper.setOutAnimation(getActivity(), R.anim.noticeOut);
            viewFlipper.setFlipInterval(3000);
            viewFlipper.removeAllViews();
            for (String notices : model.noticeList) {
                TextView textView = new TextView(getActivity());
                textView.setLines(1);
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(18);
                textView.setFilters(filters);
                textView.setText(notices);
                textView.setTextSize(13);
                textView.setTextColor(getResources().getColor(R.color.highlightColor));
                viewFlipper.addView(textView);
            }
            viewFlipper.startFlipping();
            // The placeholder is hidden and the promotion area shown only when at least one notice
            // was added.
            findViewSafe(R.id.promotionPlaceholder).setVisibility(View.GONE);
            rlPromotionalInfo.setVisibility(View.VISIBLE);
        }
        setupUserNameView();

        // When the user has no bound phone, the presenter is asked for the quick card list.
        if (promotionalInfo != null && !promotionalInfo.bindMobile) {
            presenter.showQuickCardList();
        }
        updateClearIconVisibility();
    }

    /**
     * Decides whether the clear button shows. It is hidden when card scanning is off, or when a
     * loaded promotion has an empty accessToken. Otherwise it is visible, which includes the case
     * where no promotion is loaded yet.
     */
    private void updateClearIconVisibility() {
        if (!AppConfig.isCardScanEnabled()) {
            clearButton.setVisibility(View.GONE);
            return;
        }

        if (promotionalInfo != null && CommonUtils.isEmptyString(promotionalInfo.accessToken)) {
            clearButton.setVisibility(View.GONE);
            return;
        }
        clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置展示用户姓名的样式
     */
    private void setupUserNameView() {
        RelativeLayout userNameLayout = (RelativeLayout) findViewSafe(R.id.userNameLayout);
        TextView userName = userNameLayout.findViewById(R.id.userNameText);
        ImageView userNameIcon = userNameLayout.findViewById(R.id.userNameInfoIcon);
        TextView userNameHint = (TextView) findViewSafe(R.id.userNameHint);
        String realName = promotionalInfo.userName;
        // A name that is present is shown masked, and the hint is hidden. With no name, the hint
        // shows instead of the name row.
        if (!TextUtils.isEmpty(realName)) {
            String maskString = MaskUtils.maskName(realName);
            userName.setText(maskString);
            userNameLayout.setVisibility(View.VISIBLE);
            userNameHint.setVisibility(View.GONE);
        } else {
            userNameLayout.setVisibility(View.GONE);
            userNameHint.setVisibility(View.VISIBLE);
        }
        // The click listener is attached again on each call. It shows a fixed info dialog and
        // reports the info_name click.
        userNameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayDialogUtils.showDialog(getActivity(),
                        getString(ResIdsMain.userNameTipTitle),
                        getString(ResIdsMain.userNameTipContent),
                        getString(ResIdsMain.userNameTipButton));
                PingbackHelper.createPingback("t", "20")
                        .addParam("rpage", "input_cardno")
                        .addParam("rseat", "info_name")
                        .send();
            }
        });
    }

    private void initContractView() {
        protocolLayout = findViewSafe(R.id.protocolLayout);
        protocolCheckBox = (ImageView) findViewSafe(R.id.protocolCheckbox);
        // Each call resets the box to unchecked, both the tag and the image.
        protocolCheckBox.setTag(false);
        protocolCheckBox.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.checkboxUnchecked));
        protocolCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is kept in the view tag, not in a field. Toggling writes the tag
                // before updateSubmitState reads it, so the next button follows the new state at
                // once.
                boolean isSelected = (boolean) protocolCheckBox.getTag();
                isSelected = !isSelected;
                protocolCheckBox.setTag(isSelected);
                protocolCheckBox.setBackground(isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.checkboxChecked) : ContextCompat.getDrawable(getContext(), R.drawable.checkboxUnchecked));
                updateSubmitState(cardNumberEdit.getText().length());
                if ((Boolean) protocolCheckBox.getTag()) {
                    StatsReporter.reportStart("pay_input_cardno", "qy_contract", "contract_y");
                } else {
                    StatsReporter.reportStart("pay_input_cardno", "qy_contract", "contract_n");
                }
            }
        });
        protocolTextView = (TextView) findViewSafe(R.id.protocolText);
    }

    private void showProtocolText(final FBankProtocolModel protocol) {
        // Before initContractView has run there is no layout, and the call does nothing.
        if (protocolLayout == null) {
            return;
        }
        // A null protocol, or one without a title, hides the whole area. Only a visible area is
        // reported.
        if (protocol == null || CommonUtils.isEmptyString(protocol.title)) {
            protocolLayout.setVisibility(View.GONE);
            return;
        } else {
            protocolLayout.setVisibility(View.VISIBLE);
            StatsReporter.reportBasic("pay_input_cardno", "qy_contract");
        }
        // Text and link colours are chosen for night mode when the call is made. applyTheme calls
        // this method again so that they follow a theme change.
        protocolTextView.setTextColor(PayInfoUtils.isAppNightMode(getContext()) ? ContextCompat.getColor(getContext(), R.color.protocolTextNightColor) : ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        protocolTextView.setText(TextHighlightUtils.highlightWithClick(CommonUtils.nullToEmpty(protocol.title),
                ContextCompat.getColor(getContext(), PayInfoUtils.isAppNightMode(getContext()) ? R.color.highlightNightColor : R.color.highlightColor), new TextHighlightUtils.OnSpanClickListener() {
                    @Override
                    public void onTagsClick(TextHighlightUtils.Range2 range, List<String> tags) {

                    }

                    @Override
                    public void onRangeClick(TextHighlightUtils.Range2 range) {
                        // The index of the clicked span selects the entry in protocolList. For
                        // example, the second link opens protocolList.get(1). An index past the
                        // end, or an entry without a url, is ignored.
                        int index = range.getIndex();
                        String toName = "";
                        String url = "";
                        if (index >= protocol.protocolList.size()) {
                            return;
                        }
                        toName = protocol.protocolList.get(index).name;
                        url = protocol.protocolList.get(index).url;
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        QYPayWebviewBean qyPayWebviewBean = new QYPayWebviewBean.Builder().setTitle(toName)
                                .setUrl(url).build();
                        PayInfoUtils.toWebview(getContext(), qyPayWebviewBean);
                    }
                }));
        // Without a link movement method, a TextView does not pass touches to clickable spans, so
        // the links would not respond.
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showCancelDialog() {
        if (!isViewAlive()) {
            return;
        }
        // This reuses the loadingDialog field, so any dialog already held there is dismissed
        // before the bind-phone dialog takes its place.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        CustomDialogView customDialogView = new CustomDialogView(getContext())
                .setTitle("")
                .setContent(getResources().getString(ResIdsMain.bindPhoneTipContent))
                .configure(getResources().getString(ResIdsMain.cancelButtonText), getResources().getString(ResIdsMain.bindPhoneButtonText),
                        ContextCompat.getColor(getContext(), R.color.dialogCancelColor), ContextCompat.getColor(getContext(), R.color.dialogConfirmColor),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingDialog.dismiss();
                                // The confirm button closes the dialog and then starts phone
                                // binding. The cancel button only closes it.
                                PayInfoUtils.bindPhone(getActivity());
                            }
                        })
                .build();
        loadingDialog = MessageDialog.createWithView(getActivity(), customDialogView);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    private void initInputViews() {
        cardNumberEdit = (EditText) findViewSafe(R.id.cardNumberEdit);
        if (cardNumberEdit != null) {
            // The formatter reports each new length. Bank lookup and submit state are both driven
            // from this one callback.
            CardNumberFormatter.addCardNumberFormatting(getContext(), cardNumberEdit, new TextLengthListener() {
                @Override
                public void onLengthChanged(int length) {
                    onCardNumberChanged(length);
                    //更新完成按钮状态
                    updateSubmitState(length);
                }
            });
            cardNumberEdit.requestFocus();
        }

        clearButton = (ImageView) findViewSafe(R.id.clearIcon);
        if (clearButton != null && presenter != null) {
            // The clear and next buttons share the presenter's click listener. Next starts
            // disabled until updateSubmitState enables it.
            clearButton.setOnClickListener(presenter.getClickListener());
        }
        nextButton = (Button) findViewSafe(R.id.nextButton);
        if (nextButton != null && presenter != null) {
            nextButton.setEnabled(false);
            nextButton.setOnClickListener(presenter.getClickListener());
        }
    }

    private void initQuickList() {
        // quickListView is set only here. showQuickBankList and applyTheme use it without a null
        // check.
        quickListView = (BankCardQuickListView) findViewSafe(R.id.quickCardList);
        quickListView.setListener(this);
    }

    /**
     * app扫描增加解析。
     */
    private void handleScannedBitmap(Intent intent) {
        // Builds the confirm page from a scan result. The bitmap and number come from the result
        // intent, and the order, contract, source page and fee come from this page's arguments.
        // The discount fields come from promotionalInfo, which must be loaded.
        BankCardConfirmFragment fragment = new BankCardConfirmFragment();
        Bitmap bitmap = intent.getParcelableExtra("extra.bitmap");
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.bitmap", bitmap);
        bundle.putString("extra.card.number", intent.getStringExtra("extra.number"));
        bundle.putString("order_code", getBankCode());
        bundle.putString("contract", getCardHolder());
        bundle.putString("fromPage", getArguments().getString("fromPage"));
        bundle.putString("fee", getArguments().getString("fee"));
        bundle.putBoolean("has_off", promotionalInfo.has_off);
        bundle.putInt("off_price", promotionalInfo.off_price);
        fragment.setArguments(bundle);
        // The presenter is created for the new fragment and is not kept here.
        new CardInputPresenter(getActivity(), fragment);
        pushPageWithAnim(fragment, true, false);
    }

    @Override
    public String getBankCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10000 is handled here, and only a successful result that carries data.
        // A cancelled scan does nothing, and other codes go to the base class.
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                handleScannedBitmap(data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmentBankCardInput, container, false);
    }

    private BankCardQuickListView quickListView;

    private void showQuickBankList(BankCardQuickListViewBean quickListViewBean) {
        // A null bean, a null list or an empty list hides the quick list. Otherwise it is bound
        // with the current order code.
        if (quickListViewBean == null || quickListViewBean.mQuickBankCardList == null
                || quickListViewBean.mQuickBankCardList.isEmpty()) {
            quickListView.setVisibility(View.GONE);
        } else {
            quickListView.setVisibility(View.VISIBLE);
            quickListView.bindData(quickListViewBean, getActivity(), getBankCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, the page's visible time is reported on both reporting channels.
        PingbackHelper.createPingback("t", "22")
                .addParam("rpage", "input_cardno_out")
                .addParam("rtime", String.valueOf(visibleDuration))
                .send();
        StatsReporter.reportWithTime("pay_input_cardno", visibleDuration);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The quick list is bound before the base setup runs.
        initQuickList();
        super.onViewCreated(view, savedInstanceState);
        // The bank-name state sent to the presenter follows the agreement flag kept by this
        // fragment instance.
        if (complianceAgreed) {
            presenter.showBankName("1");
        } else {
            presenter.showBankName("0");
        }
    }

    private void trackBackClick() {
        // Auth state for the back report comes from the verified card model. The page reports use
        // hasUserName from the promotion instead.
        String mcnt = (cardModel != null && !TextUtils.isEmpty(cardModel.user_name)) ? "authY" : "authN";
        PingbackHelper.createPingback("t", "20")
                .addParam("rpage", "input_cardno")
                .addParam("rseat", "back")
                .addParam("mcnt", mcnt).send();
        Map<String, String> params = StatsReporter.commonParams();
        params.put("stat", mcnt);
        StatsReporter.sendWithParams("20", "pay_input_cardno", "input_cardno", "back", params);
    }

    private String getAuthState(){
        return hasUserName ? "authY" : "authN";
    }


    @Override
    public void showCardNumResult(WVerifyBankCardNumModel model) {
        // The model is kept for trackBackClick before the next page is pushed.
        cardModel = model;
        BankCardInfoFragment fragment = new BankCardInfoFragment();
        new CardInfoPresenter(getActivity(), fragment);
        Bundle arguments = new Bundle();
        arguments.putString("uid", model.uid);
        arguments.putString("id_card", model.id_card);
        arguments.putString("user_name", model.user_name);
        arguments.putString("bank_code", model.bank_code);
        arguments.putString("bank_name", model.bank_name);
        arguments.putString("card_type", model.card_type);
        arguments.putString("card_type_string", model.card_type_string);
        arguments.putString("order_code", model.order_code);
        // The card number is read from the input field, with spaces removed, not from the model,
        // which only provides card_num_last.
        arguments.putString("card_num", getCardNumber());
        arguments.putString("card_num_last", model.card_num_last);
        arguments.putString("fromPage", fromPage);
        arguments.putString("bank_protocol_url", model.bank_protocol_url);
        arguments.putString("bank_protocol_name", model.bank_protocol_name);
        arguments.putString("addition_protocol_url", model.addition_protocol_url);
        arguments.putString("addition_protocol_name", model.addition_protocol_name);
        arguments.putSerializable("protocol", model.protocol);
        arguments.putString("subject", model.subject);
        arguments.putInt("fee", model.fee);
        arguments.putBoolean("has_off", model.has_off);
        arguments.putInt("off_price", model.off_price);
        arguments.putBoolean("has_gift", model.has_gift);
        arguments.putString("gift_msg", model.gift_msg);
        arguments.putString("telphoneNum", model.telphoneNum);
        arguments.putBoolean("needCvv", model.needCvv);
        arguments.putBoolean("needExpireTime", model.needExpireTime);
        arguments.putBoolean("isShowIdCardNum", model.isShowIdCardNum);
        fragment.setArguments(arguments);
        pushPageWithAnim(fragment, true, false);
    }

    @Override
    public void showCardDetail(WBankCardInfoModel model) {
        if (model == null) {
            return;
        }
        // The message shows only when it is not empty. showCardInfo hides it when bank info
        // arrives, and a length below 12 hides it too.
        if (!TextUtils.isEmpty(model.msg)) {
            bankMsgView = (TextView) findViewSafe(R.id.bankMessage);
            bankMsgView.setText(model.msg);
            bankMsgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTheme(boolean isDarkMode) {
        super.applyTheme(isDarkMode);
        findViewSafe(R.id.rootLayout).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.pageBackgroundColor));
        ThemeColorHelper.applyItemStyle(getContext(), findViewSafe(R.id.headerLayout));
        ((TextView) findViewSafe(R.id.userNameHint)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.hintTextColor));
        ((TextView) findViewSafe(R.id.cardNumberLabel)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.primaryTextColor));
        ((TextView) findViewSafe(R.id.userNameText)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.primaryTextColor));
        ((ImageView) findViewSafe(R.id.userNameInfoIcon)).setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.userNameInfoIcon));
        findViewSafe(R.id.dividerTop).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.dividerColor));
        ((TextView) findViewSafe(R.id.userNameLabel)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.primaryTextColor));
        ((EditText) findViewSafe(R.id.cardNumberEdit)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.primaryTextColor));
        ((EditText) findViewSafe(R.id.cardNumberEdit)).setHintTextColor(ThemeColorHelper.getColor(getContext(), R.color.hintTextColor));
        findViewSafe(R.id.dividerBottom).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.dividerColor));
        ((TextView) findViewSafe(R.id.bankName)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.bankNameTextColor));
        ThemeColorHelper.applyBackgroundDrawable(getContext(), findViewSafe(R.id.nextButton));
        ThemeColorHelper.applyListItemStyle(getContext(), findViewSafe(R.id.bottomLayout));

        // The protocol text is rebuilt so that its colours match the new theme. Without a
        // promotion it is hidden.
        showProtocolText(promotionalInfo != null ? promotionalInfo.protocol : null);
        // The presenter's card info dialog is themed again only when one exists.
        if (presenter.getCardInfoDialog() != null) {
            presenter.getCardInfoDialog().applyTheme();
        }
        quickListView.setDarkMode(isDarkMode);
    }

    /**
     * Clears complianceShown so the next showPromotion may open the compliance dialog again. It
     * then sends the bank-name state for the current agreement, "1" if agreed and "0" otherwise.
     */
    public void restoreComplianceState() {
        complianceShown = false;
        if (complianceAgreed) {
            presenter.showBankName("1");
        } else {
            presenter.showBankName("0");
        }
    }

}
