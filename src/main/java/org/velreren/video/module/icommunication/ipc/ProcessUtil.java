package org.velreren.video.module.icommunication.ipc;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The name of the process the module manager runs in, which decides the modules it registers.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * The current process's name: from the framework on Android P and later, else from
     * /proc/self/cmdline; "" when it cannot be read.
     */
    public static String getProcessNameInner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + Process.myPid() + "/cmdline");
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end).trim() : "";
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
