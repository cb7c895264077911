package com.iqiyi.pbui.smscode;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each SMS code that SmsCodeReceiver reads to the listeners that wait for one, with the
 * business tag of the page that asked for it ("" when no page was bound).
 */
public class SmsCodeManager {

    public interface SmsCodeListener {
        void onSmsCode(String code, String bizTag);
    }

    private static final SmsCodeManager INSTANCE = new SmsCodeManager();

    private final CopyOnWriteArrayList<SmsCodeListener> listeners = new CopyOnWriteArrayList<>();

    private SmsCodeManager() {
    }

    public static SmsCodeManager getInstance() {
        return INSTANCE;
    }

    public void addListener(SmsCodeListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(SmsCodeListener listener) {
        listeners.remove(listener);
    }

    public void dispatchSmsCode(String code, String bizTag) {
        for (SmsCodeListener listener : listeners) {
            listener.onSmsCode(code, bizTag);
        }
    }
}
