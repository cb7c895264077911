package com.iqiyi.videoar.video_ar_sdk.capture;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Loops an audio file's first audio track into a shared muxer in real time, pacing writes to
 * playback time.
 */
public class AudioFileMuxer {
	private volatile Thread thread = null;
	private volatile boolean stopRequested = false;
	private volatile MediaMuxer muxer = null;
	private volatile int startedTracks = 0;
	private volatile boolean muxerReady = false;

	/**
	 * The first caller waits until the second caller starts the muxer; the second resets the
	 * counter so the next session starts at zero.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void awaitMuxerStart() {
		synchronized (this) {
			startedTracks++;
			if (startedTracks > 1) {
				Log.d("TAG", "muxer 2");
				synchronized (muxer) {
					muxer.start();
				}
				startedTracks = 0;
				muxerReady = true;
				return;
			}
		}
		Log.d("TAG", "muxer 1");
		while (!muxerReady && !stopRequested) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d("TAG", "muxer 1 end");
	}

	/** Copies the first audio track of the file at path into the muxer, looping it until stopped. */
	public void startMuxing(final String path, final MediaMuxer muxer) {
		// Any previous thread is stopped before state is reused; the join waits at most 100 ms.
		stopMuxing();
		stopRequested = false;
		this.muxer = muxer;
		thread = new Thread(new Runnable() {
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
			public void run() {
				// setup MediaExtractor to read from source
				MediaExtractor extractor = new MediaExtractor();
				int trackCount;
				try {
					extractor.setDataSource(path);
					trackCount = extractor.getTrackCount();
					// seek to audio track
					for (int i = 0; i < trackCount; i++) {
						final MediaFormat format = extractor.getTrackFormat(i);
						final String mime = format.getString(MediaFormat.KEY_MIME);
						if (mime.startsWith("audio/")) {
							// confirm AAC format
							if (!mime.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)){
								// Tracks reported as "audio/ffmpeg" are relabelled as AAC so the
								// muxer accepts them.
								if (mime.equalsIgnoreCase("audio/ffmpeg")) {
									Log.e("AudioFileDecoder", "invalid format : " + format);
									format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
								}
							}

							extractor.selectTrack(i);
							Log.d("AudioFileDecoder", "format : " + format);

							// add the track to the muxer
							int trackIndex;
							synchronized (muxer) {
								trackIndex = muxer.addTrack(format);
							}
							if (thread != Thread.currentThread()) return;
							awaitMuxerStart();

							format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
							format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
							ByteBuffer buffer = ByteBuffer.allocate(10240);
							MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
							long start = System.currentTimeMillis();
							long start_pts = 0;
						
							do {
								// read sample data to buffer
								int readBytes = extractor.readSampleData(buffer,0);
								// At end of file it rewinds and adds the elapsed wall time in ms
								// to start_pts, so looped samples keep increasing timestamps.
								if (readBytes < 0) {
									extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
									start_pts += System.currentTimeMillis() - start;
									start = System.currentTimeMillis();
									Log.d("TAG", "got " + readBytes + " byte, eof step " + start +  " start_pts " +  start_pts);
									continue;
								}
								// write bufferInfo for muxer
								info.set(0, readBytes, extractor.getSampleTime() + start_pts * 1000, extractor.getSampleFlags());
								// write encoded data to muxer
								muxer.writeSampleData(trackIndex, buffer, info);

								// calculate presentation time for encoder from actual audio playback position
								final long delay = extractor.getSampleTime() / 1000 - (System.currentTimeMillis() - start);
								// wait until next frame will come 
								if (delay > 0) {
									try {
										Thread.sleep(delay);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// advance to next frame
								extractor.advance();
							} while (!stopRequested && thread == Thread.currentThread());
							// finish
							info.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							muxer.writeSampleData(trackIndex, buffer, info);
							return;// no need to check remained tracks
						}
					}
					// no audio track: still join the muxer start so the other track can go on
					if (thread == Thread.currentThread()) awaitMuxerStart();
				} catch (Throwable t) {
					t.printStackTrace();
					// Still joins the muxer start so the other track is not left waiting forever.
					Log.e("AudioFileDecoder", "add track failed! No audio!!");
					// make sure that muxer has started
					if (thread == Thread.currentThread()) awaitMuxerStart();
				} finally {
					extractor.release();
				}
			}
		});
		thread.start();
	}

	public void stopMuxing() {
		// Resetting these first lets the next startMuxing pair up with a fresh start count.
		muxerReady = false;
		startedTracks = 0;
		stopRequested = true;
		if (thread != null && thread.isAlive())
			try {
				thread.join(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		muxer = null;
	}
}
