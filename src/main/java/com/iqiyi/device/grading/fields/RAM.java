/*
 * Process-wide snapshot of total device memory in megabytes and of the heap size. Both are read
 * through AppContext on the first get() call, so that context has to be available by then.
 */
package com.iqiyi.device.grading.fields;

import android.content.Context;

import hardware.MemoryInfo;
import hardware.MemoryUtils;

import keep.KeepAnnotation;

import app.serialization.FieldName;

import app.globals.AppContext;

@KeepAnnotation
public final class RAM {

    private float total;

    @FieldName("heap_total")
    private int heapTotal;

    public static RAM get() {
        return RamHolder.instance;
    }

    private RAM() {
        Context context = AppContext.getContext();
        long totalByte = MemoryInfo.getTotalMemory(context);
        // Total memory is read in bytes and then converted with MemoryUtils.bytesToMb.
        total = MemoryUtils.bytesToMb(totalByte);
        heapTotal = MemoryInfo.getHeapSize(context);
    }

    public int getHeapTotal() {
        return heapTotal;
    }

    public float getTotal() {
        return total;
    }

    private static class RamHolder {
        private static final RAM instance = new RAM();
    }
}
