/*
 * Binds one audio episode row showing an order number or playing icon, a title, an optional tag
 * image and a duration, and starts playback when the row is tapped. bindItemState styles the row
 * as selected or unselected and installs a click listener that sends a pingback and calls
 * playEpisode. playEpisode ignores the episode already playing and sends a click pingback with the
 * current and target ids. It then hands a PlayData built from the item to PlayerUiHandler for this
 * holder's index, through LockScreenPlaybackCoordinator. formatDuration and getSubtitle supply the
 * duration text and the title.
 */
package org.teldetix.video.cartoon.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.playback.PlayerStatisticsHelper;
import playerres.Drawables;
import playerres.Ids;
import playerres.Strings;
import app.util6.MarkUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import event.PlayDataUtils2;

import keep.KeepAnnotation;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.globals.AppContext;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;

@ViewHolder(mLayout = "item_edu_player_audio_episode", mType = 1133)
public class EduAudioEpisodeItemViewHolder extends AbstractViewHolder<_B> {

  FrescoImageView playingIcon;

  FrescoImageView tagImage;

  FontTextView durationText;

  FontTextView orderText;

  FontTextView titleText;

  @KeepAnnotation
  public EduAudioEpisodeItemViewHolder(View itemView, int index) {
    super(itemView, index);
  }

  @Override
  protected void bindItemState(_B item, boolean selected, boolean z2, int position, int count, int z3) {
    if (item == null) {
      return;
    }
    titleText.setFocusable(false);
    // The mark text under key "bl" is an image URL. When present, it drives both the tag image and
    // the blank prefix in the title.
    String markText = MarkUtil.getMarkText(item, "bl");
    // The title is always rewritten, so a recycled view never keeps its previous text.
    titleText.setText(buildTitle(getSubtitle(item), !TextUtils.isEmpty(markText)));
    titleText.setTag(-1);
    // A selected row swaps the order number for the playing icon and draws the title bold in the
    // highlight colour. Other rows show a two-digit order, so show_order 3 appears as "03".
    if (selected) {
      orderText.setVisibility(View.GONE);
      playingIcon.setVisibility(View.VISIBLE);
      titleText.setTextColor(Color.parseColor("#669EFF"));
      titleText.setSelected(true);
      titleText.getPaint().setFakeBoldText(true);
      playingIcon.setAspectRatio(1.0f);
      playingIcon.loadImageResource(Drawables.audio_playing);
    } else {
      playingIcon.setVisibility(View.GONE);
      orderText.setVisibility(View.VISIBLE);
      orderText.setText(String.format(Locale.getDefault(), "%02d", item.show_order));
      titleText.getPaint().setFakeBoldText(false);
      titleText.setTextColor(Color.parseColor("#6D6783"));
      titleText.setSelected(false);
    }
    if (!TextUtils.isEmpty(markText)) {
      tagImage.setVisibility(View.VISIBLE);
      tagImage.setImageUrl(markText);
    } else {
      tagImage.setVisibility(View.GONE);
    }
    // The tag carries the item to playEpisode, which reads it back from the clicked view.
    itemView.setTag(item);
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // viewStyle 2 reports the single-list block; every other style reports the multi-list
        // block.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
            EduAudioEpisodeItemViewHolder.this.getBabelStatics(),
            (EduAudioEpisodeItemViewHolder.this.viewStyle != 2)
                ? "dhw_audio_mullist"
                : "dhw_audio_sinlist",
            "dhw_audio_selection"));
        EduAudioEpisodeItemViewHolder.this.playEpisode(view);
      }
    });

    Map<String, String> map = item.other;
    // With no duration, the text view is cleared.
    if (map == null || TextHelper.isNullString(map.get("duration"))) {
      durationText.setText("");
    } else {
      // The duration is in whole seconds, and a value that is not an integer makes parseInt throw
      // NumberFormatException.
      durationText.setText(formatDuration(Integer.parseInt(item.other.get("duration"))));
    }
  }

  /**
   * Does nothing when the item has no click event data.
   */
  private void playEpisode(View view) {
    _B tag = (_B) view.getTag();
    if (tag == null || tag.click_event == null || tag.click_event.data == null) {
      return;
    }
    // Tapping the episode whose tv_id equals the session's current video id only shows an
    // already-playing toast.
    if (TextHelper.contentEquals(tag.click_event.data.tv_id,
        PlayerSessionManager.sharedInstance().getSessionVideoId(index))) {
      ToastUtils.showLongResDeprecated(AppContext.getContext(), Strings.already_playing);
      return;
    }
    org.teldetix.video.mode.PlayData build = PlayDataUtils2.toPlayData(tag);

    java.util.Map<String, String> map = new LinkedHashMap<>();

    EventStatistics eventStatistics = tag.click_event.eventStatistics;
    if (eventStatistics != null && !TextUtils.isEmpty(eventStatistics.c_rtype)) {
      String str = tag.click_event.eventStatistics.c_rtype;
      map.put("c_rtype", str);
    }
    // sqpid is the session's current tv id. qpid is the target's tv id, or its album id when the
    // tv id is empty.
    map.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(index));
    map.put("qpid", TextUtils.isEmpty(build.getTvId()) ? build.getAlbumId() : build.getTvId());
    PingbackSender.sendClickWithExtras("dhw_player", "dhw_play_list", "dhw_play_list", map);

    // The final PlayData copies the converted one, adds these statistics and sets
    // setSaveRc(false).
    PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(tag, 107, 1,
        PlayerSessionManager.sharedInstance().getBabelStatics(index));
    org.teldetix.video.mode.PlayData playData = new org.teldetix.video.mode.PlayData.PlayDataBuilder()
        .copyFrom(build)
        .setPlayerStatistics(statistics)
        .setSaveRc(false)
        .build();

    LockScreenPlaybackCoordinator.runWithFocusGuard(index,
        () -> PlayerUiHandler.getInstance(this.index).play(playData));
  }

  /**
   * Uses MM:SS under an hour and HH:MM:SS from an hour up. For example, 45 gives "00:45", 125
   * gives "02:05", 3725 gives "01:02:05", and zero or a negative value gives "00:00".
   */
  public static String formatDuration(int totalSeconds) {
    if (totalSeconds <= 0) {
      return "00:00";
    } else if (totalSeconds < 60) {
      return String.format(Locale.getDefault(), "00:%02d", (totalSeconds % 60));
    } else if (totalSeconds < 3600) {
      int minutes = totalSeconds / 60;
      int seconds = totalSeconds % 60;
      return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    } else {
      int hours = totalSeconds / 3600;
      int minutes = (totalSeconds % 3600) / 60;
      int seconds = totalSeconds % 60;
      return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }
  }

  /**
   * Falls back in order: the other "subtitle" entry, the other "_t" entry, the first meta entry's
   * text when present, then an empty string.
   */
  private String getSubtitle(_B item) {
    if (!item.hasOtherInfo() || StringUtils.isEmpty(item.other.get("subtitle"))) {
      if (!item.hasOtherInfo() || StringUtils.isEmpty(item.other.get("_t"))) {
        return StringUtils.isEmptyList(item.meta, 1) || StringUtils.isEmpty(item.meta.get(0).text) ? ""
            : item.meta.get(0).text;
      }
      return item.other.get("_t");
    }
    return item.other.get("subtitle");
  }

  /**
   * With a tag, the fixed prefix is coloured with ForegroundColorSpan(0), which is fully
   * transparent, so it draws as blank space at the start of the title. Without a tag the span has
   * zero length and changes nothing.
   */
  private SpannableString buildTitle(String title, boolean hasTag) {
    String prefix = hasTag ? "缩进 " : "";
    SpannableString spannableString = new SpannableString(prefix + title);
    if (hasTag) {
      spannableString.setSpan(new ForegroundColorSpan(0), 0, "缩进 ".length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    } else {
      spannableString.setSpan(new ForegroundColorSpan(0), 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return spannableString;
  }

  @Override
  public void initView(View view) {
    super.initView(view);

    titleText = view.findViewById(Ids.episode_title);
    playingIcon = view.findViewById(Ids.playing_icon);
    tagImage = view.findViewById(Ids.mark_image);
    durationText = view.findViewById(Ids.duration_text);
    orderText = view.findViewById(Ids.order_text);
  }

  /**
   * Adds nothing to the parent's bind.
   */
  @Override
  protected void bind(_B cardItem, int position, int itemCount, int displayMode) {
    super.bind(cardItem, position, itemCount, displayMode);
  }
}
