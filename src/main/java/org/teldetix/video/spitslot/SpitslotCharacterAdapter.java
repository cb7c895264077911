/*
 * Adapts a list of SpitslotCharacter entries to rows that each show the character's name. Row
 * views are reused through a holder stored as the view tag.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.velreren.android.corejar.model.SpitslotCharacter;
import com.velreren.video.child.R;

public class SpitslotCharacterAdapter extends BaseAdapter {
	private Context context;
	private List<SpitslotCharacter> characters;

	public SpitslotCharacterAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Reports zero rows until setCharacters supplies a list.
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
		CharacterViewHolder holder = null;
		if (convertView == null) {
			// New rows are inflated against the parent without being attached to it.
			convertView = LayoutInflater.from(context).inflate(R.layout.spitslot_character_item, parent, false);
			holder = new CharacterViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.spitslot_character_text);
			// The holder is stored as the tag so that recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (CharacterViewHolder) convertView.getTag();
		}
		holder.textView.setText(characters.get(position).name);
		return convertView;
	}

	public void setCharacters(List<SpitslotCharacter> items) {
		characters = items;
		// Stores the given list reference and refreshes the list view straight away.
		this.notifyDataSetChanged();
	}
}
