package cashier.api;

import android.net.Uri;

import com.iqiyi.commoncashier.model.QiDouTelPayCashierInfo;

/** The phone-bill coin recharge page's presenter, as the page calls it. */
public interface QiDouTelPayPresenterApi {
    void loadQiDouCashier(Uri uri);

    void submitTelPay(QiDouTelPayCashierInfo cashierInfo, String telPhone, String ot);

    void confirmTelPay(String telPhone, String ot, String orderAmount, String verifyCode);
}
