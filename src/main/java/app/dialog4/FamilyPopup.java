/*
 * Shows a popup listing family members from UserControlDataOperator's older-member list in a
 * vertical RecyclerView. On large screens it is half the screen wide and full height, and is shown
 * at the right edge. Otherwise it spans the width, wraps its height and is shown at the bottom.
 * Each dismiss, including one from the close view, restores immersive mode on the hosting
 * activity.
 */
package app.dialog4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.adapter.FamilyAdapterPortrait;
import com.velreren.video.child.data.UserControlDataOperator;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import ui.immersive.ImmersiveUiHelper;

/** 家庭成员列表弹框
 *
 */
public class FamilyPopup extends PopupWindow {
   private FamilyAdapterPortrait adapter;
   private Context context;
   RecyclerView recyclerView;

    /**
     * Construct a FamilyPopup.
     * 
     * @param context  The context.
     * @param adapter  The adapter.
     */
    public FamilyPopup(Context context, FamilyAdapterPortrait adapter) {
        this.context = context;
        this.adapter = adapter;
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout sizes.
        setWidth( DeviceUtils2.isLargeScreen() ? (ScreenUtils.getInstance().getScreenWidth() / 2) : -1);
        setHeight(DeviceUtils2.isLargeScreen() ? -1 : -2);
        // Focusable, so the popup takes key input, including back.
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(DeviceUtils2.isLargeScreen() ? 2131886974 : 2131887055);
        View inflateView = LayoutInflater.from(context).inflate(2131560278, null);
        this.recyclerView = (RecyclerView) inflateView.findViewById(2131363724);
        // The same close id is checked again in onCloseClick, which ignores clicks from any other
        // view.
        inflateView.findViewById(2131362630).setOnClickListener(this::onCloseClick);
        setContentView(inflateView);
        initRecyclerView(context);
    }

    private void initRecyclerView(Context ctx) {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets the same bottom spacing, taken from a dimension resource.
                outRect.bottom = ctx.getResources().getDimensionPixelOffset(2131165440);
            }
        };
        this.recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // The member list is read once, when the popup is built. Showing the same instance again
        // does not refresh it.
        this.adapter.setMembers(UserControlDataOperator.getInstance().getOlderMembers());
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout pass.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void onCloseClick(View v) {
        if (v.getId() != 2131362630) {
            return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The context must be an Activity, since it is cast for ImmersiveUiHelper after the popup
        // is gone.
        super.dismiss();
        if (context != null) {
            ImmersiveUiHelper.setImmersiveUi((Activity) this.context);
        }
    }

    public void showAtBottom(View anchor) {
        // Gravity 5 is right and 80 is bottom, matching the large-screen and regular sizes set in
        // the constructor.
        showAtLocation(anchor, DeviceUtils2.isLargeScreen() ? 5 : 80, 0, 0);
    }
}
