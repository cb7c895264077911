/*
 * Converts a source video into an .mp4 file placed in a destination folder and reports each
 * outcome as a status code posted to the caller's Handler. startTransCode checks the input, works
 * out and creates the output path, then sends .qsv files to native code and copies .mp4 files byte
 * for byte. Native work needs the library loaded and set up first; the constructor does this and
 * posts an init error if loading fails. MessageHandler relays codes delivered to its looper on to
 * the caller.
 */
package org.velreren.android.coreplayer.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class TransCodeUtils {
	/**
	 * Status codes, used as the what field of messages posted to callbackHandler.
	 */
	public static final int TRANSCODE_STATE_OK = 0;
	public static final int TRANSCODE_INIT_ERROR = 1;
	public static final int TRANSCODE_TRANSCODE_ERROR = 2;
	public static final int TRANSCODE_FAIL_OPEN_FILE = 3;
	public static final int TRANSCODE_COPY_FILE_ERROR = 4;
	public static final int TRANSCODE_INPUT_ERROR = 5;

	private final Handler callbackHandler;
	private final MessageHandler messageHandler;

	/**
	 * Both flags are set only by loadNativeLibrary, and startTransCode does nothing unless both
	 * are true.
	 */
	private boolean libLoaded = false;
	private boolean initialized = false;

	public TransCodeUtils(Handler callbackHandler) {
		this.callbackHandler = callbackHandler;

		if (!loadNativeLibrary()) {
			callbackHandler.obtainMessage(TRANSCODE_INIT_ERROR).sendToTarget();
		}

		Looper looper;
		// The handler uses the looper of the constructing thread, or the main looper if that
		// thread has none.
		if ((looper = Looper.myLooper()) != null) {
			messageHandler = new MessageHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			messageHandler = new MessageHandler(this, looper);
		} else {
			messageHandler = null;
		}
	}

	/**
	 * Returns 0 once a conversion or copy has started or finished, and -1 otherwise; each -1 path
	 * after the flag check also posts an error code.
	 */
	public int startTransCode(String srcPath, String desPath) {
		int res = -1;
		// If the library is not ready, the method returns -1 and posts no message.
		if (libLoaded && initialized) {
			File inputFile = new File(srcPath);
			if (!inputFile.exists()) {
				callbackHandler.obtainMessage(TRANSCODE_INPUT_ERROR).sendToTarget();
				return res;
			}

			File desFilePath = new File(desPath);
			if (!desFilePath.exists()) {
				desFilePath.mkdirs();
			}
			// Name is the part after the last '/' and before the last '.', e.g. "/a/b/clip.qsv"
			// with desPath "/out" gives "/out/clip.mp4"; a path with no '.' after the last '/'
			// is reported as an input error.
			int nameStart = srcPath.lastIndexOf('/') + 1;
			int nameEnd = srcPath.lastIndexOf('.');
			if (nameEnd < nameStart) {
				callbackHandler.obtainMessage(TRANSCODE_INPUT_ERROR).sendToTarget();
				return res;
			}
			String desFileName = desPath + "/" + srcPath.substring(nameStart, nameEnd) + ".mp4";
			File desFile = new File(desFileName);
			// If the file cannot be created, an input error is posted but the method still goes
			// on.
			if (!desFile.exists()) {
				try {
					desFile.createNewFile();
				} catch (IOException e) {
					callbackHandler.obtainMessage(TRANSCODE_INPUT_ERROR).sendToTarget();
				}
			}

			boolean isMp4File = false;
			// This looks for the tag in the last four characters, e.g. "clip.mp4" has length 8, so
			// the search starts at 4 and finds "mp4" at 5.
			if (srcPath.indexOf("mp4", srcPath.length() - 4) >= 0 || srcPath.indexOf("MP4", srcPath.length() - 4) >= 0) {
				isMp4File = true;
			}

			boolean isQsvFile = false;
			if (srcPath.indexOf("qsv", srcPath.length() - 4) >= 0 || srcPath.indexOf("QSV", srcPath.length() - 4) >= 0) {
				isQsvFile = true;
			}

			if (!isMp4File && !isQsvFile) {
				callbackHandler.obtainMessage(TRANSCODE_INPUT_ERROR).sendToTarget();
				return res;
			}

			// qsv2mp4's return value is ignored, and this branch posts no status code itself.
			if (isQsvFile) {
				qsv2mp4(srcPath, desFileName);
				res = 0;
			} else {
				long fileSize = copyFile(srcPath, desFileName);
				// A result of 0 or below, from a missing, empty or unreadable source, is reported
				// as a copy error.
				if (fileSize <= 0) {
					callbackHandler.obtainMessage(TRANSCODE_COPY_FILE_ERROR).sendToTarget();
					return res;
				}
				callbackHandler.obtainMessage(TRANSCODE_STATE_OK).sendToTarget();
				res = 0;
			}
		}

		return res;
	}

	public void stopTransCode() {
		stopqsv2mp4();
	}

	/**
	 * Returns -1 if the source is missing or empty, or if any exception is thrown; both streams
	 * are closed in every case.
	 */
	public long copyFile(String oldPath, String newPath) {
		FileInputStream inStream = null;
		FileOutputStream fs = null;
		long writedSize = -1;
		try {
			Log.i("jdoe", oldPath + "," + newPath);
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				inStream = new FileInputStream(oldPath); // 读入原文件
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024 * 4];
				int byteread;
				while ((byteread = inStream.read(buffer)) != -1) {
					// This holds the size of the latest read chunk, so any non-empty copy returns
					// a positive value.
					writedSize = byteread;
					fs.write(buffer, 0, byteread);
				}
			}
		} catch (Exception e) {
			Log.i("jdoe", e.getMessage());
			writedSize = -1;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return writedSize;
	}

	/**
	 * native_init runs before native_setup, and native_setup receives a WeakReference to this
	 * instance; initialized is set only after both calls.
	 */
	private boolean loadNativeLibrary() {
		int loadSkipped = 1;
		if (!libLoaded) {
			try {
				System.loadLibrary("transcode");
				loadSkipped = 0;
			} catch (UnsatisfiedLinkError e) {
				// library not available; reported as not loaded below
			}
			if (0 != loadSkipped) {
				libLoaded = false;
			} else {
				libLoaded = true;
				native_init();
				native_setup(new WeakReference<TransCodeUtils>(this));
				initialized = true;
			}
		}
		return libLoaded;
	}

	private native void native_init();
	private native void native_setup(Object object);
	private native int qsv2mp4(String srcPath, String desPath);
	private native void stopqsv2mp4();

	private class MessageHandler extends Handler {
		private final TransCodeUtils owner;
		public MessageHandler(TransCodeUtils owner, Looper looper) {
			super(looper);
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("TransCodeUtils", "Get the message:" + msg);
			// Init error, transcode error and OK also stop the native conversion, while open-file
			// failure is only forwarded; other codes are logged and dropped.
			switch(msg.what) {
				case TRANSCODE_INIT_ERROR:
					callbackHandler.obtainMessage(TRANSCODE_INIT_ERROR).sendToTarget();
					owner.stopqsv2mp4();
					break;
				case TRANSCODE_TRANSCODE_ERROR:
					callbackHandler.obtainMessage(TRANSCODE_TRANSCODE_ERROR).sendToTarget();
					owner.stopqsv2mp4();
					break;
				case TRANSCODE_FAIL_OPEN_FILE:
					callbackHandler.obtainMessage(TRANSCODE_FAIL_OPEN_FILE).sendToTarget();
					break;
				case TRANSCODE_STATE_OK:
					callbackHandler.obtainMessage(TRANSCODE_STATE_OK).sendToTarget();
					owner.stopqsv2mp4();
					break;
			}
		}
	}
}
