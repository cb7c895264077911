/*
 * Turns a string into a marker of type T, with a start hook.
 */
package org.velreren.android.pingback;

/**
 * 解析器，用来构建指定格式的Marker
 */
public interface PingbackResolver<T extends PingbackMarker> {
    T resolve(String s);
    void start();
}
