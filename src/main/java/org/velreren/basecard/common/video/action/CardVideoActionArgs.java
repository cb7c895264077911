package org.velreren.basecard.common.video.action;

import java.util.HashMap;
import java.util.Map;

/**
 * A user action on a card video view that the layers hand to the view's action listener: its type
 * (1173 play, 1174 pause, 1175 seek ...), the code of where it came from, and an int argument
 * (the seek position), an object (the buy data of a buy action) and the pingback parameters
 * (rseat ...) to send with it.
 */
public class CardVideoActionArgs {
    public int type;
    public int code;
    public int arg1;
    public Object data;
    public final Map<String, String> params = new HashMap<>();

    public CardVideoActionArgs(int type) {
        this.type = type;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }
}
