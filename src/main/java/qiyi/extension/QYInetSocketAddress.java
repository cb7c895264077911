/*
 * Socket address that carries an extra integer type next to the InetAddress and port; the type is
 * set at construction and read back with getType.
 */
package qiyi.extension;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class QYInetSocketAddress extends InetSocketAddress {

    private int type;

    public QYInetSocketAddress(InetAddress address, int port, int type){
        super(address, port);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
