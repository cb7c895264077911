/*
 * Hosts a DownloadController full screen. onCreate inflates the layout, reads the album id, tv id,
 * display type and origin type from the launching Intent, builds the controller with that origin,
 * adds its view to the container, and then hands it the display type and ids. onResume calls
 * cancelMultiView and reports to statistics. onDestroy releases the controller and clears view
 * references.
 */
package org.teldetix.video.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import org.teldetix.video.constants.DOWNLOAD_DISPLAY_DATA_TYPE;
import org.teldetix.video.ui.common.DownloadController;
import org.teldetix.video.ui.common.DownloadController$FROM_TYPE;
import org.velreren.android.corejar.deliver.controller.IResearchStatisticsController;
import org.velreren.android.resources.IdRes;
import org.velreren.android.resources.LayoutRes;

public class OutterDownloadActivity extends Activity {

	protected Activity activity;

	protected View rootView;

	String pageTitle;

	private RelativeLayout container;

	DownloadController downloadController;

	private String albumId;
	private String tvId;
	DOWNLOAD_DISPLAY_DATA_TYPE displayType;
	private DownloadController$FROM_TYPE fromType = DownloadController$FROM_TYPE.UNKNOWN;

	/**
	 * Created during field initialisation, so the controller receives the same listener instance
	 * each time it is built.
	 */
	View.OnClickListener clickListener = new DownloadClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// initView must precede initController, which adds the controller view into container.
		initView();
		setContentView(rootView);
		// parseIntent must run before initController, because fromType is read when the controller
		// is constructed.
		parseIntent(getIntent());
		initController();
		// loadData is a no-op if the controller is null, so it has to come last.
		loadData(albumId, tvId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.downloadController != null) {
			this.downloadController.cancelMultiView();
		}
		IResearchStatisticsController.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IResearchStatisticsController.onPause(this);
	}

	private void initView() {
		rootView = View.inflate(activity, LayoutRes.download_activity_layout, null);
		container = (RelativeLayout) rootView.findViewById(IdRes.download_container);
	}

	private void initController() {
		this.downloadController = new DownloadController(activity, fromType, "",
				clickListener);
		container.addView(downloadController.getView(), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.downloadController.setEventListener(new DownloadListener(this));
		this.onDataReady();
	}

	private void parseIntent(Intent intent) {
		if (intent != null) {
			this.albumId = intent.getStringExtra("ALBUM_ID");
			this.tvId = intent.getStringExtra("TV_ID");
			int type = intent.getIntExtra("DOWNLOAD_TYPE", 0);
			DOWNLOAD_DISPLAY_DATA_TYPE[] types = DOWNLOAD_DISPLAY_DATA_TYPE
					.values();
			// Extras are enum ordinals. For example, DOWNLOAD_TYPE 1 selects the second constant,
			// while -1 or a value past the end is ignored, leaving displayType null. A missing
			// extra yields 0, the first constant.
			if (null != types && type >= 0 && type < types.length) {
				this.displayType = types[type];
			}
			int intFromType = intent.getIntExtra("FROM_TYPE", 0);
			DownloadController$FROM_TYPE[] typeFroms = DownloadController$FROM_TYPE
					.values();
			if (typeFroms != null && intFromType >= 0
					&& intFromType < typeFroms.length) {
				this.fromType = typeFroms[intFromType];
			}
		}
	}

	/**
	 * An empty final hook, called at the end of initController.
	 */
	final void onDataReady() {
	}

	private void loadData(String albumId, String tvd) {
		if (downloadController != null) {
			downloadController.setDisplayDataType(displayType);
			downloadController.setIds(albumId, tvd);
		}
	}

	@Override
	protected void onDestroy() {
		if (this.downloadController != null) {
			// The controller is released before its view is detached from the container below.
			this.downloadController.release();
			this.downloadController = null;
		}
		if (this.container != null) {
			this.container.removeAllViews();
			this.container = null;
		}
		activity = null;
		rootView = null;
		super.onDestroy();
	}

}
