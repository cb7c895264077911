/*
 * Builds and takes apart jabber IDs of the form user@domain/resource, where group IDs carry a
 * "muc." prefix on the domain. It also keeps older message-id generators that combine the target
 * uid, the time, a device flag and a nickname digest.
 */
package com.iqiyi.hcim.utils.xmpp;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.NumUtils;
import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMPPUtils {
    /**
     * Group 1 is the word-character user part. An optional "muc." prefix follows, then one word
     * for the domain and an optional "/resource". A dotted domain such as "a.b" does not match,
     * because \w excludes the dot.
     */
    private static final Pattern JID_PATTERN = Pattern.compile("^(\\w+)@(muc\\.)?(\\w+)(/(.+))?$");

    @Deprecated
    public static String genMessageId(Context context, long toUid, String nikeName) {
        long time = System.currentTimeMillis();
        String targets = EncoderUtils.toHexStr(toUid, 8);
        String Ts = EncoderUtils.toHexStr(time, 11);
        String pad = (HCTools.isTablet(context)) ? "1" : "0";
        String randNames = EncoderUtils.encode16BitMD5(nikeName);
        // The id joins the hex forms of the target uid and the current time, a "1" or "0" tablet
        // flag, and an MD5-derived string of the nickname.
        return targets + Ts + pad + randNames;
    }

    @Deprecated
    public static String genMessageId(Context context, String toUid, String nikeName) {
        // The string uid is converted by NumUtils.parseLong, and the long overload does the rest.
        long uid = NumUtils.parseLong(toUid);
        return genMessageId(context, uid, nikeName);
    }


    public static String getJabberID(long uid) {
        // The domain comes from the HCSDK configuration, so that configuration must be available
        // when this is called.
        return uid + "@" + HCSDK.INSTANCE.getConfig().getServiceName();
    }

    public static String parseUserId(String from) {
        if (!TextUtils.isEmpty(from)) {
            Matcher matcher = JID_PATTERN.matcher(from);
            if (matcher.find()) {
                from = matcher.group(1);
            }
        }

        return from;
    }

    /**
     * 从群聊消息的JID中拿到群id和发送者nickname
     *
     * @param from 群消息的JID
     * @return 成功 = {groupId, nickname}，失败 = {"", ""}
     */
    public static String[] getGroupIdAndNicknameByFrom(String from) {
        try {
            if (!TextUtils.isEmpty(from)) {
                return new String[]{
                        from.substring(0, from.indexOf("@muc.")) + "@muc.",
                        from.contains("/") ? from.substring(from.lastIndexOf("/") + 1, from.length()) : ""};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"", ""};
    }
}
