/*
 * Captures 44.1 kHz 16-bit microphone PCM and drives the AudioEncoder with it on a dedicated
 * thread; the calls are made in the order prepare, startRecordingLoop, stopRecordingLoop. prepare
 * finds a working AudioRecord source, falling back from stereo to mono. It then configures the
 * encoder on the shared muxer, attaches noise suppression and optional echo cancellation, and
 * starts capture. The loop reads PCM, runs the native ProcessAudioData, reports the level, then
 * feeds and drains the encoder. stopRecordingLoop clears the running flag, waits for the thread,
 * then stops and releases the recorder and its effects.
 */
package com.iqiyi.videoar.video_ar_sdk.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import com.iqiyi.videoar.video_ar_sdk.LogUtil;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class AudioRecorder {
	/**
	 * Overwritten by createAudioRecord, so after a mono fallback it holds 1, which the loop's
	 * timestamp factor depends on.
	 */
	int channels = 2;

	private static final int[] audioSources = new int[] {
			MediaRecorder.AudioSource.CAMCORDER,
			MediaRecorder.AudioSource.DEFAULT,
			MediaRecorder.AudioSource.MIC,
			MediaRecorder.AudioSource.VOICE_COMMUNICATION,
			MediaRecorder.AudioSource.VOICE_RECOGNITION,
	};

	/**
	 * Bytes read per loop pass (4096), and the unit used to size the AudioRecord buffer.
	 */
	int bufferSize = 2 * 2048;
	private AudioEncoder encoder = new AudioEncoder();
	private Thread recordingThread = null;
	AudioRecord audioRecord = null;
	private NoiseSuppressor noiseSuppressor = null;
	private WeakReference<VideoEncoder.EncoderStatsListener> statsListener = null;
	/**
	 * Returns the first source in audioSources order that initializes, or null. With
	 * enableAecSource, only VOICE_COMMUNICATION is tried.
	 */
	private AudioRecord createAudioRecord(int channels, boolean enableAecSource) {
		LogUtil.LogI("AudioRecord", "Try create audioRecord with " + channels + " channel :enableAcousticEchoCanceler " + enableAecSource);
		this.channels = channels;
		int format = 0;
		if (channels == 2){
			format = AudioFormat.CHANNEL_IN_STEREO;
		}else{
			format = AudioFormat.CHANNEL_IN_MONO;
		}
		AudioRecord audioRecord = null;

		int buffSizeForRecord = AudioRecord.getMinBufferSize(44100, format, AudioFormat.ENCODING_PCM_16BIT);
		int buffSizeForVPAEC = bufferSize;

		// Normally 25 * 4096 = 102400 bytes. If the platform minimum is larger, it is rounded up
		// to the next multiple of 4096: a minimum of 110000 gives (26 + 1) * 4096 = 110592.
		if ( buffSizeForVPAEC * 25 < buffSizeForRecord){
			buffSizeForVPAEC =  (buffSizeForRecord/ buffSizeForVPAEC + 1) * buffSizeForVPAEC;

		}else
			buffSizeForVPAEC = buffSizeForVPAEC * 25;

		for (int source : audioSources) {
			if (enableAecSource && source != MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
				LogUtil.LogD("AudioRecord", "Skipping source " + source);
				continue;
			}
			try {
				audioRecord = new AudioRecord(source, 44100, format, AudioFormat.ENCODING_PCM_16BIT,
						buffSizeForVPAEC);
				// A recorder that constructs but fails to initialize is released, and the next
				// source is tried.
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					audioRecord.release();
					audioRecord = null;
				}
			} catch (Exception e) {
				Log.d("audioRecord", "Audio Record failed to create on source " + source);
				audioRecord = null;
			}
			if(audioRecord != null) {
				Log.d("audioRecord", "Audio Source is " + source + " buffersize " + buffSizeForVPAEC + " minbufsize " + buffSizeForRecord);
				break;
			}
		}
		return audioRecord;
	}

	public AudioEncoder getEncoder(){
		return encoder;
	}

	/**
	 * Returns false if no source works in either channel count, if encoder configuration fails, or
	 * if attaching effects or starting capture throws. The listener is held weakly.
	 */
	public boolean prepare(int channels, MediaMuxer muxer, float scale, boolean acanceler, VideoEncoder.EncoderStatsListener listener) {
		statsListener = new WeakReference<VideoEncoder.EncoderStatsListener>(listener);
		AudioRecord audioRecord = createAudioRecord(channels, acanceler);

		// Only stereo falls back; channels becomes 1, so the encoder below is configured in mono
		// as well.
		if(audioRecord == null && channels == 2) {
			LogUtil.LogE("AudioRecord", "Create audioRecord with 2 channel failed! Retry in mono!");
			channels = 1;
			audioRecord = createAudioRecord(channels, acanceler);
		}

		if (audioRecord == null) {
			LogUtil.LogE("AudioRecord", "Create audioRecord failed!");
			return false;
		}

		if (!encoder.configure(channels)) {
			LogUtil.LogE("AudioRecord", "Prepare audioEncoder failed!");
			audioRecord.release();
			return false;
		}

		encoder.setVolume(scale);
		encoder.setMuxer(muxer);
		// Set before the loop starts, because the loop thread checks isRunning on entry and exits
		// at once if it is false.
		encoder.setRunning(true);
		this.audioRecord = audioRecord;
		this.echoCancelEnabled = acanceler;
		// The same lock is taken by the recording loop and by stopRecordingLoop, serializing
		// setup, capture and teardown.
		synchronized (audioRecord) {
			try {
				{
					//通话降噪
					boolean hasSupport = NoiseSuppressor.isAvailable();
					LogUtil.LogI("AudioRecorder", "NoiseSuppressor isAvailabe " + hasSupport);
					if(hasSupport) {
						noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
						if (noiseSuppressor != null) {
							noiseSuppressor.setEnabled(true);
							LogUtil.LogI("AudioRecorder", "NoiseSuppressor Enabled!");
						}
					}
				}
				if(echoCancelEnabled) {
					boolean hasSupport = AcousticEchoCanceler.isAvailable();
					LogUtil.LogI("AudioRecorder", "AcousticEchoCanceler isAvailabe " + hasSupport);
					if(hasSupport) {
						AcousticEchoCanceler aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
						echoCanceler = aec;
						if (aec != null) {
							int ret = aec.setEnabled(echoCancelEnabled);
							LogUtil.LogI("AudioRecorder", "AcousticEchoCanceler Enabled success " + (ret == AudioEffect.SUCCESS));
						}
					}
				}
				audioRecord.startRecording();
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	private boolean echoCancelEnabled = false;
	private AcousticEchoCanceler echoCanceler = null;
	public boolean startRecordingLoop() {
		if (audioRecord != null) {
			recordingThread = new Thread(new Runnable() {
				@Override
				public void run() {
					LogUtil.LogD("AudioRecorder", "recoding loop started!");
					if (encoder.isRunning()) {
						ByteBuffer buf = ByteBuffer.allocateDirect(bufferSize);
						// microseconds per byte of 16-bit PCM at 44.1 kHz
						final double FACTOR = 1000000d / (44100 * 2) / channels;
						// Gain passed to ProcessAudioData: 10 with echo cancellation, 1.52
						// otherwise, and 3.0 on the model checked below.
						float amplify = echoCancelEnabled? 10.0f : 1.52f;
						final byte[] pcmBytes = new byte[bufferSize];
						int[] level = new int[]{0};
						// The lock is held for the whole loop, so stopRecordingLoop's synchronized
						// block waits until the loop exits, even after its join times out.
						synchronized (audioRecord) {
							try {
								if (Build.MODEL.equalsIgnoreCase("MIX 2")){
									amplify = 3.0f;
									Log.i("AudioRecorder", "MIX2 detected, amplify enabled " + amplify);
								}
								long pos = 0;
								while (encoder.isRunning()) {
									buf.clear();
									// Non-positive results are ignored and the read is retried
									// while running stays true.
									int readBytes = audioRecord.read(buf, bufferSize);
									if (readBytes > 0) {
										// Setting the position and then flipping makes the limit
										// equal readBytes, so get copies exactly the bytes that
										// were read.
										buf.position(readBytes);
										buf.flip();
										buf.get(pcmBytes, 0, readBytes);
										final byte[] raw_data = encoder.ProcessAudioData(44100,
												channels, encoder.getVolume(), pcmBytes, readBytes, amplify, level);

										if (statsListener != null && statsListener.get() != null){
											// level is filled by the native call and read after it
											// returns.
											int rc = level[0];
											synchronized(statsListener.get()) {
												statsListener.get().OnStats("{\"audio_level\":" + rc + "}");
											}
										}

										if (raw_data != null) {
											ByteBuffer wrap = ByteBuffer.wrap(raw_data);
											// The timestamp starts at 0 and advances by the
											// processed output length, not the bytes read; each
											// chunk is fed and then drained on this thread.
											encoder.feedInput(wrap, raw_data.length, pos);
											pos += FACTOR * raw_data.length;
											encoder.drainEncoder();
										}
									}
								}
							} catch (Throwable t) {
								Log.d("audioEncoder", "audioEncoder error " + t.getMessage());
							} finally {
								// Capture stops whether the loop ended because running was cleared
								// or because of an exception.
								audioRecord.stop();
							}
						}
					}
					LogUtil.LogD("AudioRecorder", "recoding loop end!");
				}
			});
			try {
				if (!recordingThread.isAlive()) {
					recordingThread.start();
				}
				// Returns true whenever starting the thread did not throw; the loop itself may
				// still end at once.
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	public void stopRecordingLoop() {
		LogUtil.LogD("AudioRecorder", "Try to stopRecordingLoop");
		// Clearing running ends the read loop and the encoder's wait loops; with the muxer set to
		// null, the encoder stops writing samples.
		encoder.setRunning(false);
		encoder.setMuxer(null);
		if (recordingThread != null && recordingThread.isAlive()) {
			try {
				// Waits at most 1000 ms; the synchronized block below still blocks until the loop
				// releases the audioRecord lock.
				recordingThread.join(1000);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				recordingThread = null;
			}
		}
		if (audioRecord != null) {
			synchronized (audioRecord) {
				try {
					audioRecord.stop();
				}catch (Throwable tt){
					tt.printStackTrace();
				}finally {
					// Effects are released in finally, before the recorder itself, even if stop
					// throws.
					if (noiseSuppressor != null){
						noiseSuppressor.release();
					}
					noiseSuppressor = null;
					if (echoCanceler != null){
						echoCanceler.release();
					}
					echoCanceler = null;
					audioRecord.release();
					audioRecord = null;
				}
			}
		}
		statsListener = null;
		LogUtil.LogD("AudioRecorder", "stopRecordingLoop end");
	}
}
