/*
 * Caches the device's physical screen size as a landscape pair (long side as width) and a portrait
 * pair (the same values swapped), measured when the lazily created singleton is first requested.
 * The constructor reads PlayerGlobalStatus.playerGlobalContext, so that context must be set before
 * the first getInstance call. The setters can override the measured values afterwards, and
 * isFullScreen judges the aspect ratio from the singleton's landscape pair.
 */
package org.teldetix.video.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.teldetix.video.mode.PlayerGlobalStatus;

public class CommonStatus{

	private int landWidth=0;  
    private int landHeight=0;
    private int portWidth=0;
    private int portHeight=0;
    
    private CommonStatus(){
    	if(landHeight==0){
			initScreenSize(PlayerGlobalStatus.playerGlobalContext);
		}
    }
    
    private static class CommonStatusHolder {
    	/**
    	 * The holder class delays construction, and so the screen measurement, until getInstance
    	 * first runs; JVM class initialization creates it exactly once.
    	 */
    	private static final CommonStatus instance = new CommonStatus();
    }
	/**
	 * 单例
	 */
	public static CommonStatus getInstance() {
		return CommonStatusHolder.instance;
	}
	
    public int getLandWidth(){
		return landWidth;
	}
	public void setLandWidth(int landWidth){
		this.landWidth = landWidth;
	}
	public int getLandHeight(){
		return landHeight;
	}
	public void setLandHeight(int landHeight){
		this.landHeight = landHeight;
	}
	
	public int getPortWidth(){
		return portWidth;
	}
	public void setPortWidth(int portWidth){
		this.portWidth = portWidth;
	}
	public int getPortHeight(){
		return portHeight;
	}
	public void setPortHeight(int portHeight){
		this.portHeight = portHeight;
	}
	
	/**
     * 获取屏幕真实像素尺寸，并据此设置横屏与竖屏的宽高
     * 
     */
	@TargetApi(17)
	public void initScreenSize(Context context){
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // On API 17 and above getRealMetrics reports the full display including system bars; older
        // devices fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
        	wm.getDefaultDisplay().getRealMetrics(metrics);
        }else{
        	wm.getDefaultDisplay().getMetrics(metrics);
        }
       
		// Independent of current orientation: a 1080x2340 report gives landWidth 2340 and
		// landHeight 1080, and the portrait pair becomes 1080x2340.
		this.landWidth = metrics.widthPixels>metrics.heightPixels?metrics.widthPixels:metrics.heightPixels;
        this.landHeight = metrics.widthPixels>metrics.heightPixels?metrics.heightPixels:metrics.widthPixels;
        
        this.portWidth = landHeight;
        this.portHeight = landWidth;
    }
	
    public boolean isFullScreen(){
    	int height = CommonStatus.getInstance().getLandHeight();
		int width = CommonStatus.getInstance().getLandWidth();
		// A ratio above 1.8 counts as full screen: 2340/1080 ≈ 2.17 is true, 1920/1080 ≈ 1.78 is
		// false; a zero height returns false instead of dividing.
		return height>0 && (float) width/height>1.8;
    }
}
