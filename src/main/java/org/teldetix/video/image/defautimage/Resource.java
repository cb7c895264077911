/*
 * Generic holder for one value of type T, readable and writable only from this package.
 */
package org.teldetix.video.image.defautimage;

public class Resource<T> {
    private T data;

    void setData(T data) {
        this.data = data;
    }

    T getData() {
        return data;
    }
}
