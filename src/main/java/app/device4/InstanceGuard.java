/*
 * Builds a comma-separated list of risk flags from three independent checks. The first asks
 * whether another process already holds a local socket named after this package. The second asks
 * whether at least two of the listed cloner packages are installed. The third asks whether the
 * files directory lies outside the two standard app-data paths.
 */
package app.device4;

import android.content.Context;
import android.net.LocalServerSocket;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import fingerprint.util.FpHelper;

public class InstanceGuard {
    public volatile static InstanceGuard instance = null;
    /**
     * Kept open so the name stays bound while this object lives. It stays null if binding failed,
     * so the next call retries; once bound, later calls skip the check and never add flag 1.
     */
    public volatile LocalServerSocket socket = null;
    public List<String> knownCloners = Arrays.asList(
            "do.multiple.cloner",
            "com.vphonegaga.faqweb",
            "com.vphonegaga.appmarket"
    );

    public String getRiskFlags(Context context) {
        List<String> riskFlags = new ArrayList<>();
        String flags = "";
        // A null context yields an empty string rather than an exception.
        if(context == null) return flags;
        String packageName = context.getPackageName();

        // 单开检测
        if (socket == null) {
            try {
                socket = new LocalServerSocket("dfp" + packageName);
            } catch (IOException e) {
                // Only this exact message adds flag 1; any other IOException adds no flag.
                if (e.getMessage() != null && e.getMessage().equals("Address already in use")) {
                    // 已有实例打开，被双开
                    riskFlags.add("1");
                }
            }
        }

        // 克隆APP检测 - 检测到两个及以上才标记

        int finds = 0;
        // An exception stops the loop but keeps the count reached so far.
        try {
            for (String cloner : knownCloners) {
                if (BlacklistManager.isPackageInstalled(context, cloner)) {
                    finds++;
                }
            }
        } catch (Throwable ex) {
            FpDebugLog.log(ex.getMessage());
        }

        // One installed cloner gives no flag; two or three give "3".
        if (finds >= 2) {
            riskFlags.add("3");
        }

        // 数据目录检测
        String dataDir = context.getFilesDir().getAbsolutePath();

        boolean samePosition = true;
        String pkg = context.getPackageName();
        String path = "/data/data/" + pkg + "/files";
        String altPath = "/data/user/0/" + pkg + "/files";
        // Either standard path passes; a path under another user id, such as
        // /data/user/10/<pkg>/files, adds flag 4.
        if (!Objects.equals(path, dataDir) && !Objects.equals(altPath, dataDir)) {
            samePosition = false;
        }

        if (!samePosition) {
            // 记录风险标签
            riskFlags.add("4");
        }

        // Flags appear in check order, for example "1,4"; with no flags the result is "".
        flags = FpHelper.join(",", riskFlags);
        return flags;
    }
}
