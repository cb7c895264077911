package com.velreren.video.upload.local.scan;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 文件类型扫描的接口，负责IO过程的实现
 *
 */
public interface FileScan<T> {

    /**
     * 扫描未开始，同时也标示扫描操作结束
     */
    int STATUS_END = 3;

    /**
     * 扫描过程已开始，未有扫描结果
     */
    int STATUS_START = 1;

    /**
     * 扫描过程中，有扫描结果
     */
    int STATUS_SCANNING = 2;

    /**
     * 扫描过程被中断
     */
    int STATUS_BROKEN = 4;

    /**
     * 在某目录下开始扫描
     *
     * @param path 目录路径
     */
    void scan(String path);

    /**
     * 在某一列目录下开始扫描
     *
     * @param paths 目录路径
     */
    void scan(CopyOnWriteArrayList<String> paths);

    /**
     * 用于中断扫描进程。
     */
    void cancel();

    /**
     * 获取当前的扫描状态
     *
     * @return 扫描状态
     */
    int getStatus();

    /**
     * 注册扫描状态的监听器
     *
     * @param listener 监听器
     */
    void registerListener(FileScanListener<T> listener);

    /**
     * 取消注册扫描状态的监听器
     *
     * @param listener 监听器
     */
    void unregisterListener(FileScanListener<T> listener);

    /**
     * 文件/目录过滤规则的实现
     *
     * @param file 当前文件对象
     * @return true-要过滤 false-不过滤
     */
    boolean isFileFiltered(File file);

    /**
     * 文件/目录过滤规则的实现
     *
     * @param file 当前文件对象
     * @return true-要过滤 false-不过滤
     */
    boolean isDirFiltered(File file);

    /**
     * 转换为真正的对象
     *
     * @param file 当前文件对象
     * @return 目标类型
     */
    T toObject(File file);

}
