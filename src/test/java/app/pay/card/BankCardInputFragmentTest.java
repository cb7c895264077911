package app.pay.card;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank lookup reply on the card number page: a bank without an icon address is not shown. */
@RunWith(RobolectricTestRunner.class)
public class BankCardInputFragmentTest {

    @Test
    public void bankInfoWithoutAnIconAddressIsIgnored() {
        BankCardInputFragment fragment = new BankCardInputFragment();
        WBankCardInfoModel model = new WBankCardInfoModel();
        model.bankName = "Bank";

        // Before the page has a view, the reply must pass without touching the bank info row.
        fragment.showCardInfo(model);
    }
}
