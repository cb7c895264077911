package org.velreren.basecore.card.model.statistics;

import org.velreren.basecard.v3.data.statistics.BaseStatistics;

/**
 * Pingback fields of a page (rpage, block, the page it was reached from, ad string), as the page JSON's "statistics" object gives them.
 */
public class PageStatistics extends BaseStatistics {

    private static final long serialVersionUID = 1L;

    public String ad_str;
    public String block;
    public String from_block;
    public String from_rpage;
    public String from_rseat;
    public String mod;
    public String purl;
    public String rcstp;
    public String rpage;
    public String s_docids;
    public String spid;
    public String tunetype;

    /** The rpage names of the page in the half-screen and full-screen player. */
    public RpageDict rpage_dict;

    public static class RpageDict implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        public String half;
        public String full;
    }
}
