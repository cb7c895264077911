/*
 * Keeps up to five message objects in a shared synchronized pool. obtain takes one and overwrites
 * tag and code, or creates a new one when the pool is empty; recycle zeroes every field and hands
 * the instance back.
 */
package pool;

import androidx.core.util.Pools;

public class PooledMessage {
    private int code;
    private String tag;
    private long timestamp;
    private Object[] extras;

    private static final Pools.SynchronizedPool<PooledMessage> POOL =
            new Pools.SynchronizedPool<>(5);

    public PooledMessage(String tag, int code) {
        this.code = code;
        this.tag = tag;
    }

    /**
     * 从对象池获取Message
     *
     * @param tag  消息tag
     * @param code 消息code
     * @return PooledMessage
     */
    public static PooledMessage obtain(String tag, int code) {
        PooledMessage retMessage = POOL.acquire();

        PooledMessage ret;
        if (retMessage != null) {
            retMessage.tag = tag;
            retMessage.code = code;

            ret = retMessage;
        } else {
            //如果对象池中对象空，则新建一个
            ret = new PooledMessage(tag, code);

        }
        return ret;
    }

    public String getTag() {
        return tag;
    }

    public void recycle() {
        code = 0;
        tag = null;
        extras = null;
        timestamp = 0;
        // The androidx pool throws IllegalStateException for an instance that is already pooled,
        // so each one is recycled once; when the pool is full the instance is simply dropped.
        POOL.release(this);
    }
}
