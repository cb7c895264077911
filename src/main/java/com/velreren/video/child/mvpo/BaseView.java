/*
 * Marker for views; declares no methods, only a type parameter.
 */
package com.velreren.video.child.mvpo;

public interface BaseView<T> {
}
