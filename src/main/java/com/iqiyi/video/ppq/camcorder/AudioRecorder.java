/*
 * Captures microphone PCM through AudioRecord and passes each buffer with its duration to a
 * TextureMovieEncoder. prepare comes first: it probes for a working recorder at 44100 Hz, or fills
 * a default config if none works. startRecord then starts the recorder on one helper thread and a
 * read loop on another, and the loop runs until stopRecord clears mIsRecording, joins the loop
 * thread and releases the recorder. One shared instance is handed out by getInstance, and an
 * uncaught error in the read thread is reported to the encoder.
 */
package com.iqiyi.video.ppq.camcorder;

import android.media.AudioRecord;
import android.util.Log;

import com.iqiyi.video.ppq.gles.GlUtil;

import java.io.FileOutputStream;

public class AudioRecorder
    implements Thread.UncaughtExceptionHandler
{
  private static AudioRecorder mInstance = null;
  /**
   * These values go straight into AudioRecord, where 16 is AudioFormat.CHANNEL_IN_MONO and 2 is
   * ENCODING_PCM_16BIT.
   */
  private static short[] mChannelConfig = new short[] { 16};
  private static short[] mAudioFormat = new short[] { 2};
  private static int[] mSampleRates = new int[] { 8000, 11025, 22050, 44100 };
  private static final String TAG = "AudioRecorder";
  private AudioConfig mAudioConfig;
  private AudioRecord mAudioRecord;
  private AsyncStartThread mAsyncStartThread;
  private TextureMovieEncoder mEncoder;
  private RecordPlayThread mRecordThread;
  private volatile boolean mIsRecording = false;
  private int mSamplerate;
  private int mRecBufSize;
  private int mPlayBufSize;
  private long mRecordTime;
  
  class RecordPlayThread
    extends Thread
  {
    RecordPlayThread() {}
    
    public void run()
    {
      Log.d("TAG", "jordan start RUN");
      int addIndex = 0;
      int readCount = 0;
      int noneVoiceLength = 0;
      byte[] recBuff = new byte[AudioRecorder.this.mRecBufSize];
      byte[] tempBuff = new byte[AudioRecorder.this.mRecBufSize];
      for (addIndex = 0; addIndex < AudioRecorder.this.mRecBufSize; addIndex++) {
        tempBuff[addIndex] = 0;
      }
      long pts = 0L;
      mRecordTime = System.nanoTime();
      // mIsRecording is volatile and set before the thread starts, so the loop runs until
      // stopRecord clears it.
      while (AudioRecorder.this.mIsRecording)
      {
        readCount = 0;
        if (mAudioRecord != null) {
          readCount = mAudioRecord.read(recBuff, 0, AudioRecorder.this.mRecBufSize);
        }
        // With no recorder or a failed read, a zeroed buffer is sent so the encoder keeps
        // receiving audio. The loop then sleeps for that buffer's duration minus the time elapsed
        // since mRecordTime, capped at one second. Example: 4096 bytes of mono 16-bit audio at
        // 44100 Hz last 46439 microseconds, so the loop sleeps about 46 ms.
        if (readCount <= 0)
        {
          // nothing was read: feed a silent buffer and pace to real time
          System.arraycopy(tempBuff, 0, recBuff, 0, AudioRecorder.this.mRecBufSize);
          noneVoiceLength = AudioRecorder.this.mRecBufSize;
          readCount = noneVoiceLength;
          // pts holds the duration of this buffer in microseconds, not a running timestamp.
          pts = calcAudioFrameTimeUs(noneVoiceLength, mAudioConfig);
          long waitTime = pts - (System.nanoTime() - mRecordTime) / 1000L;
          if (waitTime > 1000000L) {
            waitTime = 1000000L;
          }
          if (waitTime > 0L) {
            try
            {
              Thread.sleep(waitTime / 1000L);
            }
            catch (Exception localException) {}
          }
          // mRecordTime is reset only after a silent buffer, so the next wait is measured from
          // here.
          mRecordTime = System.nanoTime();
        }
        else
        {
          pts = calcAudioFrameTimeUs(readCount, mAudioConfig);
        }
        // mDumpAudio is a static false flag; when true, each buffer is also written to the dump
        // file opened in startRecord.
        if (mDumpAudio) {
          GlUtil.dumpFileFrame(mDumpOs, recBuff, readCount);
        }
        mEncoder.handleAudioAvailable(recBuff, readCount, pts);
      }
      Log.d("TAG", "run stop");
    }
  }
  
  public static AudioRecorder getInstance()
  {
    if (mInstance == null) {
      mInstance = new AudioRecorder();
    }
    return mInstance;
  }
  
  public int getSampleRate()
  {
    return mSamplerate;
  }
  
  /**
   * Only 44100 Hz is tried, with each format and channel pair. A getMinBufferSize result of -2
   * (ERROR_BAD_VALUE) skips the pair. A recorder in state 1 (STATE_INITIALIZED) is returned, and
   * any other recorder is released. Each call replaces mAudioConfig with a new object.
   */
  public AudioRecord findAudioRecord()
  {
    AudioRecord mRecord = null;
    
    mSamplerate = 44100;
    {
      mAudioConfig = new AudioConfig();
      short[] arrayOfShort1;
      int j = (arrayOfShort1 = mAudioFormat).length;
      for (int i = 0; i < j; i++)
      {
        short audioFormat = arrayOfShort1[i];
        short[] arrayOfShort2;
        int m = (arrayOfShort2 = mChannelConfig).length;
        for (int k = 0; k < m; k++)
        {
          short channelConfig = arrayOfShort2[k];
          try
          {
            mRecBufSize = AudioRecord.getMinBufferSize(mSamplerate, channelConfig, audioFormat);
            if (mRecBufSize != -2)
            {
              mRecord = new AudioRecord(0, mSamplerate, channelConfig, audioFormat, mRecBufSize);
              if (mRecord.getState() == 1)
              {
                mAudioConfig.mSamplerRate = mSamplerate;
                mAudioConfig.mFormat = audioFormat;
                mAudioConfig.mChannelCfg = channelConfig;
                mAudioConfig.mMinBufSize = mRecBufSize;
                return mRecord;
              }
              mRecord.release();
            }
          }
          catch (Exception e)
          {
            Log.d("AUDIO", new StringBuilder(String.valueOf(mSamplerate)).append("Exception, keep trying.").append(e).toString());
          }
        }
      }
    }
    return null;
  }
  
  public AudioConfig getAudioConfig()
  {
    return mAudioConfig;
  }
  
  /**
   * Always returns true. On failure the defaults keep the read loop and calcAudioFrameTimeUs
   * working, and because mAudioRecord stays null, the loop sends only silence paced to real time.
   */
  public boolean prepare()
  {
    mAudioRecord = findAudioRecord();
    if (mAudioRecord == null)
    {
      Log.e("AudioRecorder", "AudioRecord initialise failed");
      
      mAudioConfig.mSamplerRate = 44100;
      mAudioConfig.mFormat = 2;
      
      mAudioConfig.mChannelCfg = 16;
      mRecBufSize = 4096;
      mAudioConfig.mMinBufSize = mRecBufSize;
    }
    return true;
  }
  
  public int startRecord(TextureMovieEncoder encoder)
  {
    Log.d("AudioRecorder", "startRecord!");
    if (mAudioRecord == null) {
      Log.e("AudioRecorder", "AudioRecord initialise failed");
    }
    mEncoder = encoder;
    if (mDumpAudio) {
      mDumpOs = GlUtil.dumpFileInit("/sdcard/dumpAudio.pcm");
    }
    mAsyncStartThread = new AsyncStartThread();
    mAsyncStartThread.start();
    
    mRecordThread = new RecordPlayThread();
    mRecordThread.setUncaughtExceptionHandler(this);
    // The flag is set before the thread starts so the loop's first check does not exit at once.
    mIsRecording = true;
    mRecordThread.start();
    return 0;
  }
  
  public int stopRecord()
  {    
	Log.i("TAG", "audio stopRecord!");
  	mIsRecording = false;
    if ((mRecordThread != null) && (mRecordThread.isAlive())) {
      try
      {
        // Joining first lets the loop finish its current read before the recorder is stopped and
        // released.
        mRecordThread.join();
      }
      catch (Exception e) {}
    }
    if (mAudioRecord != null)
    {
      mAudioRecord.stop();
      mAudioRecord.release();
    }
    if (mDumpAudio) {
      GlUtil.dumpFileClose(mDumpOs);
    }
    return 0;
  }
  
  class AsyncStartThread
    extends Thread
  {
    AsyncStartThread() {}
    
    public void run()
    {
      try
      {
        if (mAudioRecord != null) {
          mAudioRecord.startRecording();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Converts a byte count to microseconds: divide by the sample rate, then halve for channel 12
   * (stereo) and again for format 2 (two bytes per sample). Example: 8820 bytes of stereo 16-bit
   * audio at 44100 Hz give 200000, then 100000, then 50000 microseconds. config must be non-null
   * with a non-zero rate.
   */
  public static long calcAudioFrameTimeUs(int readSize, AudioConfig config)
  {
    long timeSec = readSize * 1000000L / config.mSamplerRate;
    if (config.mChannelCfg == 12) {
      timeSec /= 2L;
    }
    if (config.mFormat == 2) {
      timeSec /= 2L;
    }
    return timeSec;
  }
  
  private FileOutputStream mDumpOs;
  private static boolean mDumpAudio = false;
  
  public static class AudioConfig
  {
    int mMinBufSize;
    int mSamplerRate;
    int mFormat;
    int mChannelCfg;
  }
  
  public void uncaughtException(Thread thread, Throwable ex)
  {
    Log.e("AudioRecorder", "Record Thread catch" + thread + " exception: " + ex);
    // mEncoder is set in startRecord before the read thread starts, so it is present when this
    // handler runs.
    mEncoder.onAudioRecorderFailed();
  }
}
