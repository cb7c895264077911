/*
 * Keeps a set of legacy tables in step with the database version. The constructor registers the
 * instance with QiyiContentProvider under a table name, and the provider then calls back into
 * onUpgrade. For one specific package upgrading from version 28, onUpgrade drops the legacy tables
 * and hands the emptied database to adapterHelper.onCreate. Otherwise it runs a fall-through
 * switch of ALTER TABLE and DROP TABLE steps, from the old version's case to the end. newVersion
 * is only logged: it never limits which steps run. The remaining callbacks do nothing, return null
 * or return false.
 */
package com.velreren.video.child.legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.velreren.basecore.db.QiyiContentProvider;

import logging.Logger2;

/**
 * Provider callback whose only real work is the legacy upgrade path. The table name it registers
 * under is never created here, because onCreate is empty.
 */
public class CompatOperator implements QiyiContentProvider.ProviderCallback {

    /**
     * Used only to read the package name when choosing between the drop-and-recreate path and the
     * incremental path.
     */
    private final Context context;

    /**
     * The context is assigned before register is called, so the field is already set if the
     * provider calls back while registering.
     */
    public CompatOperator(Context context) {
        this.context = context;
        // Registration happens as a side effect of construction, so creating the object is enough
        // to hook it into the provider.
        QiyiContentProvider.register(context, "compat_fake_tbl", this);
    }

    /**
     * Applies every step from oldVersion's case onward through the case for 44, with no check
     * against newVersion. The database and adapterHelper come from the provider, and each
     * statement goes through adapterHelper.execSql.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper adapterHelper) {
        Logger2.log("QiyiContentProvider", "BaseDBHelper onUpgrade from version " + oldVersion + " to " + newVersion);
        // The reset path only applies when both conditions hold. Example: that package at
        // oldVersion 28 drops the ten tables, calls onCreate and returns, so case 28's
        // paused_reason column is never added here. Any other package at oldVersion 28 enters case
        // 28 and runs every step after it.
        if (oldVersion == 28 && "com.oppo.video".equals(this.context.getPackageName())) {
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS album_tbl");
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS albumid_list_tbl");
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS object_tbl");
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS tv_tbl");
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS download_tbl");
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS favor_tbl");
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS user_tbl");
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS rc_tbl");
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS ls_tbl");
            adapterHelper.execSql(db, "DROP TABLE IF EXISTS collection_tb1");
            // Rebuilding is left entirely to adapterHelper.onCreate, because this class's own
            // onCreate is empty.
            adapterHelper.onCreate(db);
            return;
        }
        // Each case falls through so that every later upgrade step is applied as well.
        switch (oldVersion) {
            // Example: oldVersion 10 runs every statement from here to the end of the switch. A
            // version with no matching label, such as 9 or 45, matches nothing, and because there
            // is no default, no statement runs.
            case 10:
                Logger2.log("CompatOperator", "alter table album_tbl add 4 columns!");
                adapterHelper.execSql(db, "alter table album_tbl add column a_pro text");
                adapterHelper.execSql(db, "alter table album_tbl add column tv_pro text");
                adapterHelper.execSql(db, "alter table album_tbl add column tv_ss text");
                adapterHelper.execSql(db, "alter table album_tbl add column tv_pha text");
            case 11:
                Logger2.log("CompatOperator", "alter table rc_tbl add 3 columns!");
                adapterHelper.execSql(db, "alter table rc_tbl add column imgUrl text");
                adapterHelper.execSql(db, "alter table rc_tbl add column score text");
                adapterHelper.execSql(db, "alter table rc_tbl add column focus text");
                adapterHelper.execSql(db, "alter table album_tbl add column v2_img text");
            case 12:
                adapterHelper.execSql(db, "DROP TABLE IF EXISTS ad_tbl");
            case 13:
                adapterHelper.execSql(db, "DROP TABLE IF EXISTS chase_tbl");
                adapterHelper.execSql(db, "alter table favor_tbl add column status integer");
                adapterHelper.execSql(db, "alter table favor_tbl add column chase_ps integer");
            case 14:
                adapterHelper.execSql(db, "alter table download_tbl add column videoDuration long");
            case 15:
                adapterHelper.execSql(db, "alter table download_tbl add column clm text");
            case 16:
                adapterHelper.execSql(db, "alter table rc_tbl add column keyType integer");
            case 17:
                adapterHelper.execSql(db, "alter table album_tbl add column k_word text");
            case 18:
                adapterHelper.execSql(db, "alter table rc_tbl add column _pc integer");
                adapterHelper.execSql(db, "alter table rc_tbl add column t_pc integer");
                adapterHelper.execSql(db, "alter table favor_tbl add column _pc integer");
                adapterHelper.execSql(db, "alter table favor_tbl add column t_pc integer");
            case 19:
                adapterHelper.execSql(db, "DROP TABLE IF EXISTS adinfo_tbl");
            case 20:
                adapterHelper.execSql(db, "alter table album_tbl add column role_p text");
                adapterHelper.execSql(db, "alter table album_tbl add column role_desc text");
                adapterHelper.execSql(db, "alter table album_tbl add column role_title text");
                adapterHelper.execSql(db, "alter table album_tbl add column role_icourl text");
                adapterHelper.execSql(db, "alter table album_tbl add column source text");
                adapterHelper.execSql(db, "alter table album_tbl add column role_tvid text");
                adapterHelper.execSql(db, "alter table album_tbl add column upcl text");
                adapterHelper.execSql(db, "alter table album_tbl add column vv text");
                adapterHelper.execSql(db, "alter table album_tbl add column h1_img text");
            case 21:
                // If execSql throws on any statement here, the rest of this block is skipped and
                // control falls into case 22. The switch carries on instead of leaving onUpgrade.
                try {
                    adapterHelper.execSql(db, "alter table album_tbl add column f_p_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column f_t_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column f_d_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_p_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_desc_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_title_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_icourl_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column source_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_tvid_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column f_pos integer");
                    adapterHelper.execSql(db, "alter table album_tbl add column etc text");
                } catch (Exception e) {

                }
            // The outer try means a failure on icon, vip_code or vip_type skips the remaining
            // user_tbl columns of this case without stopping the upgrade.
            case 22:
                try {
                    adapterHelper.execSql(db, "alter table user_tbl add column icon text");
                    adapterHelper.execSql(db, "alter table user_tbl add column vip_code text");
                    adapterHelper.execSql(db, "alter table user_tbl add column vip_type text");
                    // The inner try keeps a failure on the type column from reaching the outer
                    // catch.
                    try {
                        adapterHelper.execSql(db, "alter table user_tbl add column type text");
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            // Versions 23 and 24 share this block. It adds the album_tbl and user_tbl columns from
            // cases 21 and 22 again, in reverse order. Example: after upgrading from 21, SQLite
            // rejects an existing column name, so if execSql lets that error through, the first
            // statement of each try fails and the rest of that try is skipped.
            case 23:
            case 24:
                try {
                    adapterHelper.execSql(db, "alter table album_tbl add column etc text");
                    adapterHelper.execSql(db, "alter table album_tbl add column f_pos integer");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_tvid_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column source_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_icourl_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_title_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_desc_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column role_p_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column f_t_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column f_d_s text");
                    adapterHelper.execSql(db, "alter table album_tbl add column f_p_s text");
                } catch (Exception e) {
                }
                try {
                    adapterHelper.execSql(db, "alter table user_tbl add column type text");
                    adapterHelper.execSql(db, "alter table user_tbl add column vip_type text");
                    adapterHelper.execSql(db, "alter table user_tbl add column vip_code text");
                    adapterHelper.execSql(db, "alter table user_tbl add column icon text");
                } catch (Exception e) {
                }
                // Kept in its own try so the rc_tbl, album_tbl and download_tbl columns below are
                // still tried when the two blocks above fail part way.
                try {
                    adapterHelper.execSql(db, "alter table rc_tbl add column sourceName text");
                    adapterHelper.execSql(db, "alter table rc_tbl add column tvYear text");
                    adapterHelper.execSql(db, "alter table rc_tbl add column videoOrder text");
                    adapterHelper.execSql(db, "alter table album_tbl add column zone_id text");
                    adapterHelper.execSql(db, "alter table album_tbl add column ad_str text");
                    adapterHelper.execSql(db, "alter table album_tbl add column no_click integer");
                    adapterHelper.execSql(db, "alter table download_tbl add column cid integer");
                } catch (Exception e) {
                }
            // From here on, most steps have no try. If one of them throws, it leaves onUpgrade and
            // skips all later cases. The exceptions are cases 36, 39 to 43 and 44.
            case 25:
                adapterHelper.execSql(db, "alter table download_tbl add column res_type integer ");
            case 26:
                adapterHelper.execSql(db, "alter table album_tbl add column ctype text");
                adapterHelper.execSql(db, "alter table album_tbl add column z_img text");
                adapterHelper.execSql(db, "alter table album_tbl add column open_type text");
                adapterHelper.execSql(db, "alter table album_tbl add column album_id integer");
            case 27:
                adapterHelper.execSql(db, "alter table album_tbl add column is_zb integer");
            case 28:
                adapterHelper.execSql(db, "alter table download_tbl add column paused_reason integer");
            case 29:
                // adinfo_tbl is also dropped in case 19. IF EXISTS makes the second drop do
                // nothing when the table is already gone, for upgrades that pass through both
                // cases.
                adapterHelper.execSql(db, "DROP TABLE IF EXISTS adinfo_tbl");
            case 30:
                adapterHelper.execSql(db, "alter table user_tbl add column vipstatus text");
                adapterHelper.execSql(db, "alter table user_tbl add column surplus text");
                adapterHelper.execSql(db, "alter table user_tbl add column etc1 text");
                adapterHelper.execSql(db, "alter table user_tbl add column etc2 text");
            // Four download_tbl columns are added one by one. A throw on any of them stops every
            // later case.
            case 31:
                adapterHelper.execSql(db, "alter table download_tbl add column display_type text");
                adapterHelper.execSql(db, "alter table download_tbl add column _a_t text");
                adapterHelper.execSql(db, "alter table download_tbl add column year text");
                adapterHelper.execSql(db, "alter table download_tbl add column clicked integer");
            // One version step adds eight download_tbl columns. f4vSections is the only blob
            // column added anywhere in this method.
            case 32:
                adapterHelper.execSql(db, "alter table download_tbl add column isDownloadPlay integer");
                adapterHelper.execSql(db, "alter table download_tbl add column errorCode text");
                adapterHelper.execSql(db, "alter table download_tbl add column f4vJsonUrl text");
                adapterHelper.execSql(db, "alter table download_tbl add column downloadWay integer");
                adapterHelper.execSql(db, "alter table download_tbl add column downloadTime long");
                adapterHelper.execSql(db, "alter table download_tbl add column pps integer");
                adapterHelper.execSql(db, "alter table download_tbl add column f4vSections blob");
                adapterHelper.execSql(db, "alter table download_tbl add column _pc integer");
            case 33:
                adapterHelper.execSql(db, "alter table download_tbl add column vid text");
            case 34:
                // The default of 0 fills the new column in the rows already in ls_tbl.
                adapterHelper.execSql(db, "alter table ls_tbl add column type integer default 0");
            case 35:
                // Version 35 changes no schema. It only logs and falls through to case 36.
                Logger2.log("CompatOperator", "db version 35,由于此表后期没有使用，所以升级不在创建");
            case 36:
                try {
                    // A failure here is logged and the switch continues. That matters for versions
                    // that reach this column through more than one path.
                    adapterHelper.execSql(db, "alter table download_tbl add column needdel integer default 0");
                    Logger2.log("CompatOperator", "download_tbl add column needdel success!");
                } catch (Exception e) {
                    Logger2.log("CompatOperator", "download_tbl add column needdel fail!");
                }
            // Versions 37 and 38 share the same two rc_tbl columns.
            case 37:
            case 38:
                adapterHelper.execSql(db, "alter table rc_tbl add column videoImageUrl text");
                adapterHelper.execSql(db, "alter table rc_tbl add column img220124 text");
            // Versions 39 through 43 share one step. Example: oldVersion 41 lands here, adds auto,
            // then falls into case 44.
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                try {
                    adapterHelper.execSql(db, "alter table download_tbl add column auto integer");
                } catch (Exception e) {
                    Logger2.log("CompatOperator", "download_tbl add column auto failed when onUPgrade!");
                }
            case 44:
                try {
                    // The DEFAULT of -1 gives existing download_tbl rows -1 in this column.
                    // Failure is logged, and since this is the last case, nothing follows.
                    adapterHelper.execSql(db, "alter table download_tbl add column playrc integer DEFAULT -1");
                } catch (Exception e) {
                    Logger2.log("CompatOperator", "download_tbl add column playRC failed when onUPgrade!");
                }
        }
    }

    /************************************Must be Implemented********************************/
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, QiyiContentProvider.AppAdapter.AdapterHelper adapterHelper) {

    }

    /**
     * Returns null for every input, so this callback supplies no selection for updates.
     */
    @Override
    public String getSelectionForUpdate(ContentValues contentValues) {
        return null;
    }

    /**
     * Returns null for every input, matching the null selection above.
     */
    @Override
    public String[] getSelectionArgsForUpdate(ContentValues contentValues) {
        return null;
    }

    /**
     * Always returns false. What false means is decided by the provider.
     */
    @Override
    public boolean endRegister() {
        return false;
    }
}
