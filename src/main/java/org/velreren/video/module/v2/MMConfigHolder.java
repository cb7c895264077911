package org.velreren.video.module.v2;

/**
 * The module manager's settings, copied once from MMInitializer's builder when it initializes,
 * and its init flags. The defaults are the builder's.
 */
public final class MMConfigHolder {

    /**
     * Initial capacity of the module maps.
     */
    public static int sInitCapacity = 16;

    /**
     * Whether a module that cannot be found throws instead of falling back.
     */
    public static boolean sFailFast = false;

    /**
     * Set once MMInitializer.init has run in this process.
     */
    public static volatile boolean sInitialized = false;

    /**
     * Set once the module event dispatch is initialized.
     */
    public static volatile boolean sEventInited = false;

    private MMConfigHolder() {
    }
}
