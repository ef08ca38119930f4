/*
 * Persists HowToGetData entries in the how_to_get table and reads them back through a writable
 * database obtained once from the DatabaseHelper instance. Every write goes through
 * getContentValues, which fills nine columns and leaves _id to the database. Update and delete
 * without a selection target the object's own _id, while the three-argument update accepts any
 * selection. Two readers rebuild objects from the same ten columns: getAll_data returns the whole
 * table unordered, and getAll_data_cate narrows it to one park and category, sorted by the_order.
 * deleteAll clears the table and its AUTOINCREMENT counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.HowToGetData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HowToGetImpl implements DatabaseOperation {
    /**
     * Obtained in the constructor and reused by every query and write; no method here closes it.
     */
    SQLiteDatabase database;

    public HowToGetImpl(Context context){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        database = databaseHelper.getWritableDatabase();
    }

    @Override
    public long insert(Object obj) {
        HowToGetData table = (HowToGetData) obj;
        // The table name comes from the object. The return value is the new row id, or -1 when the
        // insert fails.
        return database.insert(table.TableName(), null, getContentValues(obj));
    }

    /**
     * All rows share one transaction and commit together. A row that fails only makes insert
     * return -1, so it is skipped and the others still commit.
     */
    public void insertAll(ArrayList<HowToGetData> howToGetData) {
        database.beginTransaction();
        for (HowToGetData h : howToGetData) {
            database.insert(h.TableName(), null, getContentValues(h));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object obj) {
        HowToGetData table = (HowToGetData) obj;
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(table.get_id())};
        // For an object with _id 12, this passes selection "_id = ?" with args {"12"} to the
        // general update.
        return update(obj, selection, selectionArgs);
    }

    public int update(Object obj, String selection, String[] selectionArgs) {
        HowToGetData table = (HowToGetData) obj;
        // Selection and arguments come from the caller. A null selection makes
        // SQLiteDatabase.update change every row in the table to these same values.
        int result = database.update(table.TableName(), getContentValues(obj), selection, selectionArgs);
        Util.customLog("Update Result - "+result);
        return result;
    }

    @Override
    public int delete(Object obj) {
        HowToGetData table = (HowToGetData) obj;
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(table.get_id())};
        // Returns how many rows were removed, 0 when the _id is absent.
        int result = database.delete(table.TableName(), selection, selectionArgs);
        Util.customLog("Delete Result - "+result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object obj) {

        HowToGetData table = (HowToGetData) obj;
        ContentValues values = new ContentValues();

        // w_id is written from getWid here and restored with setWid by both readers, so any rename
        // must change both sides.
        values.put("w_id", table.getWid());
        values.put("title", table.getTitle());
        values.put("subtitle", table.getSubtitle());
        values.put("distance", table.getDistance());
        values.put("direction", table.getDirection());
        values.put("category", table.getCategory());
        values.put("book_cab", table.getBook_cab());
        // park_id is stored from getPark_id and later read back with getString, so the readers
        // always produce its text form.
        values.put("park_id", table.getPark_id());
        values.put("the_order", table.getThe_order());


        return values;
    }

    /**
     * Whole table, no filter and no sort order, so row order is whatever SQLite returns.
     */
    public List getAll_data() {
        List<HowToGetData> rows = new ArrayList<>();

        // The extra spaces around the comma-separated names do not matter to SQL. The list is the
        // same in both readers.
        String[] columnArray = {"_id, w_id , title , subtitle  , distance  , direction , category , book_cab, park_id, the_order "};

        Cursor cursor = database.query("how_to_get", columnArray, null, null, null, null, null);

        // An empty result skips the loop, closes the cursor, logs, and returns an empty list
        // rather than null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                HowToGetData table = new HowToGetData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setWid(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setSubtitle(cursor.getString(cursor.getColumnIndex("subtitle")));
                table.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                table.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                table.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                table.setBook_cab(cursor.getString(cursor.getColumnIndex("book_cab")));
                table.setPark_id(cursor.getString(cursor.getColumnIndex("park_id")));
                table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));

                rows.add(table);
            } while (cursor.moveToNext());

            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }


    /**
     * Returns rows whose park_id and category equal the two arguments, lowest the_order first. A
     * null argument becomes the text "null" through String.valueOf and matches only that literal
     * value.
     */
    public List getAll_data_cate(String park, String cate) {
        List<HowToGetData> rows = new ArrayList<>();

        String[] columnArray = {"_id, w_id , title , subtitle  , distance  , direction , category , book_cab, park_id, the_order "};

        // The two placeholders bind in order: park to park_id, then cate to category.
        Cursor cursor = database.query("how_to_get", columnArray, "park_id=? AND category=?", new String[]{String.valueOf(park), String.valueOf(cate)}, null, null, "the_order ASC");

        // With no match, the empty list is returned after the cursor is closed and a log line is
        // written.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                HowToGetData table = new HowToGetData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setWid(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setSubtitle(cursor.getString(cursor.getColumnIndex("subtitle")));
                table.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                table.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                table.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                table.setBook_cab(cursor.getString(cursor.getColumnIndex("book_cab")));
                table.setPark_id(cursor.getString(cursor.getColumnIndex("park_id")));
                table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));

                rows.add(table);
            } while (cursor.moveToNext());

            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }



    public void deleteAll() {
        try {
            // Exceptions are only printed, so a failed clear is silent to callers. The
            // sqlite_sequence delete is skipped if this one throws.
            database.delete("how_to_get", null, null);
            // This empties the how_to_get row of sqlite_sequence, resetting only its AUTOINCREMENT
            // counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"how_to_get"});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
