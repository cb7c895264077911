package org.velreren.basecard.common.video.model;

/**
 * What one layer of a card video view tells the others (through the view): the action type, an
 * int argument and an object payload (the video rate of a rate change ...).
 */
public class CardVideoLayerParams {
    public int type;
    public int arg1;
    public Object obj;
}
