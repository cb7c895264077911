/*
 * Combines a bank card section and an ordinary pay type section into one picker with a shared
 * selection. setData shows each section only when it has data and, when both have data, orders
 * them by the card pay type's sort value. Each child's selection callback first clears the other
 * section, then forwards to the outer PayTypeListener, so a tap in one section leaves the other
 * with nothing selected. getSelectedPayType looks in the ordinary section first.
 */
package com.iqiyi.commoncashier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.payment.paytype.models.PayType;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;

import app.util8.AppUtils;

import java.util.List;

/**
 * 支付方式容器 View.
 * <p>
 * Holds a CommonBankCardPayTypeView (常用银行卡) and a CommonNormalPayTypeView (常规支付方式);
 * selecting an item in one clears the selection in the other.
 */
public class CommonPayTypeView extends RelativeLayout {

    private View rootView;
    private View headerView;
    private CommonBankCardPayTypeView bankCardView;
    private CommonNormalPayTypeView normalView;
    /**
     * May be null: child events are then dropped, though clearing the other section's selection
     * still happens.
     */
    private PayTypeListener listener;

    public interface PayTypeListener {
        void onItemSelected(PayType payType, int position);

        void onChangeClicked(PayType changePayType);
    }

    public CommonPayTypeView(Context context) {
        super(context);
        initView();
    }

    public CommonPayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonPayTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.commonPayTypeView, this);
        headerView = rootView.findViewById(R.id.pay_type_header);

        bankCardView = rootView.findViewById(R.id.bank_card_pay_type_view);
        bankCardView.setListener(new CommonBankCardPayTypeView.BankCardPayTypeListener() {
            @Override
            public void onItemSelected(PayType subType, int position) {
                // true marks the tap as coming from the card list, so the ordinary list is the one
                // cleared.
                clearOtherSelection(true, position, subType);
                if (listener != null) {
                    listener.onItemSelected(subType, position);
                }
            }

            @Override
            public void onChangeClicked(PayType changePayType) {
                if (listener != null) {
                    listener.onChangeClicked(changePayType);
                }
            }
        });
        bankCardView.setVisibility(GONE);

        normalView = rootView.findViewById(R.id.normal_pay_type_view);
        normalView.setListener(new CommonNormalPayTypeView.NormalPayTypeListener() {
            @Override
            public void onItemSelected(PayType payType, int position) {
                clearOtherSelection(false, position, payType);

                if (listener != null) {
                    listener.onItemSelected(payType, position);
                }
            }

            @Override
            public void onExpandToggle() {

            }
        });
        normalView.setVisibility(GONE);
    }

    /**
     * The boolean names the section that was tapped: true clears the ordinary list, false clears
     * the card list. position and payType are not read; refresh false with -1 clears every item in
     * the target section.
     */
    private void clearOtherSelection(boolean refresh, int position, PayType payType) {
        if (refresh) {
            normalView.selectItem(false, -1);
        } else {
            bankCardView.selectSubType(false, -1);
        }
    }

    /**
     * The ordinary list wins if both sections report a selection; returns null when neither does.
     */
    public PayType getSelectedPayType() {
        PayType normalViewSelectedType = normalView.getSelectedType();
        if (normalViewSelectedType != null) {
            return normalViewSelectedType;
        } else {
            PayType bankCardViewSelectedType = bankCardView.getSelectedSubType();
            if (bankCardViewSelectedType != null) {
                return bankCardViewSelectedType;
            }
        }
        return null;
    }

    public void setData(PayType payType, List<PayType> payTypes, long requestTime) {
        if (payType != null && payType.subPayTypeList != null && payType.subPayTypeList.size() > 0) {
            // setPayType applies the same non-empty check, so data that passes here is always
            // stored before updateView renders it.
            bankCardView.setPayType(payType, requestTime);
            bankCardView.setVisibility(VISIBLE);
            bankCardView.updateView();
        } else {
            bankCardView.setVisibility(GONE);
        }

        if (payTypes != null && payTypes.size() > 0) {
            normalView.setPayTypes(payTypes);
            normalView.setVisibility(VISIBLE);
            normalView.updateAdapter();
        } else {
            normalView.setVisibility(GONE);
        }

        // Ordering is applied only when both sections have data. sort 0 puts the card section on
        // top with a 10dp gap below it, and any other value swaps them. BELOW with anchor 0
        // removes that view's earlier rule, so the order set by a previous call does not linger.
        if (payTypes != null && payTypes.size() > 0 && payType != null && payType.subPayTypeList != null && payType.subPayTypeList.size() > 0) {
            RelativeLayout.LayoutParams params1 = (LayoutParams) bankCardView.getLayoutParams();
            RelativeLayout.LayoutParams params2 = (LayoutParams) normalView.getLayoutParams();
            if (payType.sort == 0) {
                // 银行卡在上，常规支付方式在下
                params2.addRule(RelativeLayout.BELOW, bankCardView.getId());
                params2.topMargin = AppUtils.dpToPx(getContext(), 10.0F);
                params1.addRule(RelativeLayout.BELOW, 0);
                params1.topMargin = 0;
            } else {
                // 常规支付方式在上，银行卡在下
                params1.addRule(RelativeLayout.BELOW, normalView.getId());
                params1.topMargin = AppUtils.dpToPx(getContext(), 10.0F);
                params2.addRule(RelativeLayout.BELOW, 0);
                params2.topMargin = 0;
            }
            // Setting the params back applies the changed rules to the next layout pass.
            bankCardView.setLayoutParams(params1);
            normalView.setLayoutParams(params2);
        }
    }

    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }


}
