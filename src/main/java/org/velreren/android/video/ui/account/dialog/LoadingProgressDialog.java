/*
 * Provides a progress dialog in one of two layouts, chosen in onCreate from isLoginStyle, which
 * must therefore be set before the first show. The login style uses an animated
 * ProgressLoadingDrawable that show starts and dismiss stops. The three-argument dismiss switches
 * the drawable to a success or failure state and closes the dialog from a listener once the
 * drawable reports that the state has finished. The one-argument dismiss clears the text and style
 * state afterwards.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

public class LoadingProgressDialog extends ProgressDialog {

    private static final String TAG = "LoadingProgressDialog--> ";
    TextView mMessageView;
    View loadingView;
    String displayedText;
    private boolean isLoginStyle;
    ProgressLoadingDrawable mLoadingDrawable;
    /**
     * Bound to the main looper, so the delayed dismissal runs on the UI thread whatever thread the
     * listener fires on.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    Context context;

    public LoadingProgressDialog(Context context) {
        super(context);
        this.context = context;
    }


    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the login style creates mLoadingDrawable; in the other style it stays null, which
        // the show and dismiss paths check for.
        if(isLoginStyle){
            getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
            loadingView =View.inflate(context, R.layout.psdk_layout_login_loading_dialog, null);
            mMessageView =(TextView)loadingView.findViewById(R.id.phone_custom_toast_text);
            ImageView img =(ImageView)loadingView.findViewById(R.id.phone_custom_toast_img);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                img.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            }
            mLoadingDrawable = new ProgressLoadingDrawable();
            int circleColor = Passport.uiconfig().getLoadingCircleColor();
            // A configured colour of 0 keeps the drawable's own default colour.
            if(circleColor!=0){
                mLoadingDrawable.setPaintColor(0, circleColor);
            }
            mLoadingDrawable.setPaintWidth(PsdkUtils.dip2px(4));
            img.setImageDrawable(mLoadingDrawable);
        }else{
            getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
            loadingView =View.inflate(context, R.layout.psdk_passport_lab_footer, null);
            mMessageView =(TextView)loadingView.findViewById(R.id.textView1);
        }
        loadingView.setVisibility(View.VISIBLE);
        // Text set through setDisplayedText before the view exists is applied here.
        mMessageView.setText(displayedText);
        setContentView(loadingView);
    }

    @Override
    public void dismiss() {
        // Any exception from closing the dialog or stopping the drawable is logged and not
        // rethrown, so the field resets below always run.
        try {
            super.dismiss();
            if(mLoadingDrawable != null){
                mLoadingDrawable.stop();
            }
        } catch (Exception e) {
            PassportLog.d(TAG,e.getMessage());
        }
        loadingView = null;
        displayedText = null;
        isLoginStyle = false;

    }

    //显示Dialog显示加载成功或失败，然后dismiss
    public void dismiss(boolean loadSuccess,final String message,final ProgressLoadingDrawable.LoadListener loadListener){
        // Without a drawable there is no state animation to wait for, so the dialog closes at once
        // and the listener is never called.
        if(mLoadingDrawable==null){
            dismiss();
            return;
        }

        // Success sets state 1 and failure sets state 2; the listener below reacts only to
        // transitions out of these two states.
        if(loadSuccess){
            mLoadingDrawable.updateLoadingState(1);
        }else{
            mLoadingDrawable.updateLoadingState(2);
        }

        mLoadingDrawable.setLoadListener(new ProgressLoadingDrawable.LoadListener(){
            @Override
            public void onLoad(int oldLoadState, int newLoadState, boolean recycled) {
                if(oldLoadState!=2&&oldLoadState!=1){
                    return;
                }

                // A switch to state 1 with a non-empty message replaces the displayed text.
                if(newLoadState==1&&!PsdkUtils.isEmpty(message)){
                    setDisplayedText(message);
                }

                // On a recycled switch to state 2, the dialog closes 800 ms later; only then is
                // the caller's listener told with (1, 2, true) and the drawable's listener
                // cleared.
                if(recycled&&newLoadState==2){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            if(loadListener!=null){
                                loadListener.onLoad(1,2,true);
                                mLoadingDrawable.setLoadListener(null);
                            }
                        }
                    },800);
                }

            }
        });


    }


    public void setDisplayedText(String displayedText) {
        this.displayedText = displayedText;
        // Before onCreate there is no view yet, so the text is only stored and shown once the
        // layout is built.
        if(mMessageView != null) {
            this.mMessageView.setText(this.displayedText);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // Starts the drawable animation only when the login style has created it; failures
            // while showing are logged.
            if(mLoadingDrawable != null){
                mLoadingDrawable.start();
            }
        } catch (Exception e) {
            PassportLog.d(TAG,e.getMessage());
        }
    }

    public void setIsLoginStyle(boolean isLoginStyle) {
        this.isLoginStyle = isLoginStyle;
    }
}
