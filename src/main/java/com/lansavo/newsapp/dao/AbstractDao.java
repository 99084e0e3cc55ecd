/*
 * Generic base for table-backed data access. Subclasses supply the table name, the primary key
 * column, a select statement, the mapping from a cursor row to a T, and add/update on a given
 * database. Each public method without a SQLiteDatabase argument opens one from dbHelper, hands it
 * to the matching variant that takes a database, then closes it. The variants that take a database
 * let a caller run several operations on one connection it opened itself. Errors are caught and
 * printed, and the caller sees false or null instead of an exception.
 */
package com.lansavo.newsapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lansavo.newsapp.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao<T> {

	/**
	 * Source of databases for the methods that open their own; when it is null those methods
	 * return false or null without touching SQLite.
	 */
	protected DBHelper dbHelper;

	public AbstractDao(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * 添加
	 * 
	 * @param obj
	 */
	public boolean add(T obj) {
		boolean bSuccess = false;
		// A null obj returns false before any database is opened.
		if (obj != null && dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				// The subclass performs the insert; this wrapper only owns the connection and
				// closes it after the subclass returns.
				bSuccess = add(obj, db);
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bSuccess;
	}

	@SuppressWarnings("ReturnInsideFinallyBlock")
    public boolean delete(String id) {
		boolean bSuccess = false;
		// A null or empty id returns false before any database is opened.
		if (dbHelper != null && !TextUtils.isEmpty(id)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				bSuccess = delete(id, db);
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bSuccess;
	}

	@SuppressWarnings("ReturnInsideFinallyBlock")
    public boolean delete(String id, SQLiteDatabase db) {
		boolean bSuccess = false;
		// Works with either a helper or a given db; a db passed in stays owned by the caller and
		// is not closed here.
		if (dbHelper != null || db != null) {
			boolean bSelfDB = false;
			if (db == null) {
				db = dbHelper.getWritableDatabase();
				bSelfDB = true;
			}
			// Builds "delete from <table> where <key>=? " and binds id as the only argument, so
			// the id value is never spliced into the SQL text.
			if (!TextUtils.isEmpty(id)
					&& !TextUtils.isEmpty(getTableName())
					&& !TextUtils.isEmpty(getPrimaryKey())) {
				StringBuilder sql = new StringBuilder();
				sql.append("delete from ");
				sql.append(getTableName());
				sql.append(" ");
				sql.append("where ");
				sql.append(this.getPrimaryKey());
				sql.append("=? ");
				String[] args = { id };
				try {
					db.execSQL(sql.toString(), args);
					// True means the statement ran without an exception, not that a row matched;
					// deleting a missing id still returns true.
					bSuccess = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Only a database opened by this call is closed, so a caller's shared
					// connection stays usable.
					if (db != null && bSelfDB) {
						try {
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return bSuccess;
	}

	/**
	 * 
	 * @param columns
	 * @param args
	 * @param db
	 * @return
	 */
	@SuppressWarnings("ReturnInsideFinallyBlock")
    public boolean delete(String[] columns, String[] args, SQLiteDatabase db) {
		boolean bSuccess = false;
		if (dbHelper != null) {
			boolean bSelfDB = false;
			if (db == null) {
				db = dbHelper.getWritableDatabase();
				bSelfDB = true;
			}
			// columns and args must be non-empty and the same length, because each column is
			// paired with the argument at the same index.
			if (db != null && columns != null && args != null
					&& columns.length > 0 && args.length > 0
					&& columns.length == args.length
					&& !TextUtils.isEmpty(getTableName())) {

				StringBuilder sql = new StringBuilder();
				sql.append("delete from ");
				sql.append(getTableName());
				sql.append(" ");
				sql.append("where ");
				
				// Columns are joined with "and"; for columns {a, b} the clause is "where a =? and
				// b =? ". Column names go into the SQL as text and only the values are bound.
				for (int i = 0; i < columns.length - 1; i++) {
					sql.append(columns[i]);
					sql.append(" =? and ");
				}
				sql.append(columns[columns.length - 1]);
				sql.append(" =? ");

				try {
					db.execSQL(sql.toString(), args);
					bSuccess = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bSelfDB && db != null) {
						try {
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return bSuccess;
	}

	/**
	 * 添加
	 * 
	 * @param db
	 * @return
	 */
	public abstract boolean add(T obj, SQLiteDatabase db);

	/**
	 * 更新
	 * 
	 * @param obj
	 */
	public boolean update(T obj) {
		boolean bSuccess = false;
		if (dbHelper != null && obj != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				bSuccess = update(obj, db);

				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bSuccess;
	}

	/**
	 * 更新
	 * 
	 * @param db
	 * @return
	 */
	public abstract boolean update(T obj, SQLiteDatabase db);

	/**
	 * The arrays are checked before a database is opened; condition is passed through as the where
	 * clause.
	 */
	public boolean update(String[] columns, String[] args, String condition) {
		boolean bSuccess = false;
		if (dbHelper != null && columns != null && args != null
				&& columns.length > 0 && args.length > 0
				&& columns.length == args.length) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				bSuccess = update(columns, args, condition, db);

				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bSuccess;
	}

	/**
	 * 更新指定列的值
	 * 
	 * @param columns
	 * @param args
	 * @param selection
	 * @param db
	 * @return
	 */
	public boolean update(String[] columns, String[] args, String selection,
			SQLiteDatabase db) {
		boolean bSuccess = false;
		// The caller must supply and later close db; this method neither opens nor closes it.
		if (db != null && args != null && columns != null && columns.length > 0 && args.length > 0
				&& columns.length == args.length&&!TextUtils.isEmpty(getTableName())) {
			StringBuilder sql = new StringBuilder();
			if (columns.length == args.length) {
				sql.append("update ");
				sql.append(getTableName());
				sql.append(" ");
				sql.append(" set ");

				// For columns {title, url}, args {x, y} and selection "id=3", this builds "update
				// <table>  set title=?,url=?  where id=3", binding x and y in order.
				for (int i = 0; i < columns.length - 1; i++) {
					sql.append(columns[i]);
					sql.append("=?,");
				}
				sql.append(columns[columns.length - 1]);
				sql.append("=? ");
				// With an empty selection no where clause is added, so every row in the table is
				// updated.
				if (!TextUtils.isEmpty(selection)) {
					sql.append(" where ");
					sql.append(selection);
				}
			}
			try {
				db.execSQL(sql.toString(), args);
				bSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bSuccess;
	}

	/**
	 * 返回键值对应的记录
	 * 
	 * @param ID
	 * @return
	 */
	@SuppressWarnings("ReturnInsideFinallyBlock")
    public T getByKey(String ID) {
		T res = null;
		if (dbHelper != null && !TextUtils.isEmpty(ID)
				&& !TextUtils.isEmpty(getPrimaryKey())
				&& !TextUtils.isEmpty(getSelectStatement())) {
			StringBuilder sql = new StringBuilder();
			Cursor cursor = null;
			sql.append(getSelectStatement());
			sql.append(" where ");
			sql.append(getPrimaryKey());
			sql.append("=? ");
			// The key is trimmed before binding, so " 5 " looks up the row whose key is "5".
			String[] args = { ID.trim() };
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db != null && db.isOpen()) {
				try {
					cursor = db.rawQuery(sql.toString(), args);
					// Only the first matching row is mapped; if no row matches, the method returns
					// null.
					if (cursor != null && cursor.getCount() > 0
							&& cursor.moveToFirst()) {
						res = getInstanceFromCursor(cursor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed before the database it reads from.
					if (cursor != null && !cursor.isClosed()) {
						try {
							cursor.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (db != null) {
						try {
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * 取表中所有的记录
	 * 
	 * @return
	 */
	public List<T> getAll() {
		// The result stays null, not an empty list, when the table has no rows or the query fails.
		List<T> res = null;
		if (dbHelper != null && !TextUtils.isEmpty(getSelectStatement())) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db != null && db.isOpen()) {
				Cursor cursor = null;
				try {
					cursor = db.rawQuery(getSelectStatement(), null);
					if (cursor != null && cursor.getCount() > 0
							&& cursor.moveToFirst()) {
						res = new ArrayList<T>();
						while (!cursor.isAfterLast()) {
							T obj = getInstanceFromCursor(cursor);
							// Rows that the subclass maps to null are skipped rather than added.
							if (obj != null) {
								res.add(obj);
							}
							cursor.moveToNext();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If an exception occurs partway through, the partly filled list is dropped
					// and null is returned.
					res = null;
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						try {
							cursor.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (db != null) {
						try {
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * 返表名
	 * 
	 * @return
	 */
	protected abstract String getTableName();

	/**
	 * 返回主键的属性名称
	 * 
	 * @return
	 */
	protected abstract String getPrimaryKey();

	/**
	 * 从数据库游标中取出对象所有属性值，并设置到T对象的成员变量中
	 * 
	 * @param cursor
	 * @return
	 */
	protected abstract T getInstanceFromCursor(Cursor cursor);

	/**
	 * 返回实体的查询语句
	 * 
	 * @return
	 */
	protected abstract String getSelectStatement();
}
