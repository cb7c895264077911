/*
 * Shows a bottom popup with two linked lists: a horizontal row of DanceInfo entries and a
 * five-column grid holding the DanceModel items of the chosen entry. Callers hand in the data with
 * setDanceInfoList and an optional topic with setEffectTopic, then call show, which opens the
 * window and rebuilds both adapters. selectedIndex is the state the lists share: setupNavigation
 * picks it, setupModelList reads it, and updateModelStatus checks it. The clear button only
 * dismisses the window.
 */
package com.velreren.video.child.shortvideo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.shortvideo.model.DanceInfo;
import com.velreren.video.child.shortvideo.model.DanceModel;

import java.util.ArrayList;
import java.util.List;

public class UGCPopupWindow extends PopupWindow{
    private Context context;

    @BindView(R.id.ugc_mbw_clear)
    ImageView ugc_mbw_clear;
    @BindView(R.id.recyclerview_navigation)
    RecyclerView recyclerview_navigation;
    @BindView(R.id.recyclerview_model)
    RecyclerView recyclerview_model;

    private List<DanceInfo> danceInfoList = new ArrayList<>();
    private String effectTopic;
    private BaseNewRecyclerAdapter<DanceModel> modelAdapter;
    BaseNewRecyclerAdapter<DanceInfo> navigationAdapter;
    /**
     * Index into danceInfoList of the entry whose models fill the grid; it survives between shows,
     * so a reopened popup starts on the last pick unless a new topic matches.
     */
    int selectedIndex;

    /**
     * The popup spans the screen width, wraps its content height, takes focus and ignores touches
     * outside it. The content view must be set before ButterKnife.bind, which fills the three view
     * fields from it.
     */
    public UGCPopupWindow(@NonNull Context context) {
        this.context = context;
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.popwindow_bottom_in_anim_style);
        View view = LayoutInflater.from(this.context).inflate(R.layout.ugc_popupwindow, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.ugc_mbw_clear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ugc_mbw_clear:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Fades the host screen's gray_holder in when showing and hides it at once otherwise. The
     * context must be an Activity holding that view, or the cast fails.
     */
    public void backgroundAlpha(boolean bgAlpha) {
        if(context != null) {
            ImageView view = (ImageView) ((Activity) context).findViewById(R.id.gray_holder);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anmi_alpha);
            if (bgAlpha) {
                view.startAnimation(animation);
            }
            view.setVisibility(bgAlpha ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The lists are built after showAtLocation, so the data must be set first; with a null or
     * empty list the popup opens with whatever adapters it had before.
     */
    public void show(View view) {
        PingBackUtils.sendBlock("dhw_sv_camera","dhw_sv_camera_effect",0);
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setupNavigation();
    }


    private void setupNavigation() {
        if (danceInfoList == null || danceInfoList.size() <= 0)
            return;
        for(int i=0; i < danceInfoList.size(); i++){
            final DanceInfo danceInfo = danceInfoList.get(i);
            if(danceInfo != null && !TextUtils.isEmpty(effectTopic) && effectTopic.equals(danceInfo.getEffect_topic())){
                // Clearing the topic after a match makes it apply to one show only.
                effectTopic = null;
                // If no entry matches, selectedIndex keeps its earlier value, which is 0 on first
                // show; a value past the end of the list falls back to 0.
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex >= danceInfoList.size())
            selectedIndex = 0;
        navigationAdapter = new BaseNewRecyclerAdapter<>(context, 1116);
        recyclerview_navigation.setAdapter(navigationAdapter);
        recyclerview_navigation.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        navigationAdapter.setDataWithHeaderCount(danceInfoList, selectedIndex);
        navigationAdapter.setOnItemClickListener(new NavigationItemClickListener(this));

        setupModelList();
    }

    /**
     * Needs a non-empty list and selectedIndex in range, which setupNavigation ensures before
     * calling it. Each call replaces modelAdapter, so later status updates reach the grid on
     * screen.
     */
    final void setupModelList() {
        modelAdapter = new BaseNewRecyclerAdapter<>(context, 1115);
        recyclerview_model.setAdapter(modelAdapter);
        recyclerview_model.setLayoutManager(new GridLayoutManager(context, 5,
            LinearLayoutManager.VERTICAL, false));
        modelAdapter.setData(danceInfoList.get(selectedIndex).getDanceModelList());
    }

    public void setDanceInfoList(List<DanceInfo> danceInfoList) {
        this.danceInfoList = danceInfoList;
    }

    public void setEffectTopic(String topic){
        this.effectTopic = topic;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Refreshes one cell only if the model belongs to the shown tab: with selectedIndex 1, a model
     * whose getTab() is 0 is ignored. Before the first show modelAdapter is null and nothing
     * happens.
     */
    public void updateModelStatus(DanceModel dl, int position) {
        if(dl != null && dl.getTab() == selectedIndex) {
            if(modelAdapter != null)
                modelAdapter.notifyItemChanged(position);
        }
    }

    public void resetDownloadStatus(){
        if(modelAdapter != null)
            modelAdapter.notifyDataSetChanged();
    }

}
