// Stand-in for the AR detection SDK's hardware list (the native detection engine is not available
// here): where a model runs, with the id it is passed to the engine by.
package com.iqiyi.iig.shai.delegate.bean;

public enum HardWareEnum {
    CPU(0),
    GPU(1),
    DSP(2),
    NPU(3);

    public final int id;

    HardWareEnum(int id) {
        this.id = id;
    }
}
