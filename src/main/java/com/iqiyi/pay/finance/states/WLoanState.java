/*
 * The single-product loan page: it reads the product fields from its arguments, asks the presenter
 * for loan info, and then asks the user to accept an agreement and authorize. View lookup and
 * listeners come first through buildViewState inside super.onViewCreated. Next the argument fields
 * are read, and then presenter.loadLoanInfo(entryPoint) is called. The presenter reports back
 * through showLoanInfo or showError. Tapping the agree button sends productId and entryPoint to
 * presenter.authorize, but only while the checkbox flag is set. Once loan info has arrived, the
 * agreement link opens its URL in a web page.
 */
package com.iqiyi.pay.finance.states;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.PingbackSender;
import app.util6.ToastUtils;
import com.iqiyi.basepay.utils.PermissionUtils;
import com.iqiyi.basepay.webview.PayWebConfiguration;
import com.iqiyi.basepay.webview.WebLauncher;
import com.iqiyi.pay.auth.AuthManager;
import com.iqiyi.pay.finance.base.WFinanceBaseFragment;
import com.iqiyi.pay.finance.contracts.LoanContract;
import com.iqiyi.pay.finance.models.LoanInfo;
import com.iqiyi.pay.finance.presenters.LoanPresenter;
import com.iqiyi.pay.finance.router.LoanRouter;

import org.velreren.android.video.pay.R;

public class WLoanState extends WFinanceBaseFragment implements View.OnClickListener,
        LoanContract.LoanView {

    private LoanContract.LoanPresenterContract presenter;

    private ImageView logoView;
    private TextView agreementView;

    private String productId;
    private String bindUrl;
    private String url;
    private String uid;
    private String sign;
    private String entryPoint;

    private LoanInfo loanInfo;
    /**
     * Starts true and then follows the checkbox's checked state through its listener; it gates
     * submitAuthorization.
     */
    boolean agreed = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_loan_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The super call runs buildViewState, so the views and listeners exist before any
        // presenter callback can touch logoView or agreementView.
        super.onViewCreated(view, savedInstanceState);
        // The argument fields must be read before loadLoanInfo, because entryPoint is passed to
        // it; the presenter must already be set by now.
        restoreViewState();
        presenter.loadLoanInfo(entryPoint);
    }

    private void restoreViewState() {
        productId = getArguments().getString("productId");
        bindUrl = getArguments().getString("bindUrl");
        url = getArguments().getString("url");
        uid = getArguments().getString("uid");
        sign = getArguments().getString("sign");
        entryPoint = getArguments().getString("entryPoint");
    }

    private void applyViewState() {
        logoView = (ImageView) findView(R.id.iv_logo);
        TextView button = (TextView) findView(R.id.btn_agreement);
        button.setOnClickListener(this);
        CheckBox checkbox = (CheckBox) findView(R.id.loan_checkbox);
        checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        agreementView = (TextView) findView(R.id.loan_agreement);
        agreementView.setOnClickListener(this);
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        // The presenter doubles as the header's click action; without it the back button gets no
        // listener.
        bindHeader(presenter, this.getString(R.string.loan_title_loan));
        applyViewState();
    }

    @Override
    public void showLoanInfo(@NonNull LoanInfo loanInfo) {
        PingbackSender.create("t", "22").addParam("rpage", "loan_authorize").send();
        dismissDialogs();
        this.loanInfo = loanInfo;
        renderInfo();
        // The permission check wins: if device permission is missing, the settings page opens and
        // startAuth is skipped even when needAuthorize is true. If both checks pass, nothing
        // further happens.
        if (!loanInfo.devicePermissionGranted) {
            openPermissionPage();
        } else if (loanInfo.needAuthorize) {
            startAuth();
        }
    }

    private void renderInfo() {
        if (!TextUtils.isEmpty(loanInfo.logoUrl)) {
            logoView.setTag(loanInfo.logoUrl);
            ImageLoader.load(logoView);
        }
        // Wraps the name in 《》 brackets, using the generic agreement label when the name is empty;
        // for example, an agreementName of "X" shows as 《X》.
        String agreementName = TextUtils.isEmpty(loanInfo.agreementName) ? "《" + getString(R.string.loan_goto_agreement) + "》" : "《" + loanInfo.agreementName + "》";
        agreementView.setText(agreementName);
    }

    @Override
    public void showError(String errorInfo) {
        dismissDialogs();
        showToast(errorInfo);
    }

    public void setPresenter(LoanContract.LoanPresenterContract presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new LoanPresenter(getActivity(), this);
        }
    }

    @Override
    public void setPresenterRaw(Object presenter) {
        setPresenter((LoanContract.LoanPresenterContract) presenter);
    }

    @Override
    public void bindBackClick() {
        // Routes with productId, url, uid and sign taken from the arguments; bindUrl and
        // entryPoint are not passed.
        LoanRouter.getInstance().route(getActivity(),productId,url,uid,sign);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_agreement) {
            submitAuthorization();
        } else if (id == R.id.loan_agreement) {
            openAgreement();
        }
    }

    private void openAgreement() {
        // The agreement opens only when a URL exists; tapping it before showLoanInfo has run
        // does nothing, because loanInfo is still null.
        if (loanInfo != null && !TextUtils.isEmpty(loanInfo.agreementUrl)) {
            PayWebConfiguration configuration = new PayWebConfiguration.Builder()
                    .setUrl(loanInfo.agreementUrl)
                    .setTitle(getString(R.string.loan_goto_agreement))
                    .setShowStyleButton(true)
                    .setUseDefaultTitle(false)
                    .build();
            WebLauncher.launch(getContext(), configuration);
        }
    }

    private void submitAuthorization() {
        // Without the flag, no pingback is sent and the presenter is not called; only the toast
        // asking to check the box appears.
        if (agreed) {
            PingbackSender.create("t", "20").addParam("rpage", "loan_authorize").addParam("rseat", "agree").send();
            presenter.authorize(productId, entryPoint);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.loan_agreement_not_checked));
        }
    }

    @Override
    public void startAuth() {
        // Passes the bindUrl from the arguments along with productId.
        AuthManager.getInstance().authorize(getActivity(), productId, bindUrl);
    }

    //去设置页面，获取设备信息权限
    @Override
    public void openPermissionPage() {
        // Opens the app's system detail page for the current package.
        PermissionUtils.openAppDetail(getActivity(), getActivity().getPackageName(), 3, "", "", "", "", -1);
    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }

    /**
     * Shares dismissDialogs with showLoanInfo and showError, so any waiting dialog opened by
     * showLoading is closed on every presenter result.
     */
    @Override
    public void hideLoading() {
        dismissDialogs();
    }
}
