/*
 * Carries statistics fields as public data with no methods; app_pt is the only int and defaults to
 * 0, the rest to null.
 */
package org.velreren.video.router.adapp;

import keep.KeepAnnotation;

@KeepAnnotation
public class Biz_statistics {

    public String rpage;
    public String block;
    public String rseat;
    public String creativeid;
    public String partner;
    public String install_pos_from;
    public String pingback_type;
    public int app_pt;
    public String p1;
}
