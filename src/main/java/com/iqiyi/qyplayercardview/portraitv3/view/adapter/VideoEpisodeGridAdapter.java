/*
 * Builds the cells of an episode grid from a list of Block items. getView inflates a cell or
 * reuses one through GridItemHolder, puts the first button's text in it, then bindItem adds three
 * overlays: a playing flag, image marks and a download-finished corner badge. Each overlay
 * ImageView is stored as a tag on the cell container, and the next bind removes it before deciding
 * again, so a reused cell never keeps a stale flag. The style and playerIndex fields are shared by
 * every bind: style picks the layout and can suppress the playing check, and playerIndex selects
 * which player's playback state is compared.
 */
package com.iqiyi.qyplayercardview.portraitv3.view.adapter;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.qyplayercardview.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.download.DownloadHelper;
import org.teldetix.video.facede.InflaterFacade;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playcheck.PlayingEpisodeChecker;
import org.teldetix.video.player.CurrentVideoPlayStats;
import logging.AppLogger;
import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.v3.context.CardContext;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Button;
import org.velreren.basecard.v3.data.element.Image;
import org.velreren.basecard.v3.data.element.Mark;
import org.velreren.basecard.v3.mark.binder.MarkBinder;
import org.velreren.basecard.v3.viewmodel.mark.MarkViewModel;
import org.velreren.basecore.card.tool.CardResourcesTool;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.card.v3.block.blockmodel.Block1Model;

public class VideoEpisodeGridAdapter extends BaseAdapter
{
	private List<Object> blocks;
	EpisodeItemListener listener;
	private int style;
	private int playerIndex;

	@Override
	public int getCount()
	{
		// A null list is treated as empty, so the grid shows no cells instead of failing.
		return blocks == null ? 0 : blocks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return blocks == null ? null : blocks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * A cell is inflated only when the grid passes no view to reuse; otherwise the holder saved in
	 * the view's tag is reused and only the data binding below runs again.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		GridItemHolder holder;
		if (view == null)
		{
			holder = new GridItemHolder();
			if (InflaterFacade.getInstance().hasInflater())
			{
				// Style 0x400 selects the v3 cell layout and any other style the default one, both
				// through the shared inflater when one exists, or else from the app context.
				if (style == 0x400) {
					view = InflaterFacade.getInstance().getInflater().inflate(R.layout.player_episode_griditem_v3, null);
				} else {
					view = InflaterFacade.getInstance().getInflater().inflate(R.layout.player_episode_griditem, null);
				}
			} else {
				if (style == 0x400) {
					view = View.inflate(PlayerGlobals.appContext, R.layout.player_episode_griditem_v3, null);
				} else {
					view = View.inflate(PlayerGlobals.appContext, R.layout.player_episode_griditem, null);
				}
			}
			holder.textView = (TextView) view.findViewById(R.id.playControlEpisodeAdapterTxt);
			holder.container = (RelativeLayout) view.findViewById(R.id.blockLayout);
			view.setTag(holder);
		} else {
			holder = (GridItemHolder) view.getTag();
		}

		// The list is held as Object, so each item must be a Block or this cast throws.
		Block block = (Block) blocks.get(position);
		List<Button> buttonItems = block.buttonItemList;
		holder.textView.setText(buttonItems != null && buttonItems.size() > 0 ? String.valueOf(buttonItems.get(0).text) : "");

		bindItem(holder, block);

		// A new listener is set on every bind so a click reports the block now shown, not the one
		// the reused cell held before.
		holder.container.setOnClickListener(new GridItemClickListener(this, block));
		return view;
	}

	private void bindItem(GridItemHolder holder, Block block)
	{
		// Both ids fall back to an empty string when the block, its click event or the event data
		// is missing.
		String albumId = (block == null || (block.getClickEvent() == null || block.getClickEvent().data == null)) ? "" : block.getClickEvent().data.album_id;
		String tvId = (block == null || (block.getClickEvent() == null || block.getClickEvent().data == null)) ? "" : block.getClickEvent().data.tv_id;
		updatePlayingState(holder, albumId, tvId, block);
		if (block != null && !StringUtils.isEmptyList(block.imageItemList, 1))
		{
			Image image = block.imageItemList.get(0);
			// Marks go into the text view's parent layout, placed relative to the text view.
			bindMarks(block, image, (RelativeLayout) holder.textView.getParent(), holder.textView);
		}
		updateCornerMark(holder, albumId, tvId);
	}

	private void updatePlayingState(GridItemHolder holder, String albumId, String tvId, Block block)
	{
		// Removes the flag added by an earlier bind of this reused cell before deciding again.
		Object tag = holder.container.getTag(R.id.episode_playing_mark);
		if (tag instanceof ImageView)
		{
			ImageView imageView = (ImageView) tag;
			holder.container.removeView(imageView);
		}
		holder.textView.setVisibility(View.VISIBLE);
		// The first test needs a style other than 0x200, a play type of episode or unknown, and
		// the checker matching album and tv id; when it fails, a non-empty click URL equal to the
		// player's current URL marks the cell as playing too.
		if (style != 0x200 && isCurrentPlayEpisode() && PlayingEpisodeChecker.isPlaying(albumId, tvId, playerIndex))
		{
			addPlayingFlag(holder.container, block);
			// INVISIBLE rather than GONE keeps the text's space, so the cell size does not change
			// when the flag covers it.
			holder.textView.setVisibility(View.INVISIBLE);
		} else if (block.getClickEvent() != null && block.getClickEvent().data != null
				&& !StringUtils.isEmptyStr(block.getClickEvent().data.url) && block.getClickEvent().data.url.equals(CurrentVideoPlayStats.getInstance(playerIndex).getCurrentUrl())) {
			addPlayingFlag(holder.container, block);
			holder.textView.setVisibility(View.INVISIBLE);
		}
	}

	private void addPlayingFlag(RelativeLayout container, Block block)
	{
		if (container == null){
			return;
		}

		// Wrap-content size (-2) and CENTER_IN_PARENT (13) put the flag in the middle of the cell.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(13);

		ImageView imageView = new ImageView(container.getContext());
		int promotionCode = 0;
		try
		{
			// "_pc" is parsed as an integer; a value such as "abc" throws, is caught and leaves
			// the code at 0, so the normal flag is used.
			if (block.other != null && !TextUtils.isEmpty(block.other.get("_pc")))
			{
				promotionCode = Integer.valueOf(block.other.get("_pc")).intValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// a positive "_pc" value selects the VIP variant of the playing flag
		if (promotionCode > 0) {
			imageView.setBackgroundResource(R.drawable.episode_playing_vip_flag);
		} else {
			imageView.setBackgroundResource(R.drawable.episode_playing_flag);
		}

		container.addView(imageView, lp);
		// The tag is how updatePlayingState finds and removes this view on the next bind.
		container.setTag(R.id.episode_playing_mark, imageView);
	}

	private void updateCornerMark(GridItemHolder holder, String albumId, String tvId) {
		// without a usable tv id the album id is used instead
		if (StringUtils.isEmptyStr(tvId) || tvId.equals("0")) {
			tvId = albumId;
		}

		Object tag = holder.container.getTag(R.id.episode_bottom_right_corner_mark);
		if (tag instanceof ImageView) {
			ImageView imageView = (ImageView) tag;
			holder.container.removeView(imageView);
		}
		// The badge is added only for a finished download; otherwise the cell is left with no
		// badge after the removal above.
		if (DownloadHelper.isDownloadFinished(albumId, tvId)){
			addCornerMark(holder.container, R.drawable.player_download_finish_episode);
		}
	}

	private void addCornerMark(RelativeLayout container, @DrawableRes int resId) {
		if (container == null) {
			return;
		}

		ImageView imageView = new ImageView(container.getContext());

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		// ALIGN_PARENT_RIGHT (11) and ALIGN_PARENT_BOTTOM (12) pin the badge to the bottom-right
		// corner.
		lp.addRule(11);
		lp.addRule(12);

		imageView.setImageResource(resId);
		container.addView(imageView, lp);
		container.setTag(R.id.episode_bottom_right_corner_mark, imageView);
	}

	/**
	 * Marks are bound only when a card context with a mark binder exists and the block belongs to
	 * a card; any other case leaves the cell without marks.
	 */
	private void bindMarks(Block block, Image image, RelativeLayout container, View targetView)
	{
		CardContext cardContext = CardContext.getInstance();
		if (cardContext != null && cardContext.getMarkBinder() != null && block.card != null)
		{
			Map<String, MarkViewModel> markValues = new HashMap<>();
			MarkBinder markBinder = cardContext.getMarkBinder();
			Map<String, Mark> marks = image != null ? image.marks : null;
			if (marks != null)
			{
				for (Map.Entry<String, Mark> entry : marks.entrySet())
				{
					Mark mark = entry.getValue();
					String key = entry.getKey();
					// Mark models the factory returns as null are skipped, so only buildable marks
					// reach the binder, keyed by their mark name.
					MarkViewModel value = markBinder.getMarkFactory().createMarkViewModel(key, mark, CardDebug.isDebug());
					if (value != null)
					{
						markValues.put(key, value);
					}
				}
			}
			// The block is wrapped in a Block1Model because the binder works on a block model
			// rather than a raw Block.
			markBinder.bindMarks(new Block1Model(null, null, block, null), markValues, null, container, targetView, new CardResourcesTool(PlayerGlobals.appContext), cardContext);
		}
	}

	/**
	 * True only for the EPISODE or UNKOWN play type; a null type returns false.
	 */
	private boolean isCurrentPlayEpisode() {
		AppLogger.d("bug14503", "enter into function isPlayCurrentCard");
		if (CurrentVideoPlayStats.getInstance(playerIndex).getCurrentPlayType() != null) {
			AppLogger.d("bug14503", CurrentVideoPlayStats.getInstance(playerIndex).getCurrentPlayType().name());
		}
		CurrentVideoPlayStats.CurrentPlayType type = CurrentVideoPlayStats.getInstance(playerIndex).getCurrentPlayType();
		return type == CurrentVideoPlayStats.CurrentPlayType.EPISODE || type == CurrentVideoPlayStats.CurrentPlayType.UNKOWN;
	}
}
