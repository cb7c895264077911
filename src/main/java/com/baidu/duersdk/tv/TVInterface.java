package com.baidu.duersdk.tv;

/**
 * Talks to a TV-side bot: starts the video or music bot and passes capture and UI control
 * messages. The SDK picks an implementation when it starts; the Null one stands when the host has
 * none.
 */
public interface TVInterface {

    boolean isAvailable();

    void activeVideoBot();

    void activeMusicBot();

    void sendCaptureMessage(String msg);

    void closeAllActBot();

    void sendUiControlMessage(String msg);

    void destory();
}
