/*
 * Single-method action that SocketBinder runs against each registered callback.
 */
package com.iqiyi.hcim.service;

/**
 * 对每个回调执行的操作
 */
interface CallbackAction<T> {
    void accept(T object);
}
