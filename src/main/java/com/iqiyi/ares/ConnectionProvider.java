/*
 * Base class whose getConnection returns null unless a subclass overrides it.
 */
package com.iqiyi.ares;

public abstract class ConnectionProvider {
    public Connection getConnection() {
        return null;
    }
}
