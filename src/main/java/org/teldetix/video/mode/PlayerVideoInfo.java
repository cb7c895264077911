package org.teldetix.video.mode;

import java.io.Serializable;

/**
 * The video part of a play request ({@link PlayerExtraObject#getT()}), in the field names of the
 * video answer.
 */
public class PlayerVideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Video (tv) id. */
    public String _id;

    /** Video name. */
    public String _n;

    /** Episode order. */
    public int _od;

    /** Duration (seconds, as text). */
    public String _dn;

    /** Where the ending starts (seconds, as text; "-1" when unknown). */
    public String e_t;

    /** Video type of the resource (1 a given video, 2 a given album). */
    public int video_ctype;

    /** Source id. */
    public String source_id;

    /** Album id the video belongs to. */
    public String albumid;

    /** Web page of the video, played as an H5 address when set. */
    public String web_url;

    /** Video image url. */
    public String _img;
}
