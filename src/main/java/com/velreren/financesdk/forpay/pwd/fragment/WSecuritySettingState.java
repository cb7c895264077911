/*
 * Fragment that shows the user's security info as rows for phone, pay password and ID, plus an
 * optional completion button. Each `onResume` hides the content, shows loading and asks the
 * presenter for data. The presenter answers with `updateView`, which reveals the content and fills
 * every row from the presenter's getters, or with `showReloadView` or `showDataError`. Row text
 * colours and margins switch between a "set" style and a grey "unset" style.
 */
package com.velreren.financesdk.forpay.pwd.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.pwd.contracts.ISecuritySettingContract;
import com.velreren.financesdk.forpay.pwd.presenters.WSecuritySettingPresenter;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;

public class WSecuritySettingState extends WalletBaseFragment implements ISecuritySettingContract.IView {

    /**
     * `onResume` and every row initialiser dereference this field, so `setPresenter` must have run
     * before the fragment resumes.
     */
    ISecuritySettingContract.IPresenter presenter;

    @Override
    public void setPresenter(ISecuritySettingContract.IPresenter presenter) {
        // A null argument is replaced by a presenter built here from the host activity, so the
        // field is not left null after this call.
        if (presenter == null) {
            this.presenter = new WSecuritySettingPresenter(getActivity(), this);
        } else {
            this.presenter = presenter;
        }
    }

    @Override
    public void showReloadView() {
        // Open loading dialogs are closed first so they do not cover the network tip shown in the
        // empty layout.
        dismissDialogs();
        showNetworkTip(R.id.tk_empty_layout, new ClubRequestCallback(this));
    }

    @Override
    public void updateView() {
        dismissDialogs();
        // This reveals the content that `onResume` hid. `initView` then refills every row, so the
        // rows always reflect the latest data.
        showCurrentView(R.id.sview, true);
        initView();
    }

    @Override
    public void showDataError(String msg) {
        dismissDialogs();
        // The page is left before the toast appears. A null or empty message falls back to the
        // generic data-error string.
        goBack();
        if (!TextUtils.isEmpty(msg)) {
            PayToast.showCustomToast(getActivity(), msg);
        } else {
            PayToast.showTextRes(getActivity(), R.string.p_getdata_error);
        }
    }


    /**
     * Intentionally empty: loading is started by `showDefaultLoading` in `onResume`, not through
     * this callback.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_show_user_security_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding the content and refetching on every resume means that, after returning from
        // another page, the rows are redrawn from new data rather than left stale.
        showCurrentView(R.id.sview, false);
        showDefaultLoading();
        presenter.getData();
        initTitleBar();
    }

    private void initTitleBar() {
        setTopTitle(getString(R.string.qy_w_security_setting));
        ImageView titleLeftBack = (ImageView) getTitleLeftBack();
        if (titleLeftBack != null) {
            // The back icon and the completion button both use the presenter's single click
            // listener.
            titleLeftBack.setOnClickListener(presenter.getClickListen());
        }
    }

    @Override
    protected void initView() {
        initSecurityInfoItem();
        initTelItem();
        initPwdItem();
        initIdItem();
        initNextButton();
    }

    private void initSecurityInfoItem() {
        RelativeLayout rl = (RelativeLayout) findViewSafely(R.id.p_w_security_info_layout);
        TextView mLeftText = (TextView) rl.findViewById(R.id.p_w_item_left);
        TextView mRightTxt = (TextView) rl.findViewById(R.id.p_w_item_right);
        // This top row acts as a section header: the right text is hidden, and the left text is
        // smaller and grey.
        mRightTxt.setVisibility(View.INVISIBLE);
        mLeftText.setTextSize(14f);
        mLeftText.setTextColor(getResources().getColor(R.color.p_color_999999));
        mLeftText.setText(getString(R.string.p_w_security_info));
    }

    private void initTelItem() {
        RelativeLayout rl = (RelativeLayout) findViewSafely(R.id.p_w_tel_layout);
        TextView mLeftText = (TextView) rl.findViewById(R.id.p_w_item_left);
        mLeftText.setText(getString(R.string.p_w_tel_num));
        TextView mRightTxt = (TextView) rl.findViewById(R.id.p_w_item_right);
        // With a phone number, the row shows it in its normal colour with an arrow, and a 30dp
        // margin leaves room for the arrow. Without one, it shows the grey "unset" text at 12dp.
        if (!TextUtils.isEmpty(presenter.getTel())) {
            mRightTxt.setText(presenter.getTel());
            setRightColor(mRightTxt, false);
            ImageView mArrow = (ImageView) rl.findViewById(R.id.p_w_item_right_icon);
            setRightMargin(mRightTxt, 30);
            mArrow.setVisibility(View.VISIBLE);
            mRightTxt.setOnClickListener(new NegativeClickListener(this));
        } else {
            mRightTxt.setText(getString(R.string.p_w_unset));
            setRightColor(mRightTxt, true);
            setRightMargin(mRightTxt, 12);
            mRightTxt.setOnClickListener(new AddRCCallback(this));
        }
    }

    private void initPwdItem() {
        RelativeLayout rl = (RelativeLayout) findViewSafely(R.id.p_w_pwd_layout);
        TextView mLeftText = (TextView) rl.findViewById(R.id.p_w_item_left);
        mLeftText.setText(getString(R.string.p_w_pay_pwd));
        TextView mRightTxt = (TextView) rl.findViewById(R.id.p_w_item_right);
        // Same pattern as the phone row, driven by the presenter's password flag instead of a
        // string: "has set" with an arrow at 30dp, or grey "unset" at 12dp.
        if (presenter.isPwdSet()) {
            mRightTxt.setText(getString(R.string.p_w_has_set));
            setRightColor(mRightTxt, false);
            ImageView mArrow = (ImageView) rl.findViewById(R.id.p_w_item_right_icon);
            mArrow.setVisibility(View.VISIBLE);
            setRightMargin(mRightTxt, 30);
            mRightTxt.setOnClickListener(new BackKeyListener(this));

        } else {
            mRightTxt.setText(getString(R.string.p_w_unset));
            setRightColor(mRightTxt, true);
            setRightMargin(mRightTxt, 12);
            mRightTxt.setOnClickListener(new CloseImgListener(this));
        }
    }

    private void initIdItem() {
        RelativeLayout rl = (RelativeLayout) findViewSafely(R.id.p_w_id_layout);
        TextView mLeftText = (TextView) rl.findViewById(R.id.p_w_item_left);
        mLeftText.setText(getString(R.string.p_w_id_num));
        TextView mRightTxt = (TextView) rl.findViewById(R.id.p_w_item_right);
        // The ID row has no arrow and no click handler, so its margin is always 12dp whatever the
        // value.
        setRightMargin(mRightTxt, 12);
        if (!TextUtils.isEmpty(presenter.getId())) {
            mRightTxt.setText(presenter.getId());
            setRightColor(mRightTxt, false);
        } else {
            mRightTxt.setText(getString(R.string.p_w_unset));
            setRightColor(mRightTxt, true);
        }

    }

    private void setRightColor(TextView tv, boolean unset) {
        // The first call stores the layout's original colour list in a view tag. For example, a
        // call with unset=true saves the original and paints grey; a later call with unset=false
        // restores the saved original instead of leaving the text grey.
        if (tv.getTag(R.id.p_w_item_right) == null) {
            tv.setTag(R.id.p_w_item_right, tv.getTextColors());
        }
        tv.setTextColor(unset ? ColorStateList.valueOf(getResources().getColor(R.color.p_color_999999))
                : (ColorStateList) tv.getTag(R.id.p_w_item_right));
    }

    private void initNextButton() {
        TextView button = (TextView) findViewSafely(R.id.p_w_next_tv);
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        if (presenter.isShowBtn()) {
            button.setText(getString(R.string.p_w_completion_info_notice));
            button.setOnClickListener(presenter.getClickListen());
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    private void setRightMargin(TextView tv, int dp) {
        // Fresh LayoutParams replace any from XML, so only vertical centring, right alignment and
        // the given right margin remain. The margin is passed through `BaseCoreUtil.dip2px` before
        // use.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, BaseCoreUtil.dip2px(getContext(), dp), 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv.setLayoutParams(layoutParams);
    }
}
