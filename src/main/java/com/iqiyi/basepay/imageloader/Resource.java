/*
 * Mutable holder for one value of type T, null until set.
 */
package com.iqiyi.basepay.imageloader;

public class Resource<T> {
    private T resource;

    public void setResource(T res) {
        this.resource = res;
    }

    public T getResource() {
        return resource;
    }
}
