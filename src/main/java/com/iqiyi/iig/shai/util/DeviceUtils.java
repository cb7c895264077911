/*
 * Picks a render scale for the current GPU. getSuitableRenderRate reads the OpenGL renderer
 * string, and getGpuRenderLevel turns it, together with the manufacturer, hardware name and SDK
 * level, into a tier from -2 to 2. It hands the two largest renderer families to getMaliLevel and
 * getAdrenoLevel, and the tier then selects a fraction of full resolution. Separately,
 * generateDeviceId builds an id from a hashed MAC text and a 13-digit millisecond stamp.
 */
package com.iqiyi.iig.shai.util;

import com.iqiyi.videoar.video_ar_sdk.MD5Utils;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class DeviceUtils {

    /**
     * The manufacturer branch comes first so that its hardware override and the isHuawei flag
     * passed to getMaliLevel can apply. Any renderer matching no family falls to an SDK-only tier.
     * In that branch's fallback SDK 23 already gives tier 0, while the other branch needs 24.
     */
    private static int getGpuRenderLevel(String renderer) {
        int sdkVersion = 18;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            Log.e("DeviceUtils", e.toString());
        }
        int level = 0;

        if (Build.MANUFACTURER.contains("HUAWEI")) {
            if (sdkVersion >= 23) {
                // level stays 0
            } else if (sdkVersion >= 21) {
                level = -1;
            } else {
                level = -2;
            }
            // Within this branch the hardware check precedes every renderer test, so such devices
            // get -1 from SDK 21 and -2 below it, whatever their GPU.
            if (Build.HARDWARE.startsWith("hi3650")) {
                if (sdkVersion >= 21) {
                    return -1;
                }
                return -2;
            }
            if (renderer.contains("Mali-")) {
                return getMaliLevel(renderer, sdkVersion, true);
            } else if (renderer.contains("Adreno")) {
                return getAdrenoLevel(renderer, sdkVersion);
            } else {
                return level;
            }
        } else {
            if (renderer.contains("Mali-")) {
                return getMaliLevel(renderer, sdkVersion, false);
            } else if (renderer.contains("Adreno")) {
                return getAdrenoLevel(renderer, sdkVersion);
            } else if (renderer.contains("PowerVR")) {
                if (sdkVersion >= 24) {
                    level = 0;
                } else if (sdkVersion >= 21) {
                    level = -1;
                } else {
                    level = -2;
                }
                // The first two families listed ignore the SDK tier entirely. Names containing
                // "7XT" or "GT7" are capped at -1 below SDK 24 and otherwise keep the tier
                // computed above.
                if (renderer.contains("PowerVR SGX")) {
                    return -2;
                } else if (renderer.contains("PowerVR Rogue G6")) {
                    return -1;
                } else if (renderer.contains("7XT") || renderer.contains("GT7")) {
                    if (sdkVersion < 24) {
                        return -1;
                    }
                }
                return level;
            } else {
                if (sdkVersion >= 24) {
                    level = 0;
                } else if (sdkVersion >= 21) {
                    level = -1;
                } else {
                    level = -2;
                }

                return level;
            }
        }
    }

    /**
     * Tests go from the series digit down to model digits, each nested inside the series it
     * belongs to. A renderer containing "Adreno (TM) 54" reaches that branch only after matching
     * the 5 series, and it gives 2 on SDK 24 and 1 on SDK 23.
     */
    private static int getAdrenoLevel(String renderer, int sdkVersion) {
        int level = 0;
        if (renderer.contains("Adreno")) {
            if (renderer.contains("Adreno (TM) 2")) {
                return -2;
            } else if (renderer.contains("Adreno (TM) 3")) {
                if (renderer.contains("Adreno (TM) 30")
                        || renderer.contains("Adreno (TM) 32")) {
                    return -2;
                }
                return -1;
            } else if (renderer.contains("Adreno (TM) 4")) {
                return -1;
            } else if (renderer.contains("Adreno (TM) 5")) {
                if (renderer.contains("Adreno (TM) 50")) {
                    return -1;
                } else if (renderer.contains("Adreno (TM) 54")) {
                    if (sdkVersion >= 24) {
                        return 2;
                    }
                    return 1;
                } else if (renderer.contains("Adreno (TM) 53")) {
                    if (sdkVersion >= 23) {
                        return 0;
                    }
                    return -1;
                } else if (renderer.contains("Adreno (TM) 51")) {
                    if (renderer.contains("Adreno (TM) 510")) {
                        return -1;
                    } else if (renderer.contains("Adreno (TM) 512")) {
                        if (sdkVersion >= 23) {
                            return 0;
                        }
                        return -1;
                    }
                    // Other 51x models share the 512 rule: 0 from SDK 23, else -1.
                    if (sdkVersion >= 23) {
                        return 0;
                    }
                    return -1;
                }
                if (sdkVersion >= 24) {
                    return 0;
                }
                return -1;
            } else if (renderer.contains("Adreno (TM) 6")) {
                // The 6 series needs an SDK above 24, not 24 itself, for tier 1; SDK 24 gives 0.
                if (sdkVersion > 24) {
                    return 1;
                } else if (sdkVersion >= 23) {
                    return 0;
                }
                return -1;
            }
        }

        // Reached for strings with no recognized series digit, which take a tier from the SDK
        // alone.
        if (sdkVersion >= 24) {
            level = 0;
        } else if (sdkVersion >= 21) {
            level = -1;
        } else {
            level = -2;
        }

        return level;
    }

    /**
     * isExynos is set when the hardware name contains either of two marker strings, and it changes
     * the tier for T6 through T8 and G71/G72 parts. G51, G71 and G72 are tested before the broader
     * "Mali-G7", which would also match the latter two. Other G7 names then get 1 from SDK 24, 0
     * from 23 and -1 below that.
     */
    private static int getMaliLevel(String renderer, int sdkVersion, boolean isHuawei) {
        int level = 0;
        boolean isExynos = false;
        String hardware = Build.HARDWARE;
        if (hardware.contains("exynos") || hardware.contains("samsung")) {
            isExynos = true;
        }

        if (renderer.contains("Mali-")) {
            if (renderer.contains("Mali-4") || renderer.contains("Mali-3")
                    || renderer.contains("Mali-2")) {
                return -2;
            } else if (renderer.contains("Mali-T6") || renderer.contains("Mali-T7")) {
                if (isExynos && sdkVersion >= 22) {
                    return -1;
                }
                return -2;
            } else if (renderer.contains("Mali-T8")) {
                if (renderer.contains("Mali-T82")) {
                    if (isExynos && sdkVersion >= 22) {
                        return -1;
                    }
                    return -2;
                } else if (renderer.contains("Mali-T88")) {
                    // A T88 outside this case falls through to the shared -1 below, as do T8 names
                    // that are neither T82 nor T88.
                    if (isExynos && sdkVersion >= 23) {
                        return 0;
                    }
                }
                return -1;
            } else if (renderer.contains("Mali-G")) {
                if (renderer.contains("Mali-G51")) {
                    return -1;
                } else if (renderer.contains("Mali-G71")) {
                    if (!isExynos) {
                        // With isHuawei and hi3660 hardware, a non-isExynos G71 gets one tier more
                        // than other non-isExynos G71 devices: 1 from SDK 23, else 0.
                        if (isHuawei && hardware.startsWith("hi3660")) {
                            if (sdkVersion >= 23) {
                                return 1;
                            } else {
                                return 0;
                            }
                        } else if (sdkVersion >= 23) {
                            return 0;
                        }
                        return -1;
                    }
                    if (sdkVersion >= 24) {
                        return 1;
                    }
                    return 0;
                } else if (renderer.contains("Mali-G72")) {
                    if (!isExynos) {
                        if (sdkVersion >= 24) {
                            return 1;
                        } else if (sdkVersion >= 23) {
                            return 0;
                        }
                        return -1;
                    }
                    if (sdkVersion >= 24) {
                        return 1;
                    }
                    return 0;
                } else if (renderer.contains("Mali-G7")) {
                    if (sdkVersion >= 24) {
                        return 1;
                    } else if (sdkVersion >= 23) {
                        return 0;
                    }
                    return -1;
                }
            }
        }

        // Names in no listed family, such as a G5 model other than G51, use this SDK-only tier,
        // with 23 as the cut for 0.
        if (sdkVersion >= 23) {
            level = 0;
        } else if (sdkVersion >= 21) {
            level = -1;
        } else {
            level = -2;
        }

        return level;
    }


    /**
     * 提供一个获取sid的方法
     */
    public static String generateDeviceId(Context context) {
        try {
            String mac = getMacAddress(context);
            String timeStamp = String.valueOf(System.currentTimeMillis());
            // The millisecond clock text is forced to 13 characters by truncating longer values
            // and right-padding shorter ones with zeros. A clock of 1234567890 would become
            // 1234567890000.
            if (timeStamp != null) {
                if (timeStamp.length() > 13) {
                    timeStamp = timeStamp.substring(0, 13);
                } else if (timeStamp.length() < 13) {
                    StringBuffer zero = new StringBuffer(timeStamp);
                    while (zero.length() < 13) {
                        zero.append("0");
                    }
                    timeStamp = zero.toString();
                }
            } else {
                timeStamp = "0000000000000";
            }
            StringBuffer sb = new StringBuffer("arsdk_");
            // An empty MAC text is replaced by a fixed string so the MD5 input is never empty; the
            // text is lowercased before hashing.
            if (TextUtils.isEmpty(mac)) {
                mac = "UU-00-00-00-00-00";
            }
            mac = MD5Utils.string2MD5(mac.toLowerCase());
            sb.append(mac);
            sb.append("_");
            sb.append(timeStamp);
            return sb.toString();
        } catch (Exception e) {
            return "arsdk_" + System.currentTimeMillis();
        }
    }

    public static String getMacAddress(Context mContext) {
        return "";
    }

    /**
     * 建议渲染分辨率
     */
    public static float getSuitableRenderRate(GL10 gl) {
        String renderer = gl.glGetString(GL10.GL_RENDERER);
        int level = DeviceUtils.getGpuRenderLevel(renderer);

        // Tier -2 gives 0.5, -1 gives 0.6, 0 gives 0.75, 1 gives 0.8 and 2 gives full size, and
        // any other value also gives 0.75. For example, "Adreno (TM) 540" on SDK 24 is tier 2 and
        // renders at 1.0.
        switch (level) {
            case -2: {
                return 0.5f;
            }
            case -1: {
                return 0.6f;
            }
            case 0: {
                return 0.75f;
            }
            case 1: {
                return 0.8f;
            }
            case 2: {
                return 1.0f;
            }
            default: {
                return 0.75f;
            }
        }
    }
}
