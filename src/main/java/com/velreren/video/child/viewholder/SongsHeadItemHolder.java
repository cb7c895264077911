/*
 * Header card of a song list that sizes its root layout from the screen's album height and, for
 * type 3, wires up a sing button. setItemData sets the button label and soloState from the item. A
 * click then opens another page through the presenter, shows a no-permission toast, or starts
 * media recording, depending on the network, soloState and the holder type.
 */
package com.velreren.video.child.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.BaseCardViewHolder;
import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.child.mvp.BasePresenter;
import com.velreren.video.child.play.CartoonPlayTool;
import com.velreren.video.child.utils.CartoonScreenManager;
import com.velreren.video.child.utils.PingBackChild;

/**
 * 唱单头部holder
 */

public class SongsHeadItemHolder extends BaseCardViewHolder {

    private TextView soloTextView;
    private View layoutRoot;

    /**
     * 1 when the item data is a KaraokeModel with mOrder == 1, else 0
     */
    private int soloState;
    /**
     * A static hand-off: newInstance writes it just before construction, and the constructor
     * copies it into holderType, so each holder keeps the type it was created with.
     */
    private static int type;
    private int holderType;
    private View rootView;

    public SongsHeadItemHolder(View itemView) {
        super(itemView);
        holderType = SongsHeadItemHolder.type;
    }

    public static SongsHeadItemHolder newInstance(View v, int type) {
        SongsHeadItemHolder.type = type;
        return new SongsHeadItemHolder(v);
    }

    @Override
    public void initView(View itemView) {
        rootView = itemView;
        layoutRoot = itemView.findViewById(R.id.sing_head_root_layout);
        // Reads the static type, not holderType, so it sees the value from the latest newInstance
        // call.
        if (type == 3) {
            soloTextView = (TextView) itemView.findViewById(R.id.sing_head_solesing);
            if (soloTextView != null) {
                soloTextView.setOnClickListener(this);
            }
        }
        ViewGroup.LayoutParams layoutParams = layoutRoot.getLayoutParams();
        CartoonScreenManager cartoonScreenManager = CartoonScreenManager.getInstance();
        // Shifting left by one doubles the album height, and the width is 65 percent of that; an
        // album height of 100 gives a height of 200 and a width of 130.
        layoutParams.height = cartoonScreenManager.getAlbumHeight() << 1;
        layoutParams.width = (int) (layoutParams.height * 0.65);
        layoutRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sing_head_solesing:
                // Being offline takes priority: the tip is shown and nothing else runs.
                if (isNetworkOff()) {
                    mBasePresent.showTip(0);
                    break;
                }
                // With soloState 0, the click goes to the presenter's other page; without a
                // presenter it falls through to the checks below.
                if (mBasePresent != null && soloState == 0) {
                    mBasePresent.startOther(null, null);
                    PingBackChild.sendPingBack(0, null, null, null, "dhw_Sing_sin");
                    break;
                }
                // Type 4 holders that reach this point get only the toast and no recording.
                if (holderType == 4) {
                    Toast.makeText(rootView.getContext(),
                            rootView.getContext().getResources().getString(R.string.sing_no_permisssion_tip),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                PingBackChild.sendPingBack(0, null, null, null, "dhw_Sing_sins");
                CartoonPlayTool.startMediaRecord(rootView.getContext(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void setBasePresent(BasePresenter basePresent) {
        mBasePresent = basePresent;
    }

    @Override
    public void setItemData(Object object) {
        if (object != null && object instanceof KaraokeModel && ((KaraokeModel) object).mOrder == 1) {
            soloState = 1;
            if (soloTextView != null) {
                soloTextView.setText(soloTextView.getContext().getResources().getString(R.string.sing_solo));
            }
        } else {
            soloState = 0;
            if (soloTextView != null) {
                soloTextView.setText(soloTextView.getContext().getResources().getString(R.string.sing_sing));
            }
        }
    }
}
