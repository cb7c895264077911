package com.iqiyi.nle_editengine.utils;

import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

/**
 * Rates the device GPU on an integer scale from -2 to 3 using its OpenGL ES renderer string, and
 * maps that rating to a render rate. getGPULevel makes a throwaway 1x1 offscreen EGL surface
 * current so the renderer string can be read, and getGPUPower then chooses a vendor-specific table
 * by substring match. The Mali and Adreno tables match on family prefixes. Some entries also
 * depend on the manufacturer, on whether the hardware name mentions exynos or samsung, or on the
 * Android API level.
 */
public class GPUUtils {
    private static final String TAG = "EditEngine GPUUtils";

    /*
     * 获取GPU等级
     */
    public static int getGPULevel() {
        // Stays 0 if EGL setup or the query throws, which is the same value an unrecognised GPU
        // gets.
        int level = 0;
        Log.d(TAG, "getGPULevel");

        try {
            // glGetString needs a current context, and the offscreen surface exists only to
            // provide one.
            EglCore eglCore = new EglCore();
            OffscreenSurface surface = new OffscreenSurface(eglCore, 1, 1);
            surface.makeCurrent();

            String gpuType = GLES20.glGetString(GLES20.GL_RENDERER);
            level = getGPUPower(gpuType);

            surface.release();
            eglCore.release();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        Log.d(TAG, "getGPULevel = " + String.valueOf(level));
        return level;
    }

    /**
     * Dispatches by vendor substring. On Huawei devices only Mali and Adreno are rated and
     * anything else gives 0; on other devices PowerVR is rated too. A renderer that matches no
     * branch returns 0.
     */
    private static int getGPUPower(String type) {
        Log.d(TAG, " gpu type: " + type);
        int sdk_api = 18;

        try {
            sdk_api = Build.VERSION.SDK_INT;
        } catch (NumberFormatException exception) {
            Log.e(TAG, exception.toString());
        }

        if (Build.MANUFACTURER.contains("HUAWEI")) {
            if (type.contains("Mali-")) {
                return getGPUPower_Mali(type, sdk_api, true);
            } else if (type.contains("Adreno")) {
                return getGPUPower_Adreno(type, sdk_api);
            }

        } else {
            if (type.contains("Mali-")) {
                return getGPUPower_Mali(type, sdk_api, false);
            } else if (type.contains("Adreno")) {
                return getGPUPower_Adreno(type, sdk_api);
            } else if (type.contains("PowerVR")) {
                boolean exynos = false;
                if (Build.HARDWARE.contains("exynos") || Build.HARDWARE.contains("samsung")) {
                    exynos = true;
                }
                // SGX is checked before the Rogue names, so "PowerVR SGX 544MP" gives -1 on exynos
                // or samsung hardware and -2 elsewhere. A Rogue name other than G6, 7XT or GT7
                // falls through to 0.
                if (type.contains("PowerVR SGX")) {
                    if (exynos && type.contains("544")) {
                        return -1;
                    } else {
                        return -2;
                    }

                } else if (type.contains("PowerVR Rogue G6")) {
                    return 0;

                } else if (type.contains("7XT") || type.contains("GT7")) {
                    return 1;
                }
            }
        }
        return 0;
    }


    /**
     * Branches on the first digit after "Adreno (TM) " and then on the next one, so the order of
     * the contains checks decides the result. "Adreno (TM) 320" misses the "30" test and gives -1,
     * "Adreno (TM) 540" gives 2, "Adreno (TM) 630" gives 3, and "Adreno (TM) 640" falls through to
     * 0. The sdk_api argument is not read.
     */
    private static int getGPUPower_Adreno(String type, int sdk_api) {

        if (type.contains("Adreno")) {
            if (type.contains("Adreno (TM) 2")) {
                // Adreno(TM) 2xx
                return -2;

            } else if (type.contains("Adreno (TM) 3")) {
                // Adreno(TM) 3xx
                if (type.contains("Adreno (TM) 30")) {
                    // Adreno(TM) 30x
                    return -2;

                } else if (type.contains("Adreno (TM) 320")) {
                    // Adreno(TM) 320
                    return -1;

                } else if(type.contains("Adreno (TM) 330")) {
                    // Adreno(TM) 330
                    return 0;

                } else {
                    return -1;
                }

            } else if (type.contains("Adreno (TM) 4")) {
                // Adreno(TM) 4xx
                if (type.contains("Adreno (TM) 40")) {
                    // Adreno(TM) 40x
                    return -1;

                } else if (type.contains("Adreno (TM) 41") || type.contains("Adreno (TM) 42") ||
                        type.contains("Adreno (TM) 43")) {
                    // Adreno(TM) 41x | Adreno(TM) 42x | Adreno(TM) 43x
                    return 0;

                } else {
                    return -1;
                }

            } else if (type.contains("Adreno (TM) 5")) {
                // Adreno(TM) 5xx
                if (type.contains("Adreno (TM) 50")) {
                    // Adreno(TM) 50x
                    return 0;

                } else if (type.contains("Adreno (TM) 51")) {
                    // Adreno(TM) 51x
                    return 0;

                } else if (type.contains("Adreno (TM) 53")) {
                    // Adreno(TM) 53x
                    return 1;

                } else if (type.contains("Adreno (TM) 54")) {
                    // Adreno(TM) 54x
                    return 2;
                } else {
                    return 0;
                }

            } else if (type.contains("Adreno (TM) 6")) {
                // Adreno(TM) 6xx
                if (type.contains("Adreno (TM) 61")) {
                    return 0;

                } else if (type.contains("Adreno (TM) 63")) {
                    // Adreno(TM) 63x
                    return 3;

                }
            }
        }

        return 0;

    }

    /**
     * Newer families score higher, and exynos or samsung hardware or a Huawei device (in_huawei)
     * raises some entries. Specific Mali-G names are tested before the generic "Mali-G7" check, so
     * "Mali-G71" on exynos gives 2 rather than the API-based value.
     */
    private static int getGPUPower_Mali(String type, int sdk_api, boolean in_huawei) {

        boolean exynos = false;
        if (Build.HARDWARE.contains("exynos") || Build.HARDWARE.contains("samsung")) {
            exynos = true;
        }

        if (type.contains("Mali-")) {
            if (type.contains("Mali-3")||type.contains("Mali-2")) {
                // Mali-3xx/Mali-2xx
                return -2;

            } else if (type.contains("Mali-4")) {
                // Mali-4xx
                if (type.contains("Mali-40")) {
                    // Mali-40x
                    return -2;

                } else if (type.contains("Mali-45")) {
                    // Mali-45x
                    return -1;
                } else {
                    return -1;
                }

            } else if (type.contains("Mali-T6")) {
                // Mali-T6xx
                if (exynos && type.contains("Mali-T628")) {
                    // Only a Mali-T628 on exynos or samsung hardware reaches 0; every other T6xx
                    // gives -1.
                    return 0;
                } else {
                    return -1;
                }

            } else if (type.contains("Mali-T7")) {
                // Mali-T7xx
                if (type.contains("Mali-T72")) {
                    // Mali-T72x
                    return -2;

                } else if (type.contains("Mali-T76") && exynos) {
                    return 0;

                } else {
                    return -1;
                }

            } else if (type.contains("Mali-T8")) {
                // Mali-T8xx
                if (type.contains("Mali-T82")||type.contains("Mali-T83")) {
                    // Mali-T82X/ Mali-T83X
                    return -1;

                } else if (type.contains("Mali-T86")) {
                    // Mali-T86x
                    return -1;

                } else if (type.contains("Mali-T88") && exynos) {
                    // Mali-T88 gives 1 only on exynos or samsung hardware; otherwise it gets 0,
                    // like other unlisted T8xx parts.
                    return 1;

                } else {
                    return 0;
                }

            } else if (type.contains("Mali-G")) {
                // Mali-Gxx
                if (type.contains("Mali-G51")) {
                    if (in_huawei) {
                        return 0;
                    } else {
                        return -1;
                    }

                } else if (type.contains("Mali-G71")) {
                    if (exynos) {
                        return 2;
                    } else if (in_huawei) {
                        return 1;
                    } else {
                        return 0;
                    }

                } else if (type.contains("Mali-G72")) {
                    if (exynos) {
                        return 3;
                    } else if (in_huawei) {
                        return 2;
                    } else {
                        return 0;
                    }

                } else if (type.contains("Mali-G76")) {
                    // On a non-Huawei device Mali-G76 matches this branch but returns nothing
                    // inside it, so it ends at the final 0 instead of reaching the API-level rule
                    // below.
                    if (in_huawei) {
                        return 3;
                    }

                } else if (type.contains("Mali-G7")) {
                    // Covers the other G7x names: "Mali-G77" gives 1 on API 24 or later, 0 on API
                    // 23, and -1 below that.
                    if (sdk_api >= 24) { //API24(7.0)
                        return 1;
                    } else if (sdk_api >= 23) { //API23(6.0)
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    // Any other Mali-G name, such as Mali-G52, gives 0.
                    return 0;
                }
            }
        }

        return 0;
    }

    /**
     * GPU级别对应的渲染速率.
     */
    public static float getSuitableRenderRate(String type) {
        // Needs only the renderer string, not a GL context. Level -2 maps to 0.75, -1 to 0.8 and
        // every other level to 1.0, so "Adreno (TM) 306" rates -2 and gives 0.75.
        int gpulevel = getGPUPower(type);
        switch (gpulevel) {
            case -2:
                return 0.75f;
            case -1:
                return 0.8f;
            default:
                return 1.0f;
        }
    }
}
