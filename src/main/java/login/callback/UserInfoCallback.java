/*
 * Callback contract that delivers user data as a Bundle, or signals failure with no details.
 */
package login.callback;

import android.os.Bundle;

public interface UserInfoCallback {

    void onFail();

    void onGetUserInfo(Bundle bundle);
}
