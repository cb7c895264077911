/*
 * Copies the DNS type carried by a connection's route address onto the call that used it.
 */
package app.network;

import java.net.InetSocketAddress;

import okhttp3.Call;
import okhttp3.RealCall;
import okhttp3.internal.connection.RealConnection;

import qiyi.extension.QYInetSocketAddress;

/**
 * 更新dns类型
 **/
public class DnsTypeUpdater {

    public static void applyDnsType(Call call, RealConnection connection){
        // Nothing is set when the route is null or when either object is not the extended type.
        if(connection.route() != null){
            InetSocketAddress address = connection.route().socketAddress();
            if(call instanceof RealCall && address instanceof QYInetSocketAddress){
                ((RealCall) call).setDnsType(((QYInetSocketAddress) address).getType());
            }
        }
    }
}
