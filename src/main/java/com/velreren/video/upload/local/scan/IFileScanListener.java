package com.velreren.video.upload.local.scan;

import java.util.List;

/**
 * 监听器注册&反注册
 *
 */
public interface IFileScanListener<T> {
    /**
     * 注册扫描状态监听器
     *
     * @param listener 监听器实现
     */
    boolean registerListener(T listener);

    /**
     * 反注册扫描状态监听器
     *
     * @param listener 监听器实现
     */
    boolean unregisterListener(T listener);

    /**
     * 获取扫描状态的监听器集合
     *
     * @return 监听器集合
     */
    List<T> getListeners();
}
