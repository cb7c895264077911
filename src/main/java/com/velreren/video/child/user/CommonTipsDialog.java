/*
 * Shows a tip dialog whose Builder copies image, message and background resource ids, a duration,
 * an orientation mode and a voice text into a new instance. onCreate picks a layout by mode. For
 * any non-zero mode it also makes the window full screen and creates the handler and the
 * auto-dismiss task. Resource ids above zero then override the layout's defaults. show() starts
 * the timer and either speaks or sets the speech scene according to the mode. In full-screen modes
 * a tap dismisses early, stops audio and cancels the timer.
 */
package com.velreren.video.child.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.cartoon.ai.engine.VoiceException;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.cartoon.ai.AiSpeech;
import com.velreren.video.child.R;
import com.velreren.video.child.audio.AudioPlayer;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.view.FontTextView;

public class CommonTipsDialog extends Dialog {

    @BindView(R.id.tips_msg)
    TextView mTipsMsgTxt;

    @BindView(R.id.tips_image)
    ImageView mTipsImageImg;

    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;

    /**
     * Resource ids of 0 or less are skipped in applyResources, which leaves the layout's own
     * content in place.
     */
    private int imageResId;

    private int msgResId;

    /**
     * Delay before the automatic dismiss in non-zero modes; left at 0, the dialog closes on the
     * next turn of the message loop after show.
     */
    private int durationMs;

    private int backgroundResId;

    /**
     * Mode 0 uses the default layout with no timer and no tap-to-close; modes 1 and 2 use the
     * full-screen vertical layout with their own image and text.
     */
    private int orientation;

    private String voiceText;

    /**
     * Created only in setWindow, so it stays null in mode 0; show and dismissAndStop check for
     * that.
     */
    private Handler handler;

    private Runnable dismissTask;

    /**
     * Found with findViewById only in setWindow, so these stay null in mode 0.
     */
    ImageView tipsLeftImage;

    FontTextView tipsSmallMsg;

    RelativeLayout clickLayout;

    public CommonTipsDialog(Context context) {
        super(context, R.style.playerDialogBaseStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks up the bound views in the
        // content just set.
        setContentView(getLayoutForOrientation(orientation));
        ButterKnife.bind(this);
        if (orientation != 0) {
            setWindow();
        }
        // Runs after setWindow so builder ids replace the mode's defaults; e.g. mode 1 with a
        // msgResId shows that message instead of change_screen.
        applyResources();
        // The back key does not close the tip; it closes only by a tap, the timer or a direct
        // dismiss call.
        setCancelable(false);


    }

    /**
     * Makes the window fill the screen without the status bar, finds the extra views, prepares the
     * timer and the tap handler, then sets mode-specific content; a mode other than 1 or 2 gets
     * all of this except that content.
     */
    private void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(lp);
        tipsLeftImage = (ImageView) findViewById(R.id.iv_tips_lu);
        tipsSmallMsg = (FontTextView) findViewById(R.id.tips_msg_samll);
        clickLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        handler = new Handler();
        // The timer path only dismisses; stopping audio and restoring speech happen only on a tap.
        dismissTask = new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndStop();
            }
        });
        // 1: horizontal-to-vertical tip, 2: vertical-to-horizontal tip
        if (orientation == 1) {
            tipsLeftImage.setVisibility(View.VISIBLE);
            mTipsImageImg.setImageResource(R.drawable.img_h2v);
            mTipsMsgTxt.setText(R.string.change_screen);
            tipsSmallMsg.setVisibility(View.GONE);
        } else if (orientation == 2) {
            tipsLeftImage.setVisibility(View.GONE);
            mTipsImageImg.setImageResource(R.drawable.img_v2h);
            mTipsMsgTxt.setText(R.string.change_screen_v2h);
            tipsSmallMsg.setVisibility(View.GONE);
        }
    }

    private void applyResources() {

        if (imageResId > 0) {
            mTipsImageImg.setImageResource(imageResId);
        }


        if (msgResId > 0) {
            mTipsMsgTxt.setText(msgResId);
        }

        if (backgroundResId > 0) {
            mRootLayout.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Values left unset keep Java defaults of 0 or null, and applyResources skips ids that are not
     * above zero.
     */
    public static class Builder {
        private int imageResId;
        private int msgResId;
        private int durationMs;
        private int orientation;
        private int backgroundResId = 0;
        public String innerVoiceText;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }


        public Builder setInnerVoiceText(String text) {
            this.innerVoiceText = text;
            return this;
        }

        public Builder setMsgResId(int msgResId) {
            this.msgResId = msgResId;
            return this;
        }

        public Builder setDurationMs(int durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setBackgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public CommonTipsDialog create() {
            final CommonTipsDialog tipsDialog = new CommonTipsDialog(context);
            tipsDialog.msgResId = msgResId;
            tipsDialog.imageResId = imageResId;
            tipsDialog.durationMs = durationMs;
            tipsDialog.orientation = orientation;
            tipsDialog.backgroundResId = backgroundResId;
            tipsDialog.voiceText = innerVoiceText;
            return tipsDialog;
        }
    }

    /**
     * A VoiceException is only logged, so a speech failure does not stop the dialog.
     */
    private void speak(String keyword) {
        try {
            VoiceEngine.getInstance().speak(keyword, (ValueCallback) null);
        } catch (VoiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses first, then stops the shared AudioPlayer, restores AiSpeech and removes the
     * pending task so that the timer cannot dismiss again.
     */
    private void dismissAndStop() {
        dismiss();

        AudioPlayer.getInstance().stop();
        AiSpeech.restore();
        if (handler != null) {
            if (dismissTask != null) {
                handler.removeCallbacks(dismissTask);
            }
        }
    }


    @Override
    public void show() {
        // super.show runs onCreate on the first show, so in non-zero modes the handler checked
        // below already exists.
        super.show();
        if (handler != null) {
            handler.postDelayed(dismissTask, durationMs);
        }
        // Only mode 1 speaks voiceText; modes 0 and 2 set the AiSpeech scene instead, and any
        // other mode does neither.
        switch (orientation) {
            case 1:
                PingbackSender.send("", "", 0);
                speak(voiceText);
                break;
            case 2:
                PingbackSender.send("", "", 0);
                AiSpeech.setScene("");
                break;
            case 0:
                AiSpeech.setScene("");
                break;
        }
    }

    /**
     * Any non-zero mode gets the vertical layout, not only 1 and 2.
     */
    private int getLayoutForOrientation(int orientation) {
        switch (orientation) {
            case 0:
                return R.layout.common_tips_dialog;
            default:
                return R.layout.common_tips_dialog_vertical;
        }
    }
}
