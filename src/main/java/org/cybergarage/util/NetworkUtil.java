/*
 * Finds a non-loopback IPv4 address of this device by going through its network interfaces. Each
 * interface that is up and whose name starts with the name of a NETWORK_TYPE constant adds its
 * IPv4 addresses to a map keyed by that type. A requested type is then looked up directly. With no
 * type, the types are tried in declaration order, eth, wlan, softap, p2p, and the first non-empty
 * address is returned. A failed enumeration or no match gives null.
 */
package org.cybergarage.util;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

public final class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    /**
     * 获取本地IPv4地址
     * @return IPv4地址
     */
    public static String getLocalIpv4Address(){
        return getLocalIpv4AddressByType(null);
    }

    /**
     * 获取本地IPv4地址
     * @param type 指定类型
     * @return 某一类型的IP,为null时按NETWORK_TYPE的顺序返回第一个可用的IP
     */
    public static String getLocalIpv4AddressByType(NETWORK_TYPE type) {
        Enumeration<NetworkInterface> en;
        try {
            en = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            Debug.error(TAG, " getLocalIpAddressByType # ", e);
            return null;
        }
        if (en == null) {
            Debug.e(TAG, " getLocalIpAddressByType # none");
            return null;
        }

        HashMap<NETWORK_TYPE, String> localIpMap = new HashMap<NETWORK_TYPE, String>();
        Debug.d(TAG, " getLocalIpAddressByType # Enum start");
        while (en.hasMoreElements()) {
            NetworkInterface nif = en.nextElement();
            String nif_name = nif.getName();
            // Interfaces that are down, or whose status query fails, are skipped before their
            // addresses are read.
            if(!isNetworkInterfaceUp(nif)) {
                Debug.e(TAG, " getLocalIpAddressByType # ", nif_name, " is not up,ignore!");
                continue;
            }
            NETWORK_TYPE networkType = getNetworkTypeByName(nif_name);
            if(networkType == null){
                Debug.e(TAG, " getLocalIpAddressByType # ", nif_name, " is not need,ignore!");
                continue;
            }
            Enumeration<InetAddress> inet = nif.getInetAddresses();
            while (inet.hasMoreElements()) {
                InetAddress ip = inet.nextElement();
                String localIp = ip.getHostAddress();
                if (!ip.isLoopbackAddress() && (ip instanceof Inet4Address)) {
                    // When several addresses or interfaces map to one type, each put overwrites
                    // the last, so the address enumerated last for that type is kept.
                    localIpMap.put(networkType, localIp);
                    Debug.e(TAG, " getLocalIpAddressByType # got IP:", localIp, " from:", nif_name);
                }else{
                    Debug.e(TAG, " getLocalIpAddressByType # ignore IP:", localIp, " from:", nif_name);
                }
            }
        }
        Debug.d(TAG, " getLocalIpAddressByType # Enum end");
        if(type != null){
            // A requested type that matched no interface returns null, with no fallback to other
            // types.
            return localIpMap.get(type);
        }else{
            for (NETWORK_TYPE temp : NETWORK_TYPE.values()) {
                String localIp = localIpMap.get(temp);
                Debug.e(TAG, " getLocalIpAddressByType # enum:", temp.name(), " IP:", localIp);
                if(!TextUtils.isEmpty(localIp)){
                    return localIp;
                }
            }
        }
        return null;
    }
    /**
     * 网络接口名称与网络类型的转换
     * @param nif_name 网络接口的名称
     * @return 网络类型具体参见{@link NETWORK_TYPE}
     */
    private static NETWORK_TYPE getNetworkTypeByName(String nif_name){
        for(NETWORK_TYPE type : NETWORK_TYPE.values()){
            // The prefix match is case-sensitive; for example, "wlan0" maps to wlan and "eth1" to
            // eth, while "lo" or "rmnet0" give null and are ignored.
            if(nif_name.startsWith(type.name())){
                return type;
            }
        }
        return null;
    }

    /**
     * 网络接口是否处于可用状态
     */
    private static boolean isNetworkInterfaceUp(NetworkInterface nif){
        boolean up = false;
        try {
            if (nif != null) {
                up = nif.isUp();
            }
        }catch (SocketException e){
            up = false;
        }
        return up;
    }

    /**
     * 网络类型定义，按网络接口名称的前缀匹配
     * eth：以太网
     * wlan：WIFI网络
     */
    public enum NETWORK_TYPE {
        /**
         * Constant names are matched verbatim against interface names, so renaming a constant
         * changes which interfaces are recognized, and reordering changes the fallback priority.
         */
        eth, wlan, softap, p2p
    }
}
