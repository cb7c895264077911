/*
 * Wraps an Android MediaCodec video decoder for a native caller: it picks a hardware decoder by
 * MIME type, feeds it compressed samples and returns the presentation timestamps of decoded
 * frames. The expected order is createByCodecName, ConfigureMediaCodec and start. After that, use
 * either the split path (dequeueInputBuffer, dequeueOutputBuffer, releaseOutputBuffer) or the
 * combined addSample, with flush to discard pending data and Close to release the codec. These
 * methods share mDecoder, the cached buffer arrays, the sample offset, the last timestamp and an
 * exception flag. Once that flag is set, gated calls return early until a create, configure,
 * start, flush or close succeeds.
 */
package com.iqiyi.player.nativemediaplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class MediaCodecPlayer {

	private MediaCodec mDecoder;
	/**
	 * Return codes: -1 means no frame or no work done, -2 follows an IllegalStateException from
	 * the codec, and -3 is returned by addSample when the decoder is missing or an earlier call
	 * failed.
	 */
	private final int DEFAULT_VALUE = -1;
	private final int ILLEGAL_STATE = -2;
	private final int ERROR_RETURN = -3;
	private final String TAG = "MediaCodecPlayer";
	/**
	 * Buffer arrays are fetched in start and indexed by the indices MediaCodec hands out;
	 * outputBuffers is fetched again whenever the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
	 */
	ByteBuffer[] inputBuffers;
	ByteBuffer[] outputBuffers;
	/**
	 * Bytes skipped at the front of each sample: 4 when configure's flag says samples carry a
	 * length prefix, else 0.
	 */
	int mSampleOff = 0;
	/**
	 * Holds the last positive timestamp returned, which is compared with the next one when
	 * correction is on; configure and flush reset it to 0.
	 */
	int mLastPtsMs = 0;//used to record last pts
	/**
	 * Index from the last dequeueOutputBuffer call, consumed by releaseOutputBuffer; negative
	 * values are the codec's INFO_ codes or the -1 set by flush.
	 */
	int mDequeueOutputBufferIndex = -1;
	String mMime = null;
	boolean mNeedCorrectPts = false;
	/**
	 * Set by any caught codec exception; while it is true, CheckIfWeCanContinue rejects further
	 * codec calls.
	 */
	boolean mExceptionCatched = false;
	
	/**
	 * Gate used by most codec methods: they proceed only when a decoder exists and no earlier
	 * exception is pending.
	 */
	boolean CheckIfWeCanContinue() {
		boolean ret = (!mExceptionCatched && (mDecoder != null));
		if(!ret) {
			Log.e(TAG, "Can't continue, exp = " + mExceptionCatched + " , dec = " + mDecoder);
		}
		return ret;
	}
	
	public static synchronized void setSurface(Surface s) {
	}
	
	public synchronized boolean Jni_Open(int type) {
		Log.d(TAG, "Jni_Open");
		return true;
	}
	
	@SuppressLint("DefaultLocale")
	public synchronized boolean createByCodecName(String mime) {
		try {
			// A file named puma_debug in the puma folder of external storage turns on the verbose
			// log helper for this instance.
			File sd = Environment.getExternalStorageDirectory();
			File f = new File(sd + "/puma/puma_debug");
			if (f.exists()) {
				Log.v("CLog", "puma_debug on sdcard detected");
				log_flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "mime="+mime);
		mMime = mime;
		MediaCodecInfo mediaCodecInfo = null;
		try {
			// Walks the codec list in order and keeps the first decoder that lists mime exactly,
			// skipping encoders, names containing OMX.google, and OMX.SEC names whose lowercased
			// form contains sw.
			final int count = MediaCodecList.getCodecCount();
			for (int i = 0; i < count; i++) {
				final MediaCodecInfo curInfo = MediaCodecList.getCodecInfoAt(i);
				if (curInfo.isEncoder())
					continue;
				final String[] types = curInfo.getSupportedTypes();
				Log.d(TAG, "types.length="+types.length);
				Log.d(TAG, "curInfo.getName()="+curInfo.getName());
				if(curInfo.getName().contains("OMX.google")){
					continue;
				}
				if(curInfo.getName().contains("OMX.SEC") && curInfo.getName().toLowerCase().contains("sw")){
					continue;
				}
				for (int j = 0; j < types.length; j++) {
					Log.d(TAG, "types[j]="+types[j]);
					if (types[j].equals(mime)) {
						mediaCodecInfo = curInfo;
						break;
					}
				}
				// The inner break only leaves the types loop, so this second check is what stops
				// the outer scan.
				if (mediaCodecInfo != null) {
					break;
				}
			}
			// When no decoder matches, mDecoder is left unchanged and false is returned without
			// setting the exception flag.
			if (mediaCodecInfo == null) {
				return false;
			}
			Log.d(TAG, "info.getName()="+mediaCodecInfo.getName());
			mDecoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
		} catch (Exception e) {
			Log.e(TAG, "exception catched at createDecoderByType: " + e.getMessage());
			mExceptionCatched = true;
			return false;
		}
		
		mExceptionCatched = false;
		
	    return true;
	}
	
	public synchronized boolean ConfigureMediaCodec(int width, int height, byte[] csd, int length, int spslength, int flag, Surface surface) {
	    boolean ret = false;
	    // Bit 0 of flag requests an explicit maximum input size and bit 1 marks samples as
	    // prefixed by a 4-byte length; for example flag=3 turns on both.
	    int set_mini_buffer = flag & 1;
	    int video_length_prexfixed = (flag & 2)>>1;
	    boolean bOK = true;
	    Log.d(TAG, "ConfigureMediaCodec 2 width="+width+",height="+height+",data="+csd+",length="+length+",spslength="+spslength+",flag="+flag+",mime="+mMime+",surface="+surface);
	    if(!CheckIfWeCanContinue())
	    {
	    	return ret;
	    }
	    try {
		    MediaFormat format = MediaFormat.createVideoFormat(mMime, width, height);
		    
		    if(set_mini_buffer==1) {
			    // Input size is width*height with a floor of 500000 bytes: 1920x1080 gives
			    // 2073600, while 640x480 (307200) is raised to 500000.
			    int maxBufferSize = 500000;
			    int bufferSize = width * height;
			    if(bufferSize<maxBufferSize) {
			    	bufferSize = maxBufferSize;
			    }
			    format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
		    }
		    
			// With spslength set, csd holds two parameter sets back to back: for length=40 and
			// spslength=12, csd-0 gets bytes 0 to 11 and csd-1 the remaining 28. With spslength=0
			// the whole array goes into csd-0, and with length=0 no codec-specific data is set.
			if(spslength>0 && length>0)
			{
				ByteBuffer spsb = ByteBuffer.wrap(csd,0,spslength);
				ByteBuffer ppsb = ByteBuffer.wrap(csd,spslength,length-spslength);
				format.setByteBuffer("csd-0",spsb);
				format.setByteBuffer("csd-1",ppsb);
			}
			else if(spslength==0 && length>0)
			{
				ByteBuffer sps = ByteBuffer.wrap(csd, 0, length);
				format.setByteBuffer("csd-0", sps);
			}	  
			
			try{
				mDecoder.configure(format, surface, null, 0);
				ret = true;
			}catch(Exception e){
				bOK = false;
				Log.e(TAG, "exception catched at configure: " + e.getMessage());
				mExceptionCatched = true;
			}
				
			// A configure failure returns false before the sample offset, correction flag or last
			// timestamp are touched.
			if(!bOK) {
				return ret;
			}
			
			if(video_length_prexfixed==1) {
				mSampleOff = 4;
			} else {
				mSampleOff = 0;
			}
			
			// Timestamp correction is turned on for one specific device model and manufacturer
			// only.
			if(Build.MODEL.equals("HUAWEI P6-T00") && Build.MANUFACTURER.equals("HUAWEI")) {
				mNeedCorrectPts = true;
			} else {
				mNeedCorrectPts = false;
			}
			
			mLastPtsMs = 0;	
			mExceptionCatched = false;
	    } catch (Exception e) {
	    	Log.e(TAG, "exception catched at configure: " + e.getMessage());
	    	mExceptionCatched = true;
	    }
	    return ret;
	}
	
	public synchronized boolean start() {
		boolean ret = false;
		Log.d(TAG, "Start");
		if(!CheckIfWeCanContinue())
	    {
	    	return ret;
	    }
		try {
		    mDecoder.start();
		    // The buffer arrays exist only after start, so flush and Close rely on start having
		    // succeeded.
		    inputBuffers = mDecoder.getInputBuffers();
		    outputBuffers = mDecoder.getOutputBuffers();
		} catch (Exception e) {
			Log.e(TAG, "exception catched at start: " + e.getMessage());
			mExceptionCatched = true;
		    return ret;
		}
		mExceptionCatched = false;
	    return true;
	}
	
	public synchronized boolean flush() {
		boolean ret = false;
		Log.d(TAG, "flush");
		if(!CheckIfWeCanContinue())
	    {
	    	return ret;
	    }
		try {
			// Indices handed out before a flush are invalid afterwards, so the saved output index
			// is reset to keep releaseOutputBuffer from using it.
			mDequeueOutputBufferIndex = -1;
			mDecoder.flush();
			for(int i = 0; i < inputBuffers.length; i++)
			{
				if(inputBuffers[i] != null)
				{
					inputBuffers[i].clear();
				}
			}
			for(int i = 0; i < outputBuffers.length; i++)
			{
				if(outputBuffers[i] != null)
				{
					outputBuffers[i].clear();
				}
			}	
		}
		catch(Exception e)
		{
			Log.e(TAG, "exception catched at flush: " + e.getMessage());
			mExceptionCatched = true;
		    return ret;
		}
		mLastPtsMs = 0;
		mExceptionCatched = false;
	    return true;
	}
	
	public synchronized boolean Close() {
		boolean ret = false;
		Log.d(TAG, "Close");
		// Close skips CheckIfWeCanContinue so that a decoder can be released even after an earlier
		// exception; with no decoder it returns false.
		if(mDecoder != null) {
			try {
				for(int i = 0; i < inputBuffers.length; i++)
				{
					if(inputBuffers[i] != null)
					{
						inputBuffers[i].clear();
					}
				}
				for(int i = 0; i < outputBuffers.length; i++)
				{
					if(outputBuffers[i] != null)
					{
						outputBuffers[i].clear();
					}
				}
				inputBuffers = null;
				outputBuffers = null;
				mDecoder.stop();
				mDecoder.release();
			}
			catch(Exception e)
			{
				// On failure the codec is still released and dropped, while mMime is kept.
				mDecoder.release();
				Log.e(TAG, "exception catched at close: " + e.getMessage());
				mDecoder = null;
				mExceptionCatched = true;
			    return ret;
			}
			mMime = null;
			mDecoder = null;
		}
		else
		{
			Log.e(TAG, "Close: decoder is null");
			return ret;
		}
		mExceptionCatched = false;
		return true;
	}
	
	boolean log_flag = false;
	private void log(String msg) {
		// Verbose messages appear only when createByCodecName found the debug marker file.
		if(log_flag) {
			Log.d(TAG, msg);
		}
	}
	
	/**
	 * Writes buffer to file.data under /mnt/sdcard/updatestream, creating the folder and file if
	 * needed; because FileOutputStream is opened without append, each call replaces the file's
	 * contents.
	 */
	private void  writeFileToSD(byte[] buffer)
	{
		String sdStatus = Environment.getExternalStorageState();
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED))
		{
			Log.d("TestFile", "SD card is not avaiable/writeable right now.");
			return;
		}
		try
		{
			File dirpath = new File("/mnt/sdcard/updatestream/");
			File filename = new File("/mnt/sdcard/updatestream/" + "file.data");
			
			//if the path is not exist, create it
			if (!dirpath.exists())
			{
				Log.d("TestFile","Create the path:" + "/mnt/sdcard/updatestream/");
				dirpath.mkdir();
			}
			//if the file is not exist, create it
			if(!filename.exists()) 
			{
				Log.d("TestFile","Create the file:" + "file.data"); 
				filename.createNewFile();
			} 
			FileOutputStream out =new FileOutputStream(filename);
			out.write(buffer); 
			out.close();
		} catch (Exception e) 
		{
			Log.e("TestFile", "Error on writeFilToSD.");
			e.printStackTrace(); 
		}
	}
	
	public int getBufferTotal(ByteBuffer buffer) {
		if(buffer==null) 
			return 0;
		
		return buffer.capacity();
	}
	
	
	/**
	 * Measures room from position to capacity and ignores the limit; right after clear() this
	 * equals the full capacity.
	 */
	public int getBufferRemain(ByteBuffer buffer) {
		if(buffer==null) 
			return 0;
		
		return buffer.capacity()-buffer.position();
	}
	
	public boolean bufferHold(ByteBuffer buffer,int len) {
		if(buffer==null) 
			return false;
		
		return buffer.capacity()-buffer.position() >= len ;
	}
	
	/**
	 * Split feeding path: copies one sample into a free input buffer without waiting and queues
	 * it. It returns true only when a buffer was obtained, and output is drained separately.
	 */
	public synchronized boolean dequeueInputBuffer(byte[] data,int length,int pts) {
		boolean ret = false;
		if(!CheckIfWeCanContinue())
	    {
	    	return ret;
	    }
		
		if(length<=0) {
			Log.d(TAG,"dequeueInputBuffer length="+length);
			return ret;
		}
		
		try{
			// A timeout of 0 returns at once; a negative index means no free buffer, and the
			// method then returns false.
			int inIndex = mDecoder.dequeueInputBuffer(0);
            if (inIndex >= 0) {
                ByteBuffer buffer = inputBuffers[inIndex];
                buffer.clear();
                
                int buffer_len = 0;
                byte[] start_code = {0,0,0,1};
                // Payload length after skipping the length prefix, if there is one.
                int len = length - mSampleOff;
                // 3-byte start code is replaced by a 4-byte one
                if(mMime.equals("video/avc") && data[0]==0 && data[1]==0 && data[2]==1) {
                	// For length=100 and mSampleOff=0, the 97 bytes after the 3-byte code follow a
                	// written 00 00 00 01, so 101 bytes are queued. With mSampleOff=4 no start
                	// code is written and 97 bytes are copied from offset 3.
                	buffer_len = length - 3;
                	
                	if(mSampleOff >0) {
                		
                	}else {
                		buffer_len += start_code.length;
                	}
                	
                	if(this.bufferHold(buffer, buffer_len)) {
                		if(mSampleOff<=0) {
                			buffer.put(start_code);
                		}
                		buffer.put(data, 3, length-3);
                	}else {
                		Log.d(TAG, "InputBuffer(total=" + getBufferTotal(buffer) + ",remain=" + getBufferRemain(buffer) +") cannot hold " + buffer_len + " bytes");
                		ret = false;
                		// A dequeued input buffer must be handed back to the codec, so it is
                		// queued with size 0 rather than kept.
                		mDecoder.queueInputBuffer(inIndex, 0, 0, pts, 0);
                		return ret;
                	}
                }else {
                	buffer_len = len;
                	if(this.bufferHold(buffer, buffer_len)) {
                		buffer.put(data, mSampleOff, len);
                	}else {
                		ret = false;
                		Log.d(TAG, "InputBuffer(total=" + getBufferTotal(buffer) + ",remain=" + getBufferRemain(buffer) +") cannot hold " + buffer_len + " bytes");
                		mDecoder.queueInputBuffer(inIndex, 0, 0, pts, 0);
                		return ret;
                	}
                }
                // end-of-stream marker sample
                if(len==6 && data[0]==0 && data[1]==0 && data[2]==0 && data[3]==1 && data[4]==0x18 && data[5]==0x02) {
                	// Only these exact six bytes count, and len is measured after the prefix skip;
                	// the data copied above is ignored and a zero-size end-of-stream buffer is
                	// queued instead.
                	Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                	mDecoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }else {
                	 // The queued size is buffer_len, the number of bytes actually put.
                	 mDecoder.queueInputBuffer(inIndex, 0, buffer_len, pts, 0);
                }
            }
            if(inIndex < 0)
   		 		ret = false;
  		 	else
  		 		ret = true;
		} catch (IllegalStateException e) {
            Log.e(TAG, "exception catched at dequeueInputBuffer: " + e);
            mExceptionCatched = true;
        }  catch (Exception e) {
        	Log.e(TAG, "exception catched at dequeueInputBuffer: " + e);
        	mExceptionCatched = true;
        }
		
		return ret;
	}
	
	//return > 0 means got top image in output, else not
	public synchronized int dequeueOutputBuffer() {
		// Returns the decoded buffer's presentationTimeUs truncated to int, -1 for the INFO_
		// codes, or -2 after an IllegalStateException.
		int ret = DEFAULT_VALUE;
		if(!CheckIfWeCanContinue()) {
			return ret;
	    }
		
		try {
			 MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
             // The index is kept in a field because releaseOutputBuffer later hands this same
             // buffer back to the codec.
             mDequeueOutputBufferIndex = mDecoder.dequeueOutputBuffer(info, 0);
			
             switch (mDequeueOutputBufferIndex) {
                 case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                     Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                     outputBuffers = mDecoder.getOutputBuffers();
                     ret = DEFAULT_VALUE;
                     break;
                 case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                     Log.d(TAG, "New format " + mDecoder.getOutputFormat());
                     ret = DEFAULT_VALUE;
                     break;
                 case MediaCodec.INFO_TRY_AGAIN_LATER:
                     log("dequeueOutputBuffer try again later!");
                     ret = DEFAULT_VALUE;
                     break;
                 default:
                     ret = (int)info.presentationTimeUs;
                     break;
             }
             
             if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            	 Log.d(TAG, "dequeueOutputBuffer BUFFER_FLAG_END_OF_STREAM");
            }else
            {
				// With correction on, a timestamp more than 500 away from the last one in either
				// direction is replaced by the last: a last of 4000 and a new 5000 returns 4000,
				// while a new 4300 passes through.
				if (mNeedCorrectPts) {
					if (mLastPtsMs != 0 && ret > 0) {
						if (Math.abs(ret - mLastPtsMs) > 500) {
							ret = mLastPtsMs;
						}
					}
				}
            	
            	// Only positive values update the reference, so the -1 code never becomes the last
            	// timestamp.
            	if(ret>0) {
					mLastPtsMs = ret;
				}
            } 
		   
		}
		catch (IllegalStateException e) {
            Log.e(TAG, "exception catched at dequeueOutputBuffer: " + e);
            ret = ILLEGAL_STATE;
            mExceptionCatched = true;
        }catch (Exception e) {
        	Log.e(TAG, "exception catched at dequeueOutputBuffer: " + e);
        	mExceptionCatched = true;
        }
		
		return ret;
		
	}

	/**
	 * needDrawFrame set to true releases the buffer without rendering it to the surface; false
	 * renders it.
	 */
	public synchronized void releaseOutputBuffer(boolean needDrawFrame) {
		if(!CheckIfWeCanContinue())
	    {
	    	return;
	    }
		try{
			if (needDrawFrame) {
				Log.d(TAG, "releaseOutputBuffer drop");
			}
			// Nothing is released unless the last dequeueOutputBuffer call produced a real buffer
			// index.
			if(mDequeueOutputBufferIndex>=0) {
				mDecoder.releaseOutputBuffer(mDequeueOutputBufferIndex, !needDrawFrame);
			}else {
				log("releaseOutputBuffer index(" + mDequeueOutputBufferIndex + ") is wrong");
			}
		}
		catch (IllegalStateException e) {
            Log.e(TAG, "exception catched at releaseOutputBuffer: " + e);
            mExceptionCatched = true;
        }catch (Exception e) {
        	Log.e(TAG, "exception catched at releaseOutputBuffer: " + e);
        	mExceptionCatched = true;
        }
	}
	
	/**
	 * Combined path: waits up to 10 ms for an input buffer and queues one sample. It then waits up
	 * to 10 ms for one output buffer and releases it at once, rendering it when needDrawFrame is
	 * 0.
	 */
	public synchronized int addSample(byte[] data, int length, int pts, int needDrawFrame) {
		int ret = DEFAULT_VALUE;
		
		if(length>0) {
				log("addSample "+"length="+length+",pts="+pts+",data.length="+data.length);
				int len = Math.min(data.length, 5);
				for(int i=0;i<len;i++) {
					log("addSample "+"data["+i+"] = "+data[i]);
				}
		}
		if(!CheckIfWeCanContinue())
	    {
			ret = ERROR_RETURN;
	    	return ret;
	    }
		
		try{
			//dequeue input
			 boolean bInputNoValidBuffer = false;
			 if(length>0) {
				 // MediaCodec timeouts are in microseconds, so 10*1000 is 10 ms; if it times out,
				 // bInputNoValidBuffer is set, which later forces a -1 result.
				 int inIndex = mDecoder.dequeueInputBuffer(10 * 1000);
		         if (inIndex >= 0) {
		            ByteBuffer buffer = inputBuffers[inIndex];
		            buffer.clear();
		            int len = length - mSampleOff;
		            
		            int buffer_len = 0;
	                byte[] start_code = {0,0,0,1};		              
	             
	                // 3-byte start code is replaced by a 4-byte one
	                if(mMime.equals("video/avc") && data[0]==0 && data[1]==0 && data[2]==1) {
	                	buffer_len = length - 3;
	                	
	                	if(mSampleOff >0) {
	                		
	                	}else {
	                		buffer_len += start_code.length;
	                	}
	                	
	                	if(this.bufferHold(buffer, buffer_len)) {
	                		if(mSampleOff<=0) {
	                			buffer.put(start_code);
	                		}
	                		buffer.put(data, 3, length-3);
	                	}else {
	                		Log.d(TAG, "InputBuffer(total=" + getBufferTotal(buffer) + ",remain=" + getBufferRemain(buffer) +") cannot hold " + buffer_len + " bytes");
	                		mDecoder.queueInputBuffer(inIndex, 0, 0, pts, 0);
	                		return DEFAULT_VALUE;
	                	}
	                }else {
	                	buffer_len = len;
	                	if(this.bufferHold(buffer, buffer_len)) {
	                		buffer.put(data, mSampleOff, len);
	                	}else {
	                		Log.d(TAG, "InputBuffer(total=" + getBufferTotal(buffer) + ",remain=" + getBufferRemain(buffer) +") cannot hold " + buffer_len + " bytes");
	                		mDecoder.queueInputBuffer(inIndex, 0, 0, pts, 0);
	                		return DEFAULT_VALUE;
	                	}
	                }
		            
		            // On this path any avc sample whose fifth byte is 0x18 is treated as end of
		            // stream and queued as a zero-size end-of-stream buffer.
		            if (mMime.equals("video/avc") && data[4]==0x18) {
	            		Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
	            		mDecoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
	            	}else {
	            		mDecoder.queueInputBuffer(inIndex, 0, buffer_len, pts, 0);
	            	}
		            
		        } else {
		            bInputNoValidBuffer = true;
		        }
			 }
	         //dequeue output
	         MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	         int outIndex = mDecoder.dequeueOutputBuffer(info, 10 * 1000);
	         switch (outIndex) {
	         	case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
	                outputBuffers = mDecoder.getOutputBuffers();
	                break;
	            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
	                break;
	            case MediaCodec.INFO_TRY_AGAIN_LATER:
	                break;
	            default:
		            // A real output buffer goes back to the codec immediately, rendered only when
		            // needDrawFrame is 0.
		            mDecoder.releaseOutputBuffer(outIndex, needDrawFrame == 0);
	                break;
	         }		
	         
	         // Result: 0 once the end-of-stream flag comes out, -1 when no input buffer was free,
	         // otherwise the timestamp read from info.
	         if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
        		 ret = 0;
	         }else
	         {
	        	 if(bInputNoValidBuffer) {
	        		 ret = -1;
	        	 } else {
	        		 ret = (int)info.presentationTimeUs;
	        	 }
	 			 
	        	 // Unlike dequeueOutputBuffer, only forward jumps over 500 are replaced: a last of
	        	 // 4000 and a new 5000 gives 4000, but a new 3000 is returned as it is.
	        	 if (mNeedCorrectPts) {
					if (mLastPtsMs != 0) {
						if (ret - mLastPtsMs > 500) {
							ret = mLastPtsMs;
						}
					}
				}
	        	 
	        	 // The 0 and -1 results are never stored as the reference timestamp.
	        	 if(ret!=0 && ret!=-1) {
					mLastPtsMs = ret;
				}
	        	
	         }
	        
		} catch (IllegalStateException e) {
            Log.e(TAG, "exception catched at addSample: " + e);
            // An IllegalStateException yields -2 and any other exception yields -1; both set the
            // exception flag.
            ret = ILLEGAL_STATE;
            mExceptionCatched = true;
        }  catch (Exception e) {
        	Log.e(TAG, "exception catched at addSample: " + e);
        	mExceptionCatched = true;
        	ret = DEFAULT_VALUE;
        }
		
		return ret;
	}
	
}
