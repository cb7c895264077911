/*
 * Shows the auto-renew deduction page for one VIP type. On each resume it sets the title, shows
 * loading and sends a status request whose callback gets this fragment. It renders two lists of
 * pay types into layout containers, and each row's click listener holds this fragment.
 * showPayDialog builds a confirmation dialog whose OK listener carries a pay type, and
 * requestDeduct sends the deduct request with that pay type and the stored vipType. The dialog
 * field is shared by createDialog, setDialogContent and dismissDialog, so content can only be set
 * after createDialog has built and shown it.
 */
package com.iqiyi.pay.monthly.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.monthly.stats.MonthlyStats;
import com.iqiyi.pay.monthly.request.MonthlyRequest;
import com.iqiyi.pay.monthly.models.MonthlyStatus;
import com.iqiyi.pay.vip.fragments.VipBaseFragment;

import org.velreren.android.video.pay.R;

import java.util.List;

/**
 * 自动续费支付方式管理页面
 */
public class MonthlyDeductRuleFragment extends VipBaseFragment {

    /**
     * Single confirmation dialog shared by the dialog helpers; null until createDialog runs, and
     * set back to null when dismissDialog closes a showing dialog.
     */
    private AlertDialog dialog;

    /**
     * VIP type taken from the arguments; after onCreate it is never null or empty, and it is sent
     * with the status request, the deduct request and the page stats.
     */
    private String vipType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            vipType = bundle.getString("vipType");
        }
        // Missing arguments and an empty value both fall back to "1", so onResume can call
        // vipType.equals without a null check.
        if (CommonUtils.isEmpty(vipType)) {
            vipType = "1";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_fragment_monthly_deduct_rule, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.p_check_deduct_feeuse));
        // Runs on every resume, so coming back to the page shows loading and fetches the status
        // again.
        showPayingToast();

        // Type "7" reports its own page-show key; every other type, including the default "1",
        // reports the general key.
        if (vipType.equals("7")) {
            MonthlyStats.sendPageShow("tennis_zffsgl");
        }else {
            MonthlyStats.sendPageShow("zffsset");
        }
        MonthlyStats.sendVipType(vipType);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onRetry() {
        // Retry only hides the loading state and sends no new request.
        dismissLoading();
    }

    /**
     * Shows loading first, then sends the status request for vipType; the callback is given this
     * fragment so the response can act on the page.
     */
    final void showPayingToast() {
        showLoading();
        MonthlyRequest.getStatusRequest(vipType).sendRequest(new DeductStatusCallback(this));
    }

    final void showTip(String tip) {
        // Views are looked up through the activity, so the fragment must be attached; the tip text
        // is set only when that view is found, then the tip container is made visible.
        TextView view = (TextView) getActivity().findViewById(R.id.tip);
        if (view != null) view.setText(tip);
        getActivity().findViewById(R.id.rl_monthly_deduct_tip).setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds the signed pay-type rows from scratch: old rows are removed, then one row is added
     * per entry, while a null or empty list hides the container. Each entry needs a non-null limit
     * and at least one option, because the first option's value becomes the row's pay type. With
     * three entries, only the first row shows its tip, and every row's listener gets size 3.
     */
    private void renderRightList(List<MonthlyStatus.PayTypeInfo> rightList) {
        LinearLayout llRightList = (LinearLayout) getActivity().findViewById(R.id.ll_right_list);
        if (rightList != null && rightList.size() > 0) {
            llRightList.removeAllViews();
            llRightList.setVisibility(View.VISIBLE);
            for (int i = 0; i < rightList.size(); i++) {
                addRightItem(llRightList, rightList.get(i).limit.type, rightList.get(i).limit.desc, i == 0, rightList.get(i).options.get(0).value, rightList.size());
            }
        } else {
            llRightList.setVisibility(View.GONE);
        }

    }

    /**
     * The tip line shows only on the first row; the pay type is stored as the option view's tag,
     * and the listener receives the list size and the limit type.
     */
    private void addRightItem(LinearLayout llRightList, int type, String title, boolean isFirst, int payType, int size) {
        View rightItemView = View.inflate(getActivity(), R.layout.p_item_monthly_right_list, null);
        ImageView ivIcon = (ImageView) rightItemView.findViewById(R.id.iv_icon);
        setIconForType(ivIcon, type);
        TextView tvTitle = (TextView) rightItemView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvDate = (TextView) rightItemView.findViewById(R.id.tv_tip);
        if (isFirst) {
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        TextView tvOption = (TextView) rightItemView.findViewById(R.id.tv_option);
        tvOption.setTag(payType);
        tvOption.setOnClickListener(new RightItemClickListener(this, size, type));
        llRightList.addView(rightItemView);
    }


    /**
     * The rows and the small title are shown together or hidden together, and the service-list
     * stat is sent in both cases, including for a null or empty list.
     */
    private void renderServiceList(List<MonthlyStatus.SupportPayType> serviceList) {
        LinearLayout llServiceList = (LinearLayout) getActivity().findViewById(R.id.ll_service_list);
        TextView tvSmallTitle = (TextView) getActivity().findViewById(R.id.small_title);
        if (serviceList != null && serviceList.size() > 0) {
            llServiceList.removeAllViews();
            llServiceList.setVisibility(View.VISIBLE);
            tvSmallTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < serviceList.size(); i++) {
                addServiceItem(llServiceList, serviceList.get(i));
            }
        } else {
            llServiceList.setVisibility(View.GONE);
            tvSmallTitle.setVisibility(View.GONE);
        }
        MonthlyStats.sendServiceListShow();

    }

    /**
     * The whole SupportPayType entry becomes the tag of the description view so its click listener
     * can read it back; payType must be non-null because its type and desc are read.
     */
    private void addServiceItem(LinearLayout llServiceList, MonthlyStatus.SupportPayType serviceList) {
        View serviceItemView = View.inflate(getActivity(), R.layout.p_item_monthly_service_list, null);
        ImageView ivIcon = (ImageView) serviceItemView.findViewById(R.id.iv_icon);
        setIconForType(ivIcon, serviceList.payType.type);
        TextView tvTitle = (TextView) serviceItemView.findViewById(R.id.tv_title);
        tvTitle.setText(serviceList.payType.desc);
        TextView tvDate = (TextView) serviceItemView.findViewById(R.id.tv_desc);
        tvDate.setTag(serviceList);
        tvDate.setOnClickListener(new ServiceItemClickListener(this));
        llServiceList.addView(serviceItemView);
    }

    /**
     * Codes 1 to 8 each set an icon; code 5 instead tags the view with an image address and loads
     * it through ImageLoader, and any other code leaves the icon as inflated.
     */
    private void setIconForType(ImageView ivIcon, int type) {
        switch (type) {
            case 1:
                ivIcon.setImageResource(R.drawable.p_ic_paytype_card);
                break;
            case 2:
                ivIcon.setImageResource(R.drawable.p_ic_paytype_zfb);
                break;
            case 3:
                ivIcon.setImageResource(R.drawable.p_ic_paytype_wx);
                break;
            case 4:
                ivIcon.setImageResource(R.drawable.p_ic_paytype_qq);
                break;
            case 5:
                ivIcon.setTag("http://pic7.iqiyipic.com/common/20161102/2X_03.png");
                ImageLoader.loadImage(ivIcon);
                break;
            case 6:
                ivIcon.setImageResource(R.drawable.p_ic_paytype_pp);
                break;
            case 7:
                ivIcon.setImageResource(R.drawable.p_ic_paytype_jd);
                break;
            case 8:
                ivIcon.setImageResource(R.drawable.p_ic_paytype_qpay);
                break;
        }
    }

    private void showPayDialog(int size, int payType) {
        // A size of 0 or 1 picks the second message string, and any larger size picks the first.
        String message = size <= 1 ? getString(R.string.p_deduct_title_two) : getString(R.string.p_deduct_title_one);
        View view = View.inflate(getActivity(), R.layout.p_dialog_monthly_deduct, null);
        // createDialog must come before setDialogContent, which does nothing while dialog is null.
        createDialog();
        setDialogContent(view);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(message);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new CancelClickListener(this));
        TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new RetryClickListener(this, payType));
    }


    /**
     * Shows a loading dialog, then sends the deduct request for the given pay type and the stored
     * vipType; the result callback gets this fragment.
     */
    private void requestDeduct(final int payType) {
        showDialog(getString(R.string.p_common_loading_toast), R.drawable.p_loading_progress_dialog, 0, 0);
        MonthlyRequest.getDeductRequest(payType, vipType).sendRequest(new DeductResultCallback(this));
    }


    /**
     * Builds a non-cancelable dialog and shows it at once, replacing any earlier reference; the
     * key listener is attached after showing.
     */
    private void createDialog() {
        dialog = new AlertDialog.Builder(getActivity()).setCancelable(false).create();
        // dialog is already assigned at this point, so ensureDialogShown takes the show branch
        // instead of calling createDialog again.
        ensureDialogShown();
        dialog.setOnKeyListener(new DialogKeyListener(this));
    }

    /**
     * Creates the dialog when there is none, and otherwise shows it only if it is not already
     * showing, so repeated calls do not show it twice.
     */
    private void ensureDialogShown() {
        if (dialog == null) {
            createDialog();
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Only a dialog that is showing is dismissed and cleared; a dialog that was built but is
     * hidden keeps its reference.
     */
    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void setDialogContent(View view) {
        if (dialog != null) {
            dialog.setContentView(view);
        }
    }

}
