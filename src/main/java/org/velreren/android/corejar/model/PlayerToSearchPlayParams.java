package org.velreren.android.corejar.model;

/**
 * 播放器与搜索、播放交互参数的对象类
 */
public class PlayerToSearchPlayParams {
}
