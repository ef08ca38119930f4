/*
 * Saves order rows to the iksula_order_list table and reads them back, filtered by business unit,
 * through a writable SQLite handle that the constructor fetches and every method shares.
 * getContentValues supplies the five order columns for insert, insertAll and update. _id is never
 * written, so only the database sets it, and single-row update and delete use it to pick their
 * row. getAll reads every column, including amount, back as text.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.IksulaOrderListData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IksulaOrderListImpl implements DatabaseOperation {
    /**
     * Writable handle from DatabaseHelper.getInstance; nothing in this class closes it.
     */
    SQLiteDatabase database;

    public IksulaOrderListImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        IksulaOrderListData table = (IksulaOrderListData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    public void insertAll(ArrayList<IksulaOrderListData> list) {

        // One transaction wraps all inserts and commits once setTransactionSuccessful has run;
        // per-row -1 results are ignored.
        database.beginTransaction();
        for (IksulaOrderListData table : list) {
            database.insert(table.TableName(), null, getContentValues(table));
        }
        database.setTransactionSuccessful();
        database.endTransaction();


    }

    @Override
    public int update(Object object) {
        IksulaOrderListData table = ( IksulaOrderListData ) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Updates the row whose _id equals get_id(), rewriting the five order columns.
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        IksulaOrderListData table = ( IksulaOrderListData ) object;
        // Returns the count of changed rows, which is also logged; 0 means no match.
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object) {
        IksulaOrderListData table = ( IksulaOrderListData ) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Removes the row with this _id and returns 1, or 0 if it was already gone.
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        IksulaOrderListData table = ( IksulaOrderListData ) object;
        ContentValues contentValues = new ContentValues();
        // _id is deliberately absent, so inserts get a database-assigned key and updates keep it.
        contentValues.put("order_id", table.getOrder_id());
        contentValues.put("booking_date", table.getBooking_date());
        contentValues.put("amount", table.getAmount());
        contentValues.put("visit_date", table.getVisit_date());
        contentValues.put("business_unit", table.getBusiness_unit());
        return contentValues;
    }

    public List getAll(String passpark) {
        List rows = new ArrayList();

        String[] columnArray = {"_id, order_id , booking_date ,  amount , visit_date , business_unit"};
        // Only rows whose business_unit exactly equals passpark are returned, e.g. passpark "A"
        // skips rows stored with "a"; a null passpark becomes the text "null".
        Cursor cursor = database.query("iksula_order_list", columnArray, "business_unit=?", new String[]{String.valueOf(passpark)}, null, null, null);

        if (cursor.getCount() > 0) {
            IksulaOrderListData table;
            // A positive count ensures a first row exists, so the do/while may read before moving.
            cursor.moveToFirst();
            do {
                table = new IksulaOrderListData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setOrder_id(cursor.getString(cursor.getColumnIndex("order_id")));
                table.setBooking_date(cursor.getString(cursor.getColumnIndex("booking_date")));
                table.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
                table.setVisit_date(cursor.getString(cursor.getColumnIndex("visit_date")));
                table.setBusiness_unit(cursor.getString(cursor.getColumnIndex("business_unit")));
                rows.add(table);

            } while (cursor.moveToNext());
            cursor.close();

        } else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }

        return rows;
    }

    public void deleteAll() {
        try {
            // Errors are printed and swallowed; if clearing the table throws, the counter reset is
            // skipped.
            database.delete("iksula_order_list", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"iksula_order_list"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
