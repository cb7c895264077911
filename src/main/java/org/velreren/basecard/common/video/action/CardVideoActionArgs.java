package org.velreren.basecard.common.video.action;

/**
 * A user action on a card video view that the layers hand to the view's action listener: its type
 * (1173 play, 1174 pause, 1175 seek ...), the code of where it came from, and an int argument
 * (the seek position).
 */
public class CardVideoActionArgs {
    public int type;
    public int code;
    public int arg1;

    public CardVideoActionArgs(int type) {
        this.type = type;
    }
}
