/*
 * Shows a player side panel with a subtitle section and an audio-track section. `updateData` is
 * the main entry. It records full-screen mode, rebuilds the subtitle list, refreshes audio tracks
 * outside full screen, and then sets the hint text and vertical centring from which sections ended
 * up visible. Subtitle rows call back into `onClick`, which edits the current subtitle's primary,
 * secondary or description language or toggles the background. It then hands the result to
 * presenter2 and sends a "cc_detail" pingback. Size changes come through the seek-bar listener the
 * subtitle adapter receives. `bindViews`, run from `initView`, must run before `updateData`, which
 * uses the bound views.
 */
package player.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubTitleGson;
import com.iqiyi.video.qyplayersdk.player.data.model.SubTitleItemGson;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.videoview.panelservice.language.PlayerAudioTrackAdapter;
import com.iqiyi.videoview.panelservice.subtitle.PlayerSubtitleAdapter;
import com.iqiyi.videoview.player.ViewConfig;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.common.pingback.PingbackHelper;
import app.player7.SubtitleSettings;
import com.velreren.video.child.R;
import app.res2.DrawableIdsSetB;
import app.screen.DensityUtil;
import org.velreren.basecore.aeanimation.QYIcon;

import player.panel.LayoutSizes;
import player.panel.PaddingUtils;
import player.panel.SlidingViewBase;
import player.panel.ValueCallback2;

public class SubtitleAudioPanel extends SlidingViewBase<IpGridRenderer, Boolean> implements View.OnClickListener {

    private AudioTrackInfo audioTrackInfo;
    private PlayerAudioTrackAdapter audioAdapter;
    private RelativeLayout audioContainer;
    private ListView audioList;
    /**
     * Mirror the two containers' visibility. updateData reads them afterwards to choose the hint
     * text and the layout rules.
     */
    private boolean audioPanelShown;
    private ValueCallback2<AudioTrack> audioTrackListener;
    private PlayerSubtitleAdapter subtitleAdapter;
    private RelativeLayout subtitleContainer;
    private ListView subtitleList;
    private boolean subtitlePanelShown;
    private View topDivider;
    /**
     * Set by updateData. Passed inverted to the subtitle adapter.
     */
    private boolean isFullScreen;
    private QYIcon backIcon;
    private TextView hintText;
    private TextView titleText;
    private View bottomDivider;
    private QYIcon closeIcon;
    /**
     * Handed to PlayerSubtitleAdapter. Only user-made changes are applied. Levels 1, 2 and 3 map
     * to sizes 1.1, 1.2 and 1.3, and any other level, such as 0, resets to 1.0. Each choice sends
     * a matching pingback.
     */
    private final SeekBar.OnSeekBarChangeListener sizeChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int level, boolean paramBoolean)
        {
            if (paramBoolean) {
                if (level == 1) {
                    SubtitleSettings.setSubtitleSize(1.1F);
                    PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "size_large", null).send();
                } else if (level == 2) {
                    SubtitleSettings.setSubtitleSize(1.2F);
                    PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "size_extra", null).send();
                } else if (level == 3){
                    SubtitleSettings.setSubtitleSize(1.3F);
                    PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "size_ultra", null).send();
                }else{
                    SubtitleSettings.setSubtitleSize(1.0F);
                    PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "size_default", null).send();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    public SubtitleAudioPanel(Activity activity, ViewGroup root, ViewConfig vc) {
        super(activity, root, vc);
    }

    /**
     * The adapter and its listener are created once. Later calls only push the new audioTrackInfo
     * into it. The listener forwards a picked track to presenter2 when one is attached.
     */
    private void showAudioTracks() {
        if (audioAdapter == null) {
            audioTrackListener = new ValueCallback2<AudioTrack>() {
                @Override
                public void onResult(AudioTrack audioTrack) {
                    if (presenter2 != null) {
                        presenter2.changeAudioTrack(audioTrack);
                    }
                }
            };
            audioAdapter = new PlayerAudioTrackAdapter(activity2, audioTrackInfo, audioTrackListener);
            audioList.setAdapter(audioAdapter);
        } else {
            audioAdapter.updateInfo(audioTrackInfo);
        }
        audioAdapter.notifyDataSetChanged();
        audioList.setCacheColorHint(0);
    }

    private void setAudioPanelVisible(boolean show) {
        audioPanelShown = show;
        audioContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setSubtitlePanelVisible(boolean show) {
        subtitlePanelShown = show;
        subtitleContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getBackgroundColor2() {
        return Color.TRANSPARENT;
    }

    /**
     * Returns true as soon as a track's language differs from the first one's. updateAudioTracks
     * passes a list whose languages are already distinct, so the loop returns true once it reaches
     * the second entry.
     */
    private boolean hasMultipleLanguages(List<AudioTrack> tracks) {
        if (StringUtils.isEmptyList(tracks, 1))
        {
            return false;
        }
        int firstLang = tracks.get(0).getLanguage();
        for (AudioTrack track : tracks)
        {
            if (track.getLanguage() != firstLang)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getViewWidth(int viewType) {
        // View type 0 gets a fixed 320 dp width, converted to pixels for the activity. Other types
        // use the base size.
        if (viewType == 0) {
            return DensityUtil.dpToPx(activity2, 320.0F);
        }
        return super.getViewWidth(viewType);
    }

    @Override
    public void initView() {
        // The base class must run first so rootView is available to bindViews.
        super.initView();
        bindViews();
        if (getOrientation() == 0)
        {
            PaddingUtils.applyPadding(rootView);
        }
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return View.inflate(activity2, DrawableIdsSetB.subtitleAudioPanel, null);
    }

    @Override
    public void onClick(View v)
    {
        Object item = v.getTag();
        // Only subtitle-adapter rows carry a SubtitleItem tag. Other clicks, and any missing
        // presenter, subtitle info or current subtitle, end with no change.
        if (!(item instanceof PlayerSubtitleAdapter.SubtitleItem))
        {
            return;
        }
        PlayerSubtitleAdapter.SubtitleItem subtitleItem = (PlayerSubtitleAdapter.SubtitleItem)item;
        if (presenter2 == null)
        {
            return;
        }
        SubtitleInfo subtitleInfo = presenter2.getSubtitleInfo();
        if (subtitleInfo == null)
        {
            return;
        }
        SubTitleItemGson currentSubtitle = subtitleInfo.getCurrentSubTitle();
        if (currentSubtitle == null)
        {
            return;
        }
        int languageId = subtitleItem.languageId;
        // Type 2 selects the primary language. It always clears description_lang first, so the
        // description track is re-enabled only when the new language appears in description_lang.
        if (subtitleItem.type == 2)
        {
            currentSubtitle.primary_lang = languageId;
            currentSubtitle.description_lang = -1;
            SubTitleGson allSubtitles = subtitleInfo.getAllSubTitles();
            if (allSubtitles != null && allSubtitles.description_lang != null)
            {
                // An empty description list means nothing to match, so the subtitle is applied
                // right away. A languageId of -1 is reported as "main_closed", and any other id
                // as, for example, "main_5".
                if (allSubtitles.description_lang.isEmpty())
                {
                    presenter2.applySubtitle(new com.google.gson.Gson().u(currentSubtitle));
                    if (languageId == -1) {
                        PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "main_closed", null).send();
                    }else{
                        PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "main_"+languageId, null).send();
                    }
                    return;
                }
                for (Iterator<Integer> itr = allSubtitles.description_lang.iterator(); itr.hasNext();)
                {
                    Integer descriptionLang = itr.next();
                    if (descriptionLang.intValue() == languageId) {
                        // findDescriptionLanguage returning -1000 falls back to the selected
                        // language id itself.
                        int subtitleId = presenter2.findDescriptionLanguage(languageId);
                        if (subtitleId != -1000)
                        {
                            currentSubtitle.description_lang = subtitleId;
                        }
                        else{
                            currentSubtitle.description_lang = languageId;
                        }
                        break;
                    }
                }
            }
            // Also reached when allSubtitles or its description list is null, with
            // description_lang left at -1.
            presenter2.applySubtitle(new com.google.gson.Gson().u(currentSubtitle));
            if (languageId == -1) {
                PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "main_closed", null).send();
            }else{
                PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "main_"+languageId, null).send();
            }
            return;
        }
        // Type 3 sets only the secondary language and reports "sub_closed" or "sub_<id>" in the
        // same way.
        if (subtitleItem.type == 3) {
            currentSubtitle.secondary_lang = languageId;
            presenter2.applySubtitle(new com.google.gson.Gson().u(currentSubtitle));
            if (languageId == -1) {
                PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "sub_closed", null).send();
            }else{
                PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "sub_"+languageId, null).send();
            }
        } else if (subtitleItem.type == 4)
        {
            // Type 4 toggles the description track. If one is set, it is cleared and presenter2 is
            // switched to -1.
            if (currentSubtitle.description_lang != -1)
            {
                currentSubtitle.description_lang = -1;
                presenter2.switchDescriptionLanguage(currentSubtitle.primary_lang, -1);
                presenter2.applySubtitle(new com.google.gson.Gson().u(currentSubtitle));
                PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "assist_off", null).send();
                return;
            }
            SubTitleGson allSubtitles = subtitleInfo.getAllSubTitles();
            if (allSubtitles != null && allSubtitles.description_lang != null && !allSubtitles.description_lang.isEmpty())
            {
                for (Iterator<Integer> itr = allSubtitles.description_lang.iterator(); itr.hasNext();)
                {
                    Integer descriptionLang = itr.next();
                    // The description track is enabled only for an entry equal to the current
                    // primary language. With no match nothing is applied and no pingback is sent.
                    if (descriptionLang.intValue() == currentSubtitle.primary_lang)
                    {
                        currentSubtitle.description_lang = descriptionLang.intValue();
                        presenter2.switchDescriptionLanguage(currentSubtitle.primary_lang, currentSubtitle.description_lang);
                        presenter2.applySubtitle(new com.google.gson.Gson().u(currentSubtitle));
                        PingbackHelper.sendPingback("20", "full_ply", "cc_detail", "assist_on", null).send();
                        return;
                    }
                }
            }
        }else if(subtitleItem.type == 7)
        {
            // The row's current selected state is inverted and stored. refreshSubtitles rebuilds
            // the list so the row shows the new state. The pingback names the resulting state:
            // "bg_disable" when it was selected.
            boolean isBgEnabled = subtitleItem.selected;
            SubtitleSettings.setSubtitleBackground(!isBgEnabled);
            refreshSubtitles();
            PingbackHelper.sendPingback("20", "full_ply", "cc_detail", isBgEnabled ? "bg_disable" : "bg_enable", null).send();
        }
    }

    public void bindViews() {
        subtitleContainer = (RelativeLayout)rootView.findViewById(R.id.subtitleLayout);
        subtitleList = (ListView)rootView.findViewById(R.id.subtitleListView);

        audioContainer = (RelativeLayout)rootView.findViewById(R.id.audioLayout);
        audioList = (ListView)rootView.findViewById(R.id.audioListView);

        topDivider = rootView.findViewById(R.id.topDivider);
        titleText = (TextView)rootView.findViewById(R.id.titleText);
        bottomDivider = rootView.findViewById(R.id.bottomDivider);

        hintText = (TextView)rootView.findViewById(R.id.hintText);
        backIcon = (QYIcon)rootView.findViewById(R.id.backIcon);
        backIcon.loadAnimationWithColor("base_arrow_back", activity2.getResources().getColor(R.color.iconColor));
        // Both listeners read presenter2 at click time, not at bind time.
        backIcon.setOnClickListener(view -> presenter2.setFullScreen(true));

        closeIcon = (QYIcon)rootView.findViewById(R.id.closeIcon);
        closeIcon.loadAnimationWithColor("base_close", activity2.getResources().getColor(R.color.iconColor));
        closeIcon.setOnClickListener(view -> presenter2.closePanel());
    }

    private void updateAudioTracks() {
        audioTrackInfo = presenter2.getAudioTrackInfo();
        // A null AudioTrackInfo returns without touching the audio section's visibility, unlike a
        // null track list, which hides it.
        if (audioTrackInfo == null) {
            return;
        }
        List<AudioTrack> audioTracks = audioTrackInfo.getAllAudioTracks();
        if (audioTracks == null) {
            setAudioPanelVisible(false);
            return;
        }

        // Keeps only the first track for each language. For example, tracks with languages [1, 1,
        // 2] reduce to the first track for 1 and the track for 2.
        Set<Integer> languageSet = new HashSet<>();
        List<AudioTrack> uniqueAudioTracks = new ArrayList<>();
        Iterator<AudioTrack> itr = audioTracks.iterator();
        while (itr.hasNext()) {
            AudioTrack track = itr.next();
            if (languageSet.add(track.getLanguage())) {
                uniqueAudioTracks.add(track);
            }
        }

        // The section is shown only when there is a current track and at least two distinct
        // languages.
        if (audioTrackInfo.getCurrentAudioTrack() != null && hasMultipleLanguages(uniqueAudioTracks))
        {
            showAudioTracks();
            setAudioPanelVisible(true);
        }else{
            setAudioPanelVisible(false);
        }
    }

    private void updateSubtitles() {
        SubtitleInfo subtitleInfo = presenter2.getSubtitleInfo();
        if (subtitleInfo == null)
        {
            setSubtitlePanelVisible(false);
        }
        else{
            if (subtitleInfo.getAllSubTitles() == null || subtitleInfo.getAllSubTitles().primary_lang == null || subtitleInfo.getAllSubTitles().primary_lang.isEmpty())
            {
                setSubtitlePanelVisible(false);
            }
            else{
                SubTitleGson subTitles = subtitleInfo.getAllSubTitles();
                if (subTitles != null && subTitles.primary_lang != null && !subTitles.primary_lang.isEmpty()) {
                    if (subtitleAdapter == null) {
                        // The adapter is created once. This panel becomes its click listener,
                        // feeding onClick, and sizeChangeListener its size control.
                        subtitleAdapter = new PlayerSubtitleAdapter(activity2, this, sizeChangeListener);
                        subtitleList.setAdapter(subtitleAdapter);
                    }
                    setSubtitlePanelVisible(true);
                    // Called on every refresh so the adapter reflects the latest subtitle info and
                    // mode.
                    subtitleAdapter.setSubtitleInfo(subtitleInfo, !isFullScreen);
                    subtitleAdapter.notifyDataSetChanged();
                }else{
                    setSubtitlePanelVisible(false);
                }
            }
        }
    }

    /**
     * Public entry used by the background toggle in onClick to rebuild the subtitle rows.
     */
    public void refreshSubtitles(){
        updateSubtitles();
    }

    @Override
    public void updateData(Boolean fullScreen) {
        if (activity2 == null) {
            return;
        }
        // A null argument is treated as not full screen.
        isFullScreen = fullScreen != null && fullScreen;
        updateSubtitles();
        // In full screen the audio section is always hidden and the title is gone. Outside full
        // screen the title is shown and the audio tracks are re-evaluated.
        if (isFullScreen) {
            rootView.setBackgroundResource(LayoutSizes.getTextSizeRes());
            topDivider.setVisibility(0);
            setAudioPanelVisible(false);
            titleText.setVisibility(8);
            bottomDivider.setVisibility(8);
        }else{
            rootView.setBackgroundColor(Color.TRANSPARENT);
            topDivider.setVisibility(8);
            titleText.setVisibility(0);
            bottomDivider.setVisibility(8);
            updateAudioTracks();
        }

        if (subtitlePanelShown) {
            presenter2.onPanelShown(15, 2);
            hintText.setText(R.string.subtitleTitle);
        }
        // Checked after the subtitle case, so when both sections are shown the audio title wins.
        if (audioPanelShown) {
            presenter2.onPanelShown(15, 1);
            hintText.setText(R.string.audioTitle);
        }
        // Exactly one visible section is centred vertically. When both or neither are visible,
        // centring is removed from both. When both are shown, the subtitle container also gets a
        // 10 dp top margin and its list is rebuilt.
        if (subtitlePanelShown != audioPanelShown){
            if (subtitlePanelShown) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)subtitleContainer.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                subtitleContainer.setLayoutParams(layoutParams);
            }else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)audioContainer.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                audioContainer.setLayoutParams(layoutParams);
            }
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)subtitleContainer.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            if (subtitlePanelShown && audioPanelShown) {
                layoutParams.topMargin = DensityUtil.dpToPx(activity2, 10.0F);
                updateSubtitles();
            }
            ((RelativeLayout.LayoutParams)audioContainer.getLayoutParams()).removeRule(RelativeLayout.CENTER_VERTICAL);
        }
        // A "21" pingback is sent on every updateData call, whichever sections are shown.
        PingbackHelper.sendPingback("21", "full_ply", "cc_detail", null, null).send();
    }

}
