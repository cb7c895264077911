// Stand-in for the AR detection SDK's configuration kinds (the native engine is not available
// here): each kind with the id the engine takes it by.
package com.iqiyi.iig.shai.util.bean;

public enum ConfigType {
    QYAR_SLAM_SO(0);

    private final int id;

    ConfigType(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }
}
