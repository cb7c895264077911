/*
 * Stores and reads play records in the content-provider table rc_tbl. PlayRecord fields map to
 * columns by their position in the columns array, so CREATE_TABLE_SQL, toContentValues and
 * fromCursor must all agree on those indexes. Reads build a selection string, sort by addtime
 * descending so the newest record comes first, and turn each row into a PlayRecord through
 * fromCursor. insertAll sends every insert in one applyBatch call and then calls deleteOverflow
 * while still holding the lock. queryByUser, queryAll and insertAll synchronize on
 * RCRecordOperator.class; queryOne and the delete methods take no lock.
 */
package org.velreren.android.corejar.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.corejar.model.PlayRecord;
import org.velreren.basecore.utils.StringUtils2;

public class RCRecordOperator extends DebugLog
{

    /**
     * Column names by index: 0 id, 1 tvId, 6 albumId, 8 addtime, 15 userId, 20 update_time.
     * isUpload (14) is in the table but neither toContentValues nor fromCursor touches it, and
     * update_time (20) is written but never read back.
     */
    public static final String[] columns = {
        "id", "tvId", "videoId", "videoName", "videoPlayTime", "videoDuration", "albumId", "albumName", "addtime", "terminalId", 
        "channelId", "nextVideoUrl", "allSet", "nextTvid", "isUpload", "userId", "imgUrl", "score", "focus", "keyType", 
        "update_time", "_pc", "t_pc", "sourceName", "tvYear", "videoOrder", "videoImageUrl", "img220124", "isSeries"
    };
    /**
     * Pairs each entry of columns with an SQLite type, so the text starts "create table rc_tbl(id
     * integer primary key, tvId text, videoId text, ...". Adding a column means appending to
     * columns and to this chain in the same position.
     */
    public static final String CREATE_TABLE_SQL = (new StringBuffer()).append("create table ").append("rc_tbl").append("(").append(columns[0]).append(" integer primary key, ").append(columns[1]).append(" text, ").append(columns[2]).append(" text, ").append(columns[3]).append(" text, ").append(columns[4]).append(" long, ").append(columns[5]).append(" long, ").append(columns[6]).append(" text, ").append(columns[7]).append(" text, ").append(columns[8]).append(" long, ").append(columns[9]).append(" integer, ").append(columns[10]).append(" integer, ").append(columns[11]).append(" text, ").append(columns[12]).append(" integer, ").append(columns[13]).append(" integer, ").append(columns[14]).append(" integer, ").append(columns[15]).append(" text, ").append(columns[16]).append(" text, ").append(columns[17]).append(" text, ").append(columns[18]).append(" text, ").append(columns[19]).append(" integer, ").append(columns[20]).append(" datetime, ").append(columns[21]).append(" integer, ").append(columns[22]).append(" integer,").append(columns[23]).append(" text, ").append(columns[24]).append(" text, ").append(columns[25]).append(" text, ").append(columns[26]).append(" text, ").append(columns[27]).append(" text, ").append(columns[28]).append(" integer ").append(");").toString();
    /**
     * Supplies the ContentResolver for every query, insert and delete in this class.
     */
    private final Context context;

    public RCRecordOperator(Context context)
    {
        this.context = context;
    }

    /**
     * albumId is always matched, but userId joins the selection only when non-empty, so an empty
     * userId matches that album for any user. Each value has its single quotes doubled so it stays
     * one SQL literal, e.g. O'Neil becomes 'O''Neil'. queryOne then returns the row with the
     * largest addtime.
     */
    public PlayRecord queryByAlbumAndUser(String albumId, String userId)
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(columns[6]).append(" = '").append(String.valueOf(albumId).replace("'", "''")).append("'");
        if(!StringUtils2.isEmpty(userId))
            stringbuffer.append(" and ").append(columns[15]).append(" = '").append(String.valueOf(userId).replace("'", "''")).append("'");
        return queryOne(stringbuffer.toString());
    }

    /**
     * Returns null without querying when the selection is empty, when the query throws, or when no
     * row matches. The exception is printed rather than passed on, so callers cannot tell a
     * failure from an empty result.
     */
    protected PlayRecord queryOne(String selection)
    {
        PlayRecord playrecord;
        if(StringUtils2.isEmpty(selection))
        {
            playrecord = null;
        } else
        {
            Cursor cursor;
            try
            {
                // Sorting by addtime descending puts the most recent record in the first row,
                // which is the only row read below.
                cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("rc_tbl"), columns, selection, null, (new StringBuilder()).append(columns[8]).append(" desc").toString());
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                cursor = null;
            }
            if(cursor != null)
            {
                try
                {
                    // The finally block closes the cursor even if fromCursor throws.
                    if(cursor.moveToNext())
                        playrecord = fromCursor(cursor);
                    else
                        playrecord = null;
                }
                finally
                {
                    cursor.close();
                }
            } else
            {
                playrecord = null;
            }
        }
        return playrecord;
    }

    /**
     * userId is normalized first and then matched exactly against the userId column, newest first.
     * Returns an empty list, never null, when nothing matches or the query fails. It shares the
     * class lock with queryAll and insertAll, so a read cannot overlap an insert and its trimming.
     */
    public List<PlayRecord> queryByUser(String userId)
    {
        List<PlayRecord> list = new ArrayList<PlayRecord>();
        synchronized(RCRecordOperator.class)
        {
            String normalizedUserId = StringUtils2.normalize(userId);
            Cursor cursor;
            try
            {
                cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("rc_tbl"), columns, (new StringBuilder()).append(columns[15]).append(" = '").append(String.valueOf(normalizedUserId).replace("'", "''")).append("'").toString(), null, (new StringBuilder()).append(columns[8]).append(" desc").toString());
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                cursor = null;
            }
            if(cursor != null)
            {
                try
                {
                    // fromCursor returns null only for a null cursor, so with a live cursor every
                    // row is added.
                    while(cursor.moveToNext())
                    {
                        PlayRecord playrecord = fromCursor(cursor);
                        if(playrecord != null)
                            list.add(playrecord);
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Returns every row newest first, with no user filter, or an empty list if the query throws.
     */
    public List<PlayRecord> queryAll()
    {
        List<PlayRecord> list = new ArrayList<PlayRecord>();
        synchronized(RCRecordOperator.class)
        {
            Cursor cursor;
            try
            {
                cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("rc_tbl"), columns, null, null, columns[8] + " desc");
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                cursor = null;
            }
            if(cursor != null)
            {
                try
                {
                    while(cursor.moveToNext())
                    {
                        PlayRecord playrecord = fromCursor(cursor);
                        if(playrecord != null)
                            list.add(playrecord);
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Returns -1 for a null list. When applyBatch throws, debug builds rethrow the exception
     * wrapped in a RuntimeException and other builds return -1, skipping the trim. Otherwise the
     * result is the number of results whose URI parses to an id other than -1; e.g. three inserts
     * answered with URIs ending in /41, /42 and /43 count as 3.
     */
    public int insertAll(List<PlayRecord> list)
    {
        // Start time, used only for the elapsed milliseconds in the log line at the end.
        long l1 = System.currentTimeMillis();
        int i1;
        if(list == null)
        {
            i1 = -1;
        } else
        {
            // Operations are built outside the lock. A null element still becomes an insert,
            // because toContentValues returns empty ContentValues for it.
            ArrayList<ContentProviderOperation> arraylist = new ArrayList<ContentProviderOperation>();
            for(PlayRecord playrecord : list)
                arraylist.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("rc_tbl")).withValues(toContentValues(playrecord)).build());

            synchronized(RCRecordOperator.class)
            {
                ContentProviderResult acontentproviderresult[];
                try
                {
                    // All inserts go through the provider in a single batch call under this
                    // authority.
                    acontentproviderresult = context.getContentResolver().applyBatch("com.velreren.video.child", arraylist);
                }
                catch(Exception exception)
                {
                    if(DebugLog.isDebug())
                        throw new RuntimeException(exception);
                    return -1;
                }
                if(acontentproviderresult != null)
                {
                    int l = acontentproviderresult.length;
                    i1 = 0;
                    for(int k = 0; k < l; k++)
                    {
                        if(ContentUris.parseId(acontentproviderresult[k].uri) != -1L)
                            i1++;
                    }
                } else
                {
                    i1 = 0;
                }
                // Trimming runs after each successful batch, inside the same lock, even when zero
                // inserts were counted, so a reader never sees the table above the cap for long.
                deleteOverflow();
            }
            // Logs the elapsed milliseconds and the inserted count under the DBAdapter tag.
            DebugLog.log("DBAdapter", (new StringBuilder()).append("addDownloadAPKs-useTime:").append(System.currentTimeMillis() - l1).append(" 成功插入").append(i1).append("条记录！").toString());
        }
        return i1;
    }

    // Trims the table to 120 rows, deleting the oldest ones by addtime.
    private void deleteOverflow()
    {
        // Sum of deleted rows, computed only for the debug log.
        int i = 0;
        Cursor cursor;
        try
        {
            // Fetches only the id column, oldest addtime first, so the rows to drop are at the
            // front of the cursor.
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("rc_tbl"), new String[] {
                columns[0]
            }, null, null, (new StringBuilder()).append(columns[8]).append(" ASC").toString());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            cursor = null;
        }
        if(cursor != null)
            try
            {
                // The loop deletes the oldest count minus 120 rows. With 125 rows, j runs 125 down
                // to 121 and queues five deletes, leaving 120. With exactly 120 rows the loop adds
                // nothing and an empty batch is applied.
                if(cursor.getCount() >= 120)
                {
                    ArrayList<ContentProviderOperation> arraylist = new ArrayList<ContentProviderOperation>();
                    for(int j = cursor.getCount(); j > 120 && cursor.moveToNext();)
                    {
                        // Each delete targets one id through a bound argument, so no quoting is
                        // needed.
                        int k = cursor.getInt(cursor.getColumnIndex(columns[0]));
                        arraylist.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri("rc_tbl")).withSelection((new StringBuilder()).append(columns[0]).append(" = ? ").toString(), new String[] {
                            String.valueOf(k)
                        }).build());
                        j--;
                    }

                    // The cursor is closed before the batch runs and set to null, so the finally
                    // block does not close it a second time.
                    if(cursor != null)
                        cursor.close();
                    cursor = null;
                    ContentProviderResult acontentproviderresult[];
                    try
                    {
                        // A failed batch is printed and ignored, and the table keeps its extra
                        // rows until the next insertAll.
                        acontentproviderresult = context.getContentResolver().applyBatch("com.velreren.video.child", arraylist);
                    }
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                        acontentproviderresult = null;
                    }
                    // Per-operation delete counts are summed only when debug logging is on.
                    if(DebugLog.isDebug() && acontentproviderresult != null)
                    {
                        int l = acontentproviderresult.length;
                        for(int i1 = 0; i1 < l; i1++)
                            i += acontentproviderresult[i1].count.intValue();

                        DebugLog.log("DBAdapter", (new StringBuilder()).append("deleteExeeds, deletedNum: ").append(i).toString());
                    }
                }
            }
            finally
            {
                if(cursor != null)
                    cursor.close();
            }
    }

    /**
     * The normalized userId is always matched; when it is empty the selection becomes userId = '',
     * matching only rows stored with an empty userId. tvId narrows the match only when it is
     * non-empty, so an empty tvId deletes all of that user's records. Returns true only if at
     * least one row was removed; exceptions give false.
     */
    public boolean deleteByUser(String userId, String tvId)
    {
        boolean flag;
        StringBuilder stringbuilder = new StringBuilder();
        String normalizedUserId = StringUtils2.normalize(userId);
        stringbuilder.append(columns[15]).append(" = '").append(StringUtils2.isEmpty(normalizedUserId)? "": String.valueOf(normalizedUserId).replace("'", "''")).append("'");
        if(!StringUtils2.isNullOrEmpty(tvId))
            stringbuilder.append(" and ").append(columns[1]).append(" = '").append(String.valueOf(tvId).replace("'", "''")).append("'");
        try
        {
            int i = context.getContentResolver().delete(QiyiContentProvider.getTableUri("rc_tbl"), stringbuilder.toString(), null);
            flag = false;
            if(i > 0)
                flag = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Deletes by tvId alone, with no userId in the selection, so matching rows of every user go.
     * Two records with tvIds A and B give the selection tvId = 'A' OR tvId = 'B'. Returns false
     * for a null or empty list, when all entries are null, when nothing is deleted, or when the
     * delete throws.
     */
    public boolean deleteByTvIds(String s, List<PlayRecord> list)
    {
        boolean flag = false;
        if(!StringUtils2.isEmptyList(list))
        {
            int i = list.size();
            StringBuffer stringbuffer = new StringBuffer();
            for(int j = 0; j < i; j++)
            {
                PlayRecord playrecord = list.get(j);
                if(playrecord != null)
                {
                    if(stringbuffer.length() > 0)
                        stringbuffer.append(" OR ");
                    stringbuffer.append(columns[1]).append(" = '");
                    stringbuffer.append(String.valueOf(playrecord.tvId).replace("'", "''")).append("'");
                    // The " OR " separator is written before every entry after the first non-null
                    // one, so null entries leave no dangling separator.
                }
            }
            if(stringbuffer.length() == 0)
                return false;
            try
            {
                flag = context.getContentResolver().delete(QiyiContentProvider.getTableUri("rc_tbl"), stringbuffer.toString(), null) > 0;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }

    /**
     * A null record yields empty ContentValues. id is left out so the integer primary key assigns
     * a new row id, and isUpload is not set. Integer and long fields are boxed explicitly for
     * ContentValues.put.
     */
    protected ContentValues toContentValues(PlayRecord playrecord)
    {
        ContentValues contentvalues = new ContentValues();
        if(playrecord != null)
        {
            contentvalues.put(columns[1], playrecord.tvId);
            contentvalues.put(columns[2], playrecord.videoId);
            contentvalues.put(columns[3], playrecord.videoName);
            contentvalues.put(columns[4], Long.valueOf(playrecord.videoPlayTime));
            contentvalues.put(columns[5], Long.valueOf(playrecord.videoDuration));
            contentvalues.put(columns[6], playrecord.albumId);
            contentvalues.put(columns[7], playrecord.albumName);
            // addtime is taken from the record, not from the clock, so ordering and trimming
            // follow whatever time the caller set.
            contentvalues.put(columns[8], Long.valueOf(playrecord.addTime));
            contentvalues.put(columns[9], Integer.valueOf(playrecord.terminalId));
            contentvalues.put(columns[10], Integer.valueOf(playrecord.channelId));
            contentvalues.put(columns[11], playrecord.nextVideoUrl);
            contentvalues.put(columns[12], Integer.valueOf(playrecord.allSet));
            contentvalues.put(columns[13], playrecord.nextTvId);
            contentvalues.put(columns[15], playrecord.userId);
            contentvalues.put(columns[16], playrecord.imgUrl);
            contentvalues.put(columns[17], playrecord.score);
            contentvalues.put(columns[18], playrecord.focus);
            contentvalues.put(columns[19], Integer.valueOf(playrecord.keyType));
            // update_time is stamped with the current time through dateFormat and does not come
            // from the record.
            contentvalues.put(columns[20], dateFormat.format(new Date()));
            contentvalues.put(columns[21], Integer.valueOf(playrecord.pc));
            contentvalues.put(columns[22], Integer.valueOf(playrecord.tPc));
            contentvalues.put(columns[23], playrecord.sourceName);
            contentvalues.put(columns[24], playrecord.tvYear);
            contentvalues.put(columns[25], playrecord.videoOrder);
            contentvalues.put(columns[26], playrecord.videoImageUrl);
            contentvalues.put(columns[27], playrecord.img220124);
            contentvalues.put(columns[28], Integer.valueOf(playrecord.isSeries));
        }
        return contentvalues;
    }

    /**
     * Reads the cursor's current row by column name, so it works for any projection that includes
     * these columns. update_time and isUpload are not read. A null cursor gives null; callers must
     * position the cursor first.
     */
    protected PlayRecord fromCursor(Cursor cursor)
    {
        PlayRecord playrecord;
        if(cursor != null)
        {
            playrecord = new PlayRecord();
            playrecord.tvId = cursor.getString(cursor.getColumnIndex(columns[1]));
            playrecord.videoId = cursor.getString(cursor.getColumnIndex(columns[2]));
            playrecord.videoName = cursor.getString(cursor.getColumnIndex(columns[3]));
            playrecord.videoPlayTime = cursor.getLong(cursor.getColumnIndex(columns[4]));
            playrecord.videoDuration = cursor.getLong(cursor.getColumnIndex(columns[5]));
            playrecord.albumId = cursor.getString(cursor.getColumnIndex(columns[6]));
            playrecord.albumName = cursor.getString(cursor.getColumnIndex(columns[7]));
            playrecord.addTime = cursor.getLong(cursor.getColumnIndex(columns[8]));
            playrecord.terminalId = cursor.getInt(cursor.getColumnIndex(columns[9]));
            playrecord.channelId = cursor.getInt(cursor.getColumnIndex(columns[10]));
            playrecord.nextVideoUrl = cursor.getString(cursor.getColumnIndex(columns[11]));
            playrecord.allSet = cursor.getInt(cursor.getColumnIndex(columns[12]));
            playrecord.nextTvId = cursor.getString(cursor.getColumnIndex(columns[13]));
            playrecord.userId = cursor.getString(cursor.getColumnIndex(columns[15]));
            playrecord.imgUrl = cursor.getString(cursor.getColumnIndex(columns[16]));
            playrecord.score = cursor.getString(cursor.getColumnIndex(columns[17]));
            playrecord.focus = cursor.getString(cursor.getColumnIndex(columns[18]));
            playrecord.keyType = cursor.getInt(cursor.getColumnIndex(columns[19]));
            playrecord.pc = cursor.getInt(cursor.getColumnIndex(columns[21]));
            playrecord.tPc = cursor.getInt(cursor.getColumnIndex(columns[22]));
            playrecord.sourceName = cursor.getString(cursor.getColumnIndex(columns[23]));
            playrecord.tvYear = cursor.getString(cursor.getColumnIndex(columns[24]));
            playrecord.videoOrder = cursor.getString(cursor.getColumnIndex(columns[25]));
            playrecord.videoImageUrl = cursor.getString(cursor.getColumnIndex(columns[26]));
            playrecord.img220124 = cursor.getString(cursor.getColumnIndex(columns[27]));
            playrecord.isSeries = cursor.getInt(cursor.getColumnIndex(columns[28]));
        } else
        {
            playrecord = null;
        }
        return playrecord;
    }
}
