package com.iqiyi.passportsdk.bean;

import java.util.List;

/**
 * One third-party account binding of the user (its SNS type, whether it is bound, the nickname
 * there), the list last fetched, and the tokens the bind and unbind answers ask to verify with.
 */
public class BindInfo {

    /** The bindings last fetched; null until a fetch succeeds. */
    public static List<BindInfo> sBindInfos;
    /** The token a bind answer (P00704) hands out for the phone verification. */
    public static String sBindToken;
    /** The token an unbind answer (P00703) hands out for the phone verification. */
    public static String sUnBindToken;

    public int type;
    public boolean isBind;
    public String nickname;

    /** Marks the binding of the given SNS type as bound or not in the fetched list. */
    public static void modifyState(int type, boolean bound) {
        List<BindInfo> infos = sBindInfos;
        if (infos == null) {
            return;
        }
        for (BindInfo info : infos) {
            if (info != null && info.type == type) {
                info.isBind = bound;
            }
        }
    }
}
