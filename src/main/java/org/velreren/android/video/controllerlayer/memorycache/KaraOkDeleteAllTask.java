package org.velreren.android.video.controllerlayer.memorycache;

import java.io.File;

import com.velreren.video.child.config.CartoonGlobalContext;

import org.teldetix.video.mediarecorder.loader.DownloadHelper;
import org.teldetix.video.mediarecorder.model.KaraOkExtra;

/**
 * After every recording was removed, deletes the files left in the recordings folder
 * ("my_song_folder", where the recorder saves them), except those of recordings saved into the
 * cache again meanwhile.
 */
public class KaraOkDeleteAllTask implements Runnable {

	private final KaraOkCache mCache;

	public KaraOkDeleteAllTask(KaraOkCache cache) {
		this.mCache = cache;
	}

	@Override
	public void run() {
		String path = DownloadHelper.getVideoDownloadPath(CartoonGlobalContext.getAppContext(), "my_song_folder");
		if (path == null) {
			return;
		}
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() && !isKept(file)) {
				file.delete();
			}
		}
	}

	private boolean isKept(File file) {
		for (KaraOkExtra video : mCache.getAll()) {
			if (file.getName().equals(video.name) || file.getPath().equals(video.localPicUri)) {
				return true;
			}
		}
		return false;
	}
}
