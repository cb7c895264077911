/*
 * Static helpers for a device fingerprinting client. They find the foreground Activity and the
 * advertising ID, build a fingerprint string, send form-encoded HTTP requests, Base64-encode bytes
 * and read native and ohos version values. generateFingerprint writes the shared
 * FpConstants.timeCode on every call and uses equalsIgnoreCase and toUtf8Bytes along the way.
 * sendHttpRequest calls applyHostHeader for POST requests. sendAsyncRequest builds the form body
 * and hands sending to a RequestThread. Several methods swallow failures and return an empty
 * string, null, -1 or false instead of throwing.
 */
package fingerprint.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.velreren.Protect;
import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.nio.charset.StandardCharsets;
import datecode.FpConfig;
import datecode.FpTimeCoder;

import org.apache.commons.codec.digest.HmacAlgorithms;
import app.p15.FpConstants;
import app.p15.P15Mode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import app.fingerprint.cloud.RequestThread;
import app.fingerprint.cloud.ServerHostnameVerifier;
import app.fingerprint.cloud.ResponseListener;

import app.device4.Base64Alphabet;
import app.device4.ServiceConnectionWaiter;

import crypto.mac.MacFactory;

import org.apache.commons.codec.binary.Hex;

/**
 * 一些抽象的帮助内容
 *
 */
public class FpHelper {

    public static Application application;

    /**
     * 获取当前Activity
     *
     * @return 当前activity
     */
    @SuppressLint("PrivateApi")
    public static Activity getCurrentActivity() {
        // Reaches the framework's ActivityThread through reflection, reads its private mActivities
        // map and returns the activity of the first record whose paused field reads false. Map
        // iteration order decides which record wins when several are unpaused. A reflection
        // failure, a null map or no unpaused record gives null.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map<? extends Object, ? extends Object> activities =
                    (Map<? extends Object, ? extends Object>) mActivitiesField.get(activityThread);
            if (null == activities) {
                return null;
            }
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;

                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException
                | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过 Google Play 服务获取该设备的 Advertising Id
     *
     * @param context 当前环境
     * @return Advertising Id，在主线程调用或无法获取时返回空串
     */
    public static String getAdvertisingId(Context context) {
        // A call from the main thread gets an empty string at once, before any service is bound or
        // waited on.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return "";
        }
        // If the com.android.vending package is not installed, no binding is attempted and the
        // result is empty.
        if (SensitiveApi.getPhPkgInfo(context, "com.android.vending") == null) {
            return "";
        }

        String advertisingId = null;
        ServiceConnection serviceConnection = null;
        try {
            ServiceConnectionWaiter serviceConnectionWaiter = new ServiceConnectionWaiter();
            // This variable is assigned before bindService, so the finally block unbinds whether
            // or not the bind succeeded.
            serviceConnection = serviceConnectionWaiter;
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            final boolean bind = context.bindService(intent, serviceConnectionWaiter, Context.BIND_AUTO_CREATE);
            if (bind) {
                IBinder binder = serviceConnectionWaiter.waitForBinder();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                //query
                try {
                    // The request parcel carries only the interface token. The reply holds an
                    // exception header followed by the ID string, which is why readException must
                    // come before readString.
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    binder.transact(0x00000001, data, reply, 0x00000000);
                    // readException rethrows an error reported by the remote side, so a remote
                    // failure also ends in the catch with an empty result.
                    reply.readException();
                    advertisingId = reply.readString();
                } finally {
                    // Both parcels are recycled even when the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            } else {
                //无法连接
                advertisingId = "";
            }
        } catch (Exception e) {
            // Any failure in binding, waiting or the transaction is logged and turned into an
            // empty string. readString itself can still yield null.
            FpDebugLog.log(e.toString());
            advertisingId = "";
        } finally {
            if (serviceConnection != null) {
                context.unbindService(serviceConnection);
            }
        }
        return advertisingId;
    }

    /**
     * 用分隔符连接集合中的元素
     *
     * @param delimiter 分隔符
     * @param iterable  输入集合
     * @return 连接后的字符串
     */
    public static String join(CharSequence delimiter, Collection<?> iterable) {
        // A null or empty collection gives "". Each element goes through toString, so a null
        // element throws. Example: delimiter ", " and [1, 2, 3] give "1, 2, 3".
        if (iterable == null || iterable.size() == 0) {
            return "";
        }
        Iterator<?> tokens = iterable.iterator();
        // Seeding the builder with the first element means the delimiter only appears between
        // elements, never leading or trailing.
        StringBuilder sb = new StringBuilder(tokens.next().toString());

        while (tokens.hasNext()) {
            String str = tokens.next().toString();
            sb.append(delimiter).append(str);
        }

        return sb.toString();
    }

    /**
     * 左侧补位
     */
    public static String leftPad(final String str, final int size, final char padChar) {
        if (str == null) {
            return null;
        }
        // pads is the number of missing characters. For str "7", size 3 and padChar '0', pads is 2
        // and the result is "007".
        final int pads = size - str.length();
        // A string already at or beyond size, including when size is negative, comes back
        // unchanged.
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (pads > 8192) {
            String padStr = String.valueOf(padChar);
            if (padStr == null || padStr.length() == 0) {
                padStr = " ";
            }
            final int padLen = padStr.length();
            if (padLen == 1 && pads <= 8192) {
                return leftPad(str, size, padStr.charAt(0));
            }

            if (pads == padLen) {
                return padStr.concat(str);
            }
            if (pads < padLen) {
                return padStr.substring(0, pads).concat(str);
            }
            final char[] padding = new char[pads];
            final char[] padChars = padStr.toCharArray();
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return new String(padding).concat(str);
        }

        // For up to 8192 missing characters, an array filled with padChar is put in front of str.
        final char[] padding = new char[pads];
        for (int i = 0; i < padding.length; i++) {
            padding[i] = padChar;
        }
        return new String(padding).concat(str);
    }

    /**
     * 生成数字指纹
     * 输入部分数据,生成数字指纹
     *
     * @param data 前端填充的数据
     * @return 指纹
     */
    public static String generateFingerprint(JSONObject data, FpConfig... conf) {
        // The varargs array is wrapped only when it is non-empty. With no configs, confs stays an
        // empty list and the default mode is used below.
        List<FpConfig> confs = new ArrayList<FpConfig>();
        if (0 < conf.length)
            confs = Arrays.asList(conf);

        // 随机字符串
        String str = UUID.randomUUID().toString();
        // Removing the hyphens leaves the 32 hexadecimal digits of a random UUID as the base
        // string.
        str = str.replace("-", "");

        // 时间戳
        long timestamp = System.currentTimeMillis();
        // This is kept in a local variable for the HMAC key below and also published to the
        // shared static field.
        String timeCode = FpTimeCoder.encode(timestamp);
        // Every call overwrites the shared field, replacing whatever an earlier call left there.
        FpConstants.timeCode = timeCode;

        // 指纹结果,其中 timeCode 按位置替换
        StringBuilder sb = new StringBuilder(str);
        // Each index in FpConstants.positions receives the matching character of timeCode.
        // timeCode must be at least as long as positions and every position must be below 32, or
        // charAt or replace throws.
        for (int i = 0; i < FpConstants.positions.length; i++) {
            int position = FpConstants.positions[i];
            sb.replace(position, position + 1, Character.toString(timeCode.charAt(i)));
        }
        String fingerprint = sb.toString();


        // 根据p15决定p15的位置取值,生成指纹
        P15Mode p15Mode = null;
        if (null != confs && !confs.isEmpty()) {
            for (FpConfig config : confs) {
                // The config is chosen by comparing its runtime simple class name with P15Mode's,
                // ignoring case. The first match is cast and the loop stops.
                if (equalsIgnoreCase(config.getClass().getSimpleName(), P15Mode.class.getSimpleName())) {
                    p15Mode = (P15Mode) config;
                    break;
                }
            }
        }

        // 取第12位塞入p15标识
        if ((null != fingerprint ? fingerprint.length() : 0) > 13) {
            // The base is always 32 characters, so this branch always runs. It overwrites index 12
            // with the mode text, using P15_NORMAL when no P15Mode was passed.
            P15Mode p15mode = (null == p15Mode) ? P15Mode.P15_NORMAL : p15Mode;
            sb = new StringBuilder(fingerprint);
            sb.replace(12, 13, p15mode.mode);
            fingerprint = sb.toString();
        }
        // The prefix is added before signing, so the digest covers it too.
        fingerprint = "1n" + fingerprint;

        //生成摘要
        String verifyKey = timeCode;
        // The HMAC-MD5 key is the UTF-8 bytes of the same timeCode that was spread into the
        // string. The MAC is computed over the whole prefixed fingerprint.
        Mac mac = MacFactory.createMac(HmacAlgorithms.HMAC_MD5.getName(), FpHelper.toUtf8Bytes(verifyKey));
        byte[] tmpDigest;
        tmpDigest = mac.doFinal(null != fingerprint ? fingerprint.getBytes(StandardCharsets.UTF_8) : null);
        // The 16-byte digest is appended as 32 lowercase hex digits. With a one-character mode the
        // result is 2 + 32 + 32 = 66 characters.
        fingerprint = fingerprint + Hex.encodeHexString(tmpDigest);
        return fingerprint;
    }

    /**
     * 发送HTTP请求，接收响应消息
     */
    public static void sendHttpRequest(String requestUrl, String requestParams, ResponseListener
            listener, boolean requestMethodGet) {

        // Runs synchronously on the calling thread and reports once through the listener, if one
        // is given. It calls onResponse with the body for HTTP 200, and onFailure with a code and
        // a message otherwise.
        FpDebugLog.log("requestUrl:" + requestUrl);
        String httpResponse = "";
        HttpURLConnection httpConn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        boolean isSuccess = false;
        // Stays 0 when an exception occurs before a status code is read, so onFailure then
        // receives 0 and the exception message.
        int succresponseCode = 0;
        try {
            URL url = new URL(requestUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(20000);
            httpConn.setReadTimeout(20000);
            httpConn.setRequestProperty("User-Agent", "Android/FingerPrint-2.6.0");
            httpConn.setRequestProperty("Accept-Language", "zh-CN");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Accept-Encoding", "*");
            httpConn.setRequestProperty("Charset", "UTF-8");
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            // 设置参数
            if (requestMethodGet) {
                httpConn.setRequestMethod("GET");
            } else {
                httpConn.setRequestMethod("POST");
                // Content-Length is the byte count of requestParams, so requestParams must be
                // non-null for POST.
                httpConn.setRequestProperty("Content-Length", Integer.toString(requestParams.getBytes().length));
                // The Host header rewrite applies only to POST; GET requests keep the URL's own
                // host.
                applyHostHeader(httpConn);
                httpConn.setDoOutput(true);
                OutputStreamWriter request = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
                request.write(requestParams);
                request.flush();
            }

            httpConn.connect();
            httpConn.getContentLength();
            int responseCode = httpConn.getResponseCode();
            // Only status 200 counts as success. Any other code, including other 2xx codes,
            // becomes a failure message carrying that code.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpConn.getInputStream();
                bos = new ByteArrayOutputStream();
                int ch;
                byte[] buffer = new byte[1024];
                // The body is copied into memory in 1024-byte chunks and decoded by
                // ByteArrayOutputStream.toString with the platform default charset.
                while ((ch = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, ch);
                }
                httpResponse = new String(bos.toString());
                isSuccess = true;
                succresponseCode = responseCode;
            } else {
                httpResponse = "请求失败 code:" + httpConn.getResponseCode();
                succresponseCode = responseCode;
            }
        } catch (Throwable e) {
            // Catching Throwable turns even errors into a failure whose message is the exception's
            // message, which may be null.
            httpResponse = e.getMessage();
            FpDebugLog.log(e.getMessage());
        } finally {
            try {
                if (bos != null)
                    bos.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                httpResponse = e.getMessage();
                FpDebugLog.log(e.getMessage());
            }

        }
        // Exceptions thrown by the listener are logged and never reach the caller.
        try {
            FpDebugLog.log("http return message: " + httpResponse + "," + "responseCode:" + succresponseCode + "," + "isSuccess" + isSuccess);
            if (isSuccess) {
                if (listener != null) {
                    listener.onResponse(httpResponse);
                }

            } else {
                if (listener != null) {
                    listener.onFailure(succresponseCode, httpResponse);
                }
            }

        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * 发送异步请求-使用多线程
     *
     * @param requestUrl    请求地址
     * @param requestParams 参数
     * @param listener      监听
     */
    public static void sendAsyncRequest(String requestUrl, Map<String, Object> requestParams, ResponseListener listener) {
        // Pairs are written as key=value and joined by &, in the map's key iteration order, as
        // plain text. A null value appears as "null". Example: {a=1, b=x} gives "a=1&b=x".
        StringBuilder requestParamsSb = new StringBuilder();
        for (String key : requestParams.keySet()) {
            if (requestParamsSb.length() != 0) {
                requestParamsSb.append("&");
            }
            requestParamsSb.append(key).append("=").append(requestParams.get(key));
        }
        String requestParamsStr = requestParamsSb.toString();
        // Sending happens on a new RequestThread, so this method returns without waiting for the
        // request.
        RequestThread requestThread = new RequestThread(requestUrl, requestParamsStr, listener);
        requestThread.start();
    }

    public static void applyHostHeader(HttpURLConnection httpConn) {
        // The Host value always comes from the DEFAULT server URL, whatever host the connection
        // targets.
        final String hostHeaderIpAddress = DfpServerUrlEnum.DEFAULT.getServerUrl();
        // Only HTTPS URLs whose host is a dotted IPv4 address are changed. Because of the https
        // check, the cast to HttpsURLConnection below only ever sees https connections.
        if (httpConn.getURL().toString().startsWith("https")) {
            String serverIp = httpConn.getURL().getHost();
            if (serverIp.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
                String[] ipSubBlocks = serverIp.split("\\.");
                for (int i = 0; i < 4; i++) {
                    int subBlockValue = Integer.parseInt(ipSubBlocks[i]);
                    if (subBlockValue < 0 || subBlockValue > 255) {
                        return;
                    }
                }
                // The header and the verifier are set together, so hostname checks for this
                // connection go to ServerHostnameVerifier.
                httpConn.setRequestProperty("Host", hostHeaderIpAddress);
                //验证 SSL 主机名
                ((HttpsURLConnection) httpConn).setHostnameVerifier(new ServerHostnameVerifier());
            }
        }
    }

    /**
     * 忽略大小写判断
     */
    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        // The same reference, including both null, is equal. Otherwise a must be non-null, and
        // both arguments are cast to String, so other CharSequence types throw.
        if (a == b) {
            return true;
        }
        if (a.length() != b.length()) {
            return false;
        }
        int length = a.length();
        // Once the lengths match, a case-insensitive regionMatches over the full length decides.
        // "P15Mode" and "p15mode" compare equal.
        return ((String) a).regionMatches(true, 0, (String) b, 0, length);
    }

    public static byte[] toUtf8Bytes(String string) {
        // A null string passes through as null instead of throwing.
        return string == null ? null : string.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Base64 编码，flags 控制是否填充、是否每 76 个字符换行、是否使用 CRLF 以及是否使用 URL 安全字母表
     */
    public static byte[] base64Encode(byte[] input, int flags) {
        // Flag bits switch options. Bit 1 drops '=' padding, bit 2 turns off line wrapping, bit 4
        // ends lines with CRLF instead of LF, and bit 8 selects the URL-safe alphabet. free1 is 1
        // when padding is on and free2 is 1 when wrapping is on.
        int free1 = (flags & 1) == 0 ? 1 : 0;
        int free2 = (flags & 2) == 0 ? 1 : 0;
        int free3 = (flags & 4) != 0 ? 1 : 0;
        byte[] free4 = (flags & 8) == 0 ? Base64Alphabet.standard : Base64Alphabet.urlSafe;

        // 剩余多少组（每组 4 个字符）后换行
        int op = free2 != 0 ? 19 : -1;

        int end = input.length;
        // The output size is computed exactly up front. Each full 3-byte group takes 4 characters,
        // and a leftover 1 or 2 bytes adds either a padded group of 4 or 2 or 3 characters.
        int len = end / 3 * 4;
        if (free1 != 0) {
            if (end % 3 > 0) {
                len += 4;
            }
        } else {
            switch (end % 3) {
                case 1:
                    len += 2;
                    break;
                case 2:
                    len += 3;
                    break;
            }
        }

        if (free2 != 0 && end > 0) {

            // Each started 57-byte input line adds one break of 1 or 2 bytes, since 57 bytes
            // encode to 76 characters. Example: 5 bytes with flags 0 give 4 + 4 + 1 = 9 bytes.
            len += ((end - 1) / 57 + 1) * (free3 != 0 ? 2 : 1);
        }

        byte[] retApp = new byte[len];

        int de = 0;
        int a = 0;
        while (de + 3 <= end) {
            // Three bytes are packed into 24 bits and split into four 6-bit alphabet indexes;
            // "Man" becomes "TWFu".
            int aa = (input[de++] & 0xff) << 16 | (input[de++] & 0xff) << 8
                    | (input[de++] & 0xff);

            retApp[a++] = free4[(aa >>> 18) & 0x3f];
            retApp[a++] = free4[(aa >>> 12) & 0x3f];
            retApp[a++] = free4[(aa >>> 6) & 0x3f];
            retApp[a++] = free4[aa & 0x3f];

            if (--op == 0) {
                if (free3 != 0) {
                    retApp[a++] = '\r';
                }

                retApp[a++] = '\n';
                op = 19;
            }
        }

        switch (end - de) {
            case 1: {
                // One leftover byte is shifted left by 4 to fill 12 bits, which gives two
                // characters, followed by "==" when padding is on.
                int bits = (input[de] & 0xff) << 4;
                de++;
                retApp[a++] = free4[bits >>> 6 & 0x3f];
                retApp[a++] = free4[bits & 0x3f];
                if (free1 != 0) {
                    retApp[a++] = '=';
                    retApp[a++] = '=';
                }
                // With wrapping on, the tail always ends with a line break, matching the count
                // used when len was sized.
                if (free2 == 0) {
                    break;
                }
                if (free3 != 0) {
                    retApp[a++] = '\r';
                }
                retApp[a++] = '\n';
                break;
            }
            case 2: {
                // Two leftover bytes are shifted into 18 bits, which gives three characters and
                // one '=' when padding is on.
                int bits = ((input[de] & 0xff) << 10) | ((input[de + 1] & 0xff) << 2);
                de += 2;
                retApp[a++] = free4[bits >> 12 & 0x3f];
                retApp[a++] = free4[bits >> 6 & 0x3f];
                retApp[a++] = free4[bits & 0x3f];
                if (free1 != 0) {
                    retApp[a++] = '=';
                }
                if (free2 == 0) {
                    break;
                }
                if (free3 != 0) {
                    retApp[a++] = '\r';
                }
                retApp[a++] = '\n';
                break;
            }
            default: {
                // With no tail, a closing break is written only when there is output and the last
                // group did not just end a line. op is back at 19 right after a break, so output
                // never ends in two breaks. Example: 3 bytes with flags 0 give "TWFu\n".
                if (free2 != 0 && a > 0 && op != 19) {
                    if (free3 != 0) {
                        retApp[a++] = '\r';
                    }
                    retApp[a++] = '\n';
                }
                break;
            }
        }

        // In debug mode the encoder checks that all input was consumed and that the buffer was
        // filled to exactly the precomputed length.
        if ((FpDebugLog.isDebug() && de != end) || (FpDebugLog.isDebug() && a != len)) {
            throw new AssertionError();
        }

        return retApp;
    }

    public static int getNativeVersion() {
        try {
            // Any Throwable from the native call, including linkage errors, gives -1.
            return Protect.getFPNativeVersion();
        } catch (Throwable t) {
            return -1;
        }
    }

    public static String getOhosVersion() {
        // Outside an ohos environment, null is returned without any reflection.
        if (isOhosEnvironment()) {
            String ohVersion = null;
            try {
                Class aaClass = Class.forName("ohos.system.version.SystemVersion");
                Method getOSVersion = aaClass.getDeclaredMethod("getVersion");
                // The version is read by invoking SystemVersion.getVersion reflectively. Any
                // failure is printed and leaves the result null.
                ohVersion = (String) getOSVersion.invoke(aaClass);
                return ohVersion;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return ohVersion;
        }
        return null;
    }

    public static boolean isOhosEnvironment() {
        try {
            // The environment counts as ohos only when the Ability class loads and its loader is
            // non-null with a null parent. A missing class gives false. Each call also prints the
            // loader to standard output.
            Class<?> clazz = Class.forName("ohos.aafwk.ability.Ability");
            ClassLoader abilityClassLoader = clazz.getClassLoader();
            System.out.println("abilityClassLoader: " + abilityClassLoader);
            return abilityClassLoader != null && abilityClassLoader.getParent() == null;

        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
