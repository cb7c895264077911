/*
 * Mutable single-slot holder for a value of any type, null until it is set.
 */
package com.velreren.financesdk.forpay.imageloader;

/**
 * 通用的资源容器
 */
public class Resource<T> {

    private T resource;

    public void setResource(T resource) {
        this.resource = resource;
    }

    public T getResource() {
        return resource;
    }
}
