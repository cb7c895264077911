/*
 * Shows the family member list in a popup whose size, position and animation follow the device
 * orientation. The constructor sizes the window and inflates and binds the content; setupList then
 * wires the RecyclerView to the supplied adapter and loads members from UserManager. showAt places
 * the popup on the right edge in landscape and at the bottom in portrait. Dismissing it restores
 * the activity's immersive UI.
 */
package com.velreren.video.child.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.adapter.FamilyAdapterPortrait;
import com.velreren.video.child.data.UserManager;

import utils.DeviceUtils;
import ui.immersive.ImmersiveUiHelper;
import app.util6.ScreenUtils;

public class FamilyManagePopupWindow extends PopupWindow {

    private Context context;

    private FamilyAdapterPortrait adapter;

    @BindView(R.id.family_list)
    RecyclerView family_list;

    public FamilyManagePopupWindow(Context context, FamilyAdapterPortrait adapter) {
        super();

        this.context = context;
        this.adapter = adapter;

        // Landscape takes half the screen width at full height, for example 960 px wide on a 1920
        // px screen; portrait spans the full width and wraps its content height.
        setWidth(DeviceUtils.isLandscape() ? ScreenUtils.getInstance().getScreenWidth() / 2 : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(!DeviceUtils.isLandscape() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());
        // The animation style follows the same orientation check as the edge chosen in showAt.
        setAnimationStyle(DeviceUtils.isLandscape() ? 2131886784 : 2131886794);

        View view = LayoutInflater.from(this.context).inflate(2131559956, null);
        // Binding must happen before setupList, which uses family_list.
        ButterKnife.bind(this, view);
        setContentView(view);

        setupList(context);
    }

    private void setupList(final Context context) {
        RecyclerView.ItemDecoration linearItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10dp gap below every item.
                outRect.bottom = context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
            }
        };
        family_list.addItemDecoration(linearItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        family_list.setLayoutManager(layoutManager);
        family_list.setAdapter(adapter);
        // The members are read once, at construction; this popup does not push later changes to
        // the family list into the adapter.
        adapter.setMembers(UserManager.getInstance().getFamilyList());

        family_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                family_list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (context != null) {
            // The context is cast to Activity, so a popup built with any other context throws on
            // dismiss.
            ImmersiveUiHelper.setImmersiveUi((Activity) context);
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            dismiss();
        }
    }

    public void showAt(View view) {
        showAtLocation(view, DeviceUtils.isLandscape() ? Gravity.RIGHT : Gravity.BOTTOM, 0, 0);
    }

}
