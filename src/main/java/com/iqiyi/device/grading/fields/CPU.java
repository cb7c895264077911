/*
 * Process-wide snapshot of the CPU core count, maximum frequency, model name and architecture.
 * These are read once from CpuInfo when get() is first called and returned unchanged afterwards.
 */
package com.iqiyi.device.grading.fields;

import hardware.CpuInfo;

import keep.KeepAnnotation;

@KeepAnnotation
public final class CPU {

    private int cores;
    private float freq;
    private String name;
    private String arch;

    public static CPU get() {
        return CpuHolder.instance;
    }

    private CPU() {
        cores = CpuInfo.getCoreCount();
        // The value is divided by 1000 as a float, so 2400000 becomes 2400.0.
        freq = CpuInfo.getMaxFrequency() / (float) 1000;
        name = CpuInfo.getModelName();
        arch = CpuInfo.getArchitecture();
    }

    public int getCores() {
        return cores;
    }

    public float getFreq() {
        return freq;
    }

    public String getName() {
        return name;
    }

    public String getArch() {
        return arch;
    }

    /**
     * Class initialization of the holder creates the single instance lazily and once, even when
     * first calls happen at the same time.
     */
    private static class CpuHolder {
        private static final CPU instance = new CPU();
    }
}
