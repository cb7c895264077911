/*
 * Maps a channel key to the handler that serves it and to a tracking block name. The block is
 * recorded in ShareBizHelper.lastChannel, and the channel is stamped on the bean and on
 * ShareDataManager when a handler exists. The block is then reported through
 * ShareBizHelper.doShare before the handler is returned.
 */
package app.sharechannel;

import android.os.BaseBundle;

import org.velreren.android.corejar.deliver.share.ShareBean;

import sharelog.ShareLogger;
import app.share3.ShareBizHelper;
import app.share5.ShareDataManager;

public class ShareFactory {

    public static ShareHandler createChannel(ShareBean shareBean, String channel) {
        String block = "";
        ShareHandler poster = null;
        // Keys "qq" and "qqsp" share one handler and differ only in block; "wechat", "wechatpyq"
        // and "xlwb" also set ShareBizHelper's in-progress flag.
        switch (channel) {
            case "qqsp":
            case "qq":
                poster = new QqShareHandler();
                block = "share_qq_friend";
                if (channel.equals("qqsp")) {
                    block = "share_qq_zone";
                }
                break;
            case "wechat":
                poster = new WeChatShareHandler();
                ShareBizHelper.setShareInProgress(true);
                block = "share_wechat_friend";
                break;
            case "wechatpyq":
                poster = new WeChatShareHandler();
                ShareBizHelper.setShareInProgress(true);
                block = "share_wechat_circle";
                break;
            case "zfb":
                poster = new ZfbShare();
                block = "share_zhifubao_friend";
                break;
            case "xlwb":
                poster = new WeiboShareChannel();
                ShareBizHelper.setShareInProgress(true);
                block = "share_weibo";
                break;
            case "link":
                poster = new LinkShare();
                block = "share_link";
                break;
            case "shortcut":
                poster = new DesktopShortcutChannel();
                block = "share_desktop";
                break;
            case "report":
                poster = new ReportShareHandler();
                block = "share_report";
                break;
            case "share_collect":
                BaseBundle bundle = shareBean.getDialogBundle();
                // A missing bundle counts as not collected; only a stored value of exactly 1
                // selects "cancel_collect".
                boolean liked = bundle != null && 1 == bundle.getInt("share_has_collect");
                block = liked ? "cancel_collect" : "collect";
                poster = new NoOpShare();
                break;
            case "paopao":
                poster = new PaopaoShare();
                block = "share_paopao";
                break;
            case "poster":
                poster = new PosterShare();
                block = "generate_poster";
                break;
            case "chatroom":
                // The chat-room entry also overwrites the bean's own block before the handler is
                // made.
                shareBean.setBlock("yiqikan_entrance_click");
                poster = new ChatRoomShare();
                block = "yiqikan_click";
                break;
            default:
                // An unknown key leaves the handler null and the block empty; null is returned, so
                // callers must check for it.
                ShareLogger.log("ShareFactory-->: ", "platform is not right, see ShareBean defination");
                break;

        }

        ShareBizHelper.lastChannel = block;

        // The channel is stored only when a handler was created.
        if (poster != null) {
            shareBean.setChannel(channel);
            ShareDataManager.getInstance().setPlatform(channel);
        }

        // Beans marked as a VIP gift get the block suffixed, e.g. "wechat" yields
        // "share_wechat_friend_filmdonate".
        ShareBizHelper.doShare(shareBean, 1,
                shareBean.isVipGive() ? block + "_filmdonate" : block);
        return poster;
    }


}
