package org.velreren.android.video.controllerlayer.memorycache;

import java.util.List;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;

/**
 * Deletes the files of several removed recordings, as {@link KaraOkDeleteTask} does for one.
 */
public class KaraOkBatchDeleteTask implements Runnable {

	private final KaraOkCache mCache;
	private final List<KaraOkExtra> mVideos;

	public KaraOkBatchDeleteTask(KaraOkCache cache, List<KaraOkExtra> videos) {
		this.mCache = cache;
		this.mVideos = videos;
	}

	@Override
	public void run() {
		if (mVideos == null) {
			return;
		}
		for (KaraOkExtra video : mVideos) {
			KaraOkDeleteTask.deleteFiles(mCache, video);
		}
	}
}
