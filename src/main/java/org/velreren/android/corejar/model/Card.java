/*
 * Serializable data holder for one content card, made entirely of public mutable fields with no
 * behaviour. It mixes display settings, paging flags, episode and album lists, event objects and
 * nested cards. Under mCard it also holds a reference to a separate Card type from the basecore
 * package, which is distinct from this class.
 */
package org.velreren.android.corejar.model;

import android.util.Pair;

import hessian.CURRENT_ALBUM;
import org.velreren.basecore.card.model.item._B;
import hessian._EVENT;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Card
  implements Serializable
{
  public String _id;
  public String _pos;
  /**
   * Ad image dimensions default to 0 until assigned.
   */
  public int adimg_h = 0;
  public int adimg_w = 0;
  public String ad_str;
  public String allSorts;
  public List<Pair<String, _B>> allEpisodes;
  public String album_id;
  public List<String> albumIdList;
  public List<Object> albumItems;
  public String anonymous_vote;
  public String banner_pic;
  /**
   * The only list created eagerly; every other list starts null, so callers can add to bItems
   * directly but must null-check the rest.
   */
  public List<org.velreren.basecore.card.model.item._B> bItems = new ArrayList();
  public String bkt;
  public List<String> blocks;
  public String block_now;
  public String card_id;
  public String card_title;
  public int content_from;
  public CURRENT_ALBUM curAlbum;
  public _B current_album_B;
  public Map<String, Object> index;
  public boolean inputBoxEnable = false;
  public String defaultSort;
  public int default_open;
  public List<String> dl_res_current;
  /**
   * episodes is a raw List, so its element type is not checked at compile time.
   */
  public List episodes;
  public String event_id;
  public String event;
  public int from_qiso;
  public int from_rec;
  public int from_subtype;
  public int from_type;
  public String name;
  public String next_path;
  public String next_update_time;
  public int has_banner;
  public int has_committer;
  public int has_more;
  public int has_next;
  public String no_bottombg;
  public String no_topbg;
  public int icon_type;
  public String icons;
  public String id;
  public boolean isFromQiso;
  public List<Object> items;
  public int lines;
  public String location;
  public String location_type;
  public String sub_url;
  public String subname;
  public int subshow_type;
  public int local_episode_type;
  public _EVENT more_event;
  public String more_path;
  public String more_text;
  public String more_type;
  public int num_float;
  public int num_half;
  public int num_half_100;
  public int num_source;
  public int order;
  public String pp;
  public String pingback;
  public int position;
  public List<PresetKeys> presetkeys;
  public int pro;
  public String programme;
  public int pron;
  /**
   * recommend is the only numeric field with a non-zero default, 1.
   */
  public int recommend = 1;
  public int rec_type;
  public String resource_focus;
  public String resource_img;
  public String show_cotent;
  public int show_num;
  public String show_time;
  public int show_type;
  public String show_type_icon;
  public org.velreren.basecore.card.model.Card mCard;
  public int slot_id;
  public String time_per_day;
  public String totalidnum;
  public String total_vote_num;
  public _EVENT tr_event;
  /**
   * Tabs nest further instances of this same class, so serialization walks them recursively.
   */
  public List<Card> tabs;
  public String tv_down;
  public String tv_up;
  public int type;
  public String update_set;
  public String vote_addr;
}
