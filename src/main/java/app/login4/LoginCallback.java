/*
 * Receives a login outcome as a Bundle; the handlers treat null as failure.
 */
package app.login4;

import android.os.Bundle;

/**
 * 登录回调接口
 */
public interface LoginCallback {
    void onResult(Bundle bundle);
}
