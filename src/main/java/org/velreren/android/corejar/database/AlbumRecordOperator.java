/*
 * Defines the schema for album_tbl. The columns array names the columns, and createTableSql builds
 * the CREATE TABLE statement by reading names from it by index. indexSql adds one index on _id.
 * fullColumns and shortColumns are two separate name lists, and an instance only creates an
 * AppAdapter from the given context.
 */
package org.velreren.android.corejar.database;

import android.content.Context;

public class AlbumRecordOperator {

	/**
	 * Position in this array is the contract with createTableSql, which fetches names by index.
	 * Inserting or moving an entry changes which SQL type each name receives. For example,
	 * columns[13] p_s is declared integer, while columns[14] tvfcs is declared text.
	 */
	public static final String[] columns = new String[] {
		"id",		"_id", "_cid", "_vt", "up",
		"down",		"_ip", "_tvs", "_pc", "_dl",
		"t_pc",		"is_h", "is_n", "p_s", "tvfcs",
		"_t",		"_img", "_sc", "tag", "_dn",
		"_da",		"_ma", "_as", "_ct", "year",
		"desc",		"clm", "cn_year", "qiyi_year", "fst_time",
		"ad",		"f_p", "f_t", "f_d", "a_pro",
		"tv_pro",	"tv_ss", "tv_pha",   "v2_img",	"k_word",
		"role_p",	"role_desc", "role_title", "role_icourl", "source",
		"role_tvid","upcl", "vv", "h1_img", "f_p_s",
		"f_t_s",	"f_d_s", "role_p_s", "role_desc_s", "role_title_s", "role_icourl_s",
		"source_s", "role_tvid_s", "f_pos",	"etc", "zone_id",
		"ad_str", "no_click", "ctype", "z_img",
		"open_type", "album_id", "is_zb"
	};

	/**
	 * Types by index: 0 is the integer primary key, 1 is text, 2 to 13 are integer, 14 to 57 are
	 * text, 58 is integer, 59 to 61 are text, 62 is integer and 63 to 64 are text. Some fragments
	 * omit the space after the comma, which SQL accepts.
	 */
	public static String createTableSql = new StringBuffer().append("create table ").append("album_tbl").append("(")
		.append(columns[0]).append(" integer primary key, ") //album id.
		.append(columns[1]).append(" text, ") //_id.
		.append(columns[2]).append(" integer, ") //cid.
		.append(columns[3]).append(" integer, ") //vt.
		.append(columns[4]).append(" integer, ") //up.
		.append(columns[5]).append(" integer, ") //down.
		.append(columns[6]).append(" integer, ") //_ip.
		.append(columns[7]).append(" integer, ") //tvs.
		.append(columns[8]).append(" integer, ") //pc.
		.append(columns[9]).append(" integer, ") //dl.
		.append(columns[10]).append(" integer, ") //t_pc;
		.append(columns[11]).append(" integer, ") //is h.
		.append(columns[12]).append(" integer, ") //is n.
		.append(columns[13]).append(" integer, ") //p_s.
		.append(columns[14]).append(" text, ") //tvfcs
		.append(columns[15]).append(" text, ")    //_t.
		.append(columns[16]).append(" text, ")    //_img.
		.append(columns[17]).append(" text, ")    //_sc.
		.append(columns[18]).append(" text, ")    //tag.
		.append(columns[19]).append(" text, ")     //_dn
		.append(columns[20]).append(" text, ")     //_da.
		.append(columns[21]).append(" text, ")     //_ma.
		.append(columns[22]).append(" text, ")     //_as.
		.append(columns[23]).append(" text, ")     //_ct.
		.append(columns[24]).append(" text, ")     //year.
		.append(columns[25]).append(" text, ") // desc.
		.append(columns[26]).append(" text, ") // clm.
		.append(columns[27]).append(" text, ") // cn_year.
		.append(columns[28]).append(" text, ") // qiyi_year.
		.append(columns[29]).append(" text, ") // fst_time
		.append(columns[30]).append(" text, ") // ad
		.append(columns[31]).append(" text, ") // f_p.
		.append(columns[32]).append(" text, ") // f_t.
		.append(columns[33]).append(" text, ") // f_d.
		.append(columns[34]).append(" text, ") // a_pro.
		.append(columns[35]).append(" text, ") // tv_pro.
		.append(columns[36]).append(" text, ") // tv_ss.
		.append(columns[37]).append(" text, ") // tv_pha.
		.append(columns[38]).append(" text, ") // v2_img.
		.append(columns[39]).append(" text, ") // k_word.
		.append(columns[40]).append(" text, ") // role_p.
		.append(columns[41]).append(" text, ") // role_desc.
		.append(columns[42]).append(" text, ") // role_title.
		.append(columns[43]).append(" text, ") // icourl.
		.append(columns[44]).append(" text, ") // source.
		.append(columns[45]).append(" text, ") // role_tvid.
		.append(columns[46]).append(" text, ") // upcl.
		.append(columns[47]).append(" text, ") // vv.
		.append(columns[48]).append(" text,") // h1_img.
		.append(columns[49]).append(" text,") // f_p_s.
		.append(columns[50]).append(" text,") // f_t_s.
		.append(columns[51]).append(" text,") // f_d_s.
		.append(columns[52]).append(" text,") // role_p_s.
		.append(columns[53]).append(" text,")
		.append(columns[54]).append(" text,")
		.append(columns[55]).append(" text,")
		.append(columns[56]).append(" text,")
		.append(columns[57]).append(" text,")  //role_tvid_s
		.append(columns[58]).append(" integer,")  //f_pos
		.append(columns[59]).append(" text, ") //etc
		.append(columns[60]).append(" text, ")  //zone_id;
		.append(columns[61]).append(" text, ")  //ad_str;
		.append(columns[62]).append(" integer,")  //no_click;
		.append(columns[63]).append(" text,") //ctype;
		.append(columns[64]).append(" text);")  //z_img
		.toString();

	/**
	 * Creates one index, named _id_album_tbl, on the _id column.
	 */
	public static String indexSql = new StringBuffer()
	.append(AppAdapter.createIndexSql("album_tbl", columns[1])).toString();

	private AppAdapter adapter;

	/**
	 * 专辑字段，完整版;
	 */
	public static final String[] fullColumns = new String[] {
				"_id",  "_cid",  "_t",  "_img",  "_sc",
        "_dn",  "p_s",  "_tvs",  "is_n",  "is_h",
        "tvfcs",  "_da",  "_ma",  "year",  "tag",
        "clm",  "cn_year",  "qiyi_year", "fst_time",  "_dn",
        "_as",  "desc",  "a_pro",  "tv_pro",  "tv_ss",
        "tv_pha",  "v2_img",  "t_pc",  "_pc",  "ad",
				"f_p",  "f_t",  "f_d",  "k_word",  "role_p",
        "role_desc",  "role_title",  "role_icourl",  "source",  "role_tvid",
				"upcl",  "vv",  "h1_img",  "f_p_s",  "f_t_s",  "f_d_s",
				"role_p_s",  "role_desc_s",  "role_title_s",  "role_icourl_s",  "source_s",  "role_tvid_s",
				"f_pos",  "etc",  "zone_id",  "ad_str",  "no_click",  "ctype",
				"z_img", "open_type", "album_id", "is_zb"
	};

	/**
	 * A 26-name list with mostly the same names as fullColumns in a different order; it includes
	 * _dl, which fullColumns does not.
	 */
	public static final String[] shortColumns = new String[] {
				"_id",  "_cid",  "_t",  "_img",  "_sc",
        "_da",  "_ma",  "year",  "tag",  "clm",
        "cn_year",  "qiyi_year", "fst_time",
        "_dl",  "_as",  "desc",   "_tvs",  "_dn",
        "p_s",  "a_pro",  "tv_pro",  "tv_ss",
        "tv_pha",  "v2_img",  "f_p",  "k_word"
	};

	public AlbumRecordOperator(Context context) {
		// Each operator builds its own AppAdapter from the context it receives.
		adapter = new AppAdapter(context);
	}

}
