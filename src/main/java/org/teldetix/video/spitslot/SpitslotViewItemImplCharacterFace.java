/*
 * Builds a five-column grid of character faces once. The first bind inflates the layout, hands the
 * faces list to a SpitslotCharacterAdapter and sends item clicks to a CharacterClickListener that
 * holds this item.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridView;

import java.util.List;

import org.velreren.android.corejar.model.SpitslotFace;
import com.velreren.video.child.R;

public class SpitslotViewItemImplCharacterFace extends AbsSpitslotViewItem {
	private GridView gridView;
	private SpitslotCharacterAdapter adapter;
	List<SpitslotFace> faces;
	public SpitslotViewItemImplCharacterFace(Context context) {
		super(context);
	}

	@Override
	public void bind() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.spitslot_character_face, null, false);
			gridView = (GridView) view.findViewById(R.id.face_grid);
			gridView.setNumColumns(5);
			adapter = new SpitslotCharacterAdapter(context);
			// The adapter gets whatever faces holds at the first bind, so set the field before
			// then. Assigning a new list afterwards does not reach the adapter.
			adapter.setCharacters(faces);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new CharacterClickListener(this));
		}
	}
}
