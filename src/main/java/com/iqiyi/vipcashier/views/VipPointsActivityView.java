/*
 * Shows one points-deduction activity on the cashier as a card with an on/off switch, and reports
 * the user's choice and the resulting discount to an outer screen. bindData takes the first entry
 * of the cashier's pointsActivityList and restores or defaults the switch state. When the switch
 * is on, it sends a points query through getUserPointsInfo, and the reply goes to
 * handleQueryResult. handleQueryResult may turn the switch on or off and stores the discount
 * fields that the getters return. The ActivityCallback hears request start and end and every state
 * change, so it should be set before bindData to catch the first change.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.vipcashier.model.PointsActivityModel;
import com.iqiyi.vipcashier.model.QueryUserPointsParam;
import com.iqiyi.vipcashier.model.QueryUserPointsResult;
import com.iqiyi.vipcashier.request.VipRequests;

import cashier.CashierInfo;

import dialog.TipsDialog;

import java.util.HashMap;

import network.RequestCallback;

import pingback.VipPingback;

import res.Drawables;
import res.Ids;
import res.Layouts;

import theme.VipTheme;

import utils.BaseUtils;
import utils.PriceUtils;
import utils.ViewStyleUtils;

public class VipPointsActivityView extends LinearLayout implements View.OnClickListener {
    private TextView titleText;
    private View infoButton;
    private TextView descText;
    private View switchView;
    private View rootView;
    private ImageView iconView;
    private View dividerLine;

    private CashierInfo payInfo;
    private PointsActivityModel activityModel;
    private String abTest;
    private String fc;
    private String fv;
    /**
     * Current switch state. It drives the switch background and descText visibility, and isChecked
     * returns it.
     */
    private boolean checked;
    /**
     * Discount from the last successful query, shown negated through PriceUtils.formatPrice.
     * bindData sets it back to 0, while detailedPromotion, detailedName and activitySkuCodes keep
     * their last values.
     */
    private int minusFee;
    private String detailedPromotion;
    private String detailedName;
    /**
     * Filled from the bound model as text in bindData, and set to null when the card is hidden.
     */
    private String activityCodes;
    private String activitySkuCodes;
    private String activityTypes;

    //region 缓存勾选状态
    private HashMap<String, Boolean> checkedStates = new HashMap<>();
    /**
     * pointsStateKey of the last bind. When a bind brings a different key, checkedStates (keyed by
     * pointsActCode) is emptied, so saved switch states only survive rebinds under the same key.
     */
    private String cachedKey = "";
    //endregion

    public interface ActivityCallback {
        /**
         * Called after checked is set in bindData, in handleQueryResult and when the user switches
         * off.
         */
        void onStateChanged();

        /**
         * Called just before the points query is sent.
         */
        void onRequestStart();

        /**
         * Called on both error and success, before the result is handled.
         */
        void onRequestEnd();
    }

    /**
     * May be null; every call site checks it first.
     */
    private ActivityCallback callback;

    public VipPointsActivityView(Context context) {
        super(context);
        initViews();
    }

    public VipPointsActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipPointsActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate with this as root attaches the layout and returns this view itself, so
        // rootView.getLayoutParams() in bindData reads this view's own params. The cast there
        // therefore needs a parent that supplies LinearLayout params.
        rootView = LayoutInflater.from(getContext()).inflate(Layouts.p_vip_points_activity, this);
        titleText = rootView.findViewById(Ids.act_title);
        infoButton = rootView.findViewById(Ids.act_info_btn);
        infoButton.setOnClickListener(this);
        descText = rootView.findViewById(Ids.act_desc2);
        switchView = rootView.findViewById(Ids.act_switch);
        iconView = rootView.findViewById(Ids.roundedIcon);
        dividerLine = rootView.findViewById(Ids.divider_line);
        switchView.setOnClickListener(this);
        // checked is still false here, so the switch starts with the unchecked background.
        updateStyle();
    }

    /**
     * Re-enables the switch first, so it becomes clickable again even when result or activityModel
     * is null. When canAttend is true, the switch turns on and descText shows the discount, e.g.
     * minusFee 500 gives formatPrice(-500) followed by "元"; with no positive fee it shows
     * detailedPromotion. Otherwise the switch turns off and limitReason is shown as a toast.
     */
    private void handleQueryResult(QueryUserPointsResult result) {
        switchView.setEnabled(true);
        if (result == null || activityModel == null) return;
        minusFee = result.minusFee;
        detailedPromotion = result.detailedPromotion;
        detailedName = result.detailedName;
        activitySkuCodes = result.skuCode;
        if (result.canAttend) {
            checked = true;
            switchView.setBackgroundResource(VipTheme.Res.checkBackground);
            descText.setVisibility(checked ? VISIBLE : GONE);
            if (result.minusFee > 0) {
                descText.setText(PriceUtils.formatPrice(-result.minusFee) + "元");
            } else {
                descText.setText(result.detailedPromotion);
            }
        } else {
            checked = false;
            switchView.setBackgroundResource(Drawables.p_points_uncheck);
            descText.setVisibility(checked ? VISIBLE : GONE);
            PayToast.showToast(getContext(), result.limitReason);
        }
        // Saves the outcome, so a rebind under the same pointsStateKey restores it without asking
        // the user again.
        checkedStates.put(activityModel.pointsActCode, checked);
        if (callback != null) callback.onStateChanged();
    }

    /**
     * Needs payInfo and activityModel to be non-null, which bindData ensures before calling.
     * Numbers are sent as text through string concatenation, and upgradeAll as "true" or "false".
     */
    private void getUserPointsInfo() {
        if (callback != null) callback.onRequestStart();
        QueryUserPointsParam param = new QueryUserPointsParam();
        param.amount = "" + payInfo.amount;
        param.pid = payInfo.pid;
        param.payAutoRenew = payInfo.payAutoRenew;
        param.activityType = "" + activityModel.activityType;
        param.abTest = abTest;
        param.fc = fc;
        param.fv = fv;
        param.upgradeAll = payInfo.upgradeAll ? "true" : "false";
        VipRequests.queryUserPoints(param).sendRequest(new RequestCallback<QueryUserPointsResult>() {
            @Override
            public void onErrorResponse(Exception e) {
                // On error only the switch is re-enabled; checked and the shown state stay as they
                // were.
                if (callback != null) callback.onRequestEnd();
                switchView.setEnabled(true);
            }

            @Override
            public void onResponse(QueryUserPointsResult result) {
                if (callback != null) callback.onRequestEnd();
                handleQueryResult(result);
                VipPingback.pointsQueried();
            }
        });
    }

    /**
     * Reapplies VipTheme colors, and the switch background for the current checked value; it can
     * be called again at any time after construction.
     */
    public void updateStyle() {
        titleText.setTextColor(VipTheme.titleColor);
        descText.setTextColor(VipTheme.secondaryColor);
        switchView.setBackgroundResource(checked ? VipTheme.Res.checkBackground : Drawables.p_points_uncheck);
    }

    public void bindData(CashierInfo cashierInfo, String abTest, String fc, String fv, boolean needBottomDivider) {
        // A null cashierInfo leaves every field and view untouched.
        if (cashierInfo == null) return;
        this.abTest = abTest;
        this.fc = fc;
        this.fv = fv;
        payInfo = cashierInfo;
        activityModel = null;
        minusFee = 0;
        if (cashierInfo.pointsActivityList != null && cashierInfo.pointsActivityList.size() > 0) {
            // The loop breaks after its first pass, so only the first activity in the list is ever
            // used.
            for (PointsActivityModel model : cashierInfo.pointsActivityList) {
                activityModel = model;
                activityTypes = "" + model.activityType;
                activityCodes = "" + model.pointsActCode;
                break;
            }
        }
        // No activity, or hidePointsActivity set, hides the card and clears checked and the codes,
        // so the getters report nothing selected; checkedStates is kept.
        if (activityModel == null || cashierInfo.hidePointsActivity) {
            checked = false;
            activityCodes = null;
            activityTypes = null;
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LayoutParams params = (LayoutParams) rootView.getLayoutParams();
        // With a divider below, only the bottom corners are rounded and there is no top margin;
        // otherwise all corners are rounded with a 10dp top margin.
        if (needBottomDivider) {
            ViewStyleUtils.setCornersBackground(rootView, VipTheme.cardColor, 0, 0, 6, 6);
            dividerLine.setVisibility(VISIBLE);
            params.topMargin = 0;
        } else {
            ViewStyleUtils.setRoundBackground(rootView, VipTheme.cardColor, 6);
            dividerLine.setVisibility(GONE);
            params.topMargin = BaseUtils.dipToPx(getContext(), 10);
        }
        rootView.setLayoutParams(params);
        titleText.setText(activityModel.title);
        iconView.setTag(activityModel.roundedIcon);
        ImageLoader.loadImage(iconView);
        descText.setText(activityModel.firstHalfPromotion + activityModel.latterHalfPromotion);
        if (!BaseUtils.isEmpty(activityModel.tips)) {
            infoButton.setVisibility(VISIBLE);
        } else {
            infoButton.setVisibility(GONE);
        }
        // TextUtils.equals treats two nulls as equal, so a key that stays null keeps the saved
        // states.
        if (!TextUtils.equals(cachedKey, cashierInfo.pointsStateKey)) {
            checkedStates.clear();
        }
        cachedKey = cashierInfo.pointsStateKey;
        // Restores the saved state, or defaults to on when buttonSwitchOpen is 1 and stores that
        // default for later binds.
        if (checkedStates.containsKey(activityModel.pointsActCode)) {
            checked = checkedStates.get(activityModel.pointsActCode);
        } else {
            checked = activityModel.buttonSwitchOpen == 1;
            checkedStates.put(activityModel.pointsActCode, checked);
        }
        // Fires before any query, so the listener sees the restored state at once; a second call
        // follows if a query succeeds.
        if(callback != null) callback.onStateChanged();
        // A switch that starts on is confirmed with the server and stays disabled until the
        // response or error re-enables it.
        if (checked) {
            switchView.setEnabled(false);
            getUserPointsInfo();
        }
        switchView.setBackgroundResource(checked ? VipTheme.Res.checkBackground : Drawables.p_points_uncheck);
        descText.setVisibility(checked ? VISIBLE : GONE);
        VipPingback.pointsActivityShown();
    }

    //region 点击事件
    @Override
    public void onClick(View v) {
        // Tips must contain a newline: the text before the first one becomes the dialog key and
        // the rest its value, e.g. "Rules\nUse points" gives "Rules" and "Use points". Without a
        // newline no dialog opens.
        if (v.getId() == Ids.act_info_btn) {
            String tips = activityModel.tips;
            if (!BaseUtils.isEmpty(tips) && tips.contains("\n")) {
                int index = tips.indexOf("\n");
                String key = tips.substring(0, index);
                String value = tips.substring(index + 1);
                TipsDialog.show(getContext(), key, value);
            }
        } else if (v.getId() == Ids.act_switch) {
            // Switching on does not set checked here; the query reply decides, and can leave it
            // off with a toast. Disabling the switch blocks repeat taps while the request runs.
            if (!checked) {
                switchView.setEnabled(false);
                //请求接口
                getUserPointsInfo();
                VipPingback.pointsSwitchOn();
            } else {
                // Switching off is local, with no request. The promotion text is restored while
                // descText is hidden, and minusFee and the detailed fields keep their values, so
                // isChecked tells whether they apply.
                checked = false;
                checkedStates.put(activityModel.pointsActCode, checked);
                switchView.setBackgroundResource(checked ? VipTheme.Res.checkBackground : VipTheme.uncheckBackground);
                descText.setVisibility(checked ? VISIBLE : GONE);
                if (activityModel != null) {
                    descText.setText(activityModel.firstHalfPromotion + activityModel.latterHalfPromotion);
                }
                if (callback != null) callback.onStateChanged();
                VipPingback.pointsSwitchOff();
            }
        }
    }
    //endregion

    //region 供外部元素调用的接口
    public boolean isChecked() {
        return checked;
    }

    public String getActivityCodes() {
        return activityCodes;
    }

    /**
     * Comes from the last successful query, not from the bound model.
     */
    public String getActivitySkuCodes() {
        return activitySkuCodes;
    }

    public String getActivityTypes() {
        return activityTypes;
    }

    public String getDetailedName() {
        return detailedName;
    }

    public String getDetailedPromotion() {
        return detailedPromotion;
    }

    public int getMinusFee() {
        return minusFee;
    }

    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }
    //endregion
}
