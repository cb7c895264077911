/*
 * Renders a grid of numbered episode cells for a card and overlays status marks on each cell.
 * getView inflates a cell or reuses one through its tagged holder, then writes the item's order
 * number. bindItem then adds, in order, a centered "playing" image, a bottom-right download image
 * and the shared card marks, and it sets a background in flag-1024 mode. Each overlay image is
 * stored as a tag on the cell container, so a recycled cell removes its old overlay before a new
 * one is added. The player id is read once at construction, and every playback and download lookup
 * uses it.
 */
package com.iqiyi.qyplayercardview.view;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.qyplayercardview.R;
import com.iqiyi.qyplayercardview.event.CardEventListener;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.download.DownloadStateChecker;
import org.teldetix.video.facede.LayoutInflaterFacade;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.player.CurrentVideoPlayStats;
import org.teldetix.video.player.CurrentVideoPlayStats.CurrentPlayType;
import org.teldetix.video.player.PlayerIdProvider;
import org.teldetix.video.playing.PlayingEpisodeChecker;
import logging.AppLogger;
import org.velreren.basecore.card.CardMode;
import org.velreren.basecore.card.mark.MarkViewHelper;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class EpisodeGridAdapter extends BaseAdapter {
	/**
	 * setItems clears this list and copies the given elements into it, so the adapter does not
	 * hold on to the caller's list.
	 */
	private List<Object> items = new ArrayList<Object>();
	private CardMode cardProvider;
	CardEventListener eventListener;
	private int playerId = 0;
	
	public EpisodeGridAdapter(CardEventListener eventListener, CardMode cardProvider) {
		this.eventListener = eventListener; 
		this.cardProvider = cardProvider;
        // Captured once, so this adapter keeps querying this player's play state even if the
        // current player id changes later.
        playerId = PlayerIdProvider.getInstance().getCurrentPlayerId();

        AppLogger.info("zs0328-2", "init EpisodeGridAdapter ");
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemViewHolder viewHolder = null;
		AppLogger.debug("cqx0330", "EpisodeGridAdapter getView position = ", StringUtils.toStr(position, ""));
		
		// A fresh cell is inflated through the facade's inflater when one is set, and otherwise
		// from the application context; the holder is stored as the view's tag so that reused
		// cells skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new GridItemViewHolder();
			
			 AppLogger.debug("zs0328",
					 "convertView == null ; position = " , position , " ; viewholder = " , Integer.toHexString(viewHolder.hashCode()));

            if(LayoutInflaterFacade.instance().hasInflater()){
                convertView = LayoutInflaterFacade.instance().getInflater().inflate(R.layout.player_episode_griditem, null);
            }else {
                convertView = View.inflate(PlayerGlobals.appContext, R.layout.player_episode_griditem, null);
            }
			viewHolder.numberText = (TextView) convertView.findViewById(R.id.playControlEpisodeAdapterTxt);
			viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.sub_parent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridItemViewHolder) convertView.getTag();
			
			 AppLogger.debug("zs0328",
					 "convertView != null ; position = " , position , " ; viewholder = " , Integer.toHexString(viewHolder.hashCode()));

		}
		
		// setItems only accepts a list of this type, so items added through it always cast here.
		_B episode = (_B) items.get(position);
		viewHolder.numberText.setText(String.valueOf(episode.order));
		
		bindItem(viewHolder, episode);
		// A new listener is attached on every bind, so a recycled cell's click always refers to
		// the item it currently shows.
		viewHolder.container.setOnClickListener(new GridItemClickListener(this, episode));
		return convertView;
	}

    private void bindItem(GridItemViewHolder holder, _B episode) {
    	// The album and tv ids fall back to an empty string when the click event or its data is
    	// absent.
    	String avId = episode.click_event != null && episode.click_event.data != null
    			? episode.click_event.data.album_id
    			: "";
        String tvId = episode.click_event != null && episode.click_event.data != null
        		? episode.click_event.data.tv_id
        		: "";
        // The playing mark goes first because it also resets the number text's visibility, which
        // the shared marks bound after it may change.
        bindPlayingMark(holder, avId, tvId, episode);
        bindCornerMark(holder, avId, tvId);

    	bindMark(holder, episode);
    	
    	if (cardProvider.hasFlag(1024)) {
    		holder.container.setBackgroundResource(R.color.player_episode_grid_item_land_bg);
    	}
    }
    
    /**
     * Removes the previous playing image recorded on the container, makes the number visible
     * again, then shows the mark and hides the number when either rule matches. The first rule
     * needs flag 512 off, a play type of episode or unknown, and the checker reporting these ids
     * as playing. The second needs a non-empty item URL equal to the player's current play URL.
     */
    private void bindPlayingMark(GridItemViewHolder holder, String avId, String tvId, _B episode) {
        Object playingFlag = holder.container.getTag(R.id.episode_playing_mark);
        
        if (playingFlag instanceof ImageView) {
        	ImageView oldPlayingImg = (ImageView) playingFlag;
        	holder.container.removeView(oldPlayingImg);
        }
        
		// Recycled cells may have hidden the number for an earlier playing item, so it is restored
		// before the rules are checked.
		holder.numberText.setVisibility(View.VISIBLE);
        if (!cardProvider.hasFlag(512)
        		&& isPlayCurrentCard() && PlayingEpisodeChecker.isPlaying(avId, tvId, playerId)) {
			addPlayingMark(holder.container, episode);
			holder.numberText.setVisibility(View.INVISIBLE);
		} else if (episode.click_event != null && episode.click_event.data != null
				&& !StringUtils.isEmpty(episode.click_event.data.url)
				&& episode.click_event.data.url.equals(CurrentVideoPlayStats.getStats(playerId).getPlayUrl())) {
			addPlayingMark(holder.container, episode);
			holder.numberText.setVisibility(View.INVISIBLE);
		}
    }
    
    /**
     * Label 2 selects the VIP variant of the playing drawable. The image is recorded under the
     * episode_playing_mark tag so the next bind of this container can remove it.
     */
    private void addPlayingMark(RelativeLayout container, _B episode) {
        if (container != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            ImageView playingImg = new ImageView(container.getContext());
            if (episode.label == 2) {
                playingImg.setBackgroundResource(R.drawable.episode_playing_vip_flag);
            } else {
                playingImg.setBackgroundResource(R.drawable.episode_playing_flag);
            }
            container.addView(playingImg, params);
            
            container.setTag(R.id.episode_playing_mark, playingImg);
        }
    }
    
    /**
     * An empty tv id, or "0", is replaced by the album id. For example, album "A" with tv "0"
     * checks the pair ("A","A"). A finished download takes precedence, and the downloadable icon
     * appears only in flag-512 mode.
     */
    private void bindCornerMark(GridItemViewHolder holder, String avId, String tvId) {
        if (StringUtils.isEmpty(tvId) || tvId.equals("0")) {
            tvId = avId;
        }
        
        Object bottomRightCornerFlag = holder.container.getTag(R.id.episode_bottom_right_corner_mark);
        if (bottomRightCornerFlag instanceof ImageView) {
        	ImageView bottomRightCornerFlagImg = (ImageView) bottomRightCornerFlag;
        	holder.container.removeView(bottomRightCornerFlagImg);
        }
        
        if (DownloadStateChecker.isDownloaded(avId, tvId)) {
            addCornerImage(holder.container, R.drawable.player_download_finish);
        } else if (cardProvider.hasFlag(512) && DownloadStateChecker.isDownloadable(avId, tvId)) {
        	addCornerImage(holder.container, R.drawable.player_portrait_download_unselected);
        }
    }
    
    /**
     * Pins the image to the container's bottom-right corner and records it under the corner tag so
     * bindCornerMark can remove it on the next bind.
     */
    private void addCornerImage(RelativeLayout container, @DrawableRes int drawableId) {
        if (container != null) {
            ImageView imageView = new ImageView(container.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageView.setImageResource(drawableId);
            container.addView(imageView, params);
            
            container.setTag(R.id.episode_bottom_right_corner_mark, imageView);
        }
    }

    private void bindMark(GridItemViewHolder holder, _B item) {
		if (holder != null) {
			MarkViewHelper.bindMarks(null, item, null, holder.container, holder.numberText,
					ContextUtils.getResourceTool(PlayerGlobals.appContext), false);
		}
    }
    
    /**
     * Returns true only for the EPISODE or UNKOWN play type. A null type returns false.
     */
    private boolean isPlayCurrentCard() {
        AppLogger.debug("bug14503", "enter into function isPlayCurrentCard");

        if (CurrentVideoPlayStats.getStats(playerId).getCurrentPlayType() != null) {
            AppLogger.debug("bug14503", CurrentVideoPlayStats.getStats(playerId).getCurrentPlayType().name());
        }
        CurrentPlayType currentPlayType = CurrentVideoPlayStats.getStats(playerId).getCurrentPlayType();
        // 播放类型未知时，按播放剧集处理
        if (currentPlayType == CurrentPlayType.EPISODE || currentPlayType == CurrentPlayType.UNKOWN) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * The grid only redraws after the caller notifies the adapter of the change.
	 */
	public void setItems(List<_B> items) {
		this.items.clear();
		this.items.addAll(items);
	}
}
