package shareutil;

import android.content.Context;

import org.velreren.android.corejar.deliver.share.ShareBean;

import java.util.List;

import shareutils.ShareChannelUtils;

/**
 * The platforms a share panel lists for a bean: its customized list when it has one, otherwise
 * the default channels. The list is the caller's to change.
 */
public final class PlatformProvider {

    private PlatformProvider() {
    }

    public static List<String> getPlatforms(Context context, ShareBean shareBean) {
        return ShareChannelUtils.getCustomizedChannels(context, shareBean);
    }
}
