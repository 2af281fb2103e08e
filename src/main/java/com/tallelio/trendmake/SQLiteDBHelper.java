package com.tallelio.trendmake;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the kobeshiosai.db database and creates four tables, each seeded with sample rows:
 * articles, stamp table, stamp points and user.
 */
public class SQLiteDBHelper extends SQLiteOpenHelper
{
	// DB名
	private static final String DB_NAME = "kobeshiosai.db";

	private static SQLiteDBHelper instance = null;

	// DB更新バージョン
	private static final int DB_VERSION = 1;


	// 記事用テーブル
    public static final String DB_TABLE = "tblKobeShiosai";

	/**
	 * Cursors queried with this projection take their column index from this array, so post_title
	 * is 3 and end is 10; reordering it shifts every getString index readers use.
	 */
	public static final String[] COLUMN_LIST = new String[] {
		"_id",
		"type",
		"post_id",
		"post_title",
		"post_content",
		"post_use",
		"post_slug",
		"post_image",
		"post_date",
		"start",
		"end"
	};
	// スタンプ用テーブル
    public static final String DB_TABLE_STAMP_TABLE = "tblKobeShiosaiStampTable";

	public static final String[] COLUMN_LIST_STAMP_TABLE = new String[] {
		"_id",
		"stamp_no",
		"table_row",
		"table_column",
		"get_flag",
        "use_flag",
        "use_display",
        "shop_no",
		"register_date"
	};

	// スタンプポイント用テーブル
    public static final String DB_TABLE_STAMP_POINT = "tblKobeShiosaiStampPoint";

	public static final String[] COLUMN_LIST_STAMP_POINT = new String[] {
	   "_id",
	   "stamp_point",
	   "register_date"
	};

	// User用テーブル
    public static final String DB_TABLE_USER = "tblKobeShiosaiUser";

	public static final String[] COLUMN_LIST_USER = new String[] {
	   "_id",
	   "device_token",
	   "register_date"
	};

	/**
	 * コンストラクタ
	 * @param context
	 */
	public SQLiteDBHelper( Context context )
	{
		// Raising DB_VERSION makes the framework call onUpgrade on the next open. A null factory
		// selects the default cursor.
		super( context, DB_NAME, null, DB_VERSION );
	}



	/**
	 * The first call creates the helper and every later call returns it, so the context passed
	 * later is not used.
	 */
	public static SQLiteDBHelper getInstance( Context context )
	{
	    if( instance == null ) {
	        instance = new SQLiteDBHelper( context );
	    }

	    return instance;
	}



	/**
	 * Reads the rows of one type from DB_TABLE in stored order, each as a map from the names in
	 * COLUMN_LIST to the values, for the list screens.
	 */
	public static List<Map<String, String>> readRows( Context context, int type )
	{
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = new SQLiteDBHelper( context ).getReadableDatabase();
		Cursor cur = db.query( DB_TABLE, COLUMN_LIST, "type=?", new String[] { String.valueOf( type ) }, null, null, null );
		try {
			while( cur.moveToNext() ) {
				Map<String, String> row = new HashMap<String, String>();
				for( int i = 0; i < COLUMN_LIST.length; i++ ) {
					row.put( COLUMN_LIST[i], cur.getString( i ) );
				}
				rows.add( row );
			}
		} finally {
			cur.close();
			db.close();
		}
		return rows;
	}



	/* (非 Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate( SQLiteDatabase db )
	{

		// 記事用テーブル
		StringBuffer sbTableKobeShiosai = new StringBuffer();
		// "if not exists" keeps this from failing on a table that is already there, but the seed
		// inserts below run unconditionally each time onCreate is called.
		sbTableKobeShiosai.append( "create table if not exists " );
		sbTableKobeShiosai.append(  DB_TABLE );
		sbTableKobeShiosai.append( "(_id integer primary key autoincrement, " );
		sbTableKobeShiosai.append( "type integer, " );
		sbTableKobeShiosai.append( "post_id text, " );
		sbTableKobeShiosai.append( "post_title text, " );
		sbTableKobeShiosai.append( "post_content text, " );
		sbTableKobeShiosai.append( "post_use text, " );
		sbTableKobeShiosai.append( "post_slug text, " );
		sbTableKobeShiosai.append( "post_image text, " );
		sbTableKobeShiosai.append( "post_date text, " );
		sbTableKobeShiosai.append( "start text, " );
		sbTableKobeShiosai.append( "end text)" );


		// テーブルSQLを実行
		db.execSQL( sbTableKobeShiosai.toString() );

		// テーブルへ初期値を登録
		StringBuffer sbInsertKobeShiosaiSQL = new StringBuffer();
		sbInsertKobeShiosaiSQL.append( "insert into " );
		sbInsertKobeShiosaiSQL.append( DB_TABLE );
		// Seed rows use types 0, 1, 2 and 5, and two rows have type 1. The quoted '0' is stored as
		// integer 0 through the column's integer affinity.
		sbInsertKobeShiosaiSQL.append( "(type, post_id, post_title, post_content, post_use, post_slug, post_image, post_date, start, end) values ('0', '0', '件名', '内容', '使用条件','coupon-1', 'http://hoge.com/hoge.jpg', '2014.08.25', '2014.09.01', '2014.10.31');" );


		db.execSQL( sbInsertKobeShiosaiSQL.toString() );
        sbInsertKobeShiosaiSQL = new StringBuffer();
        sbInsertKobeShiosaiSQL.append( "insert into " );
        sbInsertKobeShiosaiSQL.append( DB_TABLE );
        sbInsertKobeShiosaiSQL.append( "(type, post_id, post_title, post_content, post_use, post_slug, post_image, post_date, start, end) values ('1', '0', '件名', '内容', '使用条件','topics-1', 'http://hoge.com/hoge.jpg', '2014.08.25', '2014.09.01', '2014.10.31');" );


        db.execSQL( sbInsertKobeShiosaiSQL.toString() );
        sbInsertKobeShiosaiSQL = new StringBuffer();
        sbInsertKobeShiosaiSQL.append( "insert into " );
        sbInsertKobeShiosaiSQL.append( DB_TABLE );
        sbInsertKobeShiosaiSQL.append( "(type, post_id, post_title, post_content, post_use, post_slug, post_image, post_date, start, end) values ('2', '0', '件名', '内容', '使用条件','m-img'   , 'http://hoge.com/hoge.jpg', '2014.08.25', '2014.09.01', '2014.10.31');" );


        db.execSQL( sbInsertKobeShiosaiSQL.toString() );
        sbInsertKobeShiosaiSQL = new StringBuffer();
        sbInsertKobeShiosaiSQL.append( "insert into " );
        sbInsertKobeShiosaiSQL.append( DB_TABLE );
        sbInsertKobeShiosaiSQL.append( "(type, post_id, post_title, post_content, post_use, post_slug, post_image, post_date, start, end) values ('5', '0', '件名', '内容', '使用条件','customer', 'http://hoge.com/hoge.jpg', '2014.08.25', '2014.09.01', '2014.10.31');" );


        db.execSQL( sbInsertKobeShiosaiSQL.toString() );
        sbInsertKobeShiosaiSQL = new StringBuffer();
        sbInsertKobeShiosaiSQL.append( "insert into " );
        sbInsertKobeShiosaiSQL.append( DB_TABLE );
        sbInsertKobeShiosaiSQL.append( "(type, post_id, post_title, post_content, post_use, post_slug, post_image, post_date, start, end) values ('1', '1', '件名', '内容', '使用条件','topics-2', 'http://hoge.com/hoge.jpg', '2014.08.25', '2014.09.01', '2014.10.31');" );


        db.execSQL( sbInsertKobeShiosaiSQL.toString() );

        // スタンプ用テーブル
        StringBuffer sbTableKobeShiosaiStampTable = new StringBuffer();
        sbTableKobeShiosaiStampTable.append( "create table if not exists " );
        sbTableKobeShiosaiStampTable.append(  DB_TABLE_STAMP_TABLE );
        sbTableKobeShiosaiStampTable.append( "(_id integer primary key autoincrement, " );
        sbTableKobeShiosaiStampTable.append( "stamp_no text, " );
        sbTableKobeShiosaiStampTable.append( "table_row text, " );
        sbTableKobeShiosaiStampTable.append( "table_column text, " );
        sbTableKobeShiosaiStampTable.append( "get_flag text, " );
        sbTableKobeShiosaiStampTable.append( "use_flag text, " );
        sbTableKobeShiosaiStampTable.append( "use_display text, " );
        sbTableKobeShiosaiStampTable.append( "shop_no text, " );
        sbTableKobeShiosaiStampTable.append( "register_date text)" );


        // テーブルSQLを実行
        db.execSQL( sbTableKobeShiosaiStampTable.toString() );

        // テーブルへ初期値を登録
        StringBuffer sbInsertKobeShiosaiStampTableSQL = new StringBuffer();
        sbInsertKobeShiosaiStampTableSQL.append( "insert into " );
        sbInsertKobeShiosaiStampTableSQL.append( DB_TABLE_STAMP_TABLE );
        // One seeded stamp cell at row 1, column 1, with both get_flag and use_flag set to '1'.
        sbInsertKobeShiosaiStampTableSQL.append( "(stamp_no, table_row, table_column, get_flag, use_flag, use_display, shop_no, register_date) values ('0', '1', '1', '1', '1', '2/22', '1', '2014.10.31');" );

        db.execSQL( sbInsertKobeShiosaiStampTableSQL.toString() );

        // stampPoint用テーブル
        StringBuffer sbTableKobeShiosaiStampPoint = new StringBuffer();
        sbTableKobeShiosaiStampPoint.append( "create table if not exists " );
        sbTableKobeShiosaiStampPoint.append(  DB_TABLE_STAMP_POINT );
        sbTableKobeShiosaiStampPoint.append( "(_id integer primary key autoincrement, " );
        sbTableKobeShiosaiStampPoint.append( "stamp_point text, " );
        sbTableKobeShiosaiStampPoint.append( "register_date text)" );


        // テーブルSQLを実行
        db.execSQL( sbTableKobeShiosaiStampPoint.toString() );

        // テーブルへ初期値を登録
        StringBuffer sbInsertKobeShiosaiStampPointSQL = new StringBuffer();
        sbInsertKobeShiosaiStampPointSQL.append( "insert into " );
        sbInsertKobeShiosaiStampPointSQL.append( DB_TABLE_STAMP_POINT );
        sbInsertKobeShiosaiStampPointSQL.append( "(stamp_point, register_date) values ('1', '2014.10.31');" );

        db.execSQL( sbInsertKobeShiosaiStampPointSQL.toString() );

        // User用テーブル
        StringBuffer sbTableKobeShiosaiUser = new StringBuffer();
        sbTableKobeShiosaiUser.append( "create table if not exists " );
        sbTableKobeShiosaiUser.append(  DB_TABLE_USER );
        sbTableKobeShiosaiUser.append( "(_id integer primary key autoincrement, " );
        sbTableKobeShiosaiUser.append( "device_token text, " );
        sbTableKobeShiosaiUser.append( "register_date text)" );


        // テーブルSQLを実行
        db.execSQL( sbTableKobeShiosaiUser.toString() );

        // テーブルへ初期値を登録
        StringBuffer sbInsertKobeShiosaiUserSQL = new StringBuffer();
        sbInsertKobeShiosaiUserSQL.append( "insert into " );
        sbInsertKobeShiosaiUserSQL.append( DB_TABLE_USER );
        sbInsertKobeShiosaiUserSQL.append( "(device_token, register_date) values ('testuser', '2014.10.31');" );

        db.execSQL( sbInsertKobeShiosaiUserSQL.toString() );
    }



	/* (非 Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		db.execSQL( "drop table if exists tblKobeShiosai" );
        db.execSQL( "drop table if exists tblKobeShiosaiStampTable" );
        db.execSQL( "drop table if exists tblKobeShiosaiStampPoint" );
        db.execSQL( "drop table if exists tblKobeShiosaiUser" );
		// Must run after the drops so every table exists again and is reseeded.
		onCreate( db );
	}
}
