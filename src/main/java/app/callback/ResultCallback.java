package app.callback;

/**
 * Callback of the VIP buy layers' cashier helpers: a result code ("click", "back", "replay", ...)
 * and its optional payload (a Bundle, or null).
 */
public interface ResultCallback {
    void onResult(String code, Object data);
}
