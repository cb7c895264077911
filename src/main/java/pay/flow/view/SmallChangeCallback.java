/*
 * Extends ActionState with OrderInfoModel callbacks: an error carrying two strings, an integer
 * status, and an SMS code request.
 */
package pay.flow.view;

import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;

import pay.fragment.ActionState;

public interface SmallChangeCallback extends ActionState {
    void onOrderError(OrderInfoModel orderInfoModel, String str, String str2);

    void onOrderStatus(OrderInfoModel orderInfoModel, int i);

    void sendSmsCode(OrderInfoModel orderInfoModel);
}
