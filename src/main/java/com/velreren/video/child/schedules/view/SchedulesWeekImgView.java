/*
 * A card showing a cover image with an optional title and up to three page dots. bindData fills it
 * from an item and sizes the image once the next layout pass completes, while setImageFit shows a
 * local drawable without title or dots. The image height depends on whether the dots are visible
 * during that layout, so calling updateDots before layout changes the image size.
 */
package com.velreren.video.child.schedules.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.util.Arrays;
import java.util.List;

import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

public class SchedulesWeekImgView extends RelativeLayout {

    FontTextView titleView;
    FrescoImageView image;
    LinearLayout dotsLayout;
    /**
     * The three dot views from the layout, in order; updateDots indexes into this fixed list
     * directly.
     */
    List<ImageView> dots;

    private View rootView;

    public SchedulesWeekImgView(Context context) {
        this(context, null);
    }

    public SchedulesWeekImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SchedulesWeekImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context).inflate(R.layout.create_request_week_image_view, this, true);
        image = (FrescoImageView) rootView.findViewById(R.id.image);
        titleView = (FontTextView) rootView.findViewById(R.id.title);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.dots);
        dots = Arrays.asList((ImageView) rootView.findViewById(R.id.dot1),
                (ImageView) rootView.findViewById(R.id.dot2),
                (ImageView) rootView.findViewById(R.id.dot3));
    }

    public void resetImage() {
        image.sendPingbackIfVisible(4);
    }

    public void bindData(_B item, BabelStatics statics){
        // A null item leaves whatever was bound before on screen.
        if (item == null) return;
        image.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // The item is kept as the image's tag so it can be read back from the view.
        image.setTag(item);
        image.bindPingbackTag(item, statics);
        image.setImageUrl(item.getStrOtherInfo("album_img"));

        // The title is set to GONE when TextHelper.isNullString flags the show name, so it takes
        // no space.
        if (TextHelper.isNullString(item.getStrOtherInfo("topic_show_name"))){
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getStrOtherInfo("topic_show_name"));
        }

        //自适应高度
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootViewHeight = rootView.getHeight();
                RelativeLayout.LayoutParams lp = (LayoutParams) image.getLayoutParams();
                // With dots showing, the image takes 400/550 of the root height, otherwise all of
                // it. Width then follows at 13:18, so a 550-pixel root gives height 400 and width
                // 400*13/18 = 288 after integer division.
                if (dotsLayout.getVisibility() == View.VISIBLE)
                    lp.height = rootViewHeight * 400 / 550;
                else
                    lp.height = rootViewHeight;
                lp.width = lp.height * 13 / 18;
                image.setLayoutParams(lp);
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
   }

    /**
     * Hides title and dots and fits the whole drawable inside the view instead of cropping it.
     */
    public void setImageFit(int res){
        titleView.setVisibility(View.GONE);
        dotsLayout.setVisibility(View.GONE);
        image.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        image.loadImageResource(res);
    }

    /**
     * count must lie between 0 and 3, the size of dots. The first count dots are shown, with those
     * before curPos selected; for example, count 3 and curPos 2 select dots 0 and 1 and leave dot
     * 2 shown but unselected. The remaining dots are hidden.
     */
    public void updateDots(int count, int curPos){
        dotsLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        for (int i=0; i<count; i++){
            dots.get(i).setVisibility(View.VISIBLE);
            dots.get(i).setSelected(i < curPos);
        }
        for (int j=count; j<dots.size(); j++){
            dots.get(j).setVisibility(View.GONE);
        }
    }
}
