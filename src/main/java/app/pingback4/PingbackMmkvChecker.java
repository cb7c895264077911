/*
 * Decides whether a pingback is stored through MMKV. An explicit per-pingback flag wins; otherwise
 * the cloud-controlled, comma-separated list of path and type keys decides.
 */
package app.pingback4;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import logger.PingbackLog;
import app.pingback.store.MmkvInitializer;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackCloudControl;

public class PingbackMmkvChecker {

    public static boolean shouldUseMmkv(Pingback pingback) {
        // A flag other than -1 is final: 1 selects MMKV and any other value does not, with no
        // check of MmkvInitializer for errors.
        if (pingback.getUseMmkvFlag() != -1) {
            boolean shouldUseMmkv = pingback.getUseMmkvFlag() == 1;
            if(PingbackLog.isDebug() && shouldUseMmkv)
                PingbackLog.info("PingbackManager.PingbackDbUtils", "handlePingbackByMmkv_set:", pingback.getUuidValue());

            return shouldUseMmkv;
        }
        
        String path = pingback.getPath();
        String useMmkv = PingbackCloudControl.getUseMmkv();
        boolean shouldUseMmkv = false;
        
        if (!TextUtils.isEmpty(useMmkv)) {
            String pbType = pingback.getParams().get("t");
            // Entries are matched exactly as "path-t": path "/act" with t "20" needs the entry
            // "/act-20". Entries are not trimmed, so a space after a comma prevents a match.
            String key = path + "-" + pbType;

            String[] useByMmkvArray = useMmkv.split(",");
            List<String> mmkvList = Arrays.asList(useByMmkvArray);
            shouldUseMmkv = mmkvList.contains(key) && !MmkvInitializer.isMmkvError();

            if(PingbackLog.isDebug() && shouldUseMmkv)
                PingbackLog.info("PingbackManager.PingbackDbUtils", "handlePingbackByMmkv_cloud:", pingback.getUuidValue());
        }

        return shouldUseMmkv;
    }
}
