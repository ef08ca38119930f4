/*
 * Stores BookData objects in the "book" table and reads them back, over one writable
 * SQLiteDatabase taken from DatabaseHelper when the object is built. Writes go through
 * getContentValues, which maps the seven data fields to columns, so insert, insertAll and update
 * all write the same column set. update and delete find a row by its _id, while getAll_wid and
 * delete_id work on the wid column instead. The read methods build a fresh BookData per cursor
 * row, and deleteAll empties the table and resets its AUTOINCREMENT counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.BookData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BookImpl implements DatabaseOperation {

    /**
     * Opened once in the constructor and used by every method, so all work on this object shares
     * one handle.
     */
    SQLiteDatabase database;

    /**
     * Getting the writable database here means the constructor opens the database before any call.
     */
    public BookImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        // A non-BookData argument fails this cast with a ClassCastException before anything is
        // written.
        BookData table = (BookData) object;
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * All rows are inserted inside one transaction, and endTransaction commits them together only
     * after setTransactionSuccessful; the per-row insert results are not checked.
     */
    public void insertAll(ArrayList<BookData> objects) {
        database.beginTransaction();

        for (Object object : objects) {
            BookData table = (BookData) object;
            database.insert(table.TableName(), null, getContentValues(object));
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object object) {
        BookData table = (BookData) object;
        // Matches on the object's own _id, so the row written is the one that object was read
        // from; the return value is 0 if no row has that id.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(table.get_id())};
        return update(object, whereClause, whereArgs);
    }

    /**
     * Writes every mapped column to all rows matching the clause; for example, whereClause "wid =
     * ?" with {"5"} overwrites each row whose wid is 5 and returns how many changed.
     */
    public int update(Object object, String whereClause, String[] whereArgs) {
        BookData table = (BookData) object;
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + String.valueOf(result));
        return result;
    }

    @Override
    public int delete(Object object) {
        BookData table = (BookData) object;
        // Removes at most the one row whose _id matches and returns the count deleted, 0 if none.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(table.get_id())};
        int result = database.delete(table.TableName(), whereClause, whereArgs);
        Util.customLog("Delete Result - " + String.valueOf(result));
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        BookData table = (BookData) object;
        ContentValues contentValues = new ContentValues();

        contentValues.put("wid", table.getWid());
        contentValues.put("name", table.getName());
        contentValues.put("icon", table.getIcon());
        contentValues.put("des", table.getDes());
        contentValues.put("total",table.getTotal());
        contentValues.put("extra_info",table.getExtra_info());
        contentValues.put("analytics",table.getAnalytics());

        return contentValues;
    }

    /**
     * Returns every row of "book" with no filter or ORDER BY, so the order is whatever SQLite
     * yields.
     */
    public List getAll_data() {
        List rows = new ArrayList();
        // The whole comma list is one string, which goes into the SELECT list as written, so the
        // cursor still has the eight named columns.
        String[] columnArray = {"_id, wid, name, icon, des, total,extra_info,analytics"};
        Cursor cursor = database.query("book", columnArray, null, null, null, null, null);

        // An empty table gives an empty list rather than null, and the cursor is closed in both
        // branches.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                BookData table = new BookData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

                table.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                table.setDes(cursor.getString(cursor.getColumnIndex("des")));
                table.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                table.setExtra_info(cursor.getString(cursor.getColumnIndex("extra_info")));
                table.setAnalytics(cursor.getString(cursor.getColumnIndex("analytics")));
                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }

    /**
     * Same mapping as getAll_data but only for rows with the given wid; for w_id 7 the where
     * clause becomes wid='7'.
     */
    public List getAll_wid(int w_id) {
        List rows = new ArrayList();
        String[] columnArray = {"_id, wid, name, icon, des, total,extra_info,analytics"};
        Cursor cursor = database.query("book", columnArray, "wid='"+w_id+"'", null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                BookData table = new BookData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

                table.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                table.setDes(cursor.getString(cursor.getColumnIndex("des")));
                table.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                table.setExtra_info(cursor.getString(cursor.getColumnIndex("extra_info")));

                table.setAnalytics(cursor.getString(cursor.getColumnIndex("analytics")));
                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }

    /**
     * Clears all rows of "book", then its sqlite_sequence entry.
     */
    public void deleteAll() {
        try {
            database.delete("book", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter. Any
            // exception is caught below.
            database.delete("sqlite_sequence", "name = ?", new String[]{"book"});
        } catch (Exception e) {
            // The error is only printed, so the caller gets no sign that the clear failed.
            e.printStackTrace();
        }
    }
    /**
     * Deletes by wid, not _id, so every row sharing that wid goes; for Id 4 the clause is wid=4.
     * Errors are dropped without logging.
     */
    public void delete_id(int Id) {
        try {
            database.delete("book", "wid=" + Id, null);
        } catch (Exception e) {
        }
    }

}
