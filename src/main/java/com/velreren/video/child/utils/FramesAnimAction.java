/*
 * Drives a frame-by-frame animation on an ImageView from an XML animation-list resource. The
 * constructor parses frame drawable ids and durations into two parallel lists and shows the first
 * frame. It then allocates a mutable bitmap of the first frame's size and config as the inBitmap
 * decode target. start posts a FramesAnimRunnable to a Handler bound to the looper of the thread
 * that built this object. stop drops pending callbacks and recycles the shared bitmap, while pause
 * only clears the running flag.
 */
package com.velreren.video.child.utils;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FramesAnimAction {

	private boolean loop;
	private List<Integer> frameIds = new ArrayList<Integer>();
	private List<Integer> frameDurations = new ArrayList<Integer>();
	Bitmap frameBitmap = null;
	BitmapFactory.Options decodeOptions;

	Handler handler = new Handler();

	private int currentIndex = -1;

	/**
	 * The SoftReference lets the view be garbage-collected under memory pressure even while this
	 * object is alive.
	 */
	SoftReference<ImageView> imageView;
	int currentDuration;

	boolean running;

	boolean posted;

	OnAnimationStoppedListener stoppedListener;

	public FramesAnimAction(ImageView imageView, int rid) {
		this.imageView = new SoftReference<ImageView>(imageView);
		running = false;
		posted = false;

		loadFrames(rid);
		// The first frame is set whenever there is at least one frame, since the cast below needs
		// the view to hold a BitmapDrawable.
		if (frameIds.size() > 0) {
			imageView.setImageResource(frameIds.get(0));
		}

		// reusable bitmap that frames are decoded into
		Bitmap original = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		// Decoding into a bitmap with matching width, height and config lets later frames reuse
		// this memory instead of allocating new memory for each frame.
		frameBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
		// reinitializing the decoding options
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inBitmap = frameBitmap;
		decodeOptions.inMutable = true;
		decodeOptions.inSampleSize = 1;
	}

	final int nextFrameId() {
		int id = -1;
		// The index starts at -1, so the first call returns frame 0; past the last frame it wraps
		// to 0 whatever loop holds, and it needs a duration at each index that has a frame id.
		currentIndex++;

		if (currentIndex >= frameIds.size()) {
			currentIndex = 0;
		}
		currentDuration = frameDurations.get(currentIndex);
		id = frameIds.get(currentIndex);

		return id;

	}

	public synchronized void start() {
		running = true;
		if (!posted) {
			FramesAnimRunnable aniJob = new FramesAnimRunnable(FramesAnimAction.this);
			handler.post(aniJob);
		}

	}

	public synchronized void stop() {
		running = false;
		// removeCallbacksAndMessages(null) drops every pending post on this handler, not only the
		// animation job.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		if (frameBitmap != null && !frameBitmap.isRecycled()) {
			frameBitmap.recycle();
			frameBitmap = null;
		}
	}

	public synchronized void pause() {
		running = false;
	}

	private void loadFrames(int rid) {
		XmlResourceParser parser = CartoonGlobalContext.getAppContext().getResources().getXml(rid);

		try {
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();

					if (!TextUtils.isEmpty(tag) && tag.equals("animation-list")) {
						int count = parser.getAttributeCount();
						for (int i = 0; i < count; i++) {
							String attributeName = parser.getAttributeName(i);
							// getAttributeBooleanValue returns its default of true when the value
							// is not a boolean, and loop is set to the opposite of that result.
							if (attributeName.equals("oneshot"))
								loop = !parser.getAttributeBooleanValue(i, true);
						}
					}
					if (parser.getName().equals("item")) {
						int count = parser.getAttributeCount();

						for (int i = 0; i < count; i++) {
							String aName = parser.getAttributeName(i);
							if (aName.equals("drawable")) {
								int id = 0;

								String idAtt = parser.getAttributeValue(i);
								// Compiled resource XML stores the reference as @ followed by a
								// decimal id, so the first character is dropped before parsing; an
								// id of 0 is skipped.
								String idstr = idAtt.substring(1);
								id = Integer.parseInt(idstr);

								if (id != 0)
									frameIds.add(id);

							} else if (aName.equals("duration")) {

								int duration = parser.getAttributeIntValue(i, 1000);

								// A duration that is not an int becomes 1000 ms; a zero duration
								// repeats the previous frame's duration once at least two are
								// recorded, and is otherwise kept as 0.
								if (duration == 0 && frameDurations.size() > 1) {
									frameDurations.add(frameDurations.get(frameDurations.size() - 1));
								} else {
									frameDurations.add(duration);
								}

							}
						}

					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}

	}

	public static interface OnAnimationStoppedListener {
		void AnimationStopped();
	}

}
