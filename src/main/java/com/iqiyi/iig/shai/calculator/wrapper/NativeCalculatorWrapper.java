/*
 * Wraps a native calculator behind boolean-returning Java methods. Open builds a fresh
 * NativeCalculatorContextWrapper holding the given QYARCalculatorContext, calls nativeOpen, and
 * stores that result in opened. Until opened is true, every other public method except Close
 * returns false without calling native code. Close clears the flag before calling nativeClose.
 */
package com.iqiyi.iig.shai.calculator.wrapper;

import android.content.Context;

import com.iqiyi.iig.shai.calculator.QYARCalculatorContext;

public class NativeCalculatorWrapper {
    public NativeCalculatorContextWrapper contextWrapper;
    /**
     * This class only ever sets it to 0, and Ready treats 0 as not ready even after a successful
     * Open.
     */
    private long _nativeObject = 0;
    private boolean opened = false;

    public NativeCalculatorWrapper() {
        this.opened = false;
    }

    public boolean AllocateTensors() {
        if (!opened) {
            return false;
        }
        return nativeAllocateTensors();
    }

    public boolean Close() {
        // The flag is cleared first, so the gated methods refuse work even when nativeClose
        // reports failure.
        opened = false;
        return nativeClose();
    }

    public boolean Open(Context context,QYARCalculatorContext cx) {
        contextWrapper = new NativeCalculatorContextWrapper();
        contextWrapper.context=cx;
        opened = nativeOpen(context);
        return opened;
    }

    public boolean Ready() {
        if (!opened) {
            return false;
        }
        if (_nativeObject != 0) {
            return nativeReady();
        } else
            return false;
    }

    public boolean PrepareInput() {
        if (!opened) {
            return false;
        }
        return nativePrepareInput();
    }

    public boolean Process() {
        if (!opened) {
            return false;
        }
        return nativeProcess();
    }
    public boolean ResizeInput(int id,int[] dims) {
        if (!opened) {
            return false;
        }
        return nativeResizeInput(id,dims);
        }


    private native boolean nativeClose();

    private native boolean nativeOpen(Context context);

    private native boolean nativeReady();

    private native boolean nativePrepareInput();

    private native boolean nativeProcess();
    private native boolean nativeAllocateTensors();
    private native boolean nativeResizeInput(int index, int[] dims);

}
