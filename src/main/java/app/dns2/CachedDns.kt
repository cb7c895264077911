/*
 * Resolves hostnames for OkHttp with IPv4 addresses placed ahead of the others, and remembers an
 * IPv4 address per hostname in the caller-supplied map. When a later lookup fails with
 * UnknownHostException, that remembered address is returned alone. A NullPointerException from the
 * system resolver is rethrown as UnknownHostException with the original as its cause.
 */
package app.dns2

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

/**
 * IPv4地址排在前面，并缓存IPv4地址，供解析失败时使用
 */
class CachedDns(private val cachedAddresses: MutableMap<String, InetAddress>) : Dns {
    override fun lookup(hostname: String?): List<InetAddress> {
        if (hostname == null || hostname.isEmpty()) {
            throw UnknownHostException("hostname == null")
        } else {
            try {
                val result = mutableListOf<InetAddress>()
                val addresses = InetAddress.getAllByName(hostname)
                addresses.forEach { address ->
                    if (address is Inet4Address) {
                        // Inserting at index 0 reverses the IPv4 order: for [v4a, v6, v4b] the
                        // result is [v4b, v4a, v6], and the map keeps v4b.
                        result.add(0, address)
                        cachedAddresses[hostname] = address
                    } else {
                        result.add(address)
                    }
                }
                return result
            } catch (e : NullPointerException) {
                //增加 NullPointerException
                val unknownHostException = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                unknownHostException.initCause(e)
                throw unknownHostException
            } catch (e : UnknownHostException) {
                //解析失败, 使用缓存的IP
                if (cachedAddresses.containsKey(hostname) && cachedAddresses[hostname] != null) {
                    return listOf(cachedAddresses[hostname]!!)
                } else throw e
            }
        }
    }
}
