/*
 * Maps a GPU description string, the OS API level and the build hardware to an integer render
 * level, then turns that level into a render scale factor. getSuitableRenderRate is the only
 * public entry. It calls getDeviceRenderLevel, which picks a branch from the manufacturer check
 * and the GPU family named in the string, and hands the two largest families to getMaliRenderLevel
 * or getAdrenoRenderLevel. Levels run from -2 (weakest) up to 2, and most branches lower the level
 * on older API levels. No state is kept between calls, so the result depends only on the argument
 * and the Build fields.
 */
package com.velreren.video.child.shortvideo.ugctools;

import android.os.Build;
import android.util.Log;

public class GPUUtils {
    /**
     * Only levels -2 and -1 reduce the rate; 0, 1 and 2 all give 1.0. For example, a level of -1
     * returns 0.8, so a caller scaling 1280 by it gets 1024.
     */
    public static float getSuitableRenderRate(String gpuInfo) {
        float configRate = 1.0F;
        int gpuLevel = getDeviceRenderLevel(gpuInfo);
        switch (gpuLevel) {
            case -2:
                configRate = 0.75F;
                break;
            case -1:
                configRate = 0.8F;
        }

        return configRate;
    }

    /**
     * Returns a value from -2 to 2. value starts at -1, so any path that assigns nothing reports
     * -1 rather than the OS-based default, for instance a matching hardware prefix on API 21 or
     * later.
     */
    private static int getDeviceRenderLevel(String gpuInfo) {
        int gpuLevel = 0;
        int value = -1;
        int osVersion = 18;

        try {
            osVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            Log.e("DeviceUtils", e.toString());
        }

        // On the matched manufacturer, gpuLevel becomes an API fallback: below 21 gives -2, 21 and
        // 22 give -1, and 23 and up keep 0. It is used only when the GPU string names neither
        // helper family.
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            if (osVersion < 23) {
                if (osVersion >= 21) {
                    gpuLevel = -1;
                } else {
                    gpuLevel = -2;
                }
            }

            // For this hardware prefix the GPU string is ignored: API below 21 yields -2,
            // otherwise value stays at its initial -1.
            if (Build.HARDWARE.startsWith("hi3650")) {
                if (osVersion < 21) {
                    value = -2;
                }
            } else if (gpuInfo.contains("Mali-")) {
                value = getMaliRenderLevel(gpuInfo, osVersion, true);
            } else if (gpuInfo.contains("Adreno")) {
                value = getAdrenoRenderLevel(gpuInfo, osVersion);
            } else {
                value = gpuLevel;
            }
        } else if (gpuInfo.contains("Mali-")) {
            value = getMaliRenderLevel(gpuInfo, osVersion, false);
        } else if (gpuInfo.contains("Adreno")) {
            value = getAdrenoRenderLevel(gpuInfo, osVersion);
        } else if (gpuInfo.contains("PowerVR")) {
            // powerVrLevel cuts at 24, not 23: API 24 and up gives 0, 21 to 23 give -1, and below
            // 21 gives -2.
            int powerVrLevel;
            if (osVersion >= 24) {
                powerVrLevel = 0;
            } else if (osVersion >= 21) {
                powerVrLevel = -1;
            } else {
                powerVrLevel = -2;
            }

            // Sub-checks run in order. The first sub-tag gives -2 outright. Strings matching the
            // second sub-tag skip every assignment and keep -1. Strings with either newer-series
            // marker give -1 below API 24, and from 24 they get gpuLevel, which is still 0 on this
            // path.
            if (gpuInfo.contains("PowerVR SGX")) {
                value = -2;
            } else if (!gpuInfo.contains("PowerVR Rogue G6")) {
                if (!gpuInfo.contains("7XT") && !gpuInfo.contains("GT7")) {
                    value = powerVrLevel;
                } else if (osVersion < 24) {
                    value = -1;
                } else {
                    value = gpuLevel;
                }
            }
        } else {
            // Unrecognised GPUs use the same three bands as powerVrLevel; for example, API 22
            // gives -1.
            if (osVersion < 24) {
                if (osVersion >= 21) {
                    gpuLevel = -1;
                } else {
                    gpuLevel = -2;
                }
            }

            value = gpuLevel;
        }

        return value;
    }

    /**
     * Tags are matched with contains, so longer, more specific tags are tested before the shorter
     * prefixes they share: subtags inside a series check, and specific seven-series models before
     * the generic seven-series test. isExynosSOC is read from Build.HARDWARE and raises the level
     * for several series.
     */
    private static int getMaliRenderLevel(String gpuInfo, int osVersion, boolean isHuawei) {
        boolean isExynosSOC = Build.HARDWARE.contains("exynos") || Build.HARDWARE.contains("samsung");
        if (gpuInfo.contains("Mali-")) {
            // The three oldest series always give -2. The next two series give -1 only when
            // isExynosSOC holds and API is 22 or higher, else -2.
            if (!gpuInfo.contains("Mali-4") && !gpuInfo.contains("Mali-3") && !gpuInfo.contains("Mali-2")) {
                if (!gpuInfo.contains("Mali-T6") && !gpuInfo.contains("Mali-T7")) {
                    int gpuLevel;
                    // Within this series, the first subtag gives -2 unless isExynosSOC holds on
                    // API 22 and up (then -1). The second gives -1 unless isExynosSOC holds on API
                    // 23 and up (then 0). Any other member gives -1.
                    if (gpuInfo.contains("Mali-T8")) {
                        if (gpuInfo.contains("Mali-T82")) {
                            if (!isExynosSOC) {
                                return -2;
                            }

                            if (osVersion < 22) {
                                return -2;
                            }

                            return -1;
                        }

                        if (gpuInfo.contains("Mali-T88")) {
                            if (!isExynosSOC) {
                                return -1;
                            }

                            if (osVersion < 23) {
                                return -1;
                            }

                            return 0;
                        }

                        return -1;
                    }

                    if (gpuInfo.contains("Mali-G")) {
                        if (gpuInfo.contains("Mali-G51")) {
                            gpuLevel = -1;
                        } else if (gpuInfo.contains("Mali-G71")) {
                            if (!isExynosSOC) {
                                if (isHuawei && Build.HARDWARE.startsWith("hi3660")) {
                                    if (osVersion < 23) {
                                        gpuLevel = 0;
                                    } else {
                                        gpuLevel = 1;
                                    }
                                } else if (osVersion < 23) {
                                    gpuLevel = -1;
                                } else {
                                    gpuLevel = 0;
                                }
                            } else if (osVersion < 24) {
                                gpuLevel = 0;
                            } else {
                                gpuLevel = 1;
                            }
                        } else if (gpuInfo.contains("Mali-G72")) {
                            if (!isExynosSOC) {
                                if (osVersion < 24) {
                                    if (osVersion < 23) {
                                        gpuLevel = -1;
                                    } else {
                                        gpuLevel = 0;
                                    }
                                } else {
                                    gpuLevel = 1;
                                }
                            } else if (osVersion < 24) {
                                gpuLevel = 0;
                            } else {
                                gpuLevel = 1;
                            }
                        } else if (gpuInfo.contains("Mali-G7")) {
                            if (osVersion < 24) {
                                if (osVersion < 23) {
                                    gpuLevel = -1;
                                } else {
                                    gpuLevel = 0;
                                }
                            } else {
                                gpuLevel = 1;
                            }
                        } else {
                            // Unlisted members of this series, and strings in no listed series,
                            // share the OS fallback: below 21 gives -2, 21 and 22 give -1, and 23
                            // and up give 0.
                            gpuLevel = 0;
                            if (osVersion < 23) {
                                if (osVersion >= 21) {
                                    gpuLevel = -1;
                                } else {
                                    gpuLevel = -2;
                                }
                            }
                        }
                    } else {
                        gpuLevel = 0;
                        if (osVersion < 23) {
                            if (osVersion >= 21) {
                                gpuLevel = -1;
                            } else {
                                gpuLevel = -2;
                            }
                        }
                    }

                    return gpuLevel;
                }

                return isExynosSOC && osVersion >= 22 ? -1 : -2;
            } else {
                return -2;
            }
        } else {
            // Without the family tag the same OS fallback applies, so API 20 gives -2.
            int fallbackLevel = 0;
            if (osVersion < 23) {
                if (osVersion >= 21) {
                    fallbackLevel = -1;
                } else {
                    fallbackLevel = -2;
                }
            }

            return fallbackLevel;
        }
    }

    /**
     * The series digit after the tag decides the level. The series 5 branch tests subseries 0, 4
     * and 3, then treats anything outside subseries 1 as a generic member, and inside subseries 1
     * checks 510 and 512 before the rest.
     */
    private static int getAdrenoRenderLevel(String gpuInfo, int osVersion) {
        if (gpuInfo.contains("Adreno")) {
            if (gpuInfo.contains("Adreno (TM) 2")) {
                return -2;
            } else if (gpuInfo.contains("Adreno (TM) 3")) {
                // Series 3 gives -2 for its 30x and 32x members and -1 for the others.
                return !gpuInfo.contains("Adreno (TM) 30") && !gpuInfo.contains("Adreno (TM) 32") ? -1 : -2;
            } else if (gpuInfo.contains("Adreno (TM) 4")) {
                return -1;
            } else {
                byte gpuLevel;
                if (gpuInfo.contains("Adreno (TM) 5")) {
                    if (gpuInfo.contains("Adreno (TM) 50")) {
                        return -1;
                    } else if (gpuInfo.contains("Adreno (TM) 54")) {
                        // The 54x subseries is the only path that reaches 2: API 24 and up gives 2
                        // and lower gives 1, both of which getSuitableRenderRate turns into 1.0.
                        if (osVersion < 24) {
                            gpuLevel = 1;
                        } else {
                            gpuLevel = 2;
                        }

                        return gpuLevel;
                    } else if (gpuInfo.contains("Adreno (TM) 53")) {
                        if (osVersion < 23) {
                            gpuLevel = -1;
                        } else {
                            gpuLevel = 0;
                        }

                        return gpuLevel;
                    } else if (!gpuInfo.contains("Adreno (TM) 51")) {
                        if (osVersion < 24) {
                            gpuLevel = -1;
                        } else {
                            gpuLevel = 0;
                        }

                        return gpuLevel;
                    } else if (gpuInfo.contains("Adreno (TM) 510")) {
                        return -1;
                    } else if (gpuInfo.contains("Adreno (TM) 512")) {
                        if (osVersion < 23) {
                            gpuLevel = -1;
                        } else {
                            gpuLevel = 0;
                        }

                        return gpuLevel;
                    } else {
                        if (osVersion < 23) {
                            gpuLevel = -1;
                        } else {
                            gpuLevel = 0;
                        }

                        return gpuLevel;
                    }
                } else if (gpuInfo.contains("Adreno (TM) 6")) {
                    // The test is strictly greater than 24, so API 24 itself falls through to 0,
                    // while API 25 gives 1.
                    if (osVersion > 24) {
                        return 1;
                    } else {
                        if (osVersion < 23) {
                            gpuLevel = -1;
                        } else {
                            gpuLevel = 0;
                        }

                        return gpuLevel;
                    }
                } else if (osVersion < 24) {
                    // Unknown series, and strings without the tag, share the bands used for
                    // unrecognised GPUs: below 21 gives -2, 21 to 23 give -1, and 24 and up give
                    // 0.
                    return osVersion >= 21 ? -1 : -2;
                } else {
                    return 0;
                }
            }
        } else if (osVersion < 24) {
            return osVersion >= 21 ? -1 : -2;
        } else {
            return 0;
        }
    }
}
