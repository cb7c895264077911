/*
 * Defines the contract for ad adapters: each one takes a slot request and reports failures as an
 * integer code and message through the supplied callback.
 */
package ads.union;

public interface AdResultCallback {

    /**
     * 错误返回，业务端需要自行区分错误类型
     */
     interface  ErrorCallback2 {
        void  onError(int code, String msg);
    }

    public interface  ErrorAwareCallback extends  ErrorCallback2 {
    }
    void onResult(AdSlotRequest slotRequest, ErrorAwareCallback callback);

}
