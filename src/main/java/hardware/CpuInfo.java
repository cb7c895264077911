package hardware;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * The device's processor as the kernel describes it: cores from /sys/devices/system/cpu,
 * frequencies (in kHz) from each core's cpufreq folder, model name from /proc/cpuinfo, and the
 * architecture from the ABIs the system supports.
 */
public final class CpuInfo {

    private static final String CPU_DIR = "/sys/devices/system/cpu/";
    private static final Pattern CORE_NAME = Pattern.compile("cpu[0-9]+");

    private CpuInfo() {
    }

    /**
     * The number of cores the kernel lists (cpu0, cpu1, ...), or the processors the VM sees when
     * the folder can't be read.
     */
    public static int getCoreCount() {
        File[] cores = new File(CPU_DIR).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return CORE_NAME.matcher(file.getName()).matches();
            }
        });
        if (cores == null || cores.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cores.length;
    }

    /**
     * The highest maximum frequency over all cores, in kHz; 0 when none can be read.
     */
    public static long getMaxFrequency() {
        long max = 0;
        int count = getCoreCount();
        for (int i = 0; i < count; i++) {
            long freq = readLong(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (freq > max) {
                max = freq;
            }
        }
        return max;
    }

    /**
     * The first core's current frequency, in kHz, or its maximum when the current one can't be
     * read; 0 when neither can.
     */
    public static long getCpuFreq() {
        long freq = readLong(CPU_DIR + "cpu0/cpufreq/scaling_cur_freq");
        if (freq <= 0) {
            freq = readLong(CPU_DIR + "cpu0/cpufreq/cpuinfo_max_freq");
        }
        return Math.max(freq, 0);
    }

    /**
     * The processor's name from /proc/cpuinfo ("Hardware", else "model name" or "Processor"),
     * or Build.HARDWARE when the file names none.
     */
    public static String getModelName() {
        String hardware = null;
        String model = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if ("Hardware".equals(key)) {
                    hardware = value;
                } else if (model == null && ("model name".equals(key) || "Processor".equals(key))) {
                    model = value;
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (!TextUtils.isEmpty(hardware)) {
            return hardware;
        }
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        return Build.HARDWARE;
    }

    /**
     * The system's preferred ABI, e.g. "arm64-v8a".
     */
    public static String getArchitecture() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0) {
            return abis[0];
        }
        return System.getProperty("os.arch");
    }

    private static long readLong(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
