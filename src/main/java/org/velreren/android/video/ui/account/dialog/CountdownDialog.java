/*
 * Shows a non-cancelable spinner dialog whose text is the tip string followed by a decreasing
 * number, and it dismisses itself when the count runs out. show copies the configured total into
 * the live counter and schedules a Timer task once per second. The task runs off the main thread
 * and only posts REFRESH or DISMISS messages to a handler, which calls back into the dialog
 * through a weak reference. dismiss cancels the timer, and the next show creates a new one.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

public class CountdownDialog extends ProgressDialog {
    private TextView mTextView;
    private String mTips;
    /**
     * Live count, reset from mCountdownSum on each show and decremented by the timer task.
     */
    int mCountdownNum;
    private int mCountdownSum;
    Context mContext;
    private Timer mTimer;
    private TimerTask mTimerTask;
    DialogHandler mHandler;

    public CountdownDialog(Context context) {
        super(context);
        mContext=context;
        mTimer=new Timer();
        mHandler=new DialogHandler(this);
        initDialog();
    }

    private void initDialog() {
        getWindow().setGravity(Gravity.CENTER);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the key, so every key except mute, camera and volume
                // keys is swallowed, including back; together with setCancelable(false), the user
                // cannot close the dialog.
                return !(keyCode == KeyEvent.KEYCODE_MUTE ||
                        keyCode == KeyEvent.KEYCODE_VOLUME_MUTE ||
                        keyCode == KeyEvent.KEYCODE_CAMERA ||
                        keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                        keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
        View mLoadingView =LayoutInflater.from(mContext).inflate(R.layout.psdk_dialog_countdown,null);
        mTextView =(TextView)mLoadingView.findViewById(R.id.countdown_tips);
        ImageView img=(ImageView)mLoadingView.findViewById(R.id.phone_custom_toast_img);
        // Below Lollipop the image view uses a software layer before the drawable is attached.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            img.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        ProgressLoadingDrawable mLoadingDrawable = new ProgressLoadingDrawable();
        mLoadingDrawable.setPaintWidth(PsdkUtils.dip2px(4));
        img.setImageDrawable(mLoadingDrawable);

        setContentView(mLoadingView);
    }

    public void setCountdownNum(int num){
        mCountdownSum=num;
    }

    public void setTipsText(String tips){
        mTips=tips;
    }

    public void refreshCountdownTips(){
        // The count is appended directly after the tip, so the tip "Wait " with count 3 shows
        // "Wait 3".
        String txt=mTips+mCountdownNum;
        mTextView.setText(txt);
    }

    @Override
    public void show() {
        if(!isShowing()) {
            super.show();
            // The counter is reset before the first refresh, so each show starts again from the
            // configured total rather than from where a previous run stopped.
            mCountdownNum=mCountdownSum;
            refreshCountdownTips();
            initTimerTask();
            if(mTimer==null)
                mTimer=new Timer();
            // The first tick comes one second after showing and repeats every second; with a total
            // of 3 the text reads 3, 2, 1, 0 and the dialog closes at the fourth tick.
            mTimer.schedule(mTimerTask,1000,1000);
        }
    }

    @Override
    public void dismiss() {
        if(isShowing()) {
            super.dismiss();
        }
        if(mTimer!=null){
            // A cancelled Timer cannot schedule again, so it is set to null here and show builds a
            // new one.
            mTimer.cancel();
            mTimer.purge();
            mTimer=null;
        }
    }

    private void initTimerTask(){
        mTimerTask=new TimerTask() {
            @Override
            public void run() {
                mCountdownNum--;
                // A count of zero still refreshes the text; only the decrement below zero posts
                // DISMISS.
                if(mCountdownNum>-1){
                    mHandler.sendEmptyMessage(0);
                }else {
                    mHandler.sendEmptyMessage(-1);
                }
            }
        };
    }


    static class DialogHandler extends Handler{
        public static final int DISMISS =-1;
        public static final int REFRESH =0;
        /**
         * A weak reference, so a pending message does not keep a discarded dialog alive; messages
         * arriving after collection are ignored.
         */
        private WeakReference<CountdownDialog> mReference;
        private CountdownDialog mCountdownDialog;

        public DialogHandler(CountdownDialog dialog) {
            mReference=new WeakReference<CountdownDialog>(dialog);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mCountdownDialog=mReference.get();
            if(mCountdownDialog==null){
                return;
            }
            switch (msg.what){
                case REFRESH:
                    mCountdownDialog.refreshCountdownTips();
                    break;
                case DISMISS:
                    mCountdownDialog.dismiss();
                    break;
            }


        }
    }


}
