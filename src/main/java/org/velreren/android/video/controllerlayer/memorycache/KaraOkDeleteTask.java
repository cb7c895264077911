package org.velreren.android.video.controllerlayer.memorycache;

import java.io.File;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;

/**
 * Deletes the files of one removed recording (the video in fileDir and its local picture), run on
 * its own thread. The files stay when the recording was saved into the cache again meanwhile.
 */
public class KaraOkDeleteTask implements Runnable {

	private final KaraOkCache mCache;
	private final KaraOkExtra mVideo;

	public KaraOkDeleteTask(KaraOkCache cache, KaraOkExtra video) {
		this.mCache = cache;
		this.mVideo = video;
	}

	@Override
	public void run() {
		deleteFiles(mCache, mVideo);
	}

	static void deleteFiles(KaraOkCache cache, KaraOkExtra video) {
		if (video == null || (video.getID() != null && cache.getData(video.getID()) != null)) {
			return;
		}
		if (video.fileDir != null && video.name != null) {
			new File(video.fileDir, video.name).delete();
		}
		if (video.localPicUri != null) {
			new File(video.localPicUri).delete();
		}
	}
}
