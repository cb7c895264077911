package com.velreren.video.child.book.entity;

/**
 * One identity avatar that a recording can be published under: its head image, whether it is the
 * chosen one, and its row in the identity list.
 */
public class IdentityData {

    private int headId;
    private boolean select;
    private int position;

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
