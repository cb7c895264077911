/*
 * Extends ActionState with order-flow hooks: confirming and submitting a payment for an
 * OrderInfoModel with extra strings, initializing small change with a Context, and requesting an
 * SMS code.
 */
package pay.flow.view;

import android.content.Context;

import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;

import pay.fragment.ActionState;

public interface OrderInfoView extends ActionState {
    void onPayConfirmed(String str, OrderInfoModel orderInfoModel, String str2, String str3);

    void onPaySubmitted(String str, OrderInfoModel orderInfoModel, String str2, String str3, String str4);

    void onSmallChangeInit(Context context);

    void sendSmsCode(OrderInfoModel orderInfoModel);
}
