/*
 * Sends the show request for an interface code and parses the reply body into an ActShowResponse.
 * The user name, platform, device id, client version, language, device model and payment channel
 * are added as parameters. Extra parameters are copied as given, except a timeOut entry, which
 * sets the read, connect and write timeouts instead.
 */
package app.valdetro;

import android.text.TextUtils;

import com.iqiyi.valdetro.model.ActShowResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.IResponseConvert;

import app.util8.AppUtils;
import app.util8.ParseUtil;
import app.user2.UserInfoUtil;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

public class ActShowApi {

    /**
     * A base ending in "/" (e.g. a stand-in server on this machine) that takes the show host's
     * place when set.
     */
    public static final String TEST_ACT_URL_PROPERTY = "cartoon.test.act.url";

    public static void request(String interfaceCode, Map<String, String> otherParams,IHttpCallback<ActShowResponse> callback) {
        // The base comes from the property or the default host, and the path is appended with no
        // separator added.
        Request.Builder<ActShowResponse> builder = new Request.Builder<ActShowResponse>()
                .url(System.getProperty(TEST_ACT_URL_PROPERTY, "https://act.vip.example/") + "interact/api/v2/show")
                .addParam("interfaceCode", interfaceCode)
                .addParam("P00001", UserInfoUtil.getUserName())
                .addParam("platform", VipInfoUtils.getBossPlatform()) //平台
                .addParam("qyid", PayBaseInfoUtils.getDeviceId())
                .addParam("version",PayBaseInfoUtils.getClientVersion2())
                .addParam("lang", "zh_CN")
                .addParam("app_lm","cn")
                .addParam("cellphoneModel", URLEncoder.encode(AppUtils.getDeviceModel()))
                .addParam("phoneOperator", PayBaseInfoUtils.getPaymentChannel())
                .parser(new ActShowConverter());

        if (otherParams != null) {
            Set<String> keySet = otherParams.keySet();
            for (String key:keySet) {
                if (TextUtils.equals(key,"timeOut")) {
                    String value = otherParams.get(key);
                    // A missing or unparsable value falls back to 10000 ms; for example, "5000"
                    // sets all three timeouts to five seconds.
                    int timeOut = ParseUtil.parseIntOrDefault(value, 10*1000);
                    builder.readTimeOut(timeOut);
                    builder.connectTimeOut(timeOut);
                    builder.writeTimeOut(timeOut);
                } else {
                    builder.addParam(key, otherParams.get(key));
                }
            }
        }
        Request<ActShowResponse> request = builder.build(ActShowResponse.class);
        request.sendRequest(callback);
    }

    /**
     * Decodes the body with the charset the transport supplies. An unknown charset yields null,
     * which isSuccessData then rejects.
     */
    private static class ActShowConverter implements IResponseConvert<ActShowResponse> {

        @Override
        public ActShowResponse convert(byte[] data, String charsetName)
                throws Exception {
            try {
                String s = new String(data, charsetName);
                return parse(s);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public boolean isSuccessData(ActShowResponse response) {
            return (response != null);
        }
    }

    /**
     * Hands the raw reply text to the response's constructor.
     */
    public static ActShowResponse parse(String servCotent) {
        return new ActShowResponse(servCotent);
    }

}
