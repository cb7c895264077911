/*
 * Shared state for the typed privacy values: access bookkeeping (last timestamp and call count),
 * interval level, permission settings, a visit tag, a strategy number, and whether the value is
 * keyed by an input parameter. Subclasses fill these fields in their constructors and add their
 * own cached and default values. Every field is volatile, so a single read or write is seen across
 * threads, but compound updates need a lock.
 */
package app.privacy2;

/**
 * 抽象值类，保存相应的参数信息
 */
public abstract class AbstractValue implements PrivacyValue {
    /**
     * 访问的上一次时间戳，初始化的时候默认为零值
     */
    volatile long timeStamp = 0L;
    /**
     * 值访问间隔等级
     */
    volatile int intervalLevel;
    /**
     * 是否带权限读取
     */
    volatile boolean readWithPermission;
    /**
     * 隐私数据的权限
     */
    volatile String permission;
    /**
     * 访问次数的统计
     */
    volatile int callNumber;
    /**
     * 访问标识
     */
    volatile String visit;

    /**
     * 内容处理方案，默认为0
     */
    volatile int valueStrategy;

    /**
     * 是否有入参
     */
    volatile boolean hasInputParams;

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public int getIntervalLevel() {
        return intervalLevel;
    }

    @Override
    public boolean isReadWithPermission() {
        return readWithPermission;
    }

    @Override
    public String getPermission() {
        return permission;
    }

    /**
     * The increment on a volatile int is a read then a write, so it is synchronized to keep
     * concurrent counts.
     */
    public synchronized void incrementCallNumber() {
        this.callNumber++;
    }

    public int getCallNumber() {
        return callNumber;
    }

    public String getVisit() {
        return visit;
    }

    public void setReadWithPermission(boolean readWithPermission) {
        this.readWithPermission = readWithPermission;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The getters in these value classes, except PackageInfoValue's, return their constructor
     * default instead of cached data when this is 2.
     */
    public void setValueStrategy(int valueStrategy) {
        this.valueStrategy = valueStrategy;
    }
}
