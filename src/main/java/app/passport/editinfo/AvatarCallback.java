/*
 * Callback that reports an avatar operation's result string and success flag, and any change of
 * avatar type.
 */
package app.passport.editinfo;

import com.iqiyi.pexui.editinfo.IAvatarContract$Type;

public interface AvatarCallback {
    void onResult(String result, boolean success);
    void onTypeChanged(IAvatarContract$Type type);
}
