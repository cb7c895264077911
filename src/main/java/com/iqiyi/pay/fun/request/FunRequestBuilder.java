/*
 * Builds signed GET requests for three endpoints: the cashier view, monthly order submit and
 * monthly order check. Each builder sets its URL, parser and result type, then adds its own
 * parameters and the shared ones from appendFunCommonParams. The shared ones are platform, id,
 * timestamp, app version and, when logged in, userId. encryptRequest is called last on every
 * builder because it hashes the parameters already present into the "md5" header. A parameter
 * added after it would be sent but not covered by the signature.
 */
package com.iqiyi.pay.fun.request;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import logging.DbLog;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PackageUtil;
import com.iqiyi.pay.fun.beans.FunCashierInfo;
import com.iqiyi.pay.fun.beans.FunCheckOrderResult;
import com.iqiyi.pay.fun.beans.FunGetOrderResult;
import com.iqiyi.pay.fun.parsers.FunCashierInfoBeanParser;
import com.iqiyi.pay.fun.parsers.FunCheckOrderBeanParser;
import com.iqiyi.pay.fun.parsers.FunGetOrderBeanParser;
import com.iqiyi.pay.vip.models.VipProduct;
import com.velreren.Protect;
import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;
import java.util.Map;

public class FunRequestBuilder {

    public static HttpRequest<FunCashierInfo> buildCashierInfoRequest(String fv, String fc) {
        String url = "https://comic.example" + "/views/1.0/fun/cashierView";
        HttpRequest.Builder<FunCashierInfo> builder = new HttpRequest.Builder<FunCashierInfo>()
                .url(url)
                .method(HttpRequest.Method.GET)
                .genericType(FunCashierInfo.class)
                .parser(new FunCashierInfoBeanParser());

        // Empty fv or fc is left out entirely, so it is also absent from the signed query string.
        if (!BaseCoreUtil.isEmpty(fv)) {
            builder.addParam("fv", fv);
        }
        if (!BaseCoreUtil.isEmpty(fc)) {
            builder.addParam("fc", fc);
        }
        appendFunCommonParams(builder);
        // The path given here must equal the path in the URL above, because the signature is
        // computed over it; it is repeated as a literal rather than shared.
        encryptRequest("/views/1.0/fun/cashierView", builder);
        return builder.build();
    }

    public static HttpRequest<FunGetOrderResult> buildGetOrderRequest(
            String fv, String fc, @NonNull VipProduct product) {
        String path = "/order/1.0/monthly/submit";
        // "" + product.id turns the id into its string form, for example id 5 becomes "5".
        HttpRequest.Builder<FunGetOrderResult> builder = new HttpRequest.Builder<FunGetOrderResult>()
                .url("https://comic.example" + path)
                .addParam("productId", "" + product.id)
                .method(HttpRequest.Method.GET)
                .parser(new FunGetOrderBeanParser())
                .genericType(FunGetOrderResult.class);

        if (!BaseCoreUtil.isEmpty(fv)) {
            builder.addParam("fv", fv);
        }
        if (!BaseCoreUtil.isEmpty(fc)) {
            builder.addParam("fc", fc);
        }
        appendFunCommonParams(builder);
        encryptRequest(path, builder);
        return builder.build();
    }

    /**
     * partnerOrderCode is added even when empty, but buildQueryString skips empty values, so an
     * empty code is not part of the signed string.
     */
    public static HttpRequest<FunCheckOrderResult> buildCheckOrderRequest(String partnerOrderCode) {
        String path = "/order/1.0/monthly/check";
        HttpRequest.Builder<FunCheckOrderResult> builder = new HttpRequest.Builder<FunCheckOrderResult>()
                .url("https://comic.example" + path)
                .addParam("partnerOrderCode", partnerOrderCode)
                .method(HttpRequest.Method.GET)
                .parser(new FunCheckOrderBeanParser())
                .genericType(FunCheckOrderResult.class);

        appendFunCommonParams(builder);
        encryptRequest(path, builder);
        return builder.build();
    }

    /**
     * timeStamp is in milliseconds and taken at each call, so two builds of the same request
     * produce different signatures. userId is added only for a logged-in user.
     */
    public static void appendFunCommonParams(HttpRequest.Builder builder) {
        builder.addParam("srcPlatform", getSrcPlatform())
                .addParam("qiyiId", PayBaseInfoUtils.getQiyiId())
                .addParam("timeStamp", (System.currentTimeMillis()) + "")
                .addParam("appVer", PayBaseInfoUtils.getClientVersion())
        ;
        if (UserInfoTools.getUserIsLogin()) {
            builder.addParam("userId", UserInfoTools.getUID());
        }
    }

    private static String getSrcPlatform() {
        // Returns "23" when running as the SDK package and "10" otherwise.
        return PackageUtil.isSdkPackage() ? "23" : "10";
    }

    // Signs path + query string (plus the auth cookie when logged in) into the "md5" header
    public static void encryptRequest(String path, HttpRequest.Builder builder) {
        // The query string is appended straight after the path with no separator, e.g.
        // "/order/1.0/monthly/check" followed by "partnerOrderCode=ab&srcPlatform=10...".
        String queryString = path + buildQueryString(builder.getParams());
        // The paths in this class already start with "/". The prefix only changes input from
        // callers that pass a path without one.
        if (!queryString.startsWith("/")) {
            queryString = "/" + queryString;
        }

        // The auth cookie is both appended to the signed string and sent as a header, so the
        // server can recompute the same signature.
        if (UserInfoTools.getUserIsLogin()) {
            queryString += UserInfoTools.getUserAuthCookie();
            builder.addHeader("authCookie", UserInfoTools.getUserAuthCookie());
        }

        String md5Key = getMD5Key(queryString);
        builder.addHeader("md5", md5Key);
    }

    /**
     * Null or empty input is returned unchanged without signing. Anything else is passed with the
     * app context to Protect.getQdsc, whose result becomes the header value.
     */
    public static String getMD5Key(String queryString) {
        String md5key = queryString;

        if (!BaseCoreUtil.isEmpty(queryString)) {
            Context mContext = QYPayManager.getInstance().mContext;
            md5key = Protect.getQdsc(mContext, queryString);
        }
        return md5key;
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined as key=value pairs with "&". Pairs with
     * empty values are skipped. The pairs follow the map's iteration order, so the signature
     * depends on the order in which the builder's map returns its keys.
     */
    private static String buildQueryString(Map<String, String> params) {
        String qs = null;
        if (params == null) {
            return null;
        }

        try {
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (BaseCoreUtil.isEmpty(params.get(key))) {
                    continue;
                } else {
                    sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
                            .append(URLEncoder.encode(value, "UTF-8"))
                            .append("&");
                }
            }
            // Removes the trailing "&" left by the last appended pair.
            sb.deleteCharAt(sb.length() - 1);
            qs = sb.toString();
        } catch (Exception e) {
            DbLog.e(e);
        }
        return qs;
    }
}
