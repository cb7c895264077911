/*
 * Page showing one bound bank card, filled from its arguments, with an unbind action in the title
 * bar that uses the presenter's click listener. The presenter calls back into it to open password
 * verification, to dismiss dialogs and to read the card id. The card id is only captured when
 * onResumeExtra fills the views. Hiding the page ends the whole pay flow.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.financesdk.forpay.Res2;
import com.velreren.financesdk.forpay.bankcard.contract.UnbindBankCardContract;
import com.velreren.financesdk.forpay.bankcard.presenter.UnbindBankCardPresenterImpl;
import com.velreren.financesdk.forpay.bankcard.presenter.VerifyPwdPresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment.BackButtonProvider;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.util.ActivityUtils;

/**
 * 解绑银行卡
 * <p/>
 */
public class WUnbindBankCardState extends WalletBaseFragment implements UnbindBankCardContract.View {
    /**
     * When true, every onResume asks the presenter to refresh; nothing in this class sets it.
     */
    boolean needRefresh;
    private UnbindBankCardContract.Presenter presenter;
    private String bankCardId;

    @Override
    public void setupBackAction(UnbindBankCardContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // A null presenter is replaced by a default UnbindBankCardPresenterImpl bound to this
            // fragment and its activity.
            this.presenter = new UnbindBankCardPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void onPageHidden() {
        ActivityUtils.finishPayFlow(getActivity());
    }

    @Override
    public boolean shouldInterceptBack() {
        return presenter.isInterceptEnabled();
    }

    @Override
    public void showError(String errorMsg) {
        showErrorToast(errorMsg);
    }

    @Override
    public void onRetry() {
        close();
    }

    @Override
    public void createViewStateBundle() {
        dismissDialogs();
    }

    /**
     * The verification presenter is started with a callback bound to this fragment before
     * navigation, and the "from_unbind_bank_card" source tells the verification page where it was
     * opened from.
     */
    @Override
    public void openVerifyPwd() {
        WVerifyPwdState fg = new WVerifyPwdState();
        VerifyPwdPresenter verifyPwdPresenter = new VerifyPwdPresenter(getActivity(), fg);
        verifyPwdPresenter.start(new BankCardVerifyCallback(this));
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", "from_unbind_bank_card");
        fg.setArguments(bundle);
        navigateToFragmentOptions(fg, true, false);
    }

    /**
     * Returns null until restoreViewState has copied "card_id" from the arguments during
     * onResumeExtra.
     */
    @Override
    public String saveViewState() {
        return this.bankCardId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(Res2.LayoutRes.unbindBankCard, container, false);
        return containerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            presenter.refresh();
        }
        ((PingbackBuilder) PingbackSender.create("", "")
                .addParam("rpage", "binded_card")).send();
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        setupTitleAction(presenter, getString(Res2.StringRes2.unbindPageTitle));
        restoreViewState();
    }

    /**
     * The right-hand text becomes the unbind action and shares the back provider's click listener.
     */
    @Override
    protected void setupTitleAction(BackButtonProvider backButtonProvider, String backWard) {
        super.setupTitleAction(backButtonProvider, backWard);
        TextView unbindButton = getRightText();
        unbindButton.setText(getString(Res2.StringRes2.unbindAction));
        unbindButton.setVisibility(View.VISIBLE);
        unbindButton.setOnClickListener(backButtonProvider.getClickListener());
    }

    /**
     * The icon address is put in the view's tag before ImageLoader.reset is called on that view.
     * Only the last digits are shown, so "1234" in "card_num_last" displays as "**** **** ****
     * 1234".
     */
    private void restoreViewState() {
        ImageView bankIcon = (ImageView) findViewSafely(Res2.IdRes2.bankIcon);
        bankIcon.setTag(getArguments().getString("bank_icon"));
        ImageLoader.reset(bankIcon);
        TextView bankName = (TextView) findViewSafely(Res2.IdRes2.bankName);
        bankName.setText(getArguments().getString("bank_name"));
        TextView cardType = (TextView) findViewSafely(Res2.IdRes2.cardType);
        cardType.setText(getArguments().getString("card_type"));
        TextView cardNum = (TextView) findViewSafely(Res2.IdRes2.cardNumber);
        cardNum.setText("**** **** **** " + getArguments().getString("card_num_last"));
        bankCardId = getArguments().getString("card_id");
    }
}
