/*
 * Declares an offer panel for bank card payment. It binds an offer from a token and page and seat
 * keys, and shows it in loaded, empty, error, gift or tip form. It also exposes the offer's id,
 * type, code, name and description and requests a risk SMS, as a ResultCallback typed on
 * ProtocolView.
 */
package bankcard.contract;

import callbacks.ResultCallback;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.financesdk.forpay.bankcard.models.request.BankPayRiskSmsRequestMode;

public interface BankCardOfferView extends ResultCallback<ProtocolView> {
    void bindOffer(String token,String rPage,String rSeat);

    void hideOffer();

    void refreshOffer();

    void showOffer();

    void showOfferEmpty();

    void showOfferError();

    void showOfferGift(WBankCardOfferAndGiftModel model);

    void showOfferTip(String tip);

    String getRpage();

    String getOfferId();

    void setOfferTitle(String title);

    String getOfferType();

    String getOfferCode();

    String getOfferName();

    String getOfferDesc();

    void requestOfferSms(BankPayRiskSmsRequestMode requestMode);

    /** Shows the footer panel's progress while a payment request runs. */
    void showLoading();
}
