/*
 * A bottom sheet popup that lists tags in a vertical RecyclerView. The constructor sizes the
 * window, inflates its content and binds rv_tags through ButterKnife. showTags then shows the
 * window at the bottom and fills the list with a fresh adapter on each call.
 */
package com.velreren.video.child.shortvideo.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.shortvideo.model.TagModel;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.List;

public class TagPopupWindow extends PopupWindow{

    private Context context;

    @BindView(R.id.rv_tags)
    RecyclerView rv_tags;

    public TagPopupWindow(@NonNull Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height scales the screen height by 560/1920, multiplying before the integer
        // division; 1920 px gives 560 and 1280 px gives 373.
        setHeight(ScreenInfo.getInstance().getScreenHeight() * 560 / 1920);
        setFocusable(true);
        //设置允许在外点击消失
        setBackgroundDrawable(new BitmapDrawable());
        //动画效果
        setAnimationStyle(R.style.popwindow_bottom_in_anim_style);

        View view = LayoutInflater.from(this.context).inflate(R.layout.tag_popupwindow,null);

        setContentView(view);
        // Binding needs the inflated view, and showTags depends on rv_tags being set here.
        ButterKnife.bind(this, view);

    }

    public void showTags(View parent, List<TagModel> tags){


        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // A new layout manager and adapter are set on every call, so each call replaces the list
        // shown before.
        rv_tags.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        BaseNewRecyclerAdapter myAdapter = new BaseNewRecyclerAdapter(context, 1136);
        myAdapter.setData(tags);
        rv_tags.setAdapter(myAdapter);
    }

}
