/*
 * Stores and reads city rows in an SQLite database through one writable handle, which the
 * constructor fetches and every method then uses. Writes pass through getContentValues, which
 * copies only place_id and place_name. The database therefore assigns _id on insert, and
 * single-row update and delete use _id only to find their row. Those writes take the table name
 * from the data object, while the read methods and deleteAll name iksula_city directly. Reads
 * either rebuild IksulaCityData objects from cursor rows or return only the place_name column, as
 * a list or as an array.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.IksulaCityData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IksulaCityImpl implements DatabaseOperation {
    /**
     * Writable handle obtained from DatabaseHelper.getInstance and kept for the object's lifetime;
     * no method in this class closes it.
     */
    SQLiteDatabase database;

    public IksulaCityImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        IksulaCityData table = (IksulaCityData) object;
        // Returns the new row ID, or -1 when SQLite rejects the row; passing anything other than
        // an IksulaCityData makes the cast throw ClassCastException.
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    public void insertAll(ArrayList<IksulaCityData> list) {

        // Every insert shares one transaction, which endTransaction commits because
        // setTransactionSuccessful ran first. The -1 result of a rejected row is discarded, so
        // callers cannot tell which rows failed. An empty list commits an empty transaction.
        database.beginTransaction();
        for (IksulaCityData table : list) {
            database.insert(table.TableName(), null, getContentValues(table));
        }
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    @Override
    public int update(Object object) {
        IksulaCityData table = (IksulaCityData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Finds the row by its _id, e.g. get_id() 7 binds "7" to the placeholder; place_id and
        // place_name are overwritten and _id is not.
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        IksulaCityData table = (IksulaCityData) object;
        // The whereArgs fill the ? placeholders of whereClause in order; the result is the number
        // of rows changed, and 0 when nothing matched.
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object) {
        IksulaCityData table = (IksulaCityData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Returns how many rows were removed, 0 when no row has that _id.
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        IksulaCityData table = (IksulaCityData) object;
        ContentValues contentValues = new ContentValues();
        contentValues.put("place_id", table.getPlace_id());
        contentValues.put("place_name", table.getPlace_name());
        return contentValues;
    }

    public List getAll() {
        List rows = new ArrayList();

        // One array element carries the whole comma-separated column list, and the query places it
        // in the SELECT list as written, so adding a column means editing this string.
        String[] columnArray = {"_id, place_id, place_name"};
        Cursor cursor = database.query("iksula_city", columnArray, null, null, null, null, null);

        if (cursor.getCount() > 0) {
            IksulaCityData table;
            // getCount() > 0 guarantees a first row, which is why the do/while can read a row
            // before any moveToNext call.
            cursor.moveToFirst();
            do {
                table = new IksulaCityData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setPlace_id(cursor.getInt(cursor.getColumnIndex("place_id")));
                table.setPlace_name(cursor.getString(cursor.getColumnIndex("place_name")));
                rows.add(table);

            } while (cursor.moveToNext());
            cursor.close();

        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }

        return rows;
    }

    public ArrayList<String> getplacename(){

        ArrayList<String> data = new ArrayList<String>();

        String[] columnArray = {"_id, place_id, place_name"};
        Cursor cursor = database.query("iksula_city", columnArray, null, null, null, null, null);

        if (cursor.getCount() > 0) {

            int row = 0;
            // A fresh cursor sits before the first row, so moveToNext both advances and makes row
            // one readable; the list stays empty when the table has no rows.
            while (cursor.moveToNext()) {
                data.add(cursor.getString(cursor.getColumnIndex("place_name")));
                row++;
            }

        }
        cursor.close();
        return data;
    }

    public List getcityname(String city_name) {
        List rows = new ArrayList();

        String[] columnArray = {"_id, place_id, place_name"};
        // Exact match on place_name, bound as a parameter; a null city_name is sent as the text
        // "null" by String.valueOf, and no match yields an empty list.
        Cursor cursor = database.query("iksula_city", columnArray, "place_name=?", new String[]{String.valueOf(city_name)}, null, null, null);

        if (cursor.getCount() > 0) {
            IksulaCityData table;
            cursor.moveToFirst();
            do {
                table = new IksulaCityData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setPlace_id(cursor.getInt(cursor.getColumnIndex("place_id")));
                table.setPlace_name(cursor.getString(cursor.getColumnIndex("place_name")));
                rows.add(table);

            } while (cursor.moveToNext());
            cursor.close();

        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }

        return rows;
    }


    public String[] getAllCity() {
        String[] columnArray = {"_id, place_id, place_name"};
        Cursor cursor = database.query("iksula_city", columnArray, null, null, null, null, null);
        String[] placeNames;
        if (cursor.getCount() > 0) {
            // The array length equals the row count, and the loop from before the first row to the
            // last fills every index; with no rows a zero-length array is returned rather than
            // null.
            placeNames = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                placeNames[i] = cursor.getString(cursor.getColumnIndex("place_name"));
                i++;
            }
        } else {
            placeNames = new String[0];
        }
        cursor.close();

        return placeNames;
    }


    public void deleteAll() {
        try {
            // Exceptions from either delete are printed and swallowed, so the caller gets no
            // signal; if the first delete throws, the sequence reset is skipped.
            database.delete("iksula_city", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"iksula_city"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
