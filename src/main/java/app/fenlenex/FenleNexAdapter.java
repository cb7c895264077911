/*
 * Shows a player's list of FenleNex rates as RecyclerView rows and reports taps on rates that are
 * not selected to an OnRateClickListener. updateRates copies the given list and filters it, using
 * currentRate, into showRates, which every position-based method indexes. getItemViewType sends
 * rates 512, 2048 and any type-1 rate to a detail row; other rates get a grid row, or a simple row
 * when fonts are enlarged or the bubble setting is on with layout style 4. Each row's bind methods
 * read playback, audio-track and download state through PlayerInfoProvider and the FenleNexUtils
 * download records. None of the setters refreshes the list, so callers must notify the adapter
 * after changing the current rate, mode or coupons.
 */
package app.fenlenex;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.assist.PlayerRateDisplayStrategy;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.ZoomAIHelper;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.panelservice.LinearGradientRelativeLayout;

import app.screen.DensityUtil;
import app.bubble.BubbleManager;
import app.talritia.TalriTiaHelper;
import app.network5.NetworkUtils2;
import app.player.util.DeviceUtils2;
import app.player11.FontLoader;
import app.player11.FontSizeUtils;
import app.player11.Logger2;
import app.player11.FenleNexTexts;
import app.player11.ViewHelper;
import com.velreren.video.child.R;
import app.res2.DrawableIdsSetA;
import app.util9.DataSizeUtil;
import app.util9.ScreenUtils;
import media.util.ColorUtils2;
import player.panel.LayoutSizes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;
import org.velreren.video.module.download.exbean.DownloadObject;

public class FenleNexAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    private final PlayerInfoProvider player;
    private final OnRateClickListener rateClickListener;
    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onActionClickListener;
    /**
     * allRates keeps the list exactly as passed to updateRates. showRates holds the filtered rows
     * that getItemCount, getItemViewType and onBindViewHolder index by position.
     */
    private final List<FenleNex> allRates = new ArrayList();
    private final List<FenleNex> showRates = new ArrayList();
    /**
     * The rate now playing, set through setCurrentRate. It decides which row is selected, feeds
     * the filter in updateRates and supplies the name shown on rate -2 rows in download mode.
     */
    private FenleNex currentRate;
    /**
     * Coupon data shown and passed on only for the row at vipRateIndex. Any other row gets the
     * fallback code from getCouponCode and a null CouponsData.
     */
    private CouponsData coupons;
    /**
     * In download mode the selection rules flip: only the rate -2 row counts as selected, whatever
     * currentRate is.
     */
    private boolean downloadMode = false;
    /**
     * Index in showRates of the first type-1 rate, or -1 when there is none. No position equals
     * -1, so then no row gets coupon text or data.
     */
    private int vipRateIndex = -1;
    private PlayerInfo playerInfo;
    /**
     * Both colour lists are built once in initColorsAndTypeface. Every row shares them, and each
     * row's pressed or selected state picks the colour.
     */
    private ColorStateList vipTextColors;
    private ColorStateList normalTextColors;
    /**
     * Screen mode 3 hides the rate -2 subtitle and turns off shouldShowDownloadInfo. It is also
     * passed to LayoutSizes to pick layouts and margins.
     */
    private int screenMode;
    /**
     * The holders use sizeMode as an available width in pixels when layout style 1 sizes a row.
     */
    private final int sizeMode;
    private final int layoutStyle;
    private Typeface typeface;

    /**
     * initColorsAndTypeface runs in the constructor, so the colour lists and typeface exist before
     * onCreateViewHolder hands the typeface to a new holder.
     */
    public FenleNexAdapter(Activity activity, OnRateClickListener rateClickListener, PlayerInfoProvider player, int layoutStyle, int sizeMode, int screenMode) {
        this.activity = activity;
        this.rateClickListener = rateClickListener;
        this.player = player;
        this.sizeMode = sizeMode;
        this.layoutStyle = layoutStyle;
        this.screenMode = screenMode;
        initColorsAndTypeface();
    }

    /**
     * After 500 ms, makes the selected grid row focusable and sends event type 8, which is
     * AccessibilityEvent.TYPE_VIEW_FOCUSED. The delay lets the row reach the screen before the
     * event is sent.
     */
    private void requestFocusDelayed(GridRateHolder holder) {
        holder.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    holder.rootView.setFocusableInTouchMode(true);
                    holder.rootView.sendAccessibilityEvent(8);
                }
            }
        }, 500);
    }

    /**
     * Used for grid rows whose rate matches the downloaded record. It shows the downloaded tag,
     * then hides it again when playback has passed the downloaded part. For rate -2 it also sets
     * the subtitle, the same way bindNonDownloadText does.
     */
    private void bindDownloadState(GridRateHolder holder, FenleNex rate, int position) {
        if (this.player != null) {
            if (isRateDownloaded(rate)) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(this.activity.getString(R.string.rate_downloaded));
                // isDownloadSizeSufficient is false only while playing from a download with the
                // position past the downloaded share. Then the downloaded tag would mislead, so it
                // is hidden.
                if (!isDownloadSizeSufficient(this.player.getPlayerInfo())) {
                    holder.tagText.setVisibility(View.GONE);
                }
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            if (rate != null && rate.getRate() == -2) {
                if (this.downloadMode) {
                    String rateName = FenleNexTexts.getRateName(this.activity, this.currentRate);
                    holder.subtitleText.setText(rateName);
                } else {
                    if (this.screenMode != 3) {
                        holder.subtitleText.setText(this.activity.getString(R.string.auto_rate_hint));
                        holder.subtitleText.setTextColor(ColorUtils2.parseColor("#80FFFFFF"));
                        holder.subtitleText.setTextSize(1, 12.0F);
                    } else {
                        holder.subtitleText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Used for grid rows while online. A normal rate shows its formatted size, or an empty tag
     * when the size is 0. A rate -2 row shows the current rate's name and size in download mode,
     * and otherwise the auto hint in the tag with an empty subtitle.
     */
    private void bindDownloadSizeText(GridRateHolder holder, FenleNex rate, int position) {
        if (rate.getRate() != -2) {
            if (rate.getVideoSize() > 0L) {
                holder.tagText.setText(DataSizeUtil.formatFileSize(rate.getVideoSize()));
            } else {
                holder.tagText.setText("");
            }
        } else if (this.downloadMode) {
            String rateName = FenleNexTexts.getRateName(this.activity, this.currentRate);
            holder.subtitleText.setText(rateName);
            if (this.screenMode != 3) {
                holder.tagText.setText(this.activity.getString(R.string.auto_rate_hint));
                // The hint set just above is only a fallback. A known size for the current rate
                // replaces it, for example a size above 0 bytes shows as formatted text.
                if (this.currentRate.getVideoSize() > 0L) {
                    holder.tagText.setText(DataSizeUtil.formatFileSize(this.currentRate.getVideoSize()));
                }
            }
        } else {
            if (this.screenMode != 3) {
                holder.subtitleText.setText("");
                holder.subtitleText.setTypeface(this.typeface);
                holder.tagText.setText(this.activity.getString(R.string.auto_rate_hint));
            } else {
                holder.subtitleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by grid and simple rows. It resets both texts to the normal colours and hides
     * fullIcon first, so a recycled row does not keep a previous rate's icon or colours. The title
     * comes from FenleNexUtils unless the rate is 128, 4 or -2.
     */
    private void bindRateTitle(final TextView titleText, final TextView subtitleText, View fullIcon,
                            FenleNex rate) {
        titleText.setTextColor(this.normalTextColors);
        subtitleText.setTextColor(this.normalTextColors);
        ViewUtils.goneViews(new View[]{fullIcon});
        titleText.setText(FenleNexUtils.getFenleNexSimpleDescription(rate));
        if (rate.getRate() == 2048) {
            subtitleText.setText(this.activity.getString(R.string.rate_2048_subtitle));
            subtitleText.setTypeface(this.typeface);
        } else if (rate.getRate() == 512) {
            subtitleText.setText(this.activity.getString(R.string.rate_512_subtitle));
            subtitleText.setTypeface(this.typeface);
        } else if (rate.getRate() == 16) {
            subtitleText.setText(this.activity.getString(R.string.rate_16_subtitle));
            subtitleText.setTypeface(this.typeface);
        } else if (rate.getRate() == 8) {
            subtitleText.setText(this.activity.getString(R.string.rate_8_subtitle));
            subtitleText.setTypeface(this.typeface);
        } else if (rate.getRate() == 128 || rate.getRate() == 4) {
            titleText.setText(this.activity.getString(R.string.rate_low_title));
            subtitleText.setText(this.activity.getString(R.string.rate_low_subtitle));
        } else if (rate.getRate() == -2) {
            titleText.setText(this.activity.getString(R.string.auto_rate_title));
            // The action icon shows only when shouldShowDownloadInfo allows it, that is layout
            // style 0 and screen mode not 3. It then carries onActionClickListener when one was
            // set.
            if (shouldShowDownloadInfo() &&
                fullIcon != null) {
                fullIcon.setVisibility(View.VISIBLE);
                if (this.onActionClickListener != null) {
                    fullIcon.setOnClickListener(this.onActionClickListener);
                }
            }

            if (this.downloadMode) {
                titleText.setTypeface(this.typeface);
            }
        }
    }

    /**
     * Selection follows the same rule as bindGridSelection. A selected row shows the tick icon and
     * has no click listener. Any other row reports its position, rate, coupon code and, for the
     * vipRateIndex row only, the coupon data.
     */
    private void bindSimpleSelection(final SimpleRateHolder holder, final FenleNex rate, final int position) {
        // Example: outside download mode, the row whose rate isSameFenleNex as currentRate is
        // selected. In download mode only the rate -2 row is. A null rate is never selected.
        boolean selected = ((this.currentRate != null && rate != null &&
                FenleNexUtils.isSameFenleNex(rate, this.currentRate) && !this.downloadMode) ||
                (rate != null && this.downloadMode && rate.getRate() == -2));

        holder.selectedBackground.setSelected(selected);
        holder.rootView.setSelected(selected);
        holder.titleText.setSelected(selected);
        holder.subtitleText.setSelected(selected);
        holder.iconView.setVisibility((selected ? View.VISIBLE : View.GONE));
        if (selected) {
            // Clearing the listener means tapping the rate already in use does nothing. Because
            // holders are recycled, a row that is selected now may still carry a listener from an
            // earlier bind unless it is cleared here.
            holder.rootView.setOnClickListener(null);
            holder.iconView.setActualImageResource(DrawableIdsSetA.selected_icon);
        } else {
            holder.rootView.setOnClickListener(view -> {
                if (this.rateClickListener != null) {
                    this.rateClickListener.onRateClick(position, rate, getCouponCode(position), (position == this.vipRateIndex ? this.coupons : null));
                }
            });
            holder.rootView.setTag(position);
        }
    }

    /**
     * Same selection rule and listener wiring as bindSimpleSelection, but a selected grid row also
     * asks for accessibility focus through requestFocusDelayed.
     */
    private void bindGridSelection(final GridRateHolder holder, final FenleNex rate, final int position) {
        boolean selected = ((this.currentRate != null && rate != null &&
                FenleNexUtils.isSameFenleNex(rate, this.currentRate) && !this.downloadMode) ||
                (rate != null && this.downloadMode && rate.getRate() == -2));

        holder.selectedBackground.setSelected(selected);
        holder.rootView.setSelected(selected);
        holder.titleText.setSelected(selected);
        holder.subtitleText.setSelected(selected);
        holder.iconView.setVisibility((selected ? View.VISIBLE : View.GONE));
        if (selected) {
            holder.rootView.setOnClickListener(null);
            holder.iconView.setActualImageResource(DrawableIdsSetA.selected_icon);
            requestFocusDelayed(holder);
        } else {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FenleNexAdapter.this.rateClickListener != null) {
                        FenleNexAdapter.this.rateClickListener.onRateClick(position, rate, FenleNexAdapter.this.getCouponCode(position), (position == FenleNexAdapter.this.vipRateIndex ? FenleNexAdapter.this.coupons : null));
                    }
                }
            });
            // The position is also kept as the view's tag for code that reads the clicked row from
            // the view.
            holder.rootView.setTag(position);
        }
    }

    /**
     * Used for grid rows while offline and not downloaded. Only the rate -2 row changes: it gets
     * the current rate's name in download mode, the dimmed auto hint in other screen modes, and is
     * hidden in screen mode 3.
     */
    private void bindNonDownloadText(GridRateHolder holder, FenleNex rate, int position) {
        if (rate.getRate() == -2) {
            if (this.downloadMode) {
                String rateName = FenleNexTexts.getRateName(this.activity, this.currentRate);
                holder.subtitleText.setText(rateName);
            } else {
                if (this.screenMode != 3) {
                    holder.subtitleText.setText(this.activity.getString(R.string.auto_rate_hint));
                    holder.subtitleText.setTextColor(ColorUtils2.parseColor("#80FFFFFF"));
                    holder.subtitleText.setTextSize(1, 12.0F);
                } else {
                    holder.subtitleText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Starts from the plain selected icon and background and then overrides them per case. A
     * restricted rate gets a dimmed title and the restricted background. A type-1 rate gets the
     * VIP colours and icons.
     */
    private void bindRateColors(DetailRateHolder holder, FenleNex rate) {
        holder.iconView.setActualImageResource(DrawableIdsSetA.selected_icon);
        holder.selectedBackground.setBackgroundResource(DrawableIdsSetA.selected_background);
        if (rate.isRestricted()) {
            holder.titleText.setTextColor(ColorUtils2.parseColor("#66FFFFFF"));
            holder.rootView.setBackgroundResource(DrawableIdsSetA.restricted_background);
        } else {
            // Puts back the background saved when the holder was created. A recycled row that last
            // showed a restricted rate would otherwise keep the restricted background.
            holder.rootView.setBackground(holder.defaultBackground);
            if (rate.getType() == 1) {
                holder.titleText.setTextColor(this.vipTextColors);
                holder.iconView.setActualImageResource(DrawableIdsSetA.vip_selected_icon);
                holder.selectedBackground.setBackgroundResource(DrawableIdsSetA.vip_selected_background);
            } else if (rate.getRate() == -2) {
                // This runs after bindBadges in onBindViewHolder, so for an unrestricted,
                // non-type-1 rate -2 row this dimmed colour replaces the normalTextColors that
                // bindBadges set.
                holder.descriptionText.setTextColor(ColorUtils2.parseColor("#80FFFFFF"));
            } else {
                holder.titleText.setTextColor(this.normalTextColors);
            }
        }
    }

    /**
     * Builds the detail row's title text. Nothing happens when the rate or currentRate is null.
     * VIP-only rates get a title background, size text and optional bitrate and frame-rate labels,
     * and their description text is dropped. Letters and digits in the final text are then
     * enlarged with spans.
     */
    private void bindRateInfo(DetailRateHolder holder, FenleNex rate) {
        if (rate != null && this.currentRate != null) {
            String text = rate.getDescription();
            if (isVipOnlyRate(rate)) {
                holder.titleText.setBackground(this.activity.getResources().getDrawable(DrawableIdsSetA.vip_title_background));
                holder.sizeText.setVisibility(View.VISIBLE);
                if (rate.getBitrateLevel() > 100) {
                    holder.vipLabel.setVisibility(View.VISIBLE);
                    holder.vipLabel.setText(this.activity.getString(R.string.high_bitrate_label));
                }
                if (rate.getFrameRate() == 60) {
                    holder.frameRateText.setVisibility(View.VISIBLE);
                    holder.frameRateText.setText(this.activity.getString(R.string.frame_rate_60));
                } else if (rate.getFrameRate() == 50) {
                    holder.frameRateText.setVisibility(View.VISIBLE);
                    holder.frameRateText.setText(this.activity.getString(R.string.frame_rate_50));
                }
                if (rate.isRestricted()) {
                    // mutate() gives these views their own drawable state, so the 102-of-255 alpha
                    // dims only this row. Other views using the same drawable resource are not
                    // affected.
                    holder.titleText.getBackground().mutate().setAlpha(102);
                    holder.sizeText.getBackground().mutate().setAlpha(102);
                }
                // For VIP-only rates the title keeps only its background and the text starts
                // empty. In download mode the rate -2 branch below can still append to it.
                text = "";
            } else {
                holder.titleText.setBackground(null);
                holder.sizeText.setVisibility(View.GONE);
                holder.vipLabel.setVisibility(View.GONE);
                holder.frameRateText.setVisibility(View.GONE);
            }
            if (QyContext.isAccessibilityEnabled(this.activity)) {
                updateContentDescription(rate, holder);
            }

            // Example: in download mode a rate -2 row whose description is "Auto" becomes "Auto "
            // plus the current rate's name. During an ad, rate 512 uses the alternative
            // description instead.
            if (this.downloadMode && rate.getRate() == -2) {
                text = text + " " + FenleNexTexts.getRateName(this.activity, this.currentRate);
            } else if (this.player.isAdPlaying() && rate.getRate() == 512) {
                text = this.activity.getString(R.string.rate_512_alt_description);
            }

            // Super-large font mode pins the number size to the extra-large value. Other font
            // settings use the current size for this key.
            float fontSize = FontSizeUtils.getCurrentFontSizeByKey("qy-custom-font-size-h1-scale02-number");
            if (FontSizeUtils.isSuperLargeFont()) {
                fontSize = FontSizeUtils.getFontSizeByKey("qy-custom-font-size-h1-scale02-number", FontUtils.FontSizeType.EXTRALARGE);
            }
            // Letters and digits in the description get the number font size
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // The pattern also matches empty strings between other characters, which the isEmpty
            // check skips. Example: "HD 1080P" gets spans on "HD" and "1080P" only.
            Pattern pattern = Pattern.compile("[A-Za-z0-9]*");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String str = matcher.group();
                if (!TextUtils.isEmpty(str)) {
                    // Flag 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The size is in pixels, since
                    // the second argument (dip) is false.
                    builder.setSpan(new AbsoluteSizeSpan((int) fontSize, false), matcher.start(), matcher.end(), 34);
                }
            }
            holder.titleText.setText(builder);

            Logger2.log("FenleNexAdapter", "is VIP = ", rate.getType() == 1, " ; text = ", text);
        }
    }

    /**
     * Shows the downloaded label in the extra text for a downloaded rate. When playback has passed
     * the downloaded part, bindFileSize runs again and the label becomes the file size, shown only
     * while online.
     */
    private void bindDownloadIcon(DetailRateHolder holder, FenleNex rate) {
        if (isRateDownloaded(rate)) {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(this.activity.getString(R.string.rate_downloaded));
            if (!isDownloadSizeSufficient(this.player.getPlayerInfo())) {
                holder.subtitleText.setVisibility(View.GONE);
                bindFileSize(holder, rate);
            }
        }
    }

    /**
     * Fills the badge area of a detail row in one of three ways. VIP-only rates get HDR and audio
     * badges. Normal 4K rates get a tag line. Other rates get either the ad-time tags, the rate -2
     * text or just an optional HDR icon. Views are hidden in each branch because holders are
     * recycled.
     */
    private void bindBadges(DetailRateHolder holder, FenleNex rate) {
        if (rate != null && this.player != null) {
            if (isVipOnlyRate(rate)) {
                holder.descriptionText.setVisibility(View.GONE);
                ViewUtils.visibleView(holder.badgeContainer);
                String hdrLabel = FenleNexTexts.getHdrLabel(QyContext.getAppContext(), rate);
                boolean hasHaveTejiaLiangyuan = isCurrentTrackType1FourChannel();
                boolean hasType1Track = hasType1TrackInCurrentLanguage();
                boolean oSoundAudio = isCurrentTrackType6();
                boolean isLive = this.player.isLiveStream();
                // All three badge views are hidden first, so only those chosen below become
                // visible for this rate.
                ViewUtils.goneViews(holder.fullRateText, holder.badgeImageFirst, holder.badgeImageSecond);
                if (!TextUtils.isEmpty(hdrLabel)) {
                    // Dolby HDR: the active badge shows only when the current track is type 1 with
                    // sound channel 4 and the current rate is also VIP-only. Otherwise the plain
                    // badge shows, plus the type-6 audio badge when the language has no type-1
                    // track and the current track is type 6.
                    if (FenleNexTexts.isDolbyHdr(rate)) {
                        ViewUtils.visibileViews(holder.badgeImageFirst);
                        if (hasHaveTejiaLiangyuan && isVipOnlyRate(this.currentRate)) {
                            holder.badgeImageFirst.setImageResource(DrawableIdsSetA.dolby_hdr_badge_active);
                        } else {
                            holder.badgeImageFirst.setImageResource(DrawableIdsSetA.dolby_hdr_badge);
                            if (!hasType1Track && oSoundAudio) {
                                ViewUtils.visibileViews(holder.badgeImageSecond);
                                holder.badgeImageSecond.setImageResource(DrawableIdsSetA.audio_badge_type6);
                            }
                        }
                    } else if (FenleNexTexts.isCuvaHdr(rate)) {
                        // CUVA HDR: the active badge needs a type-6 current track and a VIP-only
                        // current rate. Otherwise the plain badge shows, plus the multichannel
                        // badge for non-live streams with a type-1, 4-channel track.
                        ViewUtils.visibileViews(holder.badgeImageFirst);
                        if (oSoundAudio && isVipOnlyRate(this.currentRate)) {
                            holder.badgeImageFirst.setImageResource(DrawableIdsSetA.cuva_hdr_badge_active);
                        } else {
                            holder.badgeImageFirst.setImageResource(DrawableIdsSetA.cuva_hdr_badge);
                            if (!isLive && hasHaveTejiaLiangyuan) {
                                ViewUtils.visibileViews(holder.badgeImageSecond);
                                holder.badgeImageSecond.setImageResource(DrawableIdsSetA.audio_badge_multichannel);
                            }
                        }
                    } else {
                        ViewUtils.visibileViews(holder.fullRateText);
                        holder.fullRateText.setText(hdrLabel);
                    }
                }
                // With no HDR image badge, the audio badge may take the first visible slot: type 6
                // wins over the multichannel case. Live streams never get the multichannel badge.
                if (!ViewUtils.isViewVisible(holder.badgeImageFirst)) {
                    if (oSoundAudio) {
                        ViewUtils.visibileViews(holder.badgeImageSecond);
                        holder.badgeImageSecond.setImageResource(DrawableIdsSetA.audio_badge_type6);
                    } else if (!isLive && hasHaveTejiaLiangyuan) {
                        ViewUtils.visibileViews(holder.badgeImageSecond);
                        holder.badgeImageSecond.setImageResource(DrawableIdsSetA.audio_badge_multichannel);
                    }
                }
                // When the current rate is not VIP-only, the second badge is hidden whatever was
                // chosen above.
                if (!isVipOnlyRate(this.currentRate)) {
                    ViewUtils.goneView(holder.badgeImageSecond);
                }
                if (shouldShowDownloadInfo()) {
                    holder.hdrImage.setVisibility(View.VISIBLE);
                    // Tag 201 on hdrImage tells the item click listener which action this icon
                    // stands for. The rate -2 branch sets 203 instead.
                    holder.hdrImage.setTag(R.id.tag_action_type, Integer.valueOf(201));
                }
                // The size hint shows the player's video id when it has one. It is not cleared
                // when the id is empty, so a recycled row can keep its earlier value.
                String ipId = this.player.getVideoId();
                if (!TextUtils.isEmpty(ipId)) {
                    holder.sizeHintText.setVisibility(View.VISIBLE);
                    holder.sizeHintText.setText(ipId);
                }
                if (rate.isRestricted()) {
                    holder.descriptionText.setTextColor(ColorUtils2.parseColor("#66FFFFFF"));
                    holder.fullRateText.setTextColor(ColorUtils2.parseColor("#66FFFFFF"));
                }
                adjustBadgeSize(holder.badgeImageFirst);
                adjustBadgeSize(holder.badgeImageSecond);
            } else if (FenleNexUtils.isNormal4KRate(rate)) {
                if (!TextUtils.isEmpty(buildRateTags(rate))) {
                    holder.descriptionText.setVisibility(View.VISIBLE);
                    holder.descriptionText.setText(buildRateTags(rate));
                } else {
                    holder.descriptionText.setVisibility(View.GONE);
                }
                holder.badgeContainer.setVisibility(View.GONE);
                holder.vipLabel.setVisibility(View.GONE);
                holder.frameRateText.setVisibility(View.GONE);
                holder.hdrImage.setVisibility(View.GONE);
                String ipId = this.player.getVideoId();
                if (!TextUtils.isEmpty(ipId)) {
                    holder.sizeHintText.setVisibility(View.VISIBLE);
                    holder.sizeHintText.setText(ipId);
                }
            } else {
                String text;
                // During an ad, rate 512 shows tags without the HDR label and hides every other
                // extra view.
                if (rate.getRate() == 512 && this.player.isAdPlaying()) {
                    holder.descriptionText.setVisibility(View.VISIBLE);
                    text = buildRateTagsWithoutSize(rate);
                    holder.descriptionText.setText(text);
                    holder.badgeContainer.setVisibility(View.GONE);
                    holder.vipLabel.setVisibility(View.GONE);
                    holder.frameRateText.setVisibility(View.GONE);
                    holder.hdrImage.setVisibility(View.GONE);
                    holder.sizeHintText.setVisibility(View.GONE);
                } else if (rate.getRate() == -2) {
                    // The rate -2 row shows the auto-rate detail text. It shows the HDR icon with
                    // action 203 only when shouldShowDownloadInfo allows it.
                    holder.descriptionText.setVisibility(View.VISIBLE);
                    text = getUnavailableText();
                    holder.descriptionText.setText(text);
                    holder.badgeContainer.setVisibility(View.GONE);
                    holder.vipLabel.setVisibility(View.GONE);
                    holder.frameRateText.setVisibility(View.GONE);
                    holder.sizeHintText.setVisibility(View.GONE);
                    if (shouldShowDownloadInfo()) {
                        holder.hdrImage.setVisibility(View.VISIBLE);
                        holder.hdrImage.setTag(R.id.tag_action_type, Integer.valueOf(203));
                    }
                    holder.descriptionText.setTextColor(this.normalTextColors);
                } else {
                    holder.descriptionText.setVisibility(View.GONE);
                    holder.badgeContainer.setVisibility(View.GONE);
                    holder.vipLabel.setVisibility(View.GONE);
                    holder.frameRateText.setVisibility(View.GONE);
                    holder.sizeHintText.setVisibility(View.GONE);
                    // Other rates show the HDR icon only with shouldShowDownloadInfo and an HDR
                    // type above 0 other than 101. Otherwise it is hidden explicitly, so recycled
                    // rows lose it.
                    if (shouldShowDownloadInfo() &&
                        rate.getHdrType() > 0 && rate.getHdrType() != 101) {
                        holder.hdrImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.hdrImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Sets the selected state, click listener, title layout and accessibility announcement of a
     * detail row. Selection comes from isCurrentRateSelected. Outside download mode, a VIP-only
     * rate also counts as selected while the current rate is VIP-only, so all VIP-only rows show
     * as selected together.
     */
    private void bindRateItemClick(final int position, final FenleNex rate, DetailRateHolder holder) {
        if (isCurrentRateSelected(rate)) {
            holder.rootView.setOnClickListener(null);
            holder.selectedBackground.setSelected(true);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.titleText.setSelected(true);
            holder.rootView.setSelected(true);
            setVipRateLayout(holder, rate, true);
            announceRateSelected(rate, holder);
        } else if (isVipOnlyRate(rate) && isVipOnlyRate(this.currentRate) && !this.downloadMode) {
            // The VIP-only branch also marks the description, full-rate text and first badge as
            // selected, so their colour lists switch with the row.
            holder.rootView.setOnClickListener(null);
            holder.selectedBackground.setSelected(true);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.titleText.setSelected(true);
            holder.rootView.setSelected(true);
            holder.descriptionText.setSelected(true);
            holder.fullRateText.setSelected(true);
            holder.badgeImageFirst.setSelected(true);
            setVipRateLayout(holder, rate, true);
            announceRateSelected(rate, holder);
        } else {
            // This listener goes on rootView, and the selected branches clear it there.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FenleNexAdapter.this.rateClickListener != null) {
                        FenleNexAdapter.this.rateClickListener.onRateClick(position, rate, FenleNexAdapter.this.getCouponCode(position), (position == FenleNexAdapter.this.vipRateIndex ? FenleNexAdapter.this.coupons : null));
                        // Player type 2 is the only case where the ZoomAI flag and click report
                        // are sent. The flag is true for any tapped rate other than 8.
                        QYPlayerConfig config = FenleNexAdapter.this.player.getPlayerConfig();
                        if (config != null && config.getControlConfig().getPlayerType() == 2 &&
                            rate != null) {
                            ZoomAIHelper.sClickedFeedPlayerOtherStream = rate.getRate() != 8;
                            FenleNexAdapter.this.sendZoomAiClickQos(rate.getRate());
                        }
                    }
                }
            });
            holder.rootView.setTag(position);
            // Every selectable view is reset to unselected here. A recycled row that was selected
            // before would otherwise keep the tick icon and highlighted text.
            holder.selectedBackground.setSelected(false);
            holder.iconView.setVisibility(View.GONE);
            holder.titleText.setSelected(false);
            holder.rootView.setSelected(false);
            holder.descriptionText.setSelected(false);
            holder.fullRateText.setSelected(false);
            holder.badgeImageFirst.setSelected(false);
            setVipRateLayout(holder, rate, false);
        }
    }

    /**
     * Sets the base state of the extra text: visible with the size while online, hidden while
     * offline. bindDownloadIcon runs next and may replace it with the downloaded label. A size of
     * 0 leaves the text empty.
     */
    private void bindFileSize(DetailRateHolder holder, FenleNex rate) {
        if (NetworkUtils2.isNetworkConnected(this.activity)) {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText("");
        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }
        if (rate.getVideoSize() > 0L) {
            holder.subtitleText.setText(DataSizeUtil.formatFileSize(rate.getVideoSize()));
        } else {
            holder.subtitleText.setText("");
        }
    }

    /**
     * Only type-1 rates show the tags container. While paused it shows the paused icon. When
     * getS() returns 3 it shows the special label. Otherwise it shows getRateTitle, the coupon
     * text or "VIP". Size unit 0 is TypedValue.COMPLEX_UNIT_PX.
     */
    private void bindVipIcon(final DetailRateHolder holder, FenleNex rate) {
        if (rate.getType() == 1) {
            boolean pause = this.player.isPaused();
            holder.tagsContainer.setVisibility(View.VISIBLE);
            holder.rateLabel.setTextSize(0, FontSizeUtils.getFontSizeLevelValue());
            if (pause) {
                holder.rateLabel.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setImageResource(DrawableIdsSetA.vip_paused_icon);
            } else if (rate.getS() == 3) {
                holder.rateLabel.setVisibility(View.VISIBLE);
                holder.iconImage.setVisibility(View.GONE);
                holder.rateLabel.setBackground(this.activity.getDrawable(DrawableIdsSetA.vip_special_label_background));
                holder.rateLabel.setText(this.activity.getString(R.string.vip_special_label));
                holder.rateLabel.setTextColor(this.activity.getResources().getColor(R.color.vip_special_label_text));
            } else {
                holder.rateLabel.setVisibility(View.VISIBLE);
                holder.iconImage.setVisibility(View.GONE);
                holder.rateLabel.setText(this.getRateTitle(holder.getAdapterPosition(), rate));
            }
        } else {
            holder.tagsContainer.setVisibility(View.GONE);
            holder.rateLabel.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the row's spoken description: the rate title, then the zqyh name, detail, bitrate,
     * HDR and frame-rate parts, or the ad-time 512 text, or the plain description.
     * announceRateSelected builds the same text for its announcement.
     */
    private void updateContentDescription(FenleNex rate, DetailRateHolder holder) {
        if (QyContext.isAccessibilityEnabled(this.activity) && holder.itemContainer != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.getRateTitle(holder.getAdapterPosition(), rate));
            if (FenleNexUtils.isZqyhRate(rate)) {
                stringBuilder.append(this.activity.getString(R.string.zqyh_rate_name));
                stringBuilder.append(this.activity.getString(R.string.zqyh_rate_desc));
                if (rate.getBitrateLevel() > 100) {
                    stringBuilder.append(this.activity.getString(R.string.high_bitrate_label));
                }

                String hdrTitle = this.getHdrLabel(rate);
                if (!TextUtils.isEmpty(hdrTitle)) {
                    stringBuilder.append(hdrTitle);
                }

                if (rate.getFrameRate() == 60) {
                    stringBuilder.append(this.activity.getString(R.string.frame_rate_60));
                } else if (rate.getFrameRate() == 50) {
                    stringBuilder.append(this.activity.getString(R.string.frame_rate_50));
                }
            } else if (this.player.isAdPlaying() && rate.getRate() == 512) {
                stringBuilder.append(this.activity.getString(R.string.rate_512_alt_description));
                String text = this.buildRateTagsWithoutSize(rate);
                if (!TextUtils.isEmpty(text)) {
                    stringBuilder.append(text);
                }
            } else {
                stringBuilder.append(rate.getDescription());
            }

            holder.rootView.setContentDescription(stringBuilder.toString());
        }
    }

    /**
     * True when any track with the current track's language value has type 1. Without audio info
     * or a current track it is false.
     */
    private boolean hasType1TrackInCurrentLanguage() {
        if (this.player != null) {
            AudioTrackInfo info = this.player.getAudioTrackInfo();
            if (info != null) {
                List<AudioTrack> list = info.getAllAudioTracks();
                AudioTrack track = info.getCurrentAudioTrack();
                if (track != null) {
                    for (AudioTrack tempTrack : list) {
                        if (tempTrack.getLanguage() == track.getLanguage() && tempTrack.getType() == 1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * VIP-only rates use a left margin that depends on layout style and screen mode, and in elder
     * mode top and bottom margins that depend on selection and screen mode. Other rates go back
     * to WRAP_CONTENT (-2).
     */
    private void setVipRateLayout(DetailRateHolder holder, FenleNex rate, boolean isSelect) {
        // The cast needs titleText to sit in a RelativeLayout in every title layout that
        // LayoutSizes returns.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
        if (isVipOnlyRate(rate)) {
            int topMargin = DeviceUtils2.dpToPx(LayoutSizes.getTopMargin(isSelect, this.screenMode));
            int bottomMargin = DeviceUtils2.dpToPx(LayoutSizes.getBottomMargin(isSelect, this.screenMode));
            params.leftMargin = DeviceUtils2.dpToPx(LayoutSizes.getSpacing(this.layoutStyle, this.screenMode));
            if (TalriTiaHelper.isTalriTia()) {
                params.topMargin = topMargin;
                params.bottomMargin = bottomMargin;
            }

            holder.titleText.setLayoutParams(params);
        } else {
            params.width = -2;
            params.height = -2;
            holder.titleText.setLayoutParams(params);
        }
    }

    /**
     * Resizes a badge to a height tied to the font setting while keeping the drawable's aspect
     * ratio, plus 4dp padding on each side. Example with 1dp = 3px and large font: height 30+6=36,
     * a 60×20 drawable gives width 36×3+24=132, and final height 36+18=54.
     */
    private void adjustBadgeSize(ImageView imageView) {
        if (imageView != null) {
            final int baseHeight = DensityUtil.dpToPx(QyContext.getAppContext(), 10f);
            int extraIncrement = DensityUtil.dpToPx(QyContext.getAppContext(), 2f);
            int extraHeight = baseHeight;
            if (FontSizeUtils.isLargeFont()) {
                extraHeight = baseHeight + extraIncrement;
            } else if (FontSizeUtils.isExtraLargeFont() || FontSizeUtils.isSuperLargeFont()) {
                extraHeight = baseHeight + extraIncrement * 2;
            }
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                final int originalWidth = drawable.getIntrinsicWidth();
                final int originalHeight = drawable.getIntrinsicHeight();

                if (originalWidth > 0 && originalHeight > 0) {
                    float aspectRatio = (float) originalWidth / originalHeight;
                    int newHeight = extraHeight;
                    int newWidth = (int) (newHeight * aspectRatio) + DensityUtil.dpToPx(QyContext.getAppContext(), 4f) * 2;
                    // The extra height added to the badge is 5dp for normal font, 6dp for large,
                    // and 7dp for extra-large or super-large.
                    float dpValue = FontSizeUtils.isLargeFont() ? 6f : (!FontSizeUtils.isExtraLargeFont() && !FontSizeUtils.isSuperLargeFont() ? 5f : 7f);
                    int finalHeight = extraHeight + DensityUtil.dpToPx(QyContext.getAppContext(), dpValue);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // The existing params object is changed in place and setLayoutParams is not
                    // called. The new size applies at the next layout pass.
                    if (params != null) {
                        params.width = newWidth;
                        params.height = finalHeight;
                    }
                }
            }
        }
    }

    /**
     * True only for layout style 0 outside screen mode 3. It controls the action icon on rate -2
     * titles and the HDR icon on detail rows.
     */
    private boolean shouldShowDownloadInfo() {
        if (this.screenMode == 3) {
            return false;
        } else {
            return this.layoutStyle == 0;
        }
    }

    /**
     * Joins the high-bitrate label, the frame-rate label and the HDR label with "·". Example:
     * bitrate level 120 and 60 fps on rate 512, with no HDR label and HDR type 0, gives
     * high-bitrate·60fps·default tag. For HDR types 4 and 102 no default tag is added.
     */
    private String buildRateTags(FenleNex rate) {
        if (rate == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            if (rate.getBitrateLevel() > 100) {
                builder.append(this.activity.getString(R.string.high_bitrate_label));
                builder.append("·");
            }

            if (!TextUtils.isEmpty(this.getFrameRateLabel(rate))) {
                builder.append(this.getFrameRateLabel(rate));
                builder.append("·");
            }

            String title = FenleNexTexts.getHdrLabel(QyContext.getAppContext(), rate);
            if (TextUtils.isEmpty(title)) {
                int hdr = rate.getHdrType();
                if (hdr != 4 && hdr != 102) {
                    title = this.activity.getString(R.string.rate_tag_default);
                }
            }
            builder.append(title);
            return builder.toString();
        }
    }

    private String getUnavailableText() {
        return this.activity.getString(R.string.auto_rate_detail);
    }

    /**
     * Gives the coupon's code only for the vipRateIndex row, and only when coupons are set and the
     * code is not empty.
     */
    private String getCouponCode(int position) {
        if (this.coupons != null && position == this.vipRateIndex) {
            String fc = this.coupons.getFc();
            if (!TextUtils.isEmpty(fc)) {
                return fc;
            }
        }
        // Default code when no coupon applies to this position
        return "b5ed5bc3ccb0e264";
    }

    /**
     * Frame-rate labels exist only for rates 512 and 2048, checked from 120 down to 50. Any other
     * rate or frame rate gives an empty string, which callers check before adding a separator.
     */
    private String getFrameRateLabel(FenleNex rate) {
        if (rate.getRate() == 512 || rate.getRate() == 2048) {
            if (rate.getFrameRate() == 120) {
                return this.activity.getString(R.string.frame_rate_120);
            }

            if (rate.getFrameRate() == 90) {
                return this.activity.getString(R.string.frame_rate_90);
            }

            if (rate.getFrameRate() == 60) {
                return this.activity.getString(R.string.frame_rate_60);
            }

            if (rate.getFrameRate() == 50) {
                return this.activity.getString(R.string.frame_rate_50);
            }
        }

        return "";
    }

    /**
     * HDR names are given only for zqyh rates. HDR type 2 gives the CUVA name when the TSI HDR
     * type is "cuva" and the generic type-2 name otherwise.
     */
    private String getHdrLabel(FenleNex rate) {
        if (FenleNexUtils.isZqyhRate(rate)) {
            if (rate.getHdrType() == 1) {
                return this.activity.getString(R.string.hdr_type_1);
            }

            if (rate.getHdrType() == 2 && "cuva".equals(rate.getTsiHdrType())) {
                return this.activity.getString(R.string.hdr_cuva);
            }

            if (rate.getHdrType() == 2) {
                return this.activity.getString(R.string.hdr_type_2);
            }
        }

        return "";
    }

    /**
     * Like buildRateTags, but always ends with the default tag instead of an HDR label. Used for
     * rate 512 during an ad.
     */
    private String buildRateTagsWithoutSize(FenleNex rate) {
        if (rate == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            if (rate.getBitrateLevel() > 100) {
                builder.append(this.activity.getString(R.string.high_bitrate_label));
                builder.append("·");
            }

            if (!TextUtils.isEmpty(this.getFrameRateLabel(rate))) {
                builder.append(this.getFrameRateLabel(rate));
                builder.append("·");
            }

            builder.append(this.activity.getString(R.string.rate_tag_default));
            return builder.toString();
        }
    }

    /**
     * Coupon text replaces "VIP" only on the vipRateIndex row, only for rates that are not
     * restricted, and only when the text is not empty.
     */
    private String getRateTitle(int index, FenleNex rate) {
        if (this.coupons != null && index == this.vipRateIndex && !rate.isRestricted()) {
            String text = this.coupons.getText();
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }

        return "VIP";
    }

    /**
     * ColorStateList uses the first state set that matches. Pressed and selected share the accent
     * colour, and the {0} entry matches any state, so it is the fallback.
     */
    private void initColorsAndTypeface() {
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {0}};
        int[] vipColors = new int[]{ColorUtils2.parseColor("#FFFFD98C"), ColorUtils2.parseColor("#FFFFD98C"), ColorUtils2.parseColor("#E6FFFFFF")};
        int[] normalColors = new int[]{ColorUtils2.parseColor("#FF00D157"), ColorUtils2.parseColor("#FF00D157"), ColorUtils2.parseColor("#E6FFFFFF")};
        this.vipTextColors = new ColorStateList(states, vipColors);
        this.normalTextColors = new ColorStateList(states, normalColors);
        this.typeface = FontLoader.loadTypeface(this.activity, "IQYHT-Bold");
    }

    /**
     * True only when the current audio track has type 6. Missing player, audio info or current
     * track all give false.
     */
    private boolean isCurrentTrackType6() {
        if (this.player != null) {
            AudioTrackInfo info = this.player.getAudioTrackInfo();
            if (info != null) {
                AudioTrack track = info.getCurrentAudioTrack();
                return track != null && track.getType() == 6;
            }
        }

        return false;
    }

    /**
     * True only for a current track of type 1 with sound channel 4.
     */
    private boolean isCurrentTrackType1FourChannel() {
        if (this.player != null) {
            AudioTrackInfo info = this.player.getAudioTrackInfo();
            if (info != null) {
                AudioTrack track = info.getCurrentAudioTrack();
                return track != null && track.getType() == 1 && track.getSoundChannel() == 4;
            }
        }

        return false;
    }

    /**
     * A rate counts as downloaded when it is flagged as locally saved, or when the stored rate,
     * HDR type, frame rate and bitrate level all match it. A stored rate of -1 counts as no
     * record. Example: stored 512 with matching HDR, fps and bitrate matches rate 512 only.
     */
    private boolean isRateDownloaded(FenleNex rate) {
        if (this.player != null) {
            PlayerInfo info = this.player.getPlayerInfo();
            String albumId = PlayerInfoUtils.getAlbumId(info);
            String tvId = PlayerInfoUtils.getTvId(info);
            int localRate = FenleNexUtils.checkRateHasInDownload(albumId, tvId);
            int localHdrType = FenleNexUtils.getRateHdrTypeInDownload(albumId, tvId);
            int localBr = FenleNexUtils.getRateBrInDownload(albumId, tvId);
            int localFr = FenleNexUtils.getRateFrInDownload(albumId, tvId);
            return rate != null && (rate.isLocalSavedBitRate() || localRate == rate.getRate() && localRate != -1 &&
                    localHdrType == rate.getHdrType() && localFr == rate.getFrameRate() && localBr == rate.getBitrateLevel());
        } else {
            return false;
        }
    }

    /**
     * True when the downloaded rate is between 0 and 511. Example: 16 is true, 512 and -1 are
     * false. onCreateViewHolder uses it to choose the grid layout.
     */
    private boolean isCurrentDownloadLowRate() {
        PlayerInfo info = this.player.getPlayerInfo();
        String albumId = PlayerInfoUtils.getAlbumId(info);
        String vid = PlayerInfoUtils.getTvId(info);
        int downloadedRate = FenleNexUtils.checkRateHasInDownload(albumId, vid);
        return downloadedRate > -1 && downloadedRate < 512;
    }

    /**
     * Adds to isCurrentDownloadLowRate that the downloaded rate equals this rate. It decides which
     * grid bind path runs.
     */
    private boolean isDownloadedRate(FenleNex rate) {
        PlayerInfo info = this.player.getPlayerInfo();
        String albumId = PlayerInfoUtils.getAlbumId(info);
        String vid = PlayerInfoUtils.getTvId(info);
        int downloadedRate = FenleNexUtils.checkRateHasInDownload(albumId, vid);
        return downloadedRate > -1 && downloadedRate < 512 && downloadedRate == rate.getRate();
    }

    /**
     * Sufficient unless playing from a download with the position past the downloaded share.
     * Example: duration 600 s at progress 50 allows 600×1000×50/100 = 300000 ms, so a position of
     * 310000 ms gives false. A null playerInfo or normal playback gives true.
     */
    private boolean isDownloadSizeSufficient(PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return true;
        } else {
            String albumId = playerInfo.getAlbumInfo().getId();
            String vid = playerInfo.getVideoInfo().getId();
            if (PlayerInfoUtils.isOnDownloadAndPlay(playerInfo)) {
                DownloadObject downloadObject = PlayerDownloadHelper.retrieveDownloadData(albumId, vid);
                long currentMs = 0L;
                currentMs = this.player == null ? currentMs : this.player.getCurrentPosition();
                // Playback position must not exceed the downloaded part
                return !(currentMs > downloadObject.videoDuration * 1000L * downloadObject.progress / 100.0F);
            } else {
                return true;
            }
        }
    }

    /**
     * In download mode only rate -2 is selected. Otherwise a rate matches the current rate by
     * isSameFenleNex, or, with player feature 512 enabled, when both are rate 512.
     */
    private boolean isCurrentRateSelected(FenleNex rate) {
        if (this.downloadMode && rate != null && rate.getRate() == -2) {
            return true;
        } else if (this.currentRate != null && rate != null && !this.downloadMode) {
            boolean a = FenleNexUtils.isSameFenleNex(rate, this.currentRate);
            boolean b = this.player.isFeatureEnabled(512) && rate.getRate() == 512 && this.currentRate.getRate() == 512;
            return a || b;
        } else {
            return false;
        }
    }

    /**
     * zqyh rates are always VIP-only. Rate 2048 is VIP-only only when a download record exists
     * whose res_type is 2048 and which has no zqyh rate (-1). All other rates, and a missing
     * player, give false.
     */
    private boolean isVipOnlyRate(FenleNex rate) {
        if (FenleNexUtils.isZqyhRate(rate)) {
            return true;
        } else if (rate != null && rate.getRate() == 2048) {
            if (this.player == null) {
                return false;
            } else {
                PlayerInfo info = this.player.getPlayerInfo();
                String albumId = PlayerInfoUtils.getAlbumId(info);
                String vid = PlayerInfoUtils.getTvId(info);
                DownloadObject downloadObject = PlayerDownloadHelper.retrieveDownloadData(albumId, vid);
                if (downloadObject == null) {
                    return false;
                } else {
                    int rateZqyhInDownload = FenleNexUtils.getRateZqyhInDownload(albumId, vid);
                    return rateZqyhInDownload == -1 && downloadObject.res_type == 2048;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Only when ZoomAI ignores the timeout, queues a QoS pingback job on JobScheduler2 with the
     * tapped rate under "key8".
     */
    private void sendZoomAiClickQos(int rate) {
        if (ZoomAIHelper.isSupportZoomAiIgnoreTimeout()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Map<String, String> extendInfoMap = new HashMap();
                    extendInfoMap.put("key8", "" + rate);
                    ZoomAIHelper.sendQosPingback(6, 0, extendInfoMap);
                }
            };
            JobScheduler2.postTask(runnable, "sendZoomAiQosUserClickFeedPlayerStreams");
        }
    }

    /**
     * Builds the same spoken text as updateContentDescription. After 500 ms it makes the row
     * focusable, sends event 8 (TYPE_VIEW_FOCUSED) and announces the text, so the change is heard
     * once the row is laid out.
     */
    private void announceRateSelected(FenleNex rate, DetailRateHolder holder) {
        if (QyContext.isAccessibilityEnabled(this.activity) && holder.itemContainer != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(this.getRateTitle(holder.getAdapterPosition(), rate));
            if (FenleNexUtils.isZqyhRate(rate)) {
                builder.append(this.activity.getString(R.string.zqyh_rate_name));
                builder.append(this.activity.getString(R.string.zqyh_rate_desc));
                if (rate.getBitrateLevel() > 100) {
                    builder.append(this.activity.getString(R.string.high_bitrate_label));
                }

                String hdr = this.getHdrLabel(rate);
                if (!TextUtils.isEmpty(hdr)) {
                    builder.append(hdr);
                }

                if (rate.getFrameRate() == 60) {
                    builder.append(this.activity.getString(R.string.frame_rate_60));
                } else if (rate.getFrameRate() == 50) {
                    builder.append(this.activity.getString(R.string.frame_rate_50));
                }
            } else if (this.player.isAdPlaying() && rate.getRate() == 512) {
                builder.append(this.activity.getString(R.string.rate_512_alt_description));
                String tags = this.buildRateTagsWithoutSize(rate);
                if (!TextUtils.isEmpty(tags)) {
                    builder.append(tags);
                }
            } else {
                builder.append(rate.getDescription());
            }

            holder.rootView.postDelayed(() -> {
                if (holder.rootView != null && builder != null) {
                    holder.rootView.setFocusableInTouchMode(true);
                    holder.rootView.sendAccessibilityEvent(8);
                    holder.rootView.announceForAccessibility(builder.toString());
                }

            }, 500L);
        }
    }

    /**
     * Set this before updateRates, because the filter and later the selection both read it. The
     * change shows only after the adapter is notified.
     */
    public void setCurrentRate(FenleNex rate) {
        this.currentRate = rate;
    }

    /**
     * Rebuilds both lists and vipRateIndex from scratch. A null list leaves the adapter empty with
     * index -1. Example: filtered types [0, 1, 1] give vipRateIndex 1.
     */
    public void updateRates(List<FenleNex> rates) {
        this.vipRateIndex = -1;
        this.allRates.clear();
        this.showRates.clear();
        if (rates != null) {
            this.allRates.addAll(rates);
            this.showRates.addAll(PlayerRateDisplayStrategy.checkRateListToShow(rates, this.currentRate));
            PlayerSdkLog.i("PLAY_SDK_CORE", "FenleNexAdapter", "; after update rate list; mToShowRates=", this.showRates);

            // Only the first type-1 rate is recorded, so coupons apply to a single row.
            for(int i = 0; i < this.showRates.size(); ++i) {
                FenleNex fenleNex = this.showRates.get(i);
                if (fenleNex.getType() == 1) {
                    this.vipRateIndex = i;
                    break;
                }
            }

        }
    }

    /**
     * Binds a row by its holder type. Detail rows run seven binders in a fixed order, each able to
     * override the one before. Grid rows pick their text binder from online and downloaded state.
     * Simple rows set size and tag text directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FenleNex rate = this.showRates.get(position);
        if (holder instanceof DetailRateHolder) {
            DetailRateHolder detailHolder = (DetailRateHolder) holder;
            if (this.onItemClickListener != null) {
                detailHolder.hdrImage.setOnClickListener(this.onItemClickListener);
            }

            // The 62dp row height goes through adjustForScreenMargin, and the params object is
            // changed in place on each bind.
            detailHolder.rootView.getLayoutParams().height = FenleNexTexts.adjustForScreenMargin(DensityUtil.dpToPx(QyContext.getAppContext(), 62f));
            // Order matters: bindFileSize sets the base text that bindDownloadIcon overrides.
            // bindRateColors comes after bindBadges and can change the description colour.
            // bindRateInfo sets the final title. bindRateItemClick sets selection last.
            this.bindFileSize(detailHolder, rate);
            this.bindDownloadIcon(detailHolder, rate);
            this.bindBadges(detailHolder, rate);
            this.bindRateColors(detailHolder, rate);
            this.bindVipIcon(detailHolder, rate);
            this.bindRateInfo(detailHolder, rate);
            this.bindRateItemClick(position, rate, detailHolder);
        } else if (holder instanceof GridRateHolder) {
            boolean isOnline = NetworkUtils2.isNetworkConnected(this.activity);
            boolean isDownloaded = this.isDownloadedRate(rate);
            GridRateHolder gridHolder = (GridRateHolder) holder;
            this.bindRateTitle(gridHolder.titleText, gridHolder.subtitleText,
                (View) gridHolder.checkImage, rate);
            this.bindGridSelection(gridHolder, rate, position);
            // The four branches cover every online and downloaded pair. Online and downloaded runs
            // the size text first, then the download state, so the downloaded tag replaces the
            // size tag.
            if (!isOnline && !isDownloaded) {
                this.bindNonDownloadText(gridHolder, rate, position);
            } else if (isOnline && !isDownloaded) {
                this.bindDownloadSizeText(gridHolder, rate, position);
            } else if (!isOnline && isDownloaded) {
                this.bindDownloadState(gridHolder, rate, position);
            } else if (isOnline && isDownloaded) {
                this.bindDownloadSizeText(gridHolder, rate, position);
                this.bindDownloadState(gridHolder, rate, position);
            }
        } else if (holder instanceof SimpleRateHolder) {
            SimpleRateHolder simpleHolder = (SimpleRateHolder) holder;
            simpleHolder.rootView.getLayoutParams().height = FenleNexTexts.adjustForScreenMargin(DensityUtil.dpToPx(QyContext.getAppContext(), 62f));
            boolean isOnlines = NetworkUtils2.isNetworkConnected(this.activity);
            this.bindRateTitle(simpleHolder.titleText, simpleHolder.subtitleText, simpleHolder.tagsContainer, rate);
            this.bindSimpleSelection(simpleHolder, rate, position);
            simpleHolder.sizeText.setVisibility(View.GONE);
            simpleHolder.tagText.setVisibility(View.GONE);
            // Rate -2 never shows size text. A downloaded rate shows the downloaded label, hidden
            // again past the downloaded part. An online rate with a known size shows the formatted
            // size.
            if (this.player != null && rate.getRate() != -2) {
                if (this.isRateDownloaded(rate)) {
                    simpleHolder.sizeText.setVisibility(View.VISIBLE);
                    simpleHolder.sizeText.setText(this.activity.getString(R.string.rate_downloaded));
                    if (!this.isDownloadSizeSufficient(this.player.getPlayerInfo())) {
                        simpleHolder.sizeText.setVisibility(View.GONE);
                    }
                } else if (isOnlines && rate.getVideoSize() > 0L) {
                    simpleHolder.sizeText.setVisibility(View.VISIBLE);
                    simpleHolder.sizeText.setText(DataSizeUtil.formatFileSize(rate.getVideoSize()));
                }
            }

            // The tag on rate -2 rows shows the current rate's name in download mode and the auto
            // hint otherwise.
            if (rate.getRate() == -2) {
                simpleHolder.tagText.setVisibility(View.VISIBLE);
                if (this.downloadMode) {
                    String rateName = FenleNexTexts.getRateName(this.activity, this.currentRate);
                    simpleHolder.tagText.setText(rateName);
                } else {
                    simpleHolder.tagText.setText(this.activity.getString(R.string.auto_rate_hint));
                }
            }
        }
    }

    /**
     * Stored only. The binders read player info through the player provider instead.
     */
    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * View type 1 inflates the detail layout. Any other type inflates a button layout chosen by
     * screen mode, layout style and whether the row is online or the download is a low rate.
     * Inflating with the parent gives the root RecyclerView.LayoutParams, which the holder
     * constructors cast to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            LinearGradientRelativeLayout holder = (LinearGradientRelativeLayout) LayoutInflater.from(parent.getContext())
                    .inflate(LayoutSizes.getTitleRes(this.screenMode), parent, false);
            return new DetailRateHolder(holder, this.typeface, this.layoutStyle, this.sizeMode);
        } else {
            boolean isOnline = NetworkUtils2.isNetworkConnected(this.activity);
            boolean isLowRate = this.isCurrentDownloadLowRate();
            RelativeLayout holder = (RelativeLayout) LayoutInflater.from(parent.getContext())
                    .inflate(LayoutSizes.getButtonRes(this.screenMode, isOnline || isLowRate, this.layoutStyle), parent, false);
            // Example: with normal font and the bubble setting off, the row is a grid holder. With
            // enlarged font, or the bubble setting on and layout style 4, it is a simple holder.
            return !FontSizeUtils.isFontEnlarged() && (!BubbleManager.isEnabled ||
                    this.layoutStyle != 4) ?
                    new GridRateHolder(holder, this.typeface, this.layoutStyle, this.sizeMode) :
                    new SimpleRateHolder(holder, this.typeface, this.layoutStyle, this.sizeMode);
        }
    }

    @Override
    public int getItemCount() {
        return this.showRates != null ? this.showRates.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read from showRates by position, like getItemCount and
        // onBindViewHolder. Rates 512 and 2048 always map to type 1 (the detail row); others use
        // their own type.
        FenleNex rate = this.showRates.get(position);
        // A type-1 rate such as 16 also returns 1 and gets a detail row. A type-0 rate gets a grid
        // or simple row.
        return rate.getRate() != 512 && rate.getRate() != 2048 ? rate.getType() : 1;
    }

    /**
     * Changes which row counts as selected and what rate -2 rows show. It takes effect on the next
     * bind.
     */
    public void setDownloadMode(boolean downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setOnActionClickListener(View.OnClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    /**
     * Takes effect on the next bind. Coupon text and code apply only to the row at vipRateIndex,
     * which updateRates sets.
     */
    public void setCoupons(CouponsData coupons) {
        this.coupons = coupons;
    }

    /**
     * couponCode is never null, because getCouponCode falls back to a fixed code. coupons is
     * non-null only for the vipRateIndex row.
     */
    interface OnRateClickListener {
        void onRateClick(int position, FenleNex rate, String couponCode, CouponsData coupons);
    }

    /**
     * Holds the detail row's views, looked up once by id. Fields are null when the inflated layout
     * lacks an id, and updateContentDescription and announceRateSelected check itemContainer for
     * that reason.
     */
    static class DetailRateHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public QiyiDraweeView iconView;
        public RelativeLayout selectedBackground;
        public TextView titleText;
        public TextView subtitleText;
        public TextView sizeText;
        public TextView descriptionText;
        public TextView rateLabel;
        public ImageView iconImage;
        public RelativeLayout itemContainer;
        public ImageView hdrImage;
        public TextView vipLabel;
        public TextView frameRateText;
        public TextView sizeHintText;
        public ViewGroup tagsContainer;
        public ViewGroup badgeContainer;
        public TextView fullRateText;
        public ImageView badgeImageFirst;
        public ImageView badgeImageSecond;
        public Drawable defaultBackground;

        public DetailRateHolder(LinearGradientRelativeLayout rootView, Typeface typeface, int layoutStyle, int sizeMode) {
            super(rootView);
            this.rootView = rootView;
            // Saved before any binding, so bindRateColors can restore it after a restricted rate
            // changed the background.
            this.defaultBackground = rootView.getBackground();
            this.iconView = rootView.findViewById(R.id.rate_icon);
            this.selectedBackground = rootView.findViewById(R.id.rate_selected_background);
            this.itemContainer = rootView.findViewById(R.id.rate_item_container);
            this.titleText = rootView.findViewById(R.id.rate_title);
            this.sizeText = rootView.findViewById(R.id.rate_size);
            this.tagsContainer = rootView.findViewById(R.id.rate_tags_container);
            this.iconImage = rootView.findViewById(R.id.rate_icon_image);
            this.rateLabel = rootView.findViewById(R.id.rate_label);
            this.subtitleText = rootView.findViewById(R.id.rate_extra_text);
            this.descriptionText = rootView.findViewById(R.id.rate_description);
            this.vipLabel = rootView.findViewById(R.id.rate_vip_label);
            this.badgeContainer = rootView.findViewById(R.id.rate_badge_container);
            this.fullRateText = rootView.findViewById(R.id.rate_full_text);
            this.badgeImageFirst = rootView.findViewById(R.id.rate_badge_first);
            this.badgeImageSecond = rootView.findViewById(R.id.rate_badge_second);
            this.frameRateText = rootView.findViewById(R.id.rate_frame_rate);
            this.hdrImage = rootView.findViewById(R.id.rate_hdr_image);
            this.sizeHintText = rootView.findViewById(R.id.rate_size_hint);
            ViewHelper.expandClickArea(this.hdrImage, ScreenUtils.dipToPxInt(20));
            // Default action tag for the HDR icon. bindBadges overwrites it with 201 or 203 when
            // it shows the icon.
            this.hdrImage.setTag(R.id.tag_action_type, Integer.valueOf(201));
            this.titleText.setTypeface(typeface);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) this.rootView.getLayoutParams();
            if (layoutStyle == 1) {
                // Example: with sizeMode 1080 and 1dp = 3px, the row is 1080 − 96 = 984 px wide.
                // Layout style 4 makes rows fill the parent width (-1).
                layoutParams.width = sizeMode - DeviceUtils2.dpToPx(16) * 2;
                layoutParams.leftMargin = DeviceUtils2.dpToPx(13);
                layoutParams.rightMargin = DeviceUtils2.dpToPx(11);
            } else if (layoutStyle == 4) {
                layoutParams.width = -1;
            }
        }
    }

    /**
     * Simple rows use the same width rules as detail rows. tagsContainer is passed to
     * bindRateTitle as the action icon, so rate -2 rows can show it.
     */
    static class SimpleRateHolder extends RecyclerView.ViewHolder {
        public ViewGroup rootView;
        public QiyiDraweeView iconView;
        public TextView subtitleText;
        public TextView tagText;
        public TextView titleText;
        public TextView sizeText;
        public RelativeLayout selectedBackground;
        public ViewGroup tagsContainer;

        public SimpleRateHolder(ViewGroup rootView, Typeface typeface, int layoutStyle, int sizeMode) {
            super(rootView);
            this.rootView = rootView;
            this.iconView = rootView.findViewById(R.id.rate_icon);
            this.selectedBackground = rootView.findViewById(R.id.rate_selected_background);
            this.titleText = rootView.findViewById(R.id.rate_title);
            this.subtitleText = rootView.findViewById(R.id.rate_subtitle);
            this.tagText = rootView.findViewById(R.id.rate_tag_text);
            this.sizeText = rootView.findViewById(R.id.rate_extra_text);
            this.tagsContainer = rootView.findViewById(R.id.rate_full_icon_container);
            this.titleText.setTypeface(typeface);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) this.rootView.getLayoutParams();
            if (layoutStyle == 1) {
                layoutParams.width = sizeMode - DeviceUtils2.dpToPx(16) * 2;
                layoutParams.leftMargin = DeviceUtils2.dpToPx(13);
                layoutParams.rightMargin = DeviceUtils2.dpToPx(11);
            } else if (layoutStyle == 4) {
                layoutParams.width = -1;
            }

        }
    }

    /**
     * Grid rows have private text fields, which the outer adapter can still read because the
     * holder is nested. checkImage gets a 20dp wider touch area.
     */
    static class GridRateHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public QiyiDraweeView iconView;
        private final TextView titleText;
        private final TextView subtitleText;
        private final TextView tagText;
        public final ImageView checkImage;
        public RelativeLayout selectedBackground;

        public GridRateHolder(RelativeLayout rootView, Typeface typeface, int layoutStyle, int sizeMode) {
            super(rootView);
            this.rootView = rootView;
            this.iconView = rootView.findViewById(R.id.rate_icon);
            this.selectedBackground = rootView.findViewById(R.id.rate_selected_background);
            this.titleText = rootView.findViewById(R.id.rate_title);
            this.subtitleText = rootView.findViewById(R.id.rate_subtitle);
            this.tagText = rootView.findViewById(R.id.rate_grid_tag);
            this.checkImage = rootView.findViewById(R.id.rate_check_image);
            ViewHelper.expandClickArea(this.checkImage, ScreenUtils.dipToPxInt(20));
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) this.rootView.getLayoutParams();
            if (layoutStyle == 1) {
                // Layout style 1 fits three cells in a row: with sizeMode 1080 and 1dp = 3px,
                // (1080 − 144) / 3 = 312 px per cell.
                layoutParams.width = (sizeMode - DeviceUtils2.dpToPx(16) * 3) / 3;
                layoutParams.leftMargin = DeviceUtils2.dpToPx(5);
            } else if (layoutStyle == 4) {
                layoutParams.width = -1;
            }

        }
    }
}
