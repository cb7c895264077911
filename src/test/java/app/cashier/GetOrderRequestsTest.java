package app.cashier;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iqiyi.payment.model.GetOrderResult;
import com.iqiyi.payment.model.OrderInfo;
import com.velreren.net.adapter.HttpRequest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dopay order request: the cashier's dopay url gives the endpoint and its query the extra params.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetOrderRequestsTest {

    @Test
    public void aDopayUrlWithAnEmptyValueStillGivesTheOrderRequest() {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.hasShowedAgreement = "false";
        orderInfo.dopayUrl = "https://vip.example/pay/dopay.action?fc=abc&fv=";

        HttpRequest<GetOrderResult> request =
                GetOrderRequests.buildGetOrderRequest(RuntimeEnvironment.getApplication(), orderInfo, null);

        assertEquals("https://vip.example/pay/dopay.action", request.getUrl());
        Map<String, String> params = request.getParams();
        assertEquals("abc", params.get("fc"));
        assertEquals("", params.get("fv"));
    }
}
