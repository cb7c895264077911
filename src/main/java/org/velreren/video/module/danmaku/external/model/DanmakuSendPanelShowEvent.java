/*
 * Requests the send panel, with an optional pre-filled input text and the enableFakeWrite flag.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuSendPanelShowEvent extends DanmakuPanelEvent {

    private String inputContent;
    private boolean enableFakeWrite;

    /**
     * Fixes the event type to SEND_PANEL_SHOW (101) and leaves inputContent null.
     */
    public DanmakuSendPanelShowEvent(boolean enableFakeWrite) {
        super(DanmakuPanelEvent.SEND_PANEL_SHOW);
        this.enableFakeWrite = enableFakeWrite;
    }

    /**
     * Accepts any event type, yet isShowSendPanelEvent still returns true because that check looks
     * only at the class. Given SEND_PANEL_HIDE (102), the same event also satisfies
     * isHideSendPanelEvent.
     */
    public DanmakuSendPanelShowEvent(int eventType, boolean enableFakeWrite, String inputContent) {
        super(eventType);
        this.enableFakeWrite = enableFakeWrite;
        this.inputContent = inputContent;
    }

    public void setEnableFakeWrite(boolean enableFakeWrite) {
        this.enableFakeWrite = enableFakeWrite;
    }
    
    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public boolean isEnableFakeWrite() {
        return enableFakeWrite;
    }

    /**
     * Prints only the flag, not inputContent or the event type.
     */
    @Override
    public String toString() {
        return "DanmakuSendPanelShowEvent{" +
                "mIsEnableFakeWrite=" + enableFakeWrite +
                '}';
    }
}
