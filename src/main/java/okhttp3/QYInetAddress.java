package okhttp3;

import java.net.InetAddress;

/**
 * One resolved address with the priority its last connection result gave it; sorting puts the
 * higher priorities first and keeps the order of equal ones.
 */
public class QYInetAddress implements Comparable<QYInetAddress> {

    private final InetAddress inetAddress;

    private volatile int priority;

    public QYInetAddress(InetAddress inetAddress) {
        this.inetAddress = inetAddress;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }

    public void updateInetAddressPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(QYInetAddress other) {
        return Integer.compare(other.priority, priority);
    }
}
