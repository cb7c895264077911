/*
 * Runs one network verification round for the "CUCC" channel and reports the outcome through a
 * VerifyCallback. verify opens an HttpSession whose execute call runs a Runnable that builds the
 * signed request with buildRequest and sends it. The returned connection then goes through
 * processConnection and handleResponse, which follow 301/302 redirects recursively and wrap either
 * the body or an error in a ResponseWrapper with code 0 or 1. verify parses a code-0 body as JSON,
 * decrypts it into AccessInfo with the app secret, and then either caches it (preVerify) or builds
 * a VerifyResult, closing the session before its normal returns.
 */
package com.mob.secverify.pure.cucc.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.secverify.common.callback.VerifyCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.util.CacheStore;
import com.mob.secverify.pure.util.CryptoUtils;
import com.mob.secverify.pure.cucc.net.AesUtils;
import com.mob.secverify.pure.cucc.net.HttpSession;
import com.mob.secverify.pure.cucc.net.RequestParams;
import com.mob.secverify.pure.cucc.net.SecCache;
import com.mob.secverify.pure.cucc.result.AccessInfo;
import com.mob.secverify.pure.cucc.result.ResponseWrapper;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.report.VerifyReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CuccAuthClient {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes other threads see
     * a fully constructed instance.
     */
    public static volatile CuccAuthClient instance;
    private final Context context;

    private CuccAuthClient(Context context) {
        this.context = context;
    }

    /**
     * Only the Context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static CuccAuthClient getInstance(Context context) {
        if (instance == null) {
            synchronized (CuccAuthClient.class) {
                if (instance == null)
                    instance = new CuccAuthClient(context);
            }
        }
        return instance;
    }

    public void verify(final String preOrVerify,
                       final VerifyCallback callback, final VerifyReporter reporter,
                       final String apiKey,
                       final String appSecret) {
        final HttpSession session = new HttpSession(context);
        session.setReporter(reporter);
        HttpURLConnection conn = null;

        String url = CryptoUtils.getKey();
        // A one-element array lets the anonymous Runnable write the start time, because captured
        // locals must be effectively final.
        final long[] startTime = new long[1];
        try {
            conn = session.execute(url, new Runnable() {
                @Override
                public void run() {
                    // The start time is stored per call and read after
                    // processConnection returns to report elapsed milliseconds.
                    startTime[0] = SystemClock.elapsedRealtime();
                    if (reporter != null) {
                        reporter.logFailureWith("CUCC", apiKey, "request_start");
                    }
                    try {
                        RequestParams requestParams = buildRequest(apiKey, appSecret);
                        session.send(requestParams);
                    } catch (Throwable e) {

                    }
                }
            });
        } catch (Throwable throwable) {
            // A throwable whose message equals C_SWITCH_CELL_FAILURE's is a switch error. If it
            // has a cause, the cause's stack trace becomes the error text; without a cause, the
            // no-permission error is used. Any other message maps to INNER_OTHER_EXCEPTION_ERR.
            if (TextUtils.equals(throwable.getMessage(),
                    VerifyErr.C_SWITCH_CELL_FAILURE.getMessage())) {
                if (throwable.getCause() != null) {
                    callback.onFailure(new VerifyException(
                            VerifyErr.INNER_SWITCH_EXCEPTION_ERR.getCode(),
                            CryptoUtils.stackTraceOf(throwable.getCause())));
                } else {
                    callback.onFailure(
                            new VerifyException(VerifyErr.INNER_NO_SWITCH_PERMISSION_ERR));
                }
            } else {
                callback.onFailure(new VerifyException(
                        VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                        CryptoUtils.stackTraceOf(throwable)));

            }
            session.close();
            return;
        }
        // processConnection never returns null, because every failure path builds a code-1 wrapper
        // around a throwable. The else branch below reports that throwable's string form.
        ResponseWrapper response = processConnection(session, conn);
        if (reporter != null) {
            reporter.logResult("CUCC", apiKey, "request_end", String.valueOf(SystemClock.elapsedRealtime() - startTime[0]));
        }

        if (response.getCode() == 0 && response.getResponse() != null) {
            // 成功获得返回
            String resp = response.getResponse().toString();
            try {
                JSONObject object = new JSONObject(resp);
                // optInt yields 0 when "code" is missing or not numeric, so such a body goes on to
                // decryption instead of failing here.
                int respCode = object.optInt("code");
                if (respCode != 0) {
                    callback.onFailure(
                            new VerifyException(respCode, resp));
                    session.close();
                    return;
                }

                AccessInfo accessInfo;
                try {
                    // The body is decrypted with appSecret. A failure here is reported and closes
                    // the session before returning, so it never reaches the outer catch.
                    accessInfo = AesUtils.parseAccessInfo(resp, appSecret);
                } catch (Throwable e) {
                    callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                            CryptoUtils.stackTraceOf(e)));
                    session.close();
                    return;
                }

                if (reporter != null) {
                    reporter.setPmask(accessInfo.fakeMobile);
                }

                // The comparison is case-sensitive; any value other than "preVerify" takes the
                // full verify branch. preVerify stores the raw response and apiKey in SecCache,
                // while verify resets the switch state, stores the expiry and clears that cached
                // response.
                if (preOrVerify.equals("preVerify")) {
                    SecCache.setCuCacheInfo(resp);//缓存号码
                    SecCache.setCuId(apiKey);

                    callback.onSuccess(new PreVerifyResult(accessInfo.fakeMobile,
                            "CUCC", accessInfo.exp, "CUCC"));
                } else {
                    CacheStore.getInstance().setSwitch(0);//重置切流量卡状态

                    CacheStore.getInstance().setExp(accessInfo.exp);
                    VerifyResult result = new VerifyResult(accessInfo.fakeMobile,
                            accessInfo.accessCode, "CUCC");
                    SecCache.setCuCacheInfo(null);//清除联通号码缓存
                    callback.onSuccess(result);
                }
            } catch (Throwable ex) {
                callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                        CryptoUtils.stackTraceOf(ex)));
            }
        } else {
            callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                    String.valueOf(response.getResponse())));
        }

        session.close();
    }

    /**
     * resolveConnection runs before the status is read. Any throwable from either step becomes a
     * code-1 wrapper holding that throwable.
     */
    private ResponseWrapper processConnection(HttpSession session,
                                              HttpURLConnection connection) {
        try {
            connection = session.resolveConnection(connection);
            return handleResponse(session, connection);
        } catch (Throwable t) {
            return new ResponseWrapper<>(1, t, false);
        }
    }

    /**
     * For example, a null connection keeps responseCode at -1 and yields the 6250004 error. A 302
     * with a Location header is tracked and reopened, then handled again through
     * processConnection.
     */
    private ResponseWrapper handleResponse(HttpSession session,
                                           HttpURLConnection connection) {
        try {
            int responseCode = -1;
            if (connection != null) {
                responseCode = connection.getResponseCode();
            }

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String resp = readResponse(connection, "UTF-8");
                return new ResponseWrapper<>(0, resp, false);
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                String url = connection.getHeaderField("Location");
                String cookie = connection.getHeaderField("Set-Cookie");
                // The original path is read before the redirect. A Set-Cookie coming from that one
                // fixed path is saved with SecCache.setCtc. A later redirect that carries no
                // Set-Cookie sends the saved value instead.
                String path = connection.getURL().getPath();
                if (!TextUtils.isEmpty(url) && session != null) {
                    session.getRedirectTracker().track(url);
                    HttpURLConnection redirectConnection = session.openConnection(url);
                    if (!TextUtils.isEmpty(cookie)) {
                        if ("/ctcnet/gctcmc.do".equals(path)) {
                            SecCache.setCtc(cookie);
                        }
                        redirectConnection.setRequestProperty("Cookie", cookie);
                    } else {
                        redirectConnection.setRequestProperty("Cookie", SecCache.getCtc());
                    }
                    // prepareRetry is called on the session before the recursive call handles the
                    // redirected connection.
                    session.prepareRetry();
                    return processConnection(session, redirectConnection);
                } else {
                    // An empty Location header or a null session ends the chain with the 6250003
                    // error rather than following the redirect.
                    return new ResponseWrapper<>(
                            1,
                            buildError(6250003, "\u65e0\u8df3\u8f6c\u5730\u5740", null),
                            false);
                }
            } else {
                return new ResponseWrapper<>(
                        1,
                        buildError(6250004, "\u8054\u901a\u670d\u52a1\u7aef\u9519\u8bef", null),
                        false);
            }
        } catch (Throwable t) {
            // Unlike the other errors, this one embeds the caught throwable in the JSON built by
            // buildError.
            return new ResponseWrapper<>(1,
                    buildError(6250005, "\u8054\u901a\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25", t),
                    false);
        }
    }

    public RequestParams buildRequest(String appId, String appKey) throws Throwable {

        String k = CryptoUtils.getKey();
        // The two substrings join back into the whole key, so url equals k. substring(0, 18)
        // throws if k is shorter than 18 characters.
        String url = k.substring(0, 18) + k.substring(18);

        String iv = CryptoUtils.getIv();
        // The IV must be at least 32 characters long; its two halves are passed to encryptParams
        // as separate values.
        String ivR = iv.substring(0, 16);
        String ivP = iv.substring(16, 32);

        //进行数据加密
        String ret = CryptoUtils.encryptParams(appId, appKey, ivR, ivP);
        // encryptParams must return three parts separated by ":::": encrypted params, params key
        // and sign. With fewer parts the indexing throws, and the exception propagates to the
        // caller.
        String[] data = ret.split(":::");
        String f = data[0];
        String s = data[1];
        String t = data[2];

        // A TreeMap keeps the body keys in sorted order, whatever order they are put in.
        TreeMap<String, Object> bodys = new TreeMap<String, Object>();
        bodys.put("apiKey", appId);
        bodys.put("params", f);
        bodys.put("paramsKey", s);
        String sign = t;
        HashMap<String, Object> headers = new HashMap<String, Object>(16);
        // The sign fields and the api-protocol header are added only when the third part is
        // non-empty.
        if (!TextUtils.isEmpty(sign)) {
            bodys.put("sign", sign);
            bodys.put("sign_Type", "B");
            headers.put("sign", sign);
            headers.put("api-protocol", "1.1");
        }

        RequestParams request = new RequestParams();
        request.setMethod("POST");
        request.setUrl(url);
        request.setParams(bodys);
        request.setHeaders(headers);

        return request;
    }

    /**
     * Returns null only for a null connection. readLine drops line endings, each line is re-joined
     * with '\n', and the result is trimmed; for example, "a\r\nb\n" becomes "a\nb".
     */
    public static String readResponse(HttpURLConnection connection, String charsetName) {
        StringBuilder sb = null;
        if (null != connection) {
            try {
                sb = new StringBuilder();
                InputStream in = connection.getInputStream();
                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(in, charsetName));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append('\n');
                }
            } catch (IOException e) {
                // whatever was read before the error is still returned
            }
        }
        return sb == null ? null : sb.toString().trim();
    }

    /**
     * Packs status, message and the optional cause into JSON and uses that text as a new
     * Throwable's message. When verify calls String.valueOf on it, the failure text is
     * "java.lang.Throwable: " followed by that JSON.
     */
    public static Throwable buildError(int status, String msg, Throwable t) {
        JSONObject errObj = new JSONObject();
        try {
            errObj.put("status", status);
            errObj.put("message", msg);
            if (t != null) {
                errObj.put("throwable", t);
            }
        } catch (JSONException e) {
        }

        return new Throwable(errObj.toString());
    }
}
