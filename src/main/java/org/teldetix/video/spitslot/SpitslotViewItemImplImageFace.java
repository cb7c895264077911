/*
 * Builds a ten-column grid of image faces stored in a folder under the spitslot storage path. The
 * first bind inflates the layout and gives the adapter the folder path and the images. It passes
 * the same path to an ImageClickListener so clicks resolve against that folder.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridView;

import java.util.List;

import org.velreren.android.corejar.model.SpitslotFace;
import com.velreren.video.child.R;

public class SpitslotViewItemImplImageFace extends AbsSpitslotViewItem {
	private GridView gridView;
	private List<SpitslotFace> images;
	SpitslotImageAdapter adapter;
	String folderName;
	String label;
	public SpitslotViewItemImplImageFace(Context context) {
		super(context);
	}

	@Override
	public void bind() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.spitslot_image_face, null, false);
			gridView = (GridView) view.findViewById(R.id.face_grid);
			gridView.setNumColumns(10);
			adapter = new SpitslotImageAdapter(context);
			// folderName and images must be set before the first bind. For example, folderName
			// "smile" gives the storage path followed by "smile/".
			String imagePath = SpitslotStorage.getStoragePath() + folderName + "/";
			adapter.setImageBaseUrl(imagePath );
			adapter.setCharacters((List) images);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new ImageClickListener(this, imagePath));
		}
	}
	
}
