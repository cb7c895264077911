/*
 * Cell in a puzzle board grid that shows a piece's bitmap or, once the piece has been dragged out,
 * an empty half-transparent white slot.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos_puzzle.data.PuzzlePiece;

@ViewHolder(mType = 1124, mLayoutId = 2131560486)
public class PuzzleDetailViewHolder extends BaseNewViewHolder<PuzzlePiece> {
    ImageView pieceView;
    View rootView;

    public PuzzleDetailViewHolder(Context context, View rootView) {
        super(context, rootView);
        this.pieceView = rootView.findViewById(2131367381);
        this.rootView = rootView;
    }

    @Override
    public void bindView(PuzzlePiece data, int position) {
        // A null piece leaves the cell as it was.
        if (data == null) return;
        //拖动出来的小块让区域不可见
        if (data.isDragOut()) {
            pieceView.setImageDrawable(null);
            pieceView.setBackgroundColor(Color.parseColor("#7fffffff"));
        } else {
            // Both branches set the image and the background, so a recycled cell never keeps the
            // other state.
            pieceView.setImageBitmap(data.getBitmap());
            pieceView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
