/*
 * Fixed build values for split loading: an identifier, the version name, a mode switch, the
 * default split info version and the single dynamic feature name.
 */
package com.velreren.video.child;

import androidx.annotation.Keep;

/**
 * The Qigsaw config file.
 */
@Keep
public final class QigsawConfig {
    /**
     * "14.12.0_f54ccf9f17"
     */
    public static final String QIGSAW_ID = "14.12.0_f54ccf9f17";

    public static final String VERSION_NAME = "14.12.0";

    /**
     * Set through a method call rather than a literal, so this true value is not a compile-time
     * constant and is not inlined into callers.
     */
    public static final boolean QIGSAW_MODE = Boolean.parseBoolean("true");

    public static final String DEFAULT_SPLIT_INFO_VERSION = "14.12.0_1.0.0";

    /**
     * Dynamic features.
     */
    public static final String[] DYNAMIC_FEATURES = {
                            "ShortVideo",
    };
}
