/*
 * Handles the card number step of binding a bank card, where the number is typed or scanned with
 * the camera. onResume sends a pingback and asks the presenter to load data. That data arrives
 * through showCardInfo and drives the promotion tips, the tip line, the one-time card query and
 * the scan icon. A verified number reaches onCardNumVerified, which, after the withdrawal
 * card-type check, opens WVerifyUserInfoState with the query result and the typed number. A scan
 * result returns through onActivityResult and opens BankCardScanResultState. Cancelling notifies
 * the static BankCardNavigator.callback and finishes the page.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iqiyi.basepay.pingback.PayPingback;
import com.iqiyi.basepay.pingback.PayPingbackHelper;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.util.StringUtils;
import com.iqiyi.pay.wallet.bankcard.base.WBankCardBaseFragment;
import com.iqiyi.pay.wallet.bankcard.contracts.IVerifyBankCardNumContract.BankCardScanPresenter;
import com.iqiyi.pay.wallet.bankcard.contracts.IVerifyBankCardNumContract.BankCardScanView;
import com.iqiyi.pay.wallet.bankcard.models.BankCardError;
import com.iqiyi.pay.wallet.bankcard.models.BankCardQueryResult;
import com.iqiyi.pay.wallet.bankcard.navigation.BankCardNavigator;
import com.iqiyi.pay.wallet.bankcard.presenters.BankCardVerifyRouter;
import com.iqiyi.pay.wallet.bankcard.presenters.VerifyBankCardNumPresenter;
import com.iqiyi.pay.wallet.scan.BankCardScanner;
import com.iqiyi.pay.wallet.scan.ui.BankCardScanResultState;
import com.iqiyi.pay.wallet.utils.NumberInputHelper;
import com.iqiyi.pay.wallet.utils.WalletUiUtils;

import org.velreren.android.video.pay.R;

public class WVerifyBankCardNumState extends WBankCardBaseFragment implements BankCardScanView {

    /**
     * Serves as the top bar action and as the click listener shared by the scan icon and the next
     * button. setPresenter creates a default one when given null.
     */
    private BankCardScanPresenter presenter;
    private EditText cardNumInput;
    private ImageView scanIcon;
    private Button nextButton;
    /**
     * Holds the last data from the presenter. It supplies the tips and scan hints, plus the
     * has_off and off_price values passed on after a scan. It is null until showCardInfo runs.
     */
    private BankCardError cardInfo;
    /**
     * True while the input is non-empty. It decides whether the scan icon clears the input or
     * starts a scan.
     */
    private boolean cardNumValid;
    /**
     * Read from the arguments in buildViewState, after the views are set up.
     */
    private String fromPage;

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    public void setPresenter(BankCardScanPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new VerifyBankCardNumPresenter(getActivity(), this);
        }
    }


    @Override
    public String getContract() {
        return getArguments().getString("contract");
    }

    @Override
    public void exitWithCancel() {

        if (BankCardNavigator.callback != null) {
            // The static callback receives RESULT_CANCELED with no data before the page finishes.
            // With no callback set, the page simply finishes.
            BankCardNavigator.callback.onResult(Activity.RESULT_CANCELED, null);
        }

        finishPage();
    }

    @Override
    public void openVerifyUserInfo(BankCardQueryResult result) {
        WVerifyUserInfoState verifyUser = new WVerifyUserInfoState();
        // The router is built only for its effect on the new state; no reference to it is kept.
        new BankCardVerifyRouter(getActivity(), verifyUser);
        Bundle bundle = new Bundle();
        bundle.putString("uid", result.uid);
        bundle.putString("id_card", result.idCard);
        bundle.putString("user_name", result.userName);
        bundle.putString("bank_code", result.bankCode);
        bundle.putString("bank_name", result.bankName);
        bundle.putString("card_type", result.cardType);
        bundle.putString("card_type_string", result.cardTypeString);
        bundle.putString("order_code", result.orderCode);
        // The card number comes from the input with spaces removed, while every other value is
        // copied from the query result. fee and off_price are passed as ints.
        bundle.putString("card_num", getCardNum());
        bundle.putString("card_num_last", result.cardNumLast);
        bundle.putString("fromPage", fromPage);

        bundle.putString("bank_protocol_url", result.bankProtocolUrl);
        bundle.putString("bank_protocol_name", result.bankProtocolName);
        bundle.putString("addition_protocol_url", result.additionProtocolUrl);
        bundle.putString("addition_protocol_name", result.additionProtocolName);
        bundle.putString("subject", result.subject);
        bundle.putInt("fee", result.fee);
        bundle.putBoolean("has_off", result.hasOff);
        bundle.putInt("off_price", result.offPrice);
        bundle.putBoolean("has_gift", result.hasGift);
        bundle.putString("gift_msg", result.giftMsg);
        bundle.putBoolean("needCvv", result.needCvv);
        bundle.putBoolean("needExpireTime", result.needExpireTime);
        verifyUser.setArguments(bundle);
        switchFragment(verifyUser, true, false);
    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }

    @Override
    public void onCardNumVerified(BankCardQueryResult queryResult) {
        // Dialogs close before either branch runs. Outside withdrawals, every card type goes
        // straight on to user verification.
        this.dismissDialogs();
        String cardType = queryResult.cardType;
        if ("from_withdraw".equals(fromPage)) {
            // card types 2 and 3 are not accepted for withdrawal
            if ("2".equals(cardType) || "3".equals(cardType)) {
            	presenter.showUnsupportedCardTip();
            } else {
                openVerifyUserInfo(queryResult);
            }
        } else {
            openVerifyUserInfo(queryResult);
        }
    }

    @Override
    public void showCardInfo(BankCardError cardInfo) {
        this.cardInfo = cardInfo;
        restoreViewState();
    }

    @Override
    public void showError(String msg) {
        dismissDialogs();
        showToast(msg);
    }

    @Override
    public void bindPresenter(Object presenter) {
        setPresenter((BankCardScanPresenter) presenter);
    }

    private String stripSpaces(String number) {
        // Null or empty input gives ""; "1234 5678 9012" gives "123456789012".
        return !TextUtils.isEmpty(number) ?
                number.replace(" ", "") : "";
    }

    @Override
    public String getCardNum() {
        return stripSpaces(cardNumInput.getText().toString());
    }

    @Override
    public void onCardNumClear() {
        // The scan icon does double duty: with text present it empties the field, and with an
        // empty field it starts a scan.
        if (cardNumValid) {
            if (cardNumInput != null) {
                cardNumInput.setText("");
            }
        } else {
            startScan();
        }
    }

    @Override
    public boolean canHandleBack() {
        return presenter.onBackPressed();
    }

    @Override
    public void handleBack() {
        exitWithCancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10000 is handled here, and only an OK result that carries data. A
        // cancelled scan or null data is ignored, and other request codes go to super.
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    handleScanResult(data);
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleScanResult(Intent data) {
        BankCardScanResultState resultState = new BankCardScanResultState();

        // The card image and the recognised number both come from the scan result's extras. fee is
        // copied from this page's arguments as a string.
        Bitmap cardPic = data.getParcelableExtra("extra.bitmap");
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.bitmap", cardPic);
        bundle.putString("extra.card.number", data.getStringExtra("extra.number"));
        bundle.putString("order_code", getOrderCode());
        bundle.putString("contract", getContract());
        bundle.putString("fromPage", getArguments().getString("fromPage"));
        bundle.putString("fee", getArguments().getString("fee"));
        bundle.putBoolean("has_off", cardInfo.hasOff);
        bundle.putInt("off_price", cardInfo.offPrice);
        resultState.setArguments(bundle);
        // The result state gets its own VerifyBankCardNumPresenter; no reference to it is kept
        // here.
        new VerifyBankCardNumPresenter(getActivity(), resultState);
        switchFragment(resultState, true, false);
    }

    private void startScan() {
        // Scanning needs the loaded card info for its tip and hint. Until that info arrives, the
        // user sees a network error toast instead.
        if (cardInfo != null) {
            BankCardScanner.startScan(this, cardInfo.tipText, cardInfo.scanHint);
        } else {
            PayToast.showToast(getContext(), getString(R.string.p_network_error));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.verify_bank_card_num, container, false);
    }

    private void restoreViewState() {
        // The promotion flipper appears only when showTips is set and at least one tip exists.
        boolean promotion = cardInfo.showTips;

        if (promotion && cardInfo.tips != null && cardInfo.tips.size() > 0) {
            RelativeLayout multiPromotionLayout = (RelativeLayout) findView(R.id.multi_promotion_layout);
            ViewFlipper viewFlipper = (ViewFlipper) findView(R.id.promotion_flipper);
            viewFlipper.setInAnimation(getActivity(), R.anim.promotion_in);
            viewFlipper.setOutAnimation(getActivity(), R.anim.promotion_out);
            // 设置自动播放
            viewFlipper.setFlipInterval(3000);
            // Old items are removed so repeated calls don't stack tips. Each tip is one line, cut
            // to 18 characters by the length filter, and the flipper rotates every 3000 ms.
            viewFlipper.removeAllViews();
            for (String temp : cardInfo.tips) {
                TextView item = new TextView(getActivity());
                item.setLines(1);
                InputFilter[] filters = {new InputFilter.LengthFilter(18)};
                item.setFilters(filters);
                item.setText(temp);
                item.setTextSize(13);
                item.setTextColor(getResources().getColor(R.color.promotion_text));
                viewFlipper.addView(item);
            }
            viewFlipper.startFlipping();

            //Gone super_promotion_layout tv
            findView(R.id.super_promotion_layout).setVisibility(View.GONE);
            // The multi-tip flipper replaces the single promotion area, which is hidden just
            // above.
            multiPromotionLayout.setVisibility(View.VISIBLE);
        }

        applyViewState();
        // The card query runs only while queried is false, so each loaded info triggers at most
        // one query.
        if (cardInfo != null && !cardInfo.queried) {
            presenter.queryCardInfo();
        }
        updateScanIcon();
    }

    private void applyViewState() {
        RelativeLayout tipLayout = (RelativeLayout) findView(R.id.card_tip_layout);
        TextView tipText = (TextView) tipLayout.findViewById(R.id.card_tip_text);
        String text = cardInfo.tipText;
        // Empty tip text hides the whole tip row.
        if (!TextUtils.isEmpty(text)) {
            tipText.setText(text);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        cardNumInput = (EditText) findView(R.id.card_num_input);
        if (cardNumInput != null) {
            // The watcher is given this fragment, and focus moves to the card number field at
            // once.
            NumberInputHelper.watchCardNumInput(getContext(), cardNumInput, new CardNumInputWatcher(this));
            cardNumInput.requestFocus();
        }

        scanIcon = (ImageView) findView(R.id.scan_icon);
        if (scanIcon != null && presenter != null) {
            scanIcon.setOnClickListener(presenter.getClickListener());
        }

        nextButton = (Button) findView(R.id.next_button);
        if (nextButton != null && presenter != null) {
            // Next starts disabled and, like the scan icon, uses the presenter's shared listener.
            // buildViewState then matches it to the current text length.
            nextButton.setEnabled(false);
            nextButton.setOnClickListener(presenter.getClickListener());
        }
        WalletUiUtils.initActivity(getActivity());
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        setTopBarAction(presenter, getString(R.string.pw_bank_card_bank_induction));
        initViews();
        // Restores the button and icon state for any text already in the field.
        updateNextButton(cardNumInput.getText().length());
        fromPage = getArguments().getString("fromPage");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PayPingback) ((PayPingback) PayPingbackHelper.create("t", "22")
                .add("rpage", "input_cardno")).add("mcnt", "2_1")).send();
        // Loads on every resume, not only the first.
        presenter.loadData();
    }

    void updateNextButton(int cardNumLength) {
        // Any length above zero counts. For example, one typed digit enables next and turns the
        // icon into a visible clear button, even when scanning is unavailable. At zero,
        // updateScanIcon decides visibility and the icon goes back to the scan image.
        if (cardNumLength > 0) {
            cardNumValid = true;
            nextButton.setEnabled(true);
            scanIcon.setVisibility(View.VISIBLE);
            scanIcon.setBackgroundResource(R.drawable.ic_card_num_clear);
        } else {
            cardNumValid = false;
            updateScanIcon();
            nextButton.setEnabled(false);
            scanIcon.setBackgroundResource(R.drawable.ic_bank_card_scan);
        }
    }

    private void updateScanIcon() {
        // Hidden when the scanner is unavailable, or when the loaded info has an empty scanHint.
        // It stays visible while no info has been loaded yet.
        if (!BankCardScanner.isScanAvailable()) {
            // disable scan
            scanIcon.setVisibility(View.GONE);
        } else if (cardInfo != null
                && StringUtils.isEmpty(cardInfo.scanHint)) {
            scanIcon.setVisibility(View.GONE);
        } else {
            scanIcon.setVisibility(View.VISIBLE);
        }
    }

}
