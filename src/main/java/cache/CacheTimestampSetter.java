/*
 * Lets an implementer receive a cache timestamp through one setter.
 */
package cache;

public interface CacheTimestampSetter {
    void setCacheTimestamp(long timeStamp);
}
