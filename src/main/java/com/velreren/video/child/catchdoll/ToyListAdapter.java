/*
 * Feeds an endless scrolling strip of toy tiles. getItemCount reports Integer.MAX_VALUE for any
 * non-empty list, and getRealPosition folds each adapter position back onto the list with a
 * modulo. Each bind first runs the scroll report check, then draws the tile image from the toy's
 * rarity and the borders from the current style.
 */
package com.velreren.video.child.catchdoll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.catchdoll.ToyGameEntity.ToyDetail;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

import app.util6.ParamBuilder;
import com.velreren.video.child.utils.StringUtils;
import app.util6.EventBusUtils;

public class ToyListAdapter extends RecyclerView.Adapter<ToyListAdapter.ToyViewHolder> {
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so later edits to
     * that list appear at the next bind without any notify call.
     */
    private List<ToyDetail> items = new ArrayList<>();
    //记录游戏内娃娃列表平移过程中，项目组转到最后一个图标的位置索引
    //当前位置index
    private int lastPosition = 0;
    //是否可以无限左右平移: true无限，false有限
    private boolean looping = false;
    private String style;

    public ToyListAdapter(List<ToyDetail> items){
        this.items=items;
        this.style="1";
    }

    /**
     * Posts only when looping is on, the list has more than 8 items, position/2 is a multiple of
     * the size, and position exceeds both the size and the last reported position. For example,
     * with 10 items position 20 gives 10 % 10 = 0 and 20 > 10, so it posts once, and later binds
     * at 20 or below are ignored.
     */
    private void reportScrollPosition(int position) {
        //头尾衔接为0
        if (looping && items.size() > 8 && (position / 2 % items.size() == 0)) {
            //已经滚动到最后一个图标
            if(position>items.size() && lastPosition<position && lastPosition!=position){
                //上积分
                EventBusUtils.post(new ParamBuilder<Integer>()
                .setLimit(4166)
                .setValue(position));
                lastPosition = position;
            }
        }
    }

    /**取real position*/
    public int getRealPosition(int position){
        int realPosition = position;
        int realSize = items.size();
        if(position >= realSize){
            realPosition = position % realSize;
        }
        return realPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ToyViewHolder holder, int position) {
        reportScrollPosition(position);
        ToyDetail item = items.get(getRealPosition(position));
        holder.bindData(item, style);
    }

    @NonNull
    @Override
    public ToyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toy_item, parent, false);
        return new ToyViewHolder(view);
    }

    /**
     * Takes effect only for rows bound afterwards, because it does not notify the adapter.
     */
    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public int getItemCount() {
        int maxCount = Integer.MAX_VALUE;
        return items.isEmpty() ? 0 : maxCount;
    }

    static class ToyViewHolder extends RecyclerView.ViewHolder {
        FrescoImageView toyImage;
        FrescoImageView leftBorder;
        FrescoImageView rightBorder;

        ToyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bindData(ToyDetail toy, String style) {
            toyImage = itemView.findViewById(R.id.toy_image);
            // Only an item with both id "-1" and name "empty" counts as a placeholder. It is made
            // INVISIBLE rather than GONE so the tile keeps its width in the strip.
            if (StringUtils.isEqual("-1",toy.getToy_id())
                    && StringUtils.isEqual("empty",toy.getToy_name())) {
                if (toyImage.getVisibility() == View.VISIBLE) {
                    toyImage.setVisibility(View.INVISIBLE);
                }
            } else {
                if (toyImage.getVisibility() != View.VISIBLE) {
                    toyImage.setVisibility(View.VISIBLE);
                }
                // "1" shows the local bg_magic_egg drawable, "2" the box image URL, and any other
                // value the plain toy image.
                if(StringUtils.isEqual("1",toy.getToy_is_rare())){
                    toyImage.loadImageResource(R.drawable.bg_magic_egg);
                }else if(StringUtils.isEqual("2",toy.getToy_is_rare())){
                    toyImage.setImageUrl(toy.getToy_box_img());
                }else {
                    toyImage.setImageUrl(toy.getToy_image());
                }
            }
            leftBorder = itemView.findViewById(R.id.left_border);
            rightBorder = itemView.findViewById(R.id.right_border);
            // Styles "1" to "4" pick the normal, gold, silver and red borders; any other value
            // falls through to the normal border, the same as "1".
            if(StringUtils.isEqual(style,"1")){
                leftBorder.loadImageResource(R.drawable.toy_border_normal);
                rightBorder.loadImageResource(R.drawable.toy_border_normal);
            }else if(StringUtils.isEqual(style,"2")) {
                leftBorder.loadImageResource(R.drawable.toy_border_gold);
                rightBorder.loadImageResource(R.drawable.toy_border_gold);
            }else if(StringUtils.isEqual(style,"3")) {
                leftBorder.loadImageResource(R.drawable.toy_border_silver);
                rightBorder.loadImageResource(R.drawable.toy_border_silver);
            }else if(StringUtils.isEqual(style,"4")) {
                leftBorder.loadImageResource(R.drawable.toy_border_red);
                rightBorder.loadImageResource(R.drawable.toy_border_red);
            }else {
                leftBorder.loadImageResource(R.drawable.toy_border_normal);
                rightBorder.loadImageResource(R.drawable.toy_border_normal);
            }
        }
    }
}
