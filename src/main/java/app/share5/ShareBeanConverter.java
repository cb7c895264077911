/*
 * Translates a share request's ShareParams into a ShareBean and maps platform keys between the two
 * naming schemes. toShareBean copies the text and image fields, then picks one target platform, a
 * caller-given ordered list or a default list, sets a numeric share type from the type string, and
 * attaches a renamed mini-program bundle when isMiniAppShare passes. toInternalPlatform and
 * toSharePlatform are inverse key tables, with unknown keys mapped to an empty string.
 */
package app.share5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.baselib.utils.CollectionUtils2;

import app.share7.ShareUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.share.bean.ShareParams;

/**
 *  维护 ShareParams 转换为 ShareBean 的逻辑
 */
public class ShareBeanConverter {

    /**
     * True only when the bundle exists, the version check in ShareUtils passes and mini_app_path
     * is non-empty; toShareBean uses this to decide whether to attach the mini-program bundle.
     */
    public static boolean isMiniAppShare(Context context, Bundle miniBundle) {
        if (miniBundle == null) {
            return false;
        }
        if (!ShareUtils.isWechatVersionSupported(context)) {
            return false;
        }
        return !TextUtils.isEmpty(miniBundle.getString("mini_app_path"));
    }

    /**
     * Maps an external platform key to the internal one, e.g. "copylink" becomes "link"; a null,
     * empty or unknown key gives "", which toShareBean treats as no single target.
     */
    private static String toInternalPlatform(String sharePlatform) {
        if (!TextUtils.isEmpty(sharePlatform)) {
            switch (sharePlatform) {
                case "paopao":
                    return "paopao";
                case "qqzone":
                    return "qqsp";
                case "wechat":
                    return "wechat";
                case "copylink":
                    return "link";
                case "qq":
                    return "qq";
                case "sina":
                    return "xlwb";
                case "wechat_pyq":
                    return "wechatpyq";
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * shareParams must be non-null and its share type non-null, because switching on a null String
     * throws NullPointerException.
     */
    public static ShareBean toShareBean(Context context, ShareParams shareParams) {
        ShareBean shareBean = new ShareBean();
        shareBean.setFromShareSdk(true);
        shareBean.setTitle(shareParams.getTitle());
        shareBean.setDes(shareParams.getDescription());
        shareBean.setBitmapUrl(shareParams.getImgUrl());
        shareBean.setUrl(shareParams.getUrl());
        shareBean.setGifImgPath(shareParams.getGifImagPath());
        shareBean.setWbTitle(shareParams.getSinaDes());
        shareBean.setQqTitle(shareParams.getQqTitle());
        shareBean.setQqText(shareParams.getQqDes());
        shareBean.setZoneTitle(shareParams.getQqZoneTitle());
        shareBean.setZoneText(shareParams.getQqZoneDes());
        shareBean.setWxTitle(shareParams.getWeChatTitle());
        shareBean.setWxText(shareParams.getWeChatDes());
        shareBean.setWxFriendTitle(shareParams.getWeChatPYQTitle());
        shareBean.setShowPaopao(shareParams.isShowPaopao());
        shareBean.setCheckWechat(shareParams.isCheckWechat());
        shareBean.setAddWeiboCommonTitle(shareParams.isAddWeiboCommonTitle());
        shareBean.setDialogTitle(shareParams.getDialogTitle());
        shareBean.setDialogSubTitile(shareParams.getDialogSubTitle());
        shareBean.setQqImgUrlOrPath(shareParams.getLogoUrl());
        // Both image fields take the logo URL, not the general image URL.
        shareBean.setQqZoneImgUrl(shareParams.getLogoUrl());
        shareBean.setImageDatas(shareParams.getImageDatas());
        String destination = toInternalPlatform(shareParams.getPlatfrom());
        shareBean.setWbUrlSuffix(shareParams.getWbUrlSuffix());
        // A recognised single platform takes priority; the ordered list is used only when the
        // single key is absent or unknown, and the default list only when both are missing.
        if (!TextUtils.isEmpty(destination)) {
            shareBean.setPlatform(destination);
        } else if (!CollectionUtils2.isEmpty(shareParams.getOrderPlatfroms())) {
            int size = shareParams.getOrderPlatfroms().size();
            String[] dataArray = new String[size];
            for (int i = 0; i < size; i++) {
                // Unknown entries become "" at the same position rather than being dropped, e.g.
                // ["copylink", "x"] becomes ["link", ""].
                dataArray[i] = toInternalPlatform(shareParams.getOrderPlatfroms().get(i));
            }
            shareBean.setCustomizedSharedItems(dataArray);
        } else {
            // Reads the flag copied from shareParams above, so that copy must stay ahead of this
            // branch.
            if (shareBean.isShowPaopao()) {
                // Paopao is added in front of the default list.
                shareBean.setCustomizedSharedItems(new String[]{"paopao", "wechat", "wechatpyq", "qq", "qqsp", "xlwb", "link"});
            } else {
                shareBean.setCustomizedSharedItems(new String[]{"wechat", "wechatpyq", "qq", "qqsp", "xlwb", "link"});
            }
        }
        String shareType = shareParams.getShareType();
        // Type strings map to codes: video 0, webpage 1, text 2, image 3, gif 4, mini_app 5; any
        // other string leaves the bean's type as it was.
        switch (shareType) {
            case "mini_app":
                shareBean.setShareType(5);
                break;
            case "gif":
                shareBean.setShareType(4);
                // For gif the link set earlier is overwritten with the image URL.
                shareBean.setUrl(shareParams.getImgUrl());
                break;
            case "text":
                shareBean.setShareType(2);
                break;
            case "image":
                shareBean.setShareType(3);
                break;
            case "video":
                shareBean.setShareType(0);
                break;
            case "webpage":
                shareBean.setShareType(1);
                break;
            default:
                break;
        }
        // Copies the four mini-program values into a new bundle under the key names ShareBean
        // uses; this depends on isMiniAppShare, not on the share type being mini_app.
        if (isMiniAppShare(context, shareParams.getMiniAppBundle())) {
            Bundle sourceBundle = shareParams.getMiniAppBundle();
            Bundle newBundle = new Bundle();
            newBundle.putString("miniPath", sourceBundle.getString("mini_app_path"));
            newBundle.putString("miniUserName", sourceBundle.getString("mini_app_username"));
            newBundle.putString("mini_app_image", sourceBundle.getString("mini_app_img_url"));
            newBundle.putInt("miniType", sourceBundle.getInt("mini_app_share_type"));
            shareBean.setMiniAppBundle(newBundle);
        }
        return shareBean;
    }

    /**
     * Inverse of toInternalPlatform for the same seven keys, e.g. "link" becomes "copylink"; null
     * or unknown gives "".
     */
    public static String toSharePlatform(String str) {
        if (str == null) {
            return "";
        }
        switch (str) {
            case "paopao":
                return "paopao";
            case "wechat":
                return "wechat";
            case "qq":
                return "qq";
            case "link":
                return "copylink";
            case "qqsp":
                return "qqzone";
            case "xlwb":
                return "sina";
            case "wechatpyq":
                return "wechat_pyq";
            default:
                return "";
        }
    }
}
