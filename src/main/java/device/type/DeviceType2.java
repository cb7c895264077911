/*
 * Fixed table of device type codes, each paired with a display label, plus a map from code to
 * entry built once when the class loads. Several codes share one label, so the map resolves codes,
 * not labels.
 */
package device.type;

import java.util.HashMap;
import java.util.Map;

public class DeviceType2 {
    /**
     * Code and label are public and mutable; the map holds these same objects, so changing one
     * changes what lookups return.
     */
    public static class DeviceTypeInfo {
        public int code;
        public String label;
        public DeviceTypeInfo(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    public final static DeviceTypeInfo PC_11 = new DeviceTypeInfo(11, "电脑");
    public final static DeviceTypeInfo PC_12 = new DeviceTypeInfo(12, "电脑");
    public final static DeviceTypeInfo PAD_21 = new DeviceTypeInfo(21, "平板电脑");
    public final static DeviceTypeInfo PAD_22 = new DeviceTypeInfo(22, "平板电脑");
    public final static DeviceTypeInfo PHONE_31 = new DeviceTypeInfo(31, "手机");
    public final static DeviceTypeInfo PHONE_222 = new DeviceTypeInfo(222, "手机");
    public final static DeviceTypeInfo TV_51 = new DeviceTypeInfo(51, "电视");
    public final static DeviceTypeInfo PHONE_32 = new DeviceTypeInfo(32, "手机");
    public final static DeviceTypeInfo TV_52 = new DeviceTypeInfo(52, "电视");
    public final static DeviceTypeInfo XBOX_61 = new DeviceTypeInfo(61, "Xbox One");
    public final static DeviceTypeInfo XBOX_62 = new DeviceTypeInfo(62, "Xbox One");
    public final static DeviceTypeInfo PAD_211 = new DeviceTypeInfo(211, "平板电脑");
    public final static DeviceTypeInfo PAD_212 = new DeviceTypeInfo(212, "平板电脑");
    public final static DeviceTypeInfo PAD_214 = new DeviceTypeInfo(214, "平板电脑");
    public final static DeviceTypeInfo PHONE_221 = new DeviceTypeInfo(221, "手机");
    public final static DeviceTypeInfo PHONE_224 = new DeviceTypeInfo(224, "手机");

    /**
     * Public, mutable HashMap keyed by code; 16 distinct codes give 16 entries, and get on any
     * other code returns null. Callers can add or replace entries at run time.
     */
    public static Map<Integer, DeviceTypeInfo> TYPES_BY_ID = new HashMap<>();
    static {
        // Keys come from each entry's code field; every code listed is distinct, so no put
        // overwrites another.
        TYPES_BY_ID.put(PC_11.code, PC_11);
        TYPES_BY_ID.put(PC_12.code, PC_12);
        TYPES_BY_ID.put(PAD_21.code, PAD_21);
        TYPES_BY_ID.put(PAD_22.code, PAD_22);
        TYPES_BY_ID.put(PHONE_31.code, PHONE_31);
        TYPES_BY_ID.put(PHONE_222.code, PHONE_222);
        TYPES_BY_ID.put(TV_51.code, TV_51);
        TYPES_BY_ID.put(PHONE_32.code, PHONE_32);
        TYPES_BY_ID.put(TV_52.code, TV_52);
        TYPES_BY_ID.put(XBOX_61.code, XBOX_61);
        TYPES_BY_ID.put(XBOX_62.code, XBOX_62);
        TYPES_BY_ID.put(PAD_211.code, PAD_211);
        TYPES_BY_ID.put(PAD_212.code, PAD_212);
        TYPES_BY_ID.put(PAD_214.code, PAD_214);
        TYPES_BY_ID.put(PHONE_221.code, PHONE_221);
        TYPES_BY_ID.put(PHONE_224.code, PHONE_224);
    }

}
