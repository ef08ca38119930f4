/*
 * Stores BookingHistoryData objects in the "booking_history" table and reads them back through one
 * writable SQLiteDatabase taken from DatabaseHelper in the constructor. getContentValues maps
 * con_id, the two date values, the viewbookingdata text and park_type to columns for insert,
 * insertAll and update. update and delete match rows by _id. getAll returns the rows of one
 * park_type, largest view_date first, and deleteAll empties the table and resets its AUTOINCREMENT
 * counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.BookingHistoryData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BookingHistoryImpl implements DatabaseOperation {

    /**
     * Opened in the constructor and reused by every call on this object.
     */
    SQLiteDatabase database;

    public BookingHistoryImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        // A wrong argument type fails this cast before the insert runs.
        BookingHistoryData table = (BookingHistoryData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * One transaction wraps all the inserts, so they commit together at endTransaction; per-row
     * results are not checked.
     */
    public void insertAll(ArrayList<BookingHistoryData> objects) {
        database.beginTransaction();

        for (Object object : objects) {
            BookingHistoryData table = (BookingHistoryData) object;
            database.insert(table.TableName(), null, getContentValues(object));
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object object) {
        BookingHistoryData table = (BookingHistoryData) object;
        // Targets the row with the object's _id; a return of 0 means none matched.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(table.get_id())};
        return update(object, whereClause, whereArgs);
    }

    /**
     * Writes all mapped columns to every row matching the clause and returns the count changed.
     */
    public int update(Object object, String whereClause, String[] whereArgs) {
        BookingHistoryData table = (BookingHistoryData) object;
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + String.valueOf(result));
        return result;
    }

    @Override
    public int delete(Object object) {
        BookingHistoryData table = (BookingHistoryData) object;
        // Removes the row with this _id and returns 0 or 1.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(table.get_id())};
        int result = database.delete(table.TableName(), whereClause, whereArgs);
        Util.customLog("Delete Result - " + String.valueOf(result));
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        BookingHistoryData table = (BookingHistoryData) object;
        ContentValues contentValues = new ContentValues();

        contentValues.put("con_id", table.getCon_id());
        contentValues.put("current_date",table.getCurrent_date());
        contentValues.put("view_date",table.getView_date());
        contentValues.put("viewbookingdata",table.getViewbookingdata());
        contentValues.put("park_type",table.getPark_type());
        return contentValues;
    }

    /**
     * Filters by park_type and sorts by view_date descending; for example, view_date values 100,
     * 300, 200 come back as 300, 200, 100. For type 2 the clause reads park_type='2'.
     */
    public List getAll(int type) {
        List rows = new ArrayList();
        String[] columnArray = {"_id, con_id, current_date, view_date, viewbookingdata, park_type"};
        Cursor cursor = database.query("booking_history", columnArray,"park_type='"+type+"'", null, null, null, "view_date DESC");

        // No matching rows gives an empty list, and the cursor is closed either way.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                BookingHistoryData table = new BookingHistoryData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

                table.setCon_id(cursor.getString(cursor.getColumnIndex("con_id")));
                // Both dates are read as longs, matching the long values written by
                // getContentValues.
                table.setCurrent_date(cursor.getLong(cursor.getColumnIndex("current_date")));
                table.setView_date(cursor.getLong(cursor.getColumnIndex("view_date")));
                table.setViewbookingdata(cursor.getString(cursor.getColumnIndex("viewbookingdata")));
                table.setPark_type(cursor.getInt(cursor.getColumnIndex("park_type")));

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
     * Clears booking_history, then its sqlite_sequence row.
     */
    public void deleteAll() {
        try {
            database.delete("booking_history", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"booking_history"});
        } catch (Exception e) {
            // Errors are printed only, so the caller cannot tell the clear failed.
            e.printStackTrace();
        }
    }
}
