/*
 * Grabs the first frame of a video file as a Bitmap. getVideoFrame queues an AsyncJob whose onRun
 * opens the path with MediaMetadataRetriever and takes the frame at time 0. Its onPostExecutor
 * then hands the result to the listener before releasing the retriever.
 */
package com.velreren.video.child.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

import org.velreren.basecore.jobquequ.AsyncJob;
import org.velreren.basecore.jobquequ.JobManagerUtils;

public class MediaFrameUtil {
	
    public interface OnGetFrameListener {
    	public void onSuccess(Bitmap bmp);
    }
	
    public static void getVideoFrame(String videoPath,OnGetFrameListener listener) {
    	JobManagerUtils.addJob(new VideoFrameJob(Bitmap.class,videoPath,listener));
    }
    
    private static class VideoFrameJob extends AsyncJob<Object, Bitmap>{

    	private String path;
    	private OnGetFrameListener listener;
    	
    	/**
    	 * It is kept as a field because extractFrame creates it, but it is released only after the
    	 * listener has received the frame.
    	 */
    	MediaMetadataRetriever retriever;
    	private VideoFrameJob(Class<Bitmap> cls, String path,OnGetFrameListener listener) {
			super(cls); 
			this.path = path;
			this.listener = listener;
		}

    	
    	
    	@Override
		public Bitmap onRun(Object... params) throws Throwable {
    		return extractFrame(params);
		}
    	

    	@Override
    	public void onPostExecutor(Bitmap bmp) {
    		super.onPostExecutor(bmp);
    		listener.onSuccess(bmp);
    		if (retriever != null) {
    			try {
    				retriever.release();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
		public Bitmap extractFrame(Object... params) {
			retriever = new MediaMetadataRetriever(); 
			retriever.setDataSource(path);
			return retriever.getFrameAtTime(0L);
		}
    	
    }

	
}
