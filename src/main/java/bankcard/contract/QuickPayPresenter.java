/*
 * Quick pay presenter contract, a ResultCallback typed on QuickPayView. It exposes bank code, card
 * holder and card number, and can cancel the payment. It turns card info, card-number checks and
 * promotions into display calls, with loading and error states.
 */
package bankcard.contract;

import callbacks.ResultCallback;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;

public interface QuickPayPresenter extends ResultCallback<QuickPayView> {
    String getBankCode();

    String getCardHolder();

    String getCardNumber();

    void cancelPay();

    void showCardDetail(WBankCardInfoModel model);

    void showCardInfo(WBankCardInfoModel model);

    void showNumError();

    void showCardNumResult(WVerifyBankCardNumModel model);

    void showPromotion(WPromotionalInfoModel model);

    /**
     * Both verifyCardNum and showCardNumResult take the number-check model; the contract fixes no
     * order between them.
     */
    void verifyCardNum(WVerifyBankCardNumModel model);

    void showLoading();

    /** Shows a failed request's message (empty for the default one). */
    void showError(String msg);
}
