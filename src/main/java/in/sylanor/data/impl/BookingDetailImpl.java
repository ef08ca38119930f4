/*
 * Stores BookDetailData objects in the "booking_detail" table and reads them back, using one
 * writable SQLiteDatabase taken from DatabaseHelper in the constructor. getContentValues maps the
 * five data fields (sid, wid, qty, total, name) to columns and is shared by insert, insertAll and
 * update. update and delete find a row by _id, while getAll_wid and delete_id act on the wid
 * column. deleteAll empties the table and resets its AUTOINCREMENT counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.BookDetailData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BookingDetailImpl implements DatabaseOperation {

    /**
     * Set once in the constructor and shared by every method of this object.
     */
    SQLiteDatabase database;

    public BookingDetailImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        // Any argument that is not a BookDetailData throws ClassCastException here.
        BookDetailData table = (BookDetailData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * Inserts all rows in one transaction and commits them together after
     * setTransactionSuccessful; the row ids returned per insert are discarded.
     */
    public void insertAll(ArrayList<BookDetailData> objects) {
        database.beginTransaction();

        for (Object object : objects) {
            BookDetailData table = (BookDetailData) object;
            database.insert(table.TableName(), null, getContentValues(object));
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object object) {
        BookDetailData table = (BookDetailData) object;
        // Uses the object's _id, so only the row it was loaded from is changed; 0 means no row had
        // that id.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(table.get_id())};
        return update(object, whereClause, whereArgs);
    }

    /**
     * Applies every mapped column to each row the clause matches and returns the number of rows
     * changed.
     */
    public int update(Object object, String whereClause, String[] whereArgs) {
        BookDetailData table = (BookDetailData) object;
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + String.valueOf(result));
        return result;
    }

    @Override
    public int delete(Object object) {
        BookDetailData table = (BookDetailData) object;
        // Deletes at most one row, the one with this _id, and returns how many were removed.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(table.get_id())};
        int result = database.delete(table.TableName(), whereClause, whereArgs);
        Util.customLog("Delete Result - " + String.valueOf(result));
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        BookDetailData table = (BookDetailData) object;
        ContentValues contentValues = new ContentValues();

        // qty is read back with getString and total with getInt, so the read methods keep these
        // two types.
        contentValues.put("sid", table.getSid());
        contentValues.put("wid", table.getWid());
        contentValues.put("qty", table.getQty());
        contentValues.put("total", table.getTotal());
        contentValues.put("name", table.getName());

        return contentValues;
    }

    /**
     * Returns every booking_detail row without a filter or order; the arguments do not change the
     * query.
     */
    public List getAll_data(int parkid, String type_name) {
        List rows = new ArrayList();
        String[] columnArray = {"_id, sid, wid, qty, total, name"};
        Cursor cursor = database.query("booking_detail", columnArray, null, null, null, null, null);

        // No rows yields an empty list, and the cursor is closed on both paths.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                BookDetailData table = new BookDetailData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

                table.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
                table.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
                table.setQty(cursor.getString(cursor.getColumnIndex("qty")));
                table.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));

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
     * Returns only the rows for one wid; for w_id 12 the clause becomes wid='12'.
     */
    public List getAll_wid(int w_id) {
        List rows = new ArrayList();
        String[] columnArray = {"_id, sid, wid, qty, total, name"};
        Cursor cursor = database.query("booking_detail", columnArray,"wid='"+w_id+"'", null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                BookDetailData table = new BookDetailData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

                table.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
                table.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
                table.setQty(cursor.getString(cursor.getColumnIndex("qty")));
                table.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));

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
     * Deletes every booking_detail row, then its sqlite_sequence entry.
     */
    public void deleteAll() {
        try {
            database.delete("booking_detail", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"booking_detail"});
        } catch (Exception e) {
            // Failures are printed and not rethrown.
            e.printStackTrace();
        }
    }
    /**
     * Removes all rows with this wid, not just one _id; for Id 3 the clause is wid=3, and any
     * error is ignored silently.
     */
    public void delete_id(int Id) {
        try {
            database.delete("booking_detail", "wid=" + Id, null);
        } catch (Exception e) {
        }
    }

}
