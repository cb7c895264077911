/*
 * Drives an endless horizontal strip of toys for the claw game. getItemCount reports
 * Integer.MAX_VALUE whenever the list is not empty, and getActualPosition maps any adapter
 * position back onto the list by remainder, so binding cycles through the toys forever. Each bind
 * may first post a load event, then fills the row's toy image and track background from the toy
 * and the current colour type.
 */
package com.velreren.video.child.catchdoll;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限循环抓娃娃的adapter
 */

public class AutoAdapter extends RecyclerView.Adapter<AutoAdapter.DollViewHolder> {
    /**
     * Shown as an endless strip: the item count is Integer.MAX_VALUE while this list has toys, and
     * every position wraps onto this list.
     */
    private List<ToyGameEntity.ToyDetail> toyDetails = new ArrayList<>();
    /**
     * The last position that posted a load event; a position not above it posts nothing.
     */
    private int lastLoadPosition = 0;
    /**
     * Load events are posted only while this is true, and it starts false.
     */
    private boolean loopEnabled = false;
    /**
     * The track colour code read by bind: "1" is blue, "2" pink, "3" yellow, and anything else
     * blue.
     */
    private String colorType = "1";
    /**
     * The list is stored as given, so later changes to the caller's list appear from the next bind
     * on.
     */
    public AutoAdapter(List<ToyGameEntity.ToyDetail> toyDetails) {
        this.toyDetails = toyDetails;
    }

    @Override
    public DollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catch_doll_scrolling, parent, false);
        return new DollViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(DollViewHolder holder, int position) {
        preloadIfNeeded(position);
        holder.bind(toyDetails.get(getActualPosition(position)), colorType);
    }
    /**
     * Posts the position on the event bus only when looping is on, there are more than 8 toys,
     * half the position is a multiple of the list size, and the position is past the first lap and
     * beyond the last one posted. With 10 toys, position 20 gives 20/2 = 10 and 10 % 10 = 0; since
     * 20 > 10 and 20 > 0, 20 is posted and stored.
     */
    private void preloadIfNeeded(int position) {
        if(loopEnabled && toyDetails.size() > 8) {
            if(position/2%toyDetails.size() == 0) {
                if(position <= toyDetails.size() || lastLoadPosition >= position ||lastLoadPosition == position) {
                    return;
                }
                EventBusUtils.post(new EventMessage<Integer>().setEventID(4164).setData(position));
                lastLoadPosition = position;

                }
        }
    }

    @Override
    public int getItemCount() {
        return toyDetails.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * With 5 toys, position 12 gives 12 % 5 = 2. An empty list never reaches here because the item
     * count is then 0.
     */
    public int getActualPosition(int position){
        int actualSize = toyDetails.size();
        if(position >= actualSize){
            return  position%actualSize;
        } else {
            return position;
        }
    }

    static class DollViewHolder extends RecyclerView.ViewHolder{
        FrescoImageView  dollImage;
        FrescoImageView trackBg;
        FrescoImageView trackBg1;

        DollViewHolder(View itemView){
            super(itemView);


        }
        /**
         * The views are looked up again on every bind rather than once in the constructor.
         */
        void bind(ToyGameEntity.ToyDetail toyDetail,String colorType){

            dollImage = (FrescoImageView) itemView.findViewById(R.id.item_doll_scrolling);
            // A placeholder entry, with id "-1" and name "empty", hides the toy image but keeps
            // its space (INVISIBLE, not GONE).
            if(StringUtils.equals("-1",toyDetail.getToy_id()) && StringUtils.equals("empty",toyDetail.getToy_name())){
                if(dollImage.getVisibility() == View.VISIBLE){
                    dollImage.setVisibility(View.INVISIBLE);
                }

            }else {
                if(dollImage.getVisibility() != View.VISIBLE){
                    dollImage.setVisibility(View.VISIBLE);
                }
                // Rare toys show a fixed mystery image instead of their own picture.
                if (StringUtils.equals("1",toyDetail.getToy_is_rare())){
                    int drawable =  R.drawable.doll_item_mistery;
                    dollImage.loadImageResource(drawable);
                }else {
                    dollImage.loadView(toyDetail.getToy_image());
                }
            }
            trackBg = (FrescoImageView) itemView.findViewById(R.id.item_track_bg);
            trackBg1 = (FrescoImageView) itemView.findViewById(R.id.item_track_bg1);
            //设置滑道样式
            if(StringUtils.equals(colorType,"1")){
                trackBg.loadImageResource(R.drawable.doll_track_blue);
                trackBg1.loadImageResource(R.drawable.doll_track_blue);
            }else if(StringUtils.equals(colorType,"2")){
                trackBg.loadImageResource(R.drawable.doll_track_pink);
                trackBg1.loadImageResource(R.drawable.doll_track_pink);
            }else if(StringUtils.equals(colorType,"3")){
                trackBg.loadImageResource(R.drawable.doll_track_yellow);
                trackBg1.loadImageResource(R.drawable.doll_track_yellow);
            }else {
                trackBg.loadImageResource(R.drawable.doll_track_blue);
                trackBg1.loadImageResource(R.drawable.doll_track_blue);
            }



        }
    }

    /**
     * Only rows bound after this call use the new colour; nothing here asks the list to redraw.
     */
    public void setColorTyper(String colorTyper) {
         this.colorType = colorTyper;
    }
}
