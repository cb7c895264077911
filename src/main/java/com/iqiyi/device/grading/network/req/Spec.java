/*
 * Gathers a snapshot of the device's hardware for the grading request. CPU, RAM, OS and device
 * info come from static get() calls, and one GPU and one screen entry are each wrapped in a list.
 * It also holds two storage entries and the caller's Client. All values are read once in the
 * constructor and afterwards are only exposed through getters.
 */
package com.iqiyi.device.grading.network.req;

import com.iqiyi.device.grading.fields.CPU;
import com.iqiyi.device.grading.fields.Client;
import com.iqiyi.device.grading.fields.Device;
import com.iqiyi.device.grading.fields.GPU;
import com.iqiyi.device.grading.fields.OS;
import com.iqiyi.device.grading.fields.RAM;
import com.iqiyi.device.grading.fields.Screen;
import com.iqiyi.device.grading.fields.Storage;

import hardware.MemoryUtils;
import app.util6.CommonTools;

import keep.KeepAnnotation;

import java.util.ArrayList;
import java.util.List;

/**
 * 给端存储设备硬件参数
 *
 */
@KeepAnnotation
public final class Spec {
    private CPU cpu;
    private List<GPU> gpu;
    private RAM ram;
    private List<Screen> resolution;
    private OS os;
    private List<Storage> storage;
    private Device device;

    private Client client;

    /**
     * Every field is read here in order, and a GParams builds one of these each time it is
     * created, so each request carries freshly read values.
     */
    public Spec(Client client) {
        this.cpu = CPU.get();
        this.ram = RAM.get();
        this.gpu = new ArrayList<>();
        this.gpu.add(GPU.get());
        this.resolution = new ArrayList<>();
        this.resolution.add(Screen.get());
        this.os = OS.get();
        this.storage = new ArrayList<>();
        // Storage totals are converted from bytes to MB with MemoryUtils.bytesToMb; the internal
        // entry always comes first and the external entry second.
        this.storage.add(new Storage("internal"
                , MemoryUtils.bytesToMb(CommonTools.getTotalInternalSpace())));
        this.storage.add(new Storage("external"
                , MemoryUtils.bytesToMb(CommonTools.getTotalExternalSpace())));
        this.device = Device.get();
        this.client = client;
    }

    public Client getClient() {
        return client;
    }

    public CPU getCpu() {
        return cpu;
    }

    public Device getDevice() {
        return device;
    }

    public List<GPU> getGpu() {
        return gpu;
    }

    public OS getOs() {
        return os;
    }

    public RAM getRam() {
        return ram;
    }

    public List<Screen> getResolution() {
        return resolution;
    }

    public List<Storage> getStorage() {
        return storage;
    }
}
