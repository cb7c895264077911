/*
 * Renders one audio item as a wide card of fixed size with a background image, a title, up to two
 * tags or a prompt, a hot score, an episode count and an optional corner mark. The constructor
 * inflates the layout, sets 16dp padding on every side but the right, and fixes the size that
 * onMeasure applies. bindData takes a layout mode and a _B item. The mode decides the image
 * source, the aspect ratio and which backgrounds and footer are shown, and then the text fields,
 * tags and mark are filled from the item's extra info.
 */
package com.velreren.video.child.joyfulaudio;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

import app.util6.MarkUtil;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

public class JoyfulAudioView extends RelativeLayout {

    private Context context;
    FrescoImageView backgroundImage;
    FrescoImageView markImage;
    TextView titleView;
    TextView tagView;
    TextView secondTagView;
    TextView hotScoreView;
    TextView episodeCountView;
    LinearLayout markLayout;

    private int measuredWidth;
    TextView promptView;
    RelativeLayout footerLayout;

    public JoyfulAudioView(Context context) {
        this(context, null);
    }

    public JoyfulAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoyfulAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.view_joyful_audio, this);
        backgroundImage = findViewById(R.id.background_image);
        markImage = findViewById(R.id.mark_image);
        titleView = findViewById(R.id.content_title);
        tagView = findViewById(R.id.content_tag);
        secondTagView = findViewById(R.id.prompt_tag);
        hotScoreView = findViewById(R.id.hot_score);
        episodeCountView = findViewById(R.id.episode_count);
        markLayout = findViewById(R.id.mark_layout);
        promptView = findViewById(R.id.prompt_desc);
        footerLayout = findViewById(R.id.audio_footer1);

        int paddingSize = this.context.getResources().getDimensionPixelOffset(R.dimen.child_dimens_16_dp);
        setPadding(paddingSize, paddingSize, 0, paddingSize);
        // measuredWidth is the fixed card height, the row height minus 16dp; onMeasure makes the
        // width 2.2 times that height, a wide card that fits the row.
        measuredWidth = ScreenUtils.getInstance().getRowHeight() - this.context.getResources()
                .getDimensionPixelOffset(R.dimen.child_dimens_16_dp);
    }
    /**
     * Only modes -100, -101 and -102 change anything, and any other value keeps the current images
     * and backgrounds. Mode -100 fills the card with the "more" drawable, clears both backgrounds,
     * hides the mark and returns early. Mode -101 shows item.img at ratio 1.0 with the card and
     * mark backgrounds. Mode -102 shows img_background at ratio 2.0 with no backgrounds and hides
     * the footer.
     */
    private void applyLayoutMode(int layoutMode, _B item){
        LayoutParams params = (LayoutParams) backgroundImage.getLayoutParams();
        backgroundImage.setDrawingCacheEnabled(false);
        if(layoutMode == -100){
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            backgroundImage.setImageUrlWithPlaceholder("", R.drawable.ic_audio_more);
            setBackground(null);
            markLayout.setBackground(null);
            markLayout.setVisibility(GONE);
            footerLayout.setVisibility(VISIBLE);
            return;
        }else if(layoutMode == -101){
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
            backgroundImage.setAspectRatio(1.0f);
            backgroundImage.setImageUrlWithPlaceholder(item.img, R.drawable.ic_default_audio);
            setBackgroundResource(R.drawable.joyful_audio_background);
            markLayout.setBackgroundResource(R.drawable.bg_card_audio_mark);
            footerLayout.setVisibility(VISIBLE);
        }else if(layoutMode == -102){
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
            backgroundImage.setAspectRatio(2.0f);
            backgroundImage.setImageUrlWithPlaceholder(item.getStrOtherInfo("img_background"), R.drawable.ic_default_audio);
            setBackground(null);
            markLayout.setBackground(null);
            footerLayout.setVisibility(GONE);
        }
        backgroundImage.setLayoutParams(params);
    }

    /**
     * Shows the mark layout only when item.marks has a "tr" entry whose text URL is non-empty.
     * Each missing step hides the layout, so a mark from an earlier bind does not stay visible.
     */
    private void bindMark(_B item){
        if(item.marks == null) {
            markLayout.setVisibility(GONE);
            return;
        }
        _MARK mark = item.marks.get("tr");
        if (mark == null){
            markLayout.setVisibility(GONE);
            return;
        }
        String url = MarkUtil.getMarkTextOf(mark);
        if(TextUtils.isEmpty(url)){
            markLayout.setVisibility(GONE);
            return;
        }
        markLayout.setVisibility(VISIBLE);
        markImage.setImageUrl(url);
    }

    private void bindTags(_B item){
        String tagsInfo = item.getStrOtherInfo("tags");
        promptView.setVisibility(GONE);
        if(!TextHelper.isNullString(tagsInfo)){
            // One part fills the first tag, and two or more fill both, with any further parts
            // dropped; for example "Story,Music,Kids" shows Story and Music. A string made only of
            // commas, such as ",", splits into no parts and hides both.
            String[] results = tagsInfo.split(",");
            if(results.length == 1){
                tagView.setVisibility(VISIBLE);
                tagView.setText(results[0]);
                secondTagView.setVisibility(GONE);
            }else if(results.length > 1){
                tagView.setVisibility(VISIBLE);
                tagView.setText(results[0]);
                secondTagView.setVisibility(VISIBLE);
                secondTagView.setText(results[1]);
            }else {
                tagView.setVisibility(GONE);
                secondTagView.setVisibility(GONE);
            }
        }else {
            tagView.setVisibility(GONE);
            secondTagView.setVisibility(GONE);
            // The prompt is shown only when there are no tags. It is hidden at the start of each
            // bind, so one set by an earlier bind does not stay visible.
            String promptInfo = item.getStrOtherInfo("prompt_desc");
            if(!TextHelper.isNullString(promptInfo)){
                promptView.setVisibility(VISIBLE);
                promptView.setText(promptInfo);
            }
        }
    }

    public void bindData(int layoutMode, _B item) {
        // A null item is ignored and leaves the card as it was. Otherwise the layout mode is
        // applied first, and even mode -100 goes on to fill the title, score, count, tags and mark
        // from the item.
        if(item == null) return;
        applyLayoutMode(layoutMode, item);
        if (item.click_event != null) {
            titleView.setText(item.click_event.txt);
        }
        // The hot score is shown as the raw string, and hidden when it is missing.
        if(TextHelper.isNullString(item.getStrOtherInfo("hot_score"))){
            hotScoreView.setVisibility(GONE);
        }else {
            hotScoreView.setVisibility(VISIBLE);
            hotScoreView.setText(item.getStrOtherInfo("hot_score"));
        }
        String epCount = item.getStrOtherInfo("ep_count");
        // ep_count must be an integer string, otherwise parseInt throws. When the count is 0 or
        // missing, the text is left empty.
        episodeCountView.setText("");
        // The formatted string gets the raw ep_count text; for example "12" is inserted as 12,
        // while "0" leaves the text empty.
        if(!TextHelper.isNullString(epCount) && Integer.parseInt(epCount) > 0){
            episodeCountView.setText(context.getResources()
                    .getString(R.string.audio_card_episode_count, item.getStrOtherInfo("ep_count")));
        }
        bindTags(item);
        bindMark(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures at the fixed size and ignores the parent's constraints. measuredWidth
        // gives the height and 2.2 times it the width, so the specs are passed crosswise.
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        // For example, a row height of 216 px and a 48 px dimension give a height of 168 px and a
        // width of (int)(168 × 2.2) = 369 px.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (measuredWidth * 2.2), MeasureSpec.EXACTLY);
        super.onMeasure(newHeightMeasureSpec, newWidthMeasureSpec);
    }
}
