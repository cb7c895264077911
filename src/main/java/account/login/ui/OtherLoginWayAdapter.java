/*
 * Supplies ViewPager pages of alternative login ways: pageData maps each page position to its
 * items, and every page inflates one layout with four fixed slots. Each item fills the slot at its
 * index with icon, title, tag and click handling, all reporting to the shared OtherWayView
 * listener. An item that matches the last used login way, or is the recommended type 15, also gets
 * a corner badge laid over its icon's left side, with the last-used badge winning when both hold.
 */
package account.login.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import passport.util.LoginTypeProvider;

import org.velreren.android.video.ui.account.R;

import psdk.view.OtherWayView;
import psdk.view.PRL;

public class OtherLoginWayAdapter extends PagerAdapter {
    private Context context;
    /**
     * Keys must run from 0 to size-1: getCount returns size, and instantiateItem reads
     * get(position), which yields null for a missing key.
     */
    private SparseArray<List<OtherWayView.LoginWayItem>> pageData;
    private LayoutInflater inflater;
    /**
     * Receives every icon and title click on every page.
     */
    private OtherWayView listener;

    public OtherLoginWayAdapter(Context context, SparseArray<List<OtherWayView.LoginWayItem>> pageData, OtherWayView listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pageData = pageData;
        this.listener = listener;
    }

    private boolean isRecommendItem(OtherWayView.LoginWayItem item) {
        // Type 15 is the one item type that gets the recommend badge.
        return item.type == 15;
    }

    // True when the item is the login way that was used last time
    private boolean isLoginTypeSupported(OtherWayView.LoginWayItem item) {
        // Each handled item type pairs with one stored last-way value: 5 with "1", 3 with "2", 1
        // with "4", 0 with "29", 8 with "32"; so a type 3 item is marked when the last way is "2".
        // Any other type is never marked.
        switch (item.type) {
            case 5:
                if ("1".equals(LoginTypeProvider.getLastLoginWay())) {
                    return true;
                }
                break;
            case 3:
                if ("2".equals(LoginTypeProvider.getLastLoginWay())) {
                    return true;
                }
                break;
            case 1:
                if ("4".equals(LoginTypeProvider.getLastLoginWay())) {
                    return true;
                }
                break;
            case 0:
                if ("29".equals(LoginTypeProvider.getLastLoginWay())) {
                    return true;
                }
                break;
            case 8:
                if ("32".equals(LoginTypeProvider.getLastLoginWay())) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public int getCount() {
        return pageData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so view and key match only when
        // they are the same object.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so it joins the container only once, after all slots are
        // filled.
        View pageView = inflater.inflate(R.layout.psdk_other_login_way_item, container, false);
        int index = 0;
        for (OtherWayView.LoginWayItem item : pageData.get(position)) {
            ImageView iconView;
            TextView textView;
            // Fresh params and a badge view are made for each item; the badge is added only when
            // needed, otherwise it is dropped.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView cornerImage = new ImageView(context);
            // Index 0 to 2 pick the first three slots; index 3 and any later one use the fourth
            // slot, so a page shows at most four distinct items.
            switch (index) {
                case 0:
                    int iconIdOne = R.id.img_one;
                    iconView = (ImageView) pageView.findViewById(iconIdOne);
                    textView = (TextView) pageView.findViewById(R.id.tv_one);
                    if (isLoginTypeSupported(item) || isRecommendItem(item)) {
                        PRL rlLayout = (PRL) pageView.findViewById(R.id.rl_one);
                        params.addRule(RelativeLayout.ALIGN_LEFT, iconIdOne);
                        // The margin is in pixels, shifting the badge 60 px right of the icon's
                        // left edge.
                        params.leftMargin = 60;
                        cornerImage.setLayoutParams(params);
                        // Checked again so the last-used badge wins over the recommend badge when
                        // both match.
                        if (isLoginTypeSupported(item)) {
                            cornerImage.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            cornerImage.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rlLayout.addView(cornerImage);
                    }
                    break;
                case 1:
                    int iconIdTwo = R.id.img_two;
                    iconView = (ImageView) pageView.findViewById(iconIdTwo);
                    textView = (TextView) pageView.findViewById(R.id.tv_two);
                    if (isLoginTypeSupported(item) || isRecommendItem(item)) {
                        PRL rlLayout = (PRL) pageView.findViewById(R.id.rl_two);
                        params.addRule(RelativeLayout.ALIGN_LEFT, iconIdTwo);
                        params.leftMargin = 60;
                        cornerImage.setLayoutParams(params);
                        if (isLoginTypeSupported(item)) {
                            cornerImage.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            cornerImage.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rlLayout.addView(cornerImage);
                    }
                    break;
                case 2:
                    int iconIdThree = R.id.img_three;
                    iconView = (ImageView) pageView.findViewById(iconIdThree);
                    textView = (TextView) pageView.findViewById(R.id.tv_three);
                    if (isLoginTypeSupported(item) || isRecommendItem(item)) {
                        PRL rlLayout = (PRL) pageView.findViewById(R.id.rl_three);
                        params.addRule(RelativeLayout.ALIGN_LEFT, iconIdThree);
                        params.leftMargin = 60;
                        cornerImage.setLayoutParams(params);
                        if (isLoginTypeSupported(item)) {
                            cornerImage.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            cornerImage.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rlLayout.addView(cornerImage);
                    }

                    break;
                default:
                    int iconIdFour = R.id.img_four;
                    iconView = (ImageView) pageView.findViewById(iconIdFour);
                    textView = (TextView) pageView.findViewById(R.id.tv_four);
                    if (isLoginTypeSupported(item) || isRecommendItem(item)) {
                        PRL rlFour = (PRL) pageView.findViewById(R.id.rl_four);
                        params.addRule(RelativeLayout.ALIGN_LEFT, iconIdFour);
                        params.leftMargin = 60;
                        cornerImage.setLayoutParams(params);
                        if (isLoginTypeSupported(item)) {
                            cornerImage.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            cornerImage.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rlFour.addView(cornerImage);
                    }
                    break;
            }

            iconView.setImageResource(item.iconRes);
            textView.setText(item.titleRes);
            // The type tag lets the shared OtherWayView click listener tell which login way was tapped.
            iconView.setTag(item.type);
            // The title is hidden from accessibility and the icon reads the title plus a fixed
            // suffix, so each way is announced once.
            textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            iconView.setContentDescription(context.getString(item.titleRes) + "登录");
            textView.setOnClickListener(listener);
            iconView.setOnClickListener(listener);
            index++;
        }
        // The page is added before it is returned, as PagerAdapter expects of instantiateItem.
        container.addView(pageView);

        return pageView;
    }
}
