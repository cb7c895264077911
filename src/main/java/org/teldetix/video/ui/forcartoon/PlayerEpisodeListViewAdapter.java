/*
 * Lists the episodes of an album, with an image, an "order." name, a collection marker and a
 * highlight on the selected position. setViewObject builds the list from the first album map: from
 * its "data" pairs placed into slots by episode order, or else from its "items" list.
 * selectEpisode finds the playing episode by album and TV id, stores its index for getView and can
 * pass the index to PlayerEpisodeManager. Rows share one EpisodeClickListener and carry their
 * position and episode in an EpisodeViewHolder.
 */
package org.teldetix.video.ui.forcartoon;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hessian.ViewObject;
import org.velreren.basecore.card.model.item._B;
import hessian._TEXT;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.teldetix.video.data.PlayerEpisodeManager;
import org.teldetix.video.ui.EpisodeCallback;
import org.velreren.android.corejar.CollectionManager;
import org.velreren.android.res.R;
import org.velreren.basecore.imageloader.ImageLoader;
import com.velreren.video.child.utils.StringUtils;

public class PlayerEpisodeListViewAdapter extends BaseAdapter {

	EpisodeCallback callback;
	/**
	 * One listener instance is attached to every row; the row's holder holds the position and
	 * episode.
	 */
	private View.OnClickListener itemClickListener = new EpisodeClickListener(this);
	private List<_B> episodes;
	
	private ViewObject viewObject;
	
	/**
	 * Slots filled by episode order; a slot that no episode claims stays null, and later rows
	 * handle null episodes.
	 */
	private _B[] sortedEpisodes ;
	
	/**
	 * Starts at 0 and changes only when selectEpisode finds a match, so position 0 is highlighted
	 * until then.
	 */
	private int selectedPosition ;
	
	/**
	 * Does nothing for a null episode. Otherwise it needs click_event.data to be non-null for the
	 * collection check.
	 */
	private void bindEpisode(_B any, EpisodeViewHolder holder) {
		if (any != null) {
			Map<String, String> other = any.other;
			// If the "_img" key exists, it wins even when empty; an empty value sets a null tag
			// instead of falling back to img.
			if (other != null && other.containsKey("_img")) {
				String url = TextUtils.isEmpty(other.get("_img")) ? null
						: other.get("_img");
				holder.image.setTag(url);
				ImageLoader.loadImage(holder.image);
			} else if(any.img!=null){
				holder.image.setTag(any.img);
				ImageLoader.loadImage(holder.image);
			}
			if (any.meta != null) {
				List<_TEXT> metas = any.meta;
				if (!StringUtils.isEmptyList(metas)) {
					_TEXT meta = metas.get(0);
					if (meta != null) {
						StringBuilder sb = new StringBuilder();
						// Example: order 5 with text "Foo" shows "5.Foo"; order 0 shows just
						// "Foo".
						if (any.order != 0)
							sb.append(any.order).append(".");
						
						sb.append(metas.get(0).text);
						holder.name.setText(sb);
					}
				}
			}
			boolean isCollection = CollectionManager.getInstance().isCollected(any.click_event.data.album_id, any.click_event.data.tv_id);
			if(isCollection){
				holder.collectionIcon.setVisibility(View.VISIBLE);
			}else{
				holder.collectionIcon.setVisibility(View.GONE);
			}
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * A null viewObject is stored but leaves the current episodes unchanged. This method does not
	 * call notifyDataSetChanged, unlike setEpisodes.
	 */
	public void setViewObject(ViewObject viewObject) {
		
		this.viewObject = viewObject ;
		
		if(null == viewObject) return;
		
		List<Map<String, Object>> albumIdList = this.viewObject.albumIdList;
		Map<String, Object> albumMap =  albumIdList != null && albumIdList.size() > 0 ? albumIdList.get(0) : null;
		
		List<Pair<String, _B>>  episodes = (albumIdList == null || albumIdList.size() == 0 || !albumMap.containsKey("data")) ? null : (List<Pair<String, _B>>)albumMap.get("data");
		
		int length = episodes == null ? 0 : episodes.size();
		if(length  > 0){
			sortedEpisodes = new _B[length];
			
			// episodes without an order fill the array from the front
			int nextEmptyIndex = 0 ;
			// Orders above the episode count are skipped. Order k goes to slot k - 1, and order 0
			// takes the next free slot from the front. Example: orders [2, 0, 3] give the slots
			// [second, first, third]. A later episode with the same order overwrites the earlier
			// one.
			for(int i=0;i<length;i++){
				Pair<String, _B> pair = episodes.get(i);
				_B  any = pair.second;
				
				int order = any.order;
				if(order > length) continue;
				if(order == 0){
					sortedEpisodes[nextEmptyIndex]  = any;
					nextEmptyIndex++;
				}else{
					sortedEpisodes[order - 1] = any;
				}
			}
			this.episodes = Arrays.asList(sortedEpisodes);
			// An empty array results in null; with one or more episodes, subList keeps every
			// item.
			this.episodes = this.episodes != null && this.episodes.size() > 0 ? this.episodes.subList(0, this.episodes.size()) : null;
		}else if(albumMap != null && albumMap.containsKey("items")){
			this.episodes = (List<_B>)albumMap.get("items");
		}
	}
	
	/**
	 * The first match wins: either album and TV id both match, or the album matches and no TV id
	 * was requested. With no match the earlier selection stays.
	 */
	public void selectEpisode(String playAlbumId, String playTvId, boolean fromDataManager) {

		if (this.episodes != null) {

			int length = getCount();
			for (int i = 0; i < length; i++) {

				_B episode = this.episodes.get(i);
				if (episode != null) {

					String albumId = episode.click_event.data.album_id;
					String tvId = episode.click_event.data.tv_id;

					if (!TextUtils.isEmpty(playAlbumId) && playAlbumId.equals(albumId) && !TextUtils.isEmpty(tvId) && tvId.equals(playTvId)) {
						selectedPosition = i;
						if(fromDataManager)PlayerEpisodeManager.getInstance().setCurrentPosition(i);
						break;
					} else if (!TextUtils.isEmpty(playAlbumId) && playAlbumId.equals(albumId) && TextUtils.isEmpty(playTvId)) {
						selectedPosition = i ;
						if(fromDataManager)PlayerEpisodeManager.getInstance().setCurrentPosition(i);
						break;
					}
				}
			}
		}
	}

	public void setEpisodes(List<_B> episodes) {
		this.episodes = episodes;
		notifyDataSetChanged();
	}

	public void setCallback(EpisodeCallback callback) {
		this.callback = callback;
	}

	public List<_B> getEpisodes() {
		return this.episodes;
	}

	@Override
	public int getCount() {
		return episodes == null ? 0 : episodes.size();
	}

	@Override
	public Object getItem(int posInEpisodes) {
		// Only the upper bound is checked. The returned episode also gets its list index written
		// into posInEpisodes.
		if (episodes != null && posInEpisodes < getCount()) {
			_B episode = episodes.get(posInEpisodes);
			if (episode != null) {
				episode.posInEpisodes = posInEpisodes;
			}
			return episode;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int posInEpisodes, View convertView,
			ViewGroup parentView) {

		EpisodeViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.player_episode_list_item, parentView, false);
			holder = new EpisodeViewHolder();
			holder.itemView = convertView;
			holder.itemView.setOnClickListener(itemClickListener);
			// Set again after the if/else, since a recycled row may show a different position.
			holder.position = posInEpisodes;

			holder.image = (ImageView) convertView.findViewById(R.id.player_episode_item_image);
			holder.collectionIcon = (ImageView) convertView.findViewById(R.id.player_episode_item_is_collection);
			holder.name = (TextView) convertView.findViewById(R.id.player_episode_item_name);
			holder.background = convertView.findViewById(R.id.player_episode_holder);

			convertView.setTag(holder);
		} else {
			holder = (EpisodeViewHolder) convertView.getTag();
		}
		
		if (selectedPosition == posInEpisodes) {
			holder.background.setBackgroundResource(R.drawable.player_episode_item_selected);
		} else {
			holder.background.setBackgroundResource(R.drawable.player_episode_item_normal);
		}
		_B episode = (_B) getItem(posInEpisodes);
		// Refreshed on every bind because recycled rows keep their old position and episode in the
		// holder.
		holder.position = posInEpisodes;
		holder.episode = episode;
		bindEpisode(episode, holder);
		return convertView;
	}
}
