/*
 * Builds the security settings page, with rows for phone, payment password and ID info, a guide
 * header and an optional bottom button, all filled from a SecuritySettingPresenterContract. On
 * every resume it shows a waiting dialog and asks the presenter for security info. Success arrives
 * through bindBackClick, which redraws all rows; failure arrives through onRequestFailed, which
 * leaves the page and shows a toast. The phone and password rows switch between a "set" look
 * (value, arrow, 30 dp margin, original text colour) and an "unset" look (not-set text, unset
 * colour, 12 dp margin), each with its own click listener.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util6.ToastUtils;
import com.iqiyi.basepay.utils.DimenUtils;
import com.iqiyi.pay.wallet.base.WBaseFragment;
import com.iqiyi.pay.wallet.pwd.contract.security.SecuritySettingPresenterContract;
import com.iqiyi.pay.wallet.pwd.contract.security.SecuritySettingViewContract;
import com.iqiyi.pay.wallet.pwd.presenter.SecuritySettingPresenter;

import org.velreren.android.video.pay.R;

public class WSecuritySettingState extends WBaseFragment implements SecuritySettingViewContract {

    /**
     * Package-private and null until setPresenter runs. onResume, setupTitleBar and every row
     * builder use it directly.
     */
    SecuritySettingPresenterContract presenter;

    /**
     * Replaces the view's layout params outright with new wrap-content RelativeLayout params, so
     * any margins or rules from the XML are dropped. The only rules kept are vertical centring,
     * right alignment and a right margin given in dp.
     */
    private void setRightMargin(TextView tv, int marginRight) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, DimenUtils.dipToPx(getContext(), marginRight), 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv.setLayoutParams(lp);
    }

    /**
     * The first call saves the view's original ColorStateList in its tag under R.id.item_content,
     * before any colour change. Later calls with unset false can then restore that colour even
     * after the unset colour was applied.
     */
    private void setUnsetColor(TextView tv, boolean unset) {
        if (tv.getTag(R.id.item_content) == null) {
            tv.setTag(R.id.item_content, tv.getTextColors());
        }
        if (unset) {
            tv.setTextColor(getResources().getColor(R.color.unset_text));
        } else {
            tv.setTextColor((ColorStateList) tv.getTag(R.id.item_content));
        }
    }

    /**
     * The back arrow uses the presenter's shared listener. A missing back view is skipped instead
     * of failing.
     */
    private void setupTitleBar() {
        setTitleText(getString(R.string.security_setting_title));
        ImageView backView = (ImageView) getBackView();
        if (backView != null) {
            backView.setOnClickListener(presenter.getClickListener());
        }
    }

    /**
     * Redraws every row from the presenter's current data, so it is only useful after security
     * info has arrived.
     */
    private void refreshItems() {
        setupGuideItem();
        setupPhoneItem();
        setupCardItem();
        setupIdItem();
        setupBottomItem();
    }

    private void setupGuideItem() {
        RelativeLayout layoutGuide = (RelativeLayout) findView(R.id.layout_guide);
        TextView tvGuideTitle = (TextView) layoutGuide.findViewById(R.id.item_title);
        TextView tvGuideContent = (TextView) layoutGuide.findViewById(R.id.item_content);
        // INVISIBLE rather than GONE keeps the content view's space in the row, so the guide row
        // keeps the same layout as the other rows.
        tvGuideContent.setVisibility(View.INVISIBLE);
        tvGuideTitle.setTextSize(14);
        tvGuideTitle.setTextColor(getResources().getColor(R.color.unset_text));
        tvGuideTitle.setText(getString(R.string.guide_title));
    }

    private void setupPhoneItem() {
        RelativeLayout layoutPhone = (RelativeLayout) findView(R.id.layout_phone);
        TextView textTitle = (TextView) layoutPhone.findViewById(R.id.item_title);
        textTitle.setText(getString(R.string.phone_title));
        TextView tvPhone = (TextView) layoutPhone.findViewById(R.id.item_content);
        // A non-empty phone shows the number with an arrow and a 30 dp margin that leaves room for
        // it. An empty phone shows the not-set text with a 12 dp margin and a listener for binding
        // a phone instead.
        if (!TextUtils.isEmpty(presenter.getPhone())) {
            tvPhone.setText(presenter.getPhone());
            ImageView arrowPhone = (ImageView) layoutPhone.findViewById(R.id.item_arrow);
            arrowPhone.setVisibility(View.VISIBLE);
            setUnsetColor(tvPhone, false);
            setRightMargin(tvPhone, 30);
            tvPhone.setOnClickListener(new PhoneSettingClickListener(this));
        } else {
            tvPhone.setText(getString(R.string.item_not_set));
            setUnsetColor(tvPhone, true);
            setRightMargin(tvPhone, 12);
            tvPhone.setOnClickListener(new PhoneBindClickListener(this));
        }
    }

    private void setupCardItem() {
        RelativeLayout layoutCard = (RelativeLayout) findView(R.id.layout_card);
        TextView textTitle = (TextView) layoutCard.findViewById(R.id.item_title);
        textTitle.setText(getString(R.string.card_title));
        TextView tvCard = (TextView) layoutCard.findViewById(R.id.item_content);
        // Whether a payment password exists decides between the modify listener and the set
        // listener.
        if (presenter.hasPwd()) {
            tvCard.setText(getString(R.string.card_modify));
            ImageView arrowPhone = (ImageView) layoutCard.findViewById(R.id.item_arrow);
            arrowPhone.setVisibility(View.VISIBLE);
            setUnsetColor(tvCard, false);
            setRightMargin(tvCard, 30);
            tvCard.setOnClickListener(new PwdModifyClickListener(this));
        } else {
            tvCard.setText(getString(R.string.item_not_set));
            setUnsetColor(tvCard, true);
            setRightMargin(tvCard, 12);
            tvCard.setOnClickListener(new PwdSetClickListener(this));
        }
    }

    /**
     * Display only: no click listener is set, and the margin is always 12 dp because no arrow is
     * shown.
     */
    private void setupIdItem() {
        RelativeLayout layoutHead = (RelativeLayout) findView(R.id.layout_id_info);
        TextView textTitle = (TextView) layoutHead.findViewById(R.id.item_title);
        textTitle.setText(getString(R.string.id_info_title));
        TextView tvHead = (TextView) layoutHead.findViewById(R.id.item_content);
        setRightMargin(tvHead, 12);
        if (!TextUtils.isEmpty(presenter.getIdInfo())) {
            tvHead.setText(presenter.getIdInfo());
            setUnsetColor(tvHead, false);
        } else {
            tvHead.setText(getString(R.string.item_not_set));
            setUnsetColor(tvHead, true);
        }
    }

    private void setupBottomItem() {
        TextView tvBottom = (TextView) findView(R.id.tv_bottom);
        // When visible, the bottom text uses the same presenter listener as the title bar's back
        // view.
        if (presenter.showBottomButton()) {
            tvBottom.setText(getString(R.string.bottom_text));
            tvBottom.setOnClickListener(presenter.getClickListener());
            tvBottom.setVisibility(View.VISIBLE);
        } else {
            tvBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Clears dialogs, then sets up the action button with a PasswordClickAction tied to this page.
     */
    @Override
    public void onPasswordClick() {
        dismissDialogs();
        setupActionButton(new PasswordClickAction(this));
    }

    /**
     * A null argument makes the page build its own SecuritySettingPresenter bound to the current
     * activity and to this view.
     */
    public void setPresenter(SecuritySettingPresenterContract presenter) {
        if (presenter != null)
            this.presenter = presenter;
        else
            this.presenter = new SecuritySettingPresenter(getActivity(), this);
    }

    /**
     * The page is popped, or the activity finished, before the toast is shown. An empty or null
     * message falls back to the default error string.
     */
    @Override
    public void onRequestFailed(final String message) {
        dismissDialogs();
        popFragmentOrFinish();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showText(getActivity(), message);
        } else {
            ToastUtils.showTextRes(getActivity(), R.string.default_error);
        }
    }

    @Override
    public void bindPresenter(Object presenter) {
        setPresenter((SecuritySettingPresenterContract) presenter);
    }

    /**
     * Success path after a request: closes the waiting dialog, shows the content and redraws every
     * row.
     */
    @Override
    public void bindBackClick() {
        dismissDialogs();
        setLoadingVisible(true);
        refreshItems();
    }

    /**
     * Left empty, so a retry on this page does nothing.
     */
    @Override
    public void onRetry() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_security_setting, container, false);
    }

    /**
     * Because the request is sent on every resume, coming back from a phone or password screen
     * reloads the data. The content stays hidden until bindBackClick shows it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        setLoadingVisible(false);
        showDefaultWaitingDialog();
        presenter.requestSecurityInfo();
        setupTitleBar();
    }
}
