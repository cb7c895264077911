/*
 * Plays a recorded short video from a file path passed in the launching Intent and lets the user
 * preview it before moving on to publishing; when no path is given it instead hosts a
 * ShortVideoFragment1 in the same container. onCreate reads the extras, then either builds a
 * player through QYVideoViewFactory and registers its listeners, or adds the fragment. The
 * lifecycle callbacks start, pause and finally tear down and return the player. checkVideoDuration
 * decides whether the clip's length allows continuing, and the Next button forwards the path and
 * the other extras to ShortVideoPublishActivity.
 */
package com.velreren.video.child.shortvideo;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.upload.data.UploadParamData;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.FontTextView;
import logging.Logger2;
import player.QYVideoViewFactory;
import org.velreren.basecore.card.model.item._B;

public class ShortVideoPlayActivity extends FragmentActivity {

    /**
     * Absolute file path from the "path" extra; it picks the branch in onCreate, feeds the preview
     * image and the play address, and is forwarded to publishing.
     */
    private String videoPath;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.short_video_play)
    ImageView mPlay;
    @BindView(R.id.btn_ugc_next)
    FontTextView mNext;
    @BindView(R.id.ll_ugc_tip)
    LinearLayout mTipLayout;
    @BindView(R.id.tv_ugc_tip1)
    FontTextView mUgcTip1;
    @BindView(R.id.tv_ugc_tip2)
    FontTextView mUgcTip2;
    @BindView(R.id.iv_publish_preview)
    FrescoImageView mPreview;

    /**
     * Null unless the path branch ran, which is why every lifecycle callback checks it first.
     */
    QYVideoView videoView;
    /**
     * Id paired with videoView by QYVideoViewFactory.create, needed to hand the view back in
     * onDestroy.
     */
    private int playerId;
    private QYPlayerConfig playerConfig;
    /**
     * playData and playerConfig are kept so a tap on play can call doPlay again with the same
     * settings.
     */
    private PlayData playData;

    /**
     * Stays true until the first tap on the play button, so checkVideoDuration pauses playback
     * only while the user has not yet taken control of it.
     */
    private boolean autoPause  = true;
    private String effectTopic;
    private String effectTab;
    private boolean fromCamera;
    private String templateVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_short_video_play);
        ButterKnife.bind(this);
        videoPath = getIntent().getStringExtra("path");
        effectTopic = getIntent().getStringExtra("effect_topic");
        effectTab = getIntent().getStringExtra("effect_tab");
        fromCamera = getIntent().getBooleanExtra("fromCamera", false);
        templateVideoId = getIntent().getStringExtra("template_video_id");
        // An empty or missing path means there is no local clip to preview, so the fragment branch
        // is taken instead.
        if (!StringUtils.isEmpty(videoPath)) {
            //初始预览图片
            mPreview.setImageURI(Uri.parse("file://" + videoPath));
            //初始化视频播放
            initPlayer();
            //监听视频播放
            setPlayerListeners();

        } else {
            addFragment();
        }
    }

    protected boolean isBaseActionBarEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Listeners are cleared before playback stops so they no longer call back into this
            // activity while it is being destroyed.
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView.setPlayStateListener(null);
            videoView.setOnMovieStartListener(null);
            videoView.setOnErrorListener(null);
            videoView.getParentView().removeAllViews();
            videoView.stopPlayback(true);
            videoView.onActivityDestroyed();
            // The view came from QYVideoViewFactory.create, so it is handed back under the same id
            // rather than being dropped.
            QYVideoViewFactory.destroy(playerId);
            videoView = null;
        }
    }

    private void initPlayer() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        int surfaceType;
        // The surface type depends only on whether the device runs below API 21.
        if (currentApiVersion < 21) {
            surfaceType = 1;
        } else {
            surfaceType = 2;
        }

        Pair<Integer, QYVideoView> pair = QYVideoViewFactory.create(AppContext.getContext());
        videoView = pair.second;
        playerId = pair.first;
        // The player renders inside mFlContent, the same container the fragment branch fills.
        videoView.setParentAnchor(mFlContent);
        QYPlayerControlConfig qyPlayerControlConfig = new QYPlayerControlConfig.Builder()
                .videoScaleType(0)
                .surfaceType(surfaceType)
                .errorCodeVersion(2)
                .build();

        playerConfig = new QYPlayerConfig.Builder().controlConfig(qyPlayerControlConfig).build();
        playData = new PlayData.PlayDataBuilder().setPlayAddress(videoPath).setPlayAddressType(6).setSaveRc(false).build();
        videoView.doPlay(playData, playerConfig);
        // Only the error listener is attached here; the start, state and completion listeners are
        // added by setPlayerListeners, which onCreate calls right after.
        videoView.setOnErrorListener(new ErrorListener(this));
    }

    private void addFragment() {
        String tagId;
        _B _emptyB;
        // Without an Intent the fragment still gets arguments, with a null item and an empty tag
        // id.
        if (getIntent() != null) {
            _emptyB = (_B) getIntent().getSerializableExtra("videoItem");
            tagId = getIntent().getStringExtra("tag_id");
        } else {
            _emptyB = null;
            tagId = "";
        }
        ShortVideoFragment1 shortVideoFragment1 = new ShortVideoFragment1();
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("videoItem", _emptyB);
        args.putString("tag_id", tagId);
        args.putInt("videoType", 1);
        shortVideoFragment1.setArguments(args);
        // commitAllowingStateLoss avoids an exception if the activity state was already saved, at
        // the cost that this fragment may not be restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_content, shortVideoFragment1)
                .commitAllowingStateLoss();
    }

    private void setPlayerListeners() {
        videoView.setOnMovieStartListener(new MovieStartListener(this));
        videoView.setPlayStateListener(new PlayStateListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
    }

    final void checkVideoDuration(){
        // getDuration is divided by 1000 with integer division, so the value is truncated whole
        // seconds: 2999 gives 2 and is rejected, 60999 gives 60 and passes, 61000 gives 61 and is
        // rejected.
        long duration = videoView.getDuration() / 1000;
        Logger2.debug("ShortVideoPlayActivity" , "time = " + duration);
        if(autoPause){
            videoView.pause();
        }
        // Clips outside 3 to 60 seconds inclusive hide play and Next and show the tip, so they
        // cannot be sent on to publishing from this screen.
        if (duration < 3 || duration > 60) {
            mPlay.setVisibility(View.GONE);
            mNext.setVisibility(View.GONE);
            mTipLayout.setVisibility(View.VISIBLE);
            mUgcTip2.setText(Html.fromHtml(ResourceUtil.getString(R.string.ugc_edit_tip2)));
        } else {
            mPlay.setImageResource(R.drawable.ugc_preview_pause);
            mPlay.setVisibility(View.VISIBLE);
            mNext.setVisibility(View.VISIBLE);
            mTipLayout.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.short_video_play:
                autoPause = false;
                // State type 7 resumes with start and 6 pauses; any other state calls doPlay again
                // with the saved playData and playerConfig.
                if (7 == videoView.getCurrentState().getStateType()) {
                    videoView.start();
                } else if (6 == videoView.getCurrentState().getStateType()) {
                    videoView.pause();
                } else {
                    videoView.doPlay(playData, playerConfig);
                }
                break;
            case R.id.btn_ugc_next:
                openPublishActivity();
                break;
            case R.id.short_video_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Hides the tip as well as both buttons, whereas checkVideoDuration always leaves either the
     * tip or the buttons showing.
     */
    final void hidePlayControls(){
        mPlay.setVisibility(View.GONE);
        mNext.setVisibility(View.GONE);
        mTipLayout.setVisibility(View.GONE);
    }

    private void openPublishActivity() {
        // Only the file path goes into UploadParamData; the other extras read in onCreate are
        // passed through unchanged.
        UploadParamData data = new UploadParamData();
        data.fileAbsPath = videoPath;
        Intent intent = new Intent(this, ShortVideoPublishActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("effect_topic", effectTopic);
        intent.putExtra("effect_tab", effectTab);
        intent.putExtra("fromCamera", fromCamera);
        intent.putExtra("template_video_id", templateVideoId);
        startActivity(intent);
    }

    private void setupWindow() {
        // Runs before setContentView in onCreate, so the translucent format, fullscreen and
        // keep-screen-on flags are in place when the layout is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
