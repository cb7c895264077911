/*
 * Configures a panel's bottom download bar from the web view configuration, using one static
 * method with no state. Whether a download URL or an experience URL is set decides which parts of
 * the bar show. It also applies optional colors and wires the tag view to open the experience URL
 * through the activity router. AdBusinessExtension calls it synchronously while binding a panel.
 */
package ad.webview;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import logging.Logger2;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.biz.ad.view.WebDownloadBar;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.video.router.router.ActivityRouter;

public class AdBottomLayoutBinder {
    public static void applyBottomLayout(final QYWebviewCorePanel panel, final CommonWebViewConfiguration config) {
        final WebDownloadBar bottomLayout = panel.getBottomLayout();
        if (null != bottomLayout) {
            // With neither URL set, only the content row is hidden and the method returns, leaving
            // the bar's own visibility as it was. With either URL set, the bar is made visible.
            if (!StringUtils.isEmpty(config.mDownloadUrl) || !StringUtils.isEmpty(config.mExperienceUrl)) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            //取消展示顶部的页面内容，采用默认值
            if (StringUtils.isEmpty(config.mDownloadUrl) && StringUtils.isEmpty(config.mExperienceUrl)) {
                bottomLayout.contentLayout.setVisibility(View.GONE);
                return;
            }
            if (!StringUtils.isEmpty(config.mDownloadUrl)) {
                bottomLayout.downloadButton.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.downloadButton.setVisibility(View.GONE);
            }
            // A value of -1 marks an unset color; any other value recolors the button's progress
            // cover.
            if (config.mDownloadBtnColor != -1) {
                bottomLayout.downloadButton.setBackgroundCoverColor(config.mDownloadBtnColor);
            }
            // The permission color is laid over the full length of the subtitle and suffix spans,
            // so it affects only spans that already exist when this runs.
            if (config.mPermissionTvColor != -1) {
                //查看权限
                if (bottomLayout.suffix != null) {
                    String permission = bottomLayout.suffix.toString();
                    bottomLayout.suffix.setSpan(new ForegroundColorSpan(config.mPermissionTvColor), 0, permission.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (bottomLayout.subtitle != null) {
                    String subTitle = bottomLayout.subtitle.toString();
                    bottomLayout.subtitle.setSpan(new ForegroundColorSpan(config.mPermissionTvColor), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // An empty experience title falls back to the fixed default label, both here and in
            // the block below.
            if (!StringUtils.isEmpty(config.mExperienceUrl)) {
                bottomLayout.tagView.setVisibility(View.VISIBLE);
                bottomLayout.tagView.setTitle(StringUtils.isEmpty(config.mExperienceTitle) ? "在线试玩" : config.mExperienceTitle);
            } else {
                bottomLayout.tagView.setVisibility(View.GONE);
            }
            if ((!StringUtils.isEmpty(config.mExperienceUrl)) && bottomLayout.tagView != null) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.tagView.setVisibility(View.VISIBLE);
                bottomLayout.tagView.setTitle(StringUtils.isEmpty(config.mExperienceTitle) ? "在线试玩" : config.mExperienceTitle);
                // On click, the listener returns if the panel's host activity is null; otherwise
                // it opens the experience URL through the activity router.
                bottomLayout.tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == panel.mHostActivity) {
                            return;
                        }
                        Logger2.info("BottomUI", config.mExperienceTitle, config.mExperienceUrl);
                        ActivityRouter.getInstance().start(panel.mHostActivity, config.mExperienceUrl);
                        StringUtils.isEmpty(config == null ? "" : config.mADMonitorExtra);
                        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
                    }
                });
            }
        }
    }
}
