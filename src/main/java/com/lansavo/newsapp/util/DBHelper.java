package com.lansavo.newsapp.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lansavo.newsapp.vo.HotDieaseBean;
import com.lansavo.newsapp.vo.NewsCache;

/**
 * The app's own store: diseases opened as channels, the ids of articles already read, and the
 * last first page of each channel. One instance serves the whole process.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper instance;

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DBHelper(Context context) {
		super(context, "newsapp.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table disease(name text primary key, aid text, summarize text, link text)");
		db.execSQL("create table already(aid text primary key)");
		// kind is 1 for focus images, 2 for articles and 4 for disease articles.
		db.execSQL("create table cache(channel text, kind integer, json text, primary key(channel, kind))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Keeps a disease under its name, which a disease channel is known by.
	 */
	public void insertDisease(String aid, String name, String summarize, String link) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("aid", aid);
		values.put("summarize", summarize);
		values.put("link", link);
		getWritableDatabase().replace("disease", null, values);
	}

	/**
	 * The disease stored under this name, or null.
	 */
	public HotDieaseBean queryDisease(String name) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select aid, summarize, link from disease where name = ?", new String[] { name });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			HotDieaseBean disease = new HotDieaseBean();
			disease.setNameCN(name);
			disease.set_id(cursor.getString(0));
			disease.setSummarize(cursor.getString(1));
			disease.setWapLink(cursor.getString(2));
			return disease;
		} finally {
			cursor.close();
		}
	}

	public void insertAlready(String aid) {
		ContentValues values = new ContentValues();
		values.put("aid", aid);
		getWritableDatabase().insertWithOnConflict("already", null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	public boolean queryAlreadyOne(String aid) {
		Cursor cursor = getReadableDatabase().rawQuery("select 1 from already where aid = ?",
				new String[] { String.valueOf(aid) });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Keeps the JSON of one kind of a channel's first page: 1,0,0 the focus images, 0,2,0 the
	 * articles, 0,0,4 the disease articles. A later call of the same kind replaces it.
	 */
	public void insertFocusImage(String channel, int isImage, int isTxt, int isDiseaseTxt,
			String json) {
		ContentValues values = new ContentValues();
		values.put("channel", channel);
		values.put("kind", isImage + isTxt + isDiseaseTxt);
		values.put("json", json);
		getWritableDatabase().replace("cache", null, values);
	}

	/**
	 * What is cached for the channel; the flags of a kind never cached stay 0.
	 */
	public NewsCache queryFocusImage(String channel) {
		NewsCache cache = new NewsCache();
		Cursor cursor = getReadableDatabase().rawQuery(
				"select kind, json from cache where channel = ?", new String[] { channel });
		try {
			while (cursor.moveToNext()) {
				int kind = cursor.getInt(0);
				if (kind == 1) {
					cache.setIsImage(1);
					cache.setImageJson(cursor.getString(1));
				} else if (kind == 2) {
					cache.setIsTxt(2);
					cache.setTxtJson(cursor.getString(1));
				} else {
					cache.setIsDiseaseTxt(4);
					cache.setTxtJson(cursor.getString(1));
				}
			}
		} finally {
			cursor.close();
		}
		return cache;
	}
}
