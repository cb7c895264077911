/*
 * Serializable holder for one puzzle piece: its position, its Bitmap image and a flag for whether
 * it has been dragged out, all set and read through plain accessors with no checks.
 */
package com.velreren.video.child.cocos_puzzle.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PuzzlePiece implements Serializable{
    private int mPosition;
    private Bitmap mBitmap;
    private boolean isDragOut;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isDragOut() {
        return isDragOut;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setDragOut(boolean dragOut) {
        isDragOut = dragOut;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
