package com.iqiyi.commoncashier.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.QiDouTelPayCashierInfo;
import com.iqiyi.commoncashier.model.RechargeInfo;
import com.iqiyi.payment.paytype.models.PayType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The phone-bill qidou cashier's reply: its phone-bill channel and its products reach the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiDouTelPayCashierInfoParserTest {

    @Test
    public void aChannelWithoutExchangeRatioStillGivesTheChannelAndProducts() throws Exception {
        QiDouTelPayCashierInfo info = new QiDouTelPayCashierInfoParser().parse(new JSONObject(
                "{\"code\":\"A00000\",\"data\":{\"platform\":\"p1\","
                        + "\"channels\":[{\"payType\":\"MOBILEFEE\",\"channelName\":\"Phone bill\",\"bySort\":1}],"
                        + "\"qds\":[{\"amount\":\"10\",\"checked\":\"1\"}]}}"));

        assertEquals("A00000", info.code);
        assertNotNull(info.qdPayTypes);
        assertEquals(1, info.qdPayTypes.size());
        assertEquals("MOBILEFEE", info.qdPayTypes.get(0).payType);
        assertEquals(1.0, info.qdPayTypes.get(0).exchargeRatio, 0.0);
        assertEquals(1, info.products.size());
        assertEquals("10", info.products.get(0).amount);
    }

    @Test
    public void aCommonCashierReplyWithoutWalletInfoKeepsTheSelectedCard() throws Exception {
        CashierInfo info = (CashierInfo) new CashierModelParser().parse(new JSONObject(
                "{\"code\":\"A00000\",\"data\":{\"cashier_type\":\"common\","
                        + "\"pay_type_list\":[{\"pay_type\":\"WECHATAPPV3\",\"is_checked\":\"1\"}],"
                        + "\"card_pay_type\":{\"pay_type\":\"CARDPAY\",\"sub_pay_type_list\":["
                        + "{\"pay_type\":\"CARDPAY\",\"card_id\":\"c1\",\"bySort\":1},"
                        + "{\"pay_type\":\"CARDPAY\",\"card_id\":\"c2\",\"bySort\":2,\"is_checked\":\"1\"}]}}}"))
                .cashierInfoObject;

        assertFalse(info.payTypes.get(0).isSelect);
        for (PayType card : info.bankCardPayType.subPayTypeList) {
            assertEquals("c2".equals(card.cardId), card.isSelect);
        }
    }

    @Test
    public void aQiDouCashierReplyWithoutWalletInfoStillGivesTheProducts() throws Exception {
        RechargeInfo info = (RechargeInfo) new CashierModelParser().parse(new JSONObject(
                "{\"code\":\"A00000\",\"data\":{\"cashier_type\":\"qidou\","
                        + "\"amount_list\":[{\"amount\":\"600\",\"checked\":\"1\"}]}}"))
                .cashierInfoObject;

        assertEquals(2, info.amount_list.size());
        assertEquals("600", info.amount_list.get(0).amount);
        assertTrue(info.amount_list.get(1).canEdit);
    }
}
