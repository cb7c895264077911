package org.velreren.context.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device hardware facts that requests and player statistics report.
 */
public class DevHdHelper {

    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    private DevHdHelper() {
    }

    /** The CPU's top clock in kHz as the kernel reports it; 0 when it cannot be read. */
    public static int getCpuClock() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ))) {
            String line = reader.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }
}
