/*
 * Extends the connection pool with a second deque of backup connections. get falls back to the
 * first eligible backup when the main pool has no match, then moves that connection into the main
 * pool and acquires it. addBackupConnection fills the deque, refusing when it is full or when an
 * eligible connection already exists in either pool. cleanup runs the base cleanup, closes at most
 * one backup connection idle past the backup keep-alive, and returns the shorter wait.
 * evictAllBackupConnections closes every backup connection that has no allocations.
 */
package okhttp3;

import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;

import org.velreren.net.NetworkLog;

public class QYConnectionPool extends ConnectionPool {
    private final int MAX_IDLE_CONNECTIONS_DEFAULT = 10;
    private final int MAX_IDLE_CONNECTIONS_BACKUP_DEFAULT = 15;
    /**
     * Equals 300 s (5 minutes) in nanoseconds; the backup constant below equals 60 s.
     */
    private final long KEEP_ALIVE_DURATION_NS_DEFAULT = 300000000000l;
    private final long KEEP_ALIVE_DURATION_NS_BACKUP_DEFAULT = 60000000000l;
    private int maxIdleConnections = MAX_IDLE_CONNECTIONS_DEFAULT;
    private long keepAliveDurationNs = KEEP_ALIVE_DURATION_NS_DEFAULT;
    private int maxIdleConnectionsBackup = MAX_IDLE_CONNECTIONS_BACKUP_DEFAULT;
    private long keepAliveDurationNsBackup = KEEP_ALIVE_DURATION_NS_BACKUP_DEFAULT;
    private Deque<RealConnection> backupConnections = new ArrayDeque<>();
    private List<String> hostWhiteList = null;

    public QYConnectionPool() {
        super();
    }

    /**
     * Only the main-pool values follow the arguments, e.g. 5 and TimeUnit.MINUTES give
     * 300000000000 ns; the backup limits keep their defaults.
     */
    public QYConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        super(maxIdleConnections, keepAliveDuration, timeUnit);
        this.maxIdleConnections = maxIdleConnections;
        this.keepAliveDurationNs = timeUnit.toNanos(keepAliveDuration);
    }


    /**
     * Cleanup idle connections for the main pool and the backup pool
     *
     * @return The smaller of the main pool's cleanup result and the duration in ns until the next
     * backup connection becomes ready to evict
     */
    @Override
    long cleanup(long now) {
        // delegate to super method
        long nanosUntilNextEvictionRun1 = super.cleanup(now);

        // backup to evict
        RealConnection connectionToEvict = null;
        // Starting at Long.MIN_VALUE makes the first backup connection the initial candidate, so
        // connectionToEvict is non-null whenever the deque is non-empty.
        long longestIdleDurationNs = Long.MIN_VALUE;
        long backupNanosUntilNextEvictionRun = Long.MAX_VALUE;
        Socket socketToClose = null;
        synchronized (this) {
            for (RealConnection connection : backupConnections) {
                // First find if there is a connection to evict.
                long idleDurationNs = now - connection.idleAtNanos;
                if (idleDurationNs > longestIdleDurationNs) {
                    longestIdleDurationNs = idleDurationNs;
                    connectionToEvict = connection;
                }
            }

            // At most one backup connection is evicted per run. After an eviction the backup wait
            // stays at Long.MAX_VALUE, so the next run is timed by the main pool unless it is empty.
            if (longestIdleDurationNs >= this.keepAliveDurationNsBackup) {
                // We've found a connection to evict. Remove it from the list, then close it below
                // (outside of the synchronized block).
                backupConnections.remove(connectionToEvict);
                socketToClose = connectionToEvict.socket();
            } else if (longestIdleDurationNs > 0) {
                // A connection will be ready to evict soon.
                backupNanosUntilNextEvictionRun = this.keepAliveDurationNsBackup - longestIdleDurationNs;
            }
        }

        // close the evicted connection and report the remaining time
        Util.closeQuietly(socketToClose);
        // A -1 from the base cleanup would otherwise be returned unchanged; this branch returns a
        // non-negative wait whenever a backup connection existed during this run.
        if (nanosUntilNextEvictionRun1 == -1 && connectionToEvict != null) {
            // Example: a backup idle for 70 s against the 60 s limit was just closed, so 0 asks
            // for an immediate rerun to check the remaining ones.
            if (longestIdleDurationNs >= this.keepAliveDurationNsBackup) return 0;
            // An idle time of 45 s gives 15 s; a non-positive idle time leaves MAX_VALUE, so the
            // full 60 s is used.
            return backupNanosUntilNextEvictionRun != Long.MAX_VALUE
                    ? backupNanosUntilNextEvictionRun : this.keepAliveDurationNsBackup;
        }
        // Otherwise the smaller wait wins, e.g. 120 s from the main pool and 15 s for a backup
        // returns 15 s.
        if (nanosUntilNextEvictionRun1 > backupNanosUntilNextEvictionRun) {
            return backupNanosUntilNextEvictionRun;
        }
        return nanosUntilNextEvictionRun1;
    }

    @Override
    RealConnection get(Address address, StreamAllocation streamAllocation, Route route) {
        RealConnection connection = super.get(address, streamAllocation, route);
        // The backup deque is consulted only when the main pool has no eligible connection, and
        // the first eligible one in deque order is taken.
        if (connection == null) {
            //try get connection in backup connections list
            for (RealConnection conn : backupConnections) {
                if (conn.isEligible(address, route)) {
                    connection = conn;
                    break;
                }
            }
            if (connection != null) {
                // get connection from backup pool, need to remove connection from backup to main pool
                backupConnections.remove(connection);
                // Once moved into the main pool, later lookups and the main cleanup treat it like
                // any other pooled connection.
                put(connection);
                streamAllocation.acquire(connection, true);
                return connection;
            } else if (NetworkLog.debug) {
                StringBuilder sb = new StringBuilder();
                sb.append("BackupConnections: \n");
                for (RealConnection conn : backupConnections) {
                    sb.append("    ").append(conn.route().address().url().host()).append("\n");
                }
                NetworkLog.log(sb.toString());
            }
        }
        return connection;
    }

    public Deque<RealConnection> getBackupConnections() {
        return backupConnections;
    }

    public List<String> getHostWhiteList() {
        return hostWhiteList;
    }

    public int getMaxIdleConnections() {
        return maxIdleConnections;
    }

    /**
     * Full means 15 or more entries.
     */
    public boolean isBackupConnectionsFull() {
        return backupConnections.size() >= MAX_IDLE_CONNECTIONS_BACKUP_DEFAULT;
    }

    /**
     * Snapshots under the pool lock so callers can iterate without holding it.
     */
    public Object[] copyBackupConnectionPool() {
        Object[] conns = null;
        synchronized (this) {
            conns = backupConnections.toArray();
        }
        return conns;
    }

    public Object[] copyConnectionPool() {
        Object[] conns = null;
        synchronized (this) {
            conns = getConnections().toArray();
        }
        return conns;
    }

    public synchronized boolean addBackupConnection(RealConnection connection) {
        String host = ConnUtils.getHostName(connection);
        // Checks run in order: capacity, then a healthy eligible connection in the main pool, then
        // any eligible backup; the first hit refuses the add.
        if (isBackupConnectionsFull()) {
            NetworkLog.log("Backup connections is full, refuse to add connection for %s.", host);
            return false;
        }
        // The method already holds the lock, so these synchronized copies re-enter it.
        Object[] conns = copyConnectionPool();
        if (conns != null) {
            RealConnection conn;
            for (Object c : conns) {
                // An unhealthy match in the main pool does not block the add, whereas in the
                // backup check below any eligible match does.
                if (c != null && (conn = (RealConnection) c).isEligible(connection.route().address(), connection.route()) && conn.isHealthy(false)) {
                    NetworkLog.log("original connections contains connection for %s, not add to backup", host);
                    return false;
                }
            }
        }
        Object[] bConns = copyBackupConnectionPool();
        if (bConns != null) {
            RealConnection bConn;
            for (Object b : bConns) {
                if (b != null && (bConn = (RealConnection) b).isEligible(connection.route().address(), connection.route())) {
                    NetworkLog.log("backup connections contains connection for %s, not add to backup", host);
                    return false;
                }
            }
        }

        synchronized (this) {
            backupConnections.add(connection);
        }
        NetworkLog.log("Add connection %s to backup, list size = %s", connection.route().address().url().host(), backupConnections.size());

        return true;
    }


    /**
     * Kept here for getHostWhiteList and also passed to the base pool.
     */
    public void setHostWhiteList(List<String> hostWhiteList) {
        this.hostWhiteList = hostWhiteList;
        super.setHostWhiteList(hostWhiteList);
    }

    public void evictAllBackupConnections() {
        List<RealConnection> evictedConnections = new ArrayList<>();
        synchronized (this) {
            RealConnection connection;
            for (Iterator<RealConnection> iterator = backupConnections.iterator(); iterator.hasNext(); ) {
                connection = iterator.next();
                // Connections that still carry allocations stay in the backup deque untouched.
                if (connection.allocations.isEmpty()) {
                    // Marking noNewStreams keeps the removed connection from taking new streams
                    // before its socket is closed.
                    connection.noNewStreams = true;
                    evictedConnections.add(connection);
                    iterator.remove();
                }
            }
        }

        // Close evicted connections
        for (RealConnection evictedConnection : evictedConnections) {
            // Sockets are closed after the lock is released, as in cleanup.
            Util.closeQuietly(evictedConnection.socket());
        }
    }
}
