package app.cartoon.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.child.growth.CardItemHelper;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.globals.AppContext;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.panel3.PanelBase;
import app.panel3.RightPanelPopup;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.log5.ListUtils;
import app.screen.DensityUtil;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
import org.teldetix.video.cartoon.view.DetialGridView;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;

/**
 * The right popup's character (role) panel, type 1005: the character's pictures, title, tag and
 * description, the episodes of the same series and the "you may like" grid; built and filled once
 * in the constructor.
 */
public class CartoonPanel extends PanelBase implements RoleDetailAdapter.PlayCallback {

    /**
     * Shared by both grids, so a change alters the series and like layouts together.
     */
    public static int columnCount = 3;

    RelativeLayout imageContainer;
	FrescoImageView backgroundImage;
	FrescoImageView characterImage;
	ImageView closeButton;
    FontTextView titleView;
    FontTextView tagView;
	LinearLayout seriesSection;
	FontTextView seriesTitleView;
	DetialGridView seriesGrid;
	LinearLayout likeSection;
	FontTextView likeTitleView;
	DetialGridView likeGrid;
	LinearLayout castSection;
	FontTextView castDescView;
	ImageView castExpandButton;
	LinearLayout descSection;
	FontTextView descView;
	ImageView descExpandButton;

	private PlayerAlbumInfo albumInfo;
	private RoleDetailAdapter seriesAdapter;
	private RoleDetailAdapter likeAdapter;

	/**
	 * initViews needs panelId, so super must run first to store it.
	 */
	public CartoonPanel(Context context, RightPanelPopup.PanelCallback listener, int panelId) {
		super(context, listener, panelId);
		initViews();
	}

	private void bindViews(View view) {
        imageContainer = view.findViewById(R.id.role_info_player_image_container);
		backgroundImage = view.findViewById(R.id.iv_role_background);
		characterImage = view.findViewById(R.id.iv_role_pic);
		closeButton = view.findViewById(R.id.iv_role_close);
		titleView = view.findViewById(R.id.tv_role_title);
		tagView = view.findViewById(R.id.tv_role_aurthor);
		seriesSection = view.findViewById(R.id.ll_role_series);
		seriesTitleView = view.findViewById(R.id.tv_role_series);
		seriesGrid = view.findViewById(R.id.gv_role_series);
		likeSection = view.findViewById(R.id.ll_player_like_series);
		likeTitleView = view.findViewById(R.id.player_like_series);
		likeGrid = view.findViewById(R.id.gv_player_like_series);
		castSection = view.findViewById(R.id.ll_role_cast);
		castDescView = view.findViewById(R.id.tv_role_cast);
		castExpandButton = view.findViewById(R.id.iv_role_cast);
		descSection = view.findViewById(R.id.ll_role_desc);
		descView = view.findViewById(R.id.tv_role_desc);
		descExpandButton = view.findViewById(R.id.iv_role_desc);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onExpandClick(v);
			}
		};
		closeButton.setOnClickListener(listener);
		castExpandButton.setOnClickListener(listener);
		descExpandButton.setOnClickListener(listener);
	}

	/**
	 * Hides the like section when the card or its item list is missing or empty.
	 */
	private void refreshLikeList() {
		PlayerDataManager dataManager = PlayerDataManager.getInstance(this.panelId);
		
		EpisodeCardDataManager cardDataMgr = (EpisodeCardDataManager) dataManager.getDataMgr(CardInternalNameEnum.play_like);
		if (cardDataMgr != null && cardDataMgr.card != null && !ListUtils.isEmpty(cardDataMgr.card.bItems)) {
			
			// The block pingback fires only when the section is really shown.
			PingbackHelper.sendBlock(getStatics(), "dhw_pla_cnxh"); 
			likeSection.setVisibility(View.VISIBLE);
			likeAdapter.setItems(cardDataMgr.card.bItems, getStatics(), "dhw_pla_cnxh");
			likeAdapter.notifyDataSetChanged();
		} 
		else {
			likeSection.setVisibility(View.GONE);
		}
	}

	/**
	 * Both sections start hidden so data left from an earlier album never shows.
	 */
	private void bindAlbumInfo() {
		castSection.setVisibility(View.GONE);
		descSection.setVisibility(View.GONE);

		this.albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(panelId);
		if (albumInfo != null) {
			titleView.setText(albumInfo.getTitle());
			tagView.setText(albumInfo.getTag());
			PingbackHelper.sendBlock(getStatics(), "dhw_Character"); 
			if (!TextUtils.isEmpty(albumInfo.getDesc())) {
				descSection.setVisibility(View.VISIBLE);
				descView.setText(albumInfo.getDesc());
				// Line count is known only after layout, so the check waits for the first
				// pre-draw.
				descView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Collapsing sets max lines to 2, and that value is what onExpandClick
						// tests.
						if (descView.getLineCount() > 2) {
							descExpandButton.setVisibility(View.VISIBLE);
							descView.setMaxLines(2);
							descView.setEllipsize(TextUtils.TruncateAt.END);
						} else {
							descExpandButton.setVisibility(View.GONE);
						}
						// Runs once; the listener is removed before it can fire again.
						descView.getViewTreeObserver().removeOnPreDrawListener(this);
						// Returning false skips this frame, which is redrawn with the new line
						// limit.
						return false;
					}
				});
			}
		}
	}

	/**
	 * Hidden first, then shown only when the card has at least one item.
	 */
	private void refreshSeriesList() {

		seriesSection.setVisibility(View.GONE);
		CardItemHelper cardDataMgr = (CardItemHelper) PlayerDataManager.getInstance(this.panelId).getDataMgr(CardInternalNameEnum.play_series);
		if (cardDataMgr != null && !cardDataMgr.isCardEmpty() && seriesAdapter != null) {
			if (cardDataMgr.card != null && cardDataMgr.card.bItems != null &&  cardDataMgr.card.bItems.size() > 0) {
				
				PingbackHelper.sendBlock(getStatics(), "dhw_pla_chaojuji");
				seriesSection.setVisibility(View.VISIBLE);
				seriesAdapter.setItems(cardDataMgr.card.bItems,  getStatics(), "dhw_pla_chaojuji");
				seriesAdapter.notifyDataSetChanged();
			}
		} 
		// The title follows the preference on each refresh, even when the list stays hidden.
		boolean enableEnglish = PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false);
		seriesTitleView.setText(enableEnglish ? "同系列剧集(仅英文)" : "同系列剧集");
	}

	/**
	 * Views must be bound and the adapters set before the refresh calls below use them.
	 */
	private void initViews() {

		this.view = DensityUtil.inflateView(AppContext.getContext(), R.layout.panel_role_card, null);
		bindViews(view);

		// 初始化同系列剧集view
		seriesGrid.setNumColumns(columnCount);
		seriesAdapter = new RoleDetailAdapter(this, panelId);
		seriesGrid.setAdapter(seriesAdapter);

		// 初始化喜欢播放view
		likeGrid.setNumColumns(columnCount);
		likeAdapter = new RoleDetailAdapter(this, panelId);
		likeGrid.setAdapter(likeAdapter);
		
		bindCharacterImages(PlayerDataManager.getInstance(panelId).pageExtra);
		bindAlbumInfo();
		refreshSeriesList();
		refreshLikeList();
	}

	/**
	 * Both URLs are needed; with either missing or no extra, the image block stays hidden.
	 */
	private void bindCharacterImages(JSONObject extra) {
        imageContainer.setVisibility(View.GONE);
		if (extra == null) return;
		String imageUrl = extra.optString("child_character_image_url");
		String bgUrl = extra.optString("child_character_image_bg_url");
		if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(bgUrl)) {
			return;
		}
		imageContainer.setVisibility(View.VISIBLE);
		backgroundImage.setImageUrl(bgUrl);
		characterImage.setImageUrl(imageUrl);
	}

	/**
	 * The role panel takes no commands from the popup.
	 */
	@Override
	public void dispatch(int type, Object... obs) {
	}

	/**
	 * Only the series adapter is cleared here; the like adapter keeps its items.
	 */
	@Override
	public void release() {
		if (seriesAdapter != null) {
			seriesAdapter.clearItems(); //清空个数
		}
		super.release();
	}

	@Override
	public void onClose() {
		if (listener != null) {
			listener.onDismissRequested(-1);
		}
	}

	/**
	 * Each expand button flips between 2 lines and Integer.MAX_VALUE, keyed on whether max lines
	 * equals 2.
	 */
	public void onExpandClick(View v) {
		if (v == closeButton) {
			onClose();
		} else if (v == descExpandButton) {
			if (descView.getMaxLines() == 2) {
				descExpandButton.setImageResource(R.drawable.common_icon_shrink);
				descView.setMaxLines(Integer.MAX_VALUE);
			} else {
				descExpandButton.setImageResource(R.drawable.common_icon_expand);
				descView.setMaxLines(2);
			}
		} else if (v == castExpandButton) {
			if (castDescView.getMaxLines() == 2) {
				castExpandButton.setImageResource(R.drawable.common_icon_shrink);
				castDescView.setMaxLines(Integer.MAX_VALUE);
			} else {
				castExpandButton.setImageResource(R.drawable.common_icon_expand);
				castDescView.setMaxLines(2);
			}
		}
	}
}
