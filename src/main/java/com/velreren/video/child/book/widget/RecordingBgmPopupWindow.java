/*
 * Shows a popup at the top right, 70% of the screen wide and the full screen height, listing
 * background music tracks. showWithList sorts the tracks and hands them to the adapter. It then
 * shows the system bars, shows the popup, and reveals and animates an indicator in the host
 * activity. dismiss clears each track's playing flag, restores the immersive system-UI flags,
 * hides the indicator and drops the context. After dismiss, the system-UI and indicator steps do
 * nothing for this instance. The context must be an Activity, because it is cast to one.
 */
package com.velreren.video.child.book.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.entity.AudioBGM;
import com.velreren.video.child.book.res.BookAnims;
import com.velreren.video.child.R;
import com.velreren.video.child.book.res.BookLayouts;
import com.velreren.video.child.book.viewholder.RecordBgmItemDecoration;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenInfo;

import org.teldetix.video.res.VideoStyles;

import java.util.Collections;
import java.util.List;

public class RecordingBgmPopupWindow extends PopupWindow {

    Context context;
    List<AudioBGM> bgmList;

    @BindView(R.id.bgm_recycler_view)
    RecyclerView mRecyclerView;

    private BaseNewRecyclerAdapter<AudioBGM> adapter;

    @BindView(R.id.btn_unflod)
    ImageView btnUnflod;

    View contentView;
    protected BabelStatics babelStatics;

    public RecordingBgmPopupWindow(@NonNull Context context, BabelStatics babelStatics) {
        this.context = context;
        // For example, a screen width of 1920 gives a popup width of 1344.
        setWidth(com.velreren.baselib.utils.ui.ScreenUtils.getScreenWidth(this.context) * 7 / 10);
        setHeight(ScreenInfo.getInstance().getScreenHeight());
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(VideoStyles.popup_window_anim);
        this.babelStatics = babelStatics;
        contentView = View.inflate(this.context, BookLayouts.recording_bgm_popup, null);
        // Must bind before setupRecycler, which uses the bound RecyclerView.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setupRecycler();

    }

    private void setupRecycler() {
        // The adapter creates items of view type 1109.
        adapter = new BaseNewRecyclerAdapter<>(context, 1109);
        adapter.setBabelStatics(babelStatics);
        mRecyclerView.addItemDecoration(new RecordBgmItemDecoration(context));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    public void showWithList(View parent, List<AudioBGM> bgmList) {

        // Sorts the caller's list in place, so the list must be mutable.
        Collections.sort(bgmList, new BgmComparator(this));
        // Kept so that dismiss can reset the playing flags; dismiss depends on showWithList having
        // set this list first.
        this.bgmList = bgmList;
        adapter.setDataList(this.bgmList, false);
        setStatusBarVisible(true);
        showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
        toggleUnfoldButton(true);
    }

    /**
     * The binding class attaches this handler to the unfold button; it sends two close pingbacks
     * and then dismisses.
     */
    @OnClick
    public void onClick(View view) {
        PingbackSender.send("", "book_recording_musiclist", "book_recording_musiclist_close");
        PingbackSender.send(
                PingbackSender.build(getPingbackStatics(), "book_recording_musiclist", "book_recording_musiclist_close"));
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        for (int i = 0; i < bgmList.size(); i++) {
            bgmList.get(i).setPlaying(false);
        }
        setStatusBarVisible(false);
        toggleUnfoldButton(false);
        // The context is cleared last so the two UI calls above can still use it.
        context = null;
    }

    private void setStatusBarVisible(boolean visible) {
        if (context == null) {
            return;
        }
        // When the screen info reports the system UI as fixed, the flags are left unchanged.
        if (!ScreenInfo.getInstance().isSystemUiFixed()) {
            // Showing keeps only the stable and fullscreen layout flags, which lets the bars
            // appear; hiding adds the hide-navigation, fullscreen and immersive flags.
            if (visible) {
                ((Activity) context).getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                ((Activity) context).getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
                                .SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
    }

    public void toggleUnfoldButton(boolean visible) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        // The indicator is looked up in the activity's own layout, not in the popup, so the
        // activity must contain that id.
        ImageView unfoldButton = (ImageView) ((Activity) context).findViewById(R.id.bgm_popup_indicator);
        // The animation plays only when the indicator is shown.
        Animation animation = AnimationUtils.loadAnimation(this.context, BookAnims.bgm_indicator_show);
        if (visible) {
            unfoldButton.startAnimation(animation);
        }
        unfoldButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates an empty BabelStatics the first time one is needed if none was passed in.
     */
    private BabelStatics getPingbackStatics() {
        if (babelStatics == null) {
            babelStatics = new BabelStatics();
        }
        return babelStatics;
    }
}
