/*
 * Shows a popup at the top right of the screen listing a CustomSubject's play items in a
 * two-column grid, where the user checks items one at a time or through a select-all box and then
 * confirms. show() puts already-added items after a header row that spans both columns, hands the
 * list to the adapter and displays the window. Item clicks and the checkbox both change each
 * item's chosen flag and the subject's selected count. updateSelection then redraws the grid and
 * the count label. The anchor view is shown and hidden together with the window, and in fullscreen
 * activities the system UI flags are switched while the popup is open. Confirming passes the same
 * subject, as the user left it, to the PlaylistConfirmListener before dismissing.
 */
package com.velreren.video.child.customized;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.view.EmptyView;

import app.screen.ScreenUtil;

import app.util6.ScreenUtils;

import app.log5.ListUtils;

import com.velreren.video.child.pingback.PingbackSender;

public class CustomPlaylistPopupWindow extends PopupWindow implements OnCheckedChangeListener{
    private Context context;
    private BaseNewRecyclerAdapter<CustomSubject.CustomPlayItem> adapter;
    @BindView(2131366379)
    RecyclerView mRecyclerView;

    @BindView(2131362415)
    ImageView btnUnflod;
    @BindView(2131367268)
    FontTextView tvAddPlaylistTitle;
    @BindView(2131367267)
    FontTextView tvAddPlaylistSelectedSize;
    @BindView(2131367505)
    FontTextView tvPlaylistComplete;
    private GridLayoutManagerWrap layoutManager;
    @BindView(2131362533)
    CheckBox cbSelectAll;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    private View contentView;
    private View anchorView;
    private CustomSubject subject;
    /**
     * Position of the header row in playItems, read by the span lookup; -1 means there is no
     * header.
     */
    private int addedItemIndex = -1;
    /**
     * Click positions index into this list, so it must stay the same list, in the same order, that
     * was handed to the adapter.
     */
    List<CustomSubject.CustomPlayItem> playItems = new ArrayList<>();
    protected BabelStatics babelStatics;
    PlaylistConfirmListener confirmListener;
    /**
     * Width is seven tenths of the screen width, e.g. 756 px on a 1080 px wide screen. Views are
     * bound before setContentView and initRecyclerView, because initRecyclerView uses the bound
     * RecyclerView.
     */
    public CustomPlaylistPopupWindow(Context c,BabelStatics statics) {
        this.context = c;
        setWidth(ScreenUtil.getScreenWidth(c)*7/10);
        setHeight(ScreenUtils.getInstance().getHeight());
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(2131886784);
        babelStatics = statics;
        contentView = View.inflate(context, 2131559958, null);
        ButterKnife.bind(this,contentView);
        setContentView(contentView);
        initRecyclerView();
    }



    // Unselected items first; if any item is already selected, a header item
    // ("-100") follows and then the selected items.
    private List<CustomSubject.CustomPlayItem> arrangeItems(List<CustomSubject.CustomPlayItem> list){
        if(list == null){
            return null;
        }
        // Example: for [A added, B, C added] the result is [B, header, A, C] and addedItemIndex
        // becomes 1. With nothing added, only the copy of unselected items is returned and
        // addedItemIndex keeps its previous value.
        List<CustomSubject.CustomPlayItem> c = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            CustomSubject.CustomPlayItem item = list.get(i);
            if(!item.getSelect()){
                c.add(item);
            }
        }
        if(c.size() == list.size()){
            return c;
        }
        CustomSubject.CustomPlayItem added = new CustomSubject.CustomPlayItem();
        added.setId("-100");
        added.setTitle("已添加");
        c.add(added);
        addedItemIndex = c.size()-1;
        for(int i=0;i<list.size();i++){
            CustomSubject.CustomPlayItem item = list.get(i);
            if(item.getSelect()){
                c.add(item);
            }
        }
        return c;
    }

    /**
     * Casts context to Activity, so the popup must be built with an Activity. Does nothing unless
     * that activity has the fullscreen flag. True keeps the layout full screen with the bars
     * shown; false hides navigation and returns to immersive fullscreen.
     */
    private void setImmersive(boolean immersive){
        if(context == null){
            return;
        }
        if (ScreenUtil.isFullscreenFlag((Activity) context)) {
            if (immersive) {
                ((Activity) context).getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        );
            } else {
                ((Activity) context).getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        );
            }
        }
    }

    private void initRecyclerView() {

        // The adapter is created once here; each show() only attaches it and replaces its data.
        adapter = new BaseNewRecyclerAdapter<>(context, 1166);
        adapter.setBabelStatics(babelStatics);
        adapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stale or out-of-range positions are dropped before playItems is read.
                if(!ListUtils.isValidIndex(playItems,position)){
                    return;
                }
                // The header row and already-added items cannot be toggled.
                if(adapter != null && !"-100".equals(playItems.get(position).getId())) {
                    if(playItems.get(position).getSelect()){
                        return;
                    }
                    boolean choosen = playItems.get(position).getChoosen();
                    int selectNum = subject.getSelectNum();
                    // The pre- or post-decrement also updates the local selectNum, which the
                    // select-all comparison below relies on.
                    subject.setSelectNum(choosen ? --selectNum : ++selectNum);
                    // The listener is detached so that syncing the box does not run
                    // onCheckedChanged, which would overwrite every item's chosen flag.
                    cbSelectAll.setOnCheckedChangeListener(null);
                    if(selectNum == subject.getTotal()){
                        cbSelectAll.setChecked(true);
                    }else{
                        cbSelectAll.setChecked(false);
                    }
                    cbSelectAll.setOnCheckedChangeListener(CustomPlaylistPopupWindow.this);
                    playItems.get(position).setChoosen(!choosen);
                    updateSelection(position);
                    // rseat is the 1-based position in the arranged list, with the header counted.
                    PingbackSender.sendClick(babelStatics
                            .setBlockId(choosen ?"dhw_playlist_list_uncheck":"dhw_playlist_list_check")
                            .setRseat( position+1 + ""));
                }
            }
        });
        // The grid has two columns; the span lookup set in show() makes the header as wide as
        // both.
        layoutManager = new GridLayoutManagerWrap(context,2,GridLayoutManagerWrap.VERTICAL,false);
        layoutManager.setTag(CustomPlaylistPopupWindow.class.getName());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void showEmptyView(){

        if (empty_view == null) return;

        empty_view.showEmpty(2131821106,2131231766,0,null);
        empty_view.setVisibility(View.VISIBLE);

    }

    public void setViewVisible(View v, boolean isVisible) {
        if (context == null || v == null) {
            return;
        }
        // The animation plays only when showing; hiding switches to GONE at once.
        Animation animation = AnimationUtils.loadAnimation(context, 2130771998);
        if (isVisible) {
            v.startAnimation(animation);
        }
        v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setImmersive(false);
        setViewVisible(anchorView,false);
        // With context cleared, setImmersive and setViewVisible return early on any later call.
        context = null;
    }

    /**
     * A negative index redraws the whole grid, as after select-all; any other index redraws only
     * that item. The count label is refreshed from the subject's selected count and total either
     * way.
     */
    public void updateSelection(int index){
        if(adapter == null || tvAddPlaylistSelectedSize == null || subject == null){
            return;
        }
        if(index < 0){
            adapter.notifyDataSetChanged();
        }else {
            adapter.notifyItemChanged(index);
        }
        tvAddPlaylistSelectedSize.setText(context.getString(2131822140,subject.getSelectNum(),subject.getTotal()));
    }

    /**
     * With no items, the empty view replaces the list and the select-all box, but the window is
     * still shown. When nothing is selected yet, every item is marked chosen and the count is set
     * to the total, so the popup opens fully checked.
     */
    public void show(View anchor, CustomSubject customSubject){
        if(customSubject == null){
            return;
        }
        PingbackSender.sendBlockShow(babelStatics,"dhw_playlist_list");
        subject = customSubject;
        if(ListUtils.isEmpty(subject.getItems())){
            showEmptyView();
            mRecyclerView.setVisibility(View.GONE);
            cbSelectAll.setVisibility(View.GONE);
        }else {
            if(subject.getSelectNum() ==0){
                for (CustomSubject.CustomPlayItem customPlayItem : subject.getItems()) {
                    customPlayItem.setChoosen(true);
                }
                subject.setSelectNum(customSubject.getTotal());
            }
            // Select-all is checked here before its listener is attached at the end, so on a first
            // show this does not trigger the bulk update.
            if(subject.getSelectNum() == subject.getTotal()){
                cbSelectAll.setChecked(true);
            }
        }
        anchorView = anchor;
        playItems = arrangeItems(subject.getItems());
        // the header item spans both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == addedItemIndex ? 2 : 1;
            }

        });
        mRecyclerView.setAdapter(adapter);
        adapter.setDataInternal(playItems, false);
        tvAddPlaylistTitle.setText(customSubject.getName());
        tvAddPlaylistSelectedSize.setText(context.getString(2131822140,customSubject.getSelectNum(),customSubject.getTotal()));
        setImmersive(true);
        // The window is placed at the top right of the anchor's window, and the anchor is then
        // made visible with its animation.
        showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, 0, 0);
        setViewVisible(anchorView,true);
        cbSelectAll.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(ListUtils.isEmpty(playItems)){
            return;
        }
        int selected = 0;
        for (CustomSubject.CustomPlayItem playItem : playItems) {
            if(!playItem.getSelect()){
                playItem.setChoosen(isChecked);
            }else{
                selected++;
            }
        }
        if(isChecked){
            subject.setSelectNum(subject.getTotal());
        }else{
            PingbackSender.sendClick(babelStatics.setBlockId("dhw_playlist_list").setRseat("dhw_playlist_list_allno"));
            subject.setSelectNum(selected);
        }
        updateSelection(-1);
    }

    @OnClick({2131362415,2131367505})
    public void onClick(View view){
        int id =view.getId();
        if(id == R.id.tv_playlist_complete){
            if(confirmListener != null){
                confirmListener.onConfirm(subject);
            }
            PingbackSender.sendClick(babelStatics.setBlockId("dhw_playlist_list").setRseat("dhw_playlist_list_done"));
            dismiss();
        }else if(id == R.id.btn_unflod){
            dismiss();
            PingbackSender.sendClick(babelStatics.setBlockId("dhw_playlist_list").setRseat("dhw_playlist_list_close"));
        }
    }
    /**
     * Receives the same CustomSubject instance that show() was given.
     */
    public interface PlaylistConfirmListener{
        public void onConfirm(CustomSubject subject);
    }

    public void setConfirmListener(PlaylistConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
