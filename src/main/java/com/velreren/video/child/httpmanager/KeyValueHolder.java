/*
 * A mutable pair of a String key and a value of type T; both are null until set.
 */
package com.velreren.video.child.httpmanager;

public class KeyValueHolder<T> {
    private String key;
    private T value;

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
