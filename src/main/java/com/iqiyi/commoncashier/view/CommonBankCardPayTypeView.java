/*
 * Shows a pay type's card list together with a change-card entry. The caller stores data with
 * setPayType, attaches a BankCardPayTypeListener and calls updateView. Taps in the list arrive
 * through the PayTypeAdapter callback, which marks the tapped card as selected, refreshes, reports
 * analytics and forwards to the listener. Selection lives in the isSelect flags of the PayType
 * objects themselves, so the list handed in by the caller is mutated. The change-card entry clears
 * any promo marker, copies the selected card's id into the change pay type, and hands that object
 * to the listener.
 */
package com.iqiyi.commoncashier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.payment.paytype.models.PayType;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;

import app.cashier.ui.PayTypeAdapter;
import app.cashier2.CashierAnalytics;
import app.util8.AppUtils;
import payment.ActivityRequests;

import java.util.List;

/**
 * 常用银行卡支付方式 View.
 * <p>
 * Receives a {@link PayType} with sub_pay_type_list (bank card list),
 * and sub_change_pay_type (the change-card entry).
 */
public class CommonBankCardPayTypeView extends RelativeLayout {

    private View rootView;
    private View headerView;
    private ImageView iconView;
    private TextView nameText;
    private TextView displayedNameText;
    private RecyclerView subTypeRecycler;
    private TextView changeText;
    private ImageView promoIcon;
    private LinearLayout changeLayout;

    private PayTypeAdapter subTypeAdapter;
    private PayType payType;
    private long requestTime;
    private BankCardPayTypeListener listener;

    public interface BankCardPayTypeListener {
        void onItemSelected(PayType subType, int position);

        void onChangeClicked(PayType changePayType);
    }

    public CommonBankCardPayTypeView(Context context) {
        super(context);
        initView();
    }

    public CommonBankCardPayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonBankCardPayTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Does nothing unless a subChangePayType exists.
     */
    private void onChangeClick() {
        if (payType != null && payType.subChangePayType != null) {
            if (!AppUtils.isNullOrEmpty(payType.subChangePayType.newCardPromoRedPoint)) {
                // When the promo marker is set, the mark-access request is sent, then the marker
                // is cleared locally and its icon hidden. The request therefore goes out only once
                // until new data with a marker is stored.
                ActivityRequests.buildMarkAccessRequest().sendRequest(null);
                payType.subChangePayType.newCardPromoRedPoint = "";
                promoIcon.setVisibility(GONE);
            }
            CashierAnalytics.reportMoreBank();
            if (listener != null) {
                // The selected card's id, or "" when none is selected, is written into
                // subChangePayType before it is handed over; this happens only when a listener is
                // set.
                PayType selectedSubType = getSelectedSubType();
                payType.subChangePayType.cardId = selectedSubType != null ?
                        selectedSubType.cardId : "";
                listener.onChangeClicked(payType.subChangePayType);
            }
        }
    }

    private void initView() {
        // Inflates with this view as the root, so the layout's children attach directly to it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bankCardPayTypeView, this);
        headerView = rootView.findViewById(ResIdsBulk.payTypeHeader);

        iconView = rootView.findViewById(ResIdsBulk.bankCardIcon);
        nameText = rootView.findViewById(ResIdsBulk.bankCardName);
        displayedNameText = rootView.findViewById(ResIdsBulk.bankCardNameRight);
        subTypeRecycler = rootView.findViewById(ResIdsBulk.payTypeRecyclerView);
        changeText = rootView.findViewById(ResIdsBulk.changeCardText);
        promoIcon = rootView.findViewById(ResIdsBulk.changeCardPromoIcon);
        changeLayout = rootView.findViewById(ResIdsBulk.payTypeMoreLayout);
        changeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeClick();
            }
        });
        // Stays hidden until updateView finds a change entry with a non-empty name.
        changeLayout.setVisibility(GONE);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subTypeRecycler.setLayoutManager(layoutManager);

        subTypeAdapter = new PayTypeAdapter();
        subTypeAdapter.setListener(new PayTypeAdapter.OnPayTypeSelectListener() {
            @Override
            public void onPayTypeClick(int position, PayType subType) {
                // Selection is updated before analytics and the outer listener, so
                // getSelectedSubType already returns the tapped card when onItemSelected runs.
                selectSubType(true, position);

                if (subType != null) {
                    CashierAnalytics.reportPayTypeClick(
                            subType.payType,
                            subType.type_flag,
                            subType.cardId
                    );
                }

                if (listener != null) {
                    listener.onItemSelected(subType, position);
                }
            }
        });
    }

    /**
     * Returns the first card with isSelect set, in list order, and skips null entries. Returns
     * null when there is no data, the list is empty, or nothing is selected.
     */
    public PayType getSelectedSubType() {
        if (payType != null && payType.subPayTypeList != null && payType.subPayTypeList.size() > 0) {
            for (int i = 0; i < payType.subPayTypeList.size(); i++) {
                PayType temp1 = payType.subPayTypeList.get(i);
                if (temp1 != null && temp1.isSelect) {
                    return temp1;
                }
            }
        }
        return null;
    }

    /**
     * With refresh true, the card at position becomes the only selected one; with refresh false,
     * every card is cleared whatever position is. Example: three cards and position 1 give false,
     * true, false. A position outside the list leaves all cards unselected, and updateView still
     * runs afterwards.
     */
    public void selectSubType(boolean refresh, int position) {
        if (payType != null && payType.subPayTypeList != null && payType.subPayTypeList.size() > 0) {
            for (int i = 0; i < payType.subPayTypeList.size(); i++) {
                PayType temp1 = payType.subPayTypeList.get(i);
                if (temp1 == null) {
                    continue;
                }
                if (refresh) {
                    if (i == position) {
                        temp1.isSelect = true;
                    } else {
                        temp1.isSelect = false;
                    }
                } else {
                    temp1.isSelect = false;
                }
            }
        }
        updateView();
    }

    /**
     * Input without a non-empty card list is ignored, so the previous payType and requestTime stay
     * in place.
     */
    public void setPayType(PayType payType, long requestTime) {
        if (payType != null && payType.subPayTypeList != null && payType.subPayTypeList.size() > 0) {
            this.payType = payType;
            this.requestTime = requestTime;
        }
    }

    public void setListener(BankCardPayTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Without data, returns early and leaves the views as they were; otherwise rebuilds the whole
     * display from payType.
     */
    public void updateView() {
        if (payType == null || payType.subPayTypeList == null || payType.subPayTypeList.size() <= 0) {
            return;
        }

        iconView.setTag(payType.iconUrl);
        ImageLoader.resetView(iconView);
        nameText.setText(payType.name);

        subTypeAdapter.setPayTypes(payType.subPayTypeList);
        // The adapter is assigned again on every refresh so the recycler rebinds the current list.
        subTypeRecycler.setAdapter(subTypeAdapter);

        if (!AppUtils.isNullOrEmpty(payType.displayed_name_right)) {
            displayedNameText.setText(payType.displayed_name_right);
            displayedNameText.setVisibility(VISIBLE);
        } else {
            displayedNameText.setVisibility(GONE);
        }

        // The change entry appears only when its name is non-empty; the promo image is loaded from
        // the marker value placed in the tag.
        if (payType.subChangePayType != null
                && !AppUtils.isNullOrEmpty(payType.subChangePayType.name)) {
            changeText.setText(payType.subChangePayType.name);
            changeLayout.setVisibility(VISIBLE);
            if (!AppUtils.isNullOrEmpty(payType.subChangePayType.newCardPromoRedPoint)) {

                promoIcon.setTag(payType.subChangePayType.newCardPromoRedPoint);
                ImageLoader.resetView(promoIcon);
                promoIcon.setVisibility(VISIBLE);
            } else {
                promoIcon.setVisibility(GONE);
            }
        } else {
            changeLayout.setVisibility(GONE);
        }
    }
}
