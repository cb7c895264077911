package com.velreren.video.child.cocos.constants;

/**
 * 语音搜索UI状态
 */
public enum SearchStatus {
    //引导用户说话
    GUIDE,
    //正在聆听用户说话
    LISTEN,
    //正在思考
    THINK,
    //显示搜索结果
    RESULT,
    //无结果
    NO_RESULT,
    //出错
    ERROR,
    //语音搜索关闭
    CLOSE;
}
