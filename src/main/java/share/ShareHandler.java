/*
 * Contract for share operations. It covers sending a ShareBean to QQ, WeChat or Weibo, copying its
 * link, and sharing variants that take a code, a prefix or a URL. It also covers showing and
 * dismissing the share panel, reporting an int result, checking whether sharing is enabled, and
 * listing the channels available for a bean.
 */
package share;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.velreren.android.corejar.deliver.share.ShareBean;

public interface ShareHandler {
    void shareWithCode(Context context, ShareBean shareBean, int code);
    void shareWithPrefix(Context context, ShareBean shareBean, String prefix);
    void shareWithUrl(Activity activity, String url);
    void sendToQq(Activity activity, ShareBean shareBean);
    void sendToWechat(Context context, ShareBean shareBean);
    void sendToWeibo(Context context, ShareBean shareBean);
    void copyLink(Context context, ShareBean shareBean);
    boolean isShareEnabled();
    void onShareResult(int result);
    void showSharePanel(Context context);
    void dismissPanel();
    List<String> getShareChannels(Context context, ShareBean shareBean);
}
