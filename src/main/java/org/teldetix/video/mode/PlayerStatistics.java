package org.teldetix.video.mode;

import java.io.Serializable;

/**
 * Where a play request came from, for the play statistics ({@link PlayerExtraObject#getForStatistics()}):
 * the player's statistics builder takes these values over.
 */
public class PlayerStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    public int fromType;

    public int fromSubType;

    public int categoryId;

    public String leafCategoryId;

    public String cardInfo;

    public String fromCategoryId;

    public String albumExtInfo;

    public String bstp;

    public String qy;

    /** The "fv" value of the statistics JSON. */
    public String fv;
}
