package app.traffic3;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import base.BaseConfigRequest;
import util3.ExceptionUtils2;
import util3.SpUtils;
import util3.UrlParams;

public class NetUtils extends BaseConfigRequest {

    /**
     * Produces 32 lowercase hex digits, two per digest byte. The masking and zero padding keep
     * each byte at two characters, so byte 0x0A becomes "0a", not "a". Input bytes come from the
     * platform default charset. Returns "" only if MD5 is unavailable.
     */
    public static String md5(String string) {
        try {
            MessageDigest element = MessageDigest.getInstance("md5");
            byte[] bs = element.digest(string.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bs) {
                int i = b & 0xff;
                String s = Integer.toHexString(i);
                if (s.length() == 1) {
                    stringBuilder.append("0" + s);
                } else {
                    stringBuilder.append(s);
                }
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            ExceptionUtils2.logException(e);
        }
        return "";
    }

    /**
     * Lists every non-loopback IPv4 address on every interface, including interfaces that are
     * down, in enumeration order. The list is empty when none exist or the enumeration fails.
     */
    public static ArrayList<String> getLocalIpv4Addresses() {
        ArrayList<String> ips = new ArrayList<String>();
        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            while (networks.hasMoreElements()) {
                Enumeration<InetAddress> addresses = networks.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        if (address instanceof Inet4Address) {
                            ips.add(address.getHostAddress());
                        }
                    }
                }
            }
        } catch (SocketException e) {
            ExceptionUtils2.logException(e);
        }
        return ips;
    }

    /**
     * Uses form-style encoding, so a space becomes "+" and "/" becomes "%2F".
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionUtils2.logException(e);
        }
        return "";
    }

    /**
     * Only interfaces that are up and not loopback contribute, and addFirst reverses their order,
     * so the last address enumerated is tested first. An address counts as IPv4 when its text has
     * no ':'. For IPv6 the zone after '%' is dropped and the rest uppercased: "fe80::1%wlan0"
     * becomes "FE80::1". Returns "" when no address of the requested family exists.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            LinkedList<InetAddress> addrs = new LinkedList<InetAddress>();

            for (NetworkInterface nif : interfaces) {
                if (nif.isUp() && !nif.isLoopback()) {
                    Enumeration<InetAddress> nifAddresses = nif.getInetAddresses();
                    while (nifAddresses.hasMoreElements()) {
                        addrs.addFirst(nifAddresses.nextElement());
                    }
                }
            }
            for (InetAddress addr : addrs) {
                if (!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    boolean isIPv4 = sAddr.indexOf(':') < 0;

                    if (useIPv4) {
                        if (isIPv4) {
                            return sAddr;
                        }
                    } else {
                        if (!isIPv4) {
                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            ExceptionUtils2.logException(e);
        }
        return "";
    }


    public static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> enet = NetworkInterface.getNetworkInterfaces();
            Enumeration<InetAddress> eaddr = null;
            InetAddress ip = null;
            while (enet.hasMoreElements()) {
                eaddr = enet.nextElement().getInetAddresses();
                while (eaddr.hasMoreElements()) {
                    ip = eaddr.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ExceptionUtils2.logException(e);
        }
        return "0.0.0.0";
    }


    @Deprecated
    public static boolean isSupported() {
        return true;
    }

    /**
     * From API 24 the first entry of the locale list is used, falling back to the default locale
     * when that list is empty; earlier versions use the default locale. Returns true only for
     * region TW, HK or MO, ignoring case; an empty region gives false.
     */
    public static boolean isTraditionalChinese() {
        Locale locale = null;
        boolean isTwOrHealOrMo = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LocaleList.getDefault() == null || LocaleList.getDefault().isEmpty()) {
                locale = Locale.getDefault();
            } else {
                locale = LocaleList.getDefault().get(0);
            }
        } else {
            locale = Locale.getDefault();
        }
        if (locale != null) {
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                boolean isTW = country.equalsIgnoreCase("TW");
                boolean isHK = country.equalsIgnoreCase("HK");
                boolean isMo = country.equalsIgnoreCase("MO");
                Logger2.logMessage("ObreRix",
                        "isTW:", isTW, " isHK:", isHK, " isMo:", isMo, " country", country);
                if (isTW || isHK || isMo) {
                    isTwOrHealOrMo = true;
                }
            }

        }
        Logger2.logMessage("ObreRix", "isTraditional:", isTwOrHealOrMo);
        return isTwOrHealOrMo;
    }

    /**
     * 判断是否允许使用流量 sdk
     */
    public static boolean isTrafficSdkEnabled(Context c) {
        // Returns true whenever isTvApp and isVideoApp are both false. Otherwise the stored flag
        // decides, and a missing value defaults to "1", so the SDK stays enabled until the flag is
        // set to something else.
        if (!UrlParams.isTvApp(c) && !UrlParams.isVideoApp(c)) {
            return true;
        }

        String flag = TrafficConfig.getStringValue(c,
                "SP_KEY_USE_TRAFFIC_SDK",
                "1");
        return "1".equals(flag);
    }

    public static int getOperatorId(Context context) {
        if (context == null) {
            return -1;
        }

        // Which store is read depends on TrafficConfig.isFeatureDisabled(). A result of -1 means
        // no operator was saved, which OperatorHelper.getOperatorType treats as the cue to read
        // the SIM.
        int operatorId;
        if (TrafficConfig.isFeatureDisabled()) {
            operatorId = TrafficConfig.getIntValue(context, "operator_id", -1);
        } else {
            operatorId = SpUtils.getInt5(context,
                    "operator_id", -1);
        }

        if (Logger2.isDebug()) {
            Logger2.logMessage("ObreRix",
                    "readOperatorIdFromSp:" + operatorId
                            + ";" + TrafficConfig.isFeatureDisabled());
        }

        return operatorId;
    }

    public static void saveOperatorId(Context context, int operatorId) {
        // Writes to both stores, so getOperatorId finds the value whichever store the feature
        // switch selects.
        SpUtils.putIntSync(context, "operator_id", operatorId, true);
        TrafficConfig.setIntValueWithFlag(context,
                "operator_id", operatorId, true);
        if (Logger2.isDebug()) {
            Logger2.logMessage("ObreRix",
                    "saveOperatorIdToSp:" + operatorId);
        }
    }
}
