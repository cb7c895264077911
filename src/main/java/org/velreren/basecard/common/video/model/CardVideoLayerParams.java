package org.velreren.basecard.common.video.model;

/**
 * What one layer of a card video view tells the others (through the view): the action type.
 */
public class CardVideoLayerParams {
    public int type;
}
