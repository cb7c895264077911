/*
 * Draws corner badges over RecyclerView items after they are drawn. For each attached child it
 * reads the CardViewHolder's left and right item layouts, takes a Drawable stored as a view tag,
 * scales it by a factor chosen from the screen density, and paints it across a container's right
 * edge. onDrawOver copies the per-child flags isSingleItem, isLibData and isItemsWithCardNameBg
 * into fields. showCorner and getCornerRect then read those fields, so both depend on onDrawOver
 * having set them for the current child.
 */
package com.velreren.video.child.viewholder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.utils.DrawableUtils;
import app.screen.ScreenUtil;

public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration{
    /**
     * Badge scale factor; 0 means not yet computed, and onDrawOver fills it in once on the first
     * draw and keeps it from then on.
     */
    protected float mDensity = 0.0f;
    protected boolean isSingleItem;
    protected boolean isLibData;
    protected boolean isItemsWithCardNameBg;

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        if (mDensity == 0.0f) {
            int dpi = ScreenUtil.getDensityDpi(parent.getContext());
            // For example, 240 dpi falls into the second branch and gives 0.54, so a 100x60 badge
            // is scaled to 54x32 (60*0.54=32.4, truncated).
            if (dpi <= 160) {
                mDensity = 0.3f;
            } else if (dpi <= 320) {
                mDensity = 0.54f;
            } else if (dpi <= 400) {
                mDensity = 0.7f;
            } else if (dpi <= 480) {
                mDensity = 0.84f;
            } else {
                mDensity = 1f;
            }
        }


        View child;
        CardViewHolder holder;
        ViewGroup leftContainer;
        ViewGroup rightContainer;
        // Every attached child's holder is cast to CardViewHolder, so all holders in this list
        // must be of that type or the cast throws.
        int childCount = parent.getLayoutManager().getChildCount();
        for (int i = 0; i < childCount; i++) {
            child = parent.getLayoutManager().getChildAt(i);
            holder = (CardViewHolder) parent.getChildViewHolder(child);
            leftContainer = (ViewGroup) holder.getLeftItemLayout();
            rightContainer = (ViewGroup) holder.getRightItemLayout();
            isLibData = holder.getIsLibData();
            isItemsWithCardNameBg = holder.isItemsWithCardNameBg();

            if (leftContainer != null) {
                // isSingleItem is updated only when a left container exists; for a child without
                // one, the right badge uses the value left from an earlier child.
                isSingleItem = holder.getIsSingleItem();
                if (isSingleItem) {
                    // For a single item the badge is positioned against the container's first
                    // child, while showCorner reads the tag from the container itself.
                    showCorner(canvas, leftContainer.getChildAt(0), leftContainer, 0);
                }else {
                    showCorner(canvas, leftContainer, child, 0);
                }
            }			
            if (rightContainer != null) {
                showCorner(canvas, rightContainer, child, 1);
            }
        }
    }
    
    
    protected void showCorner(Canvas canvas, View target, View parent, int gravity) {
        Object tag = target.getTag();
        if (isSingleItem) {
            tag = parent.getTag();
        }
        // Views whose tag is not a Drawable get no badge.
        if (tag == null || !(tag instanceof Drawable)) return;
        Drawable badge = (Drawable) tag;
        
        Bitmap bitmap = DrawableUtils.drawableToBitmap(badge);
        
        // The badge is rasterised and rescaled from its intrinsic size by mDensity on every draw,
        // then wrapped back into a Drawable whose intrinsic size getCornerRect uses.
        bitmap = DrawableUtils.zoomBitmap(bitmap, (int)(badge.getIntrinsicWidth() * mDensity), (int)(badge.getIntrinsicHeight() * mDensity));
        Drawable drawable = DrawableUtils.bitmapToDrawable(bitmap);
        // The arguments go in as (parent, target), so inside getCornerRect the parameter named
        // target is this method's parent and the one named parent is the view being badged.
        Rect rect = getCornerRect(parent, target, drawable, gravity);
        drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        drawable.setDither(true);
        drawable.draw(canvas);
    }

    protected Rect getCornerRect(View target, View parent, Drawable drawable, int gravity) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        int top;
        // The badge starts vertically centred on the first argument's top edge: a 32 px badge at
        // top 100 starts at 84.
        top = target.getTop() - (height >> 1);

        int topMargin = 0;

        //增加对卡片title高度的修复
        if(isItemsWithCardNameBg){
            // In card-name mode the offset is re-based on the second argument's parent, adding its
            // top, the first argument's top padding and the layout's top margin.
            View itemLayout = (View)parent.getParent();
            if(itemLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                topMargin = ((FrameLayout.LayoutParams) itemLayout.getLayoutParams()).topMargin;
            }else if(itemLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                topMargin = ((RelativeLayout.LayoutParams) itemLayout.getLayoutParams()).topMargin;
                top +=itemLayout.getPaddingTop() - (height >> 1);
            }
            // The final +half cancels one half-height shift. With RelativeLayout params the badge
            // stays centred on the shifted edge; with other params its top sits on the edge.
            // Example with FrameLayout, h=32, item top 200, target top 10, padding 4, margin 6:
            // 200+(10-16)+4+6+16=220.
            top = itemLayout.getTop() + top + target.getPaddingTop() + topMargin + (height >> 1);
        }

        if(isSingleItem){
            View item = (View)target.getParent();
            // A single item adds the enclosing view's top and the first argument's top padding,
            // which moves the offset up one more level of parent coordinates.
            top =item.getTop() + top + target.getPaddingTop();
        }
        int bottom = top + (height);
        int left;
        int right;
        // Horizontally the badge is centred on the second argument's right edge minus its right
        // padding: right 300, padding 10 and width 54 give left 263 and right 317.
        left = parent.getRight() - parent.getPaddingRight();

        if(isLibData){
            top +=parent.getPaddingTop();
            bottom +=parent.getPaddingTop();
        }

        right = left + (width >> 1);
        left = left - (width >> 1);

        return new Rect(left, top, right, bottom);
    }
}
