/*
 * Builds a side panel for the current album's character. It shows a character image pair, a title,
 * a tag and a collapsible description, plus two grids of cards: series episodes and related picks.
 * The constructor inflates the layout and binds views, then creates one RoleDetailAdapter per grid
 * with itself as PlayCallback. Each section is then filled from PlayerDataManager and
 * PlayerSessionManager, keyed by the inherited style field. refresh reloads only the two grids,
 * while a grid tap that starts playback, or the close button, reports panel close to the PanelView
 * listener with -1.
 */
package org.teldetix.video.cartoon.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.player.dialog.PanelView;
import app.player.dialog.RightPopupWindow;

import app.merch.PlayerSessionManager;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.child.growth.CardItemHelper;

import app.pingback3.PingbackHelper;

import app.mode.PrefsStore;

import app.log5.ListUtils;

import com.velreren.video.child.R;
import app.resources7.ResourceIds;

import app.screen.DensityUtil;

import app.globals.AppContext;

import org.teldetix.video.cartoon.view.DetialGridView;
import org.json.JSONObject;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;

public class RoleDetailCardView extends PanelView implements RoleDetailAdapter.PlayCallback {

    /**
     * Column count for both grids; it is static and not final, so a change applies to panels whose
     * grids are set up afterwards.
     */
    public static int GRID_COLUMNS = 3;
    RelativeLayout characterLayout;
    FrescoImageView bgImage;
    FrescoImageView characterImage;
    ImageView closeButton;
    FontTextView titleText;
    FontTextView tagText;

    LinearLayout seriesLayout;
    FontTextView seriesTitle;
    DetialGridView seriesGrid;

    LinearLayout playLikeLayout;
    FontTextView playLikeTitle;
    DetialGridView playLikeGrid;

    LinearLayout extraLayout;
    FontTextView extraText;
    ImageView extraToggle;

    LinearLayout descLayout;
    FontTextView descText;
    ImageView descToggle;

    /**
     * Album info read by the last updateAlbumInfo call; null when the session has none.
     */
    private PlayerAlbumInfo albumInfo;
    private RoleDetailAdapter seriesAdapter;
    private RoleDetailAdapter playLikeAdapter;

    /**
     * 初始化
     */
    public RoleDetailCardView(Context context, RightPopupWindow.PanelCallback callback, int albumId) {
        super(context, callback, albumId);
        initViews();
    }

    /**
     * Every field above stays null until this runs. One shared listener routes the close button
     * and both toggles to onViewClick, which tells them apart by identity.
     */
    private void bindViews(View view) {
        characterLayout = view.findViewById(R.id.role_character_layout);
        bgImage = view.findViewById(R.id.role_character_bg);
        characterImage = view.findViewById(R.id.role_character_image);
        closeButton = view.findViewById(R.id.role_close_btn);
        titleText = view.findViewById(R.id.role_title);
        tagText = view.findViewById(R.id.role_tag);

        seriesLayout = view.findViewById(R.id.role_series_layout);
        seriesTitle = view.findViewById(R.id.role_series_title);
        seriesGrid = view.findViewById(R.id.role_series_grid);

        playLikeLayout = view.findViewById(R.id.role_play_like_layout);
        playLikeTitle = view.findViewById(R.id.role_play_like_title);
        playLikeGrid = view.findViewById(R.id.role_play_like_grid);

        extraLayout = view.findViewById(R.id.role_extra_layout);
        extraText = view.findViewById(R.id.role_extra_text);
        extraToggle = view.findViewById(R.id.role_extra_toggle);

        descLayout = view.findViewById(R.id.role_desc_layout);
        descText = view.findViewById(R.id.role_desc_text);
        descToggle = view.findViewById(R.id.role_desc_toggle);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClick(view);
            }
        };
        closeButton.setOnClickListener(listener);
        extraToggle.setOnClickListener(listener);
        descToggle.setOnClickListener(listener);
    }

    /**
     * The related grid is shown only when the play_like card has items; only then is the block
     * reported and the adapter given the items and page name. An empty card hides the section and
     * leaves the adapter's earlier items in place.
     */
    private void updatePlayLike() {
        AbsCardDataMgr mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(style).getDataMgr(CardInternalNameEnum.play_like);
        if (mgr == null || mgr.card == null || ListUtils.isEmpty(mgr.card.bItems)) {
            playLikeLayout.setVisibility(View.GONE);
        } else {
            PingbackHelper.sendBlock(getStatics(), "dhw_pla_cnxh");
            playLikeLayout.setVisibility(View.VISIBLE);
            playLikeAdapter.setItems(mgr.card.bItems, getStatics(), "dhw_pla_cnxh");
            playLikeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The optional sections are hidden first, so missing album info or an empty description leaves
     * them hidden; nothing in this method shows extraLayout again.
     */
    private void updateAlbumInfo() {
        extraLayout.setVisibility(View.GONE);
        descLayout.setVisibility(View.GONE);

        albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(style);
        if (albumInfo == null) {
            return;
        }

        titleText.setText(albumInfo.getTitle());
        tagText.setText(albumInfo.getTag());
        PingbackHelper.sendBlock(getStatics(), "dhw_Character");
        if (!TextUtils.isEmpty(albumInfo.getDesc())) {
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(albumInfo.getDesc());
            // 超过两行时折叠，并显示展开按钮
            descText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The line count is known only after layout, so the check waits for the first
                    // pre-draw and then removes itself. For example, a five-line description
                    // becomes two lines with an ellipsis and a visible toggle.
                    if (descText.getLineCount() > 2) {
                        descToggle.setVisibility(View.VISIBLE);
                        descText.setMaxLines(2);
                        descText.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        descToggle.setVisibility(View.GONE);
                    }

                    descText.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Returning false cancels this one drawing pass, so the next frame draws with
                    // the new line limit.
                    return false;
                }
            });
        }
    }

    /**
     * The series section starts hidden and appears only when the play_series card, its items and
     * the adapter are all present. The title is set in every case, and the alternate wording is
     * used when the ENGLISH_MODE_SWITCH preference is true.
     */
    private void updateSeries() {
        seriesLayout.setVisibility(View.GONE);
        AbsCardDataMgr mgr = (CardItemHelper) PlayerDataManager.getInstance(style).getDataMgr(CardInternalNameEnum.play_series);
        if (mgr != null && !mgr.isCardEmpty() && seriesAdapter != null && mgr.card != null && mgr.card.bItems != null && mgr.card.bItems.size() > 0) {
            PingbackHelper.sendBlock(getStatics(), "dhw_pla_chaojuji");
            seriesLayout.setVisibility(View.VISIBLE);
            seriesAdapter.setItems(mgr.card.bItems, getStatics(), "dhw_pla_chaojuji");
            seriesAdapter.notifyDataSetChanged();
        }
        String title = "同系列剧集";

        boolean englishMode = PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false);
        if (englishMode) {
            title = "同系列剧集(仅英文)";
        }
        seriesTitle.setText(title);
    }

    /**
     * The order matters: views are bound before the grids get adapters, and both adapters exist
     * before updateSeries and updatePlayLike hand them items.
     */
    private void initViews() {
        view = DensityUtil.inflateView(AppContext.getContext(), R.layout.role_detail_panel, null);
        bindViews(view);

        seriesGrid.setNumColumns(GRID_COLUMNS);
        seriesAdapter = new RoleDetailAdapter(this, style);
        seriesGrid.setAdapter(seriesAdapter);

        playLikeGrid.setNumColumns(GRID_COLUMNS);
        playLikeAdapter = new RoleDetailAdapter(this, style);
        playLikeGrid.setAdapter(playLikeAdapter);

        // The character images come from the page-extra JSON held by the player data manager.
        updateCharacterImages(PlayerDataManager.getInstance(style).pageExtra);
        updateAlbumInfo();

        updateSeries();
        updatePlayLike();
    }

    /**
     * The block is shown only when both the foreground and background URLs are non-empty;
     * optString returns an empty string for a missing key, so a missing key also hides it.
     */
    private void updateCharacterImages(JSONObject extra) {
        characterLayout.setVisibility(View.GONE);
        if (extra == null || TextUtils.isEmpty(extra.optString("child_character_image_url")) || TextUtils.isEmpty(extra.optString("child_character_image_bg_url")))
            return;

        characterLayout.setVisibility(View.VISIBLE);
        bgImage.setImageUrl(extra.optString("child_character_image_bg_url"));
        characterImage.setImageUrl(extra.optString("child_character_image_url"));
    }

    public void onPanelAction(int actionType, Object... data) {
    }

    /** The role panel takes no panel events: its grids come from the player's card data. */
    @Override
    public void handleEvent(int event, Object... args) {
    }

    /**
     * Only the series adapter is cleared before the PanelView release; the related grid's adapter
     * keeps its items.
     */
    @Override
    public void release() {
        if (seriesAdapter != null)
            this.seriesAdapter.clearItems();
        super.release();
    }

    /**
     * Reloads both grids from the current card data and leaves the character and album sections
     * unchanged.
     */
    public void refresh() {
        updateSeries();
        updatePlayLike();
    }

    /**
     * Called by either adapter after it starts a new video, passing the same -1 as the close
     * button.
     */
    @Override
    public void onClose() {
        listener.onPanelClose(-1);
    }

    /**
     * A max-lines value of exactly 2 means collapsed, so the text expands to Integer.MAX_VALUE and
     * shows the collapse icon; any other value collapses it back to 2 with the expand icon.
     */
    public void onViewClick(View view) {
        if (view == closeButton && this.listener != null) {
            this.listener.onPanelClose(-1);
        } else if (view == descToggle) {
            if (descText.getMaxLines() == 2) {
                descToggle.setImageResource(R.drawable.icon_collapse);
                descText.setMaxLines(Integer.MAX_VALUE);
            } else {
                descToggle.setImageResource(R.drawable.icon_expand);
                descText.setMaxLines(2);
            }
        } else if (view == extraToggle) {
            if (extraText.getMaxLines() == 2) {
                extraToggle.setImageResource(R.drawable.icon_collapse);
                extraText.setMaxLines(Integer.MAX_VALUE);
            } else {
                extraToggle.setImageResource(R.drawable.icon_expand);
                extraText.setMaxLines(2);
            }
        }
    }
}
