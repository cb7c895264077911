/*
 * Gathers local network details as strings: DNS servers joined by '|', proxy settings as JSON, a
 * VPN flag of '0' or '1', and a JSON list of network interfaces. DNS and proxy lookups first pick
 * a network through getAvailableNetWorkInfo and branch on API level 23, using ConnectivityManager
 * on newer releases and system properties on older ones. Each getter catches every exception, logs
 * it under LOG_TAG and returns a fallback string instead of throwing.
 */
package com.solletor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.util.Log;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import keep.KeepAnnotation;

@KeepAnnotation
public class SolleTorHelper {

    private final static String LOG_TAG = "NDJavaHelper";

    /**
     * Always an application context, so holding it does not keep an Activity alive.
     */
    private Context ctx = null;

    public SolleTorHelper(Context context) {
        ctx = context.getApplicationContext();
    }

    /**
     * 网络对象.
     */
    private static class NetworkCandidate {

        /**
         * 网络连接管理器.
         */
        ConnectivityManager connectivityManager;

        /**
         * 网络标识.
         */
        Network network;

        /**
         * 网络属性.
         */
        NetworkInfo networkInfo;

        /**
         * Only the manager is set here; network and networkInfo stay null until a suitable network
         * is found, and below API 23 network is never set.
         */
        NetworkCandidate(ConnectivityManager connectivityManager) {
            this.connectivityManager = connectivityManager;
        }
    }

    /**
     * Returns null when there is no context, no ConnectivityManager or no qualifying network. The
     * active network wins if it is connected; otherwise all networks are scanned and the first
     * that qualifies is returned.
     */
    private NetworkCandidate getAvailableNetWorkInfo() {

        if (null == ctx) {
            return null;
        }

        ConnectivityManager connectivityManager =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return null;
        }

        NetworkCandidate candidate = new NetworkCandidate(connectivityManager);
        // getActiveNetwork exists only from API 23; older releases read the active NetworkInfo
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            candidate.network = connectivityManager.getActiveNetwork();
            if (null != candidate.network) {
                candidate.networkInfo = connectivityManager.getNetworkInfo(candidate.network);
            }
        } else {
            candidate.networkInfo = connectivityManager.getActiveNetworkInfo();
        }

        if (null != candidate.networkInfo && candidate.networkInfo.isConnected()) {
            return candidate;
        }

        // A fresh candidate drops the unconnected active info, so a result from the scan holds
        // only the fields of the network it picked.
        candidate = new NetworkCandidate(connectivityManager);
        if (android.os.Build.VERSION.SDK_INT < 23) {
            for (NetworkInfo info : connectivityManager.getAllNetworkInfo()) {
                if (null == info) {
                    continue;
                }
                if (info.isConnected()) {
                    candidate.networkInfo = info;
                    return candidate;
                }
            }
        } else {
            // On API 23+ a network qualifies when it has INTERNET capability and a NetworkInfo;
            // isConnected is not checked in this loop, unlike the pre-23 loop.
            for (Network network : connectivityManager.getAllNetworks()) {
                if (null == network) {
                    continue;
                }
                NetworkCapabilities networkCapabilities =
                        connectivityManager.getNetworkCapabilities(network);
                if (null == networkCapabilities) {
                    continue;
                }
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (null != networkInfo
                        && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    candidate.network = network;
                    candidate.networkInfo = networkInfo;
                    return candidate;
                }
            }
        }

        return null;
    }

    /**
     * 获取本地 dns.
     *
     * @return dns 地址 | 分隔
     */
    @KeepAnnotation
    private String getLocalDNS() {
        List<String> listDnsIp = new ArrayList<>();
        try {
            String[] data = null;
            // On API 23+ the servers come from the LinkProperties of the network chosen by
            // getAvailableNetWorkInfo; with no such network the list stays empty.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                NetworkCandidate candidate = getAvailableNetWorkInfo();
                if (null != candidate) {
                    for (InetAddress ipAddress : candidate.connectivityManager
                            .getLinkProperties(candidate.network)
                            .getDnsServers()) {
                        listDnsIp.add(ipAddress.getHostAddress());
                    }
                }
            } else {
                // Below API 23 SystemProperties.get is called by reflection for net.dns1 to
                // net.dns4; null or empty values are skipped so no blank entries appear.
                final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                final Method get = SystemProperties.getMethod("get", String.class);
                data = new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"};

                for (String key : data) {
                    String dns = (String) get.invoke(null, key);
                    if (null != dns) {
                        if (!dns.isEmpty()) {
                            listDnsIp.add(dns);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Entries collected before the exception are still joined and returned.
            Log.e(LOG_TAG, "getLocalDNS failed!");
            e.printStackTrace();
        }

        String allDNS = "";
        for (String dns : listDnsIp) {
            if (!allDNS.isEmpty()) {
                allDNS += "|";
            }
            allDNS += dns;
        }

        return allDNS;
    }

    /**
     * 获取代理信息.
     *
     * @return 代理信息json格式
     */
    @KeepAnnotation
    private String getProxyInfo() {
        try {
            String psvr = null;
            // -1 stands for no port; any port not above zero later clears psvr.
            int port = -1;
            String purl = null;
            String ptype = "";

            NetworkCandidate networkCandidate = getAvailableNetWorkInfo();
            if (null != networkCandidate) {
                // On API 23+ the PAC URL is read from the default proxy, and host and port when it has no PAC URL.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    ProxyInfo proxyInfo = networkCandidate.connectivityManager.getDefaultProxy();
                    if (null != proxyInfo) {
                        purl = proxyInfo.getPacFileUrl().toString();
                        if (TextUtils.isEmpty(purl)) {
                            psvr = proxyInfo.getHost();
                            port = proxyInfo.getPort();
                        }
                    }
                } else {
                    // Below API 23 the JVM properties http.proxyHost and http.proxyPort are read;
                    // a missing port becomes -1, and a non-numeric one throws
                    // NumberFormatException, so the method returns "".
                    psvr = System.getProperty("http.proxyHost");
                    String portStr = System.getProperty("http.proxyPort");
                    if (portStr == null) {
                        portStr = "-1";
                    }
                    port = Integer.parseInt(portStr);
                }
            }

            // ptype "5" marks a PAC URL and takes priority over host and port, "3" marks a
            // positive port, and "" means no proxy.
            if (!TextUtils.isEmpty(purl)) {
                ptype = "5";
            } else if (port > 0) {
                ptype = "3";
            }

            if (port > 0) {
                psvr = (psvr == null ? "" : psvr) + ":" + port;
            } else {
                psvr = "";
            }

            purl = purl == null ? "" : purl;

            StringWriter out = new StringWriter();
            JsonWriter writer = new JsonWriter(out);

            writer.beginObject();
            writer.name("ptype").value(ptype);
            writer.name("psvr").value(psvr);
            writer.name("purl").value(purl);
            writer.endObject();

            writer.flush();
            writer.close();

            return out.toString();

        } catch (Exception e) {
            Log.e(LOG_TAG, "getProxyInfo failed!");
            e.printStackTrace();
        }

        // An empty string, not JSON, signals failure to the caller.
        return "";
    }

    /**
     * 获取是否连接 VPN.
     *
     * @return 是否连接 VPN
     */
    @KeepAnnotation
    private String isVpnConnected() {
        // Yields "1" for the first interface that is up, has at least one address and has "tun" or
        // "ppp" in its name; otherwise, or on error, "0".
        boolean connected = false;
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (null != niList) {
                List<NetworkInterface> interfaces = Collections.list(niList);
                for (NetworkInterface intf : interfaces) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }

                    // Matching is by substring, so names such as "tun0" or "ppp0" count.
                    if (!intf.getName().contains("tun")
                            && !intf.getName().contains("ppp")) {
                        continue;
                    }

                    connected = true;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "isVpnConnected failed!");
            e.printStackTrace();
        }

        return Integer.toString(connected ? 1 : 0);
    }

    /**
     * Produces {"net_interface":[...]} with one object per interface holding name, is_loopback, an
     * ip array and, when non-negative, index as a string.
     */
    @KeepAnnotation
    String getAllNetworkInterfaceInfo() {
        try {
            StringWriter out = new StringWriter();
            JsonWriter writer = new JsonWriter(out);

            // If getNetworkInterfaces returns null, Collections.list throws; that exception, or
            // one from isLoopback, discards all output and the method returns "".
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());

            writer.beginObject().name("net_interface").beginArray();
            for (NetworkInterface n : list) {
                writer.beginObject().name("name").value(n.getName());
                writer.name("is_loopback").value(n.isLoopback());
                writer.name("ip").beginArray();
                for (InetAddress address : Collections.list(n.getInetAddresses())) {
                    writer.value(address.getHostAddress());
                }
                writer.endArray();

                int index = n.getIndex();
                if (index >= 0) {
                    writer.name("index").value(String.valueOf(index));
                }

                writer.endObject();
            }
            writer.endArray().endObject();

            writer.flush();
            writer.close();

            return out.toString();

        } catch (Exception e) {
            Log.e(LOG_TAG, "getAllNetworkInterfaceInfo failed!");
            e.printStackTrace();
        }

        return "";
    }

}
