/*
 * Shows one image per SpitslotCharacter, built from a base URL plus the character id and a .png
 * suffix. ImageLoader is then pointed at the view, with the URL stored as its tag.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.velreren.android.corejar.model.SpitslotCharacter;
import com.velreren.video.child.R;
import org.velreren.basecore.imageloader.ImageLoader;
import com.velreren.video.child.utils.StringUtils;

public class SpitslotImageAdapter extends BaseAdapter {
	private Context context;
	private String imageBaseUrl;
	private List<SpitslotCharacter> characters;

	public SpitslotImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return characters == null ? 0 : characters.size();
	}

	@Override
	public Object getItem(int position) {
		return characters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spitslot_image_item, parent, false);
			holder = new ImageViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.spitslot_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		String imageUrl = imageBaseUrl + characters.get(position).id + ".png";
		// The URL is stored as the view's tag before displayFromTag is called on that view.
		holder.imageView.setTag(imageUrl);
		ImageLoader.displayFromTag(holder.imageView);
		return convertView;
	}

	public void setCharacters(List<SpitslotCharacter> items) {
		this.characters = items;
		this.notifyDataSetChanged();
	}

	public void setImageBaseUrl(String imageBaseUrl) {
		this.imageBaseUrl = imageBaseUrl;
		if (!StringUtils.isEmpty(this.imageBaseUrl) && this.imageBaseUrl.startsWith("/")) {
			this.imageBaseUrl = "file://" + this.imageBaseUrl;
		}
	}
}
