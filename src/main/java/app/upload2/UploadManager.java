/*
 * Double-checked singleton that forwards uploads to FileUploader. upload is synchronized, so calls
 * on this manager start one at a time, and a null context drops the order without any error
 * notice.
 */
package app.upload2;

import android.content.Context;

import app.order.OrderParams;

public class UploadManager {
    private static UploadManager instance;

    private UploadManager() {
        //私有默认构造函数
    }

    /**
     * 获取单例引用
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public synchronized void upload(Context context, OrderParams order) {
        if (instance == null || context == null) {
            return;
        }
        FileUploader.getInstance().upload(order);
    }
}
