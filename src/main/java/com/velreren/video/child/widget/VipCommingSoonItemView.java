/*
 * Shows one coming-soon card: a poster, a title, a tag and an optional mark icon, inflated from
 * one layout. bind fills the card from an _B item. adjustSize sizes the card, poster and info area
 * from the landscape screen width, so that four cards and part of a fifth fit across.
 * setBabelStatics must come before bind for the poster's pingback tag to use it.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util6.MarkUtil;
import app.util6.ScreenUtils;
import app.globals.AppContext;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

public class VipCommingSoonItemView extends RelativeLayout {

    FrescoImageView posterImage;

    TextView titleView;

    TextView tagView;
    private BabelStatics babelStatics;
    FrescoImageView iconImage;

    /**
     * Spacing and side margin are read once from the app context when the view is created, and
     * only adjustSize uses them.
     */
    private int horizontalSpacing =
            AppContext.getAppContext().getResources().getDimensionPixelOffset(2131165744);

    private int sideMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(2131165773);


    LinearLayout infoLayout;

    public VipCommingSoonItemView(Context context) {
        this(context, null, 0);
    }

    public VipCommingSoonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCommingSoonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void findViews() {
        posterImage = findViewById(R.id.poster);
        titleView = findViewById(R.id.item_title);
        tagView = findViewById(R.id.item_tag);
        iconImage = findViewById(R.id.update_icon);
        infoLayout = findViewById(R.id.info_layout);
    }

    private void initLayout(Context context) {
        inflate(context, 2131560843, this);
        findViews();
    }

    /**
     * Sets the poster, title and tag; each branch writes every field it touches, so a reused view
     * keeps none of the previous item's values.
     */
    private void bindInfo(_B data) {
        posterImage.bindPingbackTag(data, babelStatics);
        posterImage.setImageUrlWithPlaceholder(data.img, 2131231763);
        List<TEXT> infos = data.meta;
        titleView.setText("");
        if (infos != null && !infos.isEmpty()) {
            TEXT info = data.meta.get(0);
            // An empty title leaves the title cleared, which matters when views
            // are reused.
            if (!TextUtils.isEmpty(info.text)) {
                titleView.setText(info.text);
            }
        }

        // Only the exact string "true" selects the preview colours and label; a missing or other
        // value gets the default pair.
        if (TextUtils.equals(data.getStrOtherInfo("has_preview"), "true")) {
            tagView.setTextColor(AppContext.getAppContext()
                    .getResources()
                    .getColor(2131099928));
            tagView.setBackgroundColor(AppContext.getAppContext()
                    .getResources()
                    .getColor(2131101436));
            tagView.setText("预告片");
        }
        else {
            tagView.setTextColor(AppContext.getAppContext()
                    .getResources()
                    .getColor(2131099932));
            tagView.setBackgroundColor(AppContext.getAppContext()
                    .getResources()
                    .getColor(2131100520));
            tagView.setText("敬请期待");
        }
    }

    /**
     * Uses the mark text for position "tr" as the icon's image URL. With no mark the icon is
     * hidden, which also clears an icon left by a previous item.
     */
    private void bindIcon(_B data) {
        String markUrl = MarkUtil.getMarkText(data, "tr");
        if (TextUtils.isEmpty(markUrl)) {
            iconImage.setVisibility(GONE);
            return;
        }
        iconImage.setVisibility(VISIBLE);
        iconImage.setImageUrl(markUrl);
    }

    /**
     * A null item is ignored, leaving the previous content on screen.
     */
    public void bind(_B data) {
        if (data == null) {
            return;
        }

        bindIcon(data);
        bindInfo(data);
    }

    /**
     * Card width is the landscape width minus the side margin and four gaps, divided by 4.85; the
     * poster keeps a 198 by 274 ratio. E.g. width 1920, margin 40, spacing 20: (1920 - 40 - 80) /
     * 4.85 gives 371, and 371 / 198 * 274 truncates to 513.
     */
    public void adjustSize() {
        MarginLayoutParams currentLayout = (MarginLayoutParams) getLayoutParams();
        int widthPer = (int) ((ScreenUtils.getInstance().getLandWidth() - sideMargin -
                horizontalSpacing * 4) / 4.85);
        int heightPer = (int) (widthPer / 198.f * 274.f);
        // With no layout params yet, fresh MarginLayoutParams are made; otherwise the existing
        // ones are edited, so their margins are kept.
        if (currentLayout == null) {
            currentLayout = new MarginLayoutParams(widthPer, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            currentLayout.width = widthPer;
            currentLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        setLayoutParams(currentLayout);

        currentLayout = (MarginLayoutParams) posterImage.getLayoutParams();
        if (currentLayout == null) {
            currentLayout = new MarginLayoutParams(widthPer, heightPer);
        }
        else {
            currentLayout.width = widthPer;
            currentLayout.height = heightPer;
        }
        posterImage.setLayoutParams(currentLayout);

        // The info area matches the card width and takes a fixed height from a dimension resource.
        currentLayout = (MarginLayoutParams) infoLayout.getLayoutParams();
        if (currentLayout == null) {
            currentLayout = new MarginLayoutParams(widthPer, AppContext.getAppContext()
                    .getResources()
                    .getDimensionPixelOffset(2131165705));
        }
        else {
            currentLayout.width = widthPer;
            currentLayout.height = AppContext.getAppContext()
                    .getResources()
                    .getDimensionPixelOffset(2131165705);
        }

        infoLayout.setLayoutParams(currentLayout);
    }

    /**
     * Passes INVISIBLE to the poster's sendPingbackIfVisible.
     */
    public void hidePoster() {
        posterImage.sendPingbackIfVisible(View.INVISIBLE);
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }
}
