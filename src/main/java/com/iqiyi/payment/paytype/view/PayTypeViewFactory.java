/*
 * Plugs into PayTypesView: builds one holder per pay type and redraws a holder whenever its
 * selection changes.
 */
package com.iqiyi.payment.paytype.view;

import android.content.Context;

import com.iqiyi.payment.paytype.models.PayType;

public interface PayTypeViewFactory<T extends PayTypesView.PayTypeHolder> {
    // 创建holder
    T createHolder(Context context, PayType payType, int index, PayTypesView payTypesView);

    // 绑定holder
    void bindHolder(T holder, PayTypesView payTypesView);
}
