package com.velreren.video.upload.local.scan;

/**
 * 扫描状态的监听器,从视频扫描过程中接受信息，并对信息做处理
 *
 */
public interface FileScanListener<T> {
    /**
     * 扫描过程中的监听回调，监听事件类型和内容由子类实现
     *
     * @param scanStatus 扫描状态
     * @param t          扫描数据源
     */
    void update(int scanStatus, T t);
}
