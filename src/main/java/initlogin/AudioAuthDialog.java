package initlogin;

import android.content.Context;

import java.util.HashMap;

import org.velreren.basecore.utils.FileUtils;

/**
 * The new-user flag the init_login request sends as usr_new, from the stored first-run sign.
 */
final class AudioAuthDialog {

    private AudioAuthDialog() {
    }

    /**
     * "1" on the first run (no sign stored yet, or no flag in it), otherwise the stored flag;
     * the sign is stored as "0" afterwards, so later requests send "0".
     */
    static String newUserFlag(Context context) {
        HashMap<String, String> sign = FileUtils.getOnlySign(context);
        String flag = sign != null ? sign.get("isnew") : null;
        FileUtils.storeOnlySign2File(context, "0");
        return flag != null ? flag : "1";
    }
}
