package org.velreren.basecard.common.video.model;

import org.velreren.basecard.common.video.constants.CardVideoWindowMode;

/**
 * A player state event handed to the layers of a card video view: its type (763/769 duration known,
 * 76100 progress, 7610 playing, 7611 paused, 7612/7613 buffering start/end ...), an int of data
 * (the duration or the position in ms, or a reason code) with an extra int (the duration beside a
 * position), an object payload (the buy info of 76111 ...), and the window mode the view is in.
 */
public class CardVideoEvent {
    public int type;
    public int data;
    public int extra;
    public Object obj;
    public CardVideoWindowMode windowMode;

    public CardVideoEvent(int type) {
        this.type = type;
    }
}
