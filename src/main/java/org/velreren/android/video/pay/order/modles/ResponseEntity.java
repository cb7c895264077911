package org.velreren.android.video.pay.order.modles;

/**
 * A pay server answer as the VIP coupon pages read it: the answer's code and its data.
 */
public class ResponseEntity<T> {

    private int code;
    private T data;

    public ResponseEntity(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
