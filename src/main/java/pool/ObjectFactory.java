package pool;

/**
 * Makes the objects of one slot of an {@link ObjectPool}.
 */
public interface ObjectFactory<T> {

    /** How long (ms) a made object may wait in the pool before it is dropped; 0 keeps it. */
    long getExpireTime();

    T create();
}
