package org.velreren.basecore.card.model.statistics;

import org.velreren.basecard.v3.data.statistics.BaseStatistics;

/**
 * Pingback fields of a card (block, show and click types, ad slot, search fields), as the card JSON's "statistics" object gives them; the from_* fields name the page and card the card belongs to.
 */
public class CardStatistics extends BaseStatistics {

    private static final long serialVersionUID = 1L;

    public String abtest;
    public String ad_zone_id;
    public String area;
    public String block;
    public String bucket;
    public String c_rclktp;
    public String card_block;
    public String cardlist;
    public String cardposlist;
    public String click_type;
    public String click_usract;
    public String event;
    public String eventId;
    public String from_subtype;
    public String from_type;
    public String itemlist;
    public String itemposlist;
    public String itemsourcelist;
    public String pingback_type;
    public String ptid;
    public String ptype;
    public String r_click_type;
    public String r_click_usract;
    public String r_show_type;
    public String r_show_usract;
    public String s_docids;
    public String show_type;
    public String show_usract;
    public String slot_id;
    public String source;
    public String time_slice;
    public String from_card_id;
    public String from_card_name;
    public String from_page_block;
    public String from_page_id;
    public String from_page_name;
    public String spid;
    public int cardrctp;
    public int docs;
    public int search_time;
    public int s_page;
    public int from_card_show_order;
    public int from_card_show_type;
}
