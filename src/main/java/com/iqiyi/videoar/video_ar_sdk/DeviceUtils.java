/*
 * Rates the device GPU on a scale from -2 to 2, turns that rating into a render scale, and builds
 * a device id string. getSuitableRenderRate reads GL_RENDERER and passes it to getGpuTier.
 * getGpuTier checks Build.MANUFACTURER, Build.HARDWARE and the SDK level, then either rates the
 * GPU itself or hands off by renderer substring to getMaliTier or getAdrenoTier. generateDeviceId
 * hashes the Wi-Fi MAC with MD5Utils and appends a 13-digit millisecond timestamp. No fields are
 * kept: each call recomputes from Build, the GL string, the network interfaces or the clock.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Enumeration;

import javax.microedition.khronos.opengles.GL10;

public class DeviceUtils {
    /**
     * The substring tests run in order and the first match wins. The manufacturer check comes
     * before every renderer check, so that vendor's devices reach getMaliTier with its third
     * argument true. A renderer that matches no family falls back to SDK bands: below 21 gives -2,
     * 21 to 23 gives -1, and 24 and up gives 0. Tiers 1 and 2 can only come from the two family
     * helpers.
     */
    private static int getGpuTier(String renderer) {
        // return: 2:高 1:中 0:低 -1:极低 -2:最低
        int grade = -2; // 默认最低
        int sdk_ver = 18;
        try {
            sdk_ver = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch(NumberFormatException e) {
            Log.e("DeviceUtils", e.toString());
        }
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            // This is the baseline for this vendor, kept when the renderer matches neither helper.
            // It splits at SDK 23 rather than 24, so SDK 23 gives 0 here.
            if (sdk_ver < 23) {
                grade = sdk_ver < 21 ? -2 : -1;
            } else {
                grade = 0;
            }
            // This hardware prefix overrides the renderer: -2 below SDK 21 and -1 otherwise, even
            // on levels where the baseline was 0.
            if (Build.HARDWARE.startsWith("hi3650")) {
                if (sdk_ver < 21) {
                    grade = -2;
                } else {
                    grade = -1;
                }
            } else if (renderer.contains("Mali-")) {
                grade = getMaliTier(renderer, sdk_ver, true);
            } else if (renderer.contains("Adreno")) {
                grade = getAdrenoTier(renderer, sdk_ver);
            }
        } else if (renderer.contains("Mali-")) {
            grade = getMaliTier(renderer, sdk_ver, false);
        } else if (renderer.contains("Adreno")) {
            grade = getAdrenoTier(renderer, sdk_ver);
        } else if (renderer.contains("PowerVR")) {
            if (sdk_ver < 24) {
                if (sdk_ver >= 21) {
                    grade = -1;
                } else {
                    grade = -2;
                }
            } else {
                grade = 0;
            }
            // The sub-family tests replace the baseline set above. The first one forces -2 on
            // every SDK level, so even SDK 28 gets a 0.5 render rate.
            if (renderer.contains("PowerVR SGX")) {
                grade = -2;
            } else if (renderer.contains("PowerVR Rogue G6")) {
                grade = -1;
            } else if (renderer.contains("7XT") || renderer.contains("GT7")) {
                if (sdk_ver < 24) {
                    grade = -1;
                } else {
                    grade = 0;
                }
            }
        } else {
            if (sdk_ver < 24) {
                if (sdk_ver >= 21) {
                    grade = -1;
                } else {
                    grade = -2;
                }
            } else {
                grade = 0;
            }

        }
        return grade;
    }
    /**
     * Reads the model number after the family prefix digit by digit: the first digit picks the
     * generation and later digits refine it. For example, model 540 on SDK 26 fails the 2, 3 and 4
     * tests, skips 50 and matches 54. Since 26 is not below 24 it gets levelBest, which
     * getSuitableRenderRate turns into 1.0; no other path in this file reaches tier 2.
     */
    private static int getAdrenoTier(String renderer, int sdk_ver) {
        int levelWorst     = -2;
        int levelBad       = -1;
        int levelBase      = 0;
        int levelGood      = 1;
        int levelBest      = 2;
        int grade;
        if (renderer.contains("Adreno")) {
            if (renderer.contains("Adreno (TM) 2")) {
                grade = levelWorst;
            } else if (renderer.contains("Adreno (TM) 3")) {
                // Models starting with 30 or 32 get -2; the rest of the 3xx range gets -1.
                if (renderer.contains("Adreno (TM) 30") || renderer.contains("Adreno (TM) 32")) {
                    grade = levelWorst;
                } else {
                    grade = levelBad;
                }
            } else if (renderer.contains("Adreno (TM) 4") ){
                grade = levelBad;
            } else if (renderer.contains("Adreno (TM) 5") ){
                if (renderer.contains("Adreno (TM) 50")) {
                    grade = levelBad;
                } else if (renderer.contains("Adreno (TM) 54")) {
                    if (sdk_ver < 24) {
                        grade = levelGood;
                    } else {
                        grade = levelBest;
                    }
                }  else if (renderer.contains("Adreno (TM) 53")) {
                    if (sdk_ver < 23) {
                        grade = levelBad;
                    } else {
                        grade = levelBase;
                    }
                } else if (renderer.contains("Adreno (TM) 51")) {
                    // 510 is fixed at -1. 512 and any other 51x model both give -1 below SDK 23
                    // and 0 from 23.
                    if (renderer.contains("Adreno (TM) 510")) {
                        grade = levelBad;
                    } else if (renderer.contains("Adreno (TM) 512")) {
                        if (sdk_ver < 23) {
                            grade = levelBad;
                        } else {
                            grade = levelBase;
                        }
                    } else {
                        if (sdk_ver < 23) {
                            grade = levelBad;
                        } else {
                            grade = levelBase;
                        }
                    }
                }  else {
                    if (sdk_ver < 24) {
                        grade = levelBad;
                    } else {
                        grade = levelBase;
                    }
                }

            } else if (renderer.contains("Adreno (TM) 6")) {
                // The test is strictly above 24, so SDK 24 falls through to 0. SDK 25 and up gives
                // 1, 23 and 24 give 0, and below 23 gives -1.
                if (sdk_ver > 24) {
                    grade = levelGood;
                } else {
                    if (sdk_ver < 23) {
                        grade = levelBad;
                    } else {
                        grade = levelBase;
                    }
                }

            } else  {
                if (sdk_ver < 24) {
                    if (sdk_ver >= 21) {
                        grade = levelBad;
                    } else {
                        grade = levelWorst;
                    }
                } else {
                    grade = levelBase;
                }
            }
        } else  {
            if (sdk_ver < 24) {
                if (sdk_ver >= 21) {
                    grade = levelBad;
                } else {
                    grade = levelWorst;
                }
            } else {
                grade = levelBase;
            }

        }
        return grade;
    }
    /**
     * isExynos is set when Build.HARDWARE contains either checked word, and it raises several
     * models one step on newer SDKs. The third parameter matters only together with one hardware
     * prefix on one model. The highest value returned is levelGood, so devices rated here never
     * get the 1.0 render rate.
     */
    private static int getMaliTier(String renderer, int sdk_ver, boolean is_huawei) {
        int levelWorst     = -2;
        int levelBad       = -1;
        int levelBase      = 0;
        int levelGood      = 1;
        int grade;
        boolean isExynos = false;
        if (Build.HARDWARE.contains("exynos") || Build.HARDWARE.contains("samsung")) {
            isExynos = true;
        }

        if (renderer.contains("Mali-")) {
            // Series 2, 3 and 4 get -2 on every SDK. These tests cannot match the T or G series,
            // because that letter follows the dash.
            if (renderer.contains("Mali-4") ||
                    renderer.contains("Mali-3")||
                    renderer.contains("Mali-2") ) {
                grade = levelWorst;
            } else if (renderer.contains("Mali-T6") ||
                    renderer.contains("Mali-T7")) {
                if (isExynos && sdk_ver >= 22) {
                    grade = levelBad;
                } else {
                    grade = levelWorst;
                }
            } else if (renderer.contains("Mali-T8")) {
                if (renderer.contains("Mali-T82")) {
                    if (isExynos && sdk_ver >= 22) {
                        grade = levelBad;
                    } else {
                        grade = levelWorst;
                    }
                } else if (renderer.contains("Mali-T88")) {
                    if (isExynos && sdk_ver >= 23) {
                        grade = levelBase;
                    } else {
                        grade = levelBad;
                    }
                } else {
                    grade = levelBad;
                }
            } else if (renderer.contains("Mali-G")) {
                // Order matters: the generic G7 test below would also match G71 and G72, so both
                // must be tested first. Any other G7x model on SDK 24 therefore gets 1.
                if (renderer.contains("Mali-G51")) {
                    grade = levelBad;
                } else if (renderer.contains("Mali-G71")) {
                    if (isExynos) {
                        if (sdk_ver < 24) {
                            grade = levelBase;
                        } else {
                            grade = levelGood;
                        }
                    } else {
                        // This hardware prefix on the vendor path raises both SDK bands one step:
                        // 0 below SDK 23 and 1 from 23, instead of -1 and 0.
                        if (is_huawei && Build.HARDWARE.startsWith("hi3660")) {
                            if (sdk_ver < 23) {
                                grade = levelBase;
                            } else {
                                grade = levelGood;
                            }
                        } else {
                            if (sdk_ver < 23) {
                                grade = levelBad;
                            } else {
                                grade = levelBase;
                            }
                        }
                    }

                } else if (renderer.contains("Mali-G72")) {
                    if (isExynos) {
                        if (sdk_ver < 24) {
                            grade = levelBase;
                        } else {
                            grade = levelGood;
                        }
                    } else {
                        if (sdk_ver < 23) {
                            grade = levelBad;
                        } else if (sdk_ver < 24){
                            grade = levelBase;
                        } else {
                            grade = levelGood;
                        }
                    }
                } else if (renderer.contains("Mali-G7")) {
                    if (sdk_ver < 24) {
                        if (sdk_ver < 23) {
                            grade = levelBad;
                        } else {
                            grade = levelBase;
                        }
                    } else {
                        grade = levelGood;
                    }
                } else {
                    // 根据 sdk 版本判断档次
                    if (sdk_ver < 23) {
                        if (sdk_ver >= 21) {
                            grade = levelBad;
                        } else {
                            grade = levelWorst;
                        }
                    } else {
                        grade = levelBase;
                    }
                }
            } else {
                // 根据 sdk 版本判断档次
                if (sdk_ver < 23) {
                    if (sdk_ver >= 21) {
                        grade = levelBad;
                    } else {
                        grade = levelWorst;
                    }
                } else {
                    grade = levelBase;
                }
            }
        } else {
            // 根据 sdk 版本判断档次
            if (sdk_ver < 23) {
                if (sdk_ver >= 21) {
                    grade = levelBad;
                } else {
                    grade = levelWorst;
                }
            } else {
                grade = levelBase;
            }
        }
        return grade;
    }

    /**
     * From SDK 23 the address is read from the network interfaces, and only the interface named
     * wlan0 is returned. The result is therefore empty when no such interface exists or
     * enumeration throws. Below 23 it comes from the WifiManager connection info, and stays empty
     * when that info is null.
     */
    public static String getMacAddress(Context context){
        String mac = "";
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Enumeration<NetworkInterface> en;
                en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface nif = en.nextElement();
                    byte[] mac_bytes = nif.getHardwareAddress();
                    if (mac_bytes == null || mac_bytes.length == 0)
                        continue;
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : mac_bytes) {
                        // Each byte becomes two uppercase hex digits and a colon. Formatter prints
                        // a negative Byte as unsigned, so -1 becomes FF. Six bytes give 18
                        // characters, and dropping the trailing colon leaves 17, such as
                        // 0A:1B:2C:3D:4E:5F.
                        res1.append(String.format("%02X:",b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }

                    if ("wlan0".equals(nif.getName())) {
                        return res1.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            if (wifiInfo != null) {
                mac = wifiInfo.getMacAddress();
            }
        }
        return mac ;
    }
    /**
     * Builds arsdk_, the 32-hex MD5 of the lowercased MAC, an underscore and exactly 13 timestamp
     * digits. A longer clock value keeps its first 13 digits, and a shorter one is right-padded
     * with zeros, so 123456789012 becomes 1234567890120. Because of the timestamp, each call
     * returns a different id; getOrCreateDeviceId stores the first one.
     */
    static public String generateDeviceId(Context appContext) {
        String macStr = getMacAddress(appContext);
        String ret = "arsdk_";
        String ts13bits = "";
        String timeStamp = String.valueOf(System.currentTimeMillis());
        if (timeStamp != null) {
            if (timeStamp.length() > 13) {
                ts13bits = timeStamp.substring(0, 13);
            } else {
                ts13bits = timeStamp;
                if (ts13bits.length() < 13) {
                    StringBuffer bits = new StringBuffer(ts13bits);
                    while(bits.length() < 13) {
                        bits.append("0");
                    }
                    ts13bits = bits.toString();
                }
            }
        } else {
            ts13bits = "0000000000000";
        }
        String temp = macStr;
        // An empty MAC, including the literal text null, gets a fixed placeholder. All such
        // devices then share one hash part and differ only by timestamp.
        if (StringUtils.isEmpty(temp)) {
            temp = "UU-00-00-00-00-00";
        }
        // Lowercasing makes the uppercase hex from the interface path and a lowercase form from
        // WifiInfo hash to the same value.
        temp = temp.toLowerCase();
        temp = MD5Utils.string2MD5(temp);
        ret += temp + "_" + ts13bits;

        return ret;
    }

    /**
     * gl must belong to the context that is current on the calling thread, since the renderer
     * string is queried through it. Tiers map -2 to 0.5, -1 to 0.6, 1 to 0.8 and 2 to 1.0; 0 or
     * any other value keeps 0.75. For example, a 53x model on SDK 22 is tier -1 and gets 0.6.
     */
    public static float getSuitableRenderRate(GL10 gl) {
        String renderer = gl.glGetString(GL10.GL_RENDERER);
        int     tier = DeviceUtils.getGpuTier(renderer);
        float   rate = 0.75f;

        switch (tier) {
            case -2:
                rate = 0.5f;
                break;
            case -1:
                rate = 0.6f;
                break;
            case 1:
                rate = 0.8f;
                break;
            case 2:
                rate = 1.0f;
                break;
            default:
                break;
        }

        return rate;
    }
}
