/*
 * Single-method callback invoked with no data when an operation succeeds.
 */
package club;

public interface SuccessCallback {
    void onSuccess();
}
