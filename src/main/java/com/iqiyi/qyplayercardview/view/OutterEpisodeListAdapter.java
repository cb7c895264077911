/*
 * Binds a list of card blocks to rows of the old program panel, one row per block. getView
 * inflates the row layout only when no view is recycled and keeps its views in an
 * EpisodeItemHolder on the tag. For each block it resets the poster, fills the title and meta
 * lines, attaches image marks, loads the first image and shows or hides the album mark. Row clicks
 * pass the view and block to the BackKeyHandler given through setClickListener. setBlocks does not
 * notify, so the list changes on screen only after notifyDataSetChanged.
 */
package com.iqiyi.qyplayercardview.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.iqiyi.qyplayercardview.portraitv3.view.adapter.BackKeyHandler;
import org.teldetix.video.mode.ContextHolder;
import org.teldetix.video.status.EpisodeStatusHelper;
import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.v3.builder.mark.MarkViewController;
import org.velreren.basecard.v3.context.CardContext;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Image;
import org.velreren.basecard.v3.data.element.Mark;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.viewmodel.mark.MarkViewModel;
import org.velreren.basecore.card.tool.CardResourcesTool;
import org.velreren.basecore.utils.ResourceIdUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.card.v3.block.blockmodel.Block1Model;

public class OutterEpisodeListAdapter extends BaseAdapter {

	/**
	 * Stored as passed in; null counts as an empty list.
	 */
	private List<Block> blocks;
	protected BackKeyHandler clickListener = null;

	@Override
	public Object getItem(int position) {
		return getBlock(position);
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}

	@Override
	public int getCount() {
		return blocks != null ? blocks.size() : 0;
	}

	/**
	 * Returns null only when no list is set.
	 */
	public Block getBlock(int position) {
		return blocks != null ? blocks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}


	public void setClickListener(BackKeyHandler listener) {
		this.clickListener = listener;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EpisodeItemHolder episodeItemHolder;
		// A recycled view already carries its holder in the tag, so the holder is built only
		// together with a newly inflated row.
		if (convertView == null) {
			Context context = parent.getContext();
			convertView = LayoutInflater.from(context).inflate(
					ResourceIdUtils.getLayoutId("player_old_program_panel_list_item"), parent,
					false);
			episodeItemHolder = new EpisodeItemHolder(convertView);
			convertView.setTag(episodeItemHolder);
		} else {
			episodeItemHolder = (EpisodeItemHolder) convertView.getTag();
		}

		final Block block = getBlock(position);
		if (block != null) {
			bindBlockView(block, episodeItemHolder);
			// A new listener is set on each bind so it captures the block for the current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onClick(v, block);
					}
				}
			});
		}

		return convertView;
	}

	private void bindBlockView(@NonNull Block block, EpisodeItemHolder holder) {
		// The default poster is set first so a recycled row does not keep the previous block's
		// poster when this block has no image.
		setDefaultImage(holder);
		bindMetaInfo(block, holder);
		Image picture = null;
		List<Image> images = block.imageItemList;
		if (images != null && images.size() > 0) {
			picture = images.get(0);
		}
		if (picture != null) {
			// Only the first image is used; the poster's parent is cast to RelativeLayout, which
			// the row layout must provide.
			bindMarkViews(block, picture, (RelativeLayout) holder.posterView.getParent(), holder.posterView);
			holder.posterView.setImageURI(picture.url);
		}

		bindAlbumMark(block, holder);
	}

	private void bindMarkViews(@NonNull Block block, Image image, RelativeLayout blockView, View innerRootView) {
		CardContext cardContext = CardContext.getInstance();
		if (cardContext != null && cardContext.getMarkViewController() != null) {
			// One view model per mark key on the image; keys whose factory result is null are
			// skipped, and the rest are attached around the poster through a Block1Model that
			// wraps only the block.
			Map<String, MarkViewModel> viewModelHolder = new HashMap<>();
			MarkViewController styleSet = cardContext.getMarkViewController();
			Map<String, Mark> rightMarks = image != null ? image.marks : null;
			if (rightMarks != null) {
				for (Map.Entry<String, Mark> markEntry : rightMarks.entrySet()) {
					Mark markModel = markEntry.getValue();
					String key = markEntry.getKey();
					MarkViewModel viewModel = styleSet.getMarkViewModelFactory().createMarkViewModel(key, markModel, CardDebug.isDebug());
					if (viewModel != null) {
						viewModelHolder.put(key, viewModel);
					}
				}
			}
			Block1Model blockModel = new Block1Model(null, null, block, null);
			styleSet.attachMarkViews(blockModel, viewModelHolder, null, blockView, innerRootView, new CardResourcesTool(ContextHolder.appContext), cardContext);
		}
	}


	private void bindMetaInfo(Block block, EpisodeItemHolder holder) {
		bindMetaText(block, holder);
	}

	private void bindMetaText(@NonNull Block block, EpisodeItemHolder holder) {
		TextView size0 = holder.titleView;
		List<Meta> metaItemList =  block.metaItemList;

		if (metaItemList != null) {
			int validIndex = metaItemList.size();

			// Meta lines fill views by count: 1 sets the title only; 2 puts the second meta in the
			// bottom view and hides the middle one; 3 or more fill title, middle and bottom and
			// ignore the rest. A null list leaves all three views as they were.
			if (validIndex >= 1) {
				Meta title = metaItemList.get(0);
				size0.setText(title.text);
				size0.setVisibility(View.VISIBLE);
			}
			else {
				size0.setVisibility(View.GONE);
			}

			TextView size1 = holder.middleMetaView;
			TextView size2 = holder.bottomMetaView;

			if (validIndex >= 3) {
				Meta meta1 = metaItemList.get(1);
				size1.setText(meta1.text);
				size1.setVisibility(View.VISIBLE);

				Meta meta2 = metaItemList.get(2);
				size2.setText(meta2.text);
				size2.setVisibility(View.VISIBLE);
			}

			else if (validIndex == 2) {
				Meta meta1 = metaItemList.get(1);
				size2.setText(meta1.text);
				size2.setVisibility(View.VISIBLE);
				size1.setVisibility(View.GONE);
			}

			else {
				size1.setVisibility(View.GONE);
				size2.setVisibility(View.GONE);
			}
		}
	}

	private void bindAlbumMark(Block block, final EpisodeItemHolder episodeItemHolder) {

		// Hidden first so a recycled row drops a mark shown for an earlier block.
		episodeItemHolder.markView.setVisibility(View.GONE);

		String resourceId = "";
		if (block != null && block.getClickEvent() != null && block.getClickEvent().data != null) {
			resourceId = block.getClickEvent().data.album_id;
		}

		String tv_id = "";
		if (block != null && block.getClickEvent() != null && block.getClickEvent().data != null) {
			tv_id = block.getClickEvent().data.tv_id;
		}

		// Example: album id "a" with tv id "0" checks ("a", "a"), and album id "a" with tv id "t"
		// checks ("a", "t"); when both ids are empty no mark is shown.
		boolean bound;

		// without a usable tv id the album id is checked in its place
		if ((!TextUtils.isEmpty(resourceId) || (!TextUtils.isEmpty(tv_id)))) {
			bound = EpisodeStatusHelper.shouldShowMark(resourceId, StringUtils.isEmpty(tv_id) || tv_id.equals("0") ? resourceId : tv_id);
		}

		else {
			bound = false;
		}

		if (bound) {
			episodeItemHolder.markView.setVisibility(View.VISIBLE);
		}

	}


	private void setDefaultImage(EpisodeItemHolder holder) {
		holder.posterView.setImageResource(ResourceIdUtils.getDrawableId("player_landscape_album_item_default"));
	}

}
