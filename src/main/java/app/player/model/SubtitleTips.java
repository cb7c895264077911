/*
 * Subtitle tip with type id 6 holding the chosen Subtitle. Unlike LanguageTips, it is made
 * persistent unconditionally when constructed.
 */
package app.player.model;

import app.player.ui.SubtitleHintHolder;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;

public class SubtitleTips extends BaseTips<SubtitleHintHolder, BaseTips.DefaultLayoutProvider> {
    private Subtitle subtitle;

    public SubtitleTips() {
        super(new TipsType(6));
        setPersistent(true);
    }

    public Subtitle getSubtitle() {
        return subtitle;
    }

    public SubtitleTips setSubtitle(Subtitle subtitle) {
        this.subtitle = subtitle;
        return this;
    }
}
