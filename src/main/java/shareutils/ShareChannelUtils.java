package shareutils;

import android.content.Context;
import android.os.Build;

import org.velreren.android.corejar.deliver.share.ShareBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share channels a panel offers for a bean: the default list, the bean's customized list and
 * its alternate (extra) list. Each call returns a new list that the caller may change.
 */
public final class ShareChannelUtils {

    /** The channels of a panel without a list of its own, in display order. */
    private static final List<String> DEFAULT_CHANNELS = Arrays.asList(
            "wechat", "wechatpyq", "qq", "qqsp", "xlwb", "zfb", "link");

    private ShareChannelUtils() {
    }

    /** The default channels; Weibo only where its share is supported. */
    public static List<String> getDefaultChannels(Context context, ShareBean shareBean) {
        List<String> channels = new ArrayList<>(DEFAULT_CHANNELS);
        if (!isWeiboShareSupported(context)) {
            channels.remove("xlwb");
        }
        return channels;
    }

    /** The bean's customized channels, or the default ones when it has none. */
    public static List<String> getCustomizedChannels(Context context, ShareBean shareBean) {
        List<String> items = shareBean == null ? null : shareBean.getCustomizedSharedItems();
        if (items == null || items.isEmpty()) {
            return getDefaultChannels(context, shareBean);
        }
        return new ArrayList<>(items);
    }

    /** The bean's alternate (extra customized) channels, or the default ones when it has none. */
    public static List<String> getAlternateChannels(Context context, ShareBean shareBean) {
        List<String> items = shareBean == null ? null : shareBean.getExtraCustomizedShareItems();
        if (items == null || items.isEmpty()) {
            return getDefaultChannels(context, shareBean);
        }
        return new ArrayList<>(items);
    }

    /**
     * The channel list of a customized (type 3) share that came without one: the bean's command
     * share items when it has them, otherwise the default channels.
     */
    public static List<String> buildCustomizedItems(ShareBean shareBean) {
        List<String> command = shareBean == null ? null : shareBean.getCommandShareItems();
        if (command != null && !command.isEmpty()) {
            return new ArrayList<>(command);
        }
        return new ArrayList<>(DEFAULT_CHANNELS);
    }

    /** Weibo's share SDK works only below Android 7 (API 24). */
    public static boolean isWeiboShareSupported(Context context) {
        return Build.VERSION.SDK_INT < 24;
    }
}
