/*
 * Handles a share request given as a channel key. For known third-party channels it opens the
 * matching installed app by package name and records a share result; for the link channel it only
 * records a link share. Unknown or empty keys do nothing, and a separate method copies text to the
 * system clipboard.
 */
package ralrinix;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import app.share5.ShareDataManager;

import app.share7.ShareUtils;

public class ShareIntentHelper {
  private void noopShare(final Activity activity) {
    // do nothing
  }

  private void shareToQq(final Activity activity) {
    launchApp(activity, "com.tencent.mobileqq");
  }

  private void shareToWechat(final Activity activity) {
    launchApp(activity, "com.tencent.mm");
  }

  private void shareToWeibo(final Activity activity) {
    launchApp(activity, "com.sina.weibo");
  }

  private void shareToAlipay(final Activity activity) {
    launchApp(activity, "com.eg.android.AlipayGphone");
  }
  /**
   * Records result 1 after a third-party channel is handled, even when launchApp started nothing.
   */
  private void recordThirdPartyShare() {
    ShareDataManager.getInstance().setResultAndNotify(1, false, "");
  }

  /**
   * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
   * entry, and then nothing is started.
   */
  private void launchApp(final Activity activity, final String appPkg) {
    if (activity == null) {
      return;
    }
    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(appPkg);
    if (launchIntent != null) {
      activity.startActivity(launchIntent);
    }
  }

  /**
   * Returns whether a primary clip is present after setting it, and false when the clipboard
   * service is unavailable.
   */
  public boolean copyToClipboard(final Activity activity, final String txt) {
    ClipboardManager clipboardManager =
      (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
    ClipData plainTextClip = ClipData.newPlainText("label", txt);
    if (clipboardManager != null) {
      clipboardManager.setPrimaryClip(plainTextClip);
      return clipboardManager.hasPrimaryClip();
    }
    return false;
  }

  public void recordWechatShare() {
    ShareDataManager.getInstance().recordShare(3);
  }

  public void recordLinkShare() {
    ShareDataManager.getInstance().recordShare(1);
  }

  public void share(final Activity activity, final String shareTxt) {
    if (ShareUtils.isEmptyString(shareTxt)) {
      return;
    }
    // Paired keys open the same package, e.g. both wechat and wechatpyq; any other key falls to
    // the empty default.
    switch (shareTxt) {
      case "wechat":
      case "wechatpyq":
        shareToWechat(activity);
        recordThirdPartyShare();
        break;
      case "qq":
      case "qqsp":
        shareToQq(activity);
        recordThirdPartyShare();
        break;
      case "zfb":
        shareToAlipay(activity);
        recordThirdPartyShare();
        break;
      case "xlwb":
        shareToWeibo(activity);
        recordThirdPartyShare();
        break;
      case "link":
        // The link channel opens nothing and records share type 1 instead of a third-party result.
        noopShare(activity);
        recordLinkShare();
        break;
      default:
    }
  }
}
