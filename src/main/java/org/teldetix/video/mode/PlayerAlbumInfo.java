package org.teldetix.video.mode;

import java.io.Serializable;

/**
 * The album part of a play request ({@link PlayerExtraObject#getA()}), in the field names of the
 * album answer: what the player, play records and collections read of the album.
 */
public class PlayerAlbumInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Album id. */
    public String _id;

    /** Album title. */
    public String _t;

    /** Channel id. */
    public int _cid;

    /** Cover image url. */
    public String _img;

    /** Album pay mark. */
    public int _pc;

    /** Video pay mark. */
    public int t_pc;

    /** Channel type. */
    public int ctype;

    /** Update focus text. */
    public String tvfcs;

    /** Year of release. */
    public String cn_year;

    /** Column (source) name. */
    public String clm;

    /** Play subtitle. */
    public String _sc;

    /** 0 for a series, otherwise a single video. */
    public int solo;

    /** Play list id. */
    public String plist_id;
}
