/*
 * Binds a configurable image row in a club list and supplies the item decoration that spaces these
 * rows. bindView reads an ImageTitleEntity from the list item. It applies an optional root height,
 * background, image size and left margin, each given as a resource id, and then loads either a
 * remote URL or a local drawable. It also stores the entity's type in itemType, and
 * TitleItemDecoration later reads that field from the same holder to pick the top offset. The type
 * therefore has to be bound before RecyclerView asks for offsets during layout.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ImageTitleEntity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import app.util6.DeviceUtils2;

import app.binding.FrescoFrameBinding;

@ViewHolder(mType = 1249, mLayout = "vh_image_title_item")
public class ClubImageTitleViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    RelativeLayout rootLayout;
    FrescoImageView image;
    /**
     * Read by TitleItemDecoration through the holder. It is reassigned on every bind that has an
     * image entity, so a recycled holder does not keep the spacing of its previous row.
     */
    int itemType = -1;
    private int defaultMarginStart;
    private int defaultAlignParentLeft;

    public ClubImageTitleViewHolder(Context context, View view) {
        super(context, view);
        FrescoFrameBinding binding = FrescoFrameBinding.bind(view);
        rootLayout = binding.contentLayout;
        image = binding.imageView;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Both defaults are captured once from the inflated layout so bindView can undo a custom
        // margin later. The alignment value is the raw rule entry, where 0 means the rule is
        // absent.
        defaultMarginStart = lp.getMarginStart();
        defaultAlignParentLeft = lp.getRules()[RelativeLayout.ALIGN_PARENT_LEFT];
    }

    @Override
    public void initView(View rootViewH) {
        super.initView(rootViewH);
    }

    /**
     * Each size and margin field is a dimension resource id, and 0 means leave the view as it is.
     * Non-zero ids are resolved with getDimensionPixelOffset, which truncates the scaled value to
     * whole pixels.
     */
    @Override
    public void bindView(ClubListItemData data, int position) {
        ImageTitleEntity imgData = data.getImgTitleData();
        if (imgData == null) return;

        //设置类型主要是控制上下的间距
        if (imgData.getType() != null) {
            // A null type falls back to -1, so no top gap is added.
            itemType = imgData.getType();
        } else {
            itemType = -1;
        }
        //设置根布局的高度
        if (imgData.getRootHeight() != 0) {
            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            params.height = mContext.getResources().getDimensionPixelOffset(imgData.getRootHeight());
            rootLayout.setLayoutParams(params);
        }
        //设置根布局背景
        if (imgData.getBgResId() != 0)
            rootLayout.setBackgroundResource(imgData.getBgResId());

        // The same params object is edited in place and applied once at the end, so the width,
        // height and margin changes reach the view together.
        RelativeLayout.LayoutParams fraLayoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        //设置图片的宽度
        if (imgData.getImgWidth() != 0)
            fraLayoutParams.width = mContext.getResources().getDimensionPixelOffset(imgData.getImgWidth());
        //设置图片的高度
        if (imgData.getImgHeight() != 0)
            fraLayoutParams.height = mContext.getResources().getDimensionPixelOffset(imgData.getImgHeight());
        //设置图片的左边距
        if (imgData.getMarginLeft() != 0) {
            // Without a margin the layout file's left alignment and margin are restored.
            fraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            fraLayoutParams.setMarginStart(mContext.getResources().getDimensionPixelOffset(imgData.getMarginLeft()));
        } else {
            fraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, defaultAlignParentLeft);
            fraLayoutParams.setMarginStart(defaultMarginStart);
        }
        image.setLayoutParams(fraLayoutParams);

        //优先加载远程图片
        if (imgData.getRemoteUrl()!=null){
            // Any non-null URL takes this branch, so the local resource id is used only when the
            // URL is null.
            image.setImageUrl(imgData.getRemoteUrl());
        }else image.loadImageResource(imgData.getImgResId());
    }

    /**
     * Adds top-only offsets to rows bound by ClubImageTitleViewHolder, choosing the dimension from
     * that holder's itemType. Rows from any other holder get the superclass offsets.
     */
    public static class TitleItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int dimensionPixelOffset;
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            if (viewHolder instanceof ClubImageTitleViewHolder) {
                //判断当前是哪种格式, 根据格式设置divider
                switch (((ClubImageTitleViewHolder) viewHolder).itemType) {
                    // Types 1 and 3 share one offset. For example, a row bound with type 3 gets
                    // title_top_offset above it and nothing on the other three sides.
                    case 1: case 3:
                        outRect.set(0, view.getContext().getResources().getDimensionPixelOffset(R.dimen.title_top_offset), 0, 0);
                        break;
                    case 2:
                        // Type 2 chooses between the pad and phone dimensions on every layout
                        // pass, based on DeviceUtils2.isLargeScreen.
                        if (DeviceUtils2.isLargeScreen()) {
                            dimensionPixelOffset = view.getContext().getResources().getDimensionPixelOffset(R.dimen.title_top_offset_pad);
                        } else {
                            dimensionPixelOffset = view.getContext().getResources().getDimensionPixelOffset(R.dimen.title_top_offset_phone);
                        }
                        outRect.set(0, dimensionPixelOffset, 0, 0);
                        break;
                    case 4:
                        outRect.set(0, view.getContext().getResources().getDimensionPixelOffset(R.dimen.title_top_offset_type4), 0, 0);
                        break;
                    // Any other type, including -1, leaves outRect untouched, so the row gets no
                    // extra space from this decoration.
                    default:
                        break;
                }
            } else super.getItemOffsets(outRect, view, parent, state);
        }

    }
}
