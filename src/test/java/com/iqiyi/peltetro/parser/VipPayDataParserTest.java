package com.iqiyi.peltetro.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.peltetro.model.VipContentResModel;
import com.iqiyi.peltetro.model.VipPayData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import payment.cashier2.MarketingModule;
import payment.cashier2.ProductInfo;

/**
 * The VIP cashier's store reply: a product's prices, pay types, coupon and red packet land where
 * the cashier page and the marketing tasks read them, and the store's sections keep their order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipPayDataParserTest {

    private static VipPayData parse(String product, String sections) throws Exception {
        return new VipPayDataParser().parse(new JSONObject("{\"code\":\"A00000\",\"data\":{"
                + "\"storeCode\":\"store1\",\"basicData\":{\"vipType\":\"1\",\"vipTypeName\":\"gold\"},"
                + "\"userInfo\":{},\"extraInfo\":{\"sectionList\":" + sections + "},"
                + "\"packageList\":[" + product + "]}}"));
    }

    @Test
    public void productPricesPayTypesCouponAndRedPacket() throws Exception {
        VipPayData data = parse("{\"id\":\"p1\",\"pid\":\"pid1\",\"amount\":12,\"price\":1900,"
                + "\"originalPrice\":2500,\"payAutoRenew\":\"0\",\"type\":2,\"skuId\":\"sku1\","
                + "\"jumpLink\":\"https://pay.example/buy\",\"jumpButtonText\":\"Buy\","
                + "\"couponInfo\":{\"couponCode\":\"c1\",\"couponFee\":100},"
                + "\"redPacket\":{\"price\":300,\"isShow\":1,\"showFloat\":1}}", "[]");

        assertEquals("A00000", data.code);
        assertEquals(1, data.productList.size());
        ProductInfo product = data.productList.get(0);
        assertEquals(1900, product.price);
        assertEquals(2500, product.originalPrice);
        assertEquals("1900", data.make_prices);
        // a union pack shows the original price above the sale price
        assertFalse(product.topDiscountText == null || product.topDiscountText.isEmpty());

        // a jump link gives the one fixed pay entry, under the list the marketing tasks read
        assertNotNull(product.payTypes);
        assertEquals(1, product.payTypes.size());
        assertEquals("https://pay.example/buy", product.payTypes.get(0).fixedPayUrl);

        // the floating red packet is ticked, and the coupon query price takes it off
        assertNotNull(product.redPacket);
        assertTrue(product.redPacket.isFloatVisible());
        assertNotNull(product.coupon);
        assertEquals("1600", product.coupon.paramMap.get("price"));
    }

    @Test
    public void sectionsKeepTheirOrderAndFields() throws Exception {
        VipPayData data = parse("{\"price\":100}", "["
                + "{\"key\":\"moreVip\",\"data\":{\"key\":\"m1\",\"sort\":3,\"title\":\"More\","
                + "\"nodeList\":[{\"mainTitle\":\"A\"},{\"mainTitle\":\"B\"}]}},"
                + "{\"key\":\"unknown\",\"data\":{}},"
                + "{\"key\":\"contentRecommend\",\"data\":{\"type\":\"4\",\"url\":\"u\","
                + "\"contentInfoList\":[{\"imgUrl\":\"i1\",\"type\":\"10\",\"url\":\"u1\"},{\"imgUrl\":\"\"}],"
                + "\"summaryList\":[{\"number\":\"3\",\"text\":\"films\"}]}}]");

        assertEquals(2, data.sectionList.size());
        MarketingModule module = (MarketingModule) data.sectionList.get(0);
        assertEquals("m1", module.id);
        assertEquals(3, module.sortIndex);
        assertEquals(2, module.items.size());

        VipContentResModel content = (VipContentResModel) data.sectionList.get(1);
        assertEquals("4", content.urlType);
        // an item without a picture is dropped
        assertEquals(1, content.contentInfoList.size());
        assertEquals("i1", content.contentInfoList.get(0).imageUrl);
        assertEquals("3", content.summaryList.get(0).primaryText);
        assertEquals("films", content.summaryList.get(0).secondaryText);
    }
}
