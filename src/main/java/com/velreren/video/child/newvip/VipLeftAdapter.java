/*
 * Supplies the tab column of a vertical tab list. setTabs stores the TabItems and the visible row
 * count, and onCreateViewHolder sizes each row from a height fixed in the constructor.
 * onBindViewHolder copies each tab's name and selected flag to its text view, and a tap reports
 * the row position to the registered OnItemClickListener. selectTab rewrites the selected flags in
 * the stored list.
 */
package com.velreren.video.child.newvip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.children_mall.vertical_tab.TabItem;
import utils.DeviceUtils;
import com.velreren.video.child.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VipLeftAdapter extends RecyclerView.Adapter<VipLeftAdapter.TabViewHolder> implements View.OnClickListener {
   private Context context;
   private LayoutInflater inflater;
   private List<TabItem> tabs;
   private int visibleCount = 6;
   /**
    * Pixel height that the visible rows share; it is set once in the constructor and never
    * changed.
    */
   private int itemHeight;
   public VipLeftAdapter.OnItemClickListener listener;

   public VipLeftAdapter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      // On a phone this is two card heights plus two card margins and 2dp: with card height 300,
      // margin 10 and 2dp = 4px that gives 600 + 20 + 4 = 624. On a pad it is the screen height
      // minus 50dp, twice 7dp, 14dp and 60dp.
      this.itemHeight = ScreenUtils.getInstance().getCardHeight() << 1;
      if (!DeviceUtils.isPad()) {
         this.itemHeight += ScreenUtils.getInstance().getCardMargin() * 2 + this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);
      } else {
         this.itemHeight = ScreenUtils.getInstance().getScreenHeight() - this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_50dp) - this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_7dp) * 2 - this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_14dp) - this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_60dp);
      }

   }

   public void setTabs(List<TabItem> tabs) {
      this.tabs = tabs;
      // tabs must not be null here; a list of two tabs gives visibleCount 2, so each row takes
      // half the height.
      this.visibleCount = Math.min(tabs.size(), 6);
      this.t();
   }

   public void selectTab(int position) {
      // Only the tab at position ends up selected; a position outside the list leaves every tab
      // unselected.
      for(int index = 0; index < this.tabs.size(); ++index) {
         if (index == position) {
            this.tabs.get(index).setSelected(true);
         } else {
            this.tabs.get(index).setSelected(false);
         }
      }

      this.t();
   }

   @Override
   public void onBindViewHolder(VipLeftAdapter.TabViewHolder holder, int position) {
      TabItem tab = this.tabs.get(position);
      holder.tvLeft.setSelected(tab.isSelected());
      holder.tvLeft.setText(tab.getName());
      // The position goes into the tag so that the single shared onClick can tell which row was
      // tapped.
      holder.tvLeft.setTag(position);
      holder.tvLeft.setOnClickListener(this);
   }

   @Override
   public VipLeftAdapter.TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      TabViewHolder holder = new TabViewHolder(this.inflater.inflate(2131559069, parent, false));
      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      // viewType is reused to hold the usable height, which is itemHeight minus the parent's
      // vertical padding: with 624, padding of 12 on each side and 6 tabs, each row is 600 / 6 =
      // 100 pixels, and the integer division drops any remainder.
      viewType = this.itemHeight - parent.getPaddingTop() - parent.getPaddingBottom();
      // The available height is shared evenly among at most six visible tabs
      layoutParams.height = viewType / this.visibleCount;
      holder.itemView.setLayoutParams(layoutParams);
      return holder;
   }

   public void setOnItemClickListener(VipLeftAdapter.OnItemClickListener listener) {
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      // An empty list is created when none has been set, so RecyclerView sees zero rows before
      // setTabs.
      if (this.tabs == null) {
         this.tabs = new ArrayList<>();
      }

      return this.tabs.size();
   }

   @Override
   public void onClick(View view) {
      if (this.listener != null) {
         // The tag holds the position at bind time; a tap is ignored while no listener is set.
         this.listener.onItemClick(view, (Integer)view.getTag());
      }

   }

   public interface OnItemClickListener {
      void onItemClick(View view, int position);
   }

   static class TabViewHolder extends RecyclerView.ViewHolder {
      TextView tvLeft;

      TabViewHolder(View view) {
         super(view);
         this.tvLeft = (TextView)view.findViewById(R.id.tv_left);
      }
   }
}
