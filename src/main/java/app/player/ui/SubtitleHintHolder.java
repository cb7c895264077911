/*
 * Shows the subtitle-change tip and records a statistics event whenever a language label is shown.
 * shouldDisplay declines when there is no subtitle, no change info, or the toggle state is
 * enabled. Otherwise it sets the text by the change state and returns true.
 */
package app.player.ui;

import android.app.Activity;
import android.view.View;

import com.iqiyi.video.qyplayersdk.player.data.model.SubTitleChangeInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.velreren.qyui.component.QYControlTextView;

import java.util.HashMap;

import app.player.model.BaseTips;
import app.player.model.SubtitleTips;
import app.player11.ToggleState;
import app.pingback.PlyModes;
import com.velreren.video.child.R;

import org.teldetix.video.statistics.AbstractPingbackAdapter;

public class SubtitleHintHolder extends BasePanel<SubtitleTips, BaseTips.DefaultLayoutProvider> {
    private QYControlTextView subtitleText;

    public SubtitleHintHolder(Activity activity, View parentView, View container) {
        super(activity, parentView, container);
    }

    /**
     * rpage reports full or half play depending on enabled; the other fields are fixed.
     */
    private void sendPingback() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("t", "21");
        extra.put("rpage", enabled ? PlyModes.fullPly : PlyModes.halfPly);
        extra.put("block", "duozimu_bottom_layer");
        org.teldetix.video.statistics.PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extra);
    }

    /**
     * Code -1 shows the default-language message, and any other code shows the switched message.
     * Each call sends one pingback.
     */
    public void setLanguageLabel(int code) {
        int resId = code == -1 ? R.string.subtitleLangDefault : R.string.subtitleLangSwitched;
        subtitleText.setText(resId);
        sendPingback();
    }

    @Override
    public boolean shouldDisplay(SubtitleTips item) {
        Subtitle subtitleObj = item.getSubtitle();
        if (subtitleObj == null) return false;
        if (ToggleState.INSTANCE.isEnabled()) return false;
        SubTitleChangeInfo subInfo = subtitleObj.getSubTitleChangeInfo();
        if (subInfo == null) return false;
        subtitleText.setAdaptive(true);
        subtitleText.setTextSizeLevel(textHeight);

        // State 1 shows the language label and state 0 a load-failure message. Any other state
        // keeps the previous text but still displays.
        if (subInfo.state == 1) {
            setLanguageLabel(subInfo.primary_lang);
        } else if (subInfo.state == 0) {
            subtitleText.setText("字幕加载失败，请切换其他字幕重试");
        }
        return true;
    }

    @Override
    protected void initView(View parentView) {
        subtitleText = parentView.findViewById(R.id.subtitleText);
    }
}
