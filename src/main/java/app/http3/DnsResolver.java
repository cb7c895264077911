package app.http3;

import java.net.InetAddress;
import java.util.List;

/**
 * 自定义DNS解析
 *
 */
public interface DnsResolver {

    /**
     * 按照hostname进行DNS解析
     */
    List<InetAddress> lookup(String hostname);
}
