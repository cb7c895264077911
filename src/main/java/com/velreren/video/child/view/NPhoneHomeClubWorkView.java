package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;

import app.log5.ListUtils;
import app.ui.binding.ItemCardBinding;
import app.util6.TextHelper;

import org.velreren.basecore.card.model.item._B;

/**
 * Phone form of {@link HomeClubWorkView}: one club work in the club rows of the phone home page
 * (cover, author avatar, title and ticket count). The holders give it its size through its layout
 * params; the cover fills what the info row below it leaves.
 */
public class NPhoneHomeClubWorkView extends RelativeLayout {

    private final ItemCardBinding binding;

    public NPhoneHomeClubWorkView(Context context) {
        this(context, null);
    }

    public NPhoneHomeClubWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ItemCardBinding.inflate(LayoutInflater.from(context), this);
    }

    /**
     * Binds one work as HomeClubWorkView does: the title is the first meta text, the subtitle the
     * abbreviated ticket count; the avatar is the author's icon, hidden when the item has none.
     * itemHeight is the height the holder already gave this view through its layout params; the
     * layout fits the cover above the info row within it, so nothing is resized here.
     */
    public void bindItem(_B item, int itemHeight) {
        binding.coverImage.setImageUrl(item.img);
        String icon = item.getStrOtherInfo("icon");
        if (TextHelper.isNullString(icon)) {
            binding.avatarImage.setVisibility(GONE);
        } else {
            binding.avatarImage.setVisibility(VISIBLE);
            binding.avatarImage.setImageUrlWithPlaceholder(icon, R.drawable.home_portrait);
        }
        if (!ListUtils.isEmpty(item.meta)) {
            binding.titleText.setText(item.meta.get(0).text);
        } else {
            binding.titleText.setText("");
        }
        binding.subtitleText.setText(TextHelper.abbreviateNumber(item.getStrOtherInfo("ticket")));
    }
}
