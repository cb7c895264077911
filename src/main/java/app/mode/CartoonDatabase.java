/*
 * Lazily created singleton that runs raw SQL statements against the writable "cartoon.db"
 * database. execSql opens the database through the nested helper when none is open, runs one
 * statement, and then calls closeAll, which closes the helper. Every call therefore opens the
 * database again. When the database is first created, the helper builds a favourites table and a
 * local search table.
 */
package app.mode;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 作用:   数据库操作
 *
 */
@SuppressWarnings("unused")
public class CartoonDatabase {

	private static CartoonDatabase instance;
	private Context context;
	private DbOpenHelper helper = null;
	private SQLiteDatabase database = null;
	private Cursor cursor;

	private CartoonDatabase(Context context) {
		this.context = context;

	}

	public static CartoonDatabase getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton never holds on to the caller's
			// Activity or Service.
			instance = new CartoonDatabase(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * 
	 * 关闭数据库的方法
	 * 
	 */
	public void closeAll() {
		if (helper != null) {
			helper.close();
		}

		if (cursor != null) {
			cursor.close();
		}

	}

	/**
	 * 以下是一些简单的SQL操作
	 * 
	 * @param sql
	 */
	public void execSql(String sql) {
		// After closeAll the helper has closed the database, so isOpen() is false and a fresh
		// helper is created here.
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		try {

			database.execSQL(sql);
		} catch (Exception e) {
			// Errors from execSQL are printed and swallowed, so callers get no signal that the
			// statement failed. The finally block still closes the helper.
			e.printStackTrace();
		} finally {
			closeAll();
		}

	}

	public void openDatabase() {
		helper = new DbOpenHelper(context);
		database = helper.getWritableDatabase();

	}

	private static class DbOpenHelper extends SQLiteOpenHelper {

		private static final String DB_NAME = "cartoon.db";
		private static final int VERSION = 1;

		DbOpenHelper(Context context) {
			// onUpgrade is empty, so raising VERSION alone leaves an existing database's tables as
			// they are.
			super(context, DB_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder();
			sql.append(
					"create table  if not exists favor_table( id "
					+ " integer  PRIMARY KEY  autoincrement, albumId TEXT")
					.append(", tvId TEXT, albumName ").append(
							" TEXT , albumImg ").append(" TEXT , other TEXT ")
					.append(" );");
			db.execSQL(sql.toString());
			StringBuilder sql2 = new StringBuilder();
			sql2.append(
					"CREATE TABLE if not exists localsearch(id Integer"
					+ " primary key  autoincrement,name varchar(50) not null);")
					.append("");
			db.execSQL(sql2.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

}
