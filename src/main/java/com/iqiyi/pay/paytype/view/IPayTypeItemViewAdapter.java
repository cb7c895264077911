package com.iqiyi.pay.paytype.view;

import android.content.Context;

import com.iqiyi.pay.paytype.models.PayType;

/**
 * T is the holder type the adapter both creates and later updates for PayTypesView.
 */
public interface IPayTypeItemViewAdapter<T extends PayTypesView.PayTypeHolder> {
    /**
     * 创建T类型的ViewHolder
     * @param context
     * @param payType
     * @param pos
     * @param paytypesView
     * @return
     */
    T onCreateViewHolder(Context context, PayType payType, int pos, PayTypesView paytypesView);
    /**
     * Refreshes a holder previously returned by onCreateViewHolder.
     */
    void onUpdateView(T holder,PayTypesView paytypesView);
}
