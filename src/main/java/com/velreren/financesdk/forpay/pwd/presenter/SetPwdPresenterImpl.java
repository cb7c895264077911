package com.velreren.financesdk.forpay.pwd.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.pwd.contract.SetPwdContract;
import com.velreren.financesdk.forpay.pwd.contracts.ISetPayPwdContract;
import com.velreren.financesdk.forpay.pwd.presenters.WSetPwdPresenter;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

/**
 * Presenter of the pay password set page. The two entries, their check and the set / reset /
 * forgot request (by the flow's action id) are the wallet's set-password presenter's work; this
 * one passes its answers on to the page and handles the page's title buttons. Going back from the
 * repetition starts a fresh entry: a new set-password presenter, so the first entry is typed again.
 */
public class SetPwdPresenterImpl implements SetPwdContract.SetPwdPresenter, View.OnClickListener {

    private final Activity activity;
    private final SetPwdContract.SetPwdView view;
    private final PageBridge bridge;
    private WSetPwdPresenter entry;
    private LinearLayout keyboardArea;

    public SetPwdPresenterImpl(Activity activity, SetPwdContract.SetPwdView view) {
        this.activity = activity;
        this.view = view;
        this.bridge = new PageBridge(view);
        this.entry = new WSetPwdPresenter(activity, bridge);
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            view.onBackClick();
        } else if (id == R.id.title_right_text) {
            view.showCancelBindDialog();
        }
    }

    @Override
    public void bindKeyboard(LinearLayout keyboardArea, EditText payCodeInput) {
        this.keyboardArea = keyboardArea;
        entry.setOnKeyboardClickLisenter(keyboardArea, payCodeInput);
    }

    @Override
    public void cancel() {
        entry = new WSetPwdPresenter(activity, bridge);
        if (keyboardArea != null) {
            WCustomKeyBoardUtils.upDatePwdInputs(keyboardArea, new StringBuilder());
        }
        // The page shows the first step again and binds the keyboard to the fresh entry.
        view.updateStep(true);
    }

    @Override
    public boolean handleBackPress() {
        return entry.isSupportKeyBack();
    }

    /** The set-password presenter's view calls, under the page's names. */
    private static final class PageBridge implements ISetPayPwdContract.IView {
        private final SetPwdContract.SetPwdView page;

        PageBridge(SetPwdContract.SetPwdView page) {
            this.page = page;
        }

        @Override
        public void setPresenter(ISetPayPwdContract.IPresenter presenter) {
            // The page keeps the outer presenter, which drives this one.
        }

        @Override
        public void showLoading() {
            // The page has no loading state of its own; hideLoading closes its dialogs.
        }

        @Override
        public void showDataError(String msg) {
            page.showDataError(msg);
        }

        @Override
        public void doback() {
            page.closeView();
        }

        @Override
        public void dissmissLoading() {
            page.hideLoading();
        }

        @Override
        public void updateView(boolean firstStep) {
            page.updateStep(firstStep);
        }

        @Override
        public String getCardId() {
            return page.getCardId();
        }

        @Override
        public String getOldPwd() {
            return page.getOldPassword();
        }

        @Override
        public String getRealName() {
            return page.getRealName();
        }

        @Override
        public void showCancelDialog() {
            page.showCancelBindDialog();
        }

        @Override
        public String getPhonetoken() {
            return page.getToken();
        }

        @Override
        public void showTimePingback() {
            // The page reports each step's stay itself (on stop, timed from the step's start).
        }
    }
}
