/*
 * Lists the ordinary pay types, at first only those whose is_hide is "0". When any item has
 * is_hide "1", an expand entry is shown, and tapping it switches the list to every pay type. The
 * caller passes data to setPayTypes, attaches a NormalPayTypeListener and calls updateAdapter.
 * Taps arrive through the PayTypeListAdapter callback, which marks the chosen item, refreshes,
 * reports analytics and notifies the listener. Selection is kept in each PayType's isSelect flag
 * and is read back only from the currently visible list.
 */
package com.iqiyi.commoncashier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.payment.paytype.models.PayType;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;

import app.cashier.ui.PayTypeListAdapter;
import app.cashier2.CashierAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规支付方式 View.
 * <p>
 * Shows the pay types not marked hidden; an expand entry reveals the full list
 * when hidden ones exist.
 */
public class CommonNormalPayTypeView extends RelativeLayout {

    private View rootView;
    private RecyclerView recycler;
    private LinearLayout expandLayout;

    private PayTypeListAdapter adapter;
    /**
     * Subset of allList shown while collapsed; after expansion it is the same list object as
     * allList.
     */
    private List<PayType> visibleList;
    private List<PayType> allList;
    /**
     * True while hidden entries exist and the list is still collapsed; reset by each setPayTypes
     * call and by expanding.
     */
    private boolean hasHiddenTypes;
    private NormalPayTypeListener listener;

    public interface NormalPayTypeListener {
        void onItemSelected(PayType payType, int position);

        void onExpandToggle();
    }

    public CommonNormalPayTypeView(Context context) {
        super(context);
        initView();
    }

    public CommonNormalPayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonNormalPayTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.normalPayTypeView, this);
        recycler = rootView.findViewById(R.id.pay_type_recycler_view);
        expandLayout = rootView.findViewById(R.id.pay_type_more_layout);

        expandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears every tap, but the expansion runs only once per data set:
                // afterwards hasHiddenTypes is false and the entry is hidden.
                if (listener != null) {
                    listener.onExpandToggle();
                }
                if (hasHiddenTypes) {
                    hasHiddenTypes = false;
                    expandLayout.setVisibility(GONE);
                    visibleList = allList;
                    updateAdapter();
                    CashierAnalytics.reportPayMoreClick();
                }
            }
        });
        expandLayout.setVisibility(GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        adapter = new PayTypeListAdapter();
        adapter.setListener(new PayTypeListAdapter.OnItemSelectListener() {
            @Override
            public void onPayTypeClick(int position, PayType payType) {
                // position indexes visibleList, so before expansion it refers to the collapsed
                // list.
                selectItem(true, position);

                if (payType != null) {
                    CashierAnalytics.reportPayTypeSelect(
                            payType.payType
                    );
                }

                if (listener != null) {
                    listener.onItemSelected(payType, position);
                }
            }
        });
    }

    public PayType getSelectedType() {
        if (visibleList != null && visibleList.size() > 0) {
            for (int i = 0; i < visibleList.size(); i++) {
                PayType temp1 = visibleList.get(i);
                if (temp1 != null && temp1.isSelect) {
                    return temp1;
                }
            }
        }
        return null;
    }

    /**
     * refresh true selects only the item at position, and refresh false clears all items. Only
     * items in visibleList are touched, so items hidden while collapsed keep their flags.
     */
    public void selectItem(boolean refresh, int position) {
        if (visibleList != null && visibleList.size() > 0) {
            for (int i = 0; i < visibleList.size(); i++) {
                PayType temp1 = visibleList.get(i);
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
        updateAdapter();
    }

    /**
     * Items that are null, or whose is_hide is neither "0" nor "1", are neither shown nor counted
     * as hidden, yet they appear after expansion because allList holds them. Example: is_hide "0",
     * "1", "2" shows one item plus the expand entry, and expanding shows all three. A null or
     * empty list keeps the previous lists but still resets hasHiddenTypes and hides the entry.
     */
    public void setPayTypes(List<PayType> payTypes) {
        hasHiddenTypes = false;
        if (payTypes != null && payTypes.size() > 0) {
            allList = payTypes;
            List<PayType> temp1 = new ArrayList<>();
            for (int i = 0; i < payTypes.size(); i++) {
                PayType payType = payTypes.get(i);
                if (payType != null && "0".equals(payType.is_hide)) {
                    temp1.add(payType);
                } else if (payType != null && "1".equals(payType.is_hide)) {
                    hasHiddenTypes = true;
                }
            }
            visibleList = temp1;
        }
        if (hasHiddenTypes) {
            expandLayout.setVisibility(VISIBLE);
        } else {
            expandLayout.setVisibility(GONE);
        }
    }

    public void setListener(NormalPayTypeListener listener) {
        this.listener = listener;
    }

    /**
     * When the visible list is empty, for instance when every item is hidden, the adapter is not
     * set, so no items are bound until the list is expanded.
     */
    public void updateAdapter() {
        if (visibleList != null && visibleList.size() > 0) {
            adapter.setPayTypes(visibleList, hasHiddenTypes);
            recycler.setAdapter(adapter);
        }
    }
}
