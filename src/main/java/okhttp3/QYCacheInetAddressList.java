/*
 * Caches resolved addresses as a primary list and an optional B list of QYInetAddress wrappers,
 * along with the DNS type and a flag for preferring B. Priority updates find primary entries
 * through a hash map and mark the cache as needing a sort. Reads through getQyInetAddressList copy
 * both lists into plain InetAddress lists and wrap them in a PreferredDnsResult. When sorting is
 * enabled, a list is sorted with ListSorter.sortNaturally during a copy if an update happened
 * since the last sort.
 */
package okhttp3;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import dns.resolver.PreferredDnsResult;

import app.network.DnsResult;

import app.util7.ListSorter;

public class QYCacheInetAddressList {
    private List<QYInetAddress> qyInetAddressList = null;
    private List<QYInetAddress> qyInetAddressListB = null;
    private boolean isbFirst = false;   //B列表的IP优先

    /**
     * Keyed only by primary-list addresses; a duplicate address maps to its last wrapper, and
     * B-list entries cannot be reached for priority updates.
     */
    private HashMap<InetAddress, QYInetAddress> addressHashMap = null;

    /**
     * Set by priority updates and cleared after a sort, so repeated reads without updates skip
     * sorting.
     */
    private AtomicBoolean needSort = null;




    private int dnsType;

    private boolean isSortServerIp = false;


    public QYCacheInetAddressList(DnsResult dnsResult) {
        this(dnsResult.getInetAddresses(), dnsResult.getType());
    }

    /**
     * Returns null, not an empty list, for null or empty input; otherwise a fresh list of the
     * wrapped addresses in their current order, built under the instance lock.
     */
    private synchronized List<InetAddress> copyInetAddressList(List<QYInetAddress> srcList) {
        if(srcList == null || srcList.size() == 0) return null;
        if(isSortServerIp && needSort.get()) {
            ListSorter.sortNaturally(srcList);

            needSort.set(false);
        }
        if(srcList.size() > 0) {
            List<InetAddress> dstList = new ArrayList<>();
            for(QYInetAddress qyInetAddress : srcList) {
                dstList.add(qyInetAddress.getInetAddress());
            }
            return dstList;
        }
        return null;
    }


    public DnsResult getQyInetAddressList() {
        return new PreferredDnsResult(copyInetAddressList(qyInetAddressList) ,
                dnsType,
                copyInetAddressList(qyInetAddressListB),
                isbFirst);
    }



    public boolean isAddressListEmpty() {
        return qyInetAddressList == null || qyInetAddressList.isEmpty();
    }


    /**
     * @return 找到IP返回true，否则返回false
     */
    public boolean updateInetAddressPriority(InetAddress address ,
                                             int priority) {
        QYInetAddress qyInetAddress = addressHashMap.get(address);
        if(qyInetAddress != null) {
            qyInetAddress.updateInetAddressPriority(priority);
            // The list is not reordered here; the next copy sorts it, and only if sorting was
            // enabled at construction.
            needSort.set(true);
            return true;
        }
        return false;
    }


    public QYCacheInetAddressList(List<InetAddress> inetAddressList ,
                                  int dnsType) {
        this(inetAddressList, dnsType, false);
    }

    public QYCacheInetAddressList(List<InetAddress> inetAddressList,
                                  int dnsType ,
                                  boolean isSortServerIp) {
        this(inetAddressList, dnsType,isSortServerIp, null, false);
    }

    /**
     * Without a primary list the map stays null; the B list gets wrappers but no map entries.
     */
    public QYCacheInetAddressList(List<InetAddress> inetAddressList,
                                  int dnsType ,
                                  boolean isSortServerIp,
                                  List<InetAddress> inetAddressListB, boolean isbFirst) {
        this.dnsType = dnsType;
        this.needSort = new AtomicBoolean(false);
        this.isSortServerIp = isSortServerIp;
        this.isbFirst = isbFirst;

        if(inetAddressList != null) {
            qyInetAddressList = new ArrayList<>();
            addressHashMap = new HashMap<>();
            for (InetAddress inetAddress : inetAddressList) {
                QYInetAddress qyInetAddress = new QYInetAddress(inetAddress);
                qyInetAddressList.add(qyInetAddress);
                addressHashMap.put(qyInetAddress.getInetAddress(), qyInetAddress);
            }

        }

        if(inetAddressListB != null) {
            qyInetAddressListB = new ArrayList<>();
            for (InetAddress inetAddress : inetAddressListB) {
                QYInetAddress qyInetAddress = new QYInetAddress(inetAddress);
                qyInetAddressListB.add(qyInetAddress);
            }
        }
    }

}
