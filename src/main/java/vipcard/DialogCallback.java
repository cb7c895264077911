package vipcard;

/**
 * Single-method callback that hands back one int result.
 */
public interface DialogCallback {

    void onResult(int selectId);
}
