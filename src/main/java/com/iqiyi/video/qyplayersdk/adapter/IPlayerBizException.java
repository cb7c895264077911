package com.iqiyi.video.qyplayersdk.adapter;

/**
 * 业务异常上报接口：宿主实现后由 ErrorReporter 转交 SDK 内的错误报告
 */
public interface IPlayerBizException {
    void report(int code, float value, String module, String detail);

    void report(int code, String module, String detail);
}
