// Stand-in for the passport's sign-in service (see the class comment).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the passport's sign-in service, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the requests of the phone and SMS-code sign-in in the passport's reply
 * format ({"code": "A00000" or an error code, "msg", "data"}), computed from each request's form
 * or query parameters:
 * - apis/user/check_account.action: whether the number ("account", Base64 when isRsa is 1, as the
 *   passport's encryption stand-in sends it) has signed in here before (data true or false);
 * - apis/phone/secure_send_cellphone_authcode.action: makes a six-digit code for the number
 *   ("cellphoneNumber", Base64) and keeps it, as the phone's messages would ({@link #codeSentTo});
 * - apis/reglogin/cellphone_authcode_login.action: the code last sent to the number
 *   ("cellphoneNumber", "authCode") signs it in: a new authcookie, and isNewUser for a number that
 *   had not signed in before; any other code gets the passport's wrong-code answer P00405;
 * - apis/phone/get_up_sms_info.action: the number to text ({@link #UP_SMS_NUMBER}) and the text
 *   ({@link #UP_SMS_CONTENT}) of the verify-by-sending-an-SMS page, with a token for its checks;
 * - apis/profile/info.action: the user of the authcookie: uid, nickname ("User " and the number's
 *   last four digits), masked phone and area code; an unknown cookie gets P00001.
 * Any other path gets 404. The passport is pointed at it with the system property
 * passport.http.PassportHttpProxy.TEST_PASSPORT_URL_PROPERTY set to {@link #baseUrl()}.
 */
public final class PassportServer {

    /** The number and the text that the verify-by-sending-an-SMS page asks the user to send. */
    public static final String UP_SMS_NUMBER = "10690000";
    public static final String UP_SMS_CONTENT = "YZ4821";

    /** The notice of the wrong-code answer. */
    public static final String WRONG_CODE_MSG = "验证码错误";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, String> cookies = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private PassportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
    }

    public static PassportServer start() throws IOException {
        PassportServer passport = new PassportServer();
        passport.server.start();
        return passport;
    }

    /** The base the passport's paths are appended to, e.g. "http://127.0.0.1:40123/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The code last sent to the number; null if none was. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** The paths asked so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String reply = reply(path, params);
        byte[] body = (reply != null ? reply : "no such service: " + path).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply != null ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(reply != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String reply(String path, Map<String, String> params) {
        switch (path) {
            case "/apis/user/check_account.action": {
                String phone = "1".equals(params.get("isRsa")) ? decode(params.get("account")) : params.get("account");
                return ok(String.valueOf(uids.containsKey(phone)));
            }
            case "/apis/phone/secure_send_cellphone_authcode.action": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(decode(params.get("cellphoneNumber")), code);
                return ok("{\"msg_id\":\"" + UUID.randomUUID() + "\"}");
            }
            case "/apis/reglogin/cellphone_authcode_login.action": {
                String phone = params.get("cellphoneNumber");
                String code = params.get("authCode");
                if (code == null || !code.equals(codes.get(phone))) {
                    return "{\"code\":\"P00405\",\"msg\":\"" + WRONG_CODE_MSG + "\"}";
                }
                codes.remove(phone);
                boolean isNew = !uids.containsKey(phone);
                if (isNew) {
                    uids.put(phone, String.valueOf(1000 + uids.size() + 1));
                }
                String cookie = UUID.randomUUID().toString().replace("-", "");
                cookies.put(cookie, phone);
                return ok("{\"authcookie\":\"" + cookie + "\",\"isNewUser\":" + isNew + "}");
            }
            case "/apis/phone/get_up_sms_info.action":
                return ok("{\"serviceNum\":\"" + UP_SMS_NUMBER + "\",\"content\":\"" + UP_SMS_CONTENT
                        + "\",\"upToken\":\"" + UUID.randomUUID() + "\"}");
            case "/apis/profile/info.action": {
                String phone = cookies.get(params.get("authcookie"));
                if (phone == null) {
                    return "{\"code\":\"P00001\",\"msg\":\"not signed in\"}";
                }
                String last4 = phone.substring(Math.max(0, phone.length() - 4));
                return ok("{\"authcookie\":\"" + params.get("authcookie") + "\",\"userinfo\":{\"uid\":\"" + uids.get(phone)
                        + "\",\"nickname\":\"User " + last4 + "\",\"phone\":\"" + phone.substring(0, Math.min(3, phone.length()))
                        + "****" + last4 + "\",\"area_code\":\"86\"}}");
            }
            default:
                return null;
        }
    }

    private static String ok(String data) {
        return "{\"code\":\"A00000\",\"msg\":\"\",\"data\":" + data + "}";
    }

    /** The number as the passport's encryption stand-in sends it (Base64 of the text). */
    private static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return value;
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
