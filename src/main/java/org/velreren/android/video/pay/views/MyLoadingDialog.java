/*
 * Shows a progress dialog during payment whose content view is built in onCreate from one of two
 * layouts, chosen by customLayout. The message set through setLoadingMessage is applied only
 * inside onCreate, so it must be set before the dialog is first created. show and dismiss log
 * exceptions instead of throwing them, and dismiss resets the view, the message and the layout
 * choice.
 */
package org.velreren.android.video.pay.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import logging.AppLogger;
import com.velreren.video.child.R;
import org.velreren.basecore.utils.ViewInflater;

/**
 * 支付过程中的loading dialog
 */
public class MyLoadingDialog extends ProgressDialog {
    // loading的view
	View loadingView;
	// 显示的信息，如果没设置就没有
    String message;
    Context context;
    // 是否有自定义的界面
    private boolean customLayout;
    private boolean pendingFlag = false;
    
    public MyLoadingDialog(Context context){
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View messageView = null;
        // The custom layout has a message text view and a progress bar that gets
        // loading_progress_drawable as its indeterminate drawable.
        if(customLayout) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingView = ViewInflater.inflateView(context, R.layout.custom_loading_dialog, null);
            messageView =  loadingView.findViewById(R.id.loading_message);
            int useSystemDrawable = R.drawable.loading_progress_drawable;

            ProgressBar mPb = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
            mPb.setIndeterminateDrawable(context.getResources().getDrawable(useSystemDrawable));
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingView = ViewInflater.inflateView(context, R.layout.loading_dialog, null);
            ImageView loadingImageView = (ImageView) loadingView.findViewById(R.id.loading_image);
            // The image's drawable must be an AnimationDrawable or this cast throws; start() runs
            // its frames. This branch leaves messageView null, so no message is shown with this
            // layout.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
            animationDrawable.start();

        }
        loadingView.setVisibility(View.VISIBLE);		
		// 设置显示的message
		if(messageView != null && messageView instanceof TextView){
			if(message!=null)
				((TextView)messageView).setText(message);
		}
        // 设置显示内容
		setContentView(loadingView);
    }
    
    @Override
    public void dismiss(){
    	// Errors from the base dismiss are logged instead of thrown, and the fields below are
    	// reset either way.
    	try{
	    	super.dismiss();
    	}catch(Exception e){
    		AppLogger.e("MyLoadingDialog", "dismiss:"+e);
    	}
    	loadingView = null;
    	message = null;
    	customLayout = false;
    }

    /**
     * 添加显示消息
     * @param message：消息内容
     */
	public void setLoadingMessage(String message){
		this.message = message;
	}
	
	@Override
	public void show(){
		// An exception from the base show is only logged, so the caller gets no error when the
		// dialog cannot be shown.
		try{
            super.show();
        }catch(Exception e){
            AppLogger.e("MyLoadingDialog", "show:"+e);
        }
	}
	
}
