package com.iqiyi.hcim.constants;

import java.util.Locale;

/**
 * The business the IM SDK runs for (HCConfig's business). The IM files spell its names in two
 * ways: the switch in HCHttpActions uses hotchat, the user-device services PAOPAO, CMC, TOUTIAO
 * and ITALK, and paopao names the same business as PAOPAO. UNKNOWN stands for a name none of them
 * matches, so nameOf never returns null (its callers switch on the result).
 */
public enum Business {
    hotchat,
    PAOPAO,
    CMC,
    TOUTIAO,
    ITALK,
    UNKNOWN;

    /** Spelling used by HCHttpActions for PAOPAO. */
    public static final Business paopao = PAOPAO;

    /** The domain the IM server files this business under: its name in lower case. */
    public String domain() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Case-insensitive; UNKNOWN for null or an unknown name. */
    public static Business nameOf(String name) {
        if (name != null) {
            for (Business business : values()) {
                if (business != UNKNOWN && business.name().equalsIgnoreCase(name)) {
                    return business;
                }
            }
        }
        return UNKNOWN;
    }
}
