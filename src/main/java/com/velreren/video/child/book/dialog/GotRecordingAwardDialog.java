/*
 * Shows a reward dialog after a recording. It is sized from the screen height, and on creation it
 * speaks a line of text and animates its go button. Both buttons stop the speech before
 * dismissing, and each sends its own click pingback; the go button also shows a toast. Voice calls
 * are wrapped so that engine errors are printed and never stop the dialog.
 */
package com.velreren.video.child.book.dialog;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.voice.VoiceEngineManager;
import app.globals.AppContext;
import com.velreren.video.child.book.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.common.BaseStaticsDialog;

/**
 * 录制完成获得奖励弹窗
 */
public class GotRecordingAwardDialog extends BaseStaticsDialog {
    @BindView(R.id.share_root)
    RelativeLayout shareRoot;
    @BindView(R.id.iv_close_btn)
    ImageView ivCloseBtn;
    @BindView(R.id.tv_dialog_desc)
    FontTextView tvDialogDesc;
    @BindView(R.id.iv_go_btn)
    ImageView ivGoBtn;
    /**
     * Holds the animation started in playAwardAnimation on the go button.
     */
    private AnimatorSet awardAnimator;

    /**
     * initViews is called here, after the base constructor. The window size, speech, animation and
     * block-show pingback therefore all take effect when the dialog is constructed.
     */
    public GotRecordingAwardDialog(Context context, BabelStatics statics) {
        super(context, statics);
        initViews();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_got_recording_award;
    }

    @Override
    protected void initViews() {
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Height is 0.62 of the screen height, and width is 1.62 times that height, both truncated
        // to int. For example, a 1080px screen gives a 669 by 1083 dialog.
        double proportion_of_dialog_height_to_screen = 0.62;
        int height_of_root = (int) (ScreenUtils.getInstance().getScreenHeight() * proportion_of_dialog_height_to_screen);//高度比例
        int width_of_root = (int) (height_of_root * 1.62);//宽度等比例
        params.width = width_of_root;
        params.height = height_of_root;

        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        //字体区域left:0.32 right:0.14
        ViewGroup.MarginLayoutParams dataLayoutParams = (ViewGroup.MarginLayoutParams) tvDialogDesc
            .getLayoutParams();
        // Margins are fractions of the dialog width. At a width of 1083px, the left margin is 346
        // and the right margin is 151.
        dataLayoutParams.leftMargin = (int) (0.32 * width_of_root);
        dataLayoutParams.rightMargin = (int) (0.14 * width_of_root);

        speak(getContext().getString(R.string.recording_award_speech));

        playAwardAnimation(ivGoBtn);

        PingbackSender.sendBlockShow(getBabelStatics(), "book_home_award");//页面展现
    }



    /**
     * The go button shows a toast using the application context, then closes. The close button
     * sends a different block and rseat and closes without a toast. Speech is stopped in both
     * cases, so narration does not continue after the dialog is gone.
     */
    @OnClick
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_go_btn) {
            PingbackSender.sendClick(getBabelStatics().setBlock("book_home_award").setRseat("book_home_award"));//点击功能

            ToastUtils.showToast(AppContext.getContext(), R.string.recording_award_toast);
            stopSpeaking();
            dismiss();
        } else if (id == R.id.iv_close_btn) {
            PingbackSender.sendClick(getBabelStatics().setBlock("book_home_award_back").setRseat("book_home_award_back"));

            stopSpeaking();
            GotRecordingAwardDialog.this.dismiss();
        }
    }


    // *************************Utilities***************************

    /**
     * 语音播报
     */
    private void speak(String msg) {
        // Any exception from the voice engine is printed and swallowed, so a failing engine leaves
        // the dialog working without speech. Passing a null callback means no completion is
        // reported back.
        try {
            VoiceEngineManager.getInstance().speak(msg, (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSpeaking() {
        try {
            VoiceEngineManager.getInstance().stopSpeaking();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without animating when there is no context. setDuration on the AnimatorSet applies
     * 800 ms to each child animation, replacing any durations set in the resource.
     */
    private void playAwardAnimation(View view) {
        if (getContext() == null) {
            return;
        }
        awardAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.award_btn_anim);
        awardAnimator.setDuration(800);
        awardAnimator.setTarget(view);
        awardAnimator.start();
    }
}
