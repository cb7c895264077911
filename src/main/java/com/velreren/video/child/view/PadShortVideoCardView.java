package com.velreren.video.child.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.util6.TextHelper;

/**
 * Short video card for pad layouts. It shows the nickname beside an icon image when an icon url
 * exists, and a separate text-only name view when it does not.
 */
public class PadShortVideoCardView extends RelativeLayout{
    FrescoImageView coverImage;
    FontTextView nicknameText;
    FontTextView nameText;
    FontTextView likeCountText;
    FrescoImageView avatarImage;
    FontTextView metaText;
    BabelStatics statics;

    /**
     * This constructor inflates the layout and binds its views, like the other constructors.
     */
    public PadShortVideoCardView(Context context) {
        super(context);
        initView(context);
    }

    public PadShortVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PadShortVideoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void bindViews() {
        coverImage = (FrescoImageView) findViewById(R.id.cover_image);
        nicknameText = (FontTextView) findViewById(R.id.tv_name);
        nameText = (FontTextView) findViewById(R.id.tv_name_without_avatar);
        likeCountText = (FontTextView) findViewById(R.id.tv_like_number);
        avatarImage = (FrescoImageView) findViewById(R.id.avatar_view);
        metaText = (FontTextView) findViewById(R.id.meta_title_text);
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.layout_pad_short_video, this);
        bindViews();
    }

    /**
     * The item image goes into avatarImage, and the first meta text is set as the title. An empty
     * first meta text leaves the previous title in place.
     */
    private void bindCover(_B item) {
        if (item != null) {
            avatarImage.bindPingbackTag(item, statics);
            avatarImage.setImageUrlWithPlaceholder(item.img, R.drawable.default_bg);
            if (item.meta != null && item.meta.size() > 0) {
                TEXT title = item.meta.get(0);
                if (!TextUtils.isEmpty(title.text)) {
                    metaText.setText(title.text);
                }
            }
        }
    }
    public void bindItem(_B item) {
        bindCover(item);
        // bindItem dereferences item, so a null item throws here. Without the other map only the
        // cover is bound.
        if (item.other == null) return;
        String iconUrl = item.other.get("icon");
        String nicknameValue = item.other.get("nickname");
        // An empty icon url switches to the text-only name view and hides both the icon and the
        // nickname beside it.
        if (TextHelper.isStringEmpty(iconUrl)) {
            nameText.setVisibility(VISIBLE);
            coverImage.setVisibility(GONE);
            nicknameText.setVisibility(GONE);
            nameText.setText(nicknameValue);
        } else {
            nameText.setVisibility(GONE);
            coverImage.setVisibility(VISIBLE);
            nicknameText.setVisibility(VISIBLE);
            coverImage.setImageUrl(iconUrl);
            nicknameText.setText(nicknameValue);
        }
        likeCountText.setText(item.other.get("likeCount"));
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
    }
}
