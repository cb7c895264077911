package org.velreren.android.network.share.ipv6.common;

/**
 * Where the IPv6 configuration keeps what it fetched, by key.
 */
public interface IStorage {

    void save(String key, String value);

    /** The stored value, or null when nothing is stored under the key. */
    String read(String key);
}
