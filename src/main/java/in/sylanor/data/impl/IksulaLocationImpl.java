/*
 * Keeps location rows in SQLite, each tied to a city by place_id, through a writable handle that
 * the constructor fetches once and every method shares. getContentValues turns a data object into
 * column values for insert, insertAll and update, while four read methods turn cursor rows back
 * into IksulaLocationData objects or name lists. Three of them filter: by place_id, either pasted
 * into the WHERE text or bound as a parameter, or by exact location_name. Single-row update and
 * delete locate their row by _id, which is never written, and deleteAll clears the table and
 * resets its autoincrement counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.IksulaLocationData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IksulaLocationImpl implements DatabaseOperation {
    /**
     * Writable handle from DatabaseHelper.getInstance, used by every method and never closed here.
     */
    SQLiteDatabase database;

    public IksulaLocationImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        IksulaLocationData table = (IksulaLocationData) object;
        // Returns the new row ID, or -1 if SQLite rejects the row; a non-IksulaLocationData
        // argument fails the cast.
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    public void insertAll(ArrayList<IksulaLocationData> list) {

        // All rows go in under one transaction, which is committed because
        // setTransactionSuccessful precedes endTransaction. A row rejected with -1 is silently
        // skipped.
        database.beginTransaction();
        for (IksulaLocationData table : list) {
            database.insert(table.TableName(), null, getContentValues(table));
        }
        database.setTransactionSuccessful();
        database.endTransaction();


    }

    @Override
    public int update(Object object) {
         IksulaLocationData table = ( IksulaLocationData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Binds the object's _id, e.g. 4 becomes "4", so only that row receives the new place_id,
        // location_id and location_name.
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
         IksulaLocationData table = ( IksulaLocationData) object;
        // The number of rows changed is logged and returned, 0 when whereClause matched nothing.
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object) {
         IksulaLocationData table = ( IksulaLocationData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Returns 1 if a row with that _id existed, otherwise 0.
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
         IksulaLocationData table = ( IksulaLocationData) object;
        ContentValues contentValues = new ContentValues();
        // _id is left out, so inserts let SQLite assign it and updates never change it.
        contentValues.put("place_id", table.getPlace_id());
        contentValues.put("location_id", table.getLocation_id());
        contentValues.put("location_name", table.getLocation_name());
        return contentValues;
    }

    public List getAll() {
        List rows = new ArrayList();

        // The single string lists all four columns and goes into the SELECT list unchanged.
        String[] columnArray = {"_id, place_id, location_id, location_name"};
        Cursor cursor = database.query("iksula_location", columnArray, null, null, null, null, null);

        if (cursor.getCount() > 0) {
             IksulaLocationData table;
            // The count check guarantees a first row, so do/while reads it before advancing.
            cursor.moveToFirst();
            do {
                table = new IksulaLocationData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setPlace_id(cursor.getInt(cursor.getColumnIndex("place_id")));
                table.setLocation_id(cursor.getInt(cursor.getColumnIndex("location_id")));
                table.setLocation_name(cursor.getString(cursor.getColumnIndex("location_name")));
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
     * Returns every location whose place_id equals city_id, as IksulaLocationData, or an empty
     * list.
     */
    public List getcityvise(int city_id) {
        List rows = new ArrayList();

        String[] columnArray = {"_id, place_id, location_id, location_name"};
        // city_id is written into the WHERE text inside quotes instead of being bound, e.g.
        // city_id 12 gives place_id='12'.
        Cursor cursor = database.query("iksula_location", columnArray, "place_id='" + city_id + "'", null, null, null, null);

        if (cursor.getCount() > 0) {
            IksulaLocationData table;
            cursor.moveToFirst();
            do {
                table = new  IksulaLocationData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setPlace_id(cursor.getInt(cursor.getColumnIndex("place_id")));
                table.setLocation_id(cursor.getInt(cursor.getColumnIndex("location_id")));
                table.setLocation_name(cursor.getString(cursor.getColumnIndex("location_name")));
                rows.add(table);

            } while (cursor.moveToNext());
            cursor.close();

        } else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }

        return rows;
    }

    public List getlocationname(String location_name) {
        List rows = new ArrayList();

        String[] columnArray = {"_id, place_id, location_id, location_name"};
        // location_name is matched exactly; a null value is sent as the text "null"
        // through String.valueOf.
        Cursor cursor = database.query("iksula_location", columnArray, "location_name=?", new String[]{String.valueOf(location_name)}, null, null, null);

        if (cursor.getCount() > 0) {
            IksulaLocationData table;
            cursor.moveToFirst();
            do {
                table = new  IksulaLocationData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setPlace_id(cursor.getInt(cursor.getColumnIndex("place_id")));
                table.setLocation_id(cursor.getInt(cursor.getColumnIndex("location_id")));
                table.setLocation_name(cursor.getString(cursor.getColumnIndex("location_name")));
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
     * Returns only the location_name column of rows whose place_id equals placeid, bound as text;
     * no match gives an empty list.
     */
    public ArrayList<String> getplacename(String placeid){

        ArrayList<String> data = new ArrayList<String>();

        String[] columnArray = {"_id, place_id, location_id, location_name"};
        Cursor cursor = database.query("iksula_location", columnArray, "place_id=?", new String[]{String.valueOf(placeid)}, null, null, null);

        if (cursor.getCount() > 0) {

            int row = 0;
            // The cursor starts before the first row, so this loop visits every row once.
            while (cursor.moveToNext()) {
                data.add(cursor.getString(cursor.getColumnIndex("location_name")));
                row++;
            }

        }
        cursor.close();
        return data;
    }

    public void deleteAll() {
        try {
            // Failures are printed and swallowed; when the first delete throws, the counter reset
            // does not run.
            database.delete("iksula_location", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"iksula_location"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
