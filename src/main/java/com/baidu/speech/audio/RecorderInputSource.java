/*
 * Captures 16 kHz mono 16-bit PCM from the microphone through an AudioRecord. open() runs only
 * from NOTOPEN, starts recording and probes for input before leaving the status OPEN. read() then
 * returns what the recorder delivers, up to 3200 bytes per call, and close() stops and releases
 * the recorder. Failures go to the inherited status fields, mostly through startRecordingFail.
 */
package com.baidu.speech.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class RecorderInputSource extends InputSource {

	/**
	 * 20 * 8192 = 163840 bytes, about 5.1 seconds of 16 kHz 16-bit mono audio.
	 */
	private final static int DEFAULT_BUFFER_SIZE = 20 * 8192; // 缓冲区字节大小
	private AudioRecord mAudioRecord = null; // 录音对象
	private int mSampleRate = 16000; // 采样频率
	protected float mPackageDuration;

	private void startRecordingFail(String description) {
		mSourceStatus = SourceStatus.ERROR;
		mSourceErrorCode = 3009;
		mSourceErrorDescription = "startRecording failed! " + description;
	}

	@Override
	protected void close() {
		mSourceStatus = SourceStatus.CLOSED;
		if (mAudioRecord != null) {
			if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				mAudioRecord.stop();
			}
			mAudioRecord.release();
			mAudioRecord = null;
		}
	}

	@Override
	protected void open() {
		if (mSourceStatus != SourceStatus.NOTOPEN) {
			mSourceStatus = InputSource.SourceStatus.ERROR;
            mSourceErrorCode = 3008;
			mSourceErrorDescription = "RecorderInputSource open error: recorder still running.";
            return;
		}

		try {
			mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					mSampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, DEFAULT_BUFFER_SIZE);

			if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				mAudioRecord.startRecording();
				mSourceStatus = SourceStatus.OPEN;

				int state = 0;
				int managerCompereGiveUp = 10; // 判断 录音机是否有声音输入
												// 如果开启录音10次都还没有数据输入，直接上报录音机故障
				for (int i = 0; i < managerCompereGiveUp; i++) {
					byte[] audioData = new byte[32];
					int offset = 0;
					int readSize = audioData.length;
					int readResult = mAudioRecord.read(audioData, offset,
							readSize);
					state += readResult;
					if (readResult > 0) {
						break;
					}
				}

				if (state <= 0) {
					startRecordingFail("");
				}
			} else {
				startRecordingFail("");
			}
		} catch (Exception e) {
			startRecordingFail(e.getMessage());
		}
	}

    @Override
	protected byte[] read() {
		if (mSourceStatus == SourceStatus.OPEN) {
			if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				// 3200 bytes is 1600 samples, or 100 ms at 16 kHz.
				byte[] audioData = new byte[3200];
				int offset = 0;
				int readSize = audioData.length;
				int readResult = mAudioRecord.read(audioData, offset, readSize);

				// A non-positive result or an uninitialized recorder returns null without changing
				// the status, so null here does not mean the input has ended.
				if (readResult > 0) {
					byte[] tmpBuf = new byte[readResult];
					System.arraycopy(audioData, 0, tmpBuf, 0, readResult);
					return tmpBuf;
				}
			}
		} else {
			mSourceStatus = InputSource.SourceStatus.ERROR;
			mSourceErrorCode = 3009;
			mSourceErrorDescription = "RecorderInputSource open error: source not opened.";
		}

		return null;
	}

}
