/*
 * Builds a focusable, full-height popup that lists family members in a horizontal list, shown at
 * the top-right of the anchor's window. The constructor inflates the layout, binds views, then
 * fills the list from the user manager. Binding has to come before initList because only the bind
 * call sets the list field. showAt records the anchor so setArrowVisible can find the arrow image
 * inside it, and dismiss hides that arrow and reapplies the immersive UI.
 */
package com.velreren.video.child.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.adapter.FamilyAdapter;
import com.velreren.video.child.data.UserManager;

import app.util6.ScreenUtils;

import ui.immersive.ImmersiveUiHelper;

/**
 * 家庭成员切换
 */
public class SetFamilyPopupWindow extends PopupWindow {

    @BindView(2131363302)
    RecyclerView family_list;

    private Context context;
    private View contentView;
    private FamilyAdapter adapter;
    private View anchorView;


    public SetFamilyPopupWindow(Context context, FamilyAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        // Three quarters of the scaled screen width: with width 1000 and scale 1.0, the product
        // 3000 is cast to int and divided by 4, giving 750.
        this.setWidth((int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale() * 3.0F) / 4);
        //高度为屏幕高度
        this.setHeight(ScreenUtils.getInstance().getScreenHeight());
        //设置PopupWindow可获取焦点
        this.setFocusable(true);

        //点击外部不消失
        this.setOutsideTouchable(false);

        //允许PopupWindow的内容超出屏幕区域显示
        this.setClippingEnabled(false);
        //设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置进入出去动画
        this.setAnimationStyle(2131886784);

        //设置PopupWindow添加的布局文件
        contentView = LayoutInflater.from(this.context).inflate(2131559954, null);
        ButterKnife.bind(this, contentView);
        this.setContentView(contentView);

        initList(context);
    }

    private void initList(Context context) {
        //设置条目间距
        family_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets a left gap and every item gets a right gap, so gaps appear
                // at both ends and between items.
                if (parent != null && parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = context.getResources().getDimensionPixelOffset(2131166246);
                }

                outRect.right = context.getResources().getDimensionPixelOffset(2131166246);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 设置RecyclerView 布局管理器为水平排布
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        family_list.setLayoutManager(layoutManager);
        family_list.setAdapter(adapter);
        adapter.setData(UserManager.getInstance().getFamilyList());
        //布局完成后把列表高度传给adapter
        family_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the list height is passed to the adapter
                // only once, after the first layout.
                family_list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adapter.setItemHeight(family_list.getHeight());
            }
        });
    }


    public void setArrowVisible(boolean visible) {
        // Calls made before showAt has set an anchor do nothing.
        if (anchorView == null)
            return;
        ImageView imgView = anchorView.findViewById(2131363538);
        Animation animation = AnimationUtils.loadAnimation(context, 2130771998);
        // The animation runs only when showing; hiding just sets the image to gone.
        if (visible) {
            imgView.startAnimation(animation);
        }
        imgView.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    public void showAt(View anchor) {
        anchorView = anchor;
        this.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, 0);    //靠右上显示
        setArrowVisible(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setArrowVisible(false);
        // The context is cast to Activity here, so any non-null context given to the constructor
        // must be an Activity.
        if (context != null)
            ImmersiveUiHelper.setImmersiveUi((Activity) context);
    }

    @OnClick
    public void onClick(View v) {
        // Only the cancel view's id dismisses the popup; other clicks routed here are ignored.
        if (v.getId() == 2131362415) {
            dismiss();
        }
    }
}
