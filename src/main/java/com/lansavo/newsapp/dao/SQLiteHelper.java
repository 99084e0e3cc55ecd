/*
 * Stores the user's collected items in the table MyCollect inside a database of the same name, at
 * version 1, converting between ZXImage beans and rows. The insert, query, count, delete and
 * lookup methods all use the static dbHelper from getInstance rather than this instance, so
 * getInstance must be called before any of them. The fields db and cursor are shared and
 * overwritten by every call. Rows are keyed by id, while deletion and the existence check match on
 * the url column.
 */
package com.lansavo.newsapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lansavo.newsapp.vo.ZXImage;

import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call and reused afterwards, keeping the Context from that
     * first call.
     */
    private static SQLiteHelper dbHelper;
    SQLiteDatabase db;
    Cursor cursor;
    Context context;
    public static SQLiteHelper getInstance(Context context) {
        if (dbHelper == null)
            dbHelper = new SQLiteHelper(context);
        return dbHelper;
    }

    public SQLiteHelper(Context context) {
        // Version 1 with an empty onUpgrade, so changing the schema here does not alter a table
        // that already exists.
        super(context, "MyCollect", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order matters: getCollectList reads columns by index 0 to 6 in exactly this
        // order.
        db.execSQL("create table IF NOT EXISTS MyCollect(id integer primary key,name varchar(50),title varchar(50) ,content varchar(100) ,url varchar(50) , image_url varchar(50),mid varchar(20));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //将收藏数据插入到本地存储
    public void insertCollectList(ZXImage bean, String mtitle, String url) {
        try {
            // If opening throws one of these exceptions, db keeps whatever value an earlier call
            // left in it.
            db = dbHelper.getWritableDatabase();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        ContentValues values = new ContentValues();
        // id is the primary key; inserting an id that already exists makes SQLiteDatabase.insert
        // return -1 instead of throwing.
        values.put("id", bean.getId());
        values.put("name", bean.getTitle());
        values.put("title", bean.getTitle());
        values.put("content", bean.getDescription());
        values.put("url", bean.getLink());
        values.put("image_url", bean.getThumbimageurl());
        values.put("mid", bean.getAid());


        db.insert("MyCollect", null, values);
        // Closing the helper also closes the database it had opened.
        dbHelper.close();
        db.close();

    }

    private ZXImage bean;
    private List<ZXImage> mlistid;

    //查询存储中所有的收藏内容
    public List<ZXImage> getCollectList() {

        try {
            db = dbHelper.getWritableDatabase();
            // Rows come back sorted by mid, largest first.
            cursor = db.query("MyCollect", null, null, null, null, null, "mid DESC");
            cursor.moveToFirst();
            mlistid = new ArrayList<ZXImage>();
            // The loop stops at the first row whose image_url (index 5) is null, so that row and
            // all rows after it are left out.
            while (!cursor.isAfterLast() && (cursor.getString(5)!= null)) {
                bean = new ZXImage();
                bean.setId(cursor.getString(0));
                // The name column (index 1) is read into mtitle, and title (index 2) into title.
                bean.setMtitle(cursor.getString(1));
                bean.setTitle(cursor.getString(2));
                bean.setDescription(cursor.getString(3));
                bean.setLink(cursor.getString(4));
                bean.setThumbimageurl(cursor.getString(5));
                bean.setAid(cursor.getString(6));

                mlistid.add(bean);
                cursor.moveToNext();
            }
            cursor.close();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The same list is also kept in the field mlistid.
        return mlistid;
    }

    //收藏内容的条目数
    public int getCollectCount() {

        db = dbHelper.getReadableDatabase();
        // Only the row count is used; the ordering does not change it.
        cursor = db.rawQuery("select id from MyCollect order by id desc", null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    //删除数据
    public int deleteCollectList(String id) {

        db = dbHelper.getWritableDatabase();
        // Matches on the url column, not id, and returns the number of rows removed, which is 0
        // when nothing matched.
        int rows = db.delete("MyCollect", "url = ?", new String[] { String.valueOf(id) });
        Log.d("deleteData", "---delete---------->   " + rows);
        db.close();

        return rows;
    }

    public boolean selectName(String name) {
        boolean isName = false;
        String sql = "select url from MyCollect where url = ?";
        db = dbHelper.getReadableDatabase();
        cursor = db.rawQuery(sql, new String[] { String.valueOf(name) });
        cursor.moveToFirst();
        // Because of the break, the loop acts as a single check: the result is true only when the
        // first matching row has a non-null, non-empty url.
        while (!cursor.isAfterLast() && (cursor.getString(0) != null) && !cursor.getString(0).equals("")) {
            isName = true;
            break;
        }
        cursor.close();
        return isName;
    }

}
