/*
 * Carries the schema changes for a set of older tables, run when the database version rises. The
 * constructor registers this callback with the content provider, which later calls onUpgrade with
 * the old and new versions. onCreate creates nothing, so this callback only acts on upgrades.
 * onUpgrade takes one of two paths. For one package at version 28 it drops the listed tables and
 * rebuilds them. Otherwise it steps through a switch whose cases fall through, so a database at
 * any version from 10 to 44 gets every later step in order.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import logging.Logger2;
import org.velreren.basecore.db.QiyiContentProvider;

public class CompatOperator implements QiyiContentProvider.ProviderCallback {
    /**
     * Kept so onUpgrade can read the package name.
     */
    private final Context context;

    public CompatOperator(Context context) {
        this.context = context;
        // Registration happens on construction. onCreate makes no table under this name, so the
        // name only serves as the key the callback is registered under.
        QiyiContentProvider.register(context, "compat_fake_tbl", this);
    }

    /**
     * No update selection is built, since this callback owns no rows. getSelectionArgsForUpdate
     * likewise returns null.
     */
    @Override
    public String getSelectionForUpdate(ContentValues cv) {
        return null;
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return null;
    }

    /**
     * Left empty: this callback adds nothing to a fresh database and only alters or drops existing
     * tables in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
    }

    /**
     * newVersion is only logged; which steps run depends on oldVersion alone.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        Logger2.log("DBAdapter", "BaseDBHelper onUpgrade from version " + oldVersion + " to " + newVersion);
        // For that one package at version 28, the tables are dropped and rebuilt instead of
        // altered. Any other package at 28 enters the switch at case 28, which adds paused_reason
        // and then falls on down to case 44.
        if (oldVersion == 28 && "com.oppo.video".equals(context.getPackageName())) {
            helper.execSql(db, "DROP TABLE IF EXISTS album_tbl");
            helper.execSql(db, "DROP TABLE IF EXISTS albumid_list_tbl");
            helper.execSql(db, "DROP TABLE IF EXISTS object_tbl");
            helper.execSql(db, "DROP TABLE IF EXISTS tv_tbl");
            helper.execSql(db, "DROP TABLE IF EXISTS download_tbl");
            helper.execSql(db, "DROP TABLE IF EXISTS favor_tbl");
            helper.execSql(db, "DROP TABLE IF EXISTS user_tbl");
            helper.execSql(db, "DROP TABLE IF EXISTS rc_tbl");
            helper.execSql(db, "DROP TABLE IF EXISTS ls_tbl");
            helper.execSql(db, "DROP TABLE IF EXISTS collection_tb1");
            // Runs after the drops so the tables come back in their current shape. This branch
            // skips the switch entirely.
            helper.onCreate(db);
        } else {
            // No case ends in break, so execution falls from the matching case through every case
            // below it. Example: oldVersion 33 adds download_tbl.vid, then ls_tbl.type, only logs
            // at 35, then adds needdel, the two rc_tbl image columns, auto and playrc. Versions
            // below 10 or above 44 match no case and change nothing.
            switch (oldVersion) {
                case 10:
                    Logger2.log("CompatOperator", "alter table album_tbl add 4 columns!");
                    // The columns are appended in the order of this array, one ALTER per entry.
                    String[] alis = {"alter table album_tbl add column a_pro text",
                                     "alter table album_tbl add column tv_pro text", "alter table album_tbl add column tv_ss text",
                                     "alter table album_tbl add column tv_pha text"};
                    for (String addSQL : alis) {
                        helper.execSql(db, addSQL);
                    }
                case 11:
                    Logger2.log("CompatOperator", "alter table rc_tbl add 3 columns!");
                    helper.execSql(db, "alter table rc_tbl add column imgUrl text");
                    helper.execSql(db, "alter table rc_tbl add column score text");
                    helper.execSql(db, "alter table rc_tbl add column focus text");
                    helper.execSql(db, "alter table album_tbl add column v2_img text");
                // This step only drops a table; DROP TABLE IF EXISTS does not fail when the table
                // is already gone.
                case 12:
                    helper.execSql(db, "DROP TABLE IF EXISTS ad_tbl");
                case 13:
                    helper.execSql(db, "DROP TABLE IF EXISTS chase_tbl");
                    helper.execSql(db, "alter table favor_tbl add column status integer");
                    helper.execSql(db, "alter table favor_tbl add column chase_ps integer");
                case 14:
                    helper.execSql(db, "alter table download_tbl add column videoDuration long");
                case 15:
                    helper.execSql(db, "alter table download_tbl add column clm text");
                case 16:
                    helper.execSql(db, "alter table rc_tbl add column keyType integer");
                case 17:
                    helper.execSql(db, "alter table album_tbl add column k_word text");
                case 18:
                    helper.execSql(db, "alter table rc_tbl add column _pc integer");
                    helper.execSql(db, "alter table rc_tbl add column t_pc integer");
                    helper.execSql(db, "alter table favor_tbl add column _pc integer");
                    helper.execSql(db, "alter table favor_tbl add column t_pc integer");
                case 19:
                    helper.execSql(db, "DROP TABLE IF EXISTS adinfo_tbl");
                case 20:
                    helper.execSql(db, "alter table album_tbl add column role_p text");
                    helper.execSql(db, "alter table album_tbl add column role_desc text");
                    helper.execSql(db, "alter table album_tbl add column role_title text");
                    helper.execSql(db, "alter table album_tbl add column role_icourl text");
                    helper.execSql(db, "alter table album_tbl add column source text");
                    helper.execSql(db, "alter table album_tbl add column role_tvid text");
                    helper.execSql(db, "alter table album_tbl add column upcl text");
                    helper.execSql(db, "alter table album_tbl add column vv text");
                    helper.execSql(db, "alter table album_tbl add column h1_img text");
                case 21:
                    // Anything thrown here is swallowed so the chain goes on to case 22. A throw
                    // skips the rest of this block, and case 23 tries the same columns again.
                    try{
                        helper.execSql(db, "alter table album_tbl add column f_p_s text");
                        helper.execSql(db, "alter table album_tbl add column f_t_s text");
                        helper.execSql(db, "alter table album_tbl add column f_d_s text");
                        helper.execSql(db, "alter table album_tbl add column role_p_s text");
                        helper.execSql(db, "alter table album_tbl add column role_desc_s text");
                        helper.execSql(db, "alter table album_tbl add column role_title_s text");
                        helper.execSql(db, "alter table album_tbl add column role_icourl_s text");
                        helper.execSql(db, "alter table album_tbl add column source_s text");
                        helper.execSql(db, "alter table album_tbl add column role_tvid_s text");
                        helper.execSql(db, "alter table album_tbl add column f_pos integer");
                        helper.execSql(db, "alter table album_tbl add column etc text");
                    }catch(Exception e){
                        
                    }
                // Same pattern for user_tbl; these four columns are tried again under case 23.
                case 22:
                    try{
                        helper.execSql(db, "alter table user_tbl add column icon text");
                        helper.execSql(db, "alter table user_tbl add column vip_code text");
                        helper.execSql(db, "alter table user_tbl add column vip_type text");
                        helper.execSql(db, "alter table user_tbl add column type text");
                    }catch(Exception e){
                        
                    }
                // Versions 23 and 24 share one step. It retries the album_tbl and user_tbl columns
                // of cases 21 and 22, in reverse order, each group in its own try. A failure
                // therefore only ends its own group. A database coming from version 22 or below
                // reaches this point having already run those statements.
                case 23:
                case 24:
                    try{
                        helper.execSql(db, "alter table album_tbl add column etc text");
                        helper.execSql(db, "alter table album_tbl add column f_pos integer");
                        helper.execSql(db, "alter table album_tbl add column role_tvid_s text");
                        helper.execSql(db, "alter table album_tbl add column source_s text");
                        helper.execSql(db, "alter table album_tbl add column role_icourl_s text");
                        helper.execSql(db, "alter table album_tbl add column role_title_s text");
                        helper.execSql(db, "alter table album_tbl add column role_desc_s text");
                        helper.execSql(db, "alter table album_tbl add column role_p_s text");
                        helper.execSql(db, "alter table album_tbl add column f_t_s text");
                        helper.execSql(db, "alter table album_tbl add column f_d_s text");
                        helper.execSql(db, "alter table album_tbl add column f_p_s text");
                    }catch(Exception e){
                        
                    }
                    try{
                        helper.execSql(db, "alter table user_tbl add column type text");
                        helper.execSql(db, "alter table user_tbl add column vip_type text");
                        helper.execSql(db, "alter table user_tbl add column vip_code text");
                        helper.execSql(db, "alter table user_tbl add column icon text");
                    }catch(Exception e){
                        
                    }
                    // New columns for rc_tbl, album_tbl and download_tbl, guarded like the two
                    // groups above.
                    try{
                        helper.execSql(db, "alter table rc_tbl add column sourceName text");
                        helper.execSql(db, "alter table rc_tbl add column tvYear text");
                        helper.execSql(db, "alter table rc_tbl add column videoOrder text");
                        helper.execSql(db, "alter table album_tbl add column zone_id text");
                        helper.execSql(db, "alter table album_tbl add column ad_str text");
                        helper.execSql(db, "alter table album_tbl add column no_click integer");
                        helper.execSql(db, "alter table download_tbl add column cid integer");
                    }catch(Exception e){
                        
                    }
                // From here to case 36 no statement has a try. If execSql throws for any of them,
                // the exception leaves onUpgrade and the cases below do not run.
                case 25:
                    helper.execSql(db, "alter table download_tbl add column res_type integer ");
                case 26:
                    helper.execSql(db, "alter table album_tbl add column ctype text");
                    helper.execSql(db, "alter table album_tbl add column z_img text");
                    helper.execSql(db, "alter table album_tbl add column open_type text");
                    helper.execSql(db, "alter table album_tbl add column album_id integer");
                case 27:
                    helper.execSql(db, "alter table album_tbl add column is_zb integer");
                case 28:
                    helper.execSql(db, "alter table download_tbl add column paused_reason integer");
                case 29:
                    // Drops adinfo_tbl a second time, as case 19 does; IF EXISTS makes the repeat
                    // a no-op when the table is gone.
                    helper.execSql(db, "DROP TABLE IF EXISTS adinfo_tbl");
                case 30:
                    helper.execSql(db, "alter table user_tbl add column vipstatus text");
                    helper.execSql(db, "alter table user_tbl add column surplus text");
                    helper.execSql(db, "alter table user_tbl add column etc1 text");
                    helper.execSql(db, "alter table user_tbl add column etc2 text");
                case 31:
                    helper.execSql(db, "alter table download_tbl add column display_type text");
                    helper.execSql(db, "alter table download_tbl add column _a_t text");
                    helper.execSql(db, "alter table download_tbl add column year text");
                    helper.execSql(db, "alter table download_tbl add column clicked integer");
                case 32:
                    helper.execSql(db, "alter table download_tbl add column isDownloadPlay integer");
                    helper.execSql(db, "alter table download_tbl add column errorCode text");
                    helper.execSql(db, "alter table download_tbl add column f4vJsonUrl text");
                    helper.execSql(db, "alter table download_tbl add column downloadWay integer");
                    helper.execSql(db, "alter table download_tbl add column downloadTime long");
                    helper.execSql(db, "alter table download_tbl add column pps integer");
                    helper.execSql(db, "alter table download_tbl add column f4vSections blob");
                    helper.execSql(db, "alter table download_tbl add column _pc integer");
                case 33:
                    helper.execSql(db, "alter table download_tbl add column vid text");
                case 34:
                    // Existing ls_tbl rows get type 0 through the default.
                    helper.execSql(db, "alter table ls_tbl add column type integer default 0");
                case 35:
                    // Version 35 runs no SQL; this step only logs and falls through.
                    Logger2.log("CompatOperator", "db version 35,由于此表后期没有使用，所以升级不在创建");
                case 36:
                    // A failure here is logged rather than thrown, and the upgrade continues with
                    // case 37.
                    try {
                        helper.execSql(db, "alter table download_tbl add column needdel integer default 0");
                        Logger2.log("CompatOperator", "download_tbl add column needdel success!");
                    } catch (Exception e) {
                        Logger2.log("CompatOperator", "download_tbl add column needdel fail!");
                    }
                case 37:
                // Versions 37 and 38 share the step that adds the rc_tbl image columns.
                case 38:
                    helper.execSql(db, "alter table rc_tbl add column videoImageUrl text");
                    helper.execSql(db, "alter table rc_tbl add column img220124 text");
                case 39:
                // Versions 39 to 43 share one step that adds the auto column. A failure is logged
                // and the upgrade goes on.
                case 40:
                case 41:
                case 42:
                case 43:
                    try {
                        helper.execSql(db, "alter table download_tbl add column auto integer");
                    } catch (Exception e) {
                        Logger2.log("CompatOperator", "download_tbl add column auto failed when onUPgrade!");
                    }
                case 44:
                    // Last step: existing download_tbl rows get playrc -1 from the default. A step
                    // for a later version goes below this one, with no break added above it.
                    try {
                        helper.execSql(db, "alter table download_tbl add column playrc integer DEFAULT -1");
                    } catch (Exception e) {
                        Logger2.log("CompatOperator", "download_tbl add column playRC failed when onUPgrade!");
                    }
            }
        }
    }

    @Override
    public boolean endRegister() {
        return false;
    }
}
