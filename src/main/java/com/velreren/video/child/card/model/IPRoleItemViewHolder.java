/*
 * Shows one selectable role card. bindView reads the "character_select" extra info and, for a
 * selected role, colours a selection marker from a four-colour palette. A white overlay covers the
 * image in both states, more transparent when the role is selected. A click on an unselected role
 * posts the bound item on the event bus, stops any voice input and speaks the role's name through
 * the voice engine. The holder also opts into lifecycle callbacks, and onDestroy stops voice input
 * again.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvabex.cupid.R;
import com.velreren.cartoon.ai.engine.VoiceException;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.voice.VoiceEngineManager;

import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.EventBusUtils;

@ViewHolder(mType = 1155, mLayoutId = 2131559501)
public class IPRoleItemViewHolder extends BaseNewViewHolder<_B> {
    View selectMark;
    FrescoImageView coverImage;
    FrameLayout rootLayout;
    View bgView;
    private _B item;

    private int[] colors = {2131099676, 2131100455,
            2131099850, 2131101316};

    public IPRoleItemViewHolder(Context context, View itemView) {
        super(context, itemView);
        selectMark = itemView.findViewById(2131362031);
        coverImage = (FrescoImageView) itemView.findViewById(2131362059);
        rootLayout = itemView.findViewById(R.id.root);
        bgView = itemView.findViewById(com.iqiyi.video.adview.R.id.bg);
        coverImage.setOnClickListener(this::onClick);

        // The root fills the width and wraps its height, and the cover follows the same rule;
        // unlike the holder's other constructor, these params are written back with
        // setLayoutParams.
        RecyclerView.LayoutParams rootL = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
        FrameLayout.LayoutParams coverL = (FrameLayout.LayoutParams) coverImage.getLayoutParams();

        rootL.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootL.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        rootL.leftMargin = mContext.getResources().getDimensionPixelOffset(2131165744);
        rootL.rightMargin = mContext.getResources().getDimensionPixelOffset(2131165713);

        coverL.width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverL.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        rootLayout.setLayoutParams(rootL);
        coverImage.setLayoutParams(coverL);
    }

    /**
     * Voice errors are only printed, so a failed playback leaves the already-posted selection
     * event in place.
     */
    private void playVoice(String text) {
        try {
            //cancel other voice input and play text
            VoiceEngineManager.getInstance().stopVoiceInput();
            VoiceEngineManager.getInstance().playTtsDefault(text, null);
        } catch (VoiceException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until an item is bound as the tag, and also when the role is already
        // selected, so tapping a selected role posts nothing and plays nothing.
        if (!(v.getTag() instanceof _B) || TextHelper.contentEquals("true", ((_B) v.getTag()).getStrOtherInfo("character_select"))) {
            return;
        }
        // Posts the item field, which bindView sets to the same object it stores as the cover's
        // tag.
        EventBusUtils.post(new ParamBuilder<>().setLimit(4204).setValue(item));
        playVoice(((_B) v.getTag()).getStrOtherInfo("character_name"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VoiceEngineManager.getInstance().stopVoiceInput();
    }

    @Override
    protected void bindView(_B data, int position) {
        super.bindView(data, position);
        if (data == null) {
            return;
        }

        GradientDrawable background = (GradientDrawable) selectMark.getBackground().mutate();

        // Only the exact string "true" counts as selected.
        boolean selected = TextHelper.contentEquals("true", data.getStrOtherInfo("character_select"));
        // A selected role gets the palette colour for its position (position 5 gives index 1);
        // every other role gets plain white.
        background.setColor(selected ? mContext.getResources().getColor(colors[position % 4]) : Color.parseColor("#ffffff"));
        GradientDrawable bgViewBG = (GradientDrawable) bgView.getBackground().mutate();
        // The overlay stays visible in both states: white at alpha B3 over a selected role, and
        // fully opaque white otherwise.
        if (selected) {
            selectMark.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
            bgViewBG.setColor(Color.parseColor("#B3ffffff"));
        } else {
            selectMark.setVisibility(View.GONE);
            bgViewBG.setColor(Color.parseColor("#ffffffff"));
            bgView.setVisibility(View.VISIBLE);
        }

        rootLayout.setTag(data);
        this.item = data;

        if (!TextHelper.isNullString(data.img)) {
            coverImage.setImageUrl(data.img);
        } else {
            coverImage.setImageUrl("");
        }
        coverImage.setTag(data);
    }
}
