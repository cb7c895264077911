/*
 * Builds the pages of a ViewPager of other login ways. Each page is one inflated layout with four
 * fixed icon-and-label slots, filled from that page's list in the SparseArray. Clicks on every
 * icon and label go to the OtherWayView passed in, and each icon carries its item's what code as a
 * tag. Items matching the last third-party login, or whose what code is 15, get a small corner
 * badge over their icon.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.UserBehavior;

import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.PRelativeLayout;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class OtherWayPageAdapter extends PagerAdapter {
    /**
     * getCount returns size() while instantiateItem looks lists up by key with get(position), so
     * the keys must run from 0 to size minus 1.
     */
    private SparseArray<List<OtherWayView.WayItem>> pageViewArray;
    private Context context;
    private LayoutInflater layoutInflater;
    private OtherWayView otherWayView;

    public OtherWayPageAdapter(Context context, SparseArray<List<OtherWayView.WayItem>> pageViewArray,
                               OtherWayView otherWayView) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.pageViewArray = pageViewArray;
        this.otherWayView = otherWayView;
    }

    @Override
    public int getCount() {
        return pageViewArray.size();
    }

    /**
     * instantiateItem returns the page view itself as the key object, so an equality check on the
     * view is enough here and in destroyItem.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attachToRoot false returns the page itself rather than the container, so
        // it can be returned as the key; it is added to the container explicitly once fully set
        // up.
        View pageView = layoutInflater.inflate(R.layout.psdk_other_login_way_item, container, false);
        // Counts items within the page and picks the slot: 0, 1 and 2 choose the first three
        // slots, and the default case takes the fourth.
        int posiiton = 0;
        for (OtherWayView.WayItem wayItem : pageViewArray.get(position)) {
            ImageView item_circle;
            TextView item_name;
            // A new LayoutParams and corner ImageView are made for each item, but the corner is
            // added only when the badge condition holds, so items without a badge leave no extra
            // view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView corner = new ImageView(context);
            switch (posiiton) {
                case 0:
                    item_circle = (ImageView) pageView.findViewById(R.id.img_one);
                    item_name = (TextView) pageView.findViewById(R.id.tv_one);
                    // A frequently used way gets psdk_other_way_corner; otherwise the item
                    // qualified only through isOnceLogin and gets psdk_recom_login. For example,
                    // an item with what 15 falls to isUsedFrequently's default case and gets the
                    // recommendation badge.
                    if (isUsedFrequently(wayItem) || isOnceLogin(wayItem)) {
                        RelativeLayout rl = (RelativeLayout) pageView.findViewById(R.id.rl_one);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_one);
                        // ALIGN_LEFT ties the badge to the icon's left edge, and the 60 is in
                        // pixels, so the badge's visible offset changes with screen density.
                        params.leftMargin = 60;
                        corner.setLayoutParams(params);

                        if (isUsedFrequently(wayItem)) {
                            corner.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            corner.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rl.addView(corner);
                    }
                    break;
                case 1:
                    item_circle = (ImageView) pageView.findViewById(R.id.img_two);
                    item_name = (TextView) pageView.findViewById(R.id.tv_two);
                    if (isUsedFrequently(wayItem) || isOnceLogin(wayItem)) {
                        RelativeLayout rl = (RelativeLayout) pageView.findViewById(R.id.rl_two);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_two);
                        params.leftMargin = 60;
                        corner.setLayoutParams(params);

                        if (isUsedFrequently(wayItem)) {
                            corner.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            corner.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rl.addView(corner);
                    }
                    break;
                case 2:
                    item_circle = (ImageView) pageView.findViewById(R.id.img_three);
                    item_name = (TextView) pageView.findViewById(R.id.tv_three);
                    if (isUsedFrequently(wayItem) || isOnceLogin(wayItem)) {
                        RelativeLayout rl = (RelativeLayout) pageView.findViewById(R.id.rl_three);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_three);
                        params.leftMargin = 60;
                        corner.setLayoutParams(params);

                        if (isUsedFrequently(wayItem)) {
                            corner.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            corner.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rl.addView(corner);
                    }
                    break;
                default:
                    item_circle = (ImageView) pageView.findViewById(R.id.img_four);
                    item_name = (TextView) pageView.findViewById(R.id.tv_four);
                    if (isUsedFrequently(wayItem) || isOnceLogin(wayItem)) {
                        RelativeLayout rl = (RelativeLayout) pageView.findViewById(R.id.rl_four);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_four);
                        params.leftMargin = 60;
                        corner.setLayoutParams(params);

                        if (isUsedFrequently(wayItem)) {
                            corner.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            corner.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rl.addView(corner);
                    }
                    break;
            }
            item_circle.setImageResource(wayItem.iconId);
            item_name.setText(wayItem.nameId);
            // Only the icon gets the what code as its tag; the label shares the same click
            // listener.
            item_circle.setTag(wayItem.what);
            item_name.setOnClickListener(otherWayView);
            item_circle.setOnClickListener(otherWayView);
            posiiton++;
        }
        PViewConfig.apply(pageView);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object objec) {
        container.removeView((View) objec);
    }

    /**
     * Replaces the whole page map and tells the pager that the data changed; the new map must
     * follow the same key rule as the constructor's.
     */
    public void setData(SparseArray<List<OtherWayView.WayItem>> dataArray) {
        this.pageViewArray = dataArray;
        this.notifyDataSetChanged();
    }

    /**
     * Maps an item's what code to the last-third-login value that marks it as recently used. For
     * example, what 1 gets a badge only when getLastThirdLogin() returns 4, and unlisted codes
     * such as 2, 6 or 15 never count.
     */
    private boolean isUsedFrequently(OtherWayView.WayItem wayItem) {
        switch (wayItem.what) {
            case 0:
                return UserBehavior.getLastThirdLogin() == 29;
            case 1:
                return UserBehavior.getLastThirdLogin() == 4;
            case 3:
                return UserBehavior.getLastThirdLogin() == 2;
            case 4:
                return UserBehavior.getLastThirdLogin() == 30;
            case 5:
                return UserBehavior.getLastThirdLogin() == 1;
            case 7:
                return UserBehavior.getLastThirdLogin() == 28;
            case 8:
                return UserBehavior.getLastThirdLogin() == 32;
            default:
                return false;
        }
    }

    /**
     * Only what code 15 counts, and it gets a badge whatever the last third-party login was.
     */
    private boolean isOnceLogin(OtherWayView.WayItem wayItem) {
        return wayItem.what == 15;
    }

}
